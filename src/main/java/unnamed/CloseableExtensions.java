/* Closes a resource after a failure, keeping the failure and adding any close error as suppressed. */
package unnamed;

import java.io.Closeable;

public final class CloseableExtensions {
    private CloseableExtensions() {
    }

    public static void closeFinally(Closeable closeable, Throwable cause) {
        try {
            closeable.close();
        } catch (Throwable closeError) {
            if (cause == null) {
                throw new RuntimeException(closeError);
            }
            cause.addSuppressed(closeError);
        }
    }
}
