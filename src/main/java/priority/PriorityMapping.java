/*
 * Event priorities numbered by ordinal; valueOf(int) reverses this, so 2 gives HIGHEST, and throws
 * for any number outside 0..2.
 */
package priority;

// An event's priority; the event store keeps each one as its ordinal.
public enum PriorityMapping {
    DEFAULT, VERY_LOW, HIGHEST;

    public static PriorityMapping valueOf(int number) {
        if (number < 0 || number >= values().length) {
            throw new IllegalArgumentException("Unknown priority: " + number);
        }
        return values()[number];
    }
}
