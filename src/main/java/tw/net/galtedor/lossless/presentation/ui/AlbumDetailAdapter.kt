/*
 * Grid adapter that inflates album_detail_item into an AlbumItemHolder for each LosslessAlbum.
 * setData stores the frame name and the items but does not notify, so the caller must refresh
 * afterwards. A tap logs an event through FATracker with the frame name, album id and album name,
 * then opens the album through OnAlbumInfoClickListener.
 */
package tw.net.galtedor.lossless.presentation.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.R
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.FATracker
import tw.net.galtedor.imageloader.load
import tw.net.galtedor.lossless.domain.model.LosslessAlbum
import tw.net.galtedor.v10.listener.OnAlbumInfoClickListener

class AlbumDetailAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val albumItems: ArrayList<LosslessAlbum> = ArrayList()
    private var frameName: String = ""
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.album_detail_item, parent, false)

        return AlbumItemHolder(view)
    }

    /**
     * No notify call happens here. AlbumDetailFragment calls notifyDataSetChanged right after each
     * call to this method.
     */
    fun setData(frameName: String, albumItemHolderList: List<LosslessAlbum>) {
        this.frameName = frameName
        albumItems.clear()
        albumItems.addAll(albumItemHolderList)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as AlbumItemHolder).apply {
            albumCover.load(albumItems[position].picPath, R.drawable.off_line_album)
            albumName.text = albumItems[position].name
            albumSingerName.text = albumItems[position].singerName
            // frameName is read when the tap happens, so the event carries the value from the
            // latest setData.
            itemView.setOnClickListener {
                val context = it.context
                val bundle = Bundle()
                bundle.putString("frame_name", frameName)
                bundle.putString("album_id", albumItems[position].id)
                bundle.putString("album_name", albumItems[position].name)
                L.d("album firebase event frameName:$frameName, albumItemList[position].id:${albumItems[position].id}, albumItemList[position].name:${albumItems[position].name}")
                FATracker.logEvent(context, "\u9ede\u64ca_\u7121\u640d\u5c08\u8f2f", bundle)
                // The row's context must be a FragmentActivity, or this cast throws a
                // ClassCastException.
                OnAlbumInfoClickListener(it.context as FragmentActivity, albumItems[position].id).onClick(null)
            }
        }
    }

    override fun getItemCount(): Int = albumItems.size
}
