/*
 * Shows one RecyclerView list for picking recommended singers: a greeting header, an optional
 * strip of already chosen singers, a search box, then rows of up to three singers or a single
 * no-result item. setData rebuilds the content list in that fixed order, and getItemViewType
 * passes each item's type code to onCreateViewHolder and onBindViewHolder. The selected list
 * passed in is shared and changed in place: tapping a singer toggles it, adds or removes it,
 * reports the list to the listener, and inserts or removes the selected strip at index 1. The
 * showTitle, keyRecovered and emptyMessageShown flags carry state across the full rebinds that
 * notifyDataSetChanged triggers.
 */
package tw.net.galtedor.recommend.presentation.ui.adapter

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.AdapterRecommendSearchNoResultBinding
import com.garlavio.ezpeerplus.v4.databinding.AdapterRecommendSearchResultHeaderInfoBinding
import com.garlavio.ezpeerplus.v4.databinding.AdapterRecommendSearchResultHeaderSearchBinding
import com.garlavio.ezpeerplus.v4.databinding.AdapterRecommendSearchResultHeaderSelectedItemBinding
import com.garlavio.ezpeerplus.v4.databinding.AdapterRecommendSearchResultHeaderSingerRowBinding
import com.google.android.material.imageview.ShapeableImageView
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.imageloader.load
import tw.net.galtedor.recommend.domain.model.RecommendSearchResultContent
import tw.net.galtedor.recommend.domain.model.RecommendSearchResultContent.HeaderContent
import tw.net.galtedor.recommend.domain.model.RecommendSearchResultContent.NoResult
import tw.net.galtedor.recommend.domain.model.RecommendSearchResultContent.SearchContent
import tw.net.galtedor.recommend.domain.model.RecommendSearchResultContent.SelectedItemContent
import tw.net.galtedor.recommend.domain.model.RecommendSearchResultContent.SingerRowContent
import tw.net.galtedor.recommend.domain.model.RecommendSinger
import tw.net.galtedor.recommend.presentation.ui.listener.OnRecommendSingerListener

/**
 * selectedItemList is owned by the caller and changed here in place, and the same instance is
 * handed back through onSingerDataChanged, so the caller sees every toggle.
 */
