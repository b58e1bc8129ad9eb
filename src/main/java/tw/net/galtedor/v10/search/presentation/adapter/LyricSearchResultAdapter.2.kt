package tw.net.galtedor.v10.search.presentation.adapter

import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import java.util.Locale

/**
 * Colors every case-insensitive occurrence of keyword in allString and returns the text with those
 * spans applied.
 */
fun fontsColor(allString: String, keyword: String, color: Int): Spannable {
    val spannable: Spannable = SpannableString(allString)
    val lowerCaseString = allString.lowercase(Locale.ROOT)
    val lowerCaseKeyword = keyword.lowercase(Locale.ROOT)
    // An empty keyword would match at the same index forever
    if (lowerCaseKeyword.isEmpty()) return spannable
    var startIndex = TextUtils.indexOf(lowerCaseString, lowerCaseKeyword)

    while (startIndex >= 0) {
        spannable.setSpan(
            ForegroundColorSpan(color),
            startIndex,
            startIndex + lowerCaseKeyword.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Resumes after the end of the match, so overlapping hits are not colored: "aaa" with "aa"
        // colors only the first two characters.
        startIndex = TextUtils.indexOf(
            lowerCaseString,
            lowerCaseKeyword,
            startIndex + lowerCaseKeyword.length
        )
    }

    return spannable
}
