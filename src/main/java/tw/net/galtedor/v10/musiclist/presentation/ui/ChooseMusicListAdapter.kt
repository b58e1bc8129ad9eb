/*
 * Lists music lists in a RecyclerView and tracks which one is picked as the target. Collected,
 * favorite and customized lists behave as single-choice rows. Tapping one of them updates the
 * isChosen flags on every item and records its index in chosenPosition, which getChosenMusicList
 * reads back. Shared lists take no part in that choice, and taps on them go to the
 * sharedMusicListClickListener passed in.
 */
package tw.net.galtedor.v10.musiclist.presentation.ui

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.RecyclerAddMusiclistBinding
import tw.net.galtedor.v10.musiclist.domain.model.MyMusicList
import unnamed.ListUtils

class ChooseMusicListAdapter(
    val sharedMusicListClickListener: View.OnClickListener
) :
    RecyclerView.Adapter<ChooseMusicListAdapter.ItemViewHolder>() {
    private val items = ArrayList<MyMusicList>()
    /**
     * Index of the picked row. It starts at 1 and changes only through setData or a tap on a
     * selectable row.
     */
    private var chosenPosition: Int = 1

    @SuppressLint("NotifyDataSetChanged")
    private val itemClickListener = View.OnClickListener {
        val position = it.tag as Int
        if (chosenPosition != position) {
            items.forEachIndexed { index, myMusicList ->
                val chosen = if (position == index) {
                    chosenPosition = position
                    true
                } else {
                    false
                }
                when (myMusicList) {
                    is MyMusicList.CollectedMusicList -> {
                        myMusicList.isChosen = chosen
                    }
                    is MyMusicList.FavoriteMusicList -> {
                        myMusicList.isChosen = chosen
                    }
                    is MyMusicList.CustomizedMusicList -> {
                        myMusicList.isChosen = chosen
                    }
                    else -> {}
                }
            }
            // Every row is rebound so that both the old and the new check icons refresh.
            notifyDataSetChanged()
        }
    }

    /**
     * Returns null when the index is past the end. Examples are the default 1 with a single item,
     * or any index after setData(null) empties the list.
     */
    fun getChosenMusicList(): MyMusicList? {
        if (chosenPosition >= items.size) return null
        return items[chosenPosition]
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(tmpList: List<MyMusicList>?, defaultChosenPosition: Int) {
        items.clear()
        tmpList?.let {
            ListUtils.addAll(items, tmpList)
            chosenPosition = defaultChosenPosition
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ItemViewHolder {
        return ItemViewHolder(
            RecyclerAddMusiclistBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(
        holder: ItemViewHolder,
        position: Int
    ) {
        items[position].let {
            holder.bind(it, position)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class ItemViewHolder(val binding: RecyclerAddMusiclistBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Every branch sets its own click listener, because a recycled view may last have been
         * bound to a different kind of list.
         */
        fun bind(item: MyMusicList, position: Int) {
            when (item) {
                is MyMusicList.SharedMusicList -> {
                    // No position tag is set for these rows; the tag cast in itemClickListener is
                    // never reached because these rows use the other listener.
                    itemView.setOnClickListener(sharedMusicListClickListener)
                    binding.name.run {
                        text = item.name
                        setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_shared,0,0,0)
                    }
                    // Shows an arrow in place of a selected or unselected icon, since these rows
                    // are not part of the single choice.
                    binding.checkView.setImageResource(R.drawable.icon_search_arrow)
                }
                is MyMusicList.CollectedMusicList -> {
                    binding.run {
                        name.text = item.name
                        name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_collect, 0, 0, 0)
                        if (item.isChosen) {
                            checkView.setImageResource(R.drawable.ic_queue_editor_selected)
                        } else {
                            checkView.setImageResource(R.drawable.ic_queue_editor_unselected)
                        }
                    }
                    itemView.run {
                        // itemClickListener reads this tag to find which item was tapped.
                        tag = position
                        setOnClickListener(itemClickListener)
                    }
                }
                is MyMusicList.FavoriteMusicList -> {
                    binding.run {
                        name.text = item.name
                        name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart, 0, 0, 0)
                        if (item.isChosen) {
                            checkView.setImageResource(R.drawable.ic_queue_editor_selected)
                        } else {
                            checkView.setImageResource(R.drawable.ic_queue_editor_unselected)
                        }
                    }
                    itemView.run {
                        tag = position
                        setOnClickListener(itemClickListener)
                    }
                }
                is MyMusicList.CustomizedMusicList -> {
                    binding.run {
                        name.text = item.name
                        name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_star, 0, 0, 0)
                        if (item.isChosen) {
                            checkView.setImageResource(R.drawable.ic_queue_editor_selected)
                        } else {
                            checkView.setImageResource(R.drawable.ic_queue_editor_unselected)
                        }
                    }
                    itemView.run {
                        tag = position
                        setOnClickListener(itemClickListener)
                    }
                }
                else -> {
                    // Any other list type shows as an unnamed, unchecked row but still takes part
                    // in selection through itemClickListener.
                    binding.run {
                        name.text = ""
                        name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_star, 0, 0, 0)
                        checkView.setImageResource(R.drawable.ic_queue_editor_unselected)
                    }
                    itemView.run {
                        tag = position
                        setOnClickListener(itemClickListener)
                    }
                }
            }
        }
    }
}
