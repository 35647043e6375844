/*
 * Numbers numbered enums from 1: a count of 3 gives {1, 2, 3}, 0 gives an empty array.
 */
package enums;

public final class IntEnums {
    private IntEnums() {}

    /** The values 1..count of a numbered enum, in order. */
    public static int[] values(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i + 1;
        }
        return values;
    }
}
