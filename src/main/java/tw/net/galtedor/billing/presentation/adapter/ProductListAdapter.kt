/*
 * Shows ProductItem entries in a RecyclerView through ListAdapter. DiffCallback decides which rows
 * changed when a new list is submitted. ViewHolder.from inflates a row, and bind fills its texts
 * and routes a tap anywhere on the row to the listener's onSubscribe.
 */
package tw.net.galtedor.billing.presentation.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.databinding.AdapterProductItemBinding
import tw.net.galtedor.billing.domain.model.ProductItem

@StabilityInferred(parameters = 0)
class ProductListAdapter(private val clickListener: OnProductClickListener) : ListAdapter<ProductItem, ProductListAdapter.ViewHolder>(DiffCallback) {

  interface OnProductClickListener {
    fun onSubscribe(item: ProductItem)
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
    return ViewHolder.from(parent)
  }

  override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    val item = getItem(position)
    holder.bind(item, clickListener)
  }

  @StabilityInferred(parameters = 0)
  class ViewHolder constructor(val binding: AdapterProductItemBinding) : RecyclerView.ViewHolder(binding.root) {

    companion object {
      /**
       * attachToRoot is false because RecyclerView adds the row view to the parent itself; the
       * parent is passed only so layout params resolve.
       */
      fun from(parent: ViewGroup): ViewHolder {
        return ViewHolder(
            AdapterProductItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
      }
    }

    fun bind(
      item: ProductItem,
      clickListener: OnProductClickListener
    ) {
      binding.textViewProductTitle.text = item.name
      binding.textViewFreeTrialPeriod.text = item.freeTryPeriod
      binding.textViewProductDescription.text = item.description
      // Benefits are read at indices 0, 1 and 2, so every item needs at least three benefits; a
      // shorter collection throws on bind.
      binding.textViewBenefitOne.text = item.benefits[0]
      binding.textViewBenefitTwo.text = item.benefits[1]
      binding.textViewBenefitThree.text = item.benefits[2]
      // The listener is reset on each bind so a recycled row reports the item it currently shows,
      // not an earlier one.
      itemView.setOnClickListener {
        clickListener.onSubscribe(item)
      }
    }
  }

  companion object DiffCallback : DiffUtil.ItemCallback<ProductItem>() {

    override fun areItemsTheSame(oldItem: ProductItem, newItem: ProductItem): Boolean {
      // Identity is the id alone: an old and new item with the same id but a changed name match
      // here, fail the content check below, and the row is rebound in place instead of removed and
      // reinserted.
      return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: ProductItem, newItem: ProductItem): Boolean {
      // Content comparison relies entirely on ProductItem's equals.
      return oldItem == newItem
    }
  }
}
