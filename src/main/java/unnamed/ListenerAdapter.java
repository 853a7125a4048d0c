/* A task success listener that hands the result to a function; index tells the adapters apart. */
package unnamed;

import com.google.android.gms.tasks.OnSuccessListener;

import java.util.function.Function;

public final class ListenerAdapter implements OnSuccessListener<Object> {
    private final int index;
    private final Function<Object, Object> function;

    public ListenerAdapter(int index, Function<Object, Object> function) {
        this.index = index;
        this.function = function;
    }

    @Override
    public void onSuccess(Object result) {
        function.apply(result);
    }
}
