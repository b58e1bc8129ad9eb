/*
 * Looks up the cover, album name and singer views once per row, so AlbumDetailAdapter can bind
 * without repeated searches. These IDs must exist in album_detail_item, or the lookup fails.
 */
package tw.net.galtedor.lossless.presentation.ui

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.R
import com.google.android.material.imageview.ShapeableImageView

class AlbumItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val albumCover: ShapeableImageView = itemView.findViewById(R.id.image_view_album_thumb)
    val albumName: TextView = itemView.findViewById(R.id.album_name)
    val albumSingerName: TextView = itemView.findViewById(R.id.singer_name)
}
