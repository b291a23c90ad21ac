/*
 * Looks up Throwable's public addSuppressed(Throwable) once, when the object is first initialized,
 * and exposes it as a static field, or null if the runtime has no such method, so SuppressedAdder
 * can call it reflectively.
 */
package app.suppress

import java.lang.reflect.Method

internal object ThrowableMethods {
    @JvmField
    val addSuppressedMethod: Method?

    init {
        var candidateAddSuppresed: Method? = null

        val throwable = Throwable::class.java
        val methods = throwable.methods
        for (method in methods) {
            if (method.name == "addSuppressed") {
                val parameterTypes = method.parameterTypes
                // Only the one-argument Throwable overload matches, and the first match ends the
                // search.
                if (parameterTypes.size == 1 && parameterTypes[0] == Throwable::class.java) {
                    candidateAddSuppresed = method
                    break
                }
            }
        }
        // getSuppressed is looked up, but the result is not kept
        for (method in methods) {
            if (method.name == "getSuppressed") {
                break
            }
        }
        addSuppressedMethod = candidateAddSuppresed
    }
}
