/*
 * Single-method sink; ReplyCallback passes it the output list.
 */
package core;

// Takes the answer to a channel message.
public interface Reply {
    void reply(Object reply);
}
