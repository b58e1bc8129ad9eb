/*
 * Loads the overview content list for a category through the repository and exposes the list, the
 * category name and a coach mark event as LiveData. loadContent and reloadContent decide whether
 * to fetch. fetchContent skips the request when lastCategoryId and the held list show the data is
 * current. Otherwise it launches a coroutine that toggles loading, publishes the list, or routes
 * failures to the inherited message, API-limit and kick events.
 */
package tw.net.galtedor.overview.presentation

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.garlavio.commondata.SystemConfig
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.preferences.GarlavioPreferences
import kotlinx.coroutines.launch
import tw.net.galtedor.core.network.NetworkUtil
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.general.presentation.viewmodel.CmsViewModel
import tw.net.galtedor.overview.domain.OverviewRepository
import tw.net.galtedor.overview.domain.model.OverviewContent
import tw.net.galtedor.v10.aac.SingleLiveEvent
import tw.net.galtedor.v10.login.UserManager

class OverviewViewModel(
    application: Application,
    private val repository: OverviewRepository
) : CmsViewModel(application, repository) {
    private val contentListData = MutableLiveData<List<OverviewContent>>()

    val contentList: LiveData<List<OverviewContent>>
        get() = contentListData

    /**
     * Only loadContent sets this: true when it asks for a fetch, false when it keeps an existing
     * non-empty list; reloadContent leaves it unchanged.
     */
    var isScrollToTop: Boolean = false
        private set

    private val categoryNameData = MutableLiveData<String>()

    val categoryName: LiveData<String>
        get() = categoryNameData

    // Coach Mark
    private val coachMarkEvent = SingleLiveEvent<Any>()

    fun loadContent(categoryId: Int?) {
        L.d(TAG, "category id = $categoryId")

        // 登入類型 5 不載入資料
        if (5 == UserManager.getUser().loginType) {
            return
        }

        if (!NetworkUtil.isNetworkAvailable(context)) {
            getMsg().value = context.getString(R.string.network_not_available)
        } else {
            // With no category given, the stored preference category is fetched only when no list
            // is held yet or the held list is empty.
            if (categoryId == null) {
                // 判斷資料是否需要更新
                contentListData.value?.let {
                    if (it.isEmpty()) {
                        isScrollToTop = true
                        fetchContent(GarlavioPreferences.getInstance().overviewCategory.toString())
                    } else {
                        // 資料不需更新，不需捲動
                        isScrollToTop = false
                    }
                } ?: run {
                    isScrollToTop = true
                    fetchContent(GarlavioPreferences.getInstance().overviewCategory.toString())
                }
            } else {
                isScrollToTop = true
                fetchContent(categoryId.toString())
            }
        }
    }

    private fun loadCategoryName(id: String) {
        L.p()
        SystemConfig.getInstance().mainCategorySparseArray?.let {
            // The id must be a decimal integer string, or parseInt throws NumberFormatException; a
            // category missing from the array leaves the previous name in place.
            val categoryName = it[Integer.parseInt(id)]
            if (categoryName != null) {
                categoryNameData.postValue(categoryName)
            }
        }
    }

    private var lastCategoryId: String? = null

    fun fetchContent(categoryId: String, isReload: Boolean = false) {
        L.d(TAG, "lastCategoryId = $lastCategoryId, categoryId = $categoryId, reload = $isReload")

        // 判斷資料是否需要重新讀取
        if (!(contentListData.value.isNullOrEmpty() || categoryId != lastCategoryId || isReload)) {
            return
        }

        // This is stored before the request, so a failed fetch still counts as the last category
        // in the check above.
        lastCategoryId = categoryId

        viewModelScope.launch {
            loading.value = true

            // A null result skips all handling; only the loading flag is reset afterwards.
            repository.getContent(categoryId)?.let {
                if (it.isSuccess) {
                    // A success without a list keeps the old list but still loads the category
                    // name and fires the coach mark event.
                    it.contentList?.let { list ->
                        contentListData.value = list
                        extractMixCardColor(it.mixCardImageMap)
                    }

                    loadCategoryName(categoryId)

                    // Coach Mark
                    coachMarkEvent.setValue(Any())
                } else {
                    if (it.isApiLimiting) {
                        apiLimiting.setValue(Any())
                    } else if (it.isKickBefore) {
                        kickBefore.setValue(Any())
                    } else {
                        // 顯示錯誤訊息
                        getMsg().value = it.showMessage ?: context.getString(R.string.data_error_msg)
                    }
                }
            }

            loading.value = false
        }
    }

    fun reloadContent() {
        L.p()

        // 登入類型 5 只移除單一橫幅，不重新載入資料
        if (5 == UserManager.getUser().loginType) {
            // -2 is SINGLE_BANNER_TYPE; the filtered copy drops single banners and is republished
            // as a new list.
            contentListData.value?.filter { -2 != it.type }?.let {
                contentListData.value = it
            }
        } else {
            fetchContent(GarlavioPreferences.getInstance().overviewCategory.toString(), true)
        }
    }

    fun checkCoachMark(): LiveData<Any> {
        return coachMarkEvent
    }

    companion object {
        private val TAG = OverviewViewModel::class.java.simpleName
    }

    init {
        L.d(TAG, "OverviewViewModel hash code = ${hashCode()}")
    }
}
