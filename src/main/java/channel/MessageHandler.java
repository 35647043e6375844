/*
 * Contract through which a channel delivers each message with its Reply.
 */
package channel;

import core.Reply;

// Handles one message of a channel and answers it later through the reply.
public interface MessageHandler {
    void dispatchAsync(Object input, Reply reply);
}
