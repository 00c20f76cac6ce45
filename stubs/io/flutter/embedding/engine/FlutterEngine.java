/*
 * Stand-in for the Flutter engine (not served by a registry here, and not rebuilt):
 * the engine, holding the Dart side's messenger.
 */
package io.flutter.embedding.engine;

import io.flutter.embedding.engine.dart.DartExecutor;

public class FlutterEngine {

    private final DartExecutor dartExecutor = new DartExecutor();

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }
}
