/*
 * Hands out increasing integer ids from one shared counter, starting at 1.
 */
package pl.zenreno.mvparchitecture.utils

object IdentifierCreator {
    private var previousId: Int = 0

    fun create(): Int {
        return ++previousId
    }
}
