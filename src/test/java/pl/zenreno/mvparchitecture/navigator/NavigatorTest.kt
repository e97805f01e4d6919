/*
 * Checks that NavigatorActivity and NavigatorFragment start the Intent an ActivityEntry describes
 * and hand any result back to a callback. The callback is record, which appends the receiving
 * navigator, result code and extras Bundle to results, so assertions see who was called, with what
 * and how often. Each test idles the main looper before asserting, so any callback posted there
 * has run.
 */
package pl.zenreno.mvparchitecture.navigator

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.support.v7.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

class PlainNavigatorActivity : NavigatorActivity()

class PlainNavigatorFragment : NavigatorFragment()

object PlainEntry : ActivityEntry {
    override val type = PlainNavigatorActivity::class.java
    /**
     * putToIntent returns an Intent receiver lambda, and the test expects extra id 7 to reach the
     * started Intent.
     */
    override fun putToIntent(): Intent.() -> Unit = { putExtra("id", 7) }
}

@RunWith(RobolectricTestRunner::class)
class NavigatorTest {

    private val results = mutableListOf<Triple<Any, Int, Bundle?>>()
    /**
     * The result Intent carries extra answer 42, and record receives it as a Bundle that
     * assertAnswered reads back.
     */
    private val answer = Intent().putExtra("answer", 42)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun record(navigator: Any, resultCode: Int, data: Bundle?) {
        results += Triple(navigator, resultCode, data)
    }

    private fun assertAnswered(navigator: Any) {
        assertSame(navigator, results.single().first)
        assertEquals(Activity.RESULT_OK, results.single().second)
        assertEquals(42, results.single().third!!.getInt("answer"))
    }

    @Test
    fun navigateWithoutCallbackStartsEntryWithItsExtras() {
        val activity = Robolectric.buildActivity(PlainNavigatorActivity::class.java).setup().get()
        // Without a callback the entry is started as a plain activity start, so
        // nextStartedActivity finds it rather than the for-result queue.
        activity.navigate(PlainEntry)

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(PlainNavigatorActivity::class.java.name, started.component!!.className)
        assertEquals(7, started.getIntExtra("id", 0))
    }

    @Test
    fun activityResultReachesCallbackOnce() {
        val activity = Robolectric.buildActivity(PlainNavigatorActivity::class.java).setup().get()
        activity.navigate(PlainEntry, ::record)
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(7, started.intent.getIntExtra("id", 0))

        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, answer)
        idle()
        assertAnswered(activity)

        // Repeating the answered request code and sending an unknown one both leave a single
        // result, so a request answers at most once and unknown codes are ignored.
        shadowOf(activity).callOnActivityResult(started.requestCode, Activity.RESULT_OK, answer)
        shadowOf(activity).callOnActivityResult(started.requestCode + 1, Activity.RESULT_OK, answer)
        idle()
        assertEquals(1, results.size)

        activity.navigate(PlainEntry, ::record)
        val second = shadowOf(activity).nextStartedActivityForResult
        // A cancelled result with null data reaches the callback as RESULT_CANCELED with a null
        // Bundle.
        shadowOf(activity).callOnActivityResult(second.requestCode, Activity.RESULT_CANCELED, null)
        idle()
        assertEquals(Activity.RESULT_CANCELED, results.last().second)
        assertNull(results.last().third)
    }

    @Test
    fun fragmentResultReachesFragmentCallback() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = PlainNavigatorFragment()
        activity.supportFragmentManager.beginTransaction().add(fragment, null).commitNow()
        fragment.navigate(PlainEntry, ::record)

        val started = shadowOf(activity).nextStartedActivityForResult
        // The hosting activity receives the result, yet the callback gets the fragment as the
        // navigator.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, answer)
        idle()
        assertAnswered(fragment)
    }
}
