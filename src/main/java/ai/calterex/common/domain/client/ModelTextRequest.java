/*
 * Holds the ordered messages sent in one text request, with null fields left out of the JSON. The
 * nested MessageType tags each content element as text or image.
 */
package ai.calterex.common.domain.client;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Model text request carries the messages, text and images, that are sent to the model.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ModelTextRequest {

    /**
     * Messages of the conversation, in order.
     */
    private List<ModelContentMessage> messages;

    /**
     * The type of a message content element.
     */
    public enum MessageType {
        text,
        image
    }
}
