/*
 * Wraps a list that is already complete so it can be handed out as a stream.
 */
package ai.calterex.common.domain.streaming;

import java.util.Iterator;
import java.util.List;

import lombok.AllArgsConstructor;

/**
 * A streaming response whose chunks are all known up front.
 */
@AllArgsConstructor
public class BasicStreamingResponse<T> implements StreamingResponse<T> {
    private final List<T> chunks;

    @Override
    public Iterator<T> iterator() {
        // Each call gives a fresh iterator, so the response can be read more than once.
        return chunks.iterator();
    }
}
