package tw.net.galtedor.media.domain.model

import com.google.android.gms.cast.MediaMetadata

/**
 * What the cast receiver needs to load a queue: the deep link of the media ids, their metadata and
 * the access token, which is set once the token request has answered.
 */
data class CastInfo(val deepLink: String, val metadata: MediaMetadata) {
    var token: String = ""
}
