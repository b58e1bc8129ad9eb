/*
 * Wraps the song-list footer layout and binds no data.
 */
package tw.net.galtedor.general.presentation.viewholder

import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.databinding.ItemSongListFooterBinding

class SongListFooterViewHolder(binding: ItemSongListFooterBinding) : RecyclerView.ViewHolder(binding.root)
