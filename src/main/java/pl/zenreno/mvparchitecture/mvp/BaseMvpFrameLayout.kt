/*
 * Custom layout whose presenter follows window attachment rather than an activity or fragment
 * lifecycle. The presenter is created and attached in onAttachedToWindow, then detached and
 * destroyed in onDetachedFromWindow. destroyedPresenter marks a presenter that must be rebuilt on
 * the next attach. Saved state wraps the superclass state in SavedState, which carries
 * currentState as a Serializable. Restoring replaces the presenter with one built from that state,
 * swapping it in place if the view is attached.
 */
package pl.zenreno.mvparchitecture.mvp

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.support.v4.view.ViewCompat
import android.util.AttributeSet
import android.widget.FrameLayout
import java.io.Serializable

abstract class BaseMvpFrameLayout<S : MvpViewState, V : MvpView<S>, P : MvpPresenter<S, V>> : FrameLayout,
    MvpView<S> {
    /**
     * initView and initActions run inside this base constructor, so a subclass's own property
     * initializers have not run yet when they are called.
     */
    constructor(context: Context) : super(context) {
        initView(context, null, null)
        initActions()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context, attrs, null)
        initActions()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context, attrs, defStyleAttr)
        initActions()
    }


    lateinit var presenter: P
    var currentState: S? = null
    /**
     * Compared by identity in onAttachedToWindow to tell whether the current presenter was already
     * destroyed.
     */
    private var destroyedPresenter: P? = null
    open val doNotSaveInstanceState = false

    override val mvpContext: Context
        get() = context

    abstract fun render(newState: S)
    abstract fun createPresenter(restoredViewState: S?): P

    abstract fun initView(context: Context, attrs: AttributeSet?, defStyleAttr: Int?)
    open fun initActions() {}

    override fun onSaveInstanceState(): Parcelable? {
        return if (!doNotSaveInstanceState)
            // The state travels as a Serializable, which MvpViewState extends; it is null if
            // nothing has been rendered yet.
            SavedState(super.onSaveInstanceState()).apply { viewState = currentState }
        else super.onSaveInstanceState()
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // When the state is not a SavedState, restoredViewState is null and the presenter starts
        // from its own initial state.
        val savedState = state as? SavedState
        super.onRestoreInstanceState(savedState?.superState)
        val restoredViewState = savedState?.viewState as? S
        // Restored while attached (as when a fragment returns from the back stack), the presenter
        // made on attach gives way to the restored one.
        val attached = ViewCompat.isAttachedToWindow(this)
        // Ensures only one presenter is ever attached: the one made on attach is detached and
        // destroyed before its replacement.
        if (attached) presenter.apply { detachView(); onDestroy() }
        presenter = createPresenter(restoredViewState).apply { this.onCreate() }
        if (attached) presenter.attachView(this as V)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A presenter already made by onRestoreInstanceState is kept. Otherwise, or when the last
        // one was destroyed on detach, one is made from the last rendered state.
        if (!this::presenter.isInitialized || presenter === destroyedPresenter)
            presenter = createPresenter(currentState).apply { this.onCreate() }
        presenter.attachView(this as V)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        presenter.detachView()
        presenter.onDestroy()
        // Leaves the presenter field pointing at a destroyed presenter; the next attach uses this
        // marker to rebuild it.
        destroyedPresenter = presenter
    }

    final override fun refreshState(viewState: S) {
        render(viewState)
        currentState = viewState
    }

    /**
     * writeToParcel and the Parcel constructor must read and write in the same order: the
     * superclass state first, then the serializable view state.
     */
    class SavedState : BaseSavedState {

        var viewState: Serializable? = null

        constructor(superState: Parcelable): super(superState)

        private constructor(source: Parcel) : super(source) {
            viewState = source.readSerializable()
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> = object : Parcelable.Creator<SavedState> {
                override fun createFromParcel(source: Parcel): SavedState {
                    return SavedState(source)
                }

                override fun newArray(size: Int): Array<SavedState?> {
                    return arrayOfNulls(size)
                }
            }
        }


        override fun writeToParcel(dest: Parcel, flags: Int) {
            super.writeToParcel(dest, flags)
            dest.writeSerializable(viewState)
        }
    }
}
