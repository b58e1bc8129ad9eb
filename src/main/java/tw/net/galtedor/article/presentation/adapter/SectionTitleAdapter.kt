/*
 * Shows exactly one row that holds a section title taken from a string resource. The resource id
 * is fixed at construction and applied on every bind, and any side drawables on the title view are
 * cleared so only the text shows.
 */
package tw.net.galtedor.article.presentation.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView

import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.ItemArticleSectionTitleBinding

class SectionTitleAdapter(
    @StringRes private val titleResId: Int
) : RecyclerView.Adapter<SectionTitleAdapter.TitleViewHolder>() {

    /**
     * The count is always 1, whatever the titleResId is.
     */
    override fun getItemCount() = 1

    /**
     * The layout id doubles as the single view type.
     */
    override fun getItemViewType(position: Int) = R.layout.item_article_section_title

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TitleViewHolder {
        return TitleViewHolder(
            ItemArticleSectionTitleBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: TitleViewHolder, position: Int) {
        holder.bind(titleResId)
    }

    class TitleViewHolder(
        val binding: ItemArticleSectionTitleBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(@StringRes titleResId: Int) {
            binding.textViewTitle.apply {
                setText(titleResId)
                // Clears drawables on all four sides, so a recycled or preset view shows no icon
                // next to the title.
                setCompoundDrawables(null, null, null, null)
            }
        }
    }
}
