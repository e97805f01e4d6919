/*
 * Puts an EmptyViewState in a Bundle, writes the Bundle to a Parcel and reads it back, checking
 * that the round-trip yields the same type.
 */
package pl.zenreno.mvparchitecture.mvp

import android.os.Bundle
import android.os.Parcel
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EmptyViewStateTest {
    @Test
    fun survivesParcelledBundle() {
        val parcel = Parcel.obtain()
        parcel.writeBundle(Bundle().apply { putParcelable("state", EmptyViewState()) })
        // Rewind before readBundle, or reading starts past the written data.
        parcel.setDataPosition(0)

        val bundle = parcel.readBundle(EmptyViewState::class.java.classLoader)!!
        assertTrue(bundle.getParcelable<EmptyViewState>("state") is EmptyViewState)
    }
}
