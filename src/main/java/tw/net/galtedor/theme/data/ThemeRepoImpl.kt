/*
 * Fetches the theme home listing from UxApiService and turns it into two shapes: a flat list of
 * browsable MediaBrowserCompat items delivered through a Callback, and a HomeContent published
 * through a fresh LiveData. Both paths send the same query map from buildCommonParams, run the
 * request on the IO scheduler and handle results on the main thread. Only getThemeHome drives the
 * shared loading and message LiveData, which isLoading and getMessage expose to observers;
 * getMediaItem reports solely through its callback.
 */
package tw.net.galtedor.theme.data

import android.content.Context
import android.net.Uri
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.garlavio.commondata.SystemConfig
import com.garlavio.ezpeerplus.v4.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import retrofit2.Response
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.theme.data.model.GetThemeHomeResponse
import tw.net.galtedor.theme.domain.ThemeRepository
import tw.net.galtedor.theme.domain.model.Category
import tw.net.galtedor.theme.domain.model.CategoryContent
import tw.net.galtedor.theme.domain.model.Content
import tw.net.galtedor.theme.domain.model.HandPicked
import tw.net.galtedor.theme.domain.model.HandPickedContent
import tw.net.galtedor.theme.domain.model.HomeContent
import tw.net.galtedor.v10.aac.SingleLiveEvent
import tw.net.galtedor.v10.api.service.UxApiService
import tw.net.galtedor.v10.login.UserManager

