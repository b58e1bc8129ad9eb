/*
 * Holds the radio that is playing now as process-wide state, plus a display name built from it
 * when it is set. isListening checks a type and id against that radio. The overload that takes a
 * context also opens the player screen when they match.
 */
package tw.net.galtedor.radio

import android.content.Context
import androidx.fragment.app.FragmentActivity
import kotlin.jvm.JvmStatic
import org.koin.androidx.viewmodel.ext.android.getViewModel
import tw.net.galtedor.media.presentation.viewmodel.MediaViewModel
import tw.net.galtedor.radio.domain.model.Radio

object RadioHelper {
    var radio: Radio? = null
        private set

    var defaultName = ""
        private set

    var preSetRadio: Radio? = null

    @JvmStatic
    fun isListening(type: String, id: String) =
        type == radio?.type && id == radio?.id

    @JvmStatic
    fun isListening(type: String, id: String, context: Context): Boolean {
        val result = isListening(type, id)
        if (result) {
            (context as FragmentActivity)
                .getViewModel<MediaViewModel>()
                .startPlayerActivity()
        }
        return result
    }

    fun clearRadio() {
        radio = null
        defaultName = ""
    }

    /**
     * With singerName "A" and radio name "B", an album gives "A-B", a song gives "A B", and any
     * other type gives "B". An empty singerName always gives "B".
     */
    fun setRadio(radio: Radio, singerName: String) {
        this.radio = radio
        defaultName =
            if (singerName.isNotEmpty()) {
                when (radio.type) {
                    "album" -> "$singerName-${radio.name}"
                    "song" -> "$singerName ${radio.name}"
                    "singer" -> radio.name
                    else -> radio.name
                }
            } else {
                radio.name
            }
    }
}
