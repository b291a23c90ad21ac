/*
 * An output sink for single characters, raw strings, quoted strings and long values.
 */
package stream;

public interface DataWriter {
    void writeChar(char c);

    void write(String str);

    void writeQuoted(String str);

    void writeLong(long value);
}
