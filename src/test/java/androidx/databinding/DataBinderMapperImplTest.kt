/*
 * Inflates a data-binding layout through DataBindingUtil under Robolectric and checks that the
 * generated mapper returns the generated binding class, wires its view fields and tags the root.
 */
package androidx.databinding

import android.app.Application
import android.view.LayoutInflater
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.AdapterCheckInItemBinding
import com.garlavio.ezpeerplus.v4.databinding.AdapterCheckInItemBindingImpl
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** DataBindingUtil finds the mapper by name; it must hand a data-binding layout to its binding. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DataBinderMapperImplTest {
    @Test
    fun inflatingADataBindingLayoutGivesItsBinding() {
        val inflater = LayoutInflater.from(RuntimeEnvironment.getApplication())
        val binding = DataBindingUtil.inflate<AdapterCheckInItemBinding>(
            inflater, R.layout.adapter_check_in_item, null, false)

        // The Impl type shows that the mapper resolved this layout.
        assertTrue(binding is AdapterCheckInItemBindingImpl)
        // The field must be the very view in the inflated tree, not a copy.
        assertSame(binding.imageViewCheckIn, binding.root.findViewById(R.id.image_view_check_in))
        // getBinding finds the binding through the root's tag, so it must return the same
        // instance.
        assertSame(binding, DataBindingUtil.getBinding<AdapterCheckInItemBinding>(binding.root))
    }
}
