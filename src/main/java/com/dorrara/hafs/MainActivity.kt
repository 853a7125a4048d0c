/*
 * Hosts the Flutter app in an Android activity, inheriting all behavior from FlutterActivity.
 */
package com.dorrara.hafs

import io.flutter.embedding.android.FlutterActivity

/**
 * With no overrides, FlutterActivity's default engine and plugin setup applies.
 */
class MainActivity : FlutterActivity()
