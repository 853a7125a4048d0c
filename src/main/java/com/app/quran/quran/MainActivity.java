/*
 * Hosts the Flutter UI as an audio-service activity, registers four platform channels, and manages
 * on-demand installation of the sherpa_feature split module and the search for its native library.
 * Method-channel results waiting on the module sit in pendingResults. requestSherpaInstall starts
 * the Play install, and ensureSherpaLoaded is polled to refresh split metadata, wait out retry
 * delays and look for the library until it is ready or the wait times out. succeedPending and
 * failPending answer every queued result and reset the shared install, retry and timeout fields.
 * configureFlutterEngine must run first, because it creates the SplitInstallManager that the other
 * methods read.
 */
package com.app.quran.quran;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.play.core.splitcompat.SplitCompat;
import com.google.android.play.core.splitinstall.SplitInstallManager;
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory;
import com.google.android.play.core.splitinstall.SplitInstallRequest;
import com.ryanheise.audioservice.AudioServiceActivity;

import io.flutter.embedding.android.RenderMode;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.ArrayDeque;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;

import unnamed.ActivityCallback;
import unnamed.ActivityContentObserver;
import unnamed.ActivityFunction;
import unnamed.ActivityRunnable;
import unnamed.IndexedProvider;
import unnamed.InstallStateListener;
import unnamed.ListenerAdapter;
import unnamed.RotationStreamHandler;

public final class MainActivity extends AudioServiceActivity {
    public final String rotationStreamChannel = "rotation_check_stream";
    public final String rotationChannel = "rotation_check";
    public final String gpsPrecisionChannel = "gps_precision";
    /**
     * Request codes checked in onActivityResult: the first answers pendingResult, the second
     * clears confirmPending.
     */
    public final int locationRequestCode = 9001;
    public final int confirmRequestCode = 9002;
    public final String sherpaFeatureChannel = "sherpa_feature";
    public final String sherpaModuleName = "sherpa_feature";
    public static final int DEFAULT_INDEX = 0;
    /**
     * All three are milliseconds compared with SystemClock.elapsedRealtime, which wall-clock
     * changes do not affect: the retry wait, the total time allowed to find the native library,
     * and the minimum gap between metadata refreshes.
     */
    public final long retryDelayMs = 2000L;
    public final long nativeLoadTimeoutMs = 120_000L;
    public final long metadataRefreshIntervalMs = 1_000L;
    public double progress;
    public SplitInstallManager splitInstallManager;
    /**
     * Created on the first getValue(); ensureSherpaLoaded casts it to Handler to post the delayed
     * retry.
     */
    public final Lazy mainHandler = LazyKt.lazy(new IndexedProvider(3, this));
    public ActivityContentObserver contentObserver;
    public EventChannel.EventSink eventSink;
    public boolean resumed;
    public boolean installPending;
    public boolean confirmPending;
    /**
     * Results answered together and cleared by succeedPending or failPending; onDestroy clears
     * them without replying.
     */
    public final ArrayList<MethodChannel.Result> pendingResults = new ArrayList<>();
    /**
     * retryDeadline is the elapsed-realtime instant before which loading is deferred;
     * retryScheduled keeps at most one delayed runnable posted for it.
     */
    public Long retryDeadline;
    public boolean retryScheduled;
    public boolean searchStarted;
    public String nativeLibPath;
    public boolean nativeLibReady;
    /**
     * Start of the current native-library wait, or null when no wait is running.
     */
    public Long nativeLoadStartedAt;
    public Integer loadAttempt;
    public long lastMetadataRefreshAt;
    public MethodChannel.Result pendingResult;
    public final InstallStateListener splitInstallListener = new InstallStateListener(this);

