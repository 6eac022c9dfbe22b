/*
 * Describes one tool call in a model message: an id, the tool kind and the function to run, given
 * by name and JSON argument text. Null fields are dropped when it is written as JSON.
 */
package ai.calterex.common.tools;

import ai.calterex.common.domain.client.ModelClient;

import com.fasterxml.jackson.annotation.JsonInclude;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A tool call that the model asks for in its message.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ToolCall {
    private String id;

    /**
     * The kind of tool, function as on ModelClient.Tool.
     */
    private ModelClient.ResponseFormatType type;

    private Function function;

    @Data
    @Builder
    @NoArgsConstructor
    @AllArgsConstructor
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public static class Function {
        /**
         * ModelUtils names each function tool after its Java method, so this is the name to look
         * up.
         */
        private String name;

        /**
         * The arguments as JSON text.
         */
        private String arguments;
    }
}
