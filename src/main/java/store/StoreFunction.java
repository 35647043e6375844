/*
 * Untyped function over the event store's database; callers cast the result.
 */
package store;

// Work run against the event store's database.
public interface StoreFunction {
    Object apply(Object object);
}
