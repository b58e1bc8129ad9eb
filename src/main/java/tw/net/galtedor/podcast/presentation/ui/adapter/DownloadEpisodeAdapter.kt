/*
 * Shows downloadable episodes as rows with a checkbox, so the user can mark which ones to select.
 * Each row's selected state lives in a mutable isSelect flag on its DownloadEpisodeContent.
 * Tapping a row flips that flag and reports the row's position to the OnSelectListener.
 * getSelectList later reads the flags back from the current list.
 */
package tw.net.galtedor.podcast.presentation.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.AdapterDownloadEpisodeBinding
import tw.net.galtedor.podcast.domain.model.DownloadEpisodeContent
import tw.net.galtedor.podcast.presentation.ui.PodcastUIHelper

class DownloadEpisodeAdapter(val listener: OnSelectListener) :
    ListAdapter<DownloadEpisodeContent, DownloadEpisodeAdapter.DownloadEpisodeViewHolder>(DiffCallback) {

    interface OnSelectListener {
        fun onChange(position: Int)
    }

    /**
     * Returns the items whose isSelect flag is set, in list order; the result is empty when
     * nothing is selected.
     */
    fun getSelectList(): List<DownloadEpisodeContent> {
        return currentList.filter {
            it.isSelect
        }
    }

    override fun onBindViewHolder(holder: DownloadEpisodeViewHolder, position: Int) {
        val content = getItem(position)
        holder.bind(content)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DownloadEpisodeViewHolder {
        val binding = AdapterDownloadEpisodeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return DownloadEpisodeViewHolder(binding)
    }

    inner class DownloadEpisodeViewHolder(val binding: AdapterDownloadEpisodeBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(content: DownloadEpisodeContent) {
            binding.apply {
                val ep = content.episode
                PodcastUIHelper.bindTotalDurationToTextView(playInfo, ep.duration)
                title.text = ep.title
                // Converts bytes to megabytes for the format string; for example 5242880 bytes /
                // 1024 / 1024 gives 5.0.
                size.text = String.format(itemView.context.getString(R.string.episode_mb_size), ep.size / 1024.0 / 1024.0)
                epCheck.isChecked = content.isSelect
                // The checkbox ignores direct taps, so every toggle goes through the itemLayout
                // click handler below.
                epCheck.isClickable = false

                // The flag is changed on the shared item object itself, so getSelectList sees it
                // at once. The adapter does not rebind the row; the listener gets the position to
                // act on. indexOf compares items with equals, so it returns the first equal item,
                // or -1 if the item is no longer in the list.
                itemLayout.setOnClickListener {
                    content.apply {
                        isSelect = !isSelect
                    }
                    listener.onChange(currentList.indexOf(content))
                }
            }
        }

    }

    companion object DiffCallback : DiffUtil.ItemCallback<DownloadEpisodeContent>() {
        /**
         * Rows count as the same item when their episode ids match, and as unchanged when the
         * whole content objects are equal.
         */
        override fun areItemsTheSame(oldItem: DownloadEpisodeContent, newItem: DownloadEpisodeContent): Boolean = oldItem.episode.id == newItem.episode.id
        override fun areContentsTheSame(oldItem: DownloadEpisodeContent, newItem: DownloadEpisodeContent): Boolean = oldItem == newItem
    }
}
