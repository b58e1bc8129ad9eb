/*
 * Runs a grouped search over nine result types and flattens the grouped results into one BestMatch
 * list for display. The base class takes searchTypes and pageSize and passes the per-type results
 * to transform.
 */
package tw.net.galtedor.v10.search.domain.usecase

import android.content.Context
import tw.net.galtedor.v10.search.domain.model.BestMatch
import tw.net.galtedor.v10.search.domain.usecase.common.MultiSearchUseCase

class MyMusicSearchUseCase(cnt: Context) : MultiSearchUseCase<BestMatch>(cnt) {
    /**
     * Builds a new list on every read; these are the type numbers transform switches on.
     */
    override val searchTypes: ArrayList<Int> get() = arrayListOf(0, 1, 2, 3, 4, 5, 6, 7, 8)

    // Each non-empty group gets a header entry (type 1) followed by its items.
    override fun transform(input: ArrayList<Pair<Int, ArrayList<Any>>>): Collection<BestMatch> {
        val list = ArrayList<BestMatch>()
        // Output order follows the input order of the groups. Any type outside 0 to 8 matches no
        // branch and is dropped without a header.
        input.forEach { result ->
            val type = result.first
            val data = result.second
            if (data.isNotEmpty()) {
                // Each item's display type is its search type plus 3, from 3 for type 0 up to 11
                // for type 8. Example: type 2 with five items gives one header BestMatch(1, label)
                // and then five BestMatch(5, item).
                when (type) {
                    0 -> {
                        list.add(BestMatch(1, "藝人"))
                        data.forEach { list.add(BestMatch(3, it)) }
                    }
                    1 -> {
                        list.add(BestMatch(1, "歌曲"))
                        data.forEach { list.add(BestMatch(4, it)) }
                    }
                    2 -> {
                        list.add(BestMatch(1, "專輯"))
                        data.forEach { list.add(BestMatch(5, it)) }
                    }
                    3 -> {
                        list.add(BestMatch(1, "歌單"))
                        data.forEach { list.add(BestMatch(6, it)) }
                    }
                    4 -> {
                        list.add(BestMatch(1, "歌詞"))
                        data.forEach { list.add(BestMatch(7, it)) }
                    }
                    5 -> {
                        list.add(BestMatch(1, "文章"))
                        data.forEach { list.add(BestMatch(8, it)) }
                    }
                    6 -> {
                        list.add(BestMatch(1, "Podcast 作者"))
                        data.forEach { list.add(BestMatch(9, it)) }
                    }
                    7 -> {
                        list.add(BestMatch(1, "Podcast 單集"))
                        data.forEach { list.add(BestMatch(10, it)) }
                    }
                    8 -> {
                        list.add(BestMatch(1, "Podcast 節目"))
                        data.forEach { list.add(BestMatch(11, it)) }
                    }
                }
            }
        }
        return list
    }

    /**
     * Evaluated on each read and always 4.
     */
    override val pageSize: Int get() = 4
}
