package serialization;

import modules.SerializerModule;

/**
 * A JSON format: its configuration and the serializer module it uses.
 */
public abstract class JsonFormat {
    public final FormatConfiguration configuration;
    public final SerializerModule module;

    public JsonFormat(FormatConfiguration configuration, SerializerModule module) {
        this.configuration = configuration;
        this.module = module;
    }
}
