/*
 * Base presenter that owns the current state and pushes it to whichever view is attached.
 * attachView delivers the stored state at once, then calls onViewAttached. refreshState stores a
 * new state and forwards it only when it differs from the current one.
 */
package pl.zenreno.mvparchitecture.mvp

import android.content.Context

abstract class BaseMvpPresenter<S : MvpViewState, V : MvpView<S>> : MvpPresenter<S, V> {

    abstract var currentState: S
    var mvpView: V? = null

    override val context: Context?
        get() = mvpView?.mvpContext

    override fun onCreate() {}
    open fun onViewAttached() {}
    open fun viewWillBeDetached() {}
    override fun onDestroy() {}

    final override fun attachView(view: V) {
        mvpView = view
        // Runs before onViewAttached, so the view has rendered by the time that hook runs.
        mvpView?.refreshState(currentState)
        onViewAttached()
    }

    final override fun detachView() {
        viewWillBeDetached()
        mvpView = null
    }

    fun refreshState(newState: S) {
        // Equal states are dropped, avoiding a redundant render. While no view is attached, the
        // state is still stored and is delivered on the next attachView.
        if (currentState != newState) {
            currentState = newState
            mvpView?.refreshState(currentState)
        }
    }
}
