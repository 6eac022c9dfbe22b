/*
 * Abstract base for model clients that holds shared generation settings, gates each request type
 * behind a capability set, and defines the JSON-mapped tool and function-schema types. Subclasses
 * supply getCapabilities and override the request methods, because the base versions only run the
 * capability check and then return null. streamTextToText builds on textToText, so a subclass that
 * overrides textToText gets a single-chunk stream without extra code. The constructor merges
 * reflected Method objects into the tool list through ModelUtils.parseFunction.
 */
package ai.calterex.common.domain.client;

import ai.calterex.common.domain.streaming.BasicStreamingResponse;
import ai.calterex.common.domain.streaming.StreamingResponse;
import ai.calterex.common.utils.ModelUtils;
import ai.calterex.config.EtlConfig;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.apache.commons.collections4.CollectionUtils;

@Data
@NoArgsConstructor
@AllArgsConstructor
public abstract class ModelClient<T> {
    private T workflow;
    private String model;
    private List<String> systemMessages;
    /**
     * The 0.2 default only survives the no-argument constructor, because field initializers run
     * before both full constructors, which then overwrite the field with the passed value, even
     * null.
     */
    private Double temperature = 0.2;
    private Double topP;
    private List<String> stop;
    /**
     * Protected rather than private, so subclasses can switch it off directly.
     */
    protected boolean jsonObjectSupport = true;
    private Boolean logprobs = false;
    /**
     * The default of 2 has effect only when logprobs is turned on and the no-argument constructor
     * is used, just like temperature.
     */
    private Integer topLogprobs = 2;
    private Integer maxTokens;
    private Integer maxCompletionTokens;
    private Double presencePenalty;
    private Double frequencyPenalty;
    private Map<String, Integer> logitBias;
    private Integer seed;
    private List<Tool> tools;

    /**
     * The functions parameter has no matching field; it exists only to be turned into Tool entries
     * appended to tools.
     */
    public ModelClient(
            String model,
            List<String> systemMessages,
            Double temperature,
            Double topP,
            List<String> stop,
            Integer maxTokens,
            Integer maxCompletionTokens,
            Double presencePenalty,
            Double frequencyPenalty,
            Map<String, Integer> logitBias,
            Integer seed,
            List<Method> functions,
            List<Tool> tools,
            boolean jsonObjectSupport,
            Boolean logprobs,
            Integer topLogprobs,
            T workflow
    ) {
        this.model = model;
        this.systemMessages = systemMessages;
        this.temperature = temperature;
        this.topP = topP;
        this.stop = stop;
        this.maxTokens = maxTokens;
        this.maxCompletionTokens = maxCompletionTokens;
        this.presencePenalty = presencePenalty;
        this.frequencyPenalty = frequencyPenalty;
        this.logitBias = logitBias;
        this.seed = seed;
        this.workflow = workflow;
        this.jsonObjectSupport = jsonObjectSupport;
        this.logprobs = logprobs;
        this.topLogprobs = topLogprobs;
        // A null tools argument becomes a new ArrayList so the addAll below has a target; a list
        // the caller passes is kept as is and must be mutable when functions is non-empty.
        this.tools = tools == null ? new ArrayList<>() : tools;

        if (CollectionUtils.isNotEmpty(functions)) {
            // Each Method becomes one Tool appended after any tools already given, so one passed
            // tool plus two methods yields three tools in that order.
            this.tools.addAll(functions.stream().map(ModelUtils::parseFunction).toList());
        }
    }

    /**
     * Returns the set of capabilities that this ModelClient supports.
     * Each subclass should implement this method to return the appropriate capabilities.
     *
     * @return the set of supported capabilities
     */
    public abstract Set<Capability> getCapabilities();

    /**
     * The base version passes the capability gate and returns null; a subclass that advertises
     * TEXT_TO_TEXT must override this to produce a response.
     */
    public ModelTextResponse textToText(ModelTextRequest prompt) throws UnsupportedCapabilityException {
        checkCapability(Capability.TEXT_TO_TEXT);
        return null;
    }

    public ModelImageResponse textToImage(ModelImageRequest prompt) throws UnsupportedCapabilityException {
        checkCapability(Capability.TEXT_TO_IMAGE);
        return null;
    }

    public ModelTextResponse imageToText(ModelTextRequest image) throws UnsupportedCapabilityException {
        checkCapability(Capability.IMAGE_TO_TEXT);
        return null;
    }

