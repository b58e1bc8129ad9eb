/*
 * Reports that the user picked an autocomplete suggestion, given an optional Context.
 */
package tw.net.galtedor.search.presentation

import android.content.Context
import tw.net.galtedor.search.domain.model.Suggestion

interface SearchEventSender {
    fun sendAutoCompleteEvent(context: Context?, suggestion: Suggestion)
}
