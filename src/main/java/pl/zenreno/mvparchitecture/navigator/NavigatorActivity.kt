/*
 * Base activity that launches entries and routes their results back to callbacks. navigate builds
 * the intent and, when a callback is given, stores it in NavigatorListeners under an id from
 * IdentifierCreator. onActivityResult then publishes the result on ResultListenerBus for dispatch.
 */
package pl.zenreno.mvparchitecture.navigator

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import pl.zenreno.mvparchitecture.utils.IdentifierCreator

abstract class NavigatorActivity : AppCompatActivity() {
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        ResultListenerBus.emitEvent(ResultEvent.Activity(this, requestCode, resultCode, data?.extras))
        super.onActivityResult(requestCode, resultCode, data)
    }

    fun navigate(activityEntry: ActivityEntry, onResult: ((NavigatorActivity, Int, Bundle?) -> Unit)? = null) {
        val intent = Intent(this, activityEntry.type).apply {
            activityEntry.putToIntent().invoke(this)
        }
        if (onResult != null) {
            // This id keys the stored callback and is passed as requestCode, so the returning
            // result event can find it.
            val requestId = IdentifierCreator.create()
            NavigatorListeners.activityListeners[requestId] = onResult
            this.startActivityForResult(intent, requestId)
        } else {
            this.startActivity(intent)
        }
    }
}
