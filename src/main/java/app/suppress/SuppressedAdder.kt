/*
 * Attaches a suppressed exception to its cause through the reflected Throwable method, and does
 * nothing when that lookup found no method.
 */
package app.suppress

internal open class SuppressedAdder {
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        if (ThrowableMethods.addSuppressedMethod != null) {
            ThrowableMethods.addSuppressedMethod!!.invoke(cause, exception)
        }
    }
}
