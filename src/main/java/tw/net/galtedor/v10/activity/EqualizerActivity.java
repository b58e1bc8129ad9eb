/*
 * Abstract activity layer that puts an animated equalizer button in the toolbar, loads radio
 * stations into the play queue and shows playback messages as snackbars. In onCreate it sets the
 * layout from getLayout, requires a toolbar, builds the equalizer view and wires RadioViewModel
 * LiveData to the queue, the loading dialog and snackbars. Between onStart and onStop it observes
 * the MediaViewModel's playing state, which starts or stops the bar animation, and the queue,
 * which colors and enables the button. The event handlers it overrides call the BaseActivity
 * version first and then show the message on the toolbar that initActionBar guarantees.
 */
package tw.net.galtedor.v10.activity;

import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import com.garlavio.ezpeerplus.v4.R;
import com.garlavio.ezpeerplus.v4.databinding.ActivityEqualizerBinding;
import com.google.android.material.snackbar.Snackbar;

import java.util.List;

import kotlin.Pair;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.koin.android.compat.ViewModelCompat;

import tw.net.galtedor.core.DayNightThemeKt;
import tw.net.galtedor.core.ExtensionKt;
import tw.net.galtedor.core.utils.L;
import tw.net.galtedor.firebase.analytics.FATracker;
import tw.net.galtedor.media.event.InnerMediaEvent;
import tw.net.galtedor.media.event.MediaInfoEvent;
import tw.net.galtedor.media.event.MediaUriEvent;
import tw.net.galtedor.media.event.QueueEvent;
import tw.net.galtedor.media.extensions.ActivityExtKt;
import tw.net.galtedor.navi.NavigationObserver;
import tw.net.galtedor.navi.NavigationViewModel;
import tw.net.galtedor.radio.domain.model.Radio;
import tw.net.galtedor.radio.domain.model.RadioKt;
import tw.net.galtedor.radio.presentation.RadioViewModel;
import tw.net.galtedor.v10.libs.widget.EqualizerView;
import tw.net.galtedor.widget.StationLoadingProgressDialog;

public abstract class EqualizerActivity extends BaseActivity {

    protected EqualizerView mEqualizerView;
    public Toolbar toolbar;
    protected RadioViewModel radioViewModel;
    public StationLoadingProgressDialog loadingDialog;

    /**
     * Default layout from a fresh binding; an override must still contain a view with id toolbar,
     * or initActionBar throws.
     */
    public View getLayout() {
        L.p();
        return ActivityEqualizerBinding.inflate(getLayoutInflater()).getRoot();
    }

    public Toolbar getToolbar() {
        L.p();
        return toolbar;
    }

    public void initActionBar() {
        L.p();
        // Must run after setContentView, since findViewById searches the content view set there.
        toolbar = findViewById(R.id.toolbar);
        if (toolbar == null) {
            throw new IllegalStateException("layout需包括android.support.v7.widget.Toolbar且id命名為'toolbar'");
        }
        setSupportActionBar(toolbar);
    }

    public void initEqualizerView() {
        L.p();
        // Inflated with no parent; it is attached later as the action view of the menu item in
        // onCreateOptionsMenu.
        mEqualizerView = (EqualizerView) LayoutInflater.from(this).inflate(R.layout.layout_equalizer, null);
        mEqualizerView.setOnClickListener(equalizerClickListener);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.p();
        // Order matters: the layout must be set before initActionBar looks up the toolbar, and the
        // toolbar must exist before any snackbar from the observers below is anchored to it.
        setContentView(getLayout());
        DayNightThemeKt.decorateDayNightSystemBar(this);
        initActionBar();
        initEqualizerView();
        loadingDialog = new StationLoadingProgressDialog(this);
        radioViewModel = ViewModelCompat.getViewModel(kotlin.LazyKt.lazyOf(this), RadioViewModel.class);
        NavigationViewModel.Companion.getPage().observe(this, new NavigationObserver(this));
        radioViewModel.getRadio().observe(this, this::onRadioLoaded);
        radioViewModel.isLoading().observe(this, this::setLoadingVisible);
        radioViewModel.getMessage().observe(this, this::showMessage);

    }

    /**
     * loading is unboxed, so a null value from isLoading would throw.
     */
    private void setLoadingVisible(Boolean loading) {
        if (loading) loadingDialog.show();
        else loadingDialog.dismiss();
    }

    private void onRadioLoaded(Pair<Radio, List<tw.net.galtedor.media.domain.model.Music>> pair) {
        // Replaces the play queue with the station's tracks, starting at index 0, named after the
        // station's full name and tagged with the station's play source.
        mediaViewModel.updateRadioQueue(pair.getFirst().getFullName(), pair.getSecond(), 0, true,
                RadioKt.toPlaySource(pair.getFirst()));
    }

