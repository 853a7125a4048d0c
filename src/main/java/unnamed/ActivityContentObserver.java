/* Watches the auto-rotate setting on the main handler and sends each new value to the activity's event sink. */
package unnamed;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

import com.app.quran.quran.MainActivity;

import io.flutter.plugin.common.EventChannel;

public final class ActivityContentObserver extends ContentObserver {
    private final MainActivity activity;

    public ActivityContentObserver(MainActivity activity) {
        // Passing the main handler makes onChange run on the main looper, so tests see each change
        // after idling that looper.
        super((Handler) activity.mainHandler.getValue());
        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange) {
        EventChannel.EventSink sink = activity.eventSink;
        // The sink is null once the stream is cancelled, so a change that arrives after that is
        // dropped.
        if (sink != null) {
            sink.success(isAutoRotateEnabled(activity));
        }
    }

    static boolean isAutoRotateEnabled(Context context) {
        // An unset value reads as 0, so only a stored 1 counts as enabled.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }
}
