/* The executor that task listeners run on: Play services' main-thread executor. */
package unnamed;

import com.google.android.gms.tasks.TaskExecutors;

import java.util.concurrent.Executor;

public final class ListenerExecutors {
    public static final Executor DEFAULT = TaskExecutors.MAIN_THREAD;

    private ListenerExecutors() {
    }
}
