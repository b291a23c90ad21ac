/*
 * Stores three captured values for one of two deferred calls. execute reschedules an event
 * envelope with the next slot number, and onActivityResult forwards a result to DialogPresenter.
 * Each method only works on an instance made by its matching constructor; otherwise its casts
 * throw.
 */
package app.bridge

import android.content.Intent
import android.util.Pair
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import callback.Executable
import com.facebook.CallbackManager
import com.facebook.internal.DialogPresenter
import kotlin.jvm.internal.Ref
import transport.EventEnvelope

/**
 * Holds captured values for one of two deferred calls: rescheduling an
 * event envelope, or forwarding an activity result to [DialogPresenter].
 */
class PendingResult : Executable, ActivityResultCallback<Pair<Int, Intent>> {
    val ctx: Any?
    val evt: Any?
    val baseSlot: Int

    /**
     * Used with execute: ctx must be an EventContext and evt an EventEnvelope.
     */
    constructor(ctx: EventContext, evt: EventEnvelope, baseSlot: Int) {
        this.ctx = ctx
        this.evt = evt
        this.baseSlot = baseSlot
    }

    /**
     * Used with onActivityResult: evt holds the launcher reference and ctx may be null.
     */
    constructor(ctx: CallbackManager?, baseSlot: Int, evt: Ref.ObjectRef<ActivityResultLauncher<Intent>?>) {
        this.ctx = ctx
        this.baseSlot = baseSlot
        this.evt = evt
    }

    override fun execute(): Any? {
        val context = ctx as EventContext
        val envelope = evt as EventEnvelope
        // Schedules with baseSlot + 1, so an instance built with 2 schedules the envelope with 3.
        context.scheduler.schedule(envelope, baseSlot + 1, false)
        return null
    }

    override fun onActivityResult(result: Pair<Int, Intent>) {
        val manager = ctx as CallbackManager?
        @Suppress("UNCHECKED_CAST")
        val launcher = evt as Ref.ObjectRef<ActivityResultLauncher<Intent>?>
        DialogPresenter.a(manager, baseSlot, launcher, result)
    }
}
