/*
 * Fragment counterpart of NavigatorActivity. navigate stores the callback under an id in the
 * fragment listener map and starts the activity from this fragment. onActivityResult publishes the
 * result as a Fragment event, so only fragment callbacks are looked up.
 */
package pl.zenreno.mvparchitecture.navigator

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment

import pl.zenreno.mvparchitecture.utils.IdentifierCreator

abstract class NavigatorFragment : Fragment() {

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        ResultListenerBus.emitEvent(ResultEvent.Fragment(this, requestCode, resultCode, data?.extras))
        super.onActivityResult(requestCode, resultCode, data)
    }

    fun navigate(activityEntry: ActivityEntry, onResult: ((NavigatorFragment, Int, Bundle?) -> Unit)? = null) {
        // The host activity is the intent's context, so call this only while the fragment is
        // attached.
        val intent = Intent(activity, activityEntry.type).apply {
            activityEntry.putToIntent().invoke(this)
        }
        if (onResult != null) {
            val requestId = IdentifierCreator.create()
            NavigatorListeners.fragmentListeners[requestId] = onResult
            this.startActivityForResult(intent, requestId)
        } else {
            this.startActivity(intent)
        }
    }
}
