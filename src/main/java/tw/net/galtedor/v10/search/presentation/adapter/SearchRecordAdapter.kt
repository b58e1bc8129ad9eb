/*
 * Lists search record strings and passes two actions per row to an OnItemClickListener: tapping
 * the text asks to search that record, and tapping the delete button asks to delete it. Records
 * exist only after setData, which swaps in the caller's list and redraws all rows; before that the
 * adapter shows zero rows. The adapter never removes a record itself, so a deletion appears only
 * when a new list is passed to setData.
 */
package tw.net.galtedor.v10.search.presentation.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.databinding.AdapterSearchRecordItemBinding

class SearchRecordAdapter(private val clickListener: OnItemClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Reading this before setData would throw, so getItemCount checks isInitialized first.
     */
    private lateinit var records: ArrayList<String>

    interface OnItemClickListener {
        fun onSearchRecord(record: String)
        fun onDeleteRecord(record: String)
    }

    class RecordViewHolder(private val binding: AdapterSearchRecordItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        private fun dispatchSearchRecord(
            clickListener: OnItemClickListener,
            record: String,
            it: View?
        ) {
            clickListener.onSearchRecord(record)
        }

        private fun dispatchDeleteRecord(
            clickListener: OnItemClickListener,
            record: String,
            it: View?
        ) {
            clickListener.onDeleteRecord(record)
        }

        /**
         * Bind the data, set the data to views
         *
         * @param record The search record
         * @param clickListener Pass the click [OnItemClickListener]
         */
        fun bind(record: String, clickListener: OnItemClickListener) {
            binding.textViewRecord.text = record
            // Both listeners are reassigned on every bind because holders are recycled, so each
            // callback carries the string of the row now shown.
            binding.textViewRecord.setOnClickListener {
                dispatchSearchRecord(clickListener, record, it)
            }
            binding.imageButtonDelete.setOnClickListener {
                dispatchDeleteRecord(clickListener, record, it)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return RecordViewHolder(
            AdapterSearchRecordItemBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is RecordViewHolder -> {
                // position stays below records.size because getItemCount reports that size.
                holder.bind(records[position], clickListener)
            }
        }
    }

    override fun getItemCount(): Int {
        return if (::records.isInitialized) records.size else 0
    }


    /**
     * Set the new data and update the view
     *
     * @param data The new search record data
     */
    fun setData(data: ArrayList<String>) {
        records = data
        notifyDataSetChanged()
    }
}
