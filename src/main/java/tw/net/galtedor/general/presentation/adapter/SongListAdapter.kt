/*
 * Feeds a RecyclerView from a list of SongItem entries. Songs are drawn as SongListViewHolder rows
 * and the ItemFooter entry as a footer row. getItemViewType picks FOOTER or ITEM, and
 * onCreateViewHolder inflates the binding for that type. onBindViewHolder binds only song rows,
 * handing each one the listener given to the constructor. The diff callback compares old and new
 * submitted lists so that only changed rows are rebound.
 */
package tw.net.galtedor.general.presentation.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.databinding.ItemSongListBinding
import com.garlavio.ezpeerplus.v4.databinding.ItemSongListFooterBinding
import tw.net.galtedor.general.presentation.uistate.ItemFooter
import tw.net.galtedor.general.presentation.uistate.Song
import tw.net.galtedor.general.presentation.uistate.SongItem
import tw.net.galtedor.general.presentation.viewholder.SongListFooterViewHolder
import tw.net.galtedor.general.presentation.viewholder.SongListViewHolder

class SongListAdapter(private val onClickListener: SongListViewHolder.OnClickListener): ListAdapter<SongItem, RecyclerView.ViewHolder>(diffCallback) {

    companion object {
        const val ITEM = 0
        const val FOOTER = 1

        /**
         * Two entries of different runtime classes never match. Two songs are the same item when
         * their songId values are equal, and unchanged only when the whole objects are equal. Any
         * two non-song entries of the same class count as the same unchanged item, so a footer
         * present in both the old and new lists is kept without rebinding.
         */
        private val diffCallback = object : DiffUtil.ItemCallback<SongItem>() {
            override fun areItemsTheSame(
                oldItem: SongItem,
                newItem: SongItem
            ): Boolean {
                if (oldItem.javaClass != newItem.javaClass) {
                    return false
                } else if (oldItem is Song && newItem is Song) {
                    return oldItem.songId == newItem.songId
                }
                return true
            }

            override fun areContentsTheSame(
                oldItem: SongItem,
                newItem: SongItem
            ): Boolean {
                if (oldItem.javaClass != newItem.javaClass) {
                    return false
                } else if (oldItem is Song && newItem is Song) {
                    return oldItem == newItem
                }
                return true
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (getItem(position) == ItemFooter) FOOTER else ITEM
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SongListViewHolder) {
            val item = getItem(position)
            // Every row that is not ItemFooter gets the ITEM type and is cast to Song here, so the
            // list is expected to hold only Song entries apart from the footer.
            holder.bind(item as Song, onClickListener)
        } else if (holder is SongListFooterViewHolder) {

        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return if (viewType == ITEM) {
            val binding = ItemSongListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            SongListViewHolder(binding)
        } else { // FOOTER
            val binding = ItemSongListFooterBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            SongListFooterViewHolder(binding)
        }
    }
}
