package pl.zenreno.mvparchitecture.utils

/**
 * Invokes the callback with the input when it is not null; returns whether the callback ran
 */
inline fun <T> ifNotNull(input: T?, callback: (T) -> Unit): Boolean {
    // The returned flag pairs with elseDo to run a fallback when input is null.
    if (input != null) {
        callback(input)
        return true
    }
    return false
}

/**
 * Perform a block of code when the condition is false
 */
infix fun Boolean.elseDo(block: () -> Unit) {
    if (!this) {
        block()
    }
}
