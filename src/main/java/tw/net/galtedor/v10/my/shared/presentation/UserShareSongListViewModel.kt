/*
 * Loads song-list tags and sends create and update requests for a user's shared song list,
 * publishing the results through LiveData. Each call runs its repository request on a new thread,
 * switches to the main thread, is wrapped by toggleLoading and has its subscription passed to
 * bind(this). Tag responses are turned by buildGridObjects into the flat title-and-row list that
 * TagGridAdapter displays, with previously chosen tags marked selected. convertImageToBase64 is a
 * suspend helper that encodes a local cover image off the caller's thread.
 */
package tw.net.galtedor.v10.my.shared.presentation

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tw.net.galtedor.v10.aac.BaseViewModel
import tw.net.galtedor.v10.aac.Resource
import tw.net.galtedor.v10.aac.bind
import tw.net.galtedor.v10.my.shared.data.UserShareSongListRepository
import tw.net.galtedor.v10.my.shared.data.model.RequestBaseFactory
import tw.net.galtedor.v10.my.shared.data.model.SongListTagsResponse
import tw.net.galtedor.v10.my.shared.data.model.UpdateUserSharedSongListRequest
import tw.net.galtedor.v10.my.shared.data.model.UpdateUserSharedSongListResponse
import tw.net.galtedor.v10.my.shared.data.model.UserShareSongListRequest
import tw.net.galtedor.v10.my.shared.data.model.UserShareSongListResponse
import tw.net.galtedor.v10.my.shared.domain.TagDetail
import tw.net.galtedor.v10.utils.CommonUtil

@SuppressLint("CheckResult")
class UserShareSongListViewModel(app: Application,
                                 private val userShareSongListRepository: UserShareSongListRepository
): BaseViewModel(app) {
    val postUserShareSongListLiveData = MutableLiveData<UserShareSongListResponse>()
    val putUserShareSongListLiveData = MutableLiveData<UpdateUserSharedSongListResponse>()
    val getSongListTagsLiveData = MutableLiveData<Resource<List<GridObject>>>()

    /**
     * tagList holds the tags already chosen; their ids decide which details start out selected.
     */
    fun getSongListTags(tagList: List<TagDetail>) {
        userShareSongListRepository.getSongListTags(HashMap<String, String>().also {
            RequestBaseFactory.InitReuest.buildMapQuery(it)
        }).subscribeOn(Schedulers.newThread())
            .map { res->
                res.result?.code?.let { code ->
                    when(code) {
                        "00" -> Resource.success(buildGridObjects(res, tagList))
                        else -> Resource.success(arrayListOf<GridObject>())
                    }
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .compose(toggleLoading())
            .subscribe({
                // Receives a success holding the grid when the code is "00", or a success with an
                // empty list for any other code. A missing result or code makes the map lambda
                // return null, which RxJava 2 reports as an error, so the next callback runs
                // instead.
                getSongListTagsLiveData.value = it
            },{
                // Any failure, whether from the request or the mapping, becomes an error Resource.
                getSongListTagsLiveData.value = Resource.error("")
            }).bind(this)
    }

    // UserShareSongList

    fun postUserShareSongList(request: UserShareSongListRequest) {
        userShareSongListRepository.postUserShareSongList(request)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(toggleLoading())
            .subscribe({
                postUserShareSongListLiveData.value = it
            }, {
                // Failures publish a default-constructed response, so observers receive a value in
                // both cases and must tell them apart by its contents.
                postUserShareSongListLiveData.value = UserShareSongListResponse()
            }).bind(this)
    }

    fun putUserShareSongList(listId: String, request: UpdateUserSharedSongListRequest) {
        userShareSongListRepository.putUserShareSongList(listId, request)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(toggleLoading())
            .subscribe({
                putUserShareSongListLiveData.value = it
            }, {
                // As with the post call, failure publishes a default-constructed response.
                putUserShareSongListLiveData.value = UpdateUserSharedSongListResponse()
            }).bind(this)
    }

    suspend fun convertImageToBase64(coverImgPath: String):String{
        // Runs on Dispatchers.IO so reading and encoding the image stay off the caller's thread.
        return withContext(Dispatchers.IO) {
            when {
                // Only a non-empty path that does not start with "http" in any letter case is
                // encoded; a remote URL or an empty path yields an empty string.
                coverImgPath.isNotEmpty() && !coverImgPath.startsWith("http", true) ->
                    CommonUtil.convertImageToBase64(coverImgPath, 500)
                else -> ""
            }
        }
    }

    /**
     * Emits one GridTitle per tag group followed by GridContent rows of at most four details.
     * Example: a group with six tags yields a title, a row of four and a row of two; a group with
     * no listTags yields only its title, and a null response gives an empty list.
     */
    private fun buildGridObjects(res: SongListTagsResponse?, tagList: List<TagDetail>): List<GridObject> {
        return ArrayList<GridObject>().also { list ->
            res?.elements?.tags?.forEach { tags ->
                GridTitle().also {
                    // A missing group name becomes an empty title.
                    it.title = tags.tagName ?: ""
                }.also { gridTitle->
                    list.add(gridTitle)
                }

                // Assigned at index 0, since 0 % 4 == 0, so the first detail of every group has a
                // row to join before it is added.
                lateinit var contentObj: GridContent
                tags.listTags?.withIndex()?.forEach { indexValue ->
                    if(indexValue.index % 4 == 0){
                        contentObj = GridContent()
                        list.add(contentObj)
                    }

                    val tagDetail = TagDetail()
                    tagDetail.tagName = indexValue.value.listTagName ?: ""
                    tagDetail.tagId = indexValue.value.listTagId ?: ""
                    // A detail is selected when its id appears among tagList's ids; missing ids
                    // have already become empty strings before this check.
                    tagDetail.isSelected = tagList
                        .map { it.tagId }.contains(tagDetail.tagId)
                    contentObj.contents.add(tagDetail)
                }
            }
        }
    }
}
