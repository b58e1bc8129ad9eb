/*
 * Lists a fixed set of Function items in a RecyclerView, each row being one text view whose label
 * and top icon come from the item's resource IDs. onCreateViewHolder inflates the row binding into
 * a FunctionViewHolder, onBindViewHolder fills it from the item at that position, and a row click
 * hands its item to the listener given at construction.
 */
package tw.net.galtedor.member.presentation.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.databinding.AdapterItemMemberCenterFunctionBinding
import tw.net.galtedor.member.domain.model.Function

class FunctionAdapter(
    private val functions: List<Function>,
    private val clickListener: OnFunctionClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    fun interface OnFunctionClickListener {
        fun onItemClick(function: Function)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = AdapterItemMemberCenterFunctionBinding.inflate(inflater, parent, false)
        return FunctionViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates FunctionViewHolder.
        val viewHolder = holder as FunctionViewHolder
        viewHolder.bind(functions[position])
    }

    override fun getItemCount(): Int {
        return functions.size
    }

    inner class FunctionViewHolder(private val binding: AdapterItemMemberCenterFunctionBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: Function) {
            binding.run {
                textViewMemberCenterFunction.text = itemView.context.getString(item.nameResId)
                // The order is left, top, right, bottom, and 0 means no drawable, so only an icon
                // above the text is shown.
                textViewMemberCenterFunction.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    item.drawableResId,
                    0,
                    0
                )
            }
            // Setting the listener on each bind makes a recycled row report its current item.
            itemView.setOnClickListener { clickListener.onItemClick(item) }
        }
    }
}
