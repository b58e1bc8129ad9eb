/*
 * A ConstraintLayout inflating a two-button bar, add to list and download, and passing each tap to
 * an optional listener. Each click reads menuClickListener at tap time. The listener may therefore
 * come from the constructor or be set later, and with none set, taps do nothing.
 */
package tw.net.galtedor.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.garlavio.ezpeerplus.v4.databinding.TrackSelectorMenuBinding
import kotlin.jvm.JvmOverloads

class TrackSelectorMenu @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    var menuClickListener: MenuClickListener? = null
) : ConstraintLayout(context, attrs, defStyleAttr) {
    interface MenuClickListener {
        fun onAddClick()
        fun onDownloadClick()
    }

    private val binding: TrackSelectorMenuBinding =
        TrackSelectorMenuBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        binding.textViewAddList.setOnClickListener {
            menuClickListener?.onAddClick()
        }

        binding.textViewDownload.setOnClickListener {
            menuClickListener?.onDownloadClick()
        }
    }
}
