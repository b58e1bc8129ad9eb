/*
 * One suggest-search entry from the API; @Keep stops shrinking from removing or renaming it.
 */
package tw.net.galtedor.search.data.model

import androidx.annotation.Keep

@Keep
data class SuggestSearch(
    val key: String,
    val type: String,
)
