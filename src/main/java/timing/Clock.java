/*
 * A source of the current time as a long value.
 */
package timing;

public interface Clock
{
    long getTime();
}
