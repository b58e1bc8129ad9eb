/*
 * Contract for fetching autocomplete suggestions for a query as a flow of network results.
 */
package tw.net.galtedor.search.domain

import kotlinx.coroutines.flow.Flow
import tw.net.galtedor.foundation.network.NetworkResult
import tw.net.galtedor.search.data.model.SuggestSearch

interface AutoCompleteRepository {
    suspend fun query(query: String): Flow<NetworkResult<List<SuggestSearch>>>
}
