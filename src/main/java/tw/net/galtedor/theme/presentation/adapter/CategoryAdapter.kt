/*
 * Shows a fixed list of Category items as cards with an image and a title, and reports a tapped
 * card to the supplied listener. onCreateViewHolder inflates the same layout for every position,
 * onBindViewHolder hands the item at that position to the holder, and the holder fills in the
 * views and wires the click.
 */
package tw.net.galtedor.theme.presentation.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.AdapterItemThemeCategoryBinding
import tw.net.galtedor.imageloader.load
import tw.net.galtedor.theme.domain.model.Category

class CategoryAdapter(
    private val categories: List<Category>,
    private val clickListener: OnCategoryClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as CategoryItemViewHolder).bind(categories[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CategoryItemViewHolder(
            AdapterItemThemeCategoryBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int = categories.size

    inner class CategoryItemViewHolder(private val binding: AdapterItemThemeCategoryBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(category: Category) {
            binding.imageViewCategory.load(category.image, R.drawable.mymusic_logo_2)
            binding.textViewTitle.text = category.name
            // The lambda captures this category, so rebinding a recycled holder replaces it and a
            // tap reports the item now on screen.
            binding.root.setOnClickListener { clickListener.onItemClick(category) }
        }
    }

    interface OnCategoryClickListener {
        fun onItemClick(category: Category)
    }
}
