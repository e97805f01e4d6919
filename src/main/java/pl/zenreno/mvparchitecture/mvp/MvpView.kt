package pl.zenreno.mvparchitecture.mvp

import android.content.Context

//This is the view
interface MvpView<in S : MvpViewState> {

    val mvpContext: Context

    /**
     * Implementations render the state and keep it as the one to save.
     */
    fun refreshState(viewState: S)
}
