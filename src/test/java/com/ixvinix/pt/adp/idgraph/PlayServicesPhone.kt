package com.ixvinix.pt.adp.idgraph

import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.Binder
import android.os.Parcel
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowApplicationPackageManager
import org.robolectric.shadows.ShadowContextImpl

/**
 * The host's part, as a phone has it from its start: Google Play services and the Play Store are
 * installed (system apps, signed with the key that Google's client library checks for), and Play
 * services' advertising-ID service hands out [AD_ID], with ad tracking not limited.
 */
object PlayServicesPhone {
    const val AD_ID = "38400000-8cf0-11bd-b23e-10b96e40000d"
    private const val GMS = "com.google.android.gms"

    /** Google's release key, as the client library that checks it holds it. */
    private val googleKey: ByteArray by lazy {
        val keys = Class.forName("com.google.android.gms.common.zzm").getDeclaredField("zza").apply { isAccessible = true }.get(null)
        Class.forName("com.google.android.gms.common.zzj").getDeclaredMethod("zzf").apply { isAccessible = true }
            .invoke((keys as Array<*>)[0]) as ByteArray
    }

    @Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
    class PackageManager : ShadowApplicationPackageManager() {
        @Implementation
        override fun getPackageInfo(packageName: String, flags: Int): PackageInfo? =
            if (packageName != GMS && packageName != "com.android.vending") super.getPackageInfo(packageName, flags)
            else PackageInfo().apply {
                this.packageName = packageName
                @Suppress("DEPRECATION")
                versionCode = 231818044
                @Suppress("DEPRECATION")
                signatures = arrayOf(Signature(googleKey))
                applicationInfo = ApplicationInfo().apply { this.packageName = packageName; this.flags = ApplicationInfo.FLAG_SYSTEM }
            }
    }

    @Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
    class Context : ShadowContextImpl() {
        @Implementation
        override fun bindService(intent: Intent, connection: ServiceConnection, flags: Int): Boolean {
            if (intent.action != "$GMS.ads.identifier.service.START") return super.bindService(intent, connection, flags)
            connection.onServiceConnected(ComponentName(GMS, "$GMS.ads.identifier.service.AdvertisingIdService"), AdIdService())
            return true
        }
    }

    /** Answers getId (1) and isLimitAdTrackingEnabled (2) of the advertising-ID interface. */
    private class AdIdService : Binder() {
        override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
            reply!!.writeNoException()
            if (code == 1) reply.writeString(AD_ID) else reply.writeInt(0)
            return true
        }
    }
}
