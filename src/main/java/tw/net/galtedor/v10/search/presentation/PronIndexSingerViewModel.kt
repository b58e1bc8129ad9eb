/*
 * Holds the singer list for a screen as LiveData and fills it through GetSingersUseCase. The first
 * getSingers call creates the LiveData and starts loadData, and later calls return the same
 * object. The loading flag turns true when each load starts. It turns false when a list arrives or
 * the use case reports the end.
 */
package tw.net.galtedor.v10.search.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.`object`.Singer
import tw.net.galtedor.v10.search.domain.usecase.GetSingersUseCase

class PronIndexSingerViewModel(private val useCase: GetSingersUseCase) : ViewModel() {
    private lateinit var singers: MutableLiveData<ArrayList<Singer>>
    private val loading = MutableLiveData<Boolean>()
    fun getSingers(): LiveData<ArrayList<Singer>> {
        // This guard means the load runs once per ViewModel; a reload needs a direct loadData
        // call. singers must already exist by then, because onListUpdate writes to it.
        if (!::singers.isInitialized) {
            singers = MutableLiveData()
            loadData()
        }
        return singers
    }

    fun loadData() {
        L.p()
        // Setting value needs the main thread, so loadData and the callbacks below must run there.
        loading.value = true
        useCase.loadSingers(object : GetSingersUseCase.Callback {
            override fun onListUpdate(list: ArrayList<Singer>) {
                L.d(TAG, "list size = ${list.size}")
                singers.value = list
                loading.value = false
            }

            override fun onListEnd() {
                L.p()
                loading.value = false
            }
        })
    }

    override fun onCleared() {
        super.onCleared()
        L.p()
    }

    val isLoading: LiveData<Boolean>
        get() = loading

    companion object {
        private val TAG = PronIndexSingerViewModel::class.java.simpleName
    }
}