class RecommendSearchResultAdapter(
    val onRecommendSingerListener: OnRecommendSingerListener,
    private val selectedItemList: ArrayList<RecommendSinger>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * setData builds this as the header, then a SelectedItemContent only when something is chosen,
     * then the search item, then singer rows or one NoResult. refreshSelectedItemRow depends on
     * the strip sitting at index 1.
     */
    private val contents = arrayListOf<RecommendSearchResultContent>()
    /**
     * One-shot flag set by recoverySearchKey and cleared by the next search box bind, so the
     * restored text is applied once and later rebinds do not overwrite what the user typed.
     */
    private var keyRecovered = false
    private var searchKey = ""
    /**
     * Starts true and turns false on the first query text change. From then on, the header title
     * is no longer rewritten and each search box bind asks for focus again.
     */
    private var showTitle = true
    private var emptyMessageShown = false

    /**
     * Only the NoResult item reads this flag. The full refresh makes its holder rebind and pick up
     * the new value.
     */
    fun isShowEmptyMessage(isShowMsg: Boolean) {
        emptyMessageShown = isShowMsg
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // View types: 0 header info, 1 selected items, 2 search box, 3 singer row, 4 no result
        return when (viewType) {
            0 -> {
                val binding =
                    AdapterRecommendSearchResultHeaderInfoBinding.inflate(
                        layoutInflater,
                        parent,
                        false
                    )
                HeaderInfoViewHolder(binding)
            }

            2 -> {
                val binding =
                    AdapterRecommendSearchResultHeaderSearchBinding.inflate(
                        layoutInflater,
                        parent,
                        false
                    )
                SearchViewHolder(binding)
            }

            1 -> {
                val binding =
                    AdapterRecommendSearchResultHeaderSelectedItemBinding.inflate(
                        layoutInflater,
                        parent,
                        false
                    )
                SelectedItemViewHolder(binding)
            }

            3 -> {
                val binding =
                    AdapterRecommendSearchResultHeaderSingerRowBinding.inflate(
                        layoutInflater,
                        parent,
                        false
                    )
                SingerRowViewHolder(binding)
            }

            4 -> {
                val binding =
                    AdapterRecommendSearchNoResultBinding.inflate(layoutInflater, parent, false)
                NoResultViewHolder(binding)
            }

            else -> PlaceholderViewHolder(View(parent.context))
        }
    }

    /**
     * The casts assume each content's type code matches its class; for example, type 3 must be a
     * SingerRowContent. Placeholder holders for other types get no bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            0 -> (holder as HeaderInfoViewHolder).bind(contents[position] as RecommendSearchResultContent.HeaderContent)
            1 -> (holder as SelectedItemViewHolder).bind()
            2 -> (holder as SearchViewHolder).bind()
            3 -> (holder as SingerRowViewHolder).bind(contents[position] as RecommendSearchResultContent.SingerRowContent)
            4 -> (holder as NoResultViewHolder).bind()
        }
    }

    override fun getItemCount(): Int = contents.size

    override fun getItemViewType(position: Int): Int = contents[position].type

    /**
     * Must be called before the search box is next bound, for example before setData, for the key
     * to appear in the box.
     */
    fun recoverySearchKey(searchKey: String) {
        keyRecovered = true
        this.searchKey = searchKey
    }

    /**
     * Replaces every item, so the header nickname resets to empty and setInfo must be called
     * afterwards. Example: two selected singers and an empty dataList give header, strip, search
     * and NoResult, four items in all.
     */
    fun setData(dataList: List<RecommendSearchResultContent.SingerRowContent>) {
        contents.clear()
        contents.add(HeaderContent(""))
        if (selectedItemList.isNotEmpty()) contents.add(SelectedItemContent())
        contents.add(SearchContent())
        if (dataList.isEmpty()) {
            L.p()
            contents.add(NoResult())
        } else {
            L.p()
            dataList.forEach { contents.add(it) }
        }
        notifyDataSetChanged()
    }

    /**
     * The nickname is kept only in the header content at index 0. If there are no contents yet,
     * the value is not stored anywhere.
     */
    fun setInfo(nickName: String) {
        if (contents.isNotEmpty()) {
            (contents[0] as HeaderContent).nickname = nickName
        }
        notifyDataSetChanged()
    }

    inner class HeaderInfoViewHolder(private val binding: AdapterRecommendSearchResultHeaderInfoBinding) :
        RecyclerView.ViewHolder(binding.root) {
        @SuppressLint("SetTextI18n", "CheckResult")
        fun bind(content: HeaderContent) {
            // Once showTitle is false, the title view keeps whatever text it already shows.
            if (showTitle) {
                binding.title.text =
                    "Hi ${content.nickname},\n為了打造專屬於你的音樂推薦"
            }
            // The count line is recomputed on every bind, so the full refresh after a tap keeps it
            // in step with the size of the shared list.
            if (selectedItemList.isEmpty()) {
                binding.count.text = "選擇你喜歡的藝人，越選越懂你。"
            } else {
                binding.count.text = "已選擇 ${selectedItemList.size} 位"
            }

        }
    }

    inner class SelectedItemViewHolder(private val binding: AdapterRecommendSearchResultHeaderSelectedItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        @SuppressLint("SetTextI18n", "CheckResult")
        fun bind() {
            // A new layout manager and SelectedItemAdapter are made on each bind, so every full
            // refresh rebuilds the strip from the current shared list.
            val layoutManager = LinearLayoutManager(itemView.context)
            layoutManager.orientation = LinearLayoutManager.HORIZONTAL
            binding.recyclerView.layoutManager = layoutManager
            val adapter = SelectedItemAdapter()
            binding.recyclerView.adapter = adapter
            adapter.setData(selectedItemList)
            binding.detailBtn.setOnClickListener { onRecommendSingerListener.onGoSingerDetail() }
        }
    }

    inner class SearchViewHolder(private val binding: AdapterRecommendSearchResultHeaderSearchBinding) :
        RecyclerView.ViewHolder(binding.root) {
        @SuppressLint("SetTextI18n", "CheckResult")
        fun bind() {
            // After typing has started, each full refresh rebinds this holder, so focus is
            // requested again to keep input on the search box.
            if (!showTitle) {
                binding.searchView.requestFocusFromTouch()
                showTitle = false
            }
            if (keyRecovered) {
                keyRecovered = false
                // Passing false puts the text in the box without submitting it.
                binding.searchView.setQuery(searchKey, false)
            }
            // The listener is replaced on each bind so that it always refers to this holder's
            // binding.
            binding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String?): Boolean {
                    onRecommendSingerListener.onQueryTextSubmit(query)
                    return true
                }

                // Every text change forwards the text, requests focus and switches off the title,
                // so the refreshes that follow keep the search box focused.
                override fun onQueryTextChange(newText: String?): Boolean {
                    onRecommendSingerListener.onQueryTextChange(newText)
                    binding.searchView.requestFocusFromTouch()
                    showTitle = false
                    return true
                }
            })
        }
    }

    inner class SingerRowViewHolder(private val binding: AdapterRecommendSearchResultHeaderSingerRowBinding) :
        RecyclerView.ViewHolder(binding.root) {
        @SuppressLint("SetTextI18n", "CheckResult")
        fun bind(content: SingerRowContent) {
            val list = content.singerRow
            // Holders are recycled, so all three slots are hidden first; a row with one singer
            // leaves the second and third slots hidden.
            hideSlot(binding, 0)
            hideSlot(binding, 1)
            hideSlot(binding, 2)
            list.forEachIndexed { index, singer ->
                when (index) {
                    0 -> {
                        showSlot(binding, 0)
                        binding.picture1.applySelectionStyle(binding.name1, singer)
                        binding.picture1.setOnClickListener {
                            // The flag is flipped on the shared singer object before
                            // updateSelection so that the add or remove follows the new state. The
                            // strip refresh runs last so it sees the updated list size.
                            singer.isSelected = !singer.isSelected
                            updateSelection(singer)
                            binding.picture1.applySelectionStyle(binding.name1, singer)
                            refreshSelectedItemRow()
                        }
                        binding.name1.text = singer.name
                        binding.picture1.load(singer.picPath, R.drawable.off_line_singer)
                    }

                    1 -> {
                        showSlot(binding, 1)
                        binding.picture2.applySelectionStyle(binding.name2, singer)
                        binding.picture2.setOnClickListener {
                            singer.isSelected = !singer.isSelected
                            updateSelection(singer)
                            binding.picture2.applySelectionStyle(binding.name2, singer)
                            refreshSelectedItemRow()
                        }
                        binding.name2.text = singer.name
                        binding.picture2.load(singer.picPath, R.drawable.off_line_singer)
                    }

                    else -> {
                        showSlot(binding, 2)
                        binding.picture3.applySelectionStyle(binding.name3, singer)
                        binding.picture3.setOnClickListener {
                            singer.isSelected = !singer.isSelected
                            updateSelection(singer)
                            binding.picture3.applySelectionStyle(binding.name3, singer)
                            refreshSelectedItemRow()
                        }
                        binding.name3.text = singer.name
                        binding.picture3.load(singer.picPath, R.drawable.off_line_singer)
                    }
                }
            }
        }

        /**
         * remove relies on RecommendSinger equality. The listener receives the same list instance
         * held by this adapter.
         */
        private fun updateSelection(singer: RecommendSinger) {
            if (singer.isSelected) {
                selectedItemList.add(singer)
            } else {
                selectedItemList.remove(singer)
            }
            onRecommendSingerListener.onSingerDataChanged(selectedItemList)
        }

        /**
         * A selected singer gets a peach red bold name and a 10f stroke; otherwise the name is
         * gray normal text and the stroke is gray at 5f.
         */
        private fun ShapeableImageView.applySelectionStyle(name: TextView, singer: RecommendSinger) {
            if (singer.isSelected) {
                name.setTextColor(ContextCompat.getColor(context, R.color.peach_red))
                name.setTypeface(null, Typeface.BOLD)
                strokeColor = ContextCompat.getColorStateList(context, R.color.peach_red)
                strokeWidth = 10f
            } else {
                name.setTextColor(ContextCompat.getColor(context, R.color.gray_282828))
                name.setTypeface(null, Typeface.NORMAL)
                strokeColor = ContextCompat.getColorStateList(context, R.color.gray_d9d9d9)
                strokeWidth = 5f
            }
        }

        /**
         * Example: deselecting the last singer empties the list, so the strip at index 1 is
         * removed and the header count text changes back on rebind. Selecting the first singer
         * inserts the strip at index 1, right after the header.
         */
        private fun refreshSelectedItemRow() {
            val oldItem = contents.filter { it.type == 1 }
            if (selectedItemList.isEmpty()) {
                if (oldItem.isNotEmpty()) contents.removeAt(1)
            } else {
                if (oldItem.isEmpty()) contents.add(1, SelectedItemContent())
            }
            notifyDataSetChanged()
        }

        /**
         * Any index other than 0 or 1 targets the third slot; showSlot follows the same rule.
         */
        private fun hideSlot(
            binding: AdapterRecommendSearchResultHeaderSingerRowBinding,
            index: Int
        ) {
            when (index) {
                0 -> {
                    binding.picture1.isVisible = false
                    binding.name1.isVisible = false
                }

                1 -> {
                    binding.picture2.isVisible = false
                    binding.name2.isVisible = false
                }

                else -> {
                    binding.picture3.isVisible = false
                    binding.name3.isVisible = false
                }
            }
        }

        private fun showSlot(
            binding: AdapterRecommendSearchResultHeaderSingerRowBinding,
            index: Int
        ) {
            when (index) {
                0 -> {
                    binding.picture1.isVisible = true
                    binding.name1.isVisible = true
                }

                1 -> {
                    binding.picture2.isVisible = true
                    binding.name2.isVisible = true
                }

                else -> {
                    binding.picture3.isVisible = true
                    binding.name3.isVisible = true
                }
            }
        }
    }

    inner class NoResultViewHolder(private val binding: AdapterRecommendSearchNoResultBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind() {
            // Visibility is set both ways because this holder may be rebound after the flag
            // changes.
            if (emptyMessageShown) binding.emptyMsg.isVisible = true
            else binding.emptyMsg.isVisible = false
        }
    }

    /**
     * Used for unknown view types. It is an empty View, and onBindViewHolder does nothing with it.
     */
    inner class PlaceholderViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
