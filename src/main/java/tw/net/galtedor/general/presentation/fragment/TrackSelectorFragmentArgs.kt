/*
 * Carries the track selector screen's one navigation argument, title, and converts it to and from
 * a Bundle or a SavedStateHandle. Both directions use the key "title", so writers and readers must
 * keep that key in step.
 */
package tw.net.galtedor.general.presentation.fragment

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class TrackSelectorFragmentArgs(
    val title: String = ""
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("title", this.title)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("title", this.title)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TrackSelectorFragmentArgs {
            // The class loader is set on the bundle before any value is read from it.
            bundle.classLoader = TrackSelectorFragmentArgs::class.java.classLoader
            val __title : String?
            if (bundle.containsKey("title")) {
                __title = bundle.getString("title")
                // A key that is present but holds null is rejected. A missing key falls back to
                // the default, so an empty Bundle gives title "".
                if (__title == null) {
                    throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.")
                }
            } else {
                __title = ""
            }
            return TrackSelectorFragmentArgs(__title)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                TrackSelectorFragmentArgs {
            val __title : String?
            if (savedStateHandle.contains("title")) {
                // This follows the same rule as fromBundle: a present null value throws, and a
                // missing key gives "".
                __title = savedStateHandle["title"]
                if (__title == null) {
                    throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value")
                }
            } else {
                __title = ""
            }
            return TrackSelectorFragmentArgs(__title)
        }
    }
}
