/* A resizable double-ended queue of any elements. */
package unnamed;

import java.util.ArrayDeque;

public final class GrowableDeque extends ArrayDeque<Object> {
}
