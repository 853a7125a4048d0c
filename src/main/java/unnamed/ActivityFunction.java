/* The activity's functions, chosen by index: 1 takes the install task's session id; 0 means already installed, so loading goes on. */
package unnamed;

import com.app.quran.quran.MainActivity;

import java.util.function.Function;

public final class ActivityFunction implements Function<Object, Object> {
    private final MainActivity activity;
    private final int index;

    public ActivityFunction(MainActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public Object apply(Object sessionId) {
        if (index == 1 && Integer.valueOf(0).equals(sessionId)) {
            activity.ensureSherpaLoaded();
        }
        return null;
    }
}
