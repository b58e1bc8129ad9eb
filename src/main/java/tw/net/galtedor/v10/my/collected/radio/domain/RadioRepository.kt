/*
 * Declares the three network calls for saved stations: upload a list, fetch the list and delete
 * given stations. Each result wraps a Retrofit Response in an Rx Single, so both the HTTP status
 * and the body's result code are available.
 */
package tw.net.galtedor.v10.my.collected.radio.domain

import io.reactivex.Single
import retrofit2.Response
import tw.net.galtedor.v10.my.collected.radio.data.GetMyRadiosResponse
import tw.net.galtedor.v10.my.collected.radio.data.UpdateMyRadioResponse
import tw.net.galtedor.v10.my.collected.radio.data.UploadMyRadiosResponse
import tw.net.galtedor.v10.`object`.Radio

interface RadioRepository {

    fun uploadMyRadios(radioList: List<Radio>?): Single<Response<UploadMyRadiosResponse>>

    fun getMyRadios(): Single<Response<GetMyRadiosResponse>>

    fun deleteMyRadios(radioList: List<Radio>): Single<Response<UpdateMyRadioResponse>>
}
