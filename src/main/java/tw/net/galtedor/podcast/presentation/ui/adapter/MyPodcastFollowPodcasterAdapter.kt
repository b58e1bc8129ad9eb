/*
 * Shows followed podcasters as rows with a picture and a name, and passes a tapped row's podcaster
 * to the listener given to the constructor. The list comes in through ListAdapter's submitList.
 * DIFF_CALLBACK treats rows with the same id as the same row, and redraws a row only when the old
 * and new Podcaster differ by equals.
 */
package tw.net.galtedor.podcast.presentation.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.AdapterMyPodcastFollowPodcasterBinding
import tw.net.galtedor.imageloader.load
import tw.net.galtedor.log.play.podcast.PodcastPlayLogHelper
import tw.net.galtedor.podcast.domain.model.Podcaster
import tw.net.galtedor.podcast.presentation.ui.listener.OnPodcasterClickListener

class MyPodcastFollowPodcasterAdapter(val clickListener: OnPodcasterClickListener) :
    ListAdapter<Podcaster, MyPodcastFollowPodcasterAdapter.PodcasterViewHolder>(DIFF_CALLBACK) {

    inner class PodcasterViewHolder(val binding: AdapterMyPodcastFollowPodcasterBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(podcaster: Podcaster) {
            binding.imageView.load(podcaster.picMedium, R.drawable.podcaster_default_icon, 405, 405)
            binding.titleView.text = podcaster.name

            itemView.setOnClickListener {
                // The source value is set on PodcastPlayLogHelper before the listener is called,
                // so it is already in place while the listener runs; it is not per row, so the
                // last tap from any screen that sets it wins.
                PodcastPlayLogHelper.source = "7"
                // The listener is set again on each bind, so a recycled row always reports the
                // podcaster bound to it last.
                clickListener.onClick(podcaster)
            }
        }
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Podcaster>() {
            override fun areContentsTheSame(oldItem: Podcaster, newItem: Podcaster): Boolean =
                oldItem == newItem

            // Matching by id lets DiffUtil move or update a row instead of removing it and
            // inserting a new one.
            override fun areItemsTheSame(oldItem: Podcaster, newItem: Podcaster): Boolean =
                oldItem.id == newItem.id
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PodcasterViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = AdapterMyPodcastFollowPodcasterBinding.inflate(layoutInflater, parent, false)
        return PodcasterViewHolder(binding)
    }

    override fun onBindViewHolder(holder: PodcasterViewHolder, position: Int) {
        // getItem reads the list last submitted, and the item count is that list's size.
        holder.bind(getItem(position))
    }

}
