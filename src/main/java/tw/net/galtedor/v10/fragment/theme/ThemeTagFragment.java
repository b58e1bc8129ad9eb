/*
 * Shows the song lists of one theme category in a parallax RecyclerView with a category bar,
 * loading data through ThemeTagListContentManager. Loads run on a private HandlerThread:
 * WorkerHandler calls the manager with this fragment as callback. The callbacks copy the manager's
 * list and post a result code to FragmentMessageHandler on the main thread, which refills the
 * shared items list, rebuilds the category bar and picks the next step. Cached data is shown first
 * and then refreshed from the network when one is available; failures end in an error dialog. The
 * flags dataLoaded, viewDestroyed and currentTagId carry state across view and lifecycle changes.
 */
package tw.net.galtedor.v10.fragment.theme;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import coil.request.ErrorResult;
import coil.request.ImageRequest;
import coil.request.SuccessResult;

import com.garlavio.commondata.SystemConfig;
import com.garlavio.ezpeerplus.v4.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

import tw.net.galtedor.core.network.NetworkUtil;
import tw.net.galtedor.core.utils.L;
import tw.net.galtedor.firebase.analytics.FATracker;
import tw.net.galtedor.imageloader.ImageLoaderKt;
import tw.net.galtedor.v10.activity.MainActivity;
import tw.net.galtedor.v10.fragment.theme.listener.OnThemeTagListSingleGroupItemClickListener;
import tw.net.galtedor.v10.fragment.theme.listener.ThemeItemClick;
import tw.net.galtedor.v10.fragment.theme.manager.ThemeTagListContentManager;
import tw.net.galtedor.v10.object.CategoryItem;
import tw.net.galtedor.v10.object.theme.SubThemeTagListItem;
import tw.net.galtedor.v10.utils.ActionBarUtil;
import tw.net.galtedor.v10.utils.DialogUtil;
import tw.net.galtedor.v10.utils.FragmentUtil;
import tw.net.galtedor.v10.view.component.CategoryBar;
import tw.net.galtedor.v10.vlive.marquee.DisplayUtil;
import tw.net.galtedor.widget.parallaxrecyclerview.HeaderLayoutManagerFixed;
import tw.net.galtedor.widget.parallaxrecyclerview.ParallaxRecyclerAdapter;

/**
 * Implements the manager's network and file-cache callbacks and the category bar callback; all
 * three are handed this same instance through selfFragment.
 */
public class ThemeTagFragment extends Fragment implements ThemeTagListContentManager.Callback, ThemeTagListContentManager.FileCacheCallback, CategoryBar.Callback {

    // Activity
    public MainActivity activity;

    // 主 Fragment
    public Fragment selfFragment;

    // 內容管理 class
    public ThemeTagListContentManager contentManager;

    // 主題標籤 id
    public String tagId = "999";

    // 子主題集合
    public ArrayList<SubThemeTagListItem> items;

    ///////////////
    /// record log
    ///////////////
    public final String logTag = ThemeTagFragment.class.getSimpleName();

    /**
     * 初始化
     */
    public final String defaultTagId = "999";//初始顯示的主題分類 id

    // worker 訊息
    public final int msgLoadDataResult = 0;
    /**
     * Worker codes are sent to workerHandler and result codes to messageHandler, so the shared
     * values 0 and 1 never collide.
     */
    public final int msgLoadCacheResult = 1;

    public final int msgDataSuccess = 0;           // 主題分類取得成功
    public final int msgDataFailure = 1;           // 主題分類取得失敗
    public final int msgCacheSuccess = 2;          // 快取取得成功
    public final int msgCacheFailure = 3;          // 快取取得失敗

    /**
     * Fallback name kept when onCreate finds no matching category; it also feeds the analytics
     * screen name in onResume and is replaced from the category bar in setupCategoryBar.
     */
    public String tagName = "綜合";

