/*
 * Drives an app-flip authorization flow: it checks the calling app, checks the request's client id
 * and redirect URI, and then asks the repository for an auth code. It checks the caller's package
 * name and SHA-256 signing fingerprint against string resources. validateCallingData is the entry
 * point, and only when it accepts a request are clientId and redirectUri stored, which
 * getAuthCodeByAccountData needs before it calls the repository. Results reach the UI through four
 * SingleLiveEvent streams exposed as read-only LiveData: loading, auth code, error and page. The
 * stored user name and timestamp decide whether the auth page or the login page is shown.
 */
package tw.net.galtedor.appflip.presentation

import android.annotation.SuppressLint
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.garlavio.ezpeerplus.v4.R
import java.io.ByteArrayInputStream
import java.io.InputStream
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.util.Formatter
import java.util.Locale
import kotlinx.coroutines.launch
import tw.net.galtedor.appflip.domain.AppFlipRepository
import tw.net.galtedor.appflip.domain.model.ErrorResult
import tw.net.galtedor.core.network.NetworkUtil
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.aac.SingleLiveEvent
import tw.net.galtedor.v10.login.define.UserPreferences

/**
 * @className AppFlipViewModel
 * @description 跳轉驗證 ViewModel
 */
class AppFlipViewModel(
  application: Application,
  private val repository: AppFlipRepository
) : AndroidViewModel(application) {

  /**
   * Values pushed through pageEvent: updatePage picks AUTH when stored account data exists, and
   * result code "11" from the repository forces LOGIN.
   */
  enum class AppFlipPage {
    AUTH,  // 授權頁
    LOGIN  // 登入頁
  }

  /**
   * The application context, not an Activity, so it lives as long as the process rather than one
   * screen.
   */
  @SuppressLint("StaticFieldLeak")
  private val context = application.applicationContext // caution
  /**
   * Supplies the userName and userTimestamp read by updatePage and getAuthCodeByAccountData.
   */
  private val userPreferences = UserPreferences(application.applicationContext)

  /**
   * Mutable backing events; the public properties below expose them only as LiveData, so observers
   * cannot set values.
   */
  private val loading = SingleLiveEvent<Boolean>()
  private val authCodeEvent = SingleLiveEvent<String>()
  private val errorEvent = SingleLiveEvent<ErrorResult>()
  private val pageEvent = SingleLiveEvent<AppFlipPage>()

  // 儲存重要的授權值
  private var clientId: String? = null
  /**
   * Both stay null until validateCallingData accepts a request, and getAuthCodeByAccountData
   * refuses to run while either is null or empty.
   */
  private var redirectUri: String? = null

  companion object {
    private val TAG = AppFlipViewModel::class.java.simpleName
  }

  val authCode: LiveData<String>
    get() = authCodeEvent
  val errorResult: LiveData<ErrorResult>
    get() = errorEvent
  val page: LiveData<AppFlipPage>
    get() = pageEvent
  val isLoading: LiveData<Boolean>
    get() = loading

  // 簽章轉換工具
  fun toHexString(byteArray: ByteArray): String {
    // Every byte but the last is written as two hex digits and a colon, then the last without a
    // colon, and the whole is uppercased; for example, bytes 0x0A and 0xFF give "0A:FF". The array
    // must hold at least one byte.
    L.p()
    val formatter = Formatter()
    for (i in 0 until byteArray.size - 1) {
      formatter.format("%02x:", byteArray[i])
    }
    formatter.format("%02x", byteArray[byteArray.size - 1])
    return formatter.toString().uppercase(Locale.ROOT)
  }

  @Throws(PackageManager.NameNotFoundException::class)
  /*
   * 根據對應的 APP 套件名稱，取得該套件的簽章值
   */
  fun getSignatureFingerprint(context: Context, packageName: String): String? {
    L.p()
    val packageManager = context.packageManager
    var signatures: Array<Signature>
    // On API 28 and above, signing info is read: with multiple signers the current APK signers are
    // used, otherwise the certificate history; older APIs use the signatures field.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      val packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES)
      val signingInfo = packageInfo.signingInfo
      signatures = if (signingInfo.hasMultipleSigners()) {
        signingInfo.apkContentsSigners
      } else {
        signingInfo.signingCertificateHistory
      }
    } else {
      val sPackageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
      signatures = sPackageInfo.signatures
    }
    // now we have the array of signatures, get the first
    val `is`: InputStream = ByteArrayInputStream(signatures[0].toByteArray())
    try {
      val certificateFactory = CertificateFactory.getInstance("X509")
      val cert = certificateFactory.generateCertificate(`is`) as X509Certificate
      val messageDigest = MessageDigest.getInstance("SHA-256") // SHA-1, SHA-256
      val fingerprintBytes = messageDigest.digest(cert.encoded)
      return toHexString(fingerprintBytes)
    } catch (e: CertificateException) {
      L.e(TAG, "Failed to process the certificate", e)
    } catch (e: NoSuchAlgorithmException) {
      L.e(TAG, "Failed to process the certificate", e)
    }
    // Certificate or digest failures are logged and return null, which never equals the known
    // fingerprint; NameNotFoundException is not caught here and reaches the caller.
    return null
  }

  /**
   * 更新頁面資訊
   */
  fun updatePage() {
    L.p()
    // Get user account data
    val userName: String? = userPreferences.userName
    val userTimestamp: String? = userPreferences.userTimestamp
    // Both values must be non-empty; if either is null or empty, the user is sent to LOGIN.
    if (!userName.isNullOrEmpty() && !userTimestamp.isNullOrEmpty()) {
      pageEvent.setValue(AppFlipPage.AUTH) // 進行授權做業
    } else {
      pageEvent.setValue(AppFlipPage.LOGIN) // 登入並取得帳號資料
    }
  }

  /**
   * 比對來源 APP 已知套件名稱與 APP 的簽章值
   *
   * @param callingActivity
   */
  fun verifyCallingActivity(callingActivity: ComponentName?): Boolean {
    L.p()
    var result = false
    // Loading is set and cleared around a synchronous check. The result stays false for a null
    // caller, a wrong package name, an app that is not installed, or any exception.
    loading.setValue(true)
    if (callingActivity != null) {
      val knownPackageName: String = context.getString(R.string.app_flip_calling_package_name)
      val knownFingerPrint: String = context.getString(R.string.app_flip_calling_package_signature)
      val packageName: String = callingActivity.packageName
      L.d(TAG, "sender packageName = $packageName")
      // Package names are compared ignoring case before the signature is read.
      if (knownPackageName.equals(packageName, true)) {
        try {
          val fingerPrint: String? = getSignatureFingerprint(context, packageName)
          L.d(TAG, "sender fingerPrint = $fingerPrint")
          result = knownFingerPrint.equals(fingerPrint, true)
          if (!result) L.w("invalid sender fingerprint")
        } catch (e: PackageManager.NameNotFoundException) {
          L.e(TAG, "No such app is installed", e)
        } catch (e: Exception) {
          L.e("exception = " + e.message)
        }
      } else {
        L.w("invalid sender packageName")
      }
    }
    loading.setValue(false)
    return result
  }

  fun getAuthCodeByAccountData() {
    L.p()
    val userName = userPreferences.userName
    val userTimestamp = userPreferences.userTimestamp
    // 檢查網路連線
    if (NetworkUtil.isNetworkAvailable(context)) {
      if (clientId.isNullOrEmpty() || redirectUri.isNullOrEmpty()) {
        L.w("authentication failed - clientId or redirectUri is null or empty")
        errorEvent.setValue(ErrorResult(1, 16,
            "USER_AUTHENTICATION_FAILED"))
        return
      }

      // 異步處理遠端作業
      loading.setValue(true)
      // The call runs in viewModelScope, so it is cancelled when the ViewModel is cleared. Loading
      // is cleared as soon as the result arrives, before any branch runs.
      viewModelScope.launch {
        // 呼叫遠端 API 取得授權碼
        val model: AppFlipRepository.AuthData = repository.getAuthData(
            clientId!!, redirectUri!!, userName, userTimestamp)
        L.i(TAG, "api result code = " + model.apiResultCode)
        loading.setValue(false)
        val authCode: String? = model.authCode
        // Order matters: a non-empty auth code wins over any result code, "11" sends the user back
        // to log in, and a timeout is checked before "99". Anything else counts as an
        // authentication failure.
        if (!authCode.isNullOrEmpty()) {
          authCodeEvent.setValue(authCode)
        } else if ("11" == model.apiResultCode) {
          pageEvent.setValue(AppFlipPage.LOGIN) // 帳號資料異常, 請重登取值
        } else if (model.isTimeout) {
          L.w("connection timeout")
          errorEvent.setValue(ErrorResult(1, 4,
              "CONNECTION_TIMEOUT"))
        } else if ("99" == model.apiResultCode) {
          L.w("system internal error")
          errorEvent.setValue(ErrorResult(1, 5,
              "INTERNAL_ERROR"))
        } else {
          L.w("authentication failed - api result code = " + model.apiResultCode)
          errorEvent.setValue(ErrorResult(1, 16,
              "USER_AUTHENTICATION_FAILED"))
        }
      }
    } else {
      L.w("no internet connection")
      // No network is reported at once, without touching the loading state.
      errorEvent.setValue(ErrorResult(2, 2,
          "NO_INTERNET_CONNECTION"))
    }
  }

  /**
   * 驗證請求資料是否符合
   *
   * @param callingActivity
   * @param clientId
   * @param redirectUri
   */
  fun validateCallingData(callingActivity: ComponentName?, clientId: String?, redirectUri: String?) {
    L.p()
    // 驗證通過才啟動主要功能
    if (!verifyCallingActivity(callingActivity)) {
      L.w("invalid request - validate fail")
      errorEvent.setValue(ErrorResult(3, 1,
          "INVALID_REQUEST"))
    } else {
      // 驗證請求資料內容
      val appFlipClientId = context.getString(R.string.app_flip_client_id)
      // The client id must match the resource exactly, case-sensitively, unlike the package name
      // and fingerprint. Only then are both values stored and a page chosen.
      if (appFlipClientId == clientId && !redirectUri.isNullOrEmpty()) {
        this.clientId = clientId
        this.redirectUri = redirectUri
        updatePage()
      } else {
        L.w("invalid request - clientId error or redirectUri is null or empty")
        errorEvent.setValue(ErrorResult(3, 1,
            "INVALID_REQUEST"))
      }
    }
  }

}
