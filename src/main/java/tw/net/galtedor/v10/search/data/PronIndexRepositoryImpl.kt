/*
 * Fetches pronunciation index lists through GetPronApi and exposes each result as a new LiveData.
 * Each getter starts one API request every time it is read. It returns an empty LiveData at once,
 * and the callback fills that LiveData later. The Chinese and English getters also set the shared
 * isLoading flag to true, then set it to false when the list arrives. The combined list leaves
 * isLoading alone.
 */
package tw.net.galtedor.v10.search.data

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.search.data.api.GetPronApi
import tw.net.galtedor.v10.search.define.PronType
import tw.net.galtedor.v10.search.domain.PronIndexRepository
import tw.net.galtedor.v10.search.domain.model.PronIndex

/**
 * 取得拼音索引資料
 */
class PronIndexRepositoryImpl(private val context: Context) : PronIndexRepository {
    override val isLoading = MutableLiveData<Boolean>()

    /**
     * Every read starts a new request and returns a different LiveData, so a caller that reads the
     * property twice gets two independent results.
     */
    override val chinesePronIndexes: LiveData<ArrayList<PronIndex>>
        get() {
            L.i(LOG_TAG, "")
            // Setting value directly means this getter must be read on the main thread.
            isLoading.value = true
            val chinese = MutableLiveData<ArrayList<PronIndex>>()

            // 使用API搜尋中文拼音索引
            GetPronApi(context).execute(PronType.CHINESE, object : GetPronApi.Callback {
                override fun onFinish(list: ArrayList<PronIndex>) {
                    L.i(LOG_TAG, "list size = ${list.size}")
                    isLoading.value = false
                    // Observers of this LiveData receive the list only here, after the request
                    // finishes. Until then its value stays null.
                    chinese.value = list
                }
            })
            return chinese
        }

    override val englishPronIndexes: LiveData<ArrayList<PronIndex>>
        get() {
            L.i(LOG_TAG, "")
            isLoading.value = true
            val english = MutableLiveData<ArrayList<PronIndex>>()

            // 使用API搜尋英文拼音索引
            GetPronApi(context).execute(PronType.ENGLISH, object : GetPronApi.Callback {
                override fun onFinish(list: ArrayList<PronIndex>) {
                    L.i(LOG_TAG, "list size = ${list.size}")
                    isLoading.value = false
                    english.value = list
                }
            })
            return english
        }

    override val pronIndexes: LiveData<ArrayList<PronIndex>>
        get() {
            L.i(LOG_TAG, "")
            val all = MutableLiveData<ArrayList<PronIndex>>()

            // 使用API搜尋拼音索引
            GetPronApi(context).execute(PronType.ALL, object : GetPronApi.Callback {
                override fun onFinish(list: ArrayList<PronIndex>) {
                    L.i(LOG_TAG, "list size = ${list.size}")
                    all.value = list
                }
            })
            return all
        }

    companion object {
        private val LOG_TAG = PronIndexRepositoryImpl::class.java.simpleName
    }
}
