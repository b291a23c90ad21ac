/*
 * Holds two mutable booleans, both false until they are set.
 */
package serialization;

public final class Flags
{
    public boolean enabled;
    public boolean visible;
}
