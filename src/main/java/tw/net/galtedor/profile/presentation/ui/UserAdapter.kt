/*
 * Shows a list of user profiles in a RecyclerView, each row with a photo and a display name. Each
 * view holder gets the adapter's forwardUserPage callback and calls it with the user's id when its
 * row is tapped. setData replaces the whole list and redraws every row.
 */
package tw.net.galtedor.profile.presentation.ui

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.RecyclerUserBinding
import tw.net.galtedor.imageloader.load
import tw.net.galtedor.profile.domain.model.UserProfile

class UserAdapter(
    private val forwardUserPage: (String) -> Unit
) :
    RecyclerView.Adapter<UserAdapter.ItemViewHolder>() {

    /**
     * The adapter's own copy of the rows: setData refills it, and the bind and count methods read
     * it.
     */
    private val users = ArrayList<UserProfile>()

    @SuppressLint("NotifyDataSetChanged")
    fun setData(list: List<UserProfile>?) {
        if (list != null) {
            users.clear()
            users += list
        }
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bind(users[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val binding =
            RecyclerUserBinding
                .inflate(LayoutInflater.from(parent.context), parent, false)
        return ItemViewHolder(binding, forwardUserPage)
    }

    override fun getItemCount(): Int {
        return users.size
    }


    class ItemViewHolder(
        val binding: RecyclerUserBinding,
        private val forwardUserPage: (String) -> Unit
    ) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(user: UserProfile) {
            binding.imageViewUser.load(user.photo, R.drawable.circle_noimg)
            // A null or empty nickname shows the default_nick_name string instead.
            binding.userName.setText(
                if (user.nickName.isNullOrEmpty()) {
                    itemView.context.getString(
                        R.string.default_nick_name
                    )
                } else {
                    user.nickName
                }
            )
            // Binding again replaces the listener left over from the holder's previous user; a
            // user with a null id ignores taps.
            itemView.setOnClickListener {
                user.id?.let { forwardUserPage(it) }
            }
        }
    }

}
