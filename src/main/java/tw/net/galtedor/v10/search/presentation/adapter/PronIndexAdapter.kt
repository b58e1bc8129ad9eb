/*
 * Shows PronIndex entries as tappable characters and passes each tap to the OnItemClickListener
 * given at construction. The adapter has no list until setData supplies one, and every setData
 * call redraws all rows. During bind, each PronIndexViewHolder connects its character view to the
 * listener, so a click carries the PronIndex of the row bound at that moment.
 */
package tw.net.galtedor.v10.search.presentation.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.databinding.RecyclerPronIndexItemBinding
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.search.domain.model.PronIndex

class PronIndexAdapter(private val clickListener: OnItemClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Assigned only by setData; reading it before then would throw, so getItemCount checks
     * isInitialized and reports zero rows.
     */
    private lateinit var pronIndexList: ArrayList<PronIndex>

    interface OnItemClickListener {
        fun onPronItemClick(pronIndex: PronIndex)
    }

    class PronIndexViewHolder(private val binding: RecyclerPronIndexItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        private fun dispatchPronClick(
            clickListener: OnItemClickListener,
            pronIndex: PronIndex,
            it: View?
        ) {
            clickListener.onPronItemClick(pronIndex)
        }

        /**
         * Bind the ViewHolder with data
         *
         * @param pronIndex The data [PronIndex]
         * @param clickListener Pass the OnClickListener [OnItemClickListener]
         */
        fun bind(pronIndex: PronIndex, clickListener: OnItemClickListener) {
            binding.pronChar.text = pronIndex.char
            // A disabled view does not fire its click listener on taps, so an entry with disable
            // set stays visible but sends no callback.
            binding.pronChar.isEnabled = !pronIndex.disable
            // Set on every bind because holders are recycled; the new lambda replaces the old one,
            // so a reused holder never reports the entry it showed before.
            binding.pronChar.setOnClickListener {
                dispatchPronClick(clickListener, pronIndex, it)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding =
            RecyclerPronIndexItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PronIndexViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is PronIndexViewHolder -> {
                holder.bind(pronIndexList[position], clickListener)
            }
        }
    }

    override fun getItemCount(): Int {
        return if (::pronIndexList.isInitialized) pronIndexList.size else 0
    }

    /**
     * Set the new data
     *
     * @param data The data
     */
    fun setData(data: ArrayList<PronIndex>) {
        L.p()

        // Keeps the caller's list instance rather than a copy, and rebinds every row because no
        // per-item diff is computed.
        pronIndexList = data
        notifyDataSetChanged()
    }
}
