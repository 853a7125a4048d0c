/*
 * Robolectric checks that launching the app wires up its channels and view: the launcher activity
 * answers on three method channels and one event stream with the expected value types, draws to a
 * texture, and a second activity class also starts.
 */
package com.app.quran.quran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import io.flutter.embedding.android.RenderMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void launcherRegistersItsFourChannels() {
        MainActivity activity = Dart.launch();
        // Only the types are checked, because the values depend on settings this test does not
        // set.
        assertTrue(Dart.call(activity, "sherpa_feature", "getProgress").last() instanceof Double);
        assertTrue(Dart.call(activity, "rotation_check", "isAutoRotateEnabled").last() instanceof Boolean);
        assertTrue(Dart.call(activity, "gps_precision", "isPreciseLocationEnabled").last() instanceof Boolean);
        Dart stream = new Dart();
        Dart.messenger(activity).listen("rotation_check_stream", null, stream);
        assertTrue(stream.last() instanceof Boolean);
    }

    @Test
    public void rendersToTextureWithoutTheModule() {
        // The stub FlutterActivity returns surface, so texture here must come from MainActivity
        // itself.
        assertEquals(RenderMode.texture, Dart.launch().getRenderMode());
    }

    @Test
    public void kotlinActivityLaunches() {
        assertNotNull(Robolectric.buildActivity(com.dorrara.hafs.MainActivity.class).setup().get());
    }
}
