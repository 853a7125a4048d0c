/*
 * Robolectric tests of the Crashlytics plugin's Pigeon helpers: deep equality and hashing of
 * channel values, and the wrapping of results and errors into reply lists.
 */
package io.flutter.plugins.firebase.crashlytics.generated;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PigeonUtilsTest {
    private final GeneratedAndroidFirebaseCrashlyticsPigeonUtils utils = GeneratedAndroidFirebaseCrashlyticsPigeonUtils.INSTANCE;

    @Test
    public void zeroAndNaNAreEqualAndHashAlike() {
        // -0.0 and 0.0 are equal, and NaN equals NaN, unlike Java's == on doubles.
        assertTrue(utils.deepEquals(-0.0d, 0.0d));
        assertTrue(utils.deepEquals(Double.NaN, Double.NaN));
        // Equal values must hash alike, so -0.0 and 0.0 give the same hash.
        assertEquals(utils.deepHash(-0.0d), utils.deepHash(0.0d));
        // Primitive arrays are compared element by element, using the same rules.
        assertTrue(utils.deepEquals(new double[] {-0.0d, Double.NaN}, new double[] {0.0d, Double.NaN}));
        assertTrue(utils.deepEquals(new float[] {-0.0f}, new float[] {0.0f}));
        assertEquals(utils.deepHash(-0.0f), utils.deepHash(0.0f));
        assertFalse(utils.deepEquals(1.0d, 2.0d));
    }

    @Test
    public void mapsMatchInAnyOrderAndArraysAreNotLists() {
        Map<Object, Object> first = new LinkedHashMap<>();
        // The keys go into each map in a different order, and the nested lists differ only by the
        // sign of zero.
        first.put("a", Arrays.asList(1L, -0.0d));
        first.put("b", new long[] {2L});
        Map<Object, Object> second = new LinkedHashMap<>();
        second.put("b", new long[] {2L});
        second.put("a", Arrays.asList(1L, 0.0d));
        assertTrue(utils.deepEquals(first, second));
        assertEquals(utils.deepHash(first), utils.deepHash(second));
        // A key with a null value still counts as an entry, so the maps now differ.
        second.put("c", null);
        assertFalse(utils.deepEquals(first, second));
        // An array and a list holding the same element are not equal.
        assertFalse(utils.deepEquals(new Object[] {1L}, Arrays.asList(1L)));
        assertFalse(utils.deepEquals(Arrays.asList(1L), Arrays.asList(1L, 2L)));
    }

    @Test
    public void wrapErrorKeepsFlutterErrorsAndDescribesOthers() {
        // A FlutterError becomes its code, message and details.
        assertEquals(Arrays.asList("code", "message", 7), utils.wrapError(new FlutterError("code", "message", 7)));
        List<Object> other = utils.wrapError(new IllegalStateException("boom", new RuntimeException("root")));
        // Any other error gives its simple class name, its toString, and then its cause and stack
        // trace.
        assertEquals("IllegalStateException", other.get(0));
        assertEquals("java.lang.IllegalStateException: boom", other.get(1));
        assertTrue(((String) other.get(2)).startsWith("Cause: java.lang.RuntimeException: root, Stacktrace: "));
        // A result is wrapped as a one-element list.
        assertEquals(Arrays.asList((Object) "x"), utils.wrapResult("x"));
    }
}
