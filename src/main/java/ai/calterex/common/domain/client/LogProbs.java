/*
 * Holds per-token log probabilities of a model response as plain Jackson data: a list of
 * TokenLogProb entries, each carrying its own list of TopLogProb alternatives.
 */
package ai.calterex.common.domain.client;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Log probability information for the tokens of a model response.
 */
@Builder
@AllArgsConstructor
@NoArgsConstructor
@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
public class LogProbs {
    private List<TokenLogProb> content;

    @Builder
    @AllArgsConstructor
    @NoArgsConstructor
    @Data
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public static class TokenLogProb {
        private String token;
        /**
         * Primitive, so it is never null and is always written even under NON_NULL, defaulting to
         * 0.0 when absent.
         */
        private double logprob;
        private byte[] bytes;
        private List<TopLogProb> topLogprobs;
    }

    @Builder
    @AllArgsConstructor
    @NoArgsConstructor
    @Data
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public static class TopLogProb {
        private String token;
        private double logprob;
        private byte[] bytes;
    }
}
