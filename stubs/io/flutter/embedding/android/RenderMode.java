/* Stand-in for Flutter's RenderMode: the ways a Flutter view can draw. */
package io.flutter.embedding.android;

public enum RenderMode {
    surface,
    texture,
    image
}
