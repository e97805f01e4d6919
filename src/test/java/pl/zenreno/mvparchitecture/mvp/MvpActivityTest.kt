/*
 * Runs BaseMvpActivity subclasses through Robolectric's setup, recreate and teardown, and reads
 * each presenter's call log to check lifecycle order and state restoration. CountActivity builds
 * its presenter from the restored state and renders through it. The two subclasses each flip one
 * flag, statefulPresenter or doNotSaveInstanceState, to cover the other paths. render appends to
 * the same log as the lifecycle hooks, so one list shows their relative order.
 */
package pl.zenreno.mvparchitecture.mvp

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

open class CountActivity : BaseMvpActivity<CountState, MvpView<CountState>, CountPresenter>() {
    /**
     * A platform layout keeps the tests free of app resources.
     */
    override val layoutId = android.R.layout.simple_list_item_1

    override fun createPresenter(restoredViewState: CountState?) = CountPresenter(restoredViewState)
    override fun render(newState: CountState) = presenter.rendered(newState)
}

class StatefulCountActivity : CountActivity() {
    override val statefulPresenter = true
}

class UnsavedCountActivity : CountActivity() {
    override val doNotSaveInstanceState = true
}

@RunWith(RobolectricTestRunner::class)
class MvpActivityTest {

    @Test
    fun rendersOnResumeAndRestoresLastRenderedStateAfterRecreate() {
        val controller = Robolectric.buildActivity(CountActivity::class.java).setup()
        val first = controller.get().presenter
        assertEquals(listOf("onCreate", "render 0", "onViewAttached"), first.calls)

        // This state set after setup is the one expected back, both as the recreated presenter's
        // restored value and as its first render.
        first.refreshState(CountState(5))
        val recreated = controller.recreate().get()

        assertEquals(CountState(5), recreated.presenter.restored)
        assertEquals("onDestroy", first.calls.last())
        assertEquals(listOf("onCreate", "render 5", "onViewAttached"), recreated.presenter.calls)
    }

    @Test
    fun statefulPresenterSurvivesRecreateAndIsDestroyedOnFinish() {
        val controller = Robolectric.buildActivity(StatefulCountActivity::class.java).setup()
        val presenter = controller.get().presenter

        controller.recreate()
        assertSame(presenter, controller.get().presenter)
        // drop(3) skips the initial onCreate, render 0 and onViewAttached. The kept presenter is
        // only detached and reattached, with no second onCreate.
        assertEquals(listOf("viewWillBeDetached", "render 0", "onViewAttached"), presenter.calls.drop(3))

        controller.get().finish()
        controller.pause().stop().destroy()
        assertEquals("onDestroy", presenter.calls.last())
    }

    @Test
    fun doNotSaveInstanceStateRestoresNothing() {
        val controller = Robolectric.buildActivity(UnsavedCountActivity::class.java).setup()
        controller.get().presenter.refreshState(CountState(5))

        assertNull(controller.recreate().get().presenter.restored)
    }
}
