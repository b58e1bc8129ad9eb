/*
 * Shows one fixed row with a share control. Each bind attaches a click handler that calls doShare
 * on the ShareClickListener given at construction, and the row holds no other data.
 */
package tw.net.galtedor.article.presentation.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.ItemArticleShareBinding

import tw.net.galtedor.article.presentation.ShareClickListener

class ShareAdapter(
    private val listener: ShareClickListener
) : RecyclerView.Adapter<ShareAdapter.ShareViewHolder>() {

    /**
     * This adapter always holds exactly one row.
     */
    override fun getItemCount() = 1

    override fun getItemViewType(position: Int) = R.layout.item_article_share

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShareViewHolder {
        return ShareViewHolder(
            ItemArticleShareBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    override fun onBindViewHolder(holder: ShareViewHolder, position: Int) {
        // The listener is attached again on every bind, so a recycled holder always points at this
        // adapter's listener.
        holder.bind(listener)
    }

    class ShareViewHolder(
        val binding: ItemArticleShareBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(listener: ShareClickListener) {
            // Only the textViewShare view reacts to taps; the rest of the row does not.
            binding.textViewShare.setOnClickListener { listener.doShare() }
        }
    }
}
