/*
 * Base screen for the app's activities that hands spoken play-from-search requests to the media
 * service and turns EventBus events into dialogs, toasts and logins. A voice search intent is
 * first stored in preferences as a URI string. It is replayed through the MediaViewModel either
 * when the service-connection LiveData turns true or when a new intent arrives. The activity is
 * subscribed to the default EventBus only while resumed, so the sticky handlers below, all run on
 * the main thread, get the latest sticky event of each type when it resumes. Most handlers remove
 * the sticky event they consume.
 */
package tw.net.galtedor.v10.activity;

import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.garlavio.ezpeerplus.v4.R;
import com.garlavio.preferences.GarlavioPreferences;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.koin.android.compat.ViewModelCompat;

import tw.net.galtedor.core.utils.L;
import tw.net.galtedor.media.event.InnerMediaEvent;
import tw.net.galtedor.media.event.MediaInfoEvent;
import tw.net.galtedor.media.event.MediaUriEvent;
import tw.net.galtedor.media.event.QueueEvent;
import tw.net.galtedor.media.extensions.ActivityExtKt;
import tw.net.galtedor.media.presentation.viewmodel.MediaViewModel;
import tw.net.galtedor.v10.limiting.ApiLimitingEvent;
import tw.net.galtedor.v10.limiting.ApiLimitingHelper;
import tw.net.galtedor.v10.login.LoginHelp;
import tw.net.galtedor.v10.login.UserManager;
import tw.net.galtedor.v10.login.domain.model.GivenAccount;
import tw.net.galtedor.v10.login.domain.model.MomoGivenInfo;
import tw.net.galtedor.v10.login.presentation.ui.MomoWebActivity;
import tw.net.galtedor.v10.object.Event;
import tw.net.galtedor.v10.player.helper.MusicEventHelper;
import tw.net.galtedor.v10.utils.DialogUtil;

