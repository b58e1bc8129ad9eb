/*
 * Fetches an article by id through UxApiService and exposes its result, a loading flag and error
 * messages as LiveData. A response that reports failure is turned into a BusinessLogicException
 * carrying a localized message, so it reaches onError instead of the consumer. Each getArticle
 * call returns its own LiveData, while the loading and message streams are shared by every call.
 * Subscriptions are collected so that dispose() can cancel requests still in flight.
 */
package tw.net.galtedor.article.data

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import tw.net.galtedor.article.data.model.ArticleResponse
import tw.net.galtedor.article.domain.ArticleRepository
import tw.net.galtedor.article.domain.model.ArticleContent
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.aac.SingleLiveEvent
import tw.net.galtedor.v10.api.RetrofitHelper
import tw.net.galtedor.v10.api.service.UxApiService
import tw.net.galtedor.v10.login.UserManager

class ArticleRepositoryImpl(private val context: Context, private val apiService: UxApiService) : ArticleRepository {
    private val disposables = CompositeDisposable()

    private val loading = MutableLiveData<Boolean>()
    private val messageEvent = SingleLiveEvent<String>()

    private fun getArticleObservable(id: String): Observable<ArticleResponse> {
        val user = UserManager.getUser()

        // The common parameters for the current user are extended with the user name, or an empty
        // string when it is null, and the article id.
        val paramsMap = RetrofitHelper.getUnRestfulCommonMap(user).apply {
            put("uname", user.username ?: "")
            put("articleid", id)
        }

        return apiService.getArticle(paramsMap)
            .doOnNext {
                val result = it.result
                val isSuccess = it.isSuccess

                L.i("result = $result , isSuccess = $isSuccess")

                // Result 2 and result 10 get their own strings, and any other code gets the
                // default message with the code appended, so result 7 shows "... (7)".
                if(!it.isSuccess) {
                    val showMessage = when(it.result) {
                        2 -> { context.getString(com.garlavio.ezpeerplus.v4.R.string.dataError) }
                        10 -> { context.getString(com.garlavio.ezpeerplus.v4.R.string.accountLoginAgainToast) }
                        else -> context.getString(com.garlavio.ezpeerplus.v4.R.string.api_default_error_message) + " (${it.result})"
                    }

                    throw ArticleRepository.BusinessLogicException(it.result, showMessage, it.description)
                }
            }
            .doOnSubscribe { loading.postValue(true) }
            .doFinally { loading.postValue(false) }
    }

    override fun getArticle(id: String): LiveData<ArticleContent> {
        L.i("id = $id")

        val data = MutableLiveData<ArticleContent>()

        // The request runs on the io scheduler, and results are delivered on the main thread,
        // where the consumer and messageEvent can set values directly.
        getArticleObservable(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    L.e(it)
                    if(it is ArticleRepository.BusinessLogicException) {
                        // If the exception carries no showMessage, the default message with the
                        // code appended is shown instead.
                        messageEvent.value = it.showMessage ?:
                                (context.getString(com.garlavio.ezpeerplus.v4.R.string.api_default_error_message) + " (${it.code})")
                    }
                    else {
                        messageEvent.value = context.getString(com.garlavio.ezpeerplus.v4.R.string.api_default_error_message)
                    }
                },
                onNext = ArticleContentConsumer(data)
            ).addTo(disposables)

        // The LiveData is returned empty and is filled only when the response arrives.
        return data
    }

    override val isLoading: LiveData<Boolean> get() = loading
    override val message: LiveData<String> get() = messageEvent

    /**
     * clear() disposes the current subscriptions but leaves the container usable, so later
     * getArticle calls still work.
     */
    override fun dispose() {
        disposables.clear()
    }
}
