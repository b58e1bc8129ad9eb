/*
 * Turns an autocomplete term into a LiveData holding a Cursor of search suggestions. query creates
 * an empty MutableLiveData and hands the term to AutoCompleteApi. When the api calls back with a
 * suggestion list, buildCursor turns it into a MatrixCursor and the result is set as the LiveData
 * value. The cursor's columns are BaseColumns._ID plus the CursorColumn names. Each call returns a
 * new LiveData, so observers must subscribe to the one returned for that term.
 */
package tw.net.galtedor.v10.autocomplete.data

import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.provider.BaseColumns
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.garlavio.ezpeerplus.v4.R
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.autocomplete.data.api.AutoCompleteApi
import tw.net.galtedor.v10.autocomplete.define.CursorColumn
import tw.net.galtedor.v10.autocomplete.domain.AutoCompleteRepository
import tw.net.galtedor.v10.autocomplete.domain.model.Suggestion

class AutoCompleteRepoImpl(cnt: Context) : AutoCompleteRepository
{
    companion object {
        private val tag = AutoCompleteRepoImpl::class.java.simpleName
    }

    private val appContext = cnt.applicationContext
    val api: AutoCompleteApi = AutoCompleteApi(appContext)

    // Row _ID is the list index as a string, and SUGGESTION_QUERY carries the displayName. For
    // [Singer A, Song B] the rows are ("0", "Singer", singer label, id, A) and ("1", "Song", song
    // label, id, B).
    fun buildCursor(suggestions: ArrayList<Suggestion>): Cursor
    {
        val columns = arrayOf(BaseColumns._ID,
                CursorColumn.SUGGESTION_TYPE,
                CursorColumn.SUGGESTION_DISPLAY_TYPE,
                CursorColumn.SUGGESTION_ID,
                CursorColumn.SUGGESTION_QUERY)

        val cursor = MatrixCursor(columns)

        for (i in 0 until suggestions.size)
        {
            // Only Singer and Album get their own labels; Song and any other category fall through
            // to the song string.
            val displayType = when (suggestions[i].category)
            {
                "Singer" -> {
                    appContext.getString(R.string.singer)
                }
                "Album" -> {
                    appContext.getString(R.string.album)
                }
                else -> {
                    appContext.getString(R.string.song)
                }
            }

            cursor.addRow(arrayOf(
                    i.toString(),
                    suggestions[i].category,
                    displayType,
                    suggestions[i].id,
                    suggestions[i].displayName
            ))
        }

        return cursor
    }

    override
    fun query(query: String): LiveData<Cursor> {
        L.i(tag, "query = $query")

        val data = MutableLiveData<Cursor>()
        api.execute(query, object : AutoCompleteApi.Callback {
            override fun onFinish(suggestions: ArrayList<Suggestion>) {

                L.d(tag, "suggestions size = ${suggestions.size}")
                // This runs on whatever thread onFinish runs on. On a cache hit it runs
                // synchronously, before query has returned the LiveData; otherwise it runs later
                // from the Volley listener.
                data.value = buildCursor(suggestions)
            }
        })

        return data
    }
}