    /**
     * Returns true only when the module is installed and the native library is found and marked
     * ready, answering the queue with success. Every other path returns false after posting a
     * retry, failing the queue, or starting a background thread.
     */
    public final boolean ensureSherpaLoaded() {
        if (!isSherpaInstalled()) {
            return false;
        }
        // The deadline is set only once per attempt, so later calls do not push it back.
        if (loadAttempt != null) {
            if (retryDeadline == null) {
                retryDeadline = Long.valueOf(SystemClock.elapsedRealtime() + retryDelayMs);
            }
        }
        Long deadline = retryDeadline;
        if (deadline != null) {
            // Example: a deadline of 10000 with now at 9200 gives a wait of 800, so one runnable
            // is posted 800 ms ahead and false is returned. Calls before it fires see
            // retryScheduled and post nothing more.
            long wait = deadline.longValue() - SystemClock.elapsedRealtime();
            if (wait > 0L) {
                if (!retryScheduled) {
                    retryScheduled = true;
                    ((Handler) mainHandler.getValue()).postDelayed(new ActivityRunnable(this, 0), wait);
                }
                return false;
            }
            retryDeadline = null;
            retryScheduled = false;
        }
        long now = SystemClock.elapsedRealtime();
        // When lastMetadataRefreshAt is 0, as after failPending or requestSherpaInstall, the
        // refresh runs at once; otherwise it runs at most once per second. A failure is logged and
        // does not stop the search.
        if (now - lastMetadataRefreshAt >= metadataRefreshIntervalMs) {
            lastMetadataRefreshAt = now;
            try {
                SplitCompat.install(getApplicationContext());
                SplitCompat.installActivity(this);
            } catch (Throwable e) {
                Log.w("SherpaFeature", "Sherpa split metadata is not ready", e);
            }
        }
        if (nativeLibPath != null && nativeLibReady) {
            nativeLoadStartedAt = null;
            succeedPending();
            return true;
        }
        // Time is read again because the metadata refresh may have taken a while.
        long nowAfterMetadata = SystemClock.elapsedRealtime();
        Long startedAt = nativeLoadStartedAt;
        // The first call with no running wait starts the clock. A call more than 120000 ms later
        // fails every queued result.
        if (startedAt == null) {
            nativeLoadStartedAt = Long.valueOf(nowAfterMetadata);
        } else if (nowAfterMetadata - startedAt.longValue() > nativeLoadTimeoutMs) {
            failPending("SHERPA_NATIVE_LOAD_FAILED", "Installed Sherpa native library path is unavailable", null);
            nativeLoadStartedAt = null;
            return false;
        }
        if (searchStarted) {
            return false;
        }

        // Set before the thread starts, so repeated polls do not start more threads.
        searchStarted = true;
        new Thread(new ActivityRunnable(this, 1)).start();
        return false;
    }

    /**
     * Clears the queue and resets the install, retry and timeout fields before replying, so a
     * reply handler that makes a new request starts from a clean state. Each queued result then
     * gets success(null).
     */
    public final void succeedPending() {
        List<MethodChannel.Result> queued = CollectionsKt.toList(pendingResults);
        pendingResults.clear();
        loadAttempt = null;
        installPending = false;
        confirmPending = false;
        retryDeadline = null;
        retryScheduled = false;
        nativeLoadStartedAt = null;
        for (MethodChannel.Result result : queued) {
            result.success(null);
        }
    }

    /**
     * Works like succeedPending but replies with error(code, message, details). It also zeroes
     * lastMetadataRefreshAt, so the next attempt refreshes split metadata immediately.
     */
    public final void failPending(String code, String message, Integer details) {
        List<MethodChannel.Result> queued = CollectionsKt.toList(pendingResults);
        pendingResults.clear();
        loadAttempt = null;
        installPending = false;
        confirmPending = false;
        retryDeadline = null;
        retryScheduled = false;
        nativeLoadStartedAt = null;
        lastMetadataRefreshAt = 0L;
        for (MethodChannel.Result result : queued) {
            result.error(code, message, details);
        }
    }

    @Override
    public final void configureFlutterEngine(FlutterEngine flutterEngine) {
        Objects.requireNonNull(flutterEngine);
        super.configureFlutterEngine(flutterEngine);
        BinaryMessenger binaryMessenger = flutterEngine.getDartExecutor().getBinaryMessenger();
        SplitInstallManager manager = SplitInstallManagerFactory.create(this);
        splitInstallManager = manager;
        manager.registerListener(splitInstallListener);
        new MethodChannel(binaryMessenger, sherpaFeatureChannel).setMethodCallHandler(new ActivityCallback(this, 2));
        new EventChannel(binaryMessenger, rotationStreamChannel).setStreamHandler(new RotationStreamHandler(this));
        new MethodChannel(binaryMessenger, rotationChannel).setMethodCallHandler(new ActivityCallback(this, 3));
        new MethodChannel(binaryMessenger, gpsPrecisionChannel).setMethodCallHandler(new ActivityCallback(this, 4));
    }

