/*
 * Supplies one fixed footer row. Its layout has no bound data, so onBindViewHolder does nothing.
 */
package tw.net.galtedor.article.presentation.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.ItemArticleFooterBinding

class FooterAdapter : RecyclerView.Adapter<FooterAdapter.FooterViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FooterViewHolder {
        val binding = ItemArticleFooterBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return FooterViewHolder(binding)
    }

    override fun getItemCount(): Int = 1

    /**
     * Using the layout resource id as the view type keeps this row type distinct from others that
     * follow the same pattern, such as item_article_related_album.
     */
    override fun getItemViewType(position: Int): Int = R.layout.item_article_footer

    override fun onBindViewHolder(holder: FooterViewHolder, position: Int) {

    }

    class FooterViewHolder(
        val binding: ItemArticleFooterBinding
    ) : RecyclerView.ViewHolder(binding.root)
}
