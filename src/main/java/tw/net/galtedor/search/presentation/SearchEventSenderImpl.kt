/*
 * Logs a tracking event through FATracker when a suggestion is tapped, with a parameter that joins
 * the suggestion's kind and keyword.
 */
package tw.net.galtedor.search.presentation

import android.content.Context
import android.os.Bundle
import tw.net.galtedor.firebase.analytics.FATracker
import tw.net.galtedor.search.domain.model.Suggestion

class SearchEventSenderImpl : SearchEventSender {
    override fun sendAutoCompleteEvent(context: Context?, suggestion: Suggestion) {
        val bundle = Bundle()
        // Suggest gets one prefix; every other subtype, such as Auto, falls into the else branch
        // and gets the other.
        if (suggestion is Suggestion.Suggest) {
            bundle.putString(
                "search_suggest_type",
                "建議字" + "_" + suggestion.keyword
            )
        } else {
            bundle.putString("search_suggest_type", "自動完成字" + "_" + suggestion.keyword)
        }
        FATracker.logEvent(context, "點擊_搜尋_建議頁_項目", bundle)
    }
}
