/*
 * Lists singers with a picture, a name and a song count, followed by a footer stating how many
 * singers there are. When the list is empty the adapter reports no rows at all, so no footer
 * appears either. A tap on any singer row goes to the listener given to the constructor. Each
 * row's view carries its SingerObject as the tag, so that listener can tell which singer was
 * tapped. setData replaces the list and redraws every row.
 */
package tw.net.galtedor.v10.my.music.presentation

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FooterMySingerCategoryCounterBinding
import com.garlavio.ezpeerplus.v4.databinding.RecyclerMyMusicSingerCategoryBinding
import tw.net.galtedor.imageloader.load
import tw.net.galtedor.v10.my.music.domain.model.SingerObject

class SingerCategoryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    companion object {
        const val VIEW_TYPE_ITEM = 0
        const val VIEW_TYPE_FOOTER = 1
    }

    /**
     * Takes the context, which is used to format the footer string, and the click listener shared
     * by all singer rows.
     */
    constructor(context: Context, onItemClickListener: View.OnClickListener) {
        this.context = context
        this.onItemClickListener = onItemClickListener
    }

    private val singerList = arrayListOf<SingerObject>()

    val onItemClickListener: View.OnClickListener
    val context: Context

    fun isFooterPosition(position: Int): Boolean {
        // The non-empty check means an empty list has no footer position. With 4 singers, position
        // 4 is the footer.
        return singerList.isNotEmpty() && position == singerList.size
    }

    override fun getItemCount(): Int {
        // An empty list gives 0 rows. Otherwise there is one row per singer plus the footer.
        return if (singerList.isEmpty()) {
            0
        } else {
            singerList.size + 1
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (isFooterPosition(position)) {
            VIEW_TYPE_FOOTER
        } else {
            VIEW_TYPE_ITEM
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = parent.context.let { LayoutInflater.from(it) }
        val viewHolder =
            if (viewType == VIEW_TYPE_ITEM) {
                SingerViewHolder(RecyclerMyMusicSingerCategoryBinding.inflate(layoutInflater, parent, false))
            } else {
                FooterViewHolder(FooterMySingerCategoryCounterBinding.inflate(layoutInflater, parent, false))
            }
        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        if (viewType == VIEW_TYPE_ITEM) {
            (holder as? SingerViewHolder)?.bind(singerList[position])
        } else {
            val desc = context.getString(R.string.numberOfSinger, "${singerList.size}")
            (holder as? FooterViewHolder)?.bind(desc)
        }
    }

    /**
     * A null dataSet changes nothing. Otherwise the list is replaced and every row is redrawn.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setData(dataSet: List<SingerObject>?) {
        if (dataSet != null) {
            singerList.clear()
            singerList.addAll(dataSet)
            notifyDataSetChanged()
        }
    }

    inner class SingerViewHolder(val binding: RecyclerMyMusicSingerCategoryBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(singer: SingerObject?) {
            if (singer != null) {
                // The tag is how the shared onItemClickListener learns which SingerObject belongs
                // to the tapped view.
                itemView.tag = singer
                itemView.setOnClickListener(onItemClickListener)
                binding.imageViewArtist.load(
                    singer.picPath,
                    R.drawable.artist_noimg
                )
                binding.singerName.text = singer.name
                val songList = singer.songList
                // A null songList is shown as a count of "0".
                if (songList != null){
                    binding.songNum.text = "${songList.size}"
                }else{
                    binding.songNum.text = "0"
                }
            } else {
                // A null singer resets the recycled row to the placeholder image and empty texts.
                binding.imageViewArtist.load(
                    null,
                    R.drawable.artist_noimg
                )
                binding.singerName.text = null
                binding.songNum.text = null
            }
        }
    }

    inner class FooterViewHolder(val binding: FooterMySingerCategoryCounterBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(desc: String) {
            binding.singerCounterView.text = desc
        }
    }
}
