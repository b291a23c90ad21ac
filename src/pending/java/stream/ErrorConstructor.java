package stream;

import errors.JsonIoError;
import reflect.InstanceConstructor;

public final class ErrorConstructor implements InstanceConstructor
{
    public String message;
    
    @Override
    public Object construct() {
        throw new JsonIoError(this.message);
    }
}
