/*
 * Binds the user's saved stations to list rows in two modes. In mode 0 a row's icon marks the
 * station now playing, and tapping the row starts that station through RadioViewModel unless it is
 * already playing. In mode 1 rows show check boxes: a tap toggles the box and a long press reports
 * the row's Radio to the listener. Selection lives in each Radio's isSelected flag, which the
 * check-box listener writes and getSelectedList reads. Each row view carries its ViewHolder as tag
 * and each check box carries its Radio, which is how the shared click handlers find the item.
 */
package tw.net.galtedor.v10.my.collected.radio.presentation

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.garlavio.ezpeerplus.v4.R
import com.google.android.material.checkbox.MaterialCheckBox
import org.koin.androidx.viewmodel.ext.android.getViewModel
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.imageloader.load
import tw.net.galtedor.radio.RadioHelper
import tw.net.galtedor.radio.presentation.RadioViewModel
import tw.net.galtedor.v10.`object`.Radio

class RadioAdapter(
    private val activity: FragmentActivity,
    private val onEditModeLongPressListener: OnEditModeLongPressListener
) : BaseAdapter() {

    /**
     * This is called only in mode 1, with the Radio of the long-pressed row.
     */
    interface OnEditModeLongPressListener {
        fun onLongPress(radio: Radio)
    }

    private val inflater: LayoutInflater = LayoutInflater.from(activity)
    /**
     * The adapter owns this list. setData replaces its contents and getList returns a shallow
     * copy, so callers share the Radio objects but not the list.
     */
    private val data = ArrayList<Radio>()

    // 0: normal list with station icon, 1: edit mode with check boxes
    private var mode: Int = 0

    fun getList(): ArrayList<Radio> {
        return ArrayList(data)
    }

    /**
     * Keeps list order, and is empty when nothing is checked. setMode(0) clears all checks, so
     * selections last only while edit mode stays on.
     */
    fun getSelectedList(): List<Radio> {
        return ArrayList<Radio>().apply {
            for (item in data) {
                if (item.isSelected) {
                    add(item)
                }
            }
        }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val viewHolder: ViewHolder
        if (null == convertView) {
            view = inflater.inflate(R.layout.adapter_radio_list, parent, false)
            viewHolder = ViewHolder(view)
            view.tag = viewHolder
        } else {
            view = convertView
            viewHolder = convertView.tag as ViewHolder
        }


        val data = getItem(position)
        // The Radio is stored on the check box tag even when the box is hidden, because both click
        // handlers read the item from there.
        viewHolder.checkBox?.tag = data

        // Any mode other than 0 shows check boxes here, while the click handlers treat only
        // exactly 1 as edit mode.
        if (mode == 0) {
            viewHolder.icon?.visibility = View.VISIBLE
            if (RadioHelper.isListening(data.type, data.id)) {
                viewHolder.icon?.setImageResource(R.drawable.icon_station_selected)
            } else {
                viewHolder.icon?.setImageResource(R.drawable.icon_station_normal)
            }
            viewHolder.checkBox?.visibility = View.GONE
        } else {
            viewHolder.icon?.visibility = View.GONE
            viewHolder.checkBox?.visibility = View.VISIBLE
            // The listener is attached before isChecked is set, so restoring the box fires it. It
            // then writes the same isSelected value back to the Radio now on the tag.
            viewHolder.checkBox?.setOnCheckedChangeListener(checkedListener)
            viewHolder.checkBox?.isChecked = data.isSelected
        }
        viewHolder.cover?.load(data.picSmallUrl, R.drawable.gracrnote_list_icon)
        viewHolder.name?.text = data.name
        viewHolder.type?.setText(data.resIdOfTypeStringLong)
        // Listeners are set again on every bind, but they are shared instances created once per
        // adapter.
        view.setOnClickListener(clickListener)
        view.setOnLongClickListener(longClickListener)
        return view
    }

    override fun getItem(position: Int): Radio {
        return data[position]
    }

    /**
     * The position doubles as the id, so ids change whenever setData reorders or replaces items.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return data.size
    }

    fun setData(radioList: List<Radio>) {
        data.clear()
        data.addAll(radioList)
        notifyDataSetChanged()
    }

    /**
     * Switching to 0 clears every Radio's selection so the next edit session starts empty, and any
     * other value keeps the selections. The redraw then swaps icons and check boxes.
     */
    fun setMode(mode: Int) {
        this.mode = mode
        if (mode == 0) {
            for (data in data) {
                data.isSelected = false
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Each listener forwards to a companion function and passes this adapter in, because those
     * functions are not bound to an instance.
     */
    private val checkedListener =
        CompoundButton.OnCheckedChangeListener { buttonView, isChecked -> onItemCheckChanged(buttonView, isChecked) }
    private val clickListener = View.OnClickListener { onItemClick(this, it) }
    private val longClickListener = View.OnLongClickListener { onItemLongClick(this, it) }

    private class ViewHolder(view: View?) {

        var cover: ImageView? = null
        var name: TextView? = null
        var type: TextView? = null
        var icon: ImageView? = null
        var checkBox: MaterialCheckBox? = null

        init {
            cover = view?.findViewById(R.id.image_view_radio_cover)
            name = view?.findViewById(R.id.radio_name)
            type = view?.findViewById(R.id.radio_type)
            icon = view?.findViewById(R.id.radio_icon)
            checkBox = view?.findViewById(R.id.checkbox)
        }
    }

    companion object {

        /**
         * Writing into the Radio keeps the check state through row recycling, and getView restores
         * the box from this flag.
         */
        private fun onItemCheckChanged(view: CompoundButton, isChecked: Boolean) {
            val data = view.tag as Radio
            data.isSelected = isChecked
        }

        /**
         * In edit mode a tap toggles the box, which fires checkedListener and updates isSelected.
         * In normal mode the Radio is loaded only when it is not already playing, so tapping the
         * playing station does nothing.
         */
        private fun onItemClick(self: RadioAdapter, view: View) {
            val viewHolder = view.tag as ViewHolder
            if (1 == self.mode) {
                viewHolder.checkBox?.toggle()
            } else {
                val radio = viewHolder.checkBox?.tag as Radio?
                radio?.let {
                    val isListening = RadioHelper.isListening(it.type, it.id, self.activity)
                    if (!isListening) {
                        // The view model is taken with the activity as owner, so taps on every row
                        // reach the same RadioViewModel instance.
                        val radioViewModel: RadioViewModel = self.activity.getViewModel()
                        radioViewModel.loadRadioMusic(radio.type, radio.id, radio.name)
                        L.d("radioViewModel = ${radioViewModel.hashCode()}")
                    }
                }

            }
        }

        /**
         * Returning true in edit mode consumes the press, so no click follows. Returning false in
         * normal mode leaves it unconsumed, so releasing the press can still run the click
         * handler.
         */
        private fun onItemLongClick(self: RadioAdapter, view: View): Boolean {
            return if (1 == self.mode) {
                val viewHolder = view.tag as ViewHolder
                val data = viewHolder.checkBox?.tag as Radio?
                data?.let {
                    self.onEditModeLongPressListener.onLongPress(data)
                }
                true
            } else {
                false
            }
        }
    }
}
