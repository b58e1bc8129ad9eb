/*
 * Backs a RecyclerView with a private copy of StorageSpace items, one row per item showing its
 * name. setData replaces the whole list and redraws every row. Each row's click reports its item
 * to the listener given at construction.
 */
package tw.net.galtedor.home.presentation

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.databinding.AdapterStorageSpaceBinding
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.home.domain.model.StorageSpace

class StorageSpaceAdapter(val clickListener: OnClickListener) : RecyclerView.Adapter<StorageSpaceAdapter.StorageViewHolder>() {
    interface OnClickListener {
        fun onClickStorage(storageSpace: StorageSpace)
    }

    private val items = ArrayList<StorageSpace>()

    @SuppressLint("NotifyDataSetChanged")
    fun setData(data: List<StorageSpace>) {
        L.d("StorageSpaceAdapter", "data.size = ${data.size}")

        // Clearing before adding replaces the items rather than appending. The full refresh below
        // is used because no per-item change is tracked.
        items.clear()
        items.addAll(data)

        notifyDataSetChanged()
    }

    inner class StorageViewHolder(
        private val binding: AdapterStorageSpaceBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun getBinding(): AdapterStorageSpaceBinding {
            return binding
        }

        fun bind(storageSpace: StorageSpace) {
            getBinding().textView.text = storageSpace.name
            // The listener is set again on each bind, so a recycled row reports the item it now
            // shows, not an earlier one.
            itemView.setOnClickListener {
                clickListener.onClickStorage(storageSpace)
            }
        }
    }

    override fun onBindViewHolder(holder: StorageViewHolder, position: Int) {
        @Suppress("LocalVariableName")
        val _item = items[position]

        holder.bind(_item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StorageViewHolder {
        val context: Context = parent.context
        val layoutInflater: LayoutInflater = LayoutInflater.from(context)

        return StorageViewHolder(
            AdapterStorageSpaceBinding.inflate(layoutInflater, parent, false),
        )
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
