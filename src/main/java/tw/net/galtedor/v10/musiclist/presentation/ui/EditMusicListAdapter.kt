/*
 * Shows MusicList entries as rows with a checkbox and a drag handle, so the user can pick entries
 * and reorder them. Each checkbox and each row root carry their MusicList as tag. The shared
 * checkbox listener uses that tag to write the choice into the item, and the long-click listener
 * can tell which row was pressed. Touching a handle asks dragListener to start a drag, which then
 * reaches onItemMove. After setData, getChosenList and getList read back the result.
 */
package tw.net.galtedor.v10.musiclist.presentation.ui

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.databinding.RecyclerEditMusicListBinding
import java.util.ArrayList
import java.util.Collections
import tw.net.galtedor.v10.`object`.MusicList
import tw.net.galtedor.v10.view.component.drag.ItemTouchHelperAdapter
import tw.net.galtedor.v10.view.component.drag.ItemTouchHelperViewHolder
import tw.net.galtedor.v10.view.component.drag.OnStartDragListener

class EditMusicListAdapter(private val dragListener: OnStartDragListener,
                           private val longClickListener: View.OnLongClickListener) : RecyclerView.Adapter<EditMusicListAdapter.ItemViewHolder>(), ItemTouchHelperAdapter {

    private val items = ArrayList<MusicList>()

    // The checkbox carries its MusicList as tag
    private val checkedChangeListener = CompoundButton.OnCheckedChangeListener { btn, checked ->
        (btn.tag as MusicList).isSelected = checked
    }

    /**
     * Selection is stored on the MusicList objects by the checkbox listener, so the result keeps
     * the current row order.
     */
    fun getChosenList(): List<MusicList> = items.filter { it.isSelected }

    inner class ItemViewHolder(val binding: RecyclerEditMusicListBinding
    ) : RecyclerView.ViewHolder(binding.root), ItemTouchHelperViewHolder {

        fun bind(item: MusicList) {
            binding.handleView.setOnTouchListener { view, motionEvent ->
                if(MotionEvent.ACTION_DOWN == motionEvent.action) {
                    dragListener.onStartDrag(this)
                }
                // Returning false leaves the touch event unconsumed.
                false
            }

            binding.nameView.text = item.name
            // The tag is set before isChecked because a recycled checkbox still has the shared
            // listener attached. The isChecked change below therefore writes the new item's own
            // value back to the new item instead of changing the previous one.
            binding.checkbox.tag = item
            binding.checkbox.isChecked = item.isSelected
            binding.checkbox.setOnCheckedChangeListener(checkedChangeListener)
            binding.root.tag = item
            binding.root.setOnLongClickListener(longClickListener)
        }

        override fun onItemSelected() {
            binding.root.setBackgroundColor(Color.LTGRAY)
        }

        override fun onItemClear() {
            binding.root.setBackgroundColor(Color.WHITE)
        }
    }


    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
        // Removes the item, then inserts it at the new position; e.g. [A, B, C] moving 0 to 2
        // gives [B, C], then [B, C, A].
        items.add(toPosition, items.removeAt(fromPosition))
        notifyItemMoved(fromPosition, toPosition)
        return true
    }

    override fun onItemDismiss(position: Int) {

    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(dataList: List<MusicList>?) {
        // A null list leaves the rows as they are and skips the refresh.
        dataList?.let {
            items.clear()
            items.addAll(dataList)
            notifyDataSetChanged()
        }
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val binding = RecyclerEditMusicListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ItemViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Returns a copy, so callers can't reorder the adapter's list, but the MusicList objects
     * inside are shared.
     */
    fun getList(): List<MusicList> {
        return ArrayList(items)
    }

}
