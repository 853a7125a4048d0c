/* Makes the value that an index names for the activity: 3 is a Handler on the main looper. */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.app.quran.quran.MainActivity;

import kotlin.jvm.functions.Function0;

public final class IndexedProvider implements Function0<Object> {
    private final int index;
    private final MainActivity activity;

    public IndexedProvider(int index, MainActivity activity) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public Object invoke() {
        if (index == 3) {
            return new Handler(Looper.getMainLooper());
        }
        throw new IllegalArgumentException("No value for index " + index + " of " + activity);
    }
}
