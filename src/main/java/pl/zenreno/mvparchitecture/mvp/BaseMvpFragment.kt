/*
 * Base fragment that ties its view to a presenter. The presenter's lifetime matches the fragment's
 * view, not the fragment. onCreateView builds a fresh presenter from any saved state, inflates the
 * layout and calls setupViews and initActions. The presenter is attached in onResume, detached in
 * onPause and destroyed in onDestroyView. refreshState renders each pushed state and keeps it for
 * onSaveInstanceState.
 */
package pl.zenreno.mvparchitecture.mvp

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import pl.zenreno.mvparchitecture.navigator.NavigatorFragment

abstract class BaseMvpFragment<S : MvpViewState, V : MvpView<S>, P : MvpPresenter<S, V>> : NavigatorFragment(),
    MvpView<S> {

    abstract val layoutId: Int

    lateinit var presenter: P
    var currentState: S? = null

    override val mvpContext: Context
        get() = context

    abstract fun render(newState: S)
    abstract fun createPresenter(restoredViewState: S?): P
    open val doNotSaveInstanceState = false

    private fun initPresenter(savedInstanceState: Bundle?) {
        val restoredViewState: S? =
            savedInstanceState?.let { if (it.containsKey(SAVED_VIEWSTATE)) it.getParcelable<S>(SAVED_VIEWSTATE) else null }
        // A new presenter is made each time the view is created; nothing is retained between
        // views.
        presenter = createPresenter(restoredViewState).apply { this.onCreate() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        initPresenter(savedInstanceState)
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(layoutId, container, false).apply {
            setupViews(this)
            initActions(this)
        }
    }

    open fun setupViews(view: View) {
    }

    open fun initActions(view: View) {
    }

    override fun onResume() {
        super.onResume()
        presenter.attachView(this as V)
    }

    override fun onPause() {
        presenter.detachView()
        super.onPause()
    }

    override fun onDestroyView() {
        // Once destroyed here, the presenter is replaced by the next onCreateView, for example
        // when the fragment comes back from the back stack.
        presenter.onDestroy()
        super.onDestroyView()
    }

    final override fun refreshState(viewState: S) {
        render(viewState)
        currentState = viewState
    }

    override fun onSaveInstanceState(outState: Bundle) {
        if (!doNotSaveInstanceState)
            // Only a state the presenter has pushed is saved; if none was pushed, the key is
            // absent and restore yields null.
            currentState?.let { outState.putParcelable(SAVED_VIEWSTATE, it) }
        super.onSaveInstanceState(outState)
    }

    companion object {
        private val SAVED_VIEWSTATE = "saved.viewstate.${this::class.java.simpleName}"
    }
}
