/*
 * Adds a checkable, icon-less Material chip to a ChipGroup, giving it the caller's view id, label,
 * initial checked state and the overview colour state lists, and passes every later check change
 * to the given callback.
 */
@file:JvmName("OverviewFragmentKt")

package tw.net.galtedor.overview.presentation.ui

import android.content.Context
import android.widget.CompoundButton

import androidx.core.content.ContextCompat

import com.garlavio.ezpeerplus.v4.R
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup

fun ChipGroup.addChip(
    context: Context,
    label: String,
    id: Int,
    isChecked: Boolean,
    function: (CompoundButton, Boolean) -> Unit
) {
    this.addView(Chip(context).apply {
        // The group reports checked chips by view id, so the caller's ids must be unique within
        // the group to map back to the right item.
        this.id = id
        text = label
        isClickable = true
        isCheckable = true
        isCheckedIconVisible = false
        isFocusable = true
        // Set before the listener is attached, so the initial state never calls the callback.
        this.isChecked = isChecked
        setOnCheckedChangeListener { buttonView, isChecked ->
            function(buttonView, isChecked)
        }
        chipBackgroundColor = ContextCompat.getColorStateList(
            context,
            R.color.overview_choice_chip_background_color
        )
        setTextColor(
            ContextCompat.getColorStateList(
                context,
                R.color.overview_choice_chip_text_color
            )
        )
    })
}
