/*
 * Holds pending result callbacks keyed by request id and subscribes to ResultListenerBus to
 * deliver each result on the main thread. The object initializes on first access, which navigate
 * triggers when it registers a callback, so the subscription exists before that request's result
 * arrives.
 */
package pl.zenreno.mvparchitecture.navigator

import android.os.Bundle

import io.reactivex.android.schedulers.AndroidSchedulers

object NavigatorListeners {
    val activityListeners = mutableMapOf<Int, (NavigatorActivity, Int, Bundle?) -> Unit>()
    val fragmentListeners = mutableMapOf<Int, (NavigatorFragment, Int, Bundle?) -> Unit>()

    init {
        // Dispatch each result to its registered listener once, then drop it
        ResultListenerBus.observe()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { event ->
                when (event) {
                    is ResultEvent.Activity -> {
                        activityListeners[event.requestId]?.invoke(event.activity, event.resultCode, event.data)
                        // Removal runs even when nothing matched, so ids without a callback are
                        // simply ignored.
                        activityListeners.remove(event.requestId)
                    }
                    is ResultEvent.Fragment -> {
                        fragmentListeners[event.requestId]?.invoke(event.fragment, event.resultCode, event.data)
                        fragmentListeners.remove(event.requestId)
                    }
                }
            }
    }
}
