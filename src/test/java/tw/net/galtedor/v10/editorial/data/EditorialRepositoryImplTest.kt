/*
 * Checks the editorial repository against the catalogue data that setUp starts before each test. A
 * known type is expected to yield one abstract item with its song count, and an unknown type an
 * error whose message carries the server's result code. The repository is rebuilt for every test,
 * after CatalogueData.start().
 */
package tw.net.galtedor.v10.editorial.data

import android.app.Application
import com.garlavio.ezpeerplus.v4.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import tw.net.galtedor.common.CatalogueData
import tw.net.galtedor.v10.aac.Resource
import tw.net.galtedor.v10.api.manager.ApiServiceManager
import tw.net.galtedor.v10.editorial.domain.model.ArticleType

/** The editorial room's article lists by type from uxapi/getArticleTagList. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EditorialRepositoryImplTest {
    /**
     * This is a getter, so each use reads the application Robolectric holds for the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var repository: EditorialRepositoryImpl

    @Before
    fun setUp() {
        CatalogueData.start()
        repository = EditorialRepositoryImpl(app, ApiServiceManager.getUxService())
    }

    @Test
    fun articlesOfATypeCountTheirSongs() = runBlocking {
        val resource = repository.getArticleType(999, 2)
        assertEquals(Resource.Status.SUCCESS, resource.status)
        // single() fails the test unless exactly one article comes back, and the cast fails if
        // that article is not an abstract item.
        val item = resource.data!!.single() as ArticleType.AbstractItem
        assertEquals("Aurora Lane on her first album", item.title)
        assertEquals(2, item.songNumber)
    }

    @Test
    fun unknownTypeIsAnErrorWithTheResultCodeMessage() = runBlocking {
        val resource = repository.getArticleType(999, 77)
        assertEquals(Resource.Status.ERROR, resource.status)
        // The expected text is the app's result-code string resource formatted with "02", so it
        // follows the app's own wording.
        assertEquals(app.getString(R.string.http_show_result_code, "02"), resource.message)
    }
}
