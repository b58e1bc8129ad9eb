package tw.net.galtedor.media.presentation

import android.content.ComponentName
import android.content.Intent
import android.os.Process
import androidx.media.MediaBrowserServiceCompat
import com.garlavio.ezpeerplus.AppHost
import com.garlavio.ezpeerplus.AppTestRunner
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tw.net.galtedor.media.domain.model.Music
import tw.net.galtedor.media.presentation.viewmodel.MediaViewModel
import tw.net.galtedor.member.MemberScreens

@RunWith(AppTestRunner::class)
@org.robolectric.annotation.Config(shadows = [PlatformMediaController::class])
class PbProbeTest {
    @Test
    fun probe() {
        org.robolectric.shadows.ShadowLog.stream = System.out
        val app = RuntimeEnvironment.getApplication()
        MediaSessionHost.install()
        com.garlavio.preferences.GarlavioPreferences.getInstance().setPrefetchSongSize(0)
        val service = Robolectric.buildService(MediaService::class.java).create().get()
        println("PROBE service created, token=" + service.sessionToken)
        val binder = service.onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE))
        println("PROBE binder=" + binder)
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, MediaService::class.java), binder)
        shadowOf(app.packageManager).setPackagesForUid(Process.myUid(), app.packageName)
        MemberScreens.signIn("alice", "alice-pass")
        val vm = KoinJavaComponent.get<MediaViewModel>(MediaViewModel::class.java)
        AppHost.idleUntil(5000) { vm.isServiceConnected.value == true }
        println("PROBE connected=" + vm.isServiceConnected.value)
        val ok = vm.updateQueue("list", listOf(Music("3001"), Music("3002")), startActivity = false)
        println("PROBE updateQueue=" + ok)
        AppHost.idleUntil(8000) { service.exoPlayer.currentMediaItem != null }
        val bus = org.greenrobot.eventbus.EventBus.getDefault()
        println("PROBE sticky err=" + bus.getStickyEvent(tw.net.galtedor.media.event.QueueEvent.ErrorMessage::class.java)?.message + " uri=" + bus.getStickyEvent(tw.net.galtedor.media.event.MusicUriEvent::class.java) + " info=" + bus.getStickyEvent(tw.net.galtedor.media.event.MusicInfoEvent::class.java) + " inner=" + bus.getStickyEvent(tw.net.galtedor.media.event.InnerMediaEvent::class.java)?.message)
        println("PROBE qm index=" + service.queueManager.currentIndex + " item=" + service.queueManager.currentQueueItem.description + " uri=" + service.queueManager.currentQueueItem.getString("android.media.metadata.MEDIA_URI") + " online=" + tw.net.galtedor.media.config.Setting.isOnline)
        println("PROBE item=" + service.exoPlayer.currentMediaItem?.playbackProperties?.uri + " state=" + service.exoPlayer.playbackState)
        AppHost.idleUntil(8000) { vm.metadata.value?.getString("android.media.metadata.TITLE") == "Morning Road" }
        println("PROBE metadata=" + vm.metadata.value?.description)
        AppHost.idleUntil(8000) { service.exoPlayer.playbackState == 4 || service.queueManager.currentIndex == 1 }
        println("PROBE mid state=" + service.exoPlayer.playbackState + " index=" + service.queueManager.currentIndex + " dur=" + service.exoPlayer.duration + " pos=" + service.exoPlayer.currentPosition + " vmplaying=" + vm.isPlaying.value)
        AppHost.idleUntil(8000) { service.queueManager.currentIndex == 1 && service.exoPlayer.currentMediaItem?.mediaId == "3002" }
        println("PROBE after state=" + service.exoPlayer.playbackState + " index=" + service.queueManager.currentIndex)
    }
}
