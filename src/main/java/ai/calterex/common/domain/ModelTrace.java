package ai.calterex.common.domain;

import com.fasterxml.jackson.annotation.JsonInclude;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Model trace keeps what was exchanged with the model.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ModelTrace {

    /**
     * The text sent to the model.
     */
    private String request;

    /**
     * The text the model returned.
     */
    private String response;
}