    /**
     * Walks filesDir/splitcompat breadth-first (adding at the tail, taking from the head) and
     * returns the parent directory of the first libsherpa-onnx-c-api.so found. Failing that, it
     * checks each split APK and returns a path of the form apk!/lib/abi. It returns null if
     * neither search succeeds, and createPackageContext can throw NameNotFoundException.
     */
    public final String findNativeLibraryPath() throws PackageManager.NameNotFoundException {
        ArrayDeque<File> pending = new ArrayDeque<>();
        File splitCompatDir = new File(getFilesDir(), "splitcompat");
        if (splitCompatDir.exists()) {
            pending.addLast(splitCompatDir);
        }
        while (!pending.isEmpty()) {
            File current = pending.removeFirst();
            if (current.isDirectory()) {
                File[] children = current.listFiles();
                // listFiles returns null for a directory it cannot read; such directories are
                // skipped.
                if (children != null) {
                    for (File child : children) {
                        pending.addLast(child);
                    }
                }
            } else if (Intrinsics.areEqual(current.getName(), "libsherpa-onnx-c-api.so")) {
                File parentFile = current.getParentFile();
                if (parentFile != null && parentFile.exists()) {
                    return parentFile.getAbsolutePath();
                }
            }
        }
        String[] splitSourceDirs = createPackageContext(getPackageName(), 0).getApplicationInfo().splitSourceDirs;
        if (splitSourceDirs == null) {
            splitSourceDirs = new String[0];
        }
        for (String splitSourceDir : splitSourceDirs) {
            try {
                ZipFile zipFile = new ZipFile(splitSourceDir);
                try {
                    // ABIs are tried in the device's preference order, so the most preferred ABI
                    // present in a split wins.
                    for (String abi : Build.SUPPORTED_ABIS) {
                        ZipEntry entry = zipFile.getEntry("lib/" + abi + "/libsherpa-onnx-c-api.so");
                        // only uncompressed (stored) libraries can be loaded straight from the split APK
                        if (entry != null && entry.getMethod() == ZipEntry.STORED) {
                            String path = splitSourceDir + "!/lib/" + abi;
                            zipFile.close();
                            return path;
                        }
                    }
                } catch (Throwable e) {
                    CloseableKt.closeFinally(zipFile, e);
                    throw e;
                }
                zipFile.close();
            } catch (Exception e) {
                Log.w("SherpaFeature", "Could not inspect installed split " + splitSourceDir, e);
            }
        }
        return null;
    }

    /**
     * Returns false until configureFlutterEngine has set the manager. It checks Play's
     * installed-module set first, then the split names in ApplicationInfo; a lookup error counts
     * as not installed.
     */
    public final boolean isSherpaInstalled() {
        SplitInstallManager manager = splitInstallManager;
        if (manager == null) {
            return false;
        }
        if (manager.getInstalledModules().contains(sherpaModuleName)) {
            return true;
        }

        try {
            String[] names = getPackageManager().getApplicationInfo(getPackageName(), 0).splitNames;
            if (names == null) {
                return false;
            }
            return ArraysKt.contains(names, sherpaModuleName);
        } catch (Exception e) {
            Log.w("SherpaFeature", "Could not read installed split names", e);
            return false;
        }
    }

    /**
     * If the module is already present, this only drives ensureSherpaLoaded. Otherwise it resets
     * progress, the native-load timer and the metadata throttle, then asks Play to install the
     * module and attaches success and failure listeners.
     */
    public final void requestSherpaInstall() {
        if (isSherpaInstalled()) {
            ensureSherpaLoaded();
            return;
        }
        progress = 0.0d;
        nativeLoadStartedAt = null;
        lastMetadataRefreshAt = 0L;
        // Throws when configureFlutterEngine has not run yet.
        if (splitInstallManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("splitInstallManager");
        }
        Task<Integer> installTask = splitInstallManager.startInstall(SplitInstallRequest.newBuilder().addModule(sherpaModuleName).build());
        installTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new ListenerAdapter(2, new ActivityFunction(this, 1)));
        installTask.addOnFailureListener(new ActivityCallback(this, 1));
    }

    @Override
    public final RenderMode getRenderMode() {
        SplitInstallManager manager = SplitInstallManagerFactory.create(getApplicationContext());
        Set<String> installedModules = manager.getInstalledModules();
        if (installedModules.contains(sherpaModuleName)) {
            return RenderMode.surface;
        }
        return RenderMode.texture;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The stored result is answered once with true or false and then cleared.
        if (requestCode == locationRequestCode) {
            if (pendingResult != null) {
                pendingResult.success(resultCode == RESULT_OK);
            }
            pendingResult = null;
            return;
        }
        if (requestCode == confirmRequestCode) {
            confirmPending = false;
            // Any result other than OK fails all queued requests; OK only clears the flag.
            if (resultCode != RESULT_OK) {
                failPending("SHERPA_FEATURE_UNAVAILABLE", "Sherpa feature installation was not confirmed", null);
            }
        }
    }

    @Override
    public final void onDestroy() {
        // Unregisters the content observer and the install listener, then drops queued results
        // without answering them.
        ActivityContentObserver observer = contentObserver;
        if (observer != null) {
            getContentResolver().unregisterContentObserver(observer);
        }
        contentObserver = null;
        SplitInstallManager manager = splitInstallManager;
        if (manager != null) {
            manager.unregisterListener(splitInstallListener);
        }
        pendingResults.clear();
        installPending = false;
        confirmPending = false;
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        resumed = false;
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        resumed = true;
        SplitInstallManager manager = splitInstallManager;
        // When results are waiting and the module is now installed, loading resumes. Otherwise an
        // install deferred through installPending is started again.
        if (manager != null && !pendingResults.isEmpty() && isSherpaInstalled()) {
            installPending = false;
            ensureSherpaLoaded();
            return;
        }
        if (installPending && !pendingResults.isEmpty()) {
            installPending = false;
            requestSherpaInstall();
        }
    }
}
