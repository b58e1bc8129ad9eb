/*
 * Loads reward activities and sends remind-me and snap-up requests through UxApiService, running
 * each blocking Retrofit call on the IO dispatcher. Each method reads the current user from
 * UserManager and adds the user id (and for some calls the account status) to the request. It then
 * maps the response into a domain result object. HTTP failures, missing bodies, business failures
 * and exceptions caught inside the request block are all turned into results carrying the
 * serverError string or the server's message. For remindMe and snapUpSerialNumber, result codes
 * "03" and "11" set needToReLogin.
 */
package tw.net.galtedor.member.data

import android.content.Context

import com.garlavio.ezpeerplus.v4.R

import java.sql.Timestamp
import java.text.SimpleDateFormat
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import tw.net.galtedor.core.utils.L
import tw.net.galtedor.member.data.model.RemindMeRequestBody
import tw.net.galtedor.member.data.model.SnapUpSerialNumberRequestBody
import tw.net.galtedor.member.data.model.SnapUpSerialNumberResponse
import tw.net.galtedor.member.domain.ActivityRepository
import tw.net.galtedor.member.domain.model.RemindMeResult
import tw.net.galtedor.member.domain.model.RewardActivity
import tw.net.galtedor.member.domain.model.SnapUpSerialNumberResult
import tw.net.galtedor.member.domain.model.TypeListData
import tw.net.galtedor.v10.api.RetrofitHelper
import tw.net.galtedor.v10.api.service.UxApiService
import tw.net.galtedor.v10.login.UserManager

/**
 * ActivityRepository Implementation
 */
