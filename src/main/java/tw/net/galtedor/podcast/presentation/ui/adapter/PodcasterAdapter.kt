/*
 * Shows Podcaster entries in a RecyclerView, with an avatar image and a name on each row. setData
 * replaces the whole list and redraws it, and a tap on a row passes that row's podcaster to the
 * OnPodcasterClickListener.
 */
package tw.net.galtedor.podcast.presentation.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.AdapterPodcastPodcasterBinding
import tw.net.galtedor.imageloader.load
import tw.net.galtedor.podcast.domain.model.Podcaster
import tw.net.galtedor.podcast.presentation.ui.listener.OnPodcasterClickListener

class PodcasterAdapter(
    val clickListener: OnPodcasterClickListener,
) : RecyclerView.Adapter<PodcasterAdapter.AuthorViewHolder>() {

    private val podcasters = ArrayList<Podcaster>()
    fun setData(data: List<Podcaster>?) {
        // A null list keeps the current rows, while an empty list clears them.
        data ?: return
        podcasters.clear()
        podcasters.addAll(data)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AuthorViewHolder {
        return AuthorViewHolder(
            AdapterPodcastPodcasterBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ))
    }

    override fun onBindViewHolder(holder: AuthorViewHolder, position: Int) {
        holder.bind(podcasters[position])
    }

    override fun getItemCount() = podcasters.size


    inner class AuthorViewHolder(val binding: AdapterPodcastPodcasterBinding) :
        RecyclerView.ViewHolder(binding.root) {
        private fun onPodcasterClicked(podcaster: Podcaster, view: View) {
            clickListener.onClick(podcaster)
        }

        fun bind(podcaster: Podcaster) {
            // The avatar is requested with 405 by 405 as size arguments, and the default podcaster
            // drawable is passed along with it.
            binding.imageViewPodcaster.load(podcaster.picMedium, R.drawable.podcaster_default_icon,
                405, 405)
            binding.name.text = podcaster.name
            // The handler is set again on each bind, so a recycled row reports the podcaster it is
            // showing now.
            itemView.setOnClickListener { onPodcasterClicked(podcaster, it) }
        }
    }
}
