/*
 * Lists shared music lists in edit mode, each row with an edit control and a delete control (the
 * cancel view). All rows use one view type, and setData replaces the contents. removeItem drops a
 * row by index or by list id, then redraws everything. The delete callback receives the row's
 * position as it was when the row was bound, together with the list itself.
 */
package tw.net.galtedor.v10.my.shared.presentation

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.RecyclerSharedMusicListEditBinding
import tw.net.galtedor.imageloader.load
import tw.net.galtedor.v10.my.shared.domain.SharedMusicList

class SharedMusicListEditAdapter(private val editMusicList: (SharedMusicList) -> Unit,
                                 private val deleteMusicList: (SharedMusicList, Int) -> Unit)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backing store owned by the adapter, changed only through setData and removeItem.
     */
    private val musicLists = arrayListOf<SharedMusicList>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = RecyclerSharedMusicListEditBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ItemViewHolder(binding, editMusicList, deleteMusicList)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? ItemViewHolder)?.bind(musicLists[position], position)
    }

    override fun getItemCount(): Int = musicLists.size

    /**
     * Like ArrayList.removeAt, this throws for a position outside 0 until itemCount; the full
     * redraw afterwards rebinds the rows that follow with their new positions.
     */
    fun removeItem(position: Int) {
        musicLists.removeAt(position)
        notifyDataSetChanged()
    }

    /**
     * Only the first list whose id matches is removed, so a duplicate id leaves its other rows in
     * place.
     */
    fun removeItem(id: String) {
        // A list that a reload has already dropped has no row left to remove.
        musicLists.indexOfFirst { it.id == id }.takeIf { it >= 0 }?.let { removeItem(it) }
    }

    fun setData(data: List<SharedMusicList>?) {
        // A null argument keeps the current lists but still triggers a redraw.
        data?.let {
            musicLists.clear()
            musicLists.addAll(it)
        }

        notifyDataSetChanged()
    }

    class ItemViewHolder(private val binding: RecyclerSharedMusicListEditBinding,
                         private val editMusicList: (SharedMusicList) -> Unit,
                         private val deleteMusicList: (SharedMusicList, Int) -> Unit)
        : RecyclerView.ViewHolder(binding.root) {

        /**
         * position is captured into the delete listener, and each full redraw rebinds it, so it
         * matches the row's index in musicLists.
         */
        fun bind(musicList: SharedMusicList, position: Int) {
            binding.imageViewTrackList.load(musicList.picture, R.drawable.off_line_album)
            binding.name.text = musicList.name

            binding.edit.setOnClickListener {
                onEditClick(musicList, it)
            }

            binding.cancel.setOnClickListener {
                onDeleteClick(musicList, position, it)
            }
        }

        private fun onEditClick(musicList: SharedMusicList, view: View) {
            editMusicList.invoke(musicList)
        }

        private fun onDeleteClick(musicList: SharedMusicList, position: Int, view: View) {
            deleteMusicList.invoke(musicList, position)
        }
    }
}