class ThemeRepoImpl(private val context: Context, private val apiService: UxApiService) :
    ThemeRepository {

    /**
     * Shared by every getThemeHome call: set true in onStart and false on success or error, so
     * with overlapping calls the first one to finish clears it.
     */
    private val loading = MutableLiveData<Boolean>()
    /**
     * Receives the serverError string when a getThemeHome response is rejected or errors;
     * getMediaItem never writes to it.
     */
    private val message = SingleLiveEvent<String>()

    /**
     * cmd, version and gid always come from SystemConfig, while ts and uname are added only when
     * the user's values are non-blank, so a user with a null username yields cmd, version, gid and
     * at most ts.
     */
    private fun buildCommonParams(): Map<String, String> {
        L.p()

        val config = SystemConfig.getInstance()
        val params = HashMap<String, String>()
        params["cmd"] = config.cmd
        params["version"] = config.softwareVersion
        params["gid"] = config.deviceId

        val user = UserManager.getUser()
        val ts = user.timeStamp
        if (!ts.isNullOrBlank()) {
            params["ts"] = ts
        }
        val username = user.username
        if (!username.isNullOrBlank()) {
            params["uname"] = username
        }

        return params
    }

    override fun getMediaItem(callback: ThemeRepository.Callback) {
        // subscribeOn moves the request to the IO scheduler and observeOn brings onSuccess and
        // onError back to the main thread, so the callback is invoked on the main thread.
        apiService.getThemeHome(buildCommonParams())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DisposableSingleObserver<Response<GetThemeHomeResponse>>() {
                    override fun onSuccess(t: Response<GetThemeHomeResponse>) {
                        L.p()
                        L.d("code = ${t.code()} , body = ${t.body()}")
                        // A response counts only when the HTTP status is successful, a body exists
                        // and the body's own isSuccess holds; any other case, including a
                        // successful status with a null body, goes to onFailure.
                        if (t.isSuccessful && t.body() != null && t.body()!!.isSuccess()) {
                            L.p()

                            val mediaItems = ArrayList<MediaBrowserCompat.MediaItem>()

                            // The recommand block, when present, becomes the first item even if
                            // its list is empty; media ids are "6c-" plus the source id, so id 12
                            // gives "6c-12".
                            t.body()!!.recommand?.let {
                                val mediaDescriptionBuilder = MediaDescriptionCompat.Builder()
                                mediaDescriptionBuilder.setMediaId("6c-${it.id}")
                                mediaDescriptionBuilder.setTitle(it.name)
                                mediaDescriptionBuilder.setIconUri(Uri.parse(it.imageUrl))
                                val description = mediaDescriptionBuilder.build()
                                // FLAG_BROWSABLE marks each entry as a node a media browser can
                                // open rather than a playable item.
                                val mediaItem = MediaBrowserCompat.MediaItem(description, MediaBrowserCompat.MediaItem.FLAG_BROWSABLE)
                                mediaItems.add(mediaItem)
                            }

                            // Categories follow in server order; with a null or empty themecats
                            // the result holds only the recommand item, or nothing if that is also
                            // missing.
                            val categories = t.body()!!.themecats
                            if (!categories.isNullOrEmpty()) {
                                for (c in categories) {
                                    if ("989" == c.id) {
                                        // category 989 is not offered as a browsable item
                                        continue
                                    }
                                    val mediaDescriptionBuilder = MediaDescriptionCompat.Builder()
                                    mediaDescriptionBuilder.setMediaId("6c-${c.id}")
                                    mediaDescriptionBuilder.setTitle(c.name)
                                    mediaDescriptionBuilder.setIconUri(Uri.parse(c.imageUrl))
                                    val description = mediaDescriptionBuilder.build()
                                    val mediaItem = MediaBrowserCompat.MediaItem(description, MediaBrowserCompat.MediaItem.FLAG_BROWSABLE)
                                    mediaItems.add(mediaItem)
                                }
                            }

                            // An empty list is still passed to onSuccess, not onFailure.
                            callback.onSuccess(mediaItems)
                        } else {
                            callback.onFailure()
                        }
                    }

                    override fun onStart() {
                        super.onStart()

                        L.p()
                    }

                    // Network and parsing errors are reported the same way as a rejected response.
                    override fun onError(e: Throwable) {
                        L.e(e.message)

                        callback.onFailure()
                    }
                })
    }

    /**
     * Returns a new LiveData per call that gets a value only on an accepted response; otherwise it
     * stays unset and the error goes to message. onStart runs on the calling thread and sets
     * loading.value, so this must be called on the main thread.
     */
    override fun getThemeHome(): LiveData<HomeContent> {
        L.p()

        val liveData = MutableLiveData<HomeContent>()
        apiService.getThemeHome(buildCommonParams())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DisposableSingleObserver<Response<GetThemeHomeResponse>>() {
                    override fun onSuccess(t: Response<GetThemeHomeResponse>) {
                        L.p()
                        // Cleared before the body is checked, so both the accepted and the
                        // rejected branch below leave loading false.
                        loading.value = false

                        L.d("code = ${t.code()} , body = ${t.body()}")
                        if (t.isSuccessful && t.body() != null && t.body()!!.isSuccess()) {
                            L.p()

                            val contents = ArrayList<Content>()

                            // Unlike getMediaItem, the recommand block is included only when its
                            // list has entries; each HandPicked also carries the block name, and
                            // the wrapper takes 0 plus the block's name and id.
                            t.body()!!.recommand?.let {
                                if (!it.list.isNullOrEmpty()) {
                                    val handPicks = ArrayList<HandPicked>()
                                    for (data in it.list) {
                                        handPicks.add(HandPicked(data.id, data.title, data.imageUrl, data.behaviorCode, it.name))
                                    }
                                    val handPickedContent = HandPickedContent(0, it.name, it.id, handPicks)
                                    contents.add(handPickedContent)
                                }
                            }

                            // Every category is kept here, including id 989, which getMediaItem
                            // skips.
                            val categories = t.body()!!.themecats
                            if (!categories.isNullOrEmpty()) {
                                val cats = ArrayList<Category>()
                                for (c in categories) {
                                    // The image URL gets a c query parameter from
                                    // lastModifyTimeStamp, so "x.png" with timestamp 1700 becomes
                                    // "x.png?c=1700" and the URL changes whenever the timestamp
                                    // does.
                                    val category = Category(c.id, c.name, "${c.imageUrl}?c=${t.body()!!.lastModifyTimeStamp}", c.isLossLess())
                                    cats.add(category)
                                }
                                val catContent = CategoryContent(1, null, cats)
                                contents.add(catContent)
                            }

                            // If neither block produced content, a HomeContent with an empty list
                            // is still posted.
                            val homeContent = HomeContent()
                            homeContent.list = contents

                            liveData.value = homeContent
                        } else {
                            message.value = context.getString(R.string.serverError)
                        }
                    }

                    override fun onStart() {
                        super.onStart()

                        L.p()

                        // Runs on subscription before the request starts, so loading stays true
                        // for the whole request.
                        loading.value = true
                    }

                    override fun onError(e: Throwable) {
                        L.e(e.message)

                        loading.value = false
                        message.value = context.getString(R.string.serverError)
                    }
                })
        return liveData
    }

    override fun getMessage(): LiveData<String> {
        return message
    }

    override fun isLoading(): LiveData<Boolean> {
        return loading
    }
}
