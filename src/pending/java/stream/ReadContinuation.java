package stream;

import core.Entry;

import java.util.LinkedHashMap;

import streaming.StreamReader;
import suspending.CallerFrame;
import suspending.ContinuationFrame;

/**
 * Suspension frame for StreamReader.read. It holds a sink, source, buffer and key alongside the
 * step label and the last result. When a result arrives, invokeSuspend re-enters read with the
 * owner and this frame.
 */
public final class ReadContinuation extends ContinuationFrame
{
    public Entry sink;
    public StreamReader source;
    public LinkedHashMap buffer;
    public String key;
    public Object result;
    public int label;
    public final StreamReader owner;
    
    public ReadContinuation(final StreamReader owner, final CallerFrame caller) {
        super(caller);
        this.owner = owner;
    }
    
    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // Sets the sign bit and leaves the lower bits of label unchanged, so the step recorded
        // there survives the re-entry.
        this.label |= Integer.MIN_VALUE;
        return StreamReader.read(this.owner, null, this);
    }
}
