/*
 * Runs the follow API calls asynchronously and turns each reply into exactly one callback. Status
 * checks use the ux service, while follow and stop use the member service. Each call logs its
 * request and enqueues it, then requires HTTP success and a non-null body whose result is "00".
 * Network failures and HTTP errors report null, while a rejected body reports its desc.
 */
package tw.net.galtedor.v10.api.follow

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import tw.net.galtedor.core.utils.AppLog
import tw.net.galtedor.v10.api.service.MemberApiService
import tw.net.galtedor.v10.api.service.UxApiService
import tw.net.galtedor.v10.api.follow.FollowRepository.CheckUserFollowStatusCallback
import tw.net.galtedor.v10.api.follow.FollowRepository.FollowCallback
import tw.net.galtedor.v10.api.follow.FollowRepository.StopFollowCallback

class FollowRepositoryImpl private constructor(
    private val uxApiService: UxApiService,
    private val memberApiService: MemberApiService
) : FollowRepository {
    companion object {
        private val tag = FollowRepositoryImpl::class.java.simpleName

        /**
         * Written under the lock but read without it; volatile makes a fully built instance
         * visible to other threads.
         */
        @Volatile
        private var instance: FollowRepositoryImpl? = null

        /**
         * Double-checked: the unlocked read skips locking once set, and the second read inside the
         * lock stops two threads from building two instances, so services passed after the first
         * call are ignored.
         */
        @JvmStatic
        fun getInstance(uxService: UxApiService, memberService: MemberApiService): FollowRepositoryImpl {
            return instance ?: synchronized(this) {
                instance ?: FollowRepositoryImpl(uxService, memberService).also { instance = it }
            }
        }
    }

    override fun checkUserFollowStatus(request: CheckUserFollowStatusRequest, callback: CheckUserFollowStatusCallback) {
        AppLog.debug(tag, "request = $request")
        // Enqueue returns at once and the result reaches the caller only later, through callback.
        uxApiService.checkFollowStatus(request.map).enqueue(object : Callback<CheckUserFollowStatusResponse?> {
            override fun onFailure(call: Call<CheckUserFollowStatusResponse?>, t: Throwable) {
                AppLog.debug(tag, t.message.toString())
                // The failure cause reaches only the log; the caller gets no message.
                callback.onError(null)
            }

            override fun onResponse(
                call: Call<CheckUserFollowStatusResponse?>,
                response: Response<CheckUserFollowStatusResponse?>
            ) {
                AppLog.logPath()
                if (response.isSuccessful) {
                    val body = response.body()
                    AppLog.debug(tag, "response = $body")
                    // A missing body or a non-"00" result reports the server desc, which can
                    // itself be null.
                    if (body != null && body.isSuccess()) {
                        val list = body.list
                        // A successful reply with no entries is treated as an error, not as
                        // unfollowed.
                        if (list.isNullOrEmpty()) callback.onError(null) else {
                            val user = list[0]
                            AppLog.debug(tag, "id = ${user.id}, is follow = ${user.isFollow}")
                            // Only the string "1" counts as followed; "0", null or any other value
                            // gives false.
                            callback.onSuccess("1" == user.isFollow)
                        }
                    } else callback.onError(body?.desc)
                } else callback.onError(null)
            }
        })
    }

    override fun follow(request: FollowRequest, callback: FollowCallback) {
        AppLog.debug(tag, "request = $request")
        memberApiService.follow(request.map).enqueue(object : Callback<FollowResponse?> {
            override fun onFailure(call: Call<FollowResponse?>, t: Throwable) {
                AppLog.debug(tag, t.message.toString())
                callback.onError(null)
            }

            override fun onResponse(call: Call<FollowResponse?>, response: Response<FollowResponse?>) {
                if (response.isSuccessful) {
                    val body = response.body()
                    AppLog.debug(tag, "response = $body")
                    // Same outcome rules as the status check, but success carries no payload.
                    if (body != null && body.isSuccess) callback.onSuccess() else callback.onError(body?.desc)
                } else callback.onError(null)
            }
        })
    }

    override fun stopFollow(request: StopFollowRequest, callback: StopFollowCallback) {
        AppLog.debug(tag, "request = $request")
        // Mirrors follow, using the stop endpoint and its response type.
        memberApiService.stopFollow(request.map).enqueue(object : Callback<StopFollowResponse?> {
            override fun onFailure(call: Call<StopFollowResponse?>, t: Throwable) {
                AppLog.debug(tag, t.message.toString())
                callback.onError(null)
            }

            override fun onResponse(call: Call<StopFollowResponse?>, response: Response<StopFollowResponse?>) {
                if (response.isSuccessful) {
                    val body = response.body()
                    AppLog.debug(tag, "response = $body")
                    if (body != null && body.isSuccess) callback.onSuccess() else callback.onError(body?.desc)
                } else callback.onError(null)
            }
        })
    }
}
