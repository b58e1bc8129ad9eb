/*
 * Shows albums in a RecyclerView followed by one footer row that counts them. An empty list shows
 * no rows at all, not even the footer. setData replaces the stored list and redraws,
 * getItemViewType picks item or footer by position, and onBindViewHolder fills an album row or the
 * count text. Each album row stores its AlbumObject as the view tag and shares the one click
 * listener passed in, so that listener can read the tag to tell which album was tapped.
 */
package tw.net.galtedor.v10.my.music.presentation

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FooterMyAlbumCategoryCounterBinding
import com.garlavio.ezpeerplus.v4.databinding.RecyclerMyMusicAlbumCategoryBinding
import tw.net.galtedor.imageloader.load
import tw.net.galtedor.v10.my.music.domain.model.AlbumObject

class AlbumCategoryAdapter(val context:Context, val onItemClickListener: View.OnClickListener):RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    private val albumList = ArrayList<AlbumObject>()

    companion object {
        const val VIEW_TYPE_ITEM = 0
        const val VIEW_TYPE_FOOTER = 1
    }

    /**
     * True only for the slot just past the last album, for example position 3 when there are 3
     * albums. It is never true for an empty list.
     */
    fun isFooterPosition(position: Int): Boolean {
        return albumList.isNotEmpty() && position == albumList.size
    }

    /**
     * One extra slot holds the footer, so 3 albums give 4 rows.
     */
    override fun getItemCount(): Int {
        return if(albumList.isEmpty()) {
            0
        } else {
            albumList.size+1
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (isFooterPosition(position)) {
            VIEW_TYPE_FOOTER
        } else {
            VIEW_TYPE_ITEM
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        return if(viewType==VIEW_TYPE_ITEM) {
            val binding = RecyclerMyMusicAlbumCategoryBinding.inflate(inflater,parent,false)
            AlbumViewHolder(binding)

        } else { // VIEW_TYPE_FOOTER
            val binding = FooterMyAlbumCategoryCounterBinding.inflate(inflater,parent,false)
            FooterViewHolder(binding)
        }

    }

    /**
     * A null argument leaves the current rows untouched. An empty list clears them and also
     * removes the footer.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setData(albums:List<AlbumObject>?) {
        if(albums==null) {
            return
        }
        albumList.clear()
        albumList += albums
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(getItemViewType(position)== VIEW_TYPE_ITEM) {
            (holder as? AlbumViewHolder)?.bind(albumList[position])
        } else {
            // The footer fills the numberOfAlbum string with the album count. Since it is the
            // footer slot, position equals that count.
            val albumCountDesc = context.getString(R.string.numberOfAlbum,albumList.size.toString())
            (holder as? FooterViewHolder)?.bind(albumCountDesc)
        }
    }

    inner class AlbumViewHolder(val binding: RecyclerMyMusicAlbumCategoryBinding):RecyclerView.ViewHolder(binding.root){
        fun bind(album:AlbumObject?) {
            if(album!=null) {
                itemView.tag = album
                itemView.setOnClickListener(onItemClickListener)

                binding.imageViewAlbumThumb.load(album.picPath, R.drawable.off_line_album)
                binding.albumName.text = album.name

                // A missing song list is shown as 0 songs rather than left blank.
                val songList = album.songList
                if(songList!=null) {
                    binding.songNum.text = songList.size.toString()
                } else {
                    binding.songNum.text = "0"
                }
            } else {
                // A null album blanks every field so the recycled view shows nothing from an
                // earlier album.
                binding.imageViewAlbumThumb.load("", R.drawable.off_line_album)
                binding.albumName.text=null
                binding.songNum.text=null
            }
        }
    }

    inner class FooterViewHolder(val binding: FooterMyAlbumCategoryCounterBinding):RecyclerView.ViewHolder(binding.root){
        fun bind(desc:String) {
            binding.albumCounterView.text = desc
        }
    }
}
