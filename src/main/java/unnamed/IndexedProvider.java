/* Makes the value that an index names for the activity: 3 is a Handler on the main looper. */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.app.quran.quran.MainActivity;

import java.util.function.Supplier;

public final class IndexedProvider implements Supplier<Object> {
    private final int index;
    private final MainActivity activity;

    public IndexedProvider(int index, MainActivity activity) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public Object get() {
        if (index == 3) {
            return new Handler(Looper.getMainLooper());
        }
        throw new IllegalArgumentException("No value for index " + index + " of " + activity);
    }
}
