/*
 * List adapter base that tags each BoardContent entry as a HEADER or ITEM view type; subclasses
 * supply the DiffUtil callback and create and bind the holders.
 */
package tw.net.galtedor.leaderboard.presentation.adapter

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import tw.net.galtedor.leaderboard.domain.model.BoardContent
import tw.net.galtedor.leaderboard.domain.model.BoardHeader
import tw.net.galtedor.leaderboard.domain.model.BoardItem

abstract class BoardListAdapter(diffCallback: DiffUtil.ItemCallback<BoardContent>) :
    ListAdapter<BoardContent, RecyclerView.ViewHolder>(diffCallback) {

    companion object {
        const val HEADER: Int = 0
        const val ITEM: Int = 1
    }

    override fun getItemViewType(position: Int): Int {
        // With no else branch, this compiles only while BoardHeader and BoardItem cover every
        // BoardContent type.
        return when (getItem(position)) {
            is BoardHeader -> HEADER
            is BoardItem -> ITEM
        }
    }
}
