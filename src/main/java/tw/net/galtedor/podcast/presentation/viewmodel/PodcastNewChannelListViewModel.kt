/*
 * Starts loading new-channel info on an IO coroutine when the ViewModel is created and exposes the
 * result as a read-only StateFlow of NewChannelInfoUiState. A load sets isLoading and calls the
 * repository. On success it stores the block title and the channels mapped into UI channel
 * objects. On error it stores the error. Only one load job is tracked: starting a load cancels the
 * previous one, and onCleared cancels the current one.
 */
package tw.net.galtedor.podcast.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import tw.net.galtedor.common.Result
import tw.net.galtedor.podcast.domain.PodcastNewChannelListRepository
import tw.net.galtedor.podcast.domain.model.NewChannelInfo

class PodcastNewChannelListViewModel(private val repository: PodcastNewChannelListRepository) : ViewModel() {
    /**
     * Kept so a new load or clearing the ViewModel can cancel the running request.
     */
    private var loadJob: Job? = null

    private val mutableUiState = MutableStateFlow(NewChannelInfoUiState())
    val uiState: StateFlow<NewChannelInfoUiState> = mutableUiState.asStateFlow()

    init {
        loadChannels()
    }

    private fun loadChannels() {
        loadJob?.cancel()
        loadJob = viewModelScope.launch(Dispatchers.IO) {
            mutableUiState.update { it.copy(isLoading = true) }

            // If the job was cancelled right after launch, isLoading is reset first, so the UI is
            // not left showing a spinner, and the coroutine is then ended.
            if (!isActive) {
                mutableUiState.update { it.copy(isLoading = false) }
                throw CancellationException()
            }

            // The repository call sits inside the update lambda, and MutableStateFlow.update can
            // run its lambda again if the state changes at the same time.
            mutableUiState.update {
                when(val newInfo = repository.getNewChannelInfo()) {
                    is Result.Success -> {

                        val channels = mapChannels(newInfo.data.channels);
                        it.copy(
                            isLoading = false,
                            blockTitle = newInfo.data.blockTitle,
                            channels = channels
                        )
                    }
                    is Result.Error -> it.copy(isLoading = false, error = newInfo.error)
                }
            }
        }
    }

    /**
     * Copies the five fields of each channel by position and keeps their order. For example, two
     * domain channels become two UI channels in the same order, and an empty list gives an empty
     * list.
     */
    private fun mapChannels(newChannels: List<NewChannelInfo.Channel>) : List<NewChannelInfoUiState.Channel>{
        val result = mutableListOf<NewChannelInfoUiState.Channel>()
        newChannels.forEach {
            result.add(NewChannelInfoUiState.Channel(
                it.channelId, it.channelName, it.channelPicM, it.sourceFrom, it.channelCycle
            ))
        }
        return result
    }


    override fun onCleared() {
        super.onCleared()
        loadJob?.cancel()
    }


}
