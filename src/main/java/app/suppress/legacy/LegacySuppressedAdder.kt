package app.suppress.legacy

import app.suppress.SuppressedAdder

// Calls Throwable.addSuppressed directly, unless the SDK version is known to be below 19
internal open class LegacySuppressedAdder : SuppressedAdder() {
    final override fun addSuppressed(cause: Throwable, exception: Throwable) {
        val sdkVersion = SdkVersion.sdkVersion
        // A null version takes the direct call; only a version known to be below 19 goes through
        // reflection.
        if (sdkVersion != null && sdkVersion < 19) {
            super.addSuppressed(cause, exception)
        } else {
            cause.addSuppressed(exception)
        }
    }
}
