/*
 * Describes a target activity class and how to fill its launch intent.
 */
package pl.zenreno.mvparchitecture.navigator

import android.content.Intent

interface ActivityEntry {
    val type: Class<out NavigatorActivity>
    fun putToIntent(): Intent.() -> Unit
}
