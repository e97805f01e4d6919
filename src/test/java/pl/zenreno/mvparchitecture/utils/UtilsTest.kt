/*
 * Exercises small extension helpers under Robolectric: ifNotNull with its elseDo branch, toast,
 * logE, the two visibility setters and ViewGroup.inflate. Platform effects are read back through
 * ShadowToast, ShadowLog and the views' own state, not through mocks.
 */
package pl.zenreno.mvparchitecture.utils

import android.app.Activity
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

open class Sender

/**
 * logE is called on a SubSender held as a Sender, so the test shows that the tag comes from the
 * runtime class, not the declared type.
 */
class SubSender : Sender()

@RunWith(RobolectricTestRunner::class)
class UtilsTest {

    @Test
    fun ifNotNullRunsForValueAndElseDoRunsForNull() {
        var received: String? = null
        // For a non-null value ifNotNull runs the block with it and returns true, and elseDo acts
        // on that returned value.
        assertTrue(ifNotNull("value") { received = it })
        assertEquals("value", received)
        ifNotNull("value") {} elseDo { fail() }

        var fallback = false
        val nothing: String? = null
        assertFalse(ifNotNull(nothing) { fail() })
        // For null the block is skipped, false is returned and elseDo runs the fallback.
        ifNotNull(nothing) { fail() } elseDo { fallback = true }
        assertTrue(fallback)
    }

    @Test
    fun toastIsLongUnlessDurationGiven() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.toast("hello")
        assertEquals("hello", ShadowToast.getTextOfLatestToast())
        // With no duration argument the toast is expected to be LENGTH_LONG.
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().duration)

        activity.toast("bye", Toast.LENGTH_SHORT)
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().duration)
    }

    @Test
    fun logsUnderRuntimeClassSimpleName() {
        val error = IllegalStateException()
        val sender: Sender = SubSender()
        sender.logE("failed", error)

        val log = ShadowLog.getLogsForTag("SubSender").single()
        assertEquals(Log.ERROR, log.type)
        assertEquals("failed", log.msg)
        assertSame(error, log.throwable)
    }

    @Test
    fun visibilityHelpersHideAsNamed() {
        val view = View(RuntimeEnvironment.getApplication())
        // Starting from the default VISIBLE, each step changes the mode so every branch of both
        // setters is seen: false gives INVISIBLE or GONE as named, and true gives VISIBLE.
        view.visibleOrInvisible(false)
        assertEquals(View.INVISIBLE, view.visibility)
        view.visibleOrGone(true)
        assertEquals(View.VISIBLE, view.visibility)
        view.visibleOrGone(false)
        assertEquals(View.GONE, view.visibility)
        view.visibleOrInvisible(true)
        assertEquals(View.VISIBLE, view.visibility)
    }

    @Test
    fun inflateAttachesOnlyWhenAsked() {
        val parent = FrameLayout(RuntimeEnvironment.getApplication())
        // By default the inflated view comes back unattached, with no parent and an empty
        // container, while attachToRoot = true adds it as a child.
        val view = parent.inflate(android.R.layout.simple_list_item_1)
        assertNull(view.parent)
        assertEquals(0, parent.childCount)

        parent.inflate(android.R.layout.simple_list_item_1, attachToRoot = true)
        assertEquals(1, parent.childCount)
    }
}
