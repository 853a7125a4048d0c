/* The rotation_check_stream handler: sends the auto-rotate setting now and on each change until cancelled. */
package unnamed;

import android.provider.Settings;

import com.app.quran.quran.MainActivity;

import io.flutter.plugin.common.EventChannel;

public final class RotationStreamHandler implements EventChannel.StreamHandler {
    private final MainActivity activity;

    public RotationStreamHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        // The sink is stored before the observer is registered, so the first onChange already
        // finds it.
        activity.eventSink = events;
        ActivityContentObserver observer = new ActivityContentObserver(activity);
        // Passing false for notifyForDescendants means only this setting's own URI triggers the
        // observer.
        activity.getContentResolver().registerContentObserver(
                Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false, observer);
        activity.contentObserver = observer;
        // The current value goes out at once, so a listener does not have to wait for the first
        // change.
        events.success(ActivityContentObserver.isAutoRotateEnabled(activity));
    }

    @Override
    public void onCancel(Object arguments) {
        // Guards against a cancel that comes without an earlier listen.
        if (activity.contentObserver != null) {
            activity.getContentResolver().unregisterContentObserver(activity.contentObserver);
        }
        activity.contentObserver = null;
        // Once the sink is cleared, a change notification still queued on the handler is dropped
        // by onChange.
        activity.eventSink = null;
    }
}
