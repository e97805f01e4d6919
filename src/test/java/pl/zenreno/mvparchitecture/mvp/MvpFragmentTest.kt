/*
 * Hosts CountFragment variants in a plain AppCompatActivity and checks that each presenter follows
 * its fragment. The presenter renders on setup and gets its state back after activity recreation
 * unless doNotSaveInstanceState is set. It is replaced by a fresh one when the fragment comes back
 * from the back stack. fragment() looks the fragment up again after each recreate, because the
 * restored fragment is a new instance.
 */
package pl.zenreno.mvparchitecture.mvp

import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

open class CountFragment : BaseMvpFragment<CountState, MvpView<CountState>, CountPresenter>() {
    override val layoutId = android.R.layout.simple_list_item_1

    override fun createPresenter(restoredViewState: CountState?) = CountPresenter(restoredViewState)
    override fun render(newState: CountState) = presenter.rendered(newState)
}

class UnsavedCountFragment : CountFragment() {
    override val doNotSaveInstanceState = true
}

@RunWith(RobolectricTestRunner::class)
class MvpFragmentTest {

    /**
     * commitNow runs the add at once, so the fragment has reached the host's resumed state before
     * host returns.
     */
    private fun host(fragment: CountFragment): ActivityController<AppCompatActivity> =
        Robolectric.buildActivity(AppCompatActivity::class.java).setup().apply {
            get().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        }

    private fun ActivityController<AppCompatActivity>.fragment() =
        get().supportFragmentManager.findFragmentById(android.R.id.content) as CountFragment

    @Test
    fun rendersOnResumeAndRestoresLastRenderedStateAfterRecreate() {
        val controller = host(CountFragment())
        val fragment = controller.fragment()
        assertEquals(listOf("onCreate", "render 0", "onViewAttached"), fragment.presenter.calls)
        // The presenter's context is expected to be the hosting activity itself.
        assertSame(controller.get(), fragment.presenter.context)

        fragment.presenter.refreshState(CountState(5))
        controller.recreate()

        assertEquals(CountState(5), controller.fragment().presenter.restored)
        // fragment still refers to the old instance, whose presenter was destroyed, while the new
        // instance received the state.
        assertEquals("onDestroy", fragment.presenter.calls.last())
    }

    @Test
    fun doNotSaveInstanceStateRestoresNothing() {
        val controller = host(UnsavedCountFragment())
        controller.fragment().presenter.refreshState(CountState(5))
        controller.recreate()

        assertNull(controller.fragment().presenter.restored)
    }

    @Test
    fun leavingForTheBackStackDestroysThePresenterOfTheOldView() {
        val controller = host(CountFragment())
        val fragment = controller.fragment()
        val first = fragment.presenter
        val manager = controller.get().supportFragmentManager
        // Replacing with addToBackStack keeps the fragment object but tears down its view, so its
        // presenter is detached and then destroyed.
        manager.beginTransaction().replace(android.R.id.content, Fragment()).addToBackStack(null).commit()
        manager.executePendingTransactions()
        assertEquals(listOf("viewWillBeDetached", "onDestroy"), first.calls.takeLast(2))

        manager.popBackStackImmediate()
        // Popping reuses the same fragment object, whose presenter property now holds a new
        // presenter with a fresh log and count 0.
        assertEquals(listOf("onCreate", "render 0", "onViewAttached"), fragment.presenter.calls)
    }
}