    /**
     * Argument key holding the category id as an int, written by newInstance and read in onCreate.
     */
    public final static String BUNDLE_CATEGORY_ID = "bundle_category_id";
    public final static String BUNDLE_CATEGORY_NAME = "bundle_category_name";

    /**
     * Worker thread 處理
     */
    public HandlerThread workerThread = null;
    /**
     * Created in onCreate on workerThread's looper and null before that.
     */
    public Handler workerHandler = null;
    /**
     * Compared with tagId when a network load fails; reset to empty in onDestroyView.
     */
    public String currentTagId = "";//目前已載入資料的類別 id
    /**
     * The adapter's click handlers forward through this to itemClickListener; both are created in
     * onAttach.
     */
    public ChildItemClickListener childItemClick = null;

    public OnThemeTagListSingleGroupItemClickListener itemClickListener = null;
    //連線伺服器逾時
    public AlertDialog errorDialog;

    /////////////////
    /// Callback 閘道
    /////////////////
    public FragmentMessageHandler messageHandler;  // 主執行緒 handler
    /**
     * Runs on workerThread, so the manager's execute and loadFileCache calls start off the main
     * thread; msg.obj carries the category id as a string and is stored into tagId before the
     * call.
     */
    public class WorkerHandler extends Handler {
        public WorkerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NotNull Message msg) {
            try {
                L.d(logTag, "handleMessage msg = " + msg);
                // Messages that arrive after the fragment has been removed are dropped.
                if (!isAdded())
                    return;

                switch (msg.what) {
                    case msgLoadDataResult:
                        tagId = (String) msg.obj;
                        // The cast holds because selfFragment is this fragment, which implements
                        // both callback interfaces.
                        contentManager.execute((ThemeTagListContentManager.Callback) selfFragment, tagId, false);
                        break;

                    case msgLoadCacheResult:
                        tagId = (String) msg.obj;
                        contentManager.loadFileCache((ThemeTagListContentManager.FileCacheCallback) selfFragment, tagId);
                        break;
                }
            } catch (Exception e) {
                L.e(e);
            }
        }
    }// end of WorkerHandler class

    /**
     * OK handler of the screen-level error dialog: closes the dialog and finishes this fragment
     * through the activity's support fragment manager.
     */
    private void onErrorDialogOk(DialogInterface dialog, int which) {
        dialog.dismiss();
        FragmentUtil.finish(activity.getSupportFragmentManager(), true);
    }

    /**
     * 內容取得成功
     */
    @Override
    public void getContentSuccess() {
        L.i(logTag, "onGetDataSuccess");

        // Posted to the same handler before the result message, so the spinner shows first and
        // setupCategoryBar hides it once the data message is handled.
        messageHandler.post(this::showLoading);

        // Recorded so that a later network failure for the same tag can keep showing this data.
        currentTagId = contentManager.getTagId();
        // The list is refilled in place on the main thread because the adapter holds this same
        // instance; items is still null before onAttach.
        ArrayList<SubThemeTagListItem> loaded = new ArrayList<>(contentManager.getSubThemeTagList());
        Message.obtain(messageHandler, msgDataSuccess, loaded).sendToTarget();
    }// end of getDataSuccess

    /**
     * 內容取得失敗
     */
    @Override
    public void getContentFailure(String errMsg) {
        L.i(logTag, "onGetDataError");

        // Carries no payload; the main handler decides from dataLoaded and currentTagId whether to
        // keep the old list or show the error dialog.
        Message.obtain(messageHandler, msgDataFailure).sendToTarget();
    }

    @Override
    public void getFileCacheContentSuccess() {
        L.i(logTag, "getFileCacheContentSuccess");

        // The cache path also records the loaded tag and sends a snapshot copy, like
        // getContentSuccess but without showing the spinner.
        currentTagId = contentManager.getTagId();
        ArrayList<SubThemeTagListItem> loaded = new ArrayList<>(contentManager.getSubThemeTagList());
        Message.obtain(messageHandler, msgCacheSuccess, loaded).sendToTarget();
    }

    @SuppressWarnings("unchecked")
    private void refillItems(Object loaded) {
        // items is null only before onAttach, and then the result is dropped. Clearing and
        // refilling keeps the same list instance that the adapter and getItemCountImpl read.
        if (items != null) {
            items.clear();
            items.addAll((ArrayList<SubThemeTagListItem>) loaded);
        }
    }

    @Override
    public void getFileCacheContentFailure() {
        L.i(logTag, "getFileCacheContentFailure");

        // Leads to a network load when online; offline it leads to the dialog whose OK closes the
        // fragment.
        Message.obtain(messageHandler, msgCacheFailure).sendToTarget();
    }

    /**
     * 主要 handler
     */
    public static class FragmentMessageHandler extends Handler {

        /**
         * Weak so that queued messages do not keep a destroyed fragment alive; a message whose
         * fragment is gone is ignored.
         */
        public WeakReference<ThemeTagFragment> fragmentRef;

        public FragmentMessageHandler(ThemeTagFragment _fragment) {
            fragmentRef = new WeakReference<>(_fragment);
        }

        @Override
        public void handleMessage(@NotNull Message msg) {
            super.handleMessage(msg);

            ThemeTagFragment fragment = fragmentRef.get();
            if (fragment == null)
                return;

            L.d(fragment.logTag, "handleMessage = " + msg);
            L.d(fragment.logTag, "Message arg1  = " + msg.arg1);

            if (!fragment.isAdded())
                return;

            int what = msg.what;
            // Fresh data is shown, and viewDestroyed is cleared so that onResume does not reload
            // again.
            if (what == fragment.msgDataSuccess) {
                fragment.refillItems(msg.obj);
                fragment.setupCategoryBar();
                fragment.dataLoaded = true;
                fragment.viewDestroyed = false;
            } else if (what == fragment.msgDataFailure) {
                // Example: tag 5 was loaded and a later refresh for 5 fails, so the old list stays
                // visible. After onDestroyView currentTagId is empty, so the same failure hides
                // the list and shows the closing dialog.
                if (fragment.dataLoaded && fragment.tagId.equals(fragment.currentTagId)) {
                    // 已有相同 tagId 的資料，直接顯示
                    fragment.dismissLoading();
                    fragment.recyclerView.setVisibility(View.VISIBLE);
                    fragment.adapter.notifyDataSetChanged();
                } else {
                    fragment.recyclerView.setVisibility(View.GONE);
                    fragment.adapter.notifyDataSetChanged();
                    fragment.showErrorDialog(true);
                }
            } else if (what == fragment.msgCacheSuccess) {
                fragment.refillItems(msg.obj);
                fragment.setupCategoryBar();
                fragment.dataLoaded = true;
                // Cached data is already on screen. When online, a network load for the same tagId
                // follows; offline, a dialog without the finishing handler appears and the cached
                // list stays.
                if (NetworkUtil.INSTANCE.isNetworkAvailable(fragment.activity)) {
                    //已顯示快取資料，有網路時再取一次最新資料
                    Message.obtain(fragment.workerHandler, fragment.msgLoadDataResult, fragment.tagId).sendToTarget();
                } else {
                    fragment.showErrorDialog(false);
                }
            } else if (what == fragment.msgCacheFailure) {// 直接取原始資料處理
                // No cache is available: online this falls back to a network load, and offline it
                // shows the dialog whose OK closes this fragment.
                if (NetworkUtil.INSTANCE.isNetworkAvailable(fragment.activity)) {
                    Message.obtain(fragment.workerHandler, fragment.msgLoadDataResult, fragment.tagId).sendToTarget();
                } else {
                    fragment.showErrorDialog(true);
                }
            }
        }


    }// end of FragmentMessageHandler class

    //////////////////////////
    /// Fragment life cycle
    //////////////////////////
    /**
     * 建構子 透過靜態函是來產生物件來傳遞引動的參數
     */
    public ThemeTagFragment() {
        // The main-thread handler exists from construction, before any lifecycle callback, so
        // manager callbacks have a target to post to.
        bindHandler();
    }

    /**
     * Example: "12" is stored as int 12 and becomes tagId "12" in onCreate, and "007" becomes "7".
     * "abc" fails parsing and is logged, the arguments stay empty, and tagId keeps its default.
     */
    public static ThemeTagFragment newInstance(String currentTagId) {
        Bundle args = new Bundle();
        try {
            int tagId = Integer.parseInt(currentTagId);
            args.putInt(BUNDLE_CATEGORY_ID, tagId);
        } catch (NumberFormatException e) {
            L.e(e);
        }

        ThemeTagFragment fragment = new ThemeTagFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 繫結 主執行緒 handler
     */
    private void bindHandler() {
        messageHandler = new FragmentMessageHandler(this);
    }

    @Override
    public void onAttach(@NotNull Context context) {
        super.onAttach(context);

        // The host must be MainActivity; onActivityCreated and the analytics call in onResume use
        // it.
        activity = (MainActivity) context;
        selfFragment = this;
        contentManager = ThemeTagListContentManager.getInstance(activity);
        // Created here, before setupRecyclerView hands it to the adapter, so refillItems has a
        // list once the fragment is attached.
        items = new ArrayList<>();
        itemClickListener = new OnThemeTagListSingleGroupItemClickListener(selfFragment);
        childItemClick = new ChildItemClickListener();
    }

    @Override
    public void onCategoryChangeListener(int _categoryId) {
        // Called by the category bar with the chosen id. Online it requests fresh data; offline it
        // requests only the file cache. Both run on the worker.
        showLoading();
        // 檢查網路
        if (NetworkUtil.INSTANCE.isNetworkAvailable(activity)) {
            L.d(logTag, "onCategoryChangeListener call load data tagId = " + _categoryId);
            Message.obtain(workerHandler, msgLoadDataResult, Integer.toString(_categoryId)).sendToTarget();
        } else {
            L.d(logTag, "onCategoryChangeListener call load cache data tagId = " + _categoryId);
            Message.obtain(workerHandler, msgLoadCacheResult, Integer.toString(_categoryId)).sendToTarget();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        L.i(logTag, "onCreate");

        // worker thread
        workerThread = new HandlerThread("theme_tag_load_data_worker");
        // Started before any load message can be sent; onDestroy quits it.
        workerThread.start();
        workerHandler = new WorkerHandler(workerThread.getLooper());

        Bundle args = getArguments();
        if (args != null) {
            // The key is present only when newInstance parsed the id; otherwise tagId keeps its
            // field default.
            if (args.containsKey(BUNDLE_CATEGORY_ID))
                tagId = String.valueOf(args.getInt(BUNDLE_CATEGORY_ID));

            // Looks up the display name in the main category list; if there is no list or no
            // match, tagName keeps its default.
            if (tagId != null && !tagId.equals("")) {
                try {
                    int categoryId = Integer.parseInt(tagId);
                    ArrayList<CategoryItem> categoryList = SystemConfig.getInstance().getMainCategoryList();
                    if (categoryList != null) {
                        for (CategoryItem item : categoryList) {
                            if (categoryId == item.getId()) {
                                tagName = item.getName();
                                break;
                            }
                        }
                    }
                } catch (NumberFormatException e) {
                    L.e(e);
                }
            }
        }

        L.d(logTag, "tagId = " + tagId);
        L.d(logTag, "tagName = " + tagName);

    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        L.i(logTag, "onCreateView");
        return inflater.inflate(R.layout.fragment_theme_tag_list, container, false);
    }

    @Override
    public void onViewCreated(@NotNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        L.i(logTag, "onViewCreated");

        loadingBar = view.findViewById(R.id.progressBar);
        setupRecyclerView(view);
        bindCategoryBar(view);
        // On the first view the spinner shows until onResume starts a load. On a recreated view
        // with data already loaded, the category bar is rebuilt from the retained items at once.
        if (!dataLoaded) {
            showLoading();
            recyclerView.setVisibility(View.GONE);
        } else {
            setupCategoryBar();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        L.i(logTag, "");

        // Sets up the host screen for this page: cast controller position, tab bar, locked drawer,
        // and an action bar with a back button and the theme title.
        activity.moveUpCastController();
        activity.showTabBar();
        activity.lockNavigationDrawer();
        new ActionBarUtil.Builder(activity)
                .showBackButton()
                .setTitle(getString(R.string.title_theme))
                .setTitleMarquee(true)
                .build();
    }

    @Override
    public void onStart() {
        super.onStart();

        L.i(logTag, "onStart");
    }

    @Override
    public void onResume() {
        super.onResume();

        L.i(logTag, "onResume");

        FirebaseCrashlytics.getInstance().setCustomKey("last screen", logTag);
        FATracker.setCurrentScreen(activity, getString(R.string.ga_page_view_theme_tag) + "_" + tagName);
        // There are three cases. If nothing is loaded yet, it loads from cache. If data was kept
        // but the view was rebuilt, it refreshes from the network. Otherwise it just shows the
        // list. hasMessages avoids queuing a second identical load if resume repeats before the
        // worker runs.
        if (!dataLoaded) {
            if (!workerHandler.hasMessages(msgLoadCacheResult)) {
                L.d(logTag, "onResume call load cache data");
                showLoading();
                Message.obtain(workerHandler, msgLoadCacheResult, tagId).sendToTarget();
            }
        } else if (viewDestroyed) {
            if (!workerHandler.hasMessages(msgLoadDataResult)) {
                L.d(logTag, "onResume call load data");
                Message.obtain(workerHandler, msgLoadDataResult, tagId).sendToTarget();
            }
        } else {
            dismissLoading();
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        L.i(logTag, "onPause");

        // Stops any load in progress in the manager while paused; since dataLoaded stays false if
        // nothing arrived, the next onResume starts the load again.
        contentManager.cancel();
    }

    @Override
    public void onStop() {
        super.onStop();

        L.i(logTag, "onStop");
    }

    @Override
    public void onDestroy() {
        L.i(logTag, "onDestroy");

        // worker thread
        if (workerHandler != null) {
            // Pending loads are dropped before the thread quits, and queued main-thread results
            // are removed so none of them run after destroy.
            workerHandler.removeCallbacksAndMessages(null);
        }
        if (workerThread != null) {
            workerThread.quit();
        }

        // handler
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
        }
        if (items != null) {
            // Clearing the shared list also empties the adapter's data, since both hold the same
            // instance.
            items.clear();
        }
        if (errorDialog != null) {
            if (errorDialog.isShowing())
                errorDialog.dismiss();
        }

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        L.i(logTag, "onDestroyView");

        // 重置已載入的類別 id，並標記 view 已銷毀
        currentTagId = "";
        // With dataLoaded still true, the next onResume sees viewDestroyed and requests fresh
        // data.
        viewDestroyed = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        L.i(logTag, "onDetach");
    }

    /**
     * 畫面控件
     */
    public RecyclerView recyclerView;
    public ProgressBar loadingBar;
    public CategoryBar categoryBar;
    public ParallaxRecyclerAdapter<SubThemeTagListItem> adapter;

    /**
     * Set once any list, from cache or network, has been shown; it stays true across view
     * recreation.
     */
    public boolean dataLoaded = false;
    /**
     * True from onDestroyView until a network success message arrives; a cache success leaves it
     * unchanged.
     */
    public boolean viewDestroyed = false;
    /**
     * Setup RecyclerView and related listeners
     *
     * @param v Fragment view
     */
    public final void setupRecyclerView(View v) {
        // Anonymous adapter bound to the shared items list. Binding reads through adapter.getData
        // while the item count reads items directly; after setData both are the same instance.
        adapter = new ParallaxRecyclerAdapter<SubThemeTagListItem>(items) {
            @Override
            public void onBindViewHolderImpl(RecyclerView.ViewHolder viewHolder, ParallaxRecyclerAdapter<SubThemeTagListItem> adapter, int i) {
                // Positions outside the current data are left unbound.
                if (adapter.getData() == null || !(adapter.getData().size() > i)) {
                    return;
                }
                final SubThemeTagListItem item = adapter.getData().get(i);
                final ViewHolder holder = (ViewHolder) viewHolder;
                // The item is stored as the view tag so the click handlers can read it back from
                // the clicked view.
                holder.contentLayout.setTag(item);
                holder.contentLayout.setOnClickListener(this::handleContentClick);
                holder.playButton.setTag(item);
                holder.playButton.setOnClickListener(this::handleItemClick);
                // 取得專輯Icon
                ImageLoaderKt.load(holder.albumImage,
                        item.getSongListIcon(),
                        R.drawable.off_line_album,
                        0, 0, false,
                        (request, result) -> onImageLoadSuccess(request, result),
                        (request, result) -> onImageLoadError(request, result));
                // 標題
                holder.titleText.setText(item.getSongListName());
                // The lines are blanked first because holders are recycled; otherwise an item with
                // fewer songs would keep the previous item's text. Example: two songs give "1. A"
                // and "2. B" with the third line empty.
                holder.song1Text.setText("");
                holder.song2Text.setText("");
                holder.song3Text.setText("");
                if (item.getThemeTagListAlbumItemList() != null) {
                    if (item.getThemeTagListAlbumItemList().size() > 0)
                        holder.song1Text.setText(String.format("1. %s", item.getThemeTagListAlbumItemList().get(0).getSongName()));
                    if (item.getThemeTagListAlbumItemList().size() > 1)
                        holder.song2Text.setText(String.format("2. %s", item.getThemeTagListAlbumItemList().get(1).getSongName()));
                    if (item.getThemeTagListAlbumItemList().size() > 2)
                        holder.song3Text.setText(String.format("3. %s", item.getThemeTagListAlbumItemList().get(2).getSongName()));

                }
                // 點擊整個項目等同點擊內容區
                holder.contentView.setOnClickListener(view -> onPlayButtonClick(viewHolder, view));
            }

            private void handleContentClick(View view) {
                childItemClick.onItemClick(view, view.getTag());
            }

            public static Unit onImageLoadSuccess(ImageRequest request, SuccessResult result) {
                return null;
            }

            public static Unit onImageLoadError(ImageRequest request, ErrorResult result) {
                return null;
            }

            // Turns a tap on contentView into a click on contentLayout, so both lead to
            // handleContentClick.
            public static void onPlayButtonClick(RecyclerView.ViewHolder viewHolder, View view) {
                ViewHolder holder = (ViewHolder) viewHolder;
                holder.contentLayout.performClick();
            }

            // Play it
            private void handleItemClick(View view) {
                // Playing requires a network; offline it shows the error dialog whose OK closes
                // the fragment.
                if (NetworkUtil.INSTANCE.isNetworkAvailable(ThemeTagFragment.this.getActivity())) {
                    childItemClick.onItemClick(view, view.getTag());
                } else {
                    showErrorDialog(true);
                }
            }

            @Override
            public int getItemCountImpl(ParallaxRecyclerAdapter<SubThemeTagListItem> adapter) {
                return items.size();
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolderImpl(ViewGroup parent, ParallaxRecyclerAdapter<SubThemeTagListItem> adapter, int viewType) {
                // Each row inflates recycler_theme_parallax_item with the activity's inflater.
                return new ViewHolder(activity.getLayoutInflater().inflate(R.layout.recycler_theme_parallax_item, parent, false));
            }
        };

        recyclerView = v.findViewById(R.id.recyclerView);
        HeaderLayoutManagerFixed headerLayoutManager = new HeaderLayoutManagerFixed(activity);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        // The list uses a plain LinearLayoutManager. The header is inflated against recyclerView
        // for its layout params and then installed as the adapter's parallax header without
        // clipping.
        recyclerView.setLayoutManager(linearLayoutManager);
        // call setHeaderIncrementFixer(View) on the HeaderLayoutManagerFixed with only the header View used in the
        //        RecyclerView.Adapter
        View header = activity.getLayoutInflater().inflate(R.layout.listview_theme_tag_list_header, recyclerView, false);
        headerLayoutManager.setHeaderIncrementFixer(header);
        adapter.setShouldClipView(false);
        adapter.setParallaxHeader(header, recyclerView);
        adapter.setData(items);
        recyclerView.setAdapter(adapter);
    }


    /**
     * Any open dialog is dismissed first so that errorDialog tracks only one. When screen is true,
     * the OK handler finishes the fragment; when false, the message is shown without it.
     */
    public final void showErrorDialog(boolean screen) {
        if (errorDialog != null) {
            if (errorDialog.isShowing())
                errorDialog.dismiss();
        }
        if (screen) {
            errorDialog = DialogUtil.showAlertDialog(activity, R.string.serverNoResponse,
                    (dialog, which) -> onErrorDialogOk(dialog, which));
        } else {
            errorDialog = DialogUtil.showAlertDialog(activity, R.string.serverNoResponse);
        }
    }

    /**
     * Rebuilds the category bar around the current tagId, refreshes tagName from the bar and shows
     * the refilled list. tagId must parse as an int, otherwise parseInt throws
     * NumberFormatException.
     */
    public final void setupCategoryBar() {
        dismissLoading();

        categoryBar.create((CategoryBar.Callback) selfFragment,
                SystemConfig.getInstance().getMainCategoryList(),
                Integer.parseInt(tagId),
                activity.getResources().getDimensionPixelSize(R.dimen.theme_list_filter_object_height));
        categoryBar.setScreenHeight(DisplayUtil.getWindowHeight(activity));
        tagName = categoryBar.getCategoryNameById(Integer.parseInt(tagId));
        // Setting the same items instance again before notifyDataSetChanged makes the adapter
        // redraw from the refilled list.
        adapter.setData(items);
        recyclerView.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    public void dismissLoading() {
        loadingBar.setVisibility(View.GONE);
    }

    public void showLoading() {
        loadingBar.setVisibility(View.VISIBLE);
    }

    public final void bindCategoryBar(View v) {
        categoryBar = v.findViewById(R.id.categoryBar);
    }

//adapter item


    public class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout contentLayout;
        public View contentView;
        public ImageView albumImage;
        public ImageButton playButton;
        public TextView titleText;
        public TextView song1Text;
        public TextView song2Text;
        public TextView song3Text;

        /**
         * Looks up each row view once per holder, so binding only has to set values.
         */
        public ViewHolder(View view) {
            super(view);

            contentLayout = view.findViewById(R.id.contentLayout);
            contentView = view.findViewById(org.koin.android.R.id.content);
            albumImage = view.findViewById(R.id.image_view_track_list);
            playButton = view.findViewById(R.id.playBtn);
            titleText = view.findViewById(R.id.themeTitle);
            song1Text = view.findViewById(R.id.song1);
            song2Text = view.findViewById(R.id.song2);
            song3Text = view.findViewById(R.id.song3);
        }
    }

    /**
     * Click target for the adapter: passes the clicked view and its tagged item to the listener
     * built in onAttach.
     */
    public class ChildItemClickListener implements ThemeItemClick.OnChildItemClickListener {
        @Override
        public void onItemClick(View view, Object item) {
            itemClickListener.onItemClick(view, item);
        }
    }
}
