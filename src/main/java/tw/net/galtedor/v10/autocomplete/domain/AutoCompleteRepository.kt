/*
 * Contract for turning a search term into an observable suggestion Cursor.
 */
package tw.net.galtedor.v10.autocomplete.domain

import android.database.Cursor
import androidx.lifecycle.LiveData

interface AutoCompleteRepository
{
    fun query(query: String): LiveData<Cursor>
}
