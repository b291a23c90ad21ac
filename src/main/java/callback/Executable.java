/*
 * Declares one operation that takes no arguments and returns an Object.
 */
package callback;

public interface Executable
{
    Object execute();
}
