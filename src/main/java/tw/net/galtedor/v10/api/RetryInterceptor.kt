/*
 * Retries recognised API calls inside an OkHttp interceptor, waiting a random, growing delay
 * between attempts, and records failed attempts for reporting. Each request URL is first mapped to
 * an API id, and unrecognised URLs pass straight through. For recognised ones, intercept makes up
 * to three attempts. After each attempt, shouldRetry decides from the status code, or -1 for a
 * thrown exception, whether to go again, and computeDelay sets the wait. Attempt logs share one
 * request id and are saved in a single batch once the loop ends.
 */
package tw.net.galtedor.v10.api

import com.garlavio.commondata.SystemConfig
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import tw.net.galtedor.core.network.NetworkUtil
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.log.request.RequestLogHelper
import tw.net.galtedor.persistence.entity.RequestLog
import java.io.IOException
import java.util.Date
import java.util.UUID
import kotlin.math.min
import kotlin.math.pow

/**
 * Retries known API calls on failure status codes and records the attempts with [RequestLogHelper].
 */
class RetryInterceptor : Interceptor {
    companion object {
        private val logTag = RetryInterceptor::class.java.simpleName
        /**
         * Counts every attempt including the first, so there are at most two retries.
         */
        const val MAX_INVOKE_COUNT = 3
        const val DELAY_BASE = 200.0
        const val MAX_INTERVAL = DELAY_BASE * 4
    }

    /**
     * Doubles the base for each retry, caps it at MAX_INTERVAL (800 ms), then scales it by a
     * random factor in [0, 1). For retryCount 1 the wait is under 400 ms; for 2 and above it is
     * under 800 ms. The result is truncated to whole milliseconds.
     */
    private fun computeDelay(retryCount: Int): Long {
        val displacement = DELAY_BASE * 2.0.pow(retryCount.toDouble())
        val bounded = min(MAX_INTERVAL, displacement)
        val random = Math.random()
        val interval = random * bounded

        L.d(logTag, "interval = $interval")

        return interval.toLong()
    }

    /**
     * Branches are tested top to bottom and the first substring found anywhere in the full URL
     * wins; null means the call is neither retried nor logged.
     */
    private fun resolveApiId(url: String, method: String): String? {
        return when {
            url.contains("uxapi/getProperties") -> "oapi-001"
            url.contains("api/getInit") -> "oapi-002"
            url.contains("apiLogin/queryUserByIP") -> "oapi-003"
            url.contains("uxapi/checkTWMServiceStatus") -> "oapi-004"
            url.contains("uxapi/change2myMusic") -> "oapi-005"
            url.contains("apiLogin/getId") -> "oapi-006"
            url.contains("uxapi/getEncryptKey") -> "oapi-007"
            url.contains("apiLogin/loginV2") -> "oapi-008"
            url.contains("apiLogin/getTrial") -> "oapi-009"
            url.contains("apiLogin/facebookLoginV2") -> "oapi-010"
            url.contains("apiMember/deleteActiveDevice") -> "oapi-011"
            url.contains("login/checkUserSession") -> "oapi-012"
            url.contains("uxapi/twmForgetPassword") -> "oapi-013"
            url.contains("uxapi/twmConfirmForgetPassword") -> "oapi-014"
            url.contains("apiMember/forgetPassword") -> "oapi-015"
            url.contains("apiMember/checkTokenGetPassword") -> "oapi-016"

            url.contains("apiReg/registermyMusic") -> "oapi-020"
            url.contains("apiReg/checkMsisdn") -> "oapi-021"
            url.contains("apiReg/changeMsisdn") -> "oapi-022"
            url.contains("apiReg/reSendRegisterCode") -> "oapi-023"

            url.contains("api/getSong") -> "oapi-026"
            url.contains("api/songdlV2") -> "oapi-027"
            url.contains("uxapi/getThemeHome") -> "oapi-043"

            // One path gives two ids: GET maps to uxapi-001, and any other method maps to
            // uxapi-002.
            url.contains("uxapi/v1.0/user-profile/") -> {
                if ("GET" == method) {
                    "uxapi-001"
                } else {
                    "uxapi-002"
                }
            }

            url.contains("uxapi/v1.0/user-songlist-all/") -> "uxapi-004"

            // Follow & Follower List
            url.contains("uxapi/v1.0/followed-user-list/") -> "uxapi-011"
            url.contains("uxapi/v1.0/follower-list/") -> "uxapi-012"
            url.contains("uxapi/v1.0/followed-singer-list/") -> "uxapi-013"

            // Podcast
            url.contains("podcast/v1.0/episode/") -> "podcastapi-005"
            url.contains("podcast/v1.0/follow-list") -> "podcastapi-009"
            url.contains("podcast/v1.0/favorite-list") -> "podcastapi-010"
            url.contains("podcast/v1.0/follow/") -> "podcastapi-011"
            url.contains("podcast/v1.0/unfollow/") -> "podcastapi-012"
            url.contains("podcast/v1.0/favorite/episode/") -> "podcastapi-013"
            url.contains("podcast/v1.0/unfavorite/episode/") -> "podcastapi-014"
            url.contains("podcast/v1.0/poddl/") -> "podcastapi-016"

            // Accepts any version pair, for example cms/v1.0/section-content or
            // cms/v12.3/section-content.
            Regex("cms/v\\d+.\\d+/section-content").containsMatchIn(url) -> "cmsapi-001"
            else -> null
        }
    }

