/* A value made by its provider on the first getValue() and kept; safe to read from any thread. */
package unnamed;

import java.util.function.Supplier;

public final class LazyValue {
    private Supplier<Object> provider;
    private Object value;

    public LazyValue(Supplier<Object> provider) {
        this.provider = provider;
    }

    public synchronized Object getValue() {
        if (provider != null) {
            value = provider.get();
            provider = null;
        }
        return value;
    }
}
