/*
 * Holds shared fixtures: a one-field parcelable state and a presenter that records its calls.
 */
package pl.zenreno.mvparchitecture.mvp

import kotlinx.android.parcel.Parcelize

@Parcelize
data class CountState(val count: Int) : MvpViewState

/** Logs its lifecycle and each state its view renders, in order, and keeps the state it was made with. */
class CountPresenter(val restored: CountState?) : BaseMvpPresenter<CountState, MvpView<CountState>>() {
    /**
     * Starts at count 0 when nothing was restored, and restored stays separate so tests can check
     * what the host passed to createPresenter.
     */
    override var currentState = restored ?: CountState(0)
    val calls = mutableListOf<String>()

    fun rendered(state: CountState) { calls += "render ${state.count}" }
    override fun onCreate() { calls += "onCreate" }
    override fun onViewAttached() { calls += "onViewAttached" }
    override fun viewWillBeDetached() { calls += "viewWillBeDetached" }
    override fun onDestroy() { calls += "onDestroy" }
}
