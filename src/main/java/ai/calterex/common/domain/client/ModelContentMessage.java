/*
 * Builds a chat message whose content is an ordered list of text and image elements, plus an
 * author role and optional name. The create factories all lead to the list-based overload, which
 * places every text before every image in one list. Each element's type field marks which of its
 * image or text fields is set.
 */
package ai.calterex.common.domain.client;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ModelContentMessage {
    /**
     * List of message content elements (text and images).
     */
    private List<ModelContentElement> content;

    /**
     * The role of the message author.
     */
    private Role role;

    /**
     * The name of the message author.
     */
    private String name;

    /**
     * The factories never pass a name, so it stays null and is left out of the JSON.
     */
    @Builder
    public ModelContentMessage(Role role, String name, List<ModelContentElement> content) {
        this.role = role;
        this.name = name;
        this.content = content;
    }

    public static ModelContentMessage create(Role role, String text) {
        // An empty image list means exactly one text element results.
        return create(role, List.of(text), Collections.emptyList());
    }

    public static ModelContentMessage create(Role role, String text, ModelContentElement.ImageData image) {
        return create(role, List.of(text), List.of(image));
    }

    /**
     * Both lists must be non-null. Stream.toList returns an unmodifiable list, so content built
     * here cannot be changed in place. Example: texts [a, b] and images [img] give content [text
     * a, text b, image img].
     */
    public static ModelContentMessage create(Role role, List<String> texts, List<ModelContentElement.ImageData> images) {
        return ModelContentMessage.builder()
                .role(role)
                .content(Stream.concat(
                        texts.stream().map(ModelContentElement::create),
                        images.stream().map(e -> ModelContentElement.create(e.getImage(), e.getMimeType()))
                ).toList())
                .build();
    }

    @Data
    @Builder
    @AllArgsConstructor
    @NoArgsConstructor
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public static class ModelContentElement {
        private ModelTextRequest.MessageType type;
        private ImageData image;
        private String text;

        @Data
        @Builder
        @AllArgsConstructor
        @NoArgsConstructor
        @JsonInclude(JsonInclude.Include.NON_NULL)
        public static class ImageData {
            private byte[] image;
            private String mimeType;
        }

        public static ModelContentElement create(byte[] image, String mimeType) {
            // Copies the mime type along with the bytes so the image can be read back; text stays
            // null.
            return new ModelContentElement(ModelTextRequest.MessageType.image, new ImageData(image, mimeType), null);
        }

        public static ModelContentElement create(String text) {
            return new ModelContentElement(ModelTextRequest.MessageType.text, null, text);
        }
    }
}