public abstract class BaseActivity extends AppCompatActivity {
    public static final String logTag = BaseActivity.class.getSimpleName();
    /**
     * Created in onCreate and null before that, so subclasses must not use it before calling
     * super.onCreate.
     */
    protected MediaViewModel mediaViewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.i(logTag, "");
        // Runs before mediaViewModel exists, so it only stores the request; playback waits for the
        // connection observer or for onNewIntent.
        handleVoiceSearchIntent(getIntent());
        mediaViewModel = ViewModelCompat.getViewModel(kotlin.LazyKt.lazyOf(this), MediaViewModel.class);
        // The observer receives the current value when the activity becomes active and again on
        // each change; each true value triggers playPendingVoiceSearch.
        mediaViewModel.isServiceConnected().observe(this, this::onConnectionChanged);
    }

    @Override
    public void onStart() {
        super.onStart();
        L.i(logTag, "");
    }

    @Override
    public void onResume() {
        super.onResume();
        L.i(logTag, "");
        // The check keeps a second register call from throwing when the activity is already
        // registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        L.i(logTag, "");
        // After this, events posted while paused are only received if they are sticky; those
        // arrive on the next register in onResume.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        L.i(logTag, "");
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        L.i(logTag, "");
        // Stores the new request and then tries to play it at once, because the service may
        // already be connected and the connection observer may not fire again.
        handleVoiceSearchIntent(intent);
        playPendingVoiceSearch();
    }

    private void onConnectionChanged(Boolean connected) {
        L.d("isConnected = " + connected);
        // connected is unboxed here, so the LiveData must not emit null.
        if (connected) {
            playPendingVoiceSearch();
        }
    }

    // Plays a voice search request that was saved before the media service was ready
    public final void playPendingVoiceSearch() {
        L.i(logTag, "");
        // Returns the pending request as an Intent, or null when none is stored.
        Intent pendingVoiceSearch = GarlavioPreferences.getInstance().restoreVoiceSearchIntent();
        if (pendingVoiceSearch != null) {
            Bundle extras = pendingVoiceSearch.getExtras();
            if (extras != null) {
                final String query = extras.getString(SearchManager.QUERY);
                L.i(logTag , "Starting from voice search query = " + query);
                // The extras passed on carry the SearchManager.QUERY string plus this true flag
                // under trigger_from_google.
                extras.putBoolean("trigger_from_google", true);
                playFromSearch(query, extras);
            }
            // Cleared even when the intent had no extras, so a stored request is consumed by one
            // call and cannot stay in preferences.
            GarlavioPreferences.getInstance().saveVoiceSearchIntent(null);
        }
    }


    /**
     * Only MEDIA_PLAY_FROM_SEARCH intents are stored; any other action, or none, leaves the
     * pending request as it was. The intent is kept as the URI string from toUri(0), which
     * includes its action and extras, until the media service can take it.
     */
    public final void handleVoiceSearchIntent(Intent intent) {
        L.i(logTag , "");
        // 得到語音智能助理 執行播放的要求
        if( intent.getAction() != null && intent.getAction().equals(MediaStore.INTENT_ACTION_MEDIA_PLAY_FROM_SEARCH) ) {
            String voiceSearchIntentStr = intent.toUri(0);
            L.d(logTag, "intent uri string = " + voiceSearchIntentStr);
            GarlavioPreferences.getInstance().saveVoiceSearchIntent(voiceSearchIntentStr);
        }
    }

    /**
     * Removed first so it is handled once, even though the activity re-registers on every resume.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onCheckSongAuthEvent(Event.CheckSongAuthEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        new MusicEventHelper(this).showEvent(event.getCode(), event.getMessage());
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onQueueEvent(Event.QueueEvent event) {
        final int eventCode = event.getCode();
        L.i(logTag, "eventCode = " + eventCode);
        EventBus.getDefault().removeStickyEvent(event);
        new MusicEventHelper(this).showEvent(event.getCode(), event.getMessage());
    }

    /**
     * These three handlers only log and drop the sticky event; EqualizerActivity overrides them to
     * also show the message.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onQueueEvent(QueueEvent.SimpleMessage simpleMessage) {
        L.p();
        EventBus.getDefault().removeStickyEvent(simpleMessage);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onQueueEvent(QueueEvent.ErrorMessage errorMessage) {
        L.p();
        EventBus.getDefault().removeStickyEvent(errorMessage);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onQueueEvent(QueueEvent.EmptyList emptyList) {
        L.p();
        EventBus.getDefault().removeStickyEvent(emptyList);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onApiLimitingEvent(ApiLimitingEvent apiLimitingEvent) {
        L.p();
        EventBus.getDefault().removeStickyEvent(apiLimitingEvent);
        boolean isBeforeLanding = apiLimitingEvent.isBeforeLanding();
        L.i(logTag, "api = " + apiLimitingEvent.getApi() + ", isBeforeLanding = " + isBeforeLanding);
        // The dialog gets the event's isBeforeLanding value together with a fixed false.
        ApiLimitingHelper.showApiLimitingDialog(this, isBeforeLanding, false);
    }

    /**
     * The next handlers pass the event to extension functions and do not remove it here.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onCountDownEvent(QueueEvent.CountDown countDown) {
        ActivityExtKt.showCountDownEvent(this, countDown);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPayMessageEvent(QueueEvent.PayMessage simpleMessage) {
        ActivityExtKt.showPayMessageEvent(this, simpleMessage);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLossLessAvailableEvent(QueueEvent.LossLessAvailable lossLessAvailable) {
        ActivityExtKt.showLossLessAvailableEvent(this, lossLessAvailable);
    }

    /**
     * Only logs here; EqualizerActivity overrides this handler, and the media URI and media info
     * handlers, to show them on its toolbar.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLossLessUnAvailableEvent(QueueEvent.LossLessUnAvailable lossLessUnAvailable) {
        L.p();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMediaUriEvent(MediaUriEvent mediaUriEvent) {
        L.p();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMediaInfoEvent(MediaInfoEvent mediaInfoEvent) {
        L.p();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMediaEvent(InnerMediaEvent innerMediaEvent) {
        L.p();
        EventBus.getDefault().removeStickyEvent(innerMediaEvent);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMoMoAccountLogin(Event.MoMoAccountLoginEvent event) {
        GivenAccount.MomoAccount givenAccount;
        L.p();
        givenAccount = event.getGivenAccount();
        // A null account means no matching account was found: a failure toast is shown instead of
        // a login.
        if (givenAccount == null) {
            L.d(logTag, "no matched momo given account");
            Toast.makeText(this, getString(R.string.switch_momo_given_account_fail_msg), Toast.LENGTH_SHORT).show();
        } else {
            L.d(logTag, "login with momo given account");
            LoginHelp.getInstance().loginByGivenAccount(this, givenAccount, false, false);
        }
        // Removal is by class, so the stored MoMoAccountLoginEvent is dropped whichever instance
        // it is.
        EventBus.getDefault().removeStickyEvent(Event.MoMoAccountLoginEvent.class);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onCheckMomoGivenInfoEvent(Event.CheckMomoGivenInfoEvent event) {
        MomoGivenInfo momoGivenInfo;
        momoGivenInfo = UserManager.getUser().getMomoInfo();
        // The dialog appears only when the user has MOMO info and its redirect flag is set; in
        // every case the sticky event is then removed by class.
        if (momoGivenInfo != null && momoGivenInfo.getRedirectMOMO())
            showMomoBindingDialog(momoGivenInfo);
        EventBus.getDefault().removeStickyEvent(Event.CheckMomoGivenInfoEvent.class);
    }

    /**
     * Static so it can serve as a plain dialog button callback; the index argument is ignored.
     */
    public static void dismissDialog(DialogInterface dialog, int i) {
        dialog.dismiss();
    }

    private void openMomoLogin(MomoGivenInfo momoGivenInfo, DialogInterface dialog, int i) {
        dialog.dismiss();
        // Opens the web login with the login and redirect URLs from the same info object that
        // built the dialog.
        MomoWebActivity.forward(this, momoGivenInfo.getLoginURL(), momoGivenInfo.getRedirectURL());

    }

    public final void showMomoBindingDialog(final MomoGivenInfo momoGivenInfo) {
        L.i(logTag, "showSwitchMoMoBindingAccountDialog");
        // The positive button goes to the MOMO web login and the negative one only dismisses; both
        // use the given info, so it must be non-null.
        DialogInterface.OnClickListener yesButtonClickListener = (dialog, i) -> openMomoLogin(momoGivenInfo, dialog, i);
        DialogInterface.OnClickListener noButtonClickListener = (dialog, i) -> dismissDialog(dialog, i);
        DialogUtil.showAlertDialog(this, R.string.mymusic_alert_dialog_title, momoGivenInfo.getLoginMessage(),
                getString(R.string.use_momo_given_account_login), yesButtonClickListener,
                getString(R.string.maybe_later), noButtonClickListener);
    }

    /**
     * Not final, so subclasses may reroute searches; the base version forwards query and extras
     * unchanged to the media view model, which exists only after onCreate.
     */
    public void playFromSearch(final String query, final Bundle extras) {
        L.i(logTag, "playFromSearch , query = " + query);
        mediaViewModel.playFromSearch(query, extras);
    }
}
