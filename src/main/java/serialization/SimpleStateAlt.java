/*
 * A second JsonFormat subclass that also passes its configuration and module to the superclass
 * unchanged.
 */
package serialization;

import modules.SerializerModule;

public final class SimpleStateAlt extends JsonFormat
{
    public SimpleStateAlt(final FormatConfiguration configuration, final SerializerModule module) {
        super(configuration, module);
    }
}
