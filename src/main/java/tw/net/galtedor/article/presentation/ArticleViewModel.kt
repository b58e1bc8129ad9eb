/*
 * Holds the state of one article screen: an id passed to getArticle drives a switchMap that asks
 * the repository for that article, and the pieces, songs, track lists and albums streams are each
 * mapped from that one content stream. The loading and message streams come straight from the
 * repository, and onCleared disposes the repository.
 */
package tw.net.galtedor.article.presentation

import android.os.Parcelable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import tw.net.galtedor.article.domain.ArticleRepository
import tw.net.galtedor.article.domain.model.Album
import tw.net.galtedor.article.domain.model.ArticleContent
import tw.net.galtedor.article.domain.model.Piece
import tw.net.galtedor.article.domain.model.TrackList
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.`object`.SongItem

class ArticleViewModel(
    private val repository: ArticleRepository
) : ViewModel() {
    private val articleIdLiveData = MutableLiveData<String?>()

    var listStatus: Parcelable? = null

    /**
     * This runs only while article has an observer. A null or empty id maps to a new LiveData with
     * no value, so none of the mapped streams below emit.
     */
    private val article: LiveData<ArticleContent> = articleIdLiveData.switchMap {
        L.d("articleId = $it")
        if (it.isNullOrEmpty()) {
            MutableLiveData()
        } else {
            repository.getArticle(it)
        }
    }

    val pieces: LiveData<List<Piece>> = article.map(ArticleContent::pieces)

    val songs: LiveData<List<SongItem>> = article.map(ArticleContent::songs)

    val trackList: LiveData<List<TrackList>> = article.map(ArticleContent::trackLists)

    val albums: LiveData<List<Album>> = article.map(ArticleContent::albums)

    val message: LiveData<String>
        get() = repository.message

    val isLoading: LiveData<Boolean>
        get() = repository.isLoading

    fun getArticle(id: String? = null): LiveData<ArticleContent> {
        L.d("id = $id")
        // Asking again for the id already held, for example "a" and then "a", leaves the value
        // untouched, so the repository is not queried a second time.
        if (articleIdLiveData.value == null || !articleIdLiveData.value.equals(id)) {
            articleIdLiveData.value = id
        }
        return article
    }

    override fun onCleared() {
        super.onCleared()
        L.p()
        repository.dispose()
        listStatus = null
    }
}
