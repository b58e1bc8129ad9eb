/*
 * Lazy delegates read an intent extra on first access: a wrong type gives the default, and
 * extraNotNull throws IllegalArgumentException(key) if still null.
 */
@file:JvmName("GamifyActivityKt")

package tw.net.galtedor.member.presentation.activity

import android.app.Activity

inline fun <reified T: Any> Activity.extra(key: String, defaultValue: T? = null) = lazy {
    val value = intent?.extras?.get(key)
    if (value is T) value else defaultValue
}

inline fun <reified T: Any> Activity.extraNotNull(key: String, defaultValue: T? = null) = lazy {
    val value = intent?.extras?.get(key)
    (if (value is T) value else defaultValue) ?: throw IllegalArgumentException(key)
}
