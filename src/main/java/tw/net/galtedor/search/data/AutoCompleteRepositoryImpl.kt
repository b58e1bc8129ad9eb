/*
 * Runs one suggest-search API call as a cold flow that emits Loading, then Success with the
 * response list, or Failure if the call throws. Everything upstream of flowOn runs on
 * Dispatchers.IO.
 */
package tw.net.galtedor.search.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.foundation.network.NetworkResult
import tw.net.galtedor.search.data.model.SuggestSearch
import tw.net.galtedor.search.domain.AutoCompleteRepository
import tw.net.galtedor.v10.api.service.SearchApiService

class AutoCompleteRepositoryImpl(
    private val apiService: SearchApiService
) : AutoCompleteRepository {

    override suspend fun query(query: String): Flow<NetworkResult<List<SuggestSearch>>> {
        return flow {
            // Loading goes out before the request, so a failing call yields Loading followed by
            // Failure.
            emit(NetworkResult.Loading())
            val res = apiService.getSuggestSearchList(keyword = query)
            emit(NetworkResult.Success(data = res))
        }.catch {
            L.e(it)
            emit(NetworkResult.Failure(throwable = it))
        }.flowOn(Dispatchers.IO)
    }
}
