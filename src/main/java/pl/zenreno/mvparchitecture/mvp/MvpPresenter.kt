/*
 * Contract for presenters: created once, attached and detached per view, then destroyed.
 */
package pl.zenreno.mvparchitecture.mvp

import android.content.Context

interface MvpPresenter<S : MvpViewState, in V : MvpView<S>> {

    val context: Context?

    fun onCreate()
    fun attachView(view: V)
    fun detachView()
    fun onDestroy()
}
