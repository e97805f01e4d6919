/*
 * Shows a toast from an activity, defaulting to the long duration.
 */
package pl.zenreno.mvparchitecture.utils

import android.app.Activity
import android.widget.Toast

fun Activity.toast(text: String, duration: Int = Toast.LENGTH_LONG) {
    Toast.makeText(this, text, duration).show()
}
