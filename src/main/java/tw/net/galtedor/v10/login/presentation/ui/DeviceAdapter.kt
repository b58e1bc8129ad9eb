/*
 * Shows a user's logged-in devices in a RecyclerView, with one header row above them that shows a
 * tip formatted with the user name. Whenever the list is non-empty, the header takes position 0,
 * so devices fill positions 1..n and are read at index position - 1. An empty list shows no rows
 * at all, not even the header. Each device row's delete button carries that device's full id as
 * its tag, and one shared click listener reads the tag and passes it to OnDeleteDeviceListener.
 */
package tw.net.galtedor.v10.login.presentation.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.HeaderForLoginDeviceLimitBinding
import com.garlavio.ezpeerplus.v4.databinding.RecyclerDeviceBinding
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.login.domain.model.Device

/**
 * The context supplies the format strings, userName fills the header tip, and listener receives
 * the id from each delete tap.
 */
class DeviceAdapter(
    val context: Context,
    val userName: String,
    deviceList: ArrayList<Device>,
    val listener: OnDeleteDeviceListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The adapter keeps its own copy, filled once in init, so later changes to the caller's list
     * are not shown.
     */
    private val list = arrayListOf<Device>()

    init {
        if (deviceList.isNotEmpty()) list.addAll(deviceList)
    }

    companion object {
        const val VIEW_TYPE_HEADER = 0
        const val VIEW_TYPE_ITEM = 1
    }

    /**
     * One extra row for the header, so 3 devices give 4 rows and an empty list gives 0.
     */
    override fun getItemCount(): Int {
        if (list.isEmpty()) {
            return 0
        } else {
            return list.size + 1
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        if (viewType == VIEW_TYPE_HEADER) {
            (holder as? HeaderViewHolder)?.bind()
        } else {
            // Skips the header, so position 1 binds list[0].
            val itemPosition = position - 1
            if (itemPosition < 0 || itemPosition > list.size) return
            (holder as? ItemViewHolder)?.bind(list[itemPosition])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // viewType comes from getItemViewType, so only position 0 of a non-empty list gets the
        // header layout.
        return if (viewType == VIEW_TYPE_HEADER) {
            val binding = HeaderForLoginDeviceLimitBinding.inflate(inflater, parent, false)
            HeaderViewHolder(binding)
        } else {
            val binding = RecyclerDeviceBinding.inflate(inflater, parent, false)
            ItemViewHolder(binding)
        }
    }

    /**
     * Matches getItemCount: a header exists only when there are devices to list.
     */
    private fun isHeaderPosition(position: Int): Boolean {
        return if (list.isEmpty()) false else position == 0
    }

    override fun getItemViewType(position: Int): Int {
        return if (isHeaderPosition(position)) VIEW_TYPE_HEADER else VIEW_TYPE_ITEM
    }

    interface OnDeleteDeviceListener {
        fun onDelete(deviceId: String)
    }

    // The delete button carries the device id as its tag
    private val clickListener = View.OnClickListener {
        // A tap on a view with no tag does nothing.
        val id = it.tag as String? ?: return@OnClickListener
        listener.onDelete(id)
    }

    /**
     * Inner, so it can read the adapter's context and userName.
     */
    inner class HeaderViewHolder(val binding: HeaderForLoginDeviceLimitBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind() {
            binding.tip.text = String.format(context.getString(R.string.device_limit_tip), userName)
        }

    }

    inner class ItemViewHolder(val binding: RecyclerDeviceBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(device: Device) {
            binding.deviceName.text = String.format(context.getString(R.string.device_name), device.name)

            binding.deviceModel.text = String.format(context.getString(R.string.device_model), device.osModel)

            binding.deviceOs.text = String.format(context.getString(R.string.device_os_version), device.osVersion)

            // Only the last five characters are shown; for example, "abcdef123" (length 9) becomes
            // substring(4, 9) = "ef123". Shorter ids are shown whole, and a warning is logged.
            var id = device.id
            val length = id.length
            if (length >= 5) {
                id = id.substring(length - 5, length)
            } else {
                L.w("device id error (length < 5): $id")
            }
            binding.deviceId.text = String.format(context.getString(R.string.device_last_five_id), id)

            binding.loginTime.text = String.format(context.getString(R.string.device_login_time), device.loginDate)

            // The full id is set as the tag, not the shortened one, so the delete callback gets
            // the complete id.
            binding.delete.tag = device.id
            // The listener is shared by all rows; the tag set just above decides which device a
            // tap reports.
            binding.delete.setOnClickListener(clickListener)
        }
    }

}
