/*
 * Adds CountLayout to an activity's content view and checks that attaching creates and renders a
 * presenter and that removing destroys it. The layout's saved view state carries the last state
 * into another layout. The second test checks that a removed and re-added layout gets a new
 * presenter seeded with the last state. It also checks that restoring hierarchy state while
 * attached destroys the current presenter and attaches another live one.
 */
package pl.zenreno.mvparchitecture.mvp

import android.app.Activity
import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.util.SparseArray
import android.view.ViewGroup
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

class CountLayout(context: Context) : BaseMvpFrameLayout<CountState, MvpView<CountState>, CountPresenter>(context) {

    init {
        // Android saves and restores view state only for views with an id, and the tests store and
        // fetch the saved entry under this same key 42.
        id = 42
    }

    override fun initView(context: Context, attrs: AttributeSet?, defStyleAttr: Int?) {}

    override fun createPresenter(restoredViewState: CountState?) = CountPresenter(restoredViewState)
    override fun render(newState: CountState) = presenter.rendered(newState)
}

@RunWith(RobolectricTestRunner::class)
class MvpFrameLayoutTest {

    @Test
    fun attachRendersSavedStateRestoresAndDetachDestroys() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        val layout = CountLayout(activity)
        content.addView(layout)
        assertEquals(listOf("onCreate", "render 0", "onViewAttached"), layout.presenter.calls)

        layout.presenter.refreshState(CountState(5))
        val saved = SparseArray<Parcelable>().also { layout.saveHierarchyState(it) }
        val parcel = Parcel.obtain()
        // Writing the entry to a Parcel and reading it through SavedState.CREATOR proves that the
        // state survives real parceling, not just the in-memory object.
        saved[42].writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val read = BaseMvpFrameLayout.SavedState.CREATOR.createFromParcel(parcel)
        val restoredLayout = CountLayout(activity)
        restoredLayout.restoreHierarchyState(SparseArray<Parcelable>().apply { put(42, read) })
        assertEquals(CountState(5), restoredLayout.presenter.restored)

        content.removeView(layout)
        assertEquals(listOf("viewWillBeDetached", "onDestroy"), layout.presenter.calls.takeLast(2))
    }

    @Test
    fun reattachOrRestoreWhileAttachedGivesTheViewALivePresenter() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        val layout = CountLayout(activity)
        content.addView(layout)
        layout.presenter.refreshState(CountState(5))
        content.removeView(layout)
        content.addView(layout)
        val reattached = layout.presenter
        // The re-added layout has a new presenter: its log restarts at onCreate, and it renders 5,
        // the removed presenter's last state.
        assertEquals(listOf("onCreate", "render 5", "onViewAttached"), reattached.calls)

        layout.restoreHierarchyState(SparseArray<Parcelable>().also { layout.saveHierarchyState(it) })
        assertEquals(listOf("viewWillBeDetached", "onDestroy"), reattached.calls.takeLast(2))
        assertEquals(listOf("onCreate", "render 5", "onViewAttached"), layout.presenter.calls)
    }
}
