/*
 * Checks every generated binding class against its layout by reflection, so no layout needs its
 * own test code. bindingClasses maps each R.layout field to the binding class named after it. The
 * first test inflates each plain view binding through its static inflate. The second inflates each
 * data-binding layout directly and builds its Impl class from the resulting view. Both tests
 * gather failures as "layout: cause" lines and assert them against an empty string, so one run
 * reports every broken layout at once.
 */
package com.garlavio.ezpeerplus.v4.databinding

import android.app.Application
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.viewbinding.ViewBinding
import com.garlavio.ezpeerplus.v4.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Robolectric
import org.robolectric.annotation.Config

/** Each layout inflates through its binding class, which finds every view it names. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BindingLayoutsTest {

    /** an activity's inflater, as screens and their lists use it (AppCompat widgets) */
    private val inflater: LayoutInflater =
        Robolectric.buildActivity(AppCompatActivity::class.java)
            .also { it.get().setTheme(R.style.AppTheme) }.create().get().layoutInflater

    /** layout name -> the binding class made for it, where the build holds one */
    private fun bindingClasses(suffix: String): Map<String, Class<*>> =
        R.layout::class.java.fields.mapNotNull { field ->
            val name = field.name.split('_').joinToString("") { it.replaceFirstChar(Char::uppercase) }
            // The name is turned into a class name: "adapter_search_result_song_item" becomes
            // AdapterSearchResultSongItemBinding plus the suffix. Layouts with no such class fail
            // Class.forName and are dropped by getOrNull.
            runCatching { Class.forName("${javaClass.`package`!!.name}.${name}Binding$suffix") }
                .getOrNull()?.let { field.name to it }
        }.toMap()

    /**
     * Screens and list rows; a layout that starts its own fragments (an activity's, fragment_overview, fragment_music_lyrics) is inflated by
     * its screen's test.
     */
    @Test
    fun everyViewBindingInflatesItsLayout() {
        // Data bindings also implement ViewBinding, so they are excluded here and covered by the
        // Impl test below.
        val bindings = bindingClasses("").filter { (layout, cls) ->
            !layout.startsWith("activity_") && layout !in setOf("fragment_overview", "fragment_music_lyrics") && ViewBinding::class.java.isAssignableFrom(cls) &&
                !ViewDataBinding::class.java.isAssignableFrom(cls)
        }
        // This guards against an empty map, which would let the failure check below pass with
        // nothing tested.
        assertTrue(bindings.containsKey("adapter_search_result_song_item"))
        val failures = bindings.mapNotNull { (layout, cls) ->
            runCatching {
                // The arguments are the inflater, a null parent and no attach. A failure inside
                // invoke arrives wrapped, which is why the message takes its cause when there is
                // one.
                cls.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.java)
                    .invoke(null, inflater, null, false)
            }.exceptionOrNull()?.let { "$layout: ${(it.cause ?: it)}" }
        }
        // Comparing the joined list with "" puts every failing layout into the assertion message.
        assertEquals("", failures.joinToString("\n"))

        // One compiled, direct use confirms that a bound view can be written and read back.
        val row = AdapterSearchResultSongItemBinding.inflate(inflater)
        row.textViewSongName.text = "song"
        assertEquals("song", row.textViewSongName.text.toString())
    }

    @Test
    fun everyDataBindingFindsItsTaggedViews() {
        // The "Impl" suffix selects the generated implementation classes of data-binding layouts.
        val impls = bindingClasses("Impl")
        assertTrue(impls.containsKey("recycler_album_item"))
        val failures = impls.mapNotNull { (layout, cls) ->
            runCatching {
                // The layout's resource id is read from its R.layout field by name.
                val view = inflater.inflate(R.layout::class.java.getField(layout).getInt(null), null, false)
                // The root tag is checked before construction, so a missing "layout/<name>_0" tag
                // is reported as a tag mismatch.
                assertEquals("layout/${layout}_0", view.tag)
                // The constructor gets a null component and the inflated view, and it resolves the
                // tagged views from that view.
                cls.getConstructor(DataBindingComponent::class.java, View::class.java).newInstance(null, view)
            }.exceptionOrNull()?.let { "$layout: ${(it.cause ?: it)}" }
        }
        assertEquals("", failures.joinToString("\n"))
    }
}
