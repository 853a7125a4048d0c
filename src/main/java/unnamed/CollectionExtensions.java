/* Copies an iterable into a new list, so the source can change while the copy is walked. */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class CollectionExtensions {
    private CollectionExtensions() {
    }

    public static <T> List<T> toList(Iterable<T> items) {
        List<T> copy = new ArrayList<>();
        items.forEach(copy::add);
        return copy;
    }
}
