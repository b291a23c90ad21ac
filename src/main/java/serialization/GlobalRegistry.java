package serialization;

import java.security.GeneralSecurityException;

import primitives.ParsedKey;

/**
 * The process-wide serialization registry. A key whose type URL has no registered parser is kept
 * as its serialization.
 */
public final class GlobalRegistry {
    public static final GlobalRegistry INSTANCE = new GlobalRegistry();

    public final SerializationRegistry registry = new SerializationRegistry();

    private GlobalRegistry() {
    }

    public ParsedKey parseKey(KeySerialization serialization) throws GeneralSecurityException {
        KeyParser parser;
        synchronized (registry) {
            parser = registry.keyParserMap.get(new ParserIndex(KeySerialization.class, serialization.getObjectIdentifier()));
        }
        return parser == null ? new ParsedKey(serialization) : parser.parseKey(serialization);
    }
}
