/*
 * Robolectric tests of the rotation and GPS channels, driven through the in-process messenger with
 * Dart recording each answer. The rotation tests write the system setting and idle the main
 * looper. The GPS tests switch the provider on the shadow LocationManager, then check whether the
 * settings screen is opened and how its result is answered.
 */
package com.app.quran.quran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ChannelsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Idling the main looper runs the content observer's onChange, which is posted on the main
     * handler, before the next assertion.
     */
    private void setRotation(int value) {
        Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, value);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rotationCheckReadsTheSetting() {
        MainActivity activity = Dart.launch();
        setRotation(1);
        assertEquals(true, Dart.call(activity, "rotation_check", "isAutoRotateEnabled").last());
        setRotation(0);
        assertEquals(false, Dart.call(activity, "rotation_check", "isAutoRotateEnabled").last());
        // An unknown method falls to the handler's default and answers notImplemented.
        assertEquals("notImplemented", Dart.call(activity, "rotation_check", "other").last());
    }

    @Test
    public void rotationStreamSendsChangesUntilCancelledOrDestroyed() {
        // Set before launch so that the first event, sent by onListen, is false.
        setRotation(0);
        MainActivity activity = Dart.launch();
        Dart events = new Dart();
        Dart.messenger(activity).listen("rotation_check_stream", null, events);
        setRotation(1);
        assertEquals(Arrays.asList(false, true), events.answers);
        Dart.messenger(activity).cancel("rotation_check_stream", null);
        setRotation(0);
        // After the cancel, the observer is gone, so this change adds no third event.
        assertEquals(2, events.answers.size());

        // The same recorder is reused, so the count carries on from 2. Listening adds the current
        // value as the third event, and after onDestroy a further change adds none.
        Dart.messenger(activity).listen("rotation_check_stream", null, events);
        activity.onDestroy();
        setRotation(1);
        assertEquals(3, events.answers.size());
        // onDestroy must have unregistered and cleared the observer.
        assertNull(activity.contentObserver);
    }

    @Test
    public void gpsPrecisionAnswersAtOnceWhenGpsIsOn() {
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        MainActivity activity = Dart.launch();
        assertEquals(true, Dart.call(activity, "gps_precision", "isPreciseLocationEnabled").last());
        assertEquals(true, Dart.call(activity, "gps_precision", "requestPreciseLocation").last());
        // Nothing was started, so the settings screen is skipped when GPS is already on.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals("notImplemented", Dart.call(activity, "gps_precision", "other").last());
    }

    @Test
    public void gpsPrecisionRequestAnswersTheSettingsResultOnce() {
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        MainActivity activity = Dart.launch();
        assertEquals(false, Dart.call(activity, "gps_precision", "isPreciseLocationEnabled").last());
        // Runs once per result code: RESULT_OK must answer true and RESULT_CANCELED must answer
        // false.
        for (int resultCode : new int[] {Activity.RESULT_OK, Activity.RESULT_CANCELED}) {
            Dart request = Dart.call(activity, "gps_precision", "requestPreciseLocation");
            ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(9001, started.requestCode);
            assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, started.intent.getAction());
            activity.onActivityResult(9001, resultCode, null);
            // Delivered twice to prove the request is answered only once; a second answer would
            // show up as a second list entry.
            activity.onActivityResult(9001, resultCode, null);
            assertEquals(Arrays.asList(resultCode == Activity.RESULT_OK), request.answers);
        }
    }
}
