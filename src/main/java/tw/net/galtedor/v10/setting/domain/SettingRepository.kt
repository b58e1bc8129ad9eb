/*
 * Declares the contract for changing an account's phone number, returning the server response as
 * an Rx Single.
 */
package tw.net.galtedor.v10.setting.domain

import io.reactivex.Single
import retrofit2.Response
import tw.net.galtedor.v10.setting.data.ChangeMsisdnResponse

interface SettingRepository {
    fun changeMSISDN(
        originalNumber: String?,
        newNumber: String
    ): Single<Response<ChangeMsisdnResponse>>
}
