/* Stand-in for audio_service's AudioServiceActivity: a plain FlutterActivity, without the audio service. */
package com.ryanheise.audioservice;

import io.flutter.embedding.android.FlutterActivity;

public class AudioServiceActivity extends FlutterActivity {
}
