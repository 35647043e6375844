/*
 * Wraps a Callable so its outcome always reaches the Reply: a result is put at the front of the
 * output list, an exception becomes three entries, and the list is sent either way.
 */
package callbacks;

import core.Reply;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.Callable;

// Answers a channel call: [result] on success, [error text, error class name, details] on failure.
public final class ReplyCallback {
    private final ArrayList<Object> output;
    private final Reply reply;

    /** The variant names the channel call; every call is answered the same way, so it is not stored. */
    public ReplyCallback(ArrayList<Object> output, Reply reply, int variant) {
        this.output = output;
        this.reply = reply;
    }

    /** Runs the call, then answers with what it returned or with the error it threw. */
    public void answer(Callable<?> call) {
        try {
            // Inserting at index 0 puts the result first even if output already holds entries.
            output.add(0, call.call());
        } catch (Exception error) {
            output.add(error.getMessage());
            output.add(error.getClass().getSimpleName());
            // The cause becomes its toString, or null when there is no cause.
            output.add(Objects.toString(error.getCause(), null));
        }
        reply.reply(output);
    }
}
