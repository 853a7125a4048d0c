/*
 * A test helper that plays the Dart side of the channels through the stub messenger. One instance
 * serves as the Result of a single call or as the EventSink of a stream, and keeps every answer in
 * arrival order. Errors are stored as "code:details" text, and notImplemented as that word. await
 * steps the main looper while the activity's background library search runs.
 */
package com.app.quran.quran;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Plays the Dart side: launches the manifest's launcher activity and records each answer. */
final class Dart implements MethodChannel.Result, EventChannel.EventSink {
    final List<Object> answers = new ArrayList<>();

    static MainActivity launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup runs create, start and resume, so the channels are registered before any call.
        return (MainActivity) Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    static Dart call(MainActivity activity, String channel, String method) {
        Dart dart = new Dart();
        messenger(activity).invokeMethod(channel, method, null, dart);
        return dart;
    }

    static BinaryMessenger messenger(MainActivity activity) {
        return activity.getFlutterEngine().getDartExecutor().getBinaryMessenger();
    }

    /** Runs the main looper until the background search for the library has ended. */
    Object await(MainActivity activity) throws InterruptedException {
        // i == 0 forces one sleep and idle even if searchStarted is already false; after that,
        // rounds continue while the search runs, up to 500 rounds of 10 ms. The sleep lets the
        // background thread work, and the idle runs the post that clears searchStarted.
        for (int i = 0; i < 500 && (i == 0 || activity.searchStarted); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return last();
    }

    Object last() {
        return answers.isEmpty() ? null : answers.get(answers.size() - 1);
    }

    @Override public void success(Object result) { answers.add(result); }
    /**
     * The message is dropped; for example, details of -14 give "SHERPA_FEATURE_UNAVAILABLE:-14".
     */
    @Override public void error(String code, String message, Object details) { answers.add(code + ":" + details); }
    @Override public void notImplemented() { answers.add("notImplemented"); }
}
