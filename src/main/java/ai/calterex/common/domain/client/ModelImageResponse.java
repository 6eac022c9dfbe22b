package ai.calterex.common.domain.client;

import ai.calterex.common.domain.ModelTrace;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Model image response contains the model response for the image generation
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ModelImageResponse {

    /**
     * Image generation time
     */
    private Long createdTime;

    /**
     * Name of the model.
     */
    private String model;

    /**
     * Model revised prompt
     */
    private String revisedPrompt;

    /**
     * Generated image data
     */
    private List<ModelContentMessage.ModelContentElement.ImageData> bytes;

    /**
     * Model trace
     */
    private ModelTrace trace;
}
