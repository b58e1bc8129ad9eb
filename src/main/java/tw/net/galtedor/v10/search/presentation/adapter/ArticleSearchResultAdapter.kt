/*
 * Lists article search results in a RecyclerView, one row per ArticleAbstract with its picture,
 * title, description and an optional play-music label. setData swaps in the whole list and
 * refreshes every row. Before setData is called, the adapter has no rows. Each row reports taps
 * through OnItemClickListener.onArticleClick, and isPlay tells whether the play label or the rest
 * of the row was tapped.
 */
package tw.net.galtedor.v10.search.presentation.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.AdapterSearchResultArticleItemBinding
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.imageloader.load
import tw.net.galtedor.v10.editorial.domain.model.ArticleAbstract

class ArticleSearchResultAdapter(private val clickListener: OnItemClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        private val TAG = ArticleSearchResultAdapter::class.java.simpleName
    }

    /**
     * Stays unset until setData runs; getItemCount checks it, so binding never reads it early.
     */
    private lateinit var data: ArrayList<ArticleAbstract>

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ArticleViewHolder -> holder.bind(data[position], clickListener)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ArticleViewHolder(
            AdapterSearchResultArticleItemBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ), parent, false
            )
        )
    }

    fun setData(data: ArrayList<ArticleAbstract>) {
        L.i(TAG, "")

        this.data = data
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = if (::data.isInitialized) data.size else 0


    class ArticleViewHolder(val binding: AdapterSearchResultArticleItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(
            article: ArticleAbstract,
            clickListener: OnItemClickListener
        ) {
            binding.imageViewArticle.load(article.pic, R.drawable.official_playlist_noimg)
            binding.textViewArticleTitle.text = article.title
            binding.textViewArticleDescription.text = article.description

            // Articles with no songs hide the play label. For example, songNumber 0 gives GONE,
            // while 5 shows the label with 5 formatted into the article_play_music string.
            binding.textViewArticlePlayMusic.visibility =
                if (article.songNumber == 0) View.GONE else View.VISIBLE
            binding.textViewArticlePlayMusic.text = String.format(
                itemView.context.getString(R.string.article_play_music), article.songNumber
            )

            // The label has its own listener, so a tap on it reaches this handler with isPlay true
            // instead of the row handler below.
            binding.textViewArticlePlayMusic.setOnClickListener {
                clickListener.onArticleClick(
                    article = article,
                    isPlay = true
                )
            }

            // Any other tap on the row opens the article with isPlay false.
            itemView.setOnClickListener {
                clickListener.onArticleClick(
                    article = article,
                    isPlay = false
                )
            }
        }
    }

    interface OnItemClickListener {
        fun onArticleClick(article: ArticleAbstract, isPlay: Boolean)
    }
}
