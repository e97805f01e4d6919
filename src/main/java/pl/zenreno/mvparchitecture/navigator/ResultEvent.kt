/*
 * Carries one result plus the activity or fragment that received it, so the dispatcher picks the
 * matching listener map.
 */
package pl.zenreno.mvparchitecture.navigator

import android.os.Bundle

sealed class ResultEvent {
    data class Activity(val activity: NavigatorActivity, val requestId: Int, val resultCode: Int, val data: Bundle?) : ResultEvent()
    data class Fragment(val fragment: NavigatorFragment, val requestId: Int, val resultCode: Int, val data: Bundle?) : ResultEvent()
}
