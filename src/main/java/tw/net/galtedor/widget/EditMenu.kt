/*
 * A ConstraintLayout that inflates an edit bar of four text buttons (delete, add to list,
 * download, select all) and passes each tap to an optional listener. The select-all button is a
 * toggle whose selected flag decides its label and top icon. setSelectAll keeps the text, the icon
 * and the flag in step. Callers can also call setSelectAll to match the button to a selection made
 * elsewhere.
 */
package tw.net.galtedor.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.EditMenuBinding
import kotlin.jvm.JvmOverloads

class EditMenu @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    var menuClickListener: MenuClickListener? = null
) : ConstraintLayout(context, attrs, defStyleAttr) {
    interface MenuClickListener {
        fun onDeleteClick()
        fun onAddListClick()
        fun onDownloadClick()
        fun onSelectAllClick(isSelected: Boolean)
    }
    /**
     * Inflating with attachToParent true makes the layout's views children of this view itself.
     */
    private val binding: EditMenuBinding = EditMenuBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        binding.textViewDelete.setOnClickListener {
            menuClickListener?.onDeleteClick()
        }

        binding.textViewAddList.setOnClickListener {
            menuClickListener?.onAddListClick()
        }

        binding.textViewDownload.setOnClickListener {
            menuClickListener?.onDownloadClick()
        }

        // setSelectAll runs first, so it.isSelected already holds the new state when the listener
        // reads it; an unselected button becomes selected and reports true.
        binding.textViewSelectAll.setOnClickListener {
            setSelectAll(!it.isSelected)
            menuClickListener?.onSelectAllClick(it.isSelected)
        }
    }
    /**
     * Only the visual state changes here; the listener is not notified, so calling this from code
     * does not echo back a click.
     */
    fun setSelectAll(isSelected: Boolean) {
        binding.textViewSelectAll.apply {
            if (isSelected){
                text = resources.getString(R.string.edit_menu_cancel_all)
                setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    R.drawable.ic_edit_menu_cancel_all,
                    0,
                    0
                )
            }
            else{
                text = resources.getString(R.string.edit_menu_select_all)
                setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    R.drawable.ic_edit_menu_select_all,
                    0,
                    0
                )
            }
            this.isSelected = isSelected
        }
    }
}
