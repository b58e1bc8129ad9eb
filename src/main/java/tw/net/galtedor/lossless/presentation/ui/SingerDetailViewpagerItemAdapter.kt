/*
 * Keeps its own copy of the singers and the frame name, and binds each one into a grid cell with
 * name and picture. setData replaces both without notifying, so the caller must refresh the
 * adapter. A tap logs an analytics event carrying the frame, artist id and name. It then opens
 * singer info for that artist id.
 */
package tw.net.galtedor.lossless.presentation.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.R
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.FATracker
import tw.net.galtedor.imageloader.load
import tw.net.galtedor.lossless.domain.model.SingerContent
import tw.net.galtedor.v10.singerinfo.fragment.OnSingerInfoListener
import tw.net.galtedor.v10.utils.TimeUtil

class SingerDetailViewpagerItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * setData copies entries in, so later changes to the caller's list don't reach this adapter.
     */
    private val singerItems: ArrayList<SingerContent> = arrayListOf()
    private var frameName = ""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.singer_detail_item, parent, false)
        return SingerDetailViewpagerItemHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder creates no other holder type.
        val singerViewHolder = holder as SingerDetailViewpagerItemHolder

        singerViewHolder.singerName.text = singerItems[position].name
        singerViewHolder.singerPic.load(singerItems[position].picPath, R.drawable.artist_noimg)
        // The listener keeps the bind-time position, which onItemClick uses to index singerItems.
        singerViewHolder.itemView.setOnClickListener { onItemClick(position, it) }
    }

    override fun getItemCount(): Int = singerItems.size

    /**
     * Replaces the frame name and the items but triggers no redraw.
     */
    fun setData(frameName: String, SingerItemHolderList: List<SingerContent>) {
        this.frameName = frameName
        singerItems.clear()
        singerItems.addAll(SingerItemHolderList)
    }

    private fun onItemClick(position: Int, v: View) {
        v.context.apply {
            val params = Bundle()
            params.putString("frame_name", frameName)
            params.putString("artist_id", singerItems[position].id)
            params.putString("artist_name", singerItems[position].name)
            L.d("singer firebase event frameName:$frameName, singerItemList[position].id:${singerItems[position].id}, singerItemList[position].name:${singerItems[position].name}")
            FATracker.logEvent(this, "點擊_無損歌手", params)
            // Needs the cell's context to be a FragmentActivity; onClick gets null rather than the
            // tapped view.
            OnSingerInfoListener(v.context as FragmentActivity, singerItems[position].id).onClick(null)
            L.d("singer item sequence:${singerItems[position].sequence}")
            L.d("singer item time format:${TimeUtil.getDateTime(singerItems[position].timestamp.toString())}")
        }
    }
}
