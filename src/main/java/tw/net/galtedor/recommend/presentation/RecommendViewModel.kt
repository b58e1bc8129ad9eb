/*
 * Fetches the recommend content list through RecommendRepository and exposes it as LiveData.
 * loadContent skips the fetch when data is cached or the network is down. Otherwise it runs the
 * fetch in viewModelScope and sends the result either to the content list or to the loading,
 * API-limit, kicked-before or message signals that this class uses but does not declare.
 */
package tw.net.galtedor.recommend.presentation

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.garlavio.ezpeerplus.v4.R
import kotlinx.coroutines.launch
import tw.net.galtedor.core.network.NetworkUtil
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.general.presentation.viewmodel.CmsViewModel
import tw.net.galtedor.recommend.domain.RecommendRepository
import tw.net.galtedor.recommend.domain.model.RecommendContent

class RecommendViewModel(application: Application, repository: RecommendRepository) : CmsViewModel(application, repository) {

    private val recommendRepository = repository

    /**
     * Null until the first successful load; loadContent treats any non-null value, even an empty
     * list, as already loaded.
     */
    private val contentLiveData = MutableLiveData<List<RecommendContent>>()


    fun loadContent(reload: Boolean = false) {
        L.p()
        if (contentLiveData.value != null && !reload) {
            L.d("have data already")
            return
        }

        // Offline requests stop here before the coroutine starts, so loading is never set to true
        // for them.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            getMsg().value = context.getString(R.string.network_not_available)
            return
        }

        viewModelScope.launch {
            loading.value = true
            val re: RecommendRepository.GetContentResult = recommendRepository.getContent()

            if (re.isSuccess) {
                // A success with a null contentList keeps the previous list and skips
                // extractMixCardColor.
                re.contentList?.let { list ->
                    contentLiveData.value = list
                    extractMixCardColor(re.mixCardImageMap)
                }

            } else if (re.isApiLimiting) {
                apiLimiting.value = Any()
            } else if (re.isKickBefore) {
                kickBefore.value = Any()
            } else {
                // Uses the generic data error text when the result carries no message.
                getMsg().value = re.showMessage ?: context.getString(R.string.data_error_msg)
            }

            loading.value = false
        }
    }

    fun getContentList(): LiveData<List<RecommendContent>> {
        return contentLiveData
    }
}
