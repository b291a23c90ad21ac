package primitives;

import serialization.KeySerialization;

/**
 * A key parsed from its serialization; keys without a parser of their own keep just the
 * serialization.
 */
public class ParsedKey {
    /** The output prefix of RAW keys. */
    public static final byte[] EMPTY_PREFIX = new byte[0];

    public final KeySerialization serialization;

    public ParsedKey(KeySerialization serialization) {
        this.serialization = serialization;
    }
}
