/*
 * Holds leaderboard screen state that outlives view recreation: saved scroll states per key for
 * featured and annual boards, category ids by key, and the current tab index.
 */
package tw.net.galtedor.leaderboard.presentation.viewmodel

import android.os.Parcelable
import android.util.SparseArray
import androidx.lifecycle.ViewModel

class LeaderBoardViewModel : ViewModel() {
    /**
     * 用於保存 榜單推薦進度
     */
    val featuredBoardScrollStateMap: MutableMap<String, SparseArray<Parcelable>> = mutableMapOf()

    /**
     * 用於儲存 年度榜單 滑動進度
     */
    val annualBoardScrollStateMap: MutableMap<String, SparseArray<Parcelable>> = mutableMapOf()

    /**
     * 用於保存 排行榜分類ID
     */
    val categoryIdMap = mutableMapOf<String, String>()

    /**
     * 當前tab位置
     */
    var currentTabIndex = 0

    /**
     *清除資料
     */
    fun clear() {
        // currentTabIndex is not reset here.
        featuredBoardScrollStateMap.clear()
        annualBoardScrollStateMap.clear()
        categoryIdMap.clear()
    }

    /**
     * 初始化 scrollState status(依key)
     */
    fun initBoardScrollState(key: String) {
        // Only missing keys get a fresh SparseArray, so scroll state already saved for a key
        // survives repeated calls.
        if (!featuredBoardScrollStateMap.containsKey(key)) {
            featuredBoardScrollStateMap[key] = SparseArray()
        }
        if (!annualBoardScrollStateMap.containsKey(key)) {
            annualBoardScrollStateMap[key] = SparseArray()
        }
    }
}
