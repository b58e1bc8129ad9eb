/*
 * Stand-in for Android Tab Animation (jp.co.cyberagent.android.tabanimation), written for this
 * project: no registry here serves it. Only what the app's callers use.
 */
package jp.co.cyberagent.android.tabanimation

import android.animation.ArgbEvaluator
import android.content.Context
import android.util.Property
import android.view.Gravity
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.android.material.textview.MaterialTextView
import kotlin.math.abs

/** The tab views that can be made. */
enum class SimpleTab {
    /** A centred MaterialTextView with id android.R.id.text1, which TabLayout fills with the tab's text. */
    TEXT;

    internal fun createView(context: Context): View = when (this) {
        TEXT -> MaterialTextView(context).apply {
            id = android.R.id.text1
            gravity = Gravity.CENTER
            maxLines = 1
        }
    }
}

/**
 * One property of the view with [viewId] inside a tab, moved from [startValue] on an unselected tab
 * to the end value on the selected one. Float values are interpolated linearly and Int values as
 * ARGB colours.
 */
class ViewIdAnimationInfo<T> internal constructor(
    val viewId: Int,
    val property: Property<View, T>,
    val startValue: T,
    val endValue: (View) -> T,
) {
    @Suppress("UNCHECKED_CAST")
    internal fun applyTo(tabView: View, fraction: Float) {
        val view = tabView.findViewById<View>(viewId) ?: return
        val end = endValue(view)
        val value = when (val start = startValue) {
            is Float -> start + ((end as Float) - start) * fraction
            is Int -> ARGB.evaluate(fraction, start, end)
            else -> if (fraction < 0.5f) start else end
        }
        property.set(view, value as T)
    }

    private companion object {
        val ARGB = ArgbEvaluator()
    }
}

class ViewIdAnimationInfoSet internal constructor(val infos: List<ViewIdAnimationInfo<*>>)

class ViewIdAnimationInfoSetBuilder internal constructor() {
    internal val infos = mutableListOf<ViewIdAnimationInfo<*>>()

    /** Animates the tab's text view (android.R.id.text1). */
    fun <T> animateText(block: ViewIdAnimationInfoBuilder<T>.() -> Unit) {
        infos += ViewIdAnimationInfoBuilder<T>(android.R.id.text1).apply(block).build()
    }
}

class ViewIdAnimationInfoBuilder<T> internal constructor(private val viewId: Int) {
    private var property: Property<View, T>? = null
    private var startValue: Any? = null
    private var endValue: ((View) -> T)? = null

    fun property(property: Property<View, T>) {
        this.property = property
    }

    fun startValue(value: T) {
        startValue = value
    }

    fun endValue(value: T) {
        endValue = { value }
    }

    fun endValue(value: (View) -> T) {
        endValue = value
    }

    @Suppress("UNCHECKED_CAST")
    internal fun build() = ViewIdAnimationInfo(
        viewId,
        checkNotNull(property) { "property is not set" },
        startValue as T,
        checkNotNull(endValue) { "endValue is not set" },
    )
}

fun viewIdAnimationInfo(block: ViewIdAnimationInfoSetBuilder.() -> Unit): ViewIdAnimationInfoSet =
    ViewIdAnimationInfoSet(ViewIdAnimationInfoSetBuilder().apply(block).infos.toList())

/**
 * Links the tabs to [viewPager] (one tab per page, a click selects the page), gives each tab a view
 * of kind [simpleTab] that [tabConfigurationStrategy] fills, and moves every animated property with
 * the page scroll: the selected tab is at its end values, the others at their start values.
 */
fun TabLayout.setupAnimationTabWithViewPager(
    viewPager: ViewPager2,
    viewIdAnimationInfoSet: ViewIdAnimationInfoSet,
    simpleTab: SimpleTab,
    tabConfigurationStrategy: (TabLayout.Tab, View, Int) -> Unit,
) {
    fun animate(tabView: View, fraction: Float) =
        viewIdAnimationInfoSet.infos.forEach { it.applyTo(tabView, fraction) }

    TabLayoutMediator(this, viewPager) { tab, position ->
        val view = simpleTab.createView(context)
        tab.customView = view
        tabConfigurationStrategy(tab, view, position)
        animate(view, if (position == viewPager.currentItem) 1f else 0f)
    }.attach()
    viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            val current = position + positionOffset
            for (i in 0 until tabCount) {
                val view = getTabAt(i)?.customView ?: continue
                animate(view, (1f - abs(i - current)).coerceIn(0f, 1f))
            }
        }
    })
}
