package tw.net.galtedor.v10.utils

import java.util.Locale

object StringUtil {
    /**
     * Checks if String contains a search String, handling `null`.
     *
     * A `null` string will return `false`.
     */
    @JvmStatic
    fun contains(str: String?, searchStr: String?): Boolean {
        // An empty searchStr matches any non-null str, since indexOf("") is 0.
        return str != null && searchStr != null && str.indexOf(searchStr) >= 0
    }

    /**
     * Checks if String contains a search String irrespective of case,
     * handling `null`. Both strings are upper-cased with the default locale
     * before comparing.
     *
     * A `null` string will return `false`.
     */
    @JvmStatic
    fun containsIgnoreCase(str: String?, searchStr: String?): Boolean {
        return if (str != null && searchStr != null) {
            // Example: "Blue Sky" and "sky" become "BLUE SKY" and "SKY", so the result is true.
            val rstb: String = str.uppercase(Locale.getDefault())
            val rsse: String = searchStr.uppercase(Locale.getDefault())
            contains(rstb, rsse)
        } else {
            false
        }
    }
}
