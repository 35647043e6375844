/*
 * Single-method error sink for failures reported as an Exception.
 */
package schedule;

public interface ScheduleCallback {
    void onError(Exception exception);
}
