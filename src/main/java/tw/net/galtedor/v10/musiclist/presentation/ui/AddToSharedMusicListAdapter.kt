/*
 * Shows shared music lists as a single-choice RecyclerView list: setting data preselects the first
 * item, and tapping a row moves the choice to it. The choice is kept both in each item's isChosen
 * flag and in chosenMusicList, and the click listener updates both before redrawing every row.
 * Each holder stores its bound item in the row's tag, so the one listener shared by all holders
 * knows which item was tapped.
 */
package tw.net.galtedor.v10.musiclist.presentation.ui

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.RecyclerAddMusiclistBinding
import tw.net.galtedor.v10.musiclist.domain.model.SimpleSharedMusicList
import unnamed.ListUtils

class AddToSharedMusicListAdapter : RecyclerView.Adapter<AddToSharedMusicListAdapter.ItemViewHolder>() {
    private val items: ArrayList<SimpleSharedMusicList> = ArrayList()

    private var chosenMusicList: SimpleSharedMusicList? = null

    val chosenSharedMusicList: SimpleSharedMusicList?
        get() = chosenMusicList

    // Click is handled at list level.
    @SuppressLint("NotifyDataSetChanged")
    private val itemClickListener = View.OnClickListener { view ->
        val musicList = view.tag as SimpleSharedMusicList
        // Tapping the item that is already chosen does nothing. Otherwise, matching uses equals,
        // so every item equal to the tapped one is marked and all others are unmarked.
        if (chosenMusicList != musicList) {
            for (i in 0 until items.size) {
                val item = items[i]
                if (musicList == item) {
                    item.isChosen = true
                    chosenMusicList = item
                } else {
                    item.isChosen = false
                }
            }
            // Redraws every row because both the previously chosen row and the newly chosen row
            // must change their check icons.
            notifyDataSetChanged()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(data: List<SimpleSharedMusicList>?) {
        // A null argument keeps the current items and choice but still redraws. An empty list
        // clears the items but leaves chosenMusicList as it was.
        if (data != null) {
            items.clear()
            if (data.isNotEmpty()) {
                ListUtils.addAll(items, data)
                // The first item becomes the default choice. The isChosen flags of the other
                // passed items are not reset here.
                chosenMusicList = data[0]
                data[0].isChosen = true
            }
        }
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val binding = RecyclerAddMusiclistBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ItemViewHolder(binding, itemClickListener)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    class ItemViewHolder(
        val binding: RecyclerAddMusiclistBinding,
        private val clickListener: View.OnClickListener
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(musicList: SimpleSharedMusicList) {
            // The tag lets the shared click listener find this row's item without looking up its
            // adapter position.
            itemView.tag = musicList
            itemView.setOnClickListener(clickListener)
            binding.name.text = musicList.name
            // The check icon reflects isChosen, so a row redrawn after a click shows the selected
            // or the unselected image.
            if (musicList.isChosen) {
                binding.checkView.setImageResource(R.drawable.ic_queue_editor_selected)
            } else {
                binding.checkView.setImageResource(R.drawable.ic_queue_editor_unselected)
            }
        }
    }

}
