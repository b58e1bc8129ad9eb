/*
 * Decides whether a calling package may connect by comparing the Base64 form of its first signing
 * certificate with allowlist entries read once from an XML resource at construction. isKnownCaller
 * lets the app's own UID and the system UID through, checks every other caller through
 * getSignature, and caches each verdict for the life of the instance, so later installs or updates
 * of a package are not re-read.
 */
package tw.net.galtedor.media

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.XmlResourceParser
import android.os.Process
import android.util.Base64
import androidx.annotation.XmlRes
import tw.net.galtedor.core.utils.L

/**
 * Strips spaces and line breaks from certificate text, so multi-line XML entries can equal the
 * single-line NO_WRAP encoding made in getSignature.
 */
val whitespaceRegex = "\\s|\\n".toRegex()

/**
 * Decides which apps may browse the media service: the app itself, the system, and the packages
 * listed in [xmlResId] when they are signed with a listed certificate (Base64, whitespace ignored).
 */
class PackageValidator(context: Context, @XmlRes xmlResId: Int) {

    private val packageManager: PackageManager = context.packageManager
    // The parser is closed in the finally block even if building the map throws.
    private val certificates: Map<String, Set<String>> = context.resources.getXml(xmlResId).let { parser ->
        try { buildCertificateMap(parser) } finally { parser.close() }
    }
    // Keyed by package name and UID together, so the same name under another UID is judged
    // separately.
    private val callerChecked = mutableMapOf<Pair<String, Int>, Boolean>()

    fun isKnownCaller(callingPackage: String, callingUid: Int): Boolean =
        callerChecked.getOrPut(callingPackage to callingUid) {
            when (callingUid) {
                // These UIDs pass without any certificate lookup, whatever package name they give.
                Process.myUid(), Process.SYSTEM_UID -> true
                else -> certificates[callingPackage]?.contains(getSignature(callingPackage)) == true
            }
        }.also { if (!it) L.w("unknown caller $callingPackage ($callingUid)") }

    @Suppress("DEPRECATION")
    @SuppressLint("PackageManagerGetSignatures")
    private fun getSignature(packageName: String): String? = try {
        packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
            .signatures?.firstOrNull()
            ?.let { Base64.encodeToString(it.toByteArray(), Base64.NO_WRAP) }
    } catch (e: PackageManager.NameNotFoundException) {
        // An unknown package gives null, which no stored set contains, so that caller is rejected.
        null
    }

    private fun buildCertificateMap(parser: XmlResourceParser): Map<String, Set<String>> {
        val map = mutableMapOf<String, MutableSet<String>>()
        var packageName: String? = null
        var eventType = parser.next()
        while (eventType != XmlResourceParser.END_DOCUMENT) {
            when {
                eventType == XmlResourceParser.START_TAG && parser.name == "signing_certificate" ->
                    packageName = parser.getAttributeValue(null, "package_name")
                // Only the first text node after a signing_certificate tag is stored. Resetting
                // packageName ignores further text until the next tag. Repeated tags for one
                // package add more certificates to its set, and a tag without package_name leaves
                // its text unused.
                eventType == XmlResourceParser.TEXT && packageName != null -> {
                    map.getOrPut(packageName) { mutableSetOf() }.add(parser.text.replace(whitespaceRegex, ""))
                    packageName = null
                }
            }
            eventType = parser.next()
        }
        return map
    }
}
