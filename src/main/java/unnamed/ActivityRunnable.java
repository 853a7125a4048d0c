/*
 * The activity's runnables, chosen by index: 0 is the delayed retry of ensureSherpaLoaded; 1 is the
 * background search for the native library, whose result is handed back on the main handler.
 */
package unnamed;

import android.os.Handler;
import android.util.Log;

import com.app.quran.quran.MainActivity;

public final class ActivityRunnable implements Runnable {
    private final MainActivity activity;
    private final int index;

    public ActivityRunnable(MainActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void run() {
        if (index == 0) {
            activity.ensureSherpaLoaded();
            return;
        }
        String path = null;
        try {
            path = activity.findNativeLibraryPath();
        } catch (Exception e) {
            Log.w("SherpaFeature", "Could not search for the Sherpa native library", e);
        }
        String found = path;
        ((Handler) activity.mainHandler.getValue()).post(() -> {
            activity.searchStarted = false;
            if (found != null) {
                activity.nativeLibPath = found;
                activity.nativeLibReady = true;
            } else {
                // Counting the attempt makes ensureSherpaLoaded wait retryDelayMs before searching again.
                activity.loadAttempt = activity.loadAttempt == null ? 1 : activity.loadAttempt + 1;
            }
            activity.ensureSherpaLoaded();
        });
    }
}
