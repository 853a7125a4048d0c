/*
 * An unchecked exception that carries a required error code, an optional message and optional
 * details, each read back through a getter.
 */
package io.flutter.plugins.firebase.crashlytics.generated;

import java.util.Objects;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class FlutterError extends RuntimeException {
    private final String code;
    private final String message;
    private final Object details;

    public FlutterError(String code, String message, Object details, int mask, DefaultConstructorMarker marker) {
        // Bit 2 of mask turns message into null and bit 4 turns details into null; code is always
        // kept.
        this(code, (mask & 2) != 0 ? null : message, (mask & 4) != 0 ? null : details);
    }

    public FlutterError(String code, String message, Object details) {
        Objects.requireNonNull(code);

        this.code = code;
        this.message = message;
        this.details = details;

    }

    public final String getCode() {
        return this.code;
    }

    @Override
    public String getMessage() {
        return this.message;
    }

    public final Object getDetails() {
        return this.details;
    }
}