    private void showMessage(String message) {
        Snackbar.make(toolbar, message, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Field initializers run at construction, before onCreate, which is why initEqualizerView can
     * already use this listener.
     */
    public final View.OnClickListener equalizerClickListener = this::onEqualizerClicked;

    private void onEqualizerClicked(View view) {
        L.p();
        FATracker.logEvent(this, "點擊_播放器_入口");
        mediaViewModel.startPlayerActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        L.p();
    }

    @Override
    public void onPause() {
        super.onPause();
        L.p();
    }

    /**
     * Kept as fields so onStop removes the same instances onStart added; queueObserver is not
     * final, and if it is reassigned while started, removeObserver in onStop will not detach the
     * old one.
     */
    public final Observer<? super Boolean> playingObserver = this::onPlayingChanged;
    public Observer<? super List<MediaMetadataCompat>> queueObserver = this::onQueueChanged;

    @Override
    public void onStart() {
        super.onStart();
        L.p();
        // Observing again on each start is allowed because onStop removed these observers;
        // LiveData then delivers the current values, so the button state is refreshed on return.
        mediaViewModel.isPlaying().observe(this, playingObserver);
        mediaViewModel.getQueue().observe(this, queueObserver);
    }

    @Override
    public void onStop() {
        super.onStop();
        L.p();
        // The bars are stopped together with detaching the observers, so no play-state change
        // restarts them while stopped.
        stopEqualizer();
        mediaViewModel.isPlaying().removeObserver(playingObserver);
        mediaViewModel.getQueue().removeObserver(queueObserver);
    }

    private void onPlayingChanged(Boolean isPlaying) {
        if (isPlaying) {
            startEqualizerAnimation();
        } else {
            stopEqualizer();
        }
    }

    /**
     * Example: an empty queue gives a grey, disabled button; one or more items give a peach-red,
     * enabled one. A null queue would throw on isEmpty.
     */
    private void onQueueChanged(List<MediaMetadataCompat> queue) {
        mEqualizerView.setForegroundColor(ContextCompat.getColor(this,
                queue.isEmpty() ? R.color.ol_grey_9B : R.color.peach_red));
        mEqualizerView.setEnabled(!queue.isEmpty());

    }

    public final void startEqualizerAnimation() {
        L.p();
        if (mEqualizerView != null) mEqualizerView.animateBars();
    }

    public void stopEqualizer() {
        L.p();
        if (mEqualizerView != null) {
            mEqualizerView.stopBars();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        L.p();
        // Cleared first so a repeated call does not add the menu items twice.
        menu.clear();
        getMenuInflater().inflate(R.menu.equalizer_activity_menu, menu);
        MenuItem equalizerMenu = menu.findItem(R.id.equalizer_menu_item);
        // The equalizer view stands in for the item's default look; its click listener from
        // initEqualizerView opens the player.
        equalizerMenu.setActionView(mEqualizerView);
        return true;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onCheckAutoStartRadioEvent(QueueEvent.CheckAutoStartRadio autoStartRadio) {
        L.p();
        ActivityExtKt.showCheckAutoStartRadioEvent(this, autoStartRadio);
    }

    @Override
    public void onQueueEvent(QueueEvent.SimpleMessage simpleMessage) {
        super.onQueueEvent(simpleMessage);
        L.p();
        Snackbar.make(toolbar, simpleMessage.getMessage(), Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onQueueEvent(QueueEvent.ErrorMessage errorMessage) {
        super.onQueueEvent(errorMessage);
        L.p();
        ExtensionKt.shortSnackbar(this, toolbar, errorMessage.getMessage());
    }

    @Override
    public void onQueueEvent(QueueEvent.EmptyList emptyList) {
        super.onQueueEvent(emptyList);
        L.p();
        Snackbar.make(toolbar, emptyList.getMessage(), Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onMediaUriEvent(MediaUriEvent mediaUriEvent) {
        super.onMediaUriEvent(mediaUriEvent);
        ActivityExtKt.showMediaUriEvent(this, toolbar, mediaUriEvent);
    }

    @Override
    public void onMediaInfoEvent(MediaInfoEvent mediaInfoEvent) {
        super.onMediaInfoEvent(mediaInfoEvent);
        ActivityExtKt.showMediaInfoEvent(this, toolbar, mediaInfoEvent);
    }

    @Override
    public void onMediaEvent(InnerMediaEvent innerMediaEvent) {
        super.onMediaEvent(innerMediaEvent);
        L.p();
        ExtensionKt.shortSnackbar(this, toolbar, innerMediaEvent.getMessage());
    }

    /**
     * Not sticky: a start posted while the activity is paused and unregistered is not shown here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStartRadioEvent(QueueEvent.StartRadio startRadio) {
        L.p();
        loadingDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStartRadioFailEvent(QueueEvent.StartRadioFail startRadioFail) {
        L.p();
        // Closes the loading dialog whichever path opened it and shows the failure text on the
        // toolbar.
        loadingDialog.dismiss();
        ExtensionKt.shortSnackbar(this, toolbar, startRadioFail.getMessage());
    }

    /**
     * Unlike start and fail, success is sticky, so it is still handled after a resume; it is
     * removed first so the player opens only once.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onStartRadioSuccessEvent(QueueEvent.StartRadioSuccess startRadioSuccess) {
        L.p();
        EventBus.getDefault().removeStickyEvent(startRadioSuccess);
        loadingDialog.dismiss();
        mediaViewModel.startPlayerActivity();
    }

    @Override
    public void onLossLessUnAvailableEvent(QueueEvent.LossLessUnAvailable lossLessUnAvailable) {
        super.onLossLessUnAvailableEvent(lossLessUnAvailable);
        ActivityExtKt.showLossLessUnAvailableEvent(this, toolbar, lossLessUnAvailable);
    }
}
