/*
 * Lets a caller ask whether an implementer has finished initializing.
 */
package com.pellalix.interfaces

interface InitializationCallback {
    val isInitialized: Boolean
}
