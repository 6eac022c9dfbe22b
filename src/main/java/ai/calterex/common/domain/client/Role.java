/*
 * Author roles; the lowercase constant names are the JSON values.
 */
package ai.calterex.common.domain.client;

/**
 * The role of a message's author, written as its lowercase name.
 */
public enum Role {
    user,
    assistant,
    system
}
