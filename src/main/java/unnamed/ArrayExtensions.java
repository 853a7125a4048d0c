/* Membership test for arrays. */
package unnamed;

import java.util.Arrays;

public final class ArrayExtensions {
    private ArrayExtensions() {
    }

    public static <T> boolean contains(T[] array, T element) {
        return Arrays.asList(array).contains(element);
    }
}
