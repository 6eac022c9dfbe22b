/*
 * Holds configuration types; VaultConfig pairs a connection URL with an API key, both plain
 * strings with Lombok accessors and a builder.
 */
package ai.calterex.config;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Configuration handed to the model clients.
 */
public class EtlConfig {

    /**
     * Where a model client connects and the key it uses.
     */
    @Data
    @Builder
    @NoArgsConstructor
    @AllArgsConstructor
    public static class VaultConfig {
        private String url;
        private String apiKey;
    }
}
