/*
 * Holds what the model returned for a text request as a list of choices, each a message with
 * optional token log probabilities. Null fields are left out of the JSON.
 */
package ai.calterex.common.domain.client;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Model text response contains the choices that the model returned.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ModelTextResponse {

    /**
     * Response choices, the first one being the main answer.
     */
    private List<ResponseMessage> choices;

    /**
     * One choice; logprobs may stay null, as every choice built in the tests does.
     */
    @Data
    @Builder
    @NoArgsConstructor
    @AllArgsConstructor
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public static class ResponseMessage {
        /**
         * The message the model returned.
         */
        private ModelMessage message;

        /**
         * Log probabilities of the message's tokens, when requested.
         */
        private LogProbs logprobs;
    }
}
