/*
 * A JsonFormat subclass that adds nothing and passes its configuration and module straight to the
 * superclass.
 */
package serialization;

import modules.SerializerModule;

public final class SimpleState extends JsonFormat
{
    public SimpleState(final FormatConfiguration configuration, final SerializerModule module) {
        super(configuration, module);
    }
}
