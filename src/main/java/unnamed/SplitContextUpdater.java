/* Makes installed splits visible to a context, through SplitCompat. */
package unnamed;

import android.content.Context;

import com.google.android.play.core.splitcompat.SplitCompat;

public final class SplitContextUpdater {
    private SplitContextUpdater() {
    }

    public static boolean update(Context context) {
        return SplitCompat.install(context);
    }
}
