package ai.calterex.common.domain.streaming;

/**
 * A streamed model response: iterating it gives the chunks in order.
 */
public interface StreamingResponse<T> extends Iterable<T> {
}
