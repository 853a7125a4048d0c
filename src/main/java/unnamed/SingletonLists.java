/* An immutable list of one element. */
package unnamed;

import java.util.Collections;
import java.util.List;

public final class SingletonLists {
    private SingletonLists() {
    }

    public static <T> List<T> listOf(T element) {
        return Collections.singletonList(element);
    }
}
