package ai.calterex.common.domain.client;

import com.fasterxml.jackson.annotation.JsonInclude;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Model image request is used to generate an image with a text prompt
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ModelImageRequest {

    /**
     * Name of the model to use for image generation.
     */
    private String model;

    /**
     * Prompt that is used to generate the image.
     */
    private String prompt;

    /**
     * The number of images to generate.
     * Optional
     */
    @Builder.Default
    private Integer n = 1;

    /**
     * The size of the image to generate.
     * Optional
     */
    @Builder.Default
    private String size = "1024x1024";

    /**
     * The quality of the image.
     * Optional
     */
    private String quality;

    /**
     * The quality field is a plain String, so these constants are not enforced on it. Their
     * lowercase names are the exact text that name() returns, with no mapping in between.
     */
    public enum Quality {
        standard,
        hd,
        low,
        high,
        medium
    }
}
