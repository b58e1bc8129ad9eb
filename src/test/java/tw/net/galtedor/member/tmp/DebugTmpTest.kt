package tw.net.galtedor.member.tmp

import com.garlavio.ezpeerplus.AppTestRunner
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowLog
import tw.net.galtedor.member.MemberScreens

@RunWith(AppTestRunner::class)
class DebugTmpTest {
    @Test
    fun t() {
        ShadowLog.stream = System.out
        runCatching { MemberScreens.signIn("alice", "alice-pass") }.exceptionOrNull()?.let { println("EXC $it") }
    }
}