    /**
     * Stream text responses from a ModelTextRequest.
     * Base implementation falls back to the non-streaming version.
     *
     * @param prompt the text prompt request
     * @return a StreamingResponse for streaming text
     */
    public StreamingResponse<String> streamTextToText(ModelTextRequest prompt) throws UnsupportedCapabilityException {
        // This check runs before delegating, so an unsupported client fails here rather than
        // inside textToText, which repeats the same check.
        checkCapability(Capability.TEXT_TO_TEXT);

        // Default implementation just does non-streaming and wraps result in a BasicStreamingResponse
        ModelTextResponse response = textToText(prompt);

        // Only the first choice is used: with three choices the stream holds one chunk containing
        // choice zero's content, and a null response, no choices or null content all give an empty
        // stream rather than null.
        if (response != null && response.getChoices() != null && !response.getChoices().isEmpty()) {
            ModelTextResponse.ResponseMessage message = response.getChoices().get(0);
            if (message != null && message.getMessage() != null && message.getMessage().getContent() != null) {
                return new BasicStreamingResponse<>(Collections.singletonList(message.getMessage().getContent()));
            }
        }

        return new BasicStreamingResponse<>(Collections.emptyList());
    }

    /**
     * Checks if the requested capability is supported by this ModelClient.
     * Throws UnsupportedCapabilityException if the capability is not supported.
     *
     * @param capability the capability to check
     * @throws UnsupportedCapabilityException if the capability is not supported
     */
    private void checkCapability(Capability capability) throws UnsupportedCapabilityException {
        // getCapabilities is called on every check, so it must never return null or this line
        // throws a NullPointerException.
        if (!getCapabilities().contains(capability)) {
            throw new UnsupportedCapabilityException("Capability [%s] is not supported".formatted(capability));
        }
    }

    /**
     * Unchecked, so the throws clauses above are informational and callers need not catch it.
     */
    public static class UnsupportedCapabilityException extends RuntimeException {
        public UnsupportedCapabilityException(String message) {
            super(message);
        }
    }

    @Data
    @Builder
    @NoArgsConstructor
    @AllArgsConstructor
    public static class Tool {
        @JsonProperty("type")
        private ResponseFormatType type;

        @JsonProperty("function")
        private ToolFunction function;
    }

    @Data
    @Builder
    @NoArgsConstructor
    @AllArgsConstructor
    public static class ToolFunction {
        @JsonProperty("name")
        private String name;

        @JsonProperty("description")
        private String description;

        @JsonProperty("parameters")
        private FunctionParameters parameters;

        @Data
        @NoArgsConstructor
        @AllArgsConstructor
        public static class FunctionParameters {
            /**
             * Typically Object, with properties keyed by parameter name and required listing the
             * names that must be present.
             */
            @JsonProperty("type")
            private ResponseFormatType type;

            @JsonProperty("properties")
            private Map<String, Property> properties;

            @JsonProperty("required")
            private List<String> required;
        }
    }

    @Data
    @Builder
    @NoArgsConstructor
    @AllArgsConstructor
    public static class Property {
        @JsonProperty("type")
        private ResponseFormatType type;

        @JsonProperty("description")
        private String description;

        /**
         * Mapped to the JSON key enum because that word cannot be a Java field name.
         */
        @JsonProperty("enum")
        private List<String> enumValues;

        // Fields for object type
        @JsonProperty("properties")
        private Map<String, Property> properties;

        @JsonProperty("required")
        private List<String> required;

        // Fields for array type
        @JsonProperty("items")
        private Property items;

        /**
         * Builds a leaf schema node carrying only its type, leaving description, enum and nested
         * fields null.
         */
        public Property(ResponseFormatType type) {
            this.type = type;
        }
    }

    // Enum for ResponseFormatType
    public enum ResponseFormatType {
        String("string"),
        Number("number"),
        Boolean("boolean"),
        Integer("integer"),
        Object("object"),
        Array("array"),
        Enum("enum"),
        anyOf("anyOf"),
        function("function");

        /**
         * Fully qualified because the constant named String hides java.lang.String inside this
         * enum.
         */
        private java.lang.String type;

        ResponseFormatType(java.lang.String type) {
            this.type = type;
        }

        @JsonValue
        public java.lang.String getType() {
            return type;
        }

        @JsonCreator
        public static ResponseFormatType fromType(java.lang.String type) {
            // Linear, case-sensitive scan of the wire names: "array" gives Array, while "Array" or
            // null ends in IllegalArgumentException.
            for (ResponseFormatType formatType : values()) {
                if (formatType.type.equals(type)) {
                    return formatType;
                }
            }
            throw new IllegalArgumentException("Unknown type: " + type);
        }
    }

    public interface ModelClientInit {
        /**
         * Factory that builds a client from vault configuration; it returns the raw ModelClient
         * type, so the workflow type parameter is left unchecked.
         */
        ModelClient init(EtlConfig.VaultConfig config);
    }

    /**
     * Enum representing the capabilities that different ModelClient implementations may support.
     */
    public enum Capability {
        TEXT_TO_TEXT,
        TEXT_TO_IMAGE,
        IMAGE_TO_TEXT,
        FUNCTION_CALLING,
        JSON_SCHEMA,
        JSON_OBJECT,
        TOOLS
    }
}
