/*
 * Loads the lossless list once and keeps it in LiveData, with a separate one-shot event for toast
 * messages. The fetch runs in viewModelScope, on the main dispatcher, so LiveData values are set
 * directly, and the loading flag is raised around the call. Without a network connection, no
 * request is made and a toast is shown instead.
 */
package tw.net.galtedor.lossless.presentation

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.garlavio.ezpeerplus.v4.R
import kotlinx.coroutines.launch
import tw.net.galtedor.core.network.NetworkUtil
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.lossless.domain.LosslessRepository
import tw.net.galtedor.lossless.domain.model.LosslessContent
import tw.net.galtedor.v10.aac.BaseViewModel
import tw.net.galtedor.v10.aac.SingleLiveEvent

class LosslessViewModel(application: Application, private val repository: LosslessRepository) : BaseViewModel(application) {

    private val losslessList = MutableLiveData<List<LosslessContent>>()
    private val toastEvent = SingleLiveEvent<String>()

    val data: LiveData<List<LosslessContent>>
        get() = losslessList

    val toast: LiveData<String>
        get() = toastEvent

    fun loadData() {
        L.p()
        // A list that is already loaded and not empty skips the whole call, so repeated calls do
        // not reload it.
        if (losslessList.value == null || losslessList.value.isNullOrEmpty()) {
            if (NetworkUtil.isNetworkAvailable(context)) {
                viewModelScope.launch {
                    loading.value = true
                    val result = repository.getLossLessMusic()
                    // An empty result leaves any earlier list unchanged and shows a toast only
                    // when the server sent a message.
                    if (result.list.isEmpty()) {
                        if (!result.showMessage.isNullOrEmpty())
                            toastEvent.value = result.showMessage!!
                    } else {
                        losslessList.value = result.list
                    }
                    loading.value = false
                }
            } else {
                toastEvent.value = context.getString(R.string.networkNotAvailable)
            }
        }
    }
}
