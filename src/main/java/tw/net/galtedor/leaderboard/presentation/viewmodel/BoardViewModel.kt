/*
 * Loads leaderboard home content and per-category board content from LeaderBoardRepository and
 * exposes it as a StateFlow of BoardHomeUiState, with one-shot SingleLiveEvent streams for errors,
 * play data and tag refresh requests. loadData fetches the home content for leaderBoardType, so
 * initLeaderBoardType has to run before it to take effect. loadData records the first category tag
 * as current and either publishes the home content or hands off to reloadCategoryBoardContent when
 * a different category was requested. reloadCategoryBoardContent rebuilds only the category
 * section and replaces homeContent with the result. getBoardSongList fetches a board's tracks and
 * posts them as PlayData.
 */
package tw.net.galtedor.leaderboard.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import retrofit2.HttpException
import tw.net.galtedor.common.ApiException
import tw.net.galtedor.common.ApiResult
import tw.net.galtedor.common.BodyFailRestful
import tw.net.galtedor.common.BusinessFail
import tw.net.galtedor.common.ErrorResult
import tw.net.galtedor.common.ExceptionType
import tw.net.galtedor.common.ResponseFail
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.foundation.network.NetworkResult
import tw.net.galtedor.leaderboard.domain.LeaderBoardRepository
import tw.net.galtedor.leaderboard.domain.model.BoardHomeContent
import tw.net.galtedor.leaderboard.domain.model.CategoryBoardContent
import tw.net.galtedor.leaderboard.domain.model.CategoryTag
import tw.net.galtedor.v10.aac.SingleLiveEvent

