/*
 * Column names of the suggestion Cursor, following BaseColumns._ID, filled from Suggestion fields.
 */
package tw.net.galtedor.v10.autocomplete.define

@Suppress("PropertyName")
interface CursorColumn
{
    companion object {
        const val SUGGESTION_TYPE = "suggestion_type"
        const val SUGGESTION_DISPLAY_TYPE = "suggestion_display_type"
        const val SUGGESTION_ID = "suggestion_id"
        const val SUGGESTION_QUERY = "suggestion_query"
    }
}
