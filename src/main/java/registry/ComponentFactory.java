/*
 * Factory called with a KeySerialization container whose fields may all be null.
 */
package registry;

import keyformat.KeySerialization;

// Makes a component from the container it is given.
public interface ComponentFactory {
    Object getComponents(KeySerialization container);
}
