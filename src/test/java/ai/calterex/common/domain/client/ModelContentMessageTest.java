/*
 * Tests how ModelContentMessage.create combines a text and an image into content elements, and how
 * the message is written as JSON.
 */
package ai.calterex.common.domain.client;

import ai.calterex.common.domain.client.ModelContentMessage.ModelContentElement;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ModelContentMessageTest {

    @Test
    void textComesBeforeImageAndImageIsBase64() throws Exception {
        ModelContentMessage message = ModelContentMessage.create(Role.user, "describe",
                new ModelContentElement.ImageData(new byte[] {1, 2, 3}, "image/png"));

        // Element order is text at index 0, then the image at index 1.
        assertEquals(ModelTextRequest.MessageType.text, message.getContent().get(0).getType());
        assertEquals("describe", message.getContent().get(0).getText());
        assertEquals(ModelTextRequest.MessageType.image, message.getContent().get(1).getType());

        String json = new ObjectMapper().writeValueAsString(message);
        // No name was given, so the name field is left out of the JSON entirely.
        assertFalse(json.contains("\"name\""), json);
        // The three bytes appear as Base64 text in a nested object beside their MIME type.
        assertTrue(json.contains("\"image\":{\"image\":\"AQID\",\"mimeType\":\"image/png\"}"), json);
        assertTrue(json.contains("\"role\":\"user\""), json);
    }
}
