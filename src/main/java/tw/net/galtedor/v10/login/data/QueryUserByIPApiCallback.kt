/*
 * Converts the result of the query-user-by-IP request into calls on
 * LoginRepository.QueryUserByIPCallback. A 2xx reply whose body reports success is copied field by
 * field into a QueryUserByIPResult for onSuccess. Every other outcome goes to onFail, which is
 * filled from the body where one exists and otherwise given nulls.
 */
package tw.net.galtedor.v10.login.data

import java.net.SocketTimeoutException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.login.data.model.QueryUserByIPResponse
import tw.net.galtedor.v10.login.domain.LoginRepository
import tw.net.galtedor.v10.`object`.QueryUserByIPResult

/**
 * 要「以 IP 查詢使用者」的 api 之回呼.
 */
internal class QueryUserByIPApiCallback(
    private val callback: LoginRepository.QueryUserByIPCallback
) : Callback<QueryUserByIPResponse> {

    override fun onFailure(call: Call<QueryUserByIPResponse>, t: Throwable) {
        L.e(t.message)

        // "01" time out; "99" any other error
        val resultCode = if (t is SocketTimeoutException) "01" else "99"

        // Only the code and the exception's string form are filled; the other four arguments are
        // null because no body exists.
        callback.onFail(null, null, null, resultCode, null, t.toString())
    }

    override fun onResponse(
        call: Call<QueryUserByIPResponse>,
        response: Response<QueryUserByIPResponse>
    ) {
        L.p()

        // The HTTP status is passed as a string, so onFail's code slot holds either this status or
        // one of the failure codes above.
        val code = response.code().toString()
        if (response.isSuccessful) {
            val body = response.body()
            if (body != null) {
                if (body.isSuccess) {
                    val r = QueryUserByIPResult().apply {
                        result = body.result
                        subid = body.subID
                        msisdn = body.msisdn
                        isMember = body.isMember
                        changeSrv = body.changeService
                        isAlert = body.isAlert
                        acctExists = body.acctExists
                        uid = body.uid
                    }
                    callback.onSuccess(r)
                } else {
                    // A body that reports failure still passes its subscriber fields, result and
                    // desc alongside the HTTP status.
                    callback.onFail(
                        body.subID, body.msisdn, body.isMember,
                        code, body.result, body.desc
                    )
                }
            } else {
                // A 2xx reply with no parsed body carries only the status code.
                callback.onFail(null, null, null, code, null, null)
            }
        } else {
            callback.onFail(null, null, null, code, null, null)
        }
    }
}
