/*
 * Answers connectivity questions about the device, working from a Context or from a
 * NetworkCapabilities: the transport kind, whether the active network has reached a validated
 * internet connection, the radio technology name, the DNS servers, the first local IPv4 address
 * and the mobile operator. The three NetworkCapabilities predicates are the building blocks.
 * getNetworkType, isMobile and isNetworkAvailable each fetch the capabilities of the active
 * network and combine those predicates. getNetworkType can fall through to getPhoneNetworkType,
 * which maps the raw data network type through getNetworkTypeName. The object holds no state
 * beyond its tag, so calls may come in any order, and failures come back as sentinel strings such
 * as "NONE", "OTHER" or "" rather than as exceptions.
 */
package tw.net.galtedor.core.network

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.NetworkCapabilities
import android.os.Build
import android.telephony.TelephonyManager
import androidx.annotation.RequiresApi
import androidx.annotation.RequiresPermission
import androidx.core.content.ContextCompat
import java.net.Inet4Address
import java.net.InetAddress
import java.net.NetworkInterface
import java.net.SocketException
import tw.net.galtedor.core.utils.L

object NetworkUtil {
    private val logTag = NetworkUtil::class.simpleName
    /**
     * Reports the radio technology of the cellular data connection as a label from
     * getNetworkTypeName. It keeps "NONE" when there is no telephony service or
     * READ_BASIC_PHONE_STATE is not granted, because dataNetworkType is only read after that
     * permission check.
     */
    @RequiresApi(33)
    fun getPhoneNetworkType(context: Context): String {
        var phoneNetworkType = "NONE"
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        if (telephonyManager != null) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_BASIC_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                phoneNetworkType = getNetworkTypeName(telephonyManager.dataNetworkType)
            }
        }
        return phoneNetworkType
    }

    fun isCellular(networkCapabilities: NetworkCapabilities): Boolean {
        val isCellular = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
        L.d(logTag, "is Cellular = $isCellular")
        return isCellular
    }

    /**
     * NET_CAPABILITY_INTERNET only says the network is meant to reach the internet.
     * isNetworkAvailable adds the validated capability to confirm that it actually does.
     */
    fun isConnected(networkCapabilities: NetworkCapabilities): Boolean {
        val isConnected = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        L.d(logTag, "is connected = $isConnected")
        return isConnected
    }

    fun isWifi(networkCapabilities: NetworkCapabilities): Boolean {
        val isWifi = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
        L.d(logTag, "is Wifi = $isWifi")
        return isWifi
    }

    @SuppressLint("PrivateApi")
    @RequiresPermission(Manifest.permission.ACCESS_NETWORK_STATE)
    fun  getDNS(context: Context): String  {
        var dns = ""
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // 安卓8及以上
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val linkProperties: LinkProperties? =
                connectivityManager.getLinkProperties(connectivityManager.getActiveNetwork())
            // 获取当前系统的dns列表
            val dnsList: Collection<InetAddress> =
                if (null != linkProperties) linkProperties.getDnsServers() else ArrayList()
            if (dnsList.isNotEmpty()) dns = dnsList.toString()
            val splitDNSServers = Regex("/").replace(dns, "").replace("[", "")
            dns = splitDNSServers.replace("]", "")
            dns = dns.replace(", ", ",")
        } else {
            try {
                // Below Android 8, the servers are read through reflection on the hidden
                // SystemProperties.get(String). Any failure is caught below and leaves dns as "".
                val systemProperties = Class.forName("android.os.SystemProperties")
                val method = systemProperties.getMethod("get", String::class.java)
                val netList = arrayOf("net.dns1", "net.dns2", "net.dns3", "net.dns4")
                var isfirst = true
                val sb = StringBuilder("")
                // The range 0..3 covers exactly the four keys in netList. isfirst puts a comma
                // only between accepted values, so entries that are null or empty never leave
                // stray commas.
                for (i in 0..3) {
                    val vo: String? = method.invoke(null, netList[i]) as String?
                    if(vo != null && "" != vo && !"".contains(vo)) {
                        if (isfirst) {
                            sb.append(vo)
                            isfirst = false
                        } else {
                            sb.append("," + vo)
                        }
                    }
                }

                dns = sb.toString()

            } catch (e: Exception) {
                L.e(e.message)
            }
        }

        L.d(logTag, "dns = $dns")
        return dns
    }

    /**
     * Walks the interfaces and their addresses in enumeration order and returns the first IPv4
     * address that is not loopback. It returns null if there is none or if enumeration throws, so
     * the result depends on the order the system reports interfaces.
     */
    fun getLocalIpAddress(): String? {
        try {
            val en = NetworkInterface.getNetworkInterfaces()
            while (en.hasMoreElements()) {
                val networkInterface = en.nextElement()
                val enumIpAddress = networkInterface.inetAddresses
                while (enumIpAddress.hasMoreElements()) {
                    val address = enumIpAddress.nextElement()
                    if (!address.isLoopbackAddress && address is Inet4Address) {
                        return address.getHostAddress()
                    }
                }
            }
        } catch (ex: SocketException) {
            L.d(logTag, "ip SocketException")
        } catch (ex: Exception) {
            L.d(logTag, "ip Exception")
        }
        return null
    }

    /**
     * Returns the registered operator name. It returns "" when there is no telephony service, when
     * the API 33+ radio access feature is absent, or when the name is null.
     */
    fun getNetworkOperatorName(context: Context): String {
        var operatorName: String? = ""
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        if (telephonyManager != null) {
            var hasTelephonyFeature = true
            if (Build.VERSION.SDK_INT >= 33) {
                val pm = context.packageManager
                hasTelephonyFeature = pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY_RADIO_ACCESS)
                L.d(logTag, "telephony radio access system feature = $hasTelephonyFeature")
            }
            if (hasTelephonyFeature) {
                operatorName = telephonyManager.networkOperatorName
                L.d(logTag, "telephonyManager.networkOperatorName = $operatorName")
                if (operatorName != null) {
                    // Each group of aliases collapses to a single display name. Any other name
                    // passes through unchanged.
                    when (operatorName) {
                        "FarEasTone", "Far EasTone", "FET" -> operatorName = "遠傳電信"
                        "Taiwan Mobile", "台湾大哥大", "TWM", "TW Mobile" -> operatorName = "台灣大哥大"
                        "Chunghwa Telecom", "Chunghwa" -> operatorName = "中華電信"
                    }
                }
            } else {
                operatorName = "";
            }
        }
        L.d(logTag, "operatorName = $operatorName")
        return operatorName ?: ""
    }

    @RequiresPermission(Manifest.permission.ACCESS_NETWORK_STATE)
    fun getNetworkType(context: Context): String {
        var networkType = ""
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkCapabilities =
            connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        if (networkCapabilities == null) {
            networkType = "NONE"
        } else if (isConnected(networkCapabilities)) {
            if (isWifi(networkCapabilities)) {
                networkType = "WIFI"
            } else {
                networkType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    getPhoneNetworkType(context)
                } else {
                    // Before API 33 only the transport is known. A connected Ethernet network, for
                    // example, yields "UNKNOWN" here.
                    if (isCellular(networkCapabilities)) {
                        "MOBILE"
                    } else {
                        "UNKNOWN"
                    }
                }
            }
        } else {
            networkType = "NONE"
        }
        return networkType
    }

    @RequiresPermission(Manifest.permission.ACCESS_NETWORK_STATE)
    fun isMobile(context: Context): Boolean {
        var result = false
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkCapabilities =
            connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        // True only for a cellular transport that also has the internet capability. A missing
        // active network gives false.
        if (networkCapabilities != null && isConnected(networkCapabilities)) {
            result = isCellular(networkCapabilities)
        }
        return result
    }

    @RequiresPermission(Manifest.permission.ACCESS_NETWORK_STATE)
    fun isNetworkAvailable(context: Context): Boolean {
        var result = false
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkCapabilities =
            connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        if (networkCapabilities != null) {
            val isConnected = isConnected(networkCapabilities)
            // The result requires both the internet and the validated capability, so a network
            // that has not yet passed validation counts as unavailable.
            val isValidated = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            L.d(logTag, "is validated = $isValidated")
            result = isConnected && isValidated
        }
        return result
    }

    /**
     * Returns false when there is no telephony service or, on API 33+, no radio access feature.
     * Otherwise it compares the operator code against three fixed IDs.
     */
    fun isIxviNix(context: Context): Boolean {
        var result = false
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        if (telephonyManager != null) {
            var hasTelephonyFeature = true
            if (Build.VERSION.SDK_INT >= 33) {
                val pm = context.packageManager
                hasTelephonyFeature = pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY_RADIO_ACCESS)
                L.d(logTag, "telephony radio access system feature = $hasTelephonyFeature")
            }
            if (hasTelephonyFeature) {
                val operator = telephonyManager.networkOperator
                L.d(logTag, "operator = $operator")

                var isDigit = true
                var i = 0
                // Scans every character so that toInt below only ever sees an all-digit string.
                while (i < operator.length) {
                    if (!Character.isDigit(operator[i])) {
                        isDigit = false
                        break
                    }
                    i++
                }
                // An empty operator string fails this test and so also reaches the branch that
                // returns true.
                if (operator.isNotEmpty() && isDigit) {
                    val operatorId = operator.toInt()
                    L.d(logTag, "operatorId = $operatorId")
                    if (operatorId == 46693 || operatorId == 46697 ||
                        operatorId == 46699
                    ) {
                        result = true
                    }
                } else {
                    // An operator code that cannot be parsed is treated as a match
                    L.d(logTag, "unknown operator")
                    result = true
                }
            }
        }
        return result
    }

    fun getNetworkTypeName(netWorkType: Int): String {
        var phoneType = "OTHER"
        L.p()
        // Unlisted values fall through to "OTHER", the same value phoneType starts with. The
        // literals 19 and 20 are compared as raw integers alongside the named constants.
        when (netWorkType) {
            TelephonyManager.NETWORK_TYPE_1xRTT -> phoneType = "1xRTT"
            TelephonyManager.NETWORK_TYPE_CDMA -> phoneType = "CDMA"
            TelephonyManager.NETWORK_TYPE_EDGE ->
                phoneType = "EDGE"
            TelephonyManager.NETWORK_TYPE_EHRPD
            -> phoneType = "EHRPD"
            TelephonyManager.NETWORK_TYPE_EVDO_0 -> phoneType = "EVDO_0"
            TelephonyManager.NETWORK_TYPE_EVDO_A -> phoneType = "EVDO_A"
            TelephonyManager.NETWORK_TYPE_EVDO_B -> phoneType = "EVDO_B"
            TelephonyManager.NETWORK_TYPE_GPRS -> phoneType = "GPRS"
            TelephonyManager.NETWORK_TYPE_HSDPA
            -> phoneType = "HSDPA"
            TelephonyManager.NETWORK_TYPE_HSPA
            -> phoneType = "HSPA"
            TelephonyManager.NETWORK_TYPE_HSPAP
            -> phoneType = "HSPAP"
            TelephonyManager.NETWORK_TYPE_HSUPA
            -> phoneType = "HSUPA"
            TelephonyManager.NETWORK_TYPE_IDEN -> phoneType = "IDEN"
            TelephonyManager.NETWORK_TYPE_LTE
            -> phoneType = "LTE"
            TelephonyManager.NETWORK_TYPE_UMTS -> phoneType = "UMTS"
            19 -> phoneType = "LTE_CA"
            TelephonyManager.NETWORK_TYPE_GSM -> phoneType = "GSM"
            20 -> phoneType = "NR"
            else -> phoneType = "OTHER"
        }
        return phoneType
    }


}
