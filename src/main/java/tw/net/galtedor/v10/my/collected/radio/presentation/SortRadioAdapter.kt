/*
 * Displays radios in a RecyclerView for drag reordering. Pressing an item's handle asks
 * dragListener to start a drag. Each move reported back through onItemMove reorders the backing
 * list and the displayed rows together. list hands out a copy of the current order. A held row is
 * tinted light gray and reset to white when released.
 */
package tw.net.galtedor.v10.my.collected.radio.presentation

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.RecyclerSortableStationItemBinding

import java.util.Collections

import tw.net.galtedor.imageloader.load
import tw.net.galtedor.v10.`object`.Radio
import tw.net.galtedor.v10.view.component.drag.ItemTouchHelperAdapter
import tw.net.galtedor.v10.view.component.drag.ItemTouchHelperViewHolder
import tw.net.galtedor.v10.view.component.drag.OnStartDragListener

class SortRadioAdapter(
    private val radios: ArrayList<Radio>,
    private val dragListener: OnStartDragListener
) :
    RecyclerView.Adapter<SortRadioAdapter.RadioItemViewHolder>(), ItemTouchHelperAdapter {

    /**
     * Items are never removed here, so the number of items never changes.
     */
    override fun onItemDismiss(position: Int) {
        // do nothing
    }

    /**
     * The drag helper calls this for each step; moving the item shifts those in between, as
     * notifyItemMoved does. It mutates the ArrayList passed to the constructor, not a copy.
     */
    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
        // With [A, B, C] and a move from 0 to 2, removeAt(0) returns A leaving [B, C], and add(2,
        // A) gives [B, C, A].
        radios.add(toPosition, radios.removeAt(fromPosition))
        notifyItemMoved(fromPosition, toPosition)
        return true
    }

    override fun onBindViewHolder(holder: RadioItemViewHolder, position: Int) {
        val radio = radios[position]
        holder.bind(radio)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RadioItemViewHolder {
        val binding = RecyclerSortableStationItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return RadioItemViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return radios.size
    }

    /**
     * Builds a new ArrayList on each read, so later drags do not change a list already taken, and
     * edits to it do not reach the adapter.
     */
    val list: ArrayList<Radio>
        get() = ArrayList(radios)

    inner class RadioItemViewHolder(val binding: RecyclerSortableStationItemBinding)
        : RecyclerView.ViewHolder(binding.root), ItemTouchHelperViewHolder {

        @SuppressLint("ClickableViewAccessibility")
        fun bind(radio: Radio?) {
            radio?.let {
                binding.imageViewRadioCover.load(it.picSmallUrl, R.drawable.gracrnote_list_icon)
                binding.stationName.text = it.name
                binding.stationType.setText(it.resIdOfTypeStringLong)
                // Starts the drag on the first touch-down on the handle. Returning false leaves
                // the event unconsumed.
                binding.handleView.setOnTouchListener { _, event ->
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        dragListener.onStartDrag(this)
                    }
                    false
                }

            } ?: binding.run {
                imageViewRadioCover.load("", R.drawable.gracrnote_list_icon)
                stationName.text = null
                stationType.text = null
                handleView.setOnTouchListener(null)
            }
        }

        override fun onItemSelected() {
            itemView.setBackgroundColor(Color.LTGRAY)
        }

        // Always resets to white, whatever background the row had before it was selected.
        override fun onItemClear() {
            itemView.setBackgroundColor(Color.WHITE)
        }

    }

}
