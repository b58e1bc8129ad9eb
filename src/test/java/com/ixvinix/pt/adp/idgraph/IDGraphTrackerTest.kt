package com.ixvinix.pt.adp.idgraph

import android.content.Context
import com.garlavio.ezpeerplus.AppHost
import com.garlavio.ezpeerplus.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubserver.StubServer

/**
 * At its start the app (MyMusicApplication) reports the phone's advertising ID to the
 * IDGraph tracking pixel, then keeps the interval the pixel answers, in which it reports no more.
 * Firebase Analytics and Crashlytics (served libraries) start beside it, offline.
 */
@RunWith(AppTestRunner::class)
@Config(shadows = [PlayServicesPhone.PackageManager::class, PlayServicesPhone.Context::class])
class IDGraphTrackerTest {

    @Test
    fun theStartReportsTheAdvertisingIdAndKeepsTheInterval() {
        val tracking = RuntimeEnvironment.getApplication().getSharedPreferences("_actracking", Context.MODE_PRIVATE)
        assertTrue(AppHost.idleUntil { tracking.getLong("_trackingCycleTime", 0) > 0 })
        assertEquals(setOf("YOUR_IDGRAPH_APP_ID:${PlayServicesPhone.AD_ID}"), StubServer.shared().data().set("idgraph").toSet())
        assertEquals(60 * 60_000L, tracking.getLong("_trackingCycleTime", 0))
        assertTrue(tracking.getLong("_lastTriggerTime", 0) > 0)
    }
}