class ActivityRepositoryImpl(
    private val context: Context,
    private val apiService: UxApiService
) : ActivityRepository {

    /**
     * Returns zone name, activity list and message together; the list stays empty unless the body
     * reports success, and errorMessage becomes serverError on HTTP failure or any caught
     * exception.
     */
    override suspend fun getTypeList(activityType: String, activityStatus: String?): TypeListData =
        withContext(Dispatchers.IO) {
            L.p()
            val activityList = ArrayList<RewardActivity>()
            var zoneName: String? = null
            var errorMessage: String? = null

            try {
                val commonMap = RetrofitHelper.getCommonMap()
                // Each optional parameter is added only when non-null, so a null status, user id
                // or account status is simply left out of the query map.
                activityStatus?.let { commonMap["activity_status"] = it }

                val user = UserManager.getUser()
                user.userID?.let { userId -> commonMap["user_id"] = userId }
                user.accountStatus?.let { status -> commonMap["account_status"] = status }

                // execute() blocks the calling thread, which is why the whole body runs inside
                // withContext(Dispatchers.IO).
                val response = apiService.getActivityListByType(activityType, commonMap).execute()
                val typeListResponse = response.body()

                if (response.isSuccessful && typeListResponse != null) {
                    // The server's showMessage is taken before the isSuccess check, so a business
                    // failure returns an empty list with that message, and a success can still
                    // carry a message.
                    errorMessage = typeListResponse.result?.showMessage

                    if (typeListResponse.isSuccess()) {
                        zoneName = typeListResponse.elements?.zoneName

                        // 處理活動列表
                        val sdf = SimpleDateFormat(
                            "yyyy.MM.dd HH:mm",
                            Locale.getDefault()
                        )

                        // The result-level endTime is the reference point for every item's
                        // countdown; if it is not numeric, toLong throws before the loop and the
                        // outer catch returns an empty list with serverError.
                        val endTime = if (typeListResponse.result?.endTime.isNullOrEmpty()) {
                            0L
                        } else {
                            typeListResponse.result?.endTime?.toLong() ?: 0L
                        }

                        typeListResponse.elements?.data?.forEach { item ->
                            var timeBetween: Long = -1
                            var startTime = 0L
                            var close = 0L

                            try {
                                startTime = if (!item.startDate.isNullOrEmpty())
                                    item.startDate!!.toLong()
                                else
                                    0L
                                close = if (!item.endDate.isNullOrEmpty())
                                    item.endDate!!.toLong()
                                else
                                    0L
                                // Countdown is the item's start minus the response's endTime, e.g.
                                // start 1000000 and endTime 940000 give 60000, and a start earlier
                                // than endTime gives a negative value.
                                timeBetween = startTime - endTime
                            } catch (e: NumberFormatException) {
                                L.e(e)
                            }

                            // Timestamp takes epoch milliseconds, so dates are read as millis; a
                            // zero value means absent and yields an empty string instead of a
                            // formatted date.
                            val open = if (startTime == 0L) "" else sdf.format(Timestamp(startTime))
                            val end = if (close == 0L) "" else sdf.format(Timestamp(close))

                            // Null fields become empty strings, and openOutsidePage is true only
                            // when newOpen is exactly "1".
                            activityList.add(
                                RewardActivity(
                                    type = activityType,
                                    id = item.id ?: "",
                                    title = item.title ?: "",
                                    link = item.url ?: "",
                                    pic = item.pic ?: "",
                                    startDate = open,
                                    endDate = end,
                                    openOutsidePage = item.newOpen == "1",
                                    countDownTimestamp = timeBetween,
                                    buttonStatus = item.buttonStatus ?: "",
                                    buttonUrl = item.buttonUrl ?: "",
                                    buttonText = item.buttonText ?: "",
                                    alertMessage = item.alertMessage ?: ""
                                )
                            )
                        }
                    }
                } else {
                    errorMessage = context.getString(R.string.serverError)
                }
            } catch (e: Exception) {
                L.e("exception = ${e.message}")
                errorMessage = context.getString(R.string.serverError)
            }

            TypeListData(zoneName, activityList, errorMessage)
        }

    /**
     * Works in two phases: the first try returns early on every failure, and only a successful
     * body reaches the mapping try below.
     */
    override suspend fun remindMe(activityId: String): RemindMeResult =
        withContext(Dispatchers.IO) {
            L.p()
            val remindResponse = try {
                val user = UserManager.getUser()
                val requestBody = RemindMeRequestBody(activityId)
                val response = apiService.remindMe(user.userID, requestBody).execute()
                val body = response.body()

                // Covers both a non-2xx status and a 2xx reply with no parsable body.
                if (!response.isSuccessful || body == null) {
                    return@withContext RemindMeResult(
                        setupResult = false,
                        resultMessage = context.getString(R.string.serverError),
                        alertMessage = null,
                        needToReLogin = false
                    )
                } else if (!body.isSuccess()) {
                    val code = body.result?.code
                    // These two codes ask the caller to log in again, so no message is supplied;
                    // any other failure code falls back to serverError when showMessage is null.
                    if (code == "03" || code == "11") {
                        return@withContext RemindMeResult(
                            setupResult = false,
                            resultMessage = null,
                            alertMessage = null,
                            needToReLogin = true
                        )
                    }
                    return@withContext RemindMeResult(
                        setupResult = false,
                        resultMessage = body.result?.showMessage ?: context.getString(R.string.serverError),
                        alertMessage = null,
                        needToReLogin = false
                    )
                }
                // The successful body becomes the value of remindResponse.
                body
            } catch (e: Exception) {
                L.e("exception = ${e.message}")
                return@withContext RemindMeResult(
                    setupResult = false,
                    resultMessage = context.getString(R.string.serverError),
                    alertMessage = null,
                    needToReLogin = false
                )
            }

            // The request already succeeded here, so setupResult stays true even if reading the
            // elements throws.
            try {
                val remindElements = remindResponse.elements
                RemindMeResult(
                    setupResult = true,
                    resultMessage = remindElements?.resultMessage,
                    alertMessage = remindElements?.alertMessage,
                    needToReLogin = false
                )
            } catch (e: Exception) {
                L.e("exception = ${e.message}")
                RemindMeResult(
                    setupResult = true,
                    resultMessage = context.getString(R.string.serverError),
                    alertMessage = null,
                    needToReLogin = false
                )
            }
        }

    /**
     * apiResult means the server accepted the call. snapUpResult is true only when
     * elements.buttonStatus is "6".
     */
    override suspend fun snapUpSerialNumber(activityId: String): SnapUpSerialNumberResult =
        withContext(Dispatchers.IO) {
            // Declared without a value; every path through the try that does not assign it returns
            // early, which the later non-null assertion depends on.
            var snapUpResponse: SnapUpSerialNumberResponse?
            L.p()

            try {
                val user = UserManager.getUser()
                // The body carries the user id and account status, while the activity id is passed
                // to the service separately.
                val requestBody = SnapUpSerialNumberRequestBody(user.userID, user.accountStatus)
                val response =
                    apiService.snapUpSerialNumber(activityId, requestBody).execute()
                snapUpResponse = response.body()

                if (!response.isSuccessful || snapUpResponse == null) {
                    return@withContext SnapUpSerialNumberResult(
                        apiResult = false,
                        snapUpResult = false,
                        resultMessage = context.getString(R.string.serverError),
                        buttonStatus = "",
                        alertMessage = null,
                        needToReLogin = false
                    )
                } else if (!snapUpResponse.isSuccess()) {
                    val code = snapUpResponse.result?.code
                    if (code == "03" || code == "11") {
                        return@withContext SnapUpSerialNumberResult(
                            apiResult = false,
                            snapUpResult = false,
                            resultMessage = null,
                            buttonStatus = "",
                            alertMessage = null,
                            needToReLogin = true
                        )
                    }
                    // Unlike remindMe, this failure path passes showMessage through without a
                    // serverError fallback, so resultMessage may be null.
                    return@withContext SnapUpSerialNumberResult(
                        apiResult = false,
                        snapUpResult = false,
                        resultMessage = snapUpResponse.result?.showMessage,
                        buttonStatus = "",
                        alertMessage = null,
                        needToReLogin = false
                    )
                }
            } catch (e: Exception) {
                L.e("exception = ${e.message}")
                return@withContext SnapUpSerialNumberResult(
                    apiResult = false,
                    snapUpResult = false,
                    resultMessage = context.getString(R.string.serverError),
                    buttonStatus = "",
                    alertMessage = null,
                    needToReLogin = false
                )
            }

            // Declared outside the try so the catch can still report whatever was read before an
            // exception.
            var buttonStatus = ""
            var alertMessage: String? = null
            try {
                val snapUpElements = snapUpResponse!!.elements
                val message = snapUpElements?.resultMessage
                snapUpElements?.buttonStatus?.let { buttonStatus = it }
                alertMessage = snapUpElements?.alertMessage

                // snapUpResult compares against "6": a buttonStatus of "6" gives true, while any
                // other value, or the empty default when none is sent, gives false with apiResult
                // still true.
                SnapUpSerialNumberResult(
                    apiResult = true,
                    snapUpResult = "6" == buttonStatus,
                    resultMessage = message,
                    buttonStatus = buttonStatus,
                    alertMessage = alertMessage,
                    needToReLogin = false
                )
            } catch (e: Exception) {
                L.e("exception = ${e.message}")
                SnapUpSerialNumberResult(
                    apiResult = true,
                    snapUpResult = false,
                    resultMessage = context.getString(R.string.serverError),
                    buttonStatus = buttonStatus,
                    alertMessage = alertMessage,
                    needToReLogin = false
                )
            }
        }
}
