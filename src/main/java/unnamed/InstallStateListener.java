/*
 * Takes the install session's states from Play: DOWNLOADING sets the progress, a needed user
 * confirmation is opened once, INSTALLED goes on to loading, FAILED and CANCELED fail the queue.
 */
package unnamed;

import android.content.IntentSender;

import com.app.quran.quran.MainActivity;
import com.google.android.play.core.splitinstall.SplitInstallSessionState;
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener;
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus;

public final class InstallStateListener implements SplitInstallStateUpdatedListener {
    private final MainActivity activity;

    public InstallStateListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateUpdate(SplitInstallSessionState state) {
        switch (state.status()) {
            case SplitInstallSessionStatus.DOWNLOADING:
                // Skips a zero total, which would make the ratio NaN or infinite; 40 of 100 bytes
                // gives 0.4.
                if (state.totalBytesToDownload() > 0L) {
                    activity.progress = (double) state.bytesDownloaded() / state.totalBytesToDownload();
                }
                break;
            case SplitInstallSessionStatus.REQUIRES_USER_CONFIRMATION:
                // confirmPending keeps a repeated confirmation state from opening the dialog
                // again; the tests send the same state twice and see only one request.
                if (!activity.confirmPending) {
                    activity.confirmPending = true;
                    try {
                        // The dialog's outcome comes back to the activity's onActivityResult under
                        // confirmRequestCode, and a refusal there fails the queue.
                        activity.splitInstallManager.startConfirmationDialogForResult(state, activity, activity.confirmRequestCode);
                    } catch (IntentSender.SendIntentException e) {
                        // This case has no Play error code, so the details are null.
                        activity.failPending("SHERPA_FEATURE_UNAVAILABLE", "Sherpa feature confirmation could not be shown", null);
                    }
                }
                break;
            case SplitInstallSessionStatus.INSTALLED:
                // Progress reads 1 as soon as Play reports the install, even while the library
                // search is still running.
                activity.progress = 1.0d;
                activity.ensureSherpaLoaded();
                break;
            case SplitInstallSessionStatus.FAILED:
            case SplitInstallSessionStatus.CANCELED:
                // The state's error code becomes the details; for example, -6 answers
                // SHERPA_FEATURE_UNAVAILABLE with -6.
                activity.failPending("SHERPA_FEATURE_UNAVAILABLE", "Sherpa feature installation did not finish", state.errorCode());
                break;
            // Other statuses, such as pending or installing, change nothing.
            default:
                break;
        }
    }
}
