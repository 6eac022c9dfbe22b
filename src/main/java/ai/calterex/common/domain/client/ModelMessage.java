/*
 * Holds one message for the model, made of a role, text content and tool calls, with static
 * factories that build plain-text messages for the user, assistant and system roles.
 */
package ai.calterex.common.domain.client;

import ai.calterex.common.tools.ToolCall;

import java.util.List;

import lombok.Builder;
import lombok.Data;

/**
 * Model Message which is going to be sent to the model
 */
@Data
@Builder
public class ModelMessage {

    private Role role;

    private String content;

    private List<ToolCall> toolCalls;

    /**
     * Each factory sets only role and content, so toolCalls stays null.
     */
    public static ModelMessage user(String message) {
        return ModelMessage.builder().role(Role.user).content(message).build();
    }

    public static ModelMessage assistant(String message) {
        return ModelMessage.builder().role(Role.assistant).content(message).build();
    }

    public static ModelMessage system(String message) {
        return ModelMessage.builder().role(Role.system).content(message).build();
    }
}
