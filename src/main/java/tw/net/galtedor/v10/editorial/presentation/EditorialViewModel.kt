/*
 * Holds the state of an editorial article-type screen and loads its list of ArticleType items.
 * Callers copy the category id, type id, type id list and article list out of Bundles through the
 * set methods, then call loadArticleType. That call either republishes the bundled articles or
 * fetches from the repository on an IO coroutine. Results go to dataItems, while isLoading and
 * error are one-shot events.
 */
package tw.net.galtedor.v10.editorial.presentation

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.aac.Resource
import tw.net.galtedor.v10.aac.SingleLiveEvent
import tw.net.galtedor.v10.editorial.domain.EditorialRepository
import tw.net.galtedor.v10.editorial.domain.model.ArticleAbstract
import tw.net.galtedor.v10.editorial.domain.model.ArticleType

class EditorialViewModel(private val repository: EditorialRepository) : ViewModel() {

    private val loading = SingleLiveEvent<Boolean>()
    val isLoading: LiveData<Boolean> get() = loading
    private val errorMessage = SingleLiveEvent<String>()
    val error: LiveData<String> get() = errorMessage
    private val articleTypes = MutableLiveData<List<ArticleType>>()
    val dataItems: LiveData<List<ArticleType>> get() = articleTypes
    /**
     * Remembered item position per type id; setPosition stores it under the current typeId, so
     * each type keeps its own entry.
     */
    val position: MutableMap<Int, Int> = mutableMapOf()
    /**
     * The defaults 999 here and 2 for typeId match the fallbacks used by setCateId and setTypeId
     * when the Bundle lacks the key.
     */
    var cateId = 999
        private set
    var typeId = 2
    var typeIdList: ArrayList<Int>? = null
        private set
    var articleList: ArrayList<ArticleAbstract>? = null
        private set
    private var abstractItems: List<ArticleType.AbstractItem>? = null

    /**
     * Copies id, title, description, pic and song count from each bundled article; stays null when
     * no article list was set.
     */
    private fun buildAbstractItems() {
        abstractItems = articleList?.map { ArticleType.AbstractItem(it.id, it.title, it.description, it.pic, it.songNumber) }
    }

    private var job: Job = Job()

    fun loadArticleType() {
        L.d(TAG, "type id = $typeId")
        buildAbstractItems()
        // A negative typeId skips the fetch: the bundled articles, or an empty list if none were
        // set, are published at once on the calling thread.
        if (typeId < 0) {
            loading.value = true
            articleTypes.value = abstractItems ?: listOf()
            loading.value = false
        } else {
            //取消舊的 job
            job.cancel()

            // Cancelling first and checking after the fetch keeps a superseded request from
            // posting its data or error over a newer one.
            job = viewModelScope.launch(Dispatchers.IO) {
                loading.postValue(true)
                val resource = repository.getArticleType(cateId, typeId)
                //檢查 job 是否已取消
                ensureActive()
                when (resource.status) {
                    Resource.Status.LOADING -> loading.postValue(true)
                    Resource.Status.SUCCESS -> {
                        L.d(TAG, "vm isLoading = ${isLoading.value}")
                        // A SUCCESS with null data leaves dataItems unchanged but still clears
                        // loading.
                        resource.data?.let { articleTypes.postValue(it) }
                        L.d(TAG, "vm data size = ${dataItems.value?.size}")
                        loading.postValue(false)
                    }
                    Resource.Status.ERROR -> {
                        loading.postValue(false)
                        errorMessage.postValue(resource.message!!)
                    }

                }
            }
        }
    }

    override fun onCleared() {
        L.i(TAG, "viewModel cleared")
        super.onCleared()
        job.cancel()
    }

    fun setArticleList(bundle: Bundle) {
        // A missing "articles" key leaves articleList null, so a negative-typeId load then
        // publishes an empty list.
        articleList = bundle.getParcelableArrayList("articles")
    }

    fun setCateId(bundle: Bundle) {
        cateId = bundle.getInt("categoryId", 999)
    }

    fun setPosition(itemPosition: Int) {
        position[typeId] = itemPosition
    }

    fun setTypeId(bundle: Bundle) {
        typeId = bundle.getInt("typeId", 2)
    }

    fun setTypeIdList(bundle: Bundle) {
        typeIdList = bundle.getIntegerArrayList("typeIdList")
    }

    fun clearTypeCache() {
        repository.clearTypeCache()
    }

    companion object {
        private val TAG: String = EditorialViewModel::class.java.simpleName
    }
}