    /**
     * Builds a status 0 response with message UnknownError and an empty body. It is used when the
     * loop ends with neither a response nor an IOException, which happens when the last attempt
     * threw some other exception.
     */
    private fun createFallbackResponse(request: Request): Response {
        L.p()

        val code = 0
        val message = "UnknownError"
        val body = "".toResponseBody(null)

        return Response.Builder()
            .request(request)
            .protocol(Protocol.HTTP_1_1)
            .code(code)
            .message(message)
            .body(body)
            .build()
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        L.p()

        var response: Response? = null

        val request = chain.request()
        val url = request.url
        val method = request.method
        val apiId = resolveApiId(
            url = url.toString(),
            method = method,
        )

        L.d(
            logTag,
            "method = $method, apiId = $apiId, url = $url",
        )

        // Untracked calls get one plain proceed, with no retry, delay or logging.
        if (apiId.isNullOrEmpty()) {
            return chain.proceed(request)
        }

        val appContext = SystemConfig.getInstance().appContext
        val logs = ArrayList<RequestLog>()
        val requestId = UUID.randomUUID().toString()
        var ex: IOException? = null
        var invokeCount = 1
        var doRetry: Boolean

        do {
            // A discarded response must be closed before the request is sent again
            response?.close()
            response = null
            ex = null

            L.d(logTag, "invoke count = $invokeCount")

            if (invokeCount > 1) {
                // invokeCount 2 waits computeDelay(1) and invokeCount 3 waits computeDelay(2); the
                // sleep blocks the thread running the call.
                Thread.sleep(computeDelay(invokeCount - 1))
            }

            // Network state and time are captured before sending, so each log describes the start
            // of that attempt.
            val networkAvailable = NetworkUtil.isNetworkAvailable(appContext)
            val occurredAt = Date()
            // Stays -1 whenever proceed throws, which marks a connection failure and is itself a
            // retryable code.
            var statusCode = -1

            try {
                response = chain.proceed(request)
                statusCode = response?.code ?: -1
            } catch (ioe: IOException) {
                ex = ioe
                L.d(logTag, ioe.toString())
            } catch (e: Exception) {
                // Other exceptions are swallowed and treated like a connection failure; they are
                // never rethrown.
                L.d(logTag, e.toString())
            }

            val connectionFailure = (statusCode == -1)
            // Only exactly 200 counts as success, so a 204 is logged as unsuccessful even though
            // shouldRetry does not retry it.
            val success = (statusCode == 200)

            doRetry = shouldRetry(statusCode)

            L.d(logTag, "do retry = $doRetry")

            // The first attempt is logged only when it is not a 200, while every retry is logged
            // whatever its outcome. For example, 503, 503, 200 saves three entries, and an
            // immediate 200 saves nothing.
            if (invokeCount == 1) {
                if (success) {
                    L.d(logTag, "first request success")
                } else {
                    val requestLog = RequestLogHelper.makeLog(
                        requestId,
                        apiId,
                        method,
                        occurredAt,
                        statusCode,
                        networkAvailable,
                        connectionFailure,
                        invokeCount,
                        success,
                    )
                    logs.add(requestLog)
                }
            } else {
                val requestLog = RequestLogHelper.makeLog(
                    requestId,
                    apiId,
                    method,
                    occurredAt,
                    statusCode,
                    networkAvailable,
                    connectionFailure,
                    invokeCount,
                    success,
                )
                logs.add(requestLog)
            }

            invokeCount++
        } while (doRetry && invokeCount <= MAX_INVOKE_COUNT)

        if (logs.isNotEmpty()) {
            RequestLogHelper.saveLog(appContext, logs)
        }

        // Only an IOException from the final attempt is rethrown, because ex is reset on every
        // pass.
        if (ex != null) {
            L.d(logTag, "io exception occur")
            throw ex
        }

        // After retries run out, this is the last failing response, such as a third 503, left open
        // for the caller.
        return response ?: createFallbackResponse(request)
    }

    /**
     * -1 covers any thrown exception; any code not listed, such as 200, 404 or 505, ends the loop.
     */
    private fun shouldRetry(statusCode: Int): Boolean {
        L.d(logTag, "status code = $statusCode")

        when (statusCode) {
            -1, 410, 429, 500, 501, 502, 503, 504, 506, 508, 407, 408, 510, 511 -> return true
            else -> return false
        }
    }
}
