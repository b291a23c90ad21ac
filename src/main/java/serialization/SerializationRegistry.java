/*
 * Holds four mutable HashMaps, two keyed by SerializerIndex and two by ParserIndex, so a lookup
 * matches by the value equality those index classes define.
 */
package serialization;

import java.util.HashMap;
import java.util.Map;

/**
 * The registered key and parameters serializers and parsers, by index.
 */
public final class SerializationRegistry {
    public final Map<SerializerIndex, KeySerializer> keySerializerMap = new HashMap<>();
    public final Map<ParserIndex, KeyParser> keyParserMap = new HashMap<>();
    public final Map<SerializerIndex, ParametersSerializer> parametersSerializerMap = new HashMap<>();
    public final Map<ParserIndex, ParametersParser> parametersParserMap = new HashMap<>();
}
