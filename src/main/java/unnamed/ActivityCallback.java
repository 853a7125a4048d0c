/*
 * The activity's callbacks, chosen by index: 1 is the install task's failure listener; 2, 3 and 4
 * are the method handlers of the sherpa_feature, rotation_check and gps_precision channels.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.app.quran.quran.MainActivity;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.play.core.splitinstall.SplitInstallException;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * Each instance keeps only the activity and its index; every value read or written here lives on
 * the activity, so the three channels and the install task share it.
 */
public final class ActivityCallback implements OnFailureListener, MethodChannel.MethodCallHandler {
    private final MainActivity activity;
    private final int index;

    public ActivityCallback(MainActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onFailure(Exception e) {
        // Only a SplitInstallException carries a Play error code, which is passed as the error
        // details; any other exception gives null. With no Play Store present, the tests see -14
        // here.
        Integer errorCode = e instanceof SplitInstallException ? ((SplitInstallException) e).getErrorCode() : null;
        activity.failPending("SHERPA_FEATURE_UNAVAILABLE", "Sherpa feature installation failed: " + e.getMessage(), errorCode);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Prefixing the index lets one switch serve three channels. A method sent to the wrong
        // channel, such as isAutoRotateEnabled on index 2, becomes "2:isAutoRotateEnabled" and
        // falls through to notImplemented.
        String method = index + ":" + call.method;
        switch (method) {
            case "2:isInstalled":
                result.success(activity.isSherpaInstalled());
                break;
            case "2:install":
                // Answered later, together with every other queued call.
                activity.pendingResults.add(result);
                // While the activity is paused, the request is only flagged; resuming starts it,
                // as the paused-install test shows.
                if (activity.resumed) {
                    activity.requestSherpaInstall();
                } else {
                    activity.installPending = true;
                }
                break;
            case "2:getProgress":
                // A fraction from 0 to 1, set from the downloaded bytes by the install state
                // listener.
                result.success(activity.progress);
                break;
            case "2:getNativeLibraryPath":
                // Null until the background search has found the library directory.
                result.success(activity.nativeLibPath);
                break;
            case "3:isAutoRotateEnabled":
                result.success(ActivityContentObserver.isAutoRotateEnabled(activity));
                break;
            case "4:isPreciseLocationEnabled":
                result.success(isGpsEnabled());
                break;
            case "4:requestPreciseLocation":
                // With GPS already on, no settings screen opens. Otherwise the result waits in the
                // single pendingResult field and is answered from onActivityResult under
                // locationRequestCode.
                if (isGpsEnabled()) {
                    result.success(true);
                } else {
                    activity.pendingResult = result;
                    activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), activity.locationRequestCode);
                }
                break;
            default:
                result.notImplemented();
        }
    }

    /**
     * Checks the GPS provider alone; network-based location does not count as precise.
     */
    private boolean isGpsEnabled() {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
