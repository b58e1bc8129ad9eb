/*
 * Drives the registration screens. It validates email and phone input, checks connectivity, and
 * hands the request to RegisterUseCase with itself as the callback. It turns the callback results
 * into one-shot LiveData events for loading, toasts, inline errors and page navigation. regEmail
 * and regPhoneNumber are stored on submission and reused by resendRegisterCode and checkMSISDN, so
 * those calls depend on an earlier submit. isChangeMSISDN chooses between the register call and
 * the change-number call, and either success leads to the authentication page. A CheckMSISDN
 * success stores the returned password and leads to the success page.
 */
package tw.net.galtedor.v10.login.presentation

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.garlavio.commondata.SystemConfig
import com.garlavio.ezpeerplus.v4.R
import org.greenrobot.eventbus.EventBus
import tw.net.galtedor.core.network.NetworkUtil
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.aac.SingleLiveEvent
import tw.net.galtedor.v10.limiting.ApiLimitingEvent
import tw.net.galtedor.v10.login.domain.RegisterUseCase
import tw.net.galtedor.v10.login.domain.RegisterUseCase.RegisterError
import tw.net.galtedor.v10.login.domain.RegisterUseCase.RegisterResult
import tw.net.galtedor.v10.utils.ValidationUtils

class RegisterViewModel constructor(private val useCase: RegisterUseCase) :
    ViewModel(), RegisterUseCase.Callback {
    companion object {
        val TAG: String = RegisterViewModel::class.java.simpleName
    }

	enum class RegisterPage {
		AUTHENTICATION, REGISTER_SUCCESS
	}

	enum class RegisterToast {
		DEFAULT_ERROR_MESSAGE, INVALID_MEMBER, ACCOUNT_DATA_ERROR
	}

	private val loadingEvent = SingleLiveEvent<Boolean>()
	val isLoading: LiveData<Boolean> = loadingEvent

	private val toastEvent = SingleLiveEvent<RegisterToast>()
	val toast: LiveData<RegisterToast> = toastEvent

	private val toastMessageEvent = SingleLiveEvent<String>()
	val toastMessage: LiveData<String> = toastMessageEvent

	private val pageEvent = SingleLiveEvent<RegisterPage>()
	val page: LiveData<RegisterPage> = pageEvent

	private val viewErrorMsgEvent = SingleLiveEvent<String?>()
	val viewErrorMsg: LiveData<String?> = viewErrorMsgEvent

	// 註冊後的帳號，用於重發註冊認證碼
	var regEmail = ""
	var regPhoneNumber = ""
	var regPwd = ""

	// 用於判斷是否為更換號碼的註冊流程
	var isChangeMSISDN = false

	/**
	 * 檢測網路狀態
	 */
	fun checkNetworkAvailable(context: Context): Boolean {
		// When offline, posts the network-unavailable string to toastMessage and returns false,
		// and every caller aborts on false.
		return if (NetworkUtil.isNetworkAvailable(context)) true
		else {
			toastMessageEvent.setValue(context.getString(R.string.networkNotAvailable))
			false
		}
	}

	/**
	 * 透過輸入的 email/phone_number 進行註冊
	 */
	fun registerByCheckData(context: Context, email: String?, phoneNumber: String?) {
		L.p()
		if (!validateRegisterInput(context, email, phoneNumber)) return
		// validateRegisterInput returns true only when both values are non-blank, so the non-null
		// assertions hold here.
		submitRegistration(context, email!!, phoneNumber!!)
	}

	/**
	 * 送出註冊流程（根據 isChangeMSISDN 分流）
	 */
	private fun submitRegistration(context: Context, email: String, phoneNumber: String) {
		L.d(TAG, "email = $email, phoneNumber = $phoneNumber")
		if (!checkNetworkAvailable(context)) return
		// Stored only after validation and the network check pass, so a rejected attempt leaves
		// the previously stored values for resend and checkMSISDN.
		this.regEmail = email
		this.regPhoneNumber = phoneNumber
		if (isChangeMSISDN) {
			requestMsisdnChange(email, phoneNumber)
		} else {
			registerAccount(email, phoneNumber)
		}
	}

	/**
	 * 驗證使用者輸入資料是否有效
	 */
	private fun validateRegisterInput(
		context: Context,
		email: String?,
		phoneNumber: String?,
	): Boolean {
		L.p()
		// Checks run in order and stop at the first failure, so only one message is posted. For
		// example, a blank email with a valid phone gives email_can_not_be_empty. Format checks
		// run only once both fields are present.
		if (email.isNullOrBlank()
			&& phoneNumber.isNullOrBlank()
		) {
			toastMessageEvent.setValue(
				context.getString(R.string.email_and_phone_number_can_not_be_empty)
			)
			return false
		} else if (email.isNullOrBlank()) {
			toastMessageEvent.setValue(
				context.getString(R.string.email_can_not_be_empty)
			)
			return false
		} else if (phoneNumber.isNullOrBlank()) {
			toastMessageEvent.setValue(
				context.getString(R.string.phone_number_can_not_be_empty)
			)
			return false
		} else if (!ValidationUtils.isValidEmail(email)) {
			toastMessageEvent.setValue(
				context.getString(R.string.invalid_email_format)
			)
			return false
		} else if (!ValidationUtils.isValidPhoneNumber(phoneNumber)) {
			toastMessageEvent.setValue(
				context.getString(R.string.invalid_phone_number_format)
			)
			return false
		}
		return true
	}

	/**
	 * 送出註冊要求，呼叫註冊 api
	 */
	private fun registerAccount(email: String, phoneNumber: String) {
		L.p()
		loadingEvent.setValue(true)
		// RegisterUseCase 回呼
		useCase.register(email, phoneNumber, this)
	}

	override fun onCleared() {
		super.onCleared()
		L.p()
	}

	/**
	 * 註冊相關 api 的錯誤回應
	 */
	override fun onError(error: RegisterError) {
		L.d(TAG, "error = ${error.javaClass.simpleName}")
		// Loading is cleared for every error type, including ApiLimitingError, which posts no
		// toast.
		loadingEvent.setValue(false)
		if (error is RegisterError.AlertError) {
			L.p()
			if (error.message.isNullOrBlank()) {
				toastEvent.setValue(RegisterToast.DEFAULT_ERROR_MESSAGE)
			} else {
				toastMessageEvent.setValue(error.message!!)
			}
		} else if (error is RegisterError.ApiLimitingError) {
			L.p()
			// The sticky event carries the endpoint name and whether app init has not yet
			// completed, so a subscriber registered later still receives it.
			val isAppInitNow: Boolean = !SystemConfig.getInstance().isAppInit
			EventBus.getDefault()
				.postSticky(ApiLimitingEvent("apiReg/registermyMusic", isAppInitNow))
		} else if (error is RegisterError.GetIdError) {
			L.p()
			// Example: code "1" or "4" gives INVALID_MEMBER, "3" gives ACCOUNT_DATA_ERROR, and any
			// other code such as "2" falls back to DEFAULT_ERROR_MESSAGE.
			toastEvent.setValue(
				when (error.errorCode) {
					"1", "4" -> RegisterToast.INVALID_MEMBER
					"3" -> RegisterToast.ACCOUNT_DATA_ERROR
					else -> RegisterToast.DEFAULT_ERROR_MESSAGE
				}
			)
		}
	}

	/**
	 * 註冊相關 api 的成功回應
	 */
	override fun onSuccess(result: RegisterResult) {
		L.d(TAG, "result = ${result.javaClass.simpleName}")
		loadingEvent.setValue(false)
		// A ResendCode result only clears loading and leaves the current page unchanged.
		when (result) {
			is RegisterResult.Register -> {
				// 導頁到註冊的認證頁面
				pageEvent.value = RegisterPage.AUTHENTICATION
			}
			is RegisterResult.ResendCode -> {
			}
			is RegisterResult.ChangeMSISDN -> {
				pageEvent.value = RegisterPage.AUTHENTICATION
			}
			is RegisterResult.CheckMSISDN -> {
				// A null password from the result is stored as an empty string, so regPwd is never
				// null.
				regPwd = result.pwd ?: ""
				pageEvent.value = RegisterPage.REGISTER_SUCCESS
			}
		}
	}

	/**
	 * 重發註冊驗證碼
	 */
	fun resendRegisterCode(context: Context) {
		L.p()
		if (!checkNetworkAvailable(context)) return
		loadingEvent.value = true
		// Sends the values stored by submitRegistration, so the code goes to the last submitted
		// email and phone number.
		useCase.resendRegisterCode(regEmail, regPhoneNumber, this)
	}

	/**
	 * 檢測註冊時的驗證碼格式
	 */
	fun checkAuthenticationCodeFormat(context: Context, code: String?): Boolean {
		L.d(TAG, "code length = ${code?.length}")
		if (ValidationUtils.isValidSMSAuthentication(code)) {
			// Posting null clears any inline error shown from an earlier invalid attempt.
			viewErrorMsgEvent.setValue(null)
			return true
		} else {
			viewErrorMsgEvent.setValue(
				if (code.isNullOrBlank()) {
					context.getString(R.string.sms_code_can_not_be_empty)
				} else {
					context.getString(R.string.invalid_sms_code_format)
				}
			)
			return false
		}
	}

	// -- Change MSISDN

	/**
	 * 檢測驗證碼格式後，送出號碼驗證
	 */
	fun checkMSISDN(context: Context, code: String?) {
		L.p()
		// An invalid code posts its own inline error through viewErrorMsg, so this returns without
		// a toast or loading state.
		if (!checkAuthenticationCodeFormat(context, code))
			return
		if (!checkNetworkAvailable(context)) return
		loadingEvent.setValue(true)
		// Verification uses the stored regPhoneNumber rather than fresh input, so it targets the
		// number from the last submission.
		useCase.checkMSISDN(regPhoneNumber, code!!, this)
	}

	/**
	 * 更換號碼（一般情況註冊時，不會進入並觸發）
	 */
	fun requestMsisdnChange(email: String, phoneNumber: String) {
		L.p()
		// submitRegistration reaches this only after its network check and after storing email and
		// phone. Success moves to the authentication page.
		loadingEvent.setValue(true)
		useCase.changeMSISDN(email, phoneNumber, this)
	}
}
