/*
 * Fetches daily recommendation blocks from DailyRecommendRepository and publishes them as
 * LiveData, using the loading, message, API-limit and kick signals inherited from CmsViewModel.
 * The request runs in viewModelScope, so results are set on the main thread and the request stops
 * when the ViewModel is cleared.
 */
package tw.net.galtedor.podcast.presentation.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.garlavio.ezpeerplus.v4.R
import kotlinx.coroutines.launch
import tw.net.galtedor.core.network.NetworkUtil
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.general.domain.model.ContentBlock
import tw.net.galtedor.general.presentation.viewmodel.CmsViewModel
import tw.net.galtedor.podcast.domain.DailyRecommendRepository

class DailyRecommendViewModel(
    application: Application,
    private val repository: DailyRecommendRepository) : CmsViewModel(application, repository) {

    /**
     * Holds the last successful list, which also decides whether a reload shows the loading
     * indicator.
     */
    private val dailyRecommendData = MutableLiveData<List<ContentBlock>>()

    val dailyRecommend: LiveData<List<ContentBlock>>
        get() = dailyRecommendData

    init {
        L.d(
            "DailyRecommendViewModel",
            "DailyRecommendViewModel hash code = " + this.hashCode()
        )
    }

    fun loadDailyRecommend(){
        L.p()

        // Offline, no request starts and loading stays unchanged; only the network_not_available
        // message is sent.
        if (NetworkUtil.isNetworkAvailable(context)) {

            viewModelScope.launch {
                val cacheDailyRecommend = dailyRecommendData.value
                // Only show the loading indicator when nothing is cached yet
                if(cacheDailyRecommend == null) {
                    loading.value = true
                }
                val result = repository.getContent()

                if (result.isSuccess) {
                    // A success with a null contentList changes nothing, so the previous list
                    // stays.
                    result.contentList?.let {
                        dailyRecommendData.value = it
                        extractMixCardColor(result.mixCardImageMap)
                    }
                } else {
                    // Each failure raises one signal, checked in this order: API limiting,
                    // kickBefore, then a message that falls back to data_error_msg.
                    if (result.isApiLimiting) {
                        apiLimiting.value = Any()
                    } else if (result.isKickBefore) {
                        kickBefore.value = Any()
                    } else {
                        getMsg().value = result.showMessage ?: context.getString(R.string.data_error_msg)
                    }
                }
                // Runs after every completed request, so loading ends false even on a cached
                // refresh that never set it.
                loading.value = false
            }
        } else {
            getMsg().value = context.getString(R.string.network_not_available)
        }
    }

}
