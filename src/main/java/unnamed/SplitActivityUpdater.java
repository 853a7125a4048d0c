/* Makes installed splits visible to an activity, through SplitCompat. */
package unnamed;

import android.content.Context;

import com.google.android.play.core.splitcompat.SplitCompat;

public final class SplitActivityUpdater {
    private SplitActivityUpdater() {
    }

    public static boolean update(Context activity) {
        return SplitCompat.installActivity(activity);
    }
}
