/*
 * Looks up the picture and name views of a singer_detail_item cell once per holder, so binding can
 * set them without searching the view tree again.
 */
package tw.net.galtedor.lossless.presentation.ui

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.R
import com.google.android.material.imageview.ShapeableImageView

class SingerDetailViewpagerItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val singerPic: ShapeableImageView = itemView.findViewById(R.id.singer_picture)
    val singerName: TextView = itemView.findViewById(R.id.singer_name)
}