class BoardViewModel(
    private val repository: LeaderBoardRepository
) : ViewModel() {
    /**
     * Null until loadData succeeds. reloadCategoryBoardContent reads it as the base for the
     * rebuilt content and returns without doing anything while it is null.
     */
    var homeContent: BoardHomeContent? = null
        private set
    /**
     * The first CategoryContent found in the home response. It is reinserted after the description
     * in every rebuilt category list so that the tag row stays on screen.
     */
    var categoryContent: CategoryBoardContent.CategoryContent? = null
        private set
    /**
     * Passed to getBoardHome by loadData; keeps this initial value until initLeaderBoardType
     * changes it.
     */
    var leaderBoardType = "NS"
        private set
    /**
     * Written through update so that each change copies the current state rather than replacing
     * it.
     */
    private val uiStateFlow = MutableStateFlow(BoardHomeUiState())
    val uiState = uiStateFlow.asStateFlow()

    /**
     * Carries errors from getBoardSongList and reloadCategoryBoardContent. loadData does not use
     * this event; it puts its errors into the ui state instead.
     */
    private val errorEvent = SingleLiveEvent<ErrorResult>()
    val error: LiveData<ErrorResult>
        get() = errorEvent
    private val playDataEvent = SingleLiveEvent<PlayData>()
    val playData: LiveData<PlayData>
        get() = playDataEvent
    /**
     * Posted with true only after a failed category reload. At that point currentCategoryId still
     * holds the previous tag.
     */
    private val refreshCategoryTagEvent = SingleLiveEvent<Any>()
    val refreshCategoryTag: LiveData<Any>
        get() = refreshCategoryTagEvent
    /**
     * loadData sets it to the first tag's id, and reloadCategoryBoardContent sets it only after a
     * successful load. Reloads compare against it to skip a tag that is already shown.
     */
    var currentCategoryId: String = "999"
        private set
    /**
     * Holds the latest category reload so that a newer request can cancel an older one before the
     * older one publishes.
     */
    private var reloadJob: Job? = null

    companion object {
        private val TAG = BoardViewModel::class.java.simpleName
    }

    init {
        L.d(TAG, "hash code = ${hashCode()}")
    }

    /**
     * A BusinessLogicException with a null code becomes BusinessFail with -1. An HttpException
     * becomes ResponseFail with its status code as text, for example 404 becomes "404". Unknown
     * host and connection failures map to NETWORK, timeouts map to TIMEOUT, and everything else
     * maps to ELSE.
     */
    private fun mapError(throwable: Throwable): ErrorResult {
        return when (throwable) {
            is LeaderBoardRepository.BusinessLogicException -> {
                BusinessFail(throwable.code ?: -1, throwable.showMessage)
            }

            is HttpException -> {
                ResponseFail(throwable.code().toString())
            }

            is UnknownHostException, is ConnectException -> {
                ExceptionType.NETWORK
            }

            is SocketTimeoutException -> {
                ExceptionType.TIMEOUT
            }

            else -> {
                ExceptionType.ELSE
            }
        }
    }

    /**
     * The six weekly album types go to getBoardAlbumPlaylist with tagId passed as text. The six
     * daily song types go to getSongBoard, which needs tagId to parse as an Int, and the result is
     * then mapped through mapSongList.
     */
    fun getBoardSongList(tagId: String, boardId: String, boardType: String, boardName: String) {
        L.d(TAG, "tagId = $tagId, boardId = $boardId, boardType = $boardType")

        // Runs off the main thread, which is why every event here is sent with postValue.
        viewModelScope.launch(Dispatchers.Default) {
            when (boardType) {
                "weeklyupnewalbum", "weeklyalbum", "weeklyfirstnewalbum", "weeklynewalbum",
                "weeklykeepalbum", "weeklytopalbum" -> {
                    // If the repository returns a null flow, nothing is collected and no event is
                    // posted.
                    repository.getBoardAlbumPlaylist(tagId, boardType)?.collect { result ->
                        when (result) {
                            is NetworkResult.Success -> {
                                playDataEvent.postValue(PlayData(result.data, boardId, boardName))
                            }

                            is NetworkResult.Failure -> {
                                errorEvent.postValue(mapError(result.throwable))
                            }

                            else -> {
                                L.d("ignore")
                            }
                        }
                    }
                }

                "dailyupnewsong", "dailynewsong", "dailysong", "dailyfirstnewsong",
                "dailytopsong", "dailykeepsong" -> {
                    repository.getSongBoard(tagId.toInt(), boardType)?.collect { result ->
                        when (result) {
                            is NetworkResult.Success -> {
                                val list = repository.mapSongList(result.data)
                                playDataEvent.postValue(PlayData(list, boardId, boardName))
                            }

                            is NetworkResult.Failure -> {
                                errorEvent.postValue(mapError(result.throwable))
                            }

                            else -> {
                                L.d("ignore")
                            }
                        }
                    }
                }

                else -> {
                    // An unrecognised board type posts neither play data nor an error.
                    L.w("unknown board type")
                }
            }
        }
    }

    /**
     * Only stores the type. It triggers no request, so existing content stays until the next
     * loadData.
     */
    fun initLeaderBoardType(type: String) {
        L.d(TAG, "leader board type = $type")
        leaderBoardType = type
    }

    fun loadData(cateId: String?) {
        L.d(TAG, "cateId = $cateId")

        viewModelScope.launch(Dispatchers.Default) {
            // Shows the loading state only when nothing has been displayed yet, so a refresh keeps
            // the old content visible.
            if (uiStateFlow.value.content == null) {
                uiStateFlow.update { state ->
                    state.copy(isLoading = true)
                }
            }

            repository.getBoardHome(leaderBoardType)?.collect { result ->
                if (result is ApiResult.Success) {
                    // Stored before the category scan so that a reload started below can use it as
                    // its base.
                    homeContent = result.data
                    var boardId = ""
                    var boardType = ""

                    // Only the first CategoryContent in the list is used. Its list must be
                    // non-empty and begin with a CategoryTag, otherwise the index or the cast
                    // throws.
                    homeContent?.categoryBoardContent?.let { list ->
                        if (list.isNotEmpty()) {
                            for (content in list) {
                                if (content is CategoryBoardContent.CategoryContent) {
                                    categoryContent = content
                                    boardId = content.boardId
                                    boardType = content.boardType
                                    val tag = content.list[0] as CategoryTag
                                    L.d(TAG, "tag = $tag")
                                    // Every successful home load resets the current category to
                                    // the first tag.
                                    currentCategoryId = tag.id
                                    break
                                }
                            }
                        }
                    }

                    // Example: cateId "12" while the first tag is "5" sends the work to the
                    // reload, which publishes the content itself. If no CategoryContent was found,
                    // boardType is still empty, so the reload takes its unknown-type branch and
                    // publishes the home content with loading cleared.
                    if (!cateId.isNullOrEmpty() && cateId != currentCategoryId) {
                        reloadCategoryBoardContent(cateId, boardId, boardType)
                    } else {
                        uiStateFlow.update { state ->
                            state.copy(isLoading = false, content = result.data, error = null)
                        }
                    }
                } else if (result is ApiResult.Failure) {
                    // An ApiException that is a response failure becomes ResponseFail with its
                    // httpCode, or an empty string when there is none. Any other ApiException
                    // becomes BodyFailRestful carrying its result.
                    val error = when (val exception = result.exception) {
                        is ApiException -> {
                            if (exception.isResponseFail) {
                                ResponseFail(exception.httpCode ?: "")
                            } else {
                                BodyFailRestful(exception.result)
                            }
                        }

                        is UnknownHostException, is ConnectException -> {
                            ExceptionType.NETWORK
                        }

                        is SocketTimeoutException -> {
                            ExceptionType.TIMEOUT
                        }

                        else -> ExceptionType.ELSE
                    }
                    // Leaves any content already shown in place and only sets the error and clears
                    // loading.
                    uiStateFlow.update { state ->
                        state.copy(isLoading = false, error = error)
                    }
                }
            }
        }
    }

    fun reloadCategoryBoardContent(tagId: String, boardId: String, boardType: String) {
        L.d(TAG, "currentCategoryId = $currentCategoryId, tagId = $tagId, boardType = $boardType")

        // The cancel happens before the equality check. A request for the tag already shown
        // therefore still stops a pending reload to some other tag.
        reloadJob?.cancel()
        if (currentCategoryId == tagId) {
            return
        }

        reloadJob = viewModelScope.launch(Dispatchers.Default) {
            val list = arrayListOf<CategoryBoardContent>()
            // Takes a snapshot so that the rebuilt content and the failure fallbacks use the same
            // base.
            val home = homeContent

            // Leaves the ui state untouched, so a loading flag set by loadData stays set.
            if (home == null) {
                L.w("home content is null")
                return@launch
            }

            when (boardType) {
                "weeklyupnewalbum", "weeklyalbum", "weeklyfirstnewalbum", "weeklynewalbum",
                "weeklykeepalbum", "weeklytopalbum" -> {
                    // The tag id must parse as an Int for this call.
                    repository.getAlbumBoard(tagId.toInt(), boardType)?.collect { result ->
                        when (result) {
                            is NetworkResult.Success -> {
                                // The rebuilt section is ordered as the description, then the
                                // category tag row if one is known, then the mapped items, then a
                                // footer that is added only when there are items.
                                val desc = CategoryBoardContent.DescriptionContent(
                                    tagId = tagId,
                                    boardId = boardId,
                                    boardType = boardType,
                                    title = result.data.boardName ?: "",
                                    description = result.data.boardDescription ?: ""
                                )
                                list.add(desc)
                                categoryContent?.let {
                                    list.add(it)
                                }
                                val content  = repository.mapAlbumBoardContentList(
                                    tagId, boardId, boardType, 10, result.data)
                                list.addAll(content)
                                if (content.isNotEmpty()) {
                                    list.add(
                                        CategoryBoardContent.FooterContent(
                                            tagId = tagId,
                                            boardId = boardId,
                                            boardType = boardType
                                        )
                                    )
                                }

                                // Updated only on success. After a failure the old id remains, so
                                // a retry with the same tag is not skipped.
                                currentCategoryId = tagId
                                // Only the category section is replaced. The featured and annual
                                // sections come unchanged from the snapshot.
                                val newContent = BoardHomeContent(
                                    featuredBoardContent = home.featuredBoardContent,
                                    categoryBoardContent = list,
                                    annualBoardContent = home.annualBoardContent
                                )

                                // Stored so that the next reload starts from this rebuilt content.
                                homeContent = newContent
                                uiStateFlow.update { state ->
                                    state.copy(isLoading = false, content = newContent, error = null)
                                }
                            }

                            is NetworkResult.Failure -> {
                                // Reports the error and requests a tag refresh. It keeps the
                                // content already shown, or falls back to the snapshot when
                                // nothing has been shown yet.
                                errorEvent.postValue(mapError(result.throwable))
                                refreshCategoryTagEvent.postValue(true)
                                uiStateFlow.update { state ->
                                    state.copy(isLoading = false, content = state.content ?: home)
                                }
                            }

                            else -> {
                                L.d("ignore")
                            }
                        }
                    }
                }

                "dailyupnewsong", "dailynewsong", "dailysong", "dailyfirstnewsong",
                "dailytopsong", "dailykeepsong" -> {
                    // Mirrors the album branch but uses getSongBoard and mapSongBoardContentList
                    // to build the items.
                    repository.getSongBoard(tagId.toInt(), boardType)?.collect { result ->
                        when (result) {
                            is NetworkResult.Success -> {
                                val desc = CategoryBoardContent.DescriptionContent(
                                    tagId = tagId,
                                    boardId = boardId,
                                    boardType = boardType,
                                    title = result.data.boardName ?: "",
                                    description = result.data.boardDescription ?: ""
                                )
                                list.add(desc)
                                categoryContent?.let {
                                    list.add(it)
                                }
                                val content = repository.mapSongBoardContentList(
                                    tagId, boardId, boardType, 10, result.data)
                                list.addAll(content)
                                if (content.isNotEmpty()) {
                                    list.add(
                                        CategoryBoardContent.FooterContent(
                                            tagId = tagId,
                                            boardId = boardId,
                                            boardType = boardType
                                        )
                                    )
                                }

                                currentCategoryId = tagId
                                val newContent = BoardHomeContent(
                                    featuredBoardContent = home.featuredBoardContent,
                                    categoryBoardContent = list,
                                    annualBoardContent = home.annualBoardContent
                                )

                                homeContent = newContent
                                uiStateFlow.update { state ->
                                    state.copy(isLoading = false, content = newContent, error = null)
                                }
                            }

                            is NetworkResult.Failure -> {
                                // Handles a failure the same way as the album branch: error event,
                                // tag refresh request, and the existing content or the snapshot.
                                errorEvent.postValue(mapError(result.throwable))
                                refreshCategoryTagEvent.postValue(true)
                                uiStateFlow.update { state ->
                                    state.copy(isLoading = false, content = state.content ?: home)
                                }
                            }

                            else -> {
                                L.d("ignore")
                            }
                        }
                    }
                }

                else -> {
                    // Clears loading and keeps the existing content or the snapshot, so a loadData
                    // call that found no category does not stay stuck loading.
                    L.w("unknown board type")
                    uiStateFlow.update { state ->
                        state.copy(isLoading = false, content = state.content ?: home)
                    }
                }
            }
        }
    }
}
