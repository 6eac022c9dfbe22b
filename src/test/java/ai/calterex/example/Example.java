/*
 * Shows a caller defining its own client. EchoClient offers the public weather method as a tool,
 * answers text requests by echoing the last text back and lacks image generation. main prints the
 * tool JSON, streams the echo of the joined arguments and prints the capability error.
 */
package ai.calterex.example;

import ai.calterex.common.domain.client.ModelClient;
import ai.calterex.common.domain.client.ModelContentMessage;
import ai.calterex.common.domain.client.ModelImageRequest;
import ai.calterex.common.domain.client.ModelMessage;
import ai.calterex.common.domain.client.ModelTextRequest;
import ai.calterex.common.domain.client.ModelTextResponse;
import ai.calterex.common.domain.client.Role;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;
import java.util.Set;

/**
 * The caller's side of the library: a small client of its own, its tools, a streamed answer and an
 * unsupported capability.
 */
public class Example {

    enum Unit { celsius, fahrenheit }

    /**
     * A function that the client offers to the model as a tool.
     */
    public static String weather(String city, Unit unit) {
        return "Sunny in " + city;
    }

    /**
     * A client that answers by echoing the request's last text back.
     */
    static class EchoClient extends ModelClient<Void> {
        EchoClient() throws NoSuchMethodException {
            // getMethod finds only public methods, which is why weather is public; its tool lists
            // city and unit only when compiled with -parameters.
            super("echo", null, 0.2, null, null, null, null, null, null, null, null,
                    List.of(Example.class.getMethod("weather", String.class, Unit.class)), null, true, false, 2, null);
        }

        @Override
        public Set<Capability> getCapabilities() {
            return Set.of(Capability.TEXT_TO_TEXT, Capability.TOOLS);
        }

        @Override
        public ModelTextResponse textToText(ModelTextRequest prompt) {
            List<ModelContentMessage> messages = prompt.getMessages();
            // Takes the last text element of the last message; a last message without text makes
            // orElseThrow fail, and an empty message list fails at get.
            String text = messages.get(messages.size() - 1).getContent().stream()
                    .filter(e -> e.getType() == ModelTextRequest.MessageType.text)
                    .reduce((first, second) -> second).orElseThrow().getText();
            ModelMessage reply = ModelMessage.assistant("You said: " + text);
            return new ModelTextResponse(List.of(new ModelTextResponse.ResponseMessage(reply, null)));
        }
    }

    public static void main(String[] args) throws Exception {
        // For the arguments hi there the prompt is "hi there", which comes back as the single
        // chunk "You said: hi there".
        String prompt = String.join(" ", args);
        EchoClient client = new EchoClient();
        System.out.println("Tools: " + new ObjectMapper().writeValueAsString(client.getTools()));
        ModelTextRequest request = new ModelTextRequest(List.of(ModelContentMessage.create(Role.user, prompt)));
        for (String chunk : client.streamTextToText(request)) {
            System.out.println("Chunk: " + chunk);
        }
        try {
            // TEXT_TO_IMAGE is not among the capabilities, so this throws and its message is
            // printed.
            client.textToImage(ModelImageRequest.builder().prompt(prompt).build());
        } catch (ModelClient.UnsupportedCapabilityException e) {
            System.out.println("Image: " + e.getMessage());
        }
    }
}
