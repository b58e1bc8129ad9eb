/*
 * Declares the contract for loading one expert song list by its list id, wrapped in a Result.
 */
package tw.net.galtedor.expert.domain

import tw.net.galtedor.common.Result
import tw.net.galtedor.expert.domain.model.ExpertSong

interface ExpertSongsRepository {
    suspend fun fetchExpertSong(listId: String): Result<ExpertSong>
}
