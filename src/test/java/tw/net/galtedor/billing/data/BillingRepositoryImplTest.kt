package tw.net.galtedor.billing.data

import android.os.Looper
import com.garlavio.ezpeerplus.AppTestRunner
import com.garlavio.ezpeerplus.v4.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tw.net.galtedor.billing.domain.BillingRepository
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen

/** The account check before a purchase: an answer that is neither "may" nor "may not" subscribe is a failure shown with its code. */
@RunWith(AppTestRunner::class)
class BillingRepositoryImplTest {

    @Test
    fun anUnknownAccountIsRefusedWithTheServersCode() {
        LoginScreen.network()
        val repository = GlobalContext.get().get<BillingRepository>()
        var message: String? = null
        repository.getMessage().observeForever { message = it }

        // No one is signed in: the server answers "2".
        assertFalse(repository.getAccountStatus())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.api_default_error_message) + " (2)", message)
    }
}
