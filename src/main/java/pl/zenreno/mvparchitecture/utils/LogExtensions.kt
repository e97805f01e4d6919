/*
 * Logging helpers callable on any object, each forwarding to one android.util.Log level, tagged
 * with the receiver's runtime class simple name.
 */
package pl.zenreno.mvparchitecture.utils

import android.util.Log

fun Any.logD(message: String?, throwable: Throwable? = null) {
    // The tag comes from the runtime class, so a subclass logs under its own name rather than its
    // parent's.
    val tag = this::class.java.simpleName
    Log.d(tag, message, throwable)
}

fun Any.logV(message: String?, throwable: Throwable? = null) {
    val tag = this::class.java.simpleName
    Log.v(tag, message, throwable)
}

fun Any.logI(message: String?, throwable: Throwable? = null) {
    val tag = this::class.java.simpleName
    Log.i(tag, message, throwable)
}

fun Any.logW(message: String?, throwable: Throwable? = null) {
    val tag = this::class.java.simpleName
    Log.w(tag, message, throwable)
}

fun Any.logE(message: String?, throwable: Throwable? = null) {
    val tag = this::class.java.simpleName
    Log.e(tag, message, throwable)
}

fun Any.logWTF(message: String?, throwable: Throwable? = null) {
    val tag = this::class.java.simpleName
    Log.wtf(tag, message, throwable)
}
