/*
 * Checks BaseMvpPresenter with a stub view whose refreshState writes into the presenter's own call
 * log. Its mvpContext throws, so the test fails if any of these calls reads the context.
 */
package pl.zenreno.mvparchitecture.mvp

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class BaseMvpPresenterTest {

    private val presenter = CountPresenter(null)
    private val view = object : MvpView<CountState> {
        override val mvpContext: Context get() = throw UnsupportedOperationException()
        override fun refreshState(viewState: CountState) {
            presenter.rendered(viewState)
        }
    }

    @Test
    fun rendersOnAttachSkipsEqualStatesAndStoresStateWhileDetached() {
        presenter.attachView(view)
        presenter.refreshState(CountState(0))
        // Attaching renders the current state before onViewAttached, and refreshing with an equal
        // CountState(0) adds no second render.
        assertEquals(listOf("render 0", "onViewAttached"), presenter.calls)

        presenter.detachView()
        assertNull(presenter.mvpView)
        // While detached, CountState(1) is stored but not rendered, and reattaching renders it
        // first.
        presenter.refreshState(CountState(1))
        assertEquals(listOf("render 0", "onViewAttached", "viewWillBeDetached"), presenter.calls)

        presenter.attachView(view)
        assertEquals(listOf("render 1", "onViewAttached"), presenter.calls.takeLast(2))
    }
}
