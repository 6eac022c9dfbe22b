/*
 * Tests the ModelClient base through TextClient, a subclass that supports only text-to-text and
 * returns a preset response. The tests cover capability errors, builder defaults in image
 * requests, streaming of the first choice, reflection of methods into tools and lookup of schema
 * type names. The forecast and alert methods exist only as reflection targets.
 */
package ai.calterex.common.domain.client;

import ai.calterex.common.domain.client.ModelClient.Property;
import ai.calterex.common.domain.client.ModelClient.ResponseFormatType;
import ai.calterex.common.domain.client.ModelClient.Tool;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ModelClientTest {

    /**
     * Test-only client: supports TEXT_TO_TEXT alone and answers with the response it holds.
     */
    static class TextClient extends ModelClient<Void> {
        /**
         * Set by each test before streaming; textToText returns it unchanged.
         */
        ModelTextResponse response;

        TextClient(List<Method> functions, List<Tool> tools) {
            super("test-model", null, 0.2, null, null, null, null, null, null, null, null,
                    functions, tools, true, false, 2, null);
        }

        @Override
        public Set<Capability> getCapabilities() {
            return Set.of(Capability.TEXT_TO_TEXT);
        }

        @Override
        public ModelTextResponse textToText(ModelTextRequest prompt) {
            // The base implementation still runs with the prompt, but its result is discarded and
            // the held response is returned instead.
            super.textToText(prompt);
            return response;
        }
    }

    /**
     * Declaration order fixes the expected enum values, celsius then fahrenheit.
     */
    enum Unit { celsius, fahrenheit }

    static class Place {
        /**
         * Static, so it must not appear among Place's schema properties.
         */
        static int count;
        String name;
        Integer id;
    }

    void forecast(String city, Unit unit, int[] days, List<Double> readings, Place place) {
    }

    void alert(boolean loud, long count, char level) {
    }

    /**
     * One user message, shared by the tests that need any text request.
     */
    private final ModelTextRequest request = new ModelTextRequest(
            List.of(ModelContentMessage.create(Role.user, "hello")));

    @Test
    void unsupportedCapabilitiesThrow() {
        TextClient client = new TextClient(null, null);
        // An empty image request is enough, since the client lacks the capability; the message
        // names it in brackets.
        var image = assertThrows(ModelClient.UnsupportedCapabilityException.class,
                () -> client.textToImage(new ModelImageRequest()));
        assertEquals("Capability [TEXT_TO_IMAGE] is not supported", image.getMessage());
        var text = assertThrows(ModelClient.UnsupportedCapabilityException.class, () -> client.imageToText(request));
        assertEquals("Capability [IMAGE_TO_TEXT] is not supported", text.getMessage());
    }

    @Test
    void imageRequestBuilderKeepsDefaults() throws Exception {
        ModelImageRequest built = ModelImageRequest.builder().prompt("a cat").build();
        // Only prompt is set, yet n 1 and size 1024x1024 appear, so those are builder defaults.
        assertEquals("{\"prompt\":\"a cat\",\"n\":1,\"size\":\"1024x1024\"}",
                new ObjectMapper().writeValueAsString(built));
    }

    @Test
    void streamsFirstChoiceAsOneChunk() {
        TextClient client = new TextClient(null, null);
        // Two choices, but only the first must be streamed.
        client.response = new ModelTextResponse(List.of(
                new ModelTextResponse.ResponseMessage(ModelMessage.assistant("first"), null),
                new ModelTextResponse.ResponseMessage(ModelMessage.assistant("second"), null)));
        List<String> chunks = new ArrayList<>();
        client.streamTextToText(request).forEach(chunks::add);
        assertEquals(List.of("first"), chunks);

        // No choices gives an empty stream rather than an exception.
        client.response = new ModelTextResponse(List.of());
        assertFalse(client.streamTextToText(request).iterator().hasNext());
    }

    @Test
    void methodsBecomeToolsAfterTheGivenOnes() throws Exception {
        // A given tool, passed in a mutable list, must stay first in getTools.
        Tool given = Tool.builder().type(ResponseFormatType.function).build();
        List<Tool> tools = new TextClient(List.of(
                getClass().getDeclaredMethod("forecast", String.class, Unit.class, int[].class, List.class, Place.class),
                getClass().getDeclaredMethod("alert", boolean.class, long.class, char.class)),
                new ArrayList<>(List.of(given))).getTools();

        assertEquals(3, tools.size());
        assertEquals(given, tools.get(0));
        assertEquals("forecast", tools.get(1).getFunction().getName());
        var parameters = tools.get(1).getFunction().getParameters();
        assertEquals(ResponseFormatType.Object, parameters.getType());
        // The parameter names are checked as written, so this test needs the test classes compiled
        // with -parameters.
        assertEquals(List.of("city", "unit", "days", "readings", "place"), parameters.getRequired());
        Map<String, Property> properties = parameters.getProperties();
        assertEquals(List.of("city", "unit", "days", "readings", "place"), List.copyOf(properties.keySet()));
        assertEquals(ResponseFormatType.String, properties.get("city").getType());
        assertEquals(List.of("celsius", "fahrenheit"), properties.get("unit").getEnumValues());
        // int[] items are integer and List<Double> items are number.
        assertEquals(ResponseFormatType.Integer, properties.get("days").getItems().getType());
        assertEquals(ResponseFormatType.Number, properties.get("readings").getItems().getType());
        Property place = properties.get("place");
        // Place.count is absent because static fields are skipped.
        assertEquals(List.of("name", "id"), place.getRequired());
        assertEquals(ResponseFormatType.Integer, place.getProperties().get("id").getType());

        // Checks the branch order in property: long becomes integer and char becomes string, not
        // number.
        Map<String, Property> alert = tools.get(2).getFunction().getParameters().getProperties();
        assertEquals(ResponseFormatType.Boolean, alert.get("loud").getType());
        assertEquals(ResponseFormatType.Integer, alert.get("count").getType());
        assertEquals(ResponseFormatType.String, alert.get("level").getType());

        String json = new ObjectMapper().writeValueAsString(tools.get(1));
        // Schema type constants are written as lowercase JSON text such as function, object and
        // integer.
        assertTrue(json.startsWith("{\"type\":\"function\""), json);
        assertTrue(json.contains("\"parameters\":{\"type\":\"object\""), json);
        assertTrue(json.contains("\"items\":{\"type\":\"integer\""), json);
    }

    @Test
    void unknownTypeNameIsRejected() {
        assertEquals(ResponseFormatType.anyOf, ResponseFormatType.fromType("anyOf"));
        // fromType accepts anyOf but rejects Integer although a constant of that name exists, so
        // lookup goes by the written name, not the Java one.
        assertThrows(IllegalArgumentException.class, () -> ResponseFormatType.fromType("Integer"));
    }
}
