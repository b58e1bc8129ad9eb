/*
 * Holds the award list call, exposing it as an RxJava Observable instead of through doRequest,
 * which does nothing. A response that is not successful makes the stream fail with
 * BusinessLogicException. The inherited isLoading is switched on at subscription and off when the
 * stream ends.
 */
package tw.net.galtedor.member.data

import io.reactivex.Observable

import tw.net.galtedor.core.utils.L
import tw.net.galtedor.member.data.model.AwardListResponse
import tw.net.galtedor.member.domain.AbstractApiRepository
import tw.net.galtedor.member.domain.ApiRepository
import tw.net.galtedor.member.domain.model.AwardItem
import tw.net.galtedor.v10.api.RetrofitHelper
import tw.net.galtedor.v10.api.service.UxApiService
import tw.net.galtedor.v10.login.UserManager

/**
 * 中獎清單資料存取層
 * 封裝 API 呼叫，處理錯誤及 loading 狀態
 */
open class AwardRepository(
    private val uxApiService: UxApiService
) : AbstractApiRepository<List<AwardItem>>() {

    override fun doRequest() {}

    /**
     * Each call builds a new Observable. Nothing is sent until it is subscribed.
     */
    fun getAwardListObservable(): Observable<AwardListResponse> {
            L.p()
            val user = UserManager.getUser()
            val userId = user.userID ?: ""
            // A missing user id is sent as an empty string.
            return uxApiService.getAwardList(userId, RetrofitHelper.getCommonMap())
                .doOnNext { response ->
                    val result = response.result
                    val description = response.getDescription()
                    L.d("result = $result , description = $description")

                    if (!response.isSuccess()) {
                        // The code becomes null when it is not an integer string, such as when it
                        // is missing.
                        val code = response.result?.code?.toIntOrNull()
                        val showMessage = response.result?.showMessage

                        // Throwing inside doOnNext turns the item into an onError for subscribers.
                        throw ApiRepository.BusinessLogicException(code, showMessage, response.getDescription())
                    }
                }
                .doOnSubscribe { isLoading.postValue(true) }
                .doFinally { isLoading.postValue(false) }
        }
}
