/*
 * Pages channels for one hashtag, 20 per page without placeholders, and caches the pages in
 * viewModelScope so that all collectors share them.
 */
package tw.net.galtedor.podcast.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import kotlinx.coroutines.flow.Flow
import tw.net.galtedor.podcast.domain.HashTagChannelRepository
import tw.net.galtedor.podcast.domain.model.HashTagChannel

class HashTagChannelViewModel(repository: HashTagChannelRepository) : ViewModel() {

    var hashTagId: String = ""
    var tagName: String = ""

    private val pagingConfig = PagingConfig(pageSize = 20, enablePlaceholders = false)

    /**
     * The factory reads hashTagId each time it builds a paging source, so set the id before
     * collecting; a refresh picks up a newer value.
     */
    val channel: Flow<PagingData<HashTagChannel>> = Pager(pagingConfig, null) {
        repository.getHashTagChannel(hashTagId)
    }.flow.cachedIn(viewModelScope)

    companion object
}
