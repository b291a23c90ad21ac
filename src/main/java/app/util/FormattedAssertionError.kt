package app.util

import app.shape.Shape

/**
 * An [AssertionError] whose [message] is formatted each time it is read
 * instead of once on creation.
 */
class FormattedAssertionError : AssertionError() {

    /**
     * Runs Shape.format on every read; the result is never cached.
     */
    override val message: String
        get() = Shape.format(super.message, null, null)
}
