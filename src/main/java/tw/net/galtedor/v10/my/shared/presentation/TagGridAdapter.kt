/*
 * Shows tag groups in a RecyclerView as a title row followed by rows of up to four tappable tags,
 * and tracks which tags are selected. setData replaces the flat gridItems list of GridTitle and
 * GridContent entries. Each position gets its own view type, so onCreateViewHolder picks a holder
 * by looking up the item at that index. Selection lives in the TagDetail objects themselves: a tap
 * calls toggleTag, which flips isSelected unless the limit is reached, and then the row is rebound
 * to recolor it.
 */
package tw.net.galtedor.v10.my.shared.presentation

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.TagGridContentItemBinding
import com.garlavio.ezpeerplus.v4.databinding.TagGridTitleItemBinding
import tw.net.galtedor.v10.my.shared.domain.TagDetail

class TagGridAdapter
    :RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // Upper bound on selected tags across all rows; deselecting an already selected tag is still
    // allowed at the limit.
    val maxSelectCount = 3

    // Only content rows are counted; title rows are dropped by filterIsInstance.
    fun countSelectedTags():Int {
        return gridItems.filterIsInstance<GridContent>().map{
            it.contents.filter { detail-> detail.isSelected }.count()
        }.sum()
    }

    // Returns true when nothing changed, so the click listener skips the redraw, and false after
    // flipping the tag's isSelected.
    fun toggleTag(index:Int, gridData: GridContent, view: View):Boolean {
        // Taps on an empty slot, in a row holding fewer than four tags, are ignored.
        if(index >= gridData.contents.size)
            return true

        // Example: with three tags selected, tapping an unselected one shows the limit toast and
        // changes nothing, while tapping one of the three falls through and clears it.
        if (countSelectedTags() >= maxSelectCount &&
            !isSelected(gridData.contents[index].tagId)) {
                Toast.makeText(view.context,
                    view.context.getString(R.string.get_tag_max_count),
                    Toast.LENGTH_SHORT).show()
            return true
        }

        gridData.contents[index].isSelected =
            !gridData.contents[index].isSelected
        return false
    }

    // Flattens all content rows into one list of the selected details, in grid order.
    fun getSelectedTag():List<TagDetail> = gridItems.filterIsInstance<GridContent>().flatMap {
        gridContent -> gridContent.contents }.filter {contents -> contents.isSelected }

    fun isSelected(id:String):Boolean{
        // 加 filter 很重要，如不加filter會將GridTitle也會當作GridContent
        // 進而引發強制轉型錯誤
        return gridItems.filterIsInstance<GridContent>().any {gridContent ->
            gridContent.contents.any {detail-> detail.isSelected &&
                    id == detail.tagId}
        }
    }

    class TagTitle(binding: TagGridTitleItemBinding):RecyclerView.ViewHolder(binding.root) {
        val title: TextView = binding.title
    }

    class TagContent(binding: TagGridContentItemBinding):RecyclerView.ViewHolder(binding.root) {
        val tag = arrayOf(binding.tag1, binding.tag2, binding.tag3, binding.tag4)
    }

    // Flat list backing the grid; its indices are both adapter positions and view types.
    var gridItems = ArrayList<GridObject>()

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The TagTitle cast holds because onCreateViewHolder built this holder from the item at
        // the same index.
        when (val obj = gridItems[position]) {
            is GridTitle -> (holder as TagTitle).title.text = "- ${obj.title} -"
            is GridContent -> {
                (holder as? TagContent)?.also{h->
                    obj.contents.withIndex().forEach { indexValue ->
                        h.tag[indexValue.index].text = "# ${indexValue.value.tagName}"
                        h.tag[indexValue.index].setTextColor(
                            Color.parseColor(
                                if (indexValue.value.isSelected) "#f2655c"
                                else "#5c5c5c"
                            )
                        )
                    }

                    // Listeners go on all four slots, even empty ones, because toggleTag ignores
                    // slots past the row's contents.
                    for (i in 0..3) {
                        h.tag[i].setOnClickListener { view ->
                            if (toggleTag(i, obj, view))
                                return@setOnClickListener

                            // Rebinds only this row so the tapped tag's color updates; position is
                            // the one captured when the row was bound.
                            notifyItemChanged(position)
                        }
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (gridItems[viewType]) {
            is GridTitle -> TagTitle(TagGridTitleItemBinding.inflate(inflater, parent, false))
            else -> TagContent(TagGridContentItemBinding.inflate(inflater, parent, false))
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Each position is its own view type, which lets onCreateViewHolder index gridItems with
        // viewType.
        return position
    }

    fun setData(gridObj: List<GridObject>) {
        // No notify call is made here, so the display refreshes only when a notify method is
        // called afterwards.
        gridItems.clear()
        gridItems.addAll(gridObj)
    }

    override fun getItemCount(): Int {
        return gridItems.size
    }

}
