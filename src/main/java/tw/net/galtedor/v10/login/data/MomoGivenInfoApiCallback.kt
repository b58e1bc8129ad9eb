/*
 * Maps the reply of the given-info request into a MomoGivenInfo for
 * LoginRepository.MomoGivenInfoCallback, decrypting each account's password with the injected
 * AESHelper along the way. Only a 2xx reply whose body reports success and carries elements
 * reaches onSuccess. Transport failures and every other reply call onFail with no details.
 */
package tw.net.galtedor.v10.login.data

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.login.AESHelper
import tw.net.galtedor.v10.login.data.model.MomoGivenInfoResponse
import tw.net.galtedor.v10.login.domain.LoginRepository
import tw.net.galtedor.v10.login.domain.model.GivenAccount
import tw.net.galtedor.v10.login.domain.model.MomoGivenInfo

/**
 * 要「贈送資訊」的 api 之回呼.
 *
 * @param helper 對應使用的 [AESHelper]
 */
internal class MomoGivenInfoApiCallback(
    private val callback: LoginRepository.MomoGivenInfoCallback,
    private val helper: AESHelper
) : Callback<MomoGivenInfoResponse> {

    override fun onFailure(call: Call<MomoGivenInfoResponse>, t: Throwable) {
        L.e(t.message)

        callback.onFail()
    }

    override fun onResponse(
        call: Call<MomoGivenInfoResponse>,
        response: Response<MomoGivenInfoResponse>
    ) {
        L.p()

        val body: MomoGivenInfoResponse? = response.body()
        val elements: MomoGivenInfoResponse.Elements? = body?.elements

        if (response.isSuccessful && body != null && body.isSuccess && elements != null) {
            // redirectMomo is true only when isMoMoLogin equals exactly "1"; null or any other
            // value gives false.
            val redirectMomo = ("1" == elements.isMoMoLogin).apply {
                L.i(LoginRepositoryImpl.TAG, "redirect momo = $this")
            }

            // Missing string fields become empty strings, so the model passed to onSuccess holds
            // no nulls taken from the body.
            val loginUrl = (elements.loginURL ?: "")
            val redirectUrl = (elements.redirectURL ?: "")
            val loginMessage = (elements.loginMessage ?: "")

            val momoAccountList = mutableListOf<GivenAccount.MomoAccount>()
            // A null accountList gives an empty list rather than a failure. Accounts keep the
            // order in which the body lists them.
            elements.accountList?.forEach { account ->
                val ticket = (account.uid ?: "").apply {
                    L.i(LoginRepositoryImpl.TAG, "uid = $this")
                }
                val userId = account.userId ?: ""
                val userName = account.userName ?: ""

                // the password arrives encrypted and is decrypted here
                val pwd: String = if (!(account.pwd.isNullOrEmpty())) {
                    // The decrypted bytes are read as UTF-8. A null or empty pwd skips decryption
                    // and gives an empty string.
                    helper.decrypt(account.pwd).toString(Charsets.UTF_8)
                } else {
                    ""
                }

                momoAccountList.add(
                    GivenAccount.MomoAccount(ticket, userId, userName, pwd)
                )
            }

            callback.onSuccess(
                MomoGivenInfo(
                    redirectMomo,
                    loginUrl,
                    redirectUrl,
                    loginMessage,
                    momoAccountList
                )
            )
        } else {
            callback.onFail()
        }
    }
}
