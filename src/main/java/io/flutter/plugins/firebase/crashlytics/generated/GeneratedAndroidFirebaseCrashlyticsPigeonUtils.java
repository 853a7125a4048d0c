/*
 * Provides structural equality and hashing for nested values, plus helpers that pack results and
 * errors into lists. deepEquals and deepHash recurse through arrays, lists and maps with matching
 * rules. Doubles and floats are treated so that -0.0 matches 0.0 and NaN matches NaN, and map
 * comparison and hashing both ignore entry order. wrapResult builds a one-element list and
 * wrapError a three-element list describing a throwable.
 */
package io.flutter.plugins.firebase.crashlytics.generated;

import android.util.Log;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;

final class GeneratedAndroidFirebaseCrashlyticsPigeonUtils {

    public static final GeneratedAndroidFirebaseCrashlyticsPigeonUtils INSTANCE = new GeneratedAndroidFirebaseCrashlyticsPigeonUtils();

    private GeneratedAndroidFirebaseCrashlyticsPigeonUtils() {
    }

    /**
     * Identity and null checks come first, so two nulls are equal and a null never equals a
     * non-null. Containers match only when both are the same kind: an int[] and a List holding the
     * same numbers fall through to equals and compare unequal.
     */
    public final boolean deepEquals(Object first, Object second) {
        if (first == second) {
            return true;
        }
        if (first == null || second == null) {
            return false;
        }
        if ((first instanceof byte[]) && (second instanceof byte[])) {
            return Arrays.equals((byte[]) first, (byte[]) second);
        }
        if ((first instanceof int[]) && (second instanceof int[])) {
            return Arrays.equals((int[]) first, (int[]) second);
        }
        if ((first instanceof long[]) && (second instanceof long[])) {
            return Arrays.equals((long[]) first, (long[]) second);
        }
        // Compared element by element rather than with Arrays.equals, so {-0.0} equals {0.0}; NaN
        // elements also match each other.
        if ((first instanceof double[]) && (second instanceof double[])) {
            double[] firstDoubles = (double[]) first;
            double[] secondDoubles = (double[]) second;
            if (firstDoubles.length != secondDoubles.length) {
                return false;
            }
            int length = firstDoubles.length;
            for (int i = 0; i < length; i++) {
                if (!doubleEquals(firstDoubles[i], secondDoubles[i])) {
                    return false;
                }
            }
            return true;
        }
        if ((first instanceof float[]) && (second instanceof float[])) {
            float[] firstFloats = (float[]) first;
            float[] secondFloats = (float[]) second;
            if (firstFloats.length != secondFloats.length) {
                return false;
            }
            int length = firstFloats.length;
            for (int i = 0; i < length; i++) {
                if (!floatEquals(firstFloats[i], secondFloats[i])) {
                    return false;
                }
            }
            return true;
        }
        if ((first instanceof Object[]) && (second instanceof Object[])) {
            Object[] firstObjects = (Object[]) first;
            Object[] secondObjects = (Object[]) second;
            if (firstObjects.length != secondObjects.length) {
                return false;
            }
            int length = firstObjects.length;
            for (int i = 0; i < length; i++) {
                if (!deepEquals(firstObjects[i], secondObjects[i])) {
                    return false;
                }
            }
            return true;
        }
        if ((first instanceof List) && (second instanceof List)) {
            List list = (List) first;
            // Sizes are checked first, so the paired walk covers every element; element order
            // matters.
            if (list.size() != ((List) second).size()) {
                return false;
            }
            Iterator it = list.iterator();
            Iterator otherIt = ((List) second).iterator();
            while (it.hasNext() && otherIt.hasNext()) {
                if (!deepEquals(it.next(), otherIt.next())) {
                    return false;
                }
            }
            return true;
        }
        // Keys are matched with deepEquals by scanning the other map, so byte[] keys with equal
        // contents match even though a HashMap lookup would not. This is quadratic in the map
        // size. Equal sizes plus every key of the first map found with an equal value make the
        // maps equal.
        if ((first instanceof Map) && (second instanceof Map)) {
            Map<?, ?> map = (Map<?, ?>) first;
            if (map.size() != ((Map) second).size()) {
                return false;
            }
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                Object key = entry.getKey();
                Iterator otherEntries = ((Map) second).entrySet().iterator();
                // the first entry with an equal key decides whether the values match
                boolean found = false;
                while (otherEntries.hasNext()) {
                    Map.Entry otherEntry = (Map.Entry) otherEntries.next();
                    if (deepEquals(key, otherEntry.getKey())) {
                        found = deepEquals(entry.getValue(), otherEntry.getValue());
                        break;
                    }
                }
                if (!found) {
                    return false;
                }
            }
            return true;
        }
        // Boxed Double and Float follow the same zero and NaN rules as array elements; a Double
        // never equals a Float here.
        if ((first instanceof Double) && (second instanceof Double)) {
            return doubleEquals(((Number) first).doubleValue(), ((Number) second).doubleValue());
        }
        if ((first instanceof Float) && (second instanceof Float)) {
            return floatEquals(((Number) first).floatValue(), ((Number) second).floatValue());
        }
        return first.equals(second);
    }

    /**
     * Arrays and lists combine element hashes as result*31 + hash, starting from 1. An empty array
     * or list therefore hashes to 1, and null hashes to 0.
     */
    public final int deepHash(Object value) {
        int i = 0;
        if (value == null) {
            return 0;
        }
        if (value instanceof byte[]) {
            return Arrays.hashCode((byte[]) value);
        }
        if (value instanceof int[]) {
            return Arrays.hashCode((int[]) value);
        }
        if (value instanceof long[]) {
            return Arrays.hashCode((long[]) value);
        }
        if (value instanceof double[]) {
            double[] doubles = (double[]) value;
            int length = doubles.length;
            int result = 1;
            while (i < length) {
                result = (result * 31) + doubleHash(doubles[i]);
                i++;
            }
            return result;
        }
        if (value instanceof float[]) {
            float[] floats = (float[]) value;
            int length = floats.length;
            int result = 1;
            while (i < length) {
                result = (result * 31) + floatHash(floats[i]);
                i++;
            }
            return result;
        }
        if (value instanceof Object[]) {
            Object[] objects = (Object[]) value;
            int length = objects.length;
            int result = 1;
            while (i < length) {
                result = (result * 31) + deepHash(objects[i]);
                i++;
            }
            return result;
        }
        if (value instanceof List) {
            Iterator it = ((List) value).iterator();
            int result = 1;
            while (it.hasNext()) {
                result = (result * 31) + deepHash(it.next());
            }
            return result;
        }
        if (value instanceof Map) {
            // Entry hashes are summed, so iteration order does not change the result, matching the
            // order-free comparison in deepEquals. An empty map hashes to 0, and i serves as the
            // running sum.
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                int keyHash = deepHash(entry.getKey()) * 31;
                i += deepHash(entry.getValue()) ^ keyHash;
            }
            return i;
        }
        if (value instanceof Double) {
            return doubleHash(((Number) value).doubleValue());
        }
        if (value instanceof Float) {
            return floatHash(((Number) value).floatValue());
        }
        return value.hashCode();
    }

    public final boolean doubleEquals(double first, double second) {
        if (first == 0.0d) {
            first = 0.0d;
        }
        if (second == 0.0d) {
            second = 0.0d;
        }
        // The zero normalization leaves this comparison unchanged, since -0.0 == 0.0 already
        // holds. The NaN test makes NaN equal to itself, which plain == does not.
        return first == second || (Double.isNaN(first) && Double.isNaN(second));
    }

    public final int doubleHash(double d) {
        // -0.0 and 0.0 have different bit patterns, so -0.0 is normalized first to give both the
        // same hash. doubleToLongBits maps every NaN to one pattern, and the high and low halves
        // are XORed as Double.hashCode does.
        if (d == 0.0d) {
            d = 0.0d;
        }
        long doubleToLongBits = Double.doubleToLongBits(d);
        return (int) (doubleToLongBits ^ (doubleToLongBits >>> 32));
    }

    public final boolean floatEquals(float first, float second) {
        if (first == 0.0f) {
            first = 0.0f;
        }
        if (second == 0.0f) {
            second = 0.0f;
        }
        return first == second || (Float.isNaN(first) && Float.isNaN(second));
    }

    public final int floatHash(float f) {
        // Uses the same zero normalization as doubleHash, and floatToIntBits also collapses all
        // NaNs, so floats equal under floatEquals share a hash.
        if (f == 0.0f) {
            f = 0.0f;
        }
        return Float.floatToIntBits(f);
    }

    public final List<Object> wrapError(Throwable exception) {
        // A FlutterError becomes [code, message, details]. Any other throwable becomes [simple
        // class name, toString(), a string with its cause and full stack trace].
        if (exception instanceof FlutterError) {
            FlutterError flutterError = (FlutterError) exception;
            return CollectionsKt.listOf(flutterError.getCode(), flutterError.getMessage(), flutterError.getDetails());
        }
        return CollectionsKt.listOf(exception.getClass().getSimpleName(), exception.toString(),
                ((("Cause: " + exception.getCause()) + ", Stacktrace: ") + Log.getStackTraceString(exception)));
    }

    public final List<Object> wrapResult(Object result) {
        // Puts the result in a list as its only element.
        return CollectionsKt.listOf(result);
    }

}
