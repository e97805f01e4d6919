/*
 * Base activity that connects a screen to a presenter and carries its view state across the
 * lifecycle. onCreate reads a parcelled state from the bundle, builds or reuses the presenter,
 * then sets the layout and calls setupViews and initActions. The presenter is attached in onResume
 * and detached in onPause. While attached, it pushes states through refreshState, which renders
 * each one and keeps it so onSaveInstanceState can parcel it. With statefulPresenter set, the
 * presenter is handed over as the non-configuration instance and is destroyed only when the
 * activity finishes.
 */
package pl.zenreno.mvparchitecture.mvp

import android.content.Context
import android.os.Bundle
import pl.zenreno.mvparchitecture.navigator.NavigatorActivity

abstract class BaseMvpActivity<S : MvpViewState, V : MvpView<S>, P : MvpPresenter<S, V>> : NavigatorActivity(),
    MvpView<S> {

    abstract val layoutId: Int

    lateinit var presenter: P
    var currentState: S? = null
    /**
     * When true, the presenter is returned from onRetainCustomNonConfigurationInstance and picked
     * up again by initPresenter, so it survives a configuration change.
     */
    open val statefulPresenter = false
    /**
     * When true, no state is written to the bundle, so a recreated activity passes null to
     * createPresenter.
     */
    open val doNotSaveInstanceState = false

    abstract fun createPresenter(restoredViewState: S?): P
    abstract fun render(newState: S)

    override val mvpContext: Context
        get() = this

    open fun setupViews() {}
    open fun initActions() {}

    private fun initPresenter(savedInstanceState: Bundle?) {
        // Null on a first launch or when the bundle lacks the key, for example when
        // doNotSaveInstanceState was set.
        val restoredViewState: S? =
            savedInstanceState?.let { if (it.containsKey(SAVED_VIEWSTATE)) it.getParcelable<S>(SAVED_VIEWSTATE) else null }
        // A stateful presenter is reused across configuration changes when one was retained
        presenter =
            (if (statefulPresenter) (lastCustomNonConfigurationInstance as? P) else null) ?: createPresenter(
                restoredViewState
            ).apply { this.onCreate() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter is made before setContentView, so setupViews and initActions can already
        // use it.
        initPresenter(savedInstanceState)
        setContentView(layoutId)
        setupViews()
        initActions()
    }

    /**
     * Final so the retained object is always the presenter, which initPresenter casts back to P.
     */
    final override fun onRetainCustomNonConfigurationInstance(): Any {
        return presenter
    }

    override fun onResume() {
        super.onResume()
        // The cast assumes the subclass implements V. attachView pushes the presenter's state
        // straight away, so render runs on every resume.
        presenter.attachView(this as V)
    }

    override fun onPause() {
        presenter.detachView()
        super.onPause()
    }

    override fun onDestroy() {
        // During a rotation with a stateful presenter, onDestroy is skipped so the next instance
        // can reuse the same presenter.
        if (isFinishing || !statefulPresenter)
            presenter.onDestroy()
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        if (!doNotSaveInstanceState)
            currentState?.let { outState?.putParcelable(SAVED_VIEWSTATE, it) }
        super.onSaveInstanceState(outState)
    }

    final override fun refreshState(viewState: S) {
        render(viewState)
        currentState = viewState
    }

    companion object {
        private val SAVED_VIEWSTATE = "saved.viewstate.${this::class.java.simpleName}"
    }
}
