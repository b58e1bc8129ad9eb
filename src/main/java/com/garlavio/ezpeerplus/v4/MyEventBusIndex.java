/*
 * Builds a table, once at class load, that tells EventBus which methods on each subscriber class
 * receive which event types, so registration can read the table instead of scanning each class by
 * reflection. The static initializer creates the map and passes each SimpleSubscriberInfo to
 * putIndex, which keys it by its subscriber class. getSubscriberInfo then answers EventBus's
 * per-class queries from that same map. Each SubscriberMethodInfo pairs a method name with its
 * single event parameter type, a delivery thread mode and, in the five-argument form, a priority
 * and a sticky flag. The table must stay in step with the subscriber classes, because EventBus
 * looks each method up by name and parameter type, so a renamed method or a changed parameter type
 * makes registration of that class fail.
 */
package com.garlavio.ezpeerplus.v4;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/**
 * Implements EventBus's SubscriberInfoIndex, whose single method the library calls with a class
 * whenever it needs that class's subscriber methods. An instance keeps no state of its own and
 * reads the shared static map, so every instance gives the same answers.
 */
public class MyEventBusIndex implements SubscriberInfoIndex {
    /**
     * Keyed by the exact subscriber Class object, with one SubscriberInfo per class. It is public
     * and mutable, so any code that edits it changes what every index instance reports.
     */
    public static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        // Must run before the putIndex calls below, which write into this map. A plain HashMap
        // serves because the static initializer runs once while the JVM initializes the class.
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // In each SimpleSubscriberInfo the true argument lets EventBus's finder go on to the
        // subscriber's superclass after this class. Each SubscriberMethodInfo is (method name,
        // event type, thread mode, priority, sticky). All fifteen entries here use MAIN, priority
        // 0 and sticky true, so on registration the latest event of each type sent with
        // postSticky, if any, is delivered at once on the main thread. onQueueEvent appears four
        // times with different event types, and each entry needs its own matching overload.
        putIndex(new SimpleSubscriberInfo(tw.net.galtedor.v10.activity.BaseActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onQueueEvent", tw.net.galtedor.v10.object.Event.QueueEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onCheckSongAuthEvent", tw.net.galtedor.v10.object.Event.CheckSongAuthEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onApiLimitingEvent", tw.net.galtedor.v10.limiting.ApiLimitingEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onCheckMomoGivenInfoEvent", tw.net.galtedor.v10.object.Event.CheckMomoGivenInfoEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onMoMoAccountLogin", tw.net.galtedor.v10.object.Event.MoMoAccountLoginEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onMediaEvent", tw.net.galtedor.media.event.InnerMediaEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onQueueEvent", tw.net.galtedor.media.event.QueueEvent.SimpleMessage.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onQueueEvent", tw.net.galtedor.media.event.QueueEvent.ErrorMessage.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onQueueEvent", tw.net.galtedor.media.event.QueueEvent.EmptyList.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onMediaInfoEvent", tw.net.galtedor.media.event.MediaInfoEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onMediaUriEvent", tw.net.galtedor.media.event.MediaUriEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onCountDownEvent", tw.net.galtedor.media.event.QueueEvent.CountDown.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onPayMessageEvent", tw.net.galtedor.media.event.QueueEvent.PayMessage.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onLossLessAvailableEvent", tw.net.galtedor.media.event.QueueEvent.LossLessAvailable.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onLossLessUnAvailableEvent", tw.net.galtedor.media.event.QueueEvent.LossLessUnAvailable.class, ThreadMode.MAIN, 0, true),
        }));

        // A single sticky main-thread handler for ApiLimitingEvent, the same event type that
        // BaseActivity's onApiLimitingEvent also receives.
        putIndex(new SimpleSubscriberInfo(tw.net.galtedor.v10.login.presentation.ui.LoginActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onApiLimitingEvent", tw.net.galtedor.v10.limiting.ApiLimitingEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // Sticky, so a CollectedRadioChangeEvent posted before this fragment registers still
        // reaches it. SideMenuFragment subscribes to the same type, but on the background thread.
        putIndex(new SimpleSubscriberInfo(tw.net.galtedor.v10.my.collected.radio.presentation.RadioListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onCollectedRadioChange", tw.net.galtedor.v10.object.Event.CollectedRadioChangeEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // BACKGROUND delivers on EventBus's background thread when the event is posted from the
        // main thread, and otherwise on the posting thread itself.
        putIndex(new SimpleSubscriberInfo(tw.net.galtedor.v10.my.shared.presentation.SharedMusicListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSharedMusicListChange", tw.net.galtedor.v10.object.Event.SharedMusicListChangeEvent.class, ThreadMode.BACKGROUND, 0, true),
        }));

        // The second event type is a model class rather than a dedicated event, so any post of a
        // RecommendSingerObj reaches onSingerFollow.
        putIndex(new SimpleSubscriberInfo(tw.net.galtedor.recommend.presentation.ui.fragment.RecommendFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onUserLogin", tw.net.galtedor.v10.object.Event.UserLoginEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onSingerFollow", tw.net.galtedor.recommend.domain.model.RecommendSingerObj.class, ThreadMode.MAIN, 0, true),
        }));

        // The two three-argument entries, onStartRadioEvent and onStartRadioFailEvent, default to
        // priority 0 and sticky false. They therefore see only events posted while the activity is
        // registered, and the rest of the entries are sticky.
        putIndex(new SimpleSubscriberInfo(tw.net.galtedor.player.presentation.PlayerActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMediaEvent", tw.net.galtedor.media.event.InnerMediaEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onQueueEvent", tw.net.galtedor.media.event.QueueEvent.SimpleMessage.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onQueueEvent", tw.net.galtedor.media.event.QueueEvent.ErrorMessage.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onQueueEvent", tw.net.galtedor.media.event.QueueEvent.EmptyList.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onMediaInfoEvent", tw.net.galtedor.media.event.MediaInfoEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onMediaUriEvent", tw.net.galtedor.media.event.MediaUriEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onCastEvent", tw.net.galtedor.media.event.CastEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onCountDownEvent", tw.net.galtedor.media.event.QueueEvent.CountDown.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onPayMessageEvent", tw.net.galtedor.media.event.QueueEvent.PayMessage.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onLossLessAvailableEvent", tw.net.galtedor.media.event.QueueEvent.LossLessAvailable.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onLossLessUnAvailableEvent", tw.net.galtedor.media.event.QueueEvent.LossLessUnAvailable.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onCheckAutoStartRadioEvent", tw.net.galtedor.media.event.QueueEvent.CheckAutoStartRadio.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onStartRadioEvent", tw.net.galtedor.media.event.QueueEvent.StartRadio.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onStartRadioSuccessEvent", tw.net.galtedor.media.event.QueueEvent.StartRadioSuccess.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onStartRadioFailEvent", tw.net.galtedor.media.event.QueueEvent.StartRadioFail.class, ThreadMode.MAIN),
        }));

        // A single sticky main-thread handler for TimerEvent.
        putIndex(new SimpleSubscriberInfo(tw.net.galtedor.timer.presentation.fragment.TimerSettingFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onTimerEvent", tw.net.galtedor.v10.object.Event.TimerEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // The same CastEvent handler signature that PlayerActivity and CastActivity also declare.
        putIndex(new SimpleSubscriberInfo(tw.net.galtedor.cast.presentation.ExpandedControlsActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onCastEvent", tw.net.galtedor.media.event.CastEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // A sticky main-thread handler for UserLoginEvent. Most classes in this table that list
        // UserLoginEvent use this same form.
        putIndex(new SimpleSubscriberInfo(tw.net.galtedor.podcast.presentation.ui.fragment.ChannelFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onUserLogin", tw.net.galtedor.v10.object.Event.UserLoginEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // onDetailDataChanged uses the three-argument form, so it is not sticky and gets only
        // RecommendSingerDetailObj posts made after registration.
        putIndex(new SimpleSubscriberInfo(tw.net.galtedor.recommend.presentation.ui.fragment.RecommendSingerFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onUserLogin", tw.net.galtedor.v10.object.Event.UserLoginEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onDetailDataChanged", tw.net.galtedor.recommend.domain.model.RecommendSingerDetailObj.class, ThreadMode.MAIN),
        }));

        // The event type is a class nested in the subscriber itself, and no other class in this
        // table subscribes to PassDataEvent.
        putIndex(new SimpleSubscriberInfo(tw.net.galtedor.v10.musiclist.presentation.ui.ChooseMusicListActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("getDataEvent", tw.net.galtedor.v10.musiclist.presentation.ui.ChooseMusicListActivity.PassDataEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // A sticky main-thread handler for UserLoginEvent.
        putIndex(new SimpleSubscriberInfo(tw.net.galtedor.podcast.presentation.ui.fragment.EpisodeDetailFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onUserLogin", tw.net.galtedor.v10.object.Event.UserLoginEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // FollowStatusChangeEvent appears four times in this table, here and for
        // FollowedUserFragment, ProfileActivity and SideMenuFragment, always with BACKGROUND and
        // sticky. The method names differ, so each string must match its own class.
        putIndex(new SimpleSubscriberInfo(tw.net.galtedor.v10.my.collected.artist.ArtistFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFollowedStatusChange", tw.net.galtedor.v10.object.Event.FollowStatusChangeEvent.class, ThreadMode.BACKGROUND, 0, true),
        }));

        // A single sticky main-thread CastEvent handler.
        putIndex(new SimpleSubscriberInfo(tw.net.galtedor.v10.activity.CastActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onCastEvent", tw.net.galtedor.media.event.CastEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // The method name is onFollowStatusChange here but onFollowedStatusChange in
        // ArtistFragment and ProfileActivity, and each string must equal the actual method name.
        putIndex(new SimpleSubscriberInfo(tw.net.galtedor.profile.presentation.ui.FollowedUserFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFollowStatusChange", tw.net.galtedor.v10.object.Event.FollowStatusChangeEvent.class, ThreadMode.BACKGROUND, 0, true),
        }));

        // The event type is the List interface. With EventBus's default event inheritance, a post
        // of any List implementation, such as an ArrayList, matches getTagInfo. It is not sticky.
        putIndex(new SimpleSubscriberInfo(tw.net.galtedor.v10.my.shared.presentation.SharingFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("getTagInfo", List.class, ThreadMode.MAIN),
        }));

        // POSTING runs the handler synchronously on whichever thread posts the ExternalMediaEvent,
        // so the poster waits until onExternalMediaEvent returns.
        putIndex(new SimpleSubscriberInfo(tw.net.galtedor.media.presentation.MediaService.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onExternalMediaEvent", tw.net.galtedor.media.event.ExternalMediaEvent.class, ThreadMode.POSTING, 0, true),
        }));

        // The same four radio entries as PlayerActivity, with the same split: the check and
        // success events are sticky, while the start and fail events are not.
        putIndex(new SimpleSubscriberInfo(tw.net.galtedor.v10.activity.EqualizerActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onCheckAutoStartRadioEvent", tw.net.galtedor.media.event.QueueEvent.CheckAutoStartRadio.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onStartRadioEvent", tw.net.galtedor.media.event.QueueEvent.StartRadio.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onStartRadioSuccessEvent", tw.net.galtedor.media.event.QueueEvent.StartRadioSuccess.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onStartRadioFailEvent", tw.net.galtedor.media.event.QueueEvent.StartRadioFail.class, ThreadMode.MAIN),
        }));

        // A sticky main-thread handler for UserLoginEvent.
        putIndex(new SimpleSubscriberInfo(tw.net.galtedor.overview.presentation.ui.OverviewFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onUserLogin", tw.net.galtedor.v10.object.Event.UserLoginEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // ProfileActivity is the only class here whose onUserLogin uses BACKGROUND rather than
        // MAIN, so that handler can run off the main thread.
        putIndex(new SimpleSubscriberInfo(tw.net.galtedor.profile.presentation.ui.ProfileActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFollowedStatusChange", tw.net.galtedor.v10.object.Event.FollowStatusChangeEvent.class, ThreadMode.BACKGROUND, 0, true),
            new SubscriberMethodInfo("onUserLogin", tw.net.galtedor.v10.object.Event.UserLoginEvent.class, ThreadMode.BACKGROUND, 0, true),
            new SubscriberMethodInfo("onMediaEvent", tw.net.galtedor.media.event.InnerMediaEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onQueueEvent", tw.net.galtedor.media.event.QueueEvent.SimpleMessage.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onQueueEvent", tw.net.galtedor.media.event.QueueEvent.ErrorMessage.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onQueueEvent", tw.net.galtedor.media.event.QueueEvent.EmptyList.class, ThreadMode.MAIN, 0, true),
        }));

        // A sticky main-thread handler for UserLoginEvent.
        putIndex(new SimpleSubscriberInfo(tw.net.galtedor.v10.setting.presentation.AccountSectionFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onUserLogin", tw.net.galtedor.v10.object.Event.UserLoginEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // The four change handlers use BACKGROUND, while the login and offline-tips handlers run
        // on the main thread. All six entries are sticky.
        putIndex(new SimpleSubscriberInfo(tw.net.galtedor.home.presentation.SideMenuFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onUserLogin", tw.net.galtedor.v10.object.Event.UserLoginEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onShowOfflineModeTips", tw.net.galtedor.v10.object.Event.ShowOfflineModeTipsEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onMyProfileChange", tw.net.galtedor.v10.object.Event.MyProfileChangeEvent.class, ThreadMode.BACKGROUND, 0, true),
            new SubscriberMethodInfo("onCollectedRadioChange", tw.net.galtedor.v10.object.Event.CollectedRadioChangeEvent.class, ThreadMode.BACKGROUND, 0, true),
            new SubscriberMethodInfo("onSharedMusicListChange", tw.net.galtedor.v10.object.Event.SharedMusicListChangeEvent.class, ThreadMode.BACKGROUND, 0, true),
            new SubscriberMethodInfo("followStatusChangeEvent", tw.net.galtedor.v10.object.Event.FollowStatusChangeEvent.class, ThreadMode.BACKGROUND, 0, true),
        }));

        // All four handlers are sticky and delivered on the main thread.
        putIndex(new SimpleSubscriberInfo(tw.net.galtedor.member.presentation.fragment.MemberCenterFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onUserLogin", tw.net.galtedor.v10.object.Event.UserLoginEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onActivityRefresh", tw.net.galtedor.v10.object.Event.ActivityRefreshEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onMusicActivityChange", tw.net.galtedor.v10.object.Event.MusicActivityChangeEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onGamifyActivityRefresh", tw.net.galtedor.v10.object.Event.GamifyActivityRefreshEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // A sticky main-thread handler for UserLoginEvent.
        putIndex(new SimpleSubscriberInfo(tw.net.galtedor.podcast.presentation.ui.fragment.PodcasterDetailFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onUserLogin", tw.net.galtedor.v10.object.Event.UserLoginEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // As with ChooseMusicListActivity, the event type is the subscriber's own nested class,
        // and the handler is sticky on the main thread.
        putIndex(new SimpleSubscriberInfo(tw.net.galtedor.v10.edit.presentation.NamingActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("getSongListEvent", tw.net.galtedor.v10.edit.presentation.NamingActivity.PassSongListEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // A sticky main-thread handler for UserLoginEvent.
        putIndex(new SimpleSubscriberInfo(tw.net.galtedor.podcast.presentation.ui.fragment.HashTagEpisodeFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onUserLogin", tw.net.galtedor.v10.object.Event.UserLoginEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // A three-argument entry, so AddSearchRecordEvent is received only while this view model
        // is registered, not replayed from sticky storage.
        putIndex(new SimpleSubscriberInfo(tw.net.galtedor.v10.search.presentation.SearchRecordViewModel.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAddSearchRecordEvent", tw.net.galtedor.v10.object.Event.AddSearchRecordEvent.class, ThreadMode.MAIN),
        }));

        // The map is keyed by exact class, so a subclass that registers finds no entry of its own
        // here. This entry is reached only when EventBus's finder walks up from that subclass to
        // this class.
        putIndex(new SimpleSubscriberInfo(tw.net.galtedor.member.presentation.common.fragment.AbstractGamifyFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onUserLogin", tw.net.galtedor.v10.object.Event.UserLoginEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // A sticky main-thread handler for UserLoginEvent.
        putIndex(new SimpleSubscriberInfo(tw.net.galtedor.v10.activity.MainActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onUserLogin", tw.net.galtedor.v10.object.Event.UserLoginEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // A sticky main-thread handler for PodcastTabSelectEvent, a type that no other class in
        // this table subscribes to.
        putIndex(new SimpleSubscriberInfo(tw.net.galtedor.podcast.presentation.ui.fragment.PodcastHomeFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSelectPodcastTab", tw.net.galtedor.podcast.domain.model.PodcastTabSelectEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // A sticky main-thread handler for UserLoginEvent.
        putIndex(new SimpleSubscriberInfo(tw.net.galtedor.common.fragment.ParallaxScrollingSongListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onUserLogin", tw.net.galtedor.v10.object.Event.UserLoginEvent.class, ThreadMode.MAIN, 0, true),
        }));

    }

    /**
     * Used by the static initializer to fill the table.
     */
    public static void putIndex(SubscriberInfo info) {
        // The key comes from the info itself, and a second info for the same class overwrites the
        // first rather than merging. Each class's methods must therefore all sit in one
        // SimpleSubscriberInfo.
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    /**
     * Called by EventBus with the class currently being searched, which may be the registering
     * class or one of its superclasses during the walk up.
     */
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // An exact-class lookup, with no matching of superclasses or interfaces at this step.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        // Both branches return the lookup result unchanged.
        if (info != null) {
            return info;
        } else {
            // Null means the class has no entry in the table, and EventBus's finder then scans
            // that class by reflection instead.
            return null;
        }
    }
}
