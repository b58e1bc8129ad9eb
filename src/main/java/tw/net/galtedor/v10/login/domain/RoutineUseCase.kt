/*
 * Runs the background routines tied to a login: uploading the advertising ID, registering the FCM
 * token, resuming song and podcast downloads, reporting request logs and checking download
 * authorization. The class keeps the Context it is given and passes it to each service or manager
 * it calls. The suspend methods move their blocking work onto the IO dispatcher, while the plain
 * methods hand the work off straight away.
 */
package tw.net.galtedor.v10.login.domain

import android.content.Context

import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.firebase.messaging.FirebaseMessaging

import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import tw.net.galtedor.core.utils.L
import tw.net.galtedor.fcm.FcmRepository
import tw.net.galtedor.log.device.DeviceRepository
import tw.net.galtedor.log.request.RequestLogHelper
import tw.net.galtedor.podcast.domain.CheckPodcastAuthService
import tw.net.galtedor.podcast.domain.PodcastDownloadService
import tw.net.galtedor.v10.auth.CheckSongAuthManager
import tw.net.galtedor.v10.download.DownloadManager
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.login.define.User

class RoutineUseCase(
  private val context: Context,
  private val fcmRepository: FcmRepository,
  private val deviceRepository: DeviceRepository
) {
  private val ioDispatcher = Dispatchers.IO
  
  /**
   * Returns without uploading when limit-ad-tracking is on or the ID is null or empty. IO and Play
   * Services exceptions are logged and swallowed rather than rethrown.
   */
  suspend fun getAndUploadAdvertisingID(userID: String) {
    L.p()
    withContext(ioDispatcher) {
      try {
        val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
        if (adInfo.isLimitAdTrackingEnabled) {
          L.i(TAG, "user has limit ad tracking enabled")
          return@withContext
        }
        val advertisingId = adInfo.id
        L.d(TAG, "advertisingId is $advertisingId")
        if (advertisingId.isNullOrEmpty()) {
          L.i(TAG, "advertisingId is null")
          return@withContext
        }
        val result = deviceRepository.uploadAdvertisingID(userID, advertisingId)
        L.d(TAG, " upload advertisingId success = $result")
      } catch (e: IOException) {
        L.e(e)
      } catch (e: GooglePlayServicesNotAvailableException) {
        L.e(e)
      } catch (e: GooglePlayServicesRepairableException) {
        L.e(e)
      }
    }
  }
  
  /**
   * Does nothing unless isLaunchLogin is true. The token arrives asynchronously, so registration
   * happens in the success listener after this returns, and a failed fetch registers nothing.
   */
  fun registerFcmToken(isLaunchLogin: Boolean, userId: String?) {
    L.p()
    if (!isLaunchLogin) return
    FirebaseMessaging.getInstance().token.addOnSuccessListener { token ->
      L.d(TAG, "FCM Token : $token")
      fcmRepository.registerToken(token, userId)
    }
  }
  
  suspend fun resumeDownloadMusicFile(user: User) {
    L.p()
    val manager = DownloadManager.getInstance(context)
    withContext(ioDispatcher) {
      // Login types 3 and 5 never resume, even when paid. The paid check reads UserManager's
      // current user, not the user argument, so the two can disagree.
      if (3 != user.loginType &&
          5 != user.loginType &&
          UserManager.getUser().isPaid) {
        manager.resumeDownloadSongsFromDatabase()
        L.d("auto resume download songs")
      }
    }
  }
  
  fun resumeDownloadPodcastFile(user: User) {
    L.p()
    PodcastDownloadService.resumeDownloadEpisodes(context, user)
  }
  
  fun uploadRequestLog() {
    L.p()
    RequestLogHelper.reportLog(context)
  }
  
  fun checkPodcastAuth(userId: String) {
    L.p()
    CheckPodcastAuthService.start(context, userId)
  }
  
  suspend fun checkSongAuth(): Unit =
      withContext(ioDispatcher) {
        L.p()
        // Runs the downloaded-song check on IO, with both boolean arguments false.
        CheckSongAuthManager.getInstance()
            .checkDownloadedSongAuth(context, false, false)
      }
  
  companion object {
    private val TAG = RoutineUseCase::class.java.simpleName
  }
}
