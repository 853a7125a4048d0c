/*
 * Robolectric tests of the install and load path of the sherpa_feature channel. Helpers mark the
 * module as installed in the package info, create the native library file, and build Play session
 * states. The tests drive install calls, feed states to the activity's listener, and step the main
 * looper and its clock so the background search and its delayed retries run, then check each
 * queued call's answer.
 */
package com.app.quran.quran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.play.core.splitinstall.SplitInstallSessionState;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SherpaFeatureTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The directory that getNativeLibraryPath is expected to return once the library file exists
     * in it.
     */
    private final File libDir = new File(context.getFilesDir(), "splitcompat/65/native-libraries/arm64-v8a");

    private void modulePresent() {
        // Listing sherpa_feature among the app's split names is what makes isInstalled answer true
        // in these tests.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .applicationInfo.splitNames = new String[] {"sherpa_feature"};
    }

    private void libraryAppears() throws Exception {
        libDir.mkdirs();
        assertTrue(new File(libDir, "libsherpa-onnx-c-api.so").createNewFile());
    }

    private static SplitInstallSessionState state(int status, int errorCode, long bytes) {
        // Session id 1 with a total of 100 bytes, so the downloaded bytes read directly as a
        // percentage: 40 gives 0.4.
        return SplitInstallSessionState.create(1, status, errorCode, bytes, 100L,
                new ArrayList<>(Arrays.asList("sherpa_feature")), new ArrayList<>());
    }

    /** Runs the retries, 2 s of Robolectric's clock at a time. */
    private static void waitForAnswer(MainActivity activity, Dart dart) throws InterruptedException {
        // Up to 70 rounds of 2 s each, 140 s of clock in all, which is enough to pass the
        // two-minute limit. Each round lets a search finish, advances the clock so a delayed retry
        // fires, and then lets that retry's search finish.
        for (int i = 0; i < 70 && dart.answers.isEmpty(); i++) {
            dart.await(activity);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
            dart.await(activity);
        }
    }

    @Test
    public void installedModuleIsLoaded() throws Exception {
        modulePresent();
        libraryAppears();
        MainActivity activity = Dart.launch();
        Dart first = Dart.call(activity, "sherpa_feature", "install");
        // Both calls are queued before the search ends, and they are answered together.
        Dart second = Dart.call(activity, "sherpa_feature", "install");
        first.await(activity);
        // A successful load answers with null.
        assertEquals(Arrays.asList((Object) null), first.answers);
        assertEquals(Arrays.asList((Object) null), second.answers);
        assertEquals(libDir.getAbsolutePath(), Dart.call(activity, "sherpa_feature", "getNativeLibraryPath").last());
        assertEquals(true, Dart.call(activity, "sherpa_feature", "isInstalled").last());
        assertEquals("notImplemented", Dart.call(activity, "sherpa_feature", "other").last());
    }

    @Test
    public void missingLibraryIsRetriedEveryTwoSecondsUntilFound() throws Exception {
        modulePresent();
        MainActivity activity = Dart.launch();
        Dart install = Dart.call(activity, "sherpa_feature", "install");
        install.await(activity);
        // The first search found nothing, so a delayed retry is waiting.
        assertTrue(activity.retryScheduled);
        libraryAppears();
        long start = android.os.SystemClock.elapsedRealtime();
        waitForAnswer(activity, install);
        assertEquals(Arrays.asList((Object) null), install.answers);
        // The library was found within 4000 ms of clock, which means no more than two 2-second
        // steps.
        assertTrue(android.os.SystemClock.elapsedRealtime() - start <= 4000);
    }

    @Test
    public void missingLibraryTimesOutAfterTwoMinutes() throws Exception {
        modulePresent();
        MainActivity activity = Dart.launch();
        Dart install = Dart.call(activity, "sherpa_feature", "install");
        waitForAnswer(activity, install);
        // Timing out answers the queue with SHERPA_NATIVE_LOAD_FAILED and null details.
        assertEquals(Arrays.asList("SHERPA_NATIVE_LOAD_FAILED:null"), install.answers);
    }

    @Test
    public void absentModuleIsInstalledThroughPlay() throws Exception {
        MainActivity activity = Dart.launch();
        Dart install = Dart.call(activity, "sherpa_feature", "install");
        // Idling delivers the Play task's failure to the queued call.
        shadowOf(Looper.getMainLooper()).idle();
        // No Play Store here: the real library's failure answers with its error code.
        assertEquals(Arrays.asList("SHERPA_FEATURE_UNAVAILABLE:-14"), install.answers);

        // Status 2 with 40 of 100 bytes sets the progress to 0.4.
        activity.splitInstallListener.onStateUpdate(state(2, 0, 40L));
        assertEquals(0.4, (Double) Dart.call(activity, "sherpa_feature", "getProgress").last(), 1e-9);
        // The earlier call has already been answered, so this new call is the only one the failure
        // answers.
        Dart failed = Dart.call(activity, "sherpa_feature", "install");
        // Status 6 fails the queue, passing the state's error code -6 as the details.
        activity.splitInstallListener.onStateUpdate(state(6, -6, 0L));
        assertEquals("SHERPA_FEATURE_UNAVAILABLE:-6", failed.answers.get(0));

        modulePresent();
        libraryAppears();
        // Status 5 starts loading, and since the library is now present, the search finds it.
        activity.splitInstallListener.onStateUpdate(state(5, 0, 100L));
        install.await(activity);
        assertEquals(libDir.getAbsolutePath(), Dart.call(activity, "sherpa_feature", "getNativeLibraryPath").last());
    }

    @Test
    public void confirmationOpensOnceAndItsRefusalFailsTheQueue() {
        MainActivity activity = Dart.launch();
        Dart install = Dart.call(activity, "sherpa_feature", "install");
        Bundle bundle = new Bundle();
        bundle.putInt("status", 8);
        bundle.putStringArrayList("module_names", new ArrayList<>(Arrays.asList("sherpa_feature")));
        // The state is built from a Bundle so it can carry the confirmation intent that the dialog
        // sends.
        bundle.putParcelable("user_confirmation_intent",
                PendingIntent.getActivity(context, 0, new Intent("confirm"), PendingIntent.FLAG_IMMUTABLE));
        activity.splitInstallListener.onStateUpdate(SplitInstallSessionState.zzd(bundle));
        ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
        // 9002 is the request code the confirmation dialog was started with.
        assertEquals(9002, request.requestCode);
        activity.splitInstallListener.onStateUpdate(SplitInstallSessionState.zzd(bundle));
        // The repeated state started nothing new.
        assertSame(request, shadowOf(activity).getLastIntentSenderRequest());
        activity.onActivityResult(9002, Activity.RESULT_CANCELED, null);
        // Refusing the dialog answers the queue with null details.
        assertEquals("SHERPA_FEATURE_UNAVAILABLE:null", install.last());
    }

    @Test
    public void installRequestedWhilePausedStartsOnResume() {
        modulePresent();
        // The activity is paused before any call, so it is not resumed when the install call
        // arrives.
        org.robolectric.android.controller.ActivityController<MainActivity> controller =
                org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().pause();
        MainActivity activity = controller.get();
        Dart.call(activity, "sherpa_feature", "install");
        assertTrue(activity.installPending && !activity.searchStarted);
        controller.resume();
        // Resuming clears the flag and starts the search.
        assertTrue(!activity.installPending && activity.searchStarted);
    }
}
