/*
 * Stand-in for the Flutter engine (not served by a registry here, and not rebuilt):
 * the messenger to the Dart side.
 */
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;

public class DartExecutor implements BinaryMessenger {
}
