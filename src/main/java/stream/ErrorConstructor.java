/*
 * A Gson object constructor that never builds an object: every construct() call throws a
 * JsonIOException carrying the message field.
 */
package stream;

import com.google.gson.JsonIOException;
import com.google.gson.internal.ObjectConstructor;

public final class ErrorConstructor implements ObjectConstructor<Object>
{
    public String message;
    
    @Override
    public Object construct() {
        throw new JsonIOException(this.message);
    }
}
