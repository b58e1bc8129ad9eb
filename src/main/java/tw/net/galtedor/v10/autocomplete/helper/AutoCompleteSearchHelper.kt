/*
 * Reads the chosen suggestion from the SearchView's cursor adapter, logs which kind was tapped,
 * and sets up the dropdown. createView must run first, because it installs the adapter that
 * changeCursor, the getSelect methods and logFirebaseEvent all read through
 * searchView.suggestionsAdapter. New results reach the dropdown through changeCursor. A later tap
 * at a position is read back from that same cursor by column name.
 */
package tw.net.galtedor.v10.autocomplete.helper

import android.annotation.SuppressLint
import android.database.Cursor
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import androidx.appcompat.widget.SearchView
import androidx.cursoradapter.widget.SimpleCursorAdapter
import org.koin.android.R
import tw.net.galtedor.core.dp2px
import tw.net.galtedor.firebase.analytics.FATracker
import tw.net.galtedor.v10.autocomplete.define.CursorColumn
import tw.net.galtedor.v10.autocomplete.domain.model.Suggestion

object AutoCompleteSearchHelper {

    /**
     * Moves the adapter's cursor to the row at position and reads the query column. The lint check
     * on a negative column index is suppressed, so every cursor given to changeCursor must contain
     * this column.
     */
    @SuppressLint("Range")
    fun getSelectString(searchView: SearchView, position: Int): String? {
        return (searchView.suggestionsAdapter.getItem(position) as Cursor).let {
            it.getString(it.getColumnIndex(CursorColumn.SUGGESTION_QUERY))
        }
    }

    /**
     * Works the same way as getSelectString but reads the id column of the tapped row.
     */
    @SuppressLint("Range")
    fun getSelectID(searchView: SearchView, position: Int): String? {
        return (searchView.suggestionsAdapter.getItem(position) as Cursor).let {
            it.getString(it.getColumnIndex(CursorColumn.SUGGESTION_ID))
        }
    }

    @SuppressLint("Range")
    fun getSelectType(searchView: SearchView, position: Int): String? {
        return (searchView.suggestionsAdapter.getItem(position) as Cursor).let {
            it.getString(it.getColumnIndex(CursorColumn.SUGGESTION_TYPE))
        }
    }

    /**
     * Sends one analytics event whose parameter is a fixed label. Singer and Album each get their
     * own label, and any other type, null included, falls into the last branch.
     */
    fun logFirebaseEvent(searchView: SearchView, position: Int) {
        val params = Bundle()
        val type = getSelectType(searchView, position)
        params.putString("search_suggest_type",
                         if (type == Suggestion.CATEGORY_SINGER) "藝人" else if (type == Suggestion.CATEGORY_ALBUM) "專輯" else "歌曲")
        FATracker.logEvent(searchView.context, "點擊_搜尋_建議頁_項目", params)
    }

    /**
     * Uses only the SearchView's margins and the screen width, not the reported bounds. For
     * example, a 1080 px wide screen with a 16 px left margin gives a 1048 px dropdown. The cast
     * fails if the SearchView's layout params are not margin params.
     */
    private fun updateDropDownLayout(
            searchView: SearchView,
            autoCompleteTextView: AutoCompleteTextView,
            dm: DisplayMetrics,
            v: View,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
    ) {
        val lp = (searchView.layoutParams as ViewGroup.MarginLayoutParams)
        // Shifts the dropdown 8 dp to the left of its anchor.
        autoCompleteTextView.dropDownHorizontalOffset = (-8).dp2px(searchView.context)
        autoCompleteTextView.dropDownWidth = dm.widthPixels - lp.leftMargin * 2
    }

    fun createView(searchView: SearchView, textSize: Float, showSuggestionType: Boolean = false) {
        // Call searchView.findViewById(id) to get subView from its own layout resource.
        val dm = searchView.context.resources.displayMetrics
        val searchAutoComplete =
            searchView.findViewById<AutoCompleteTextView>(R.id.search_src_text).apply {
                // Shows suggestions after a single typed character.
                threshold = 1
                this.textSize = textSize
                // Caps the list at a third of the screen, e.g. 640 px on a 1920 px tall display.
                dropDownHeight = dm.heightPixels / 3
            }

        @Suppress("DEPRECATION")
        searchView.suggestionsAdapter =
                if (showSuggestionType)
                    // Starts with no cursor and flag 0, so nothing shows until changeCursor
                    // supplies rows. This variant binds both the display type and the query text.
                    SimpleCursorAdapter(
                            searchView.context,
                            com.garlavio.ezpeerplus.v4.R.layout.search_suggestion_list_item,
                            null,
                            arrayOf(
                                    CursorColumn.SUGGESTION_DISPLAY_TYPE,
                                    CursorColumn.SUGGESTION_QUERY
                            ),
                            intArrayOf(
                                    com.garlavio.ezpeerplus.v4.R.id.text_view_suggestion_type,
                                    com.garlavio.ezpeerplus.v4.R.id.text_view_suggestion_query
                            ),
                            0
                    )
                else
                    SimpleCursorAdapter(
                            searchView.context,
                            com.garlavio.ezpeerplus.v4.R.layout.search_suggestion_list_item,
                            null,
                            arrayOf(
                                    CursorColumn.SUGGESTION_QUERY
                            ),
                            intArrayOf(
                                    com.garlavio.ezpeerplus.v4.R.id.text_view_suggestion_query
                            ),
                            0
                    )

        // Resolves the anchor view by id and recomputes the offset and width on every layout
        // change, such as a rotation.
        searchView.findViewById<View>(searchAutoComplete.dropDownAnchor)
                .addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
                    updateDropDownLayout(
                        searchView,
                        searchAutoComplete,
                        dm,
                        v,
                        left,
                        top,
                        right,
                        bottom,
                        oldLeft,
                        oldTop,
                        oldRight,
                        oldBottom
                    )
                }
    }

    /**
     * Swaps in new rows. SimpleCursorAdapter closes the cursor it replaces.
     */
    fun changeCursor(searchView: SearchView, cursor: Cursor) {
        searchView.suggestionsAdapter.changeCursor(cursor)
    }
}
