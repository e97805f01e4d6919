/*
 * Shorthand for switching view visibility and inflating layouts into a ViewGroup.
 */
package pl.zenreno.mvparchitecture.utils

import android.support.annotation.LayoutRes
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

fun View.visibleOrInvisible(isVisible: Boolean) {
    visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
}

/**
 * GONE frees the view's layout space, while INVISIBLE keeps it.
 */
fun View.visibleOrGone(isVisible: Boolean) {
    visibility = if (isVisible) View.VISIBLE else View.GONE
}

fun ViewGroup.inflate(@LayoutRes layoutRes: Int, attachToRoot: Boolean = false): View {
    // The group supplies layout params even when the view is not attached.
    return LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)
}
