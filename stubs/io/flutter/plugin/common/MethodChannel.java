/*
 * Stand-in for the Flutter engine (not served by a registry here, and not rebuilt):
 * a channel whose calls to the Flutter side are written to android.util.Log (tag MethodChannel).
 */
package io.flutter.plugin.common;

import android.util.Log;

public class MethodChannel {

    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.name = name;
    }

    public void invokeMethod(String method, Object arguments) {
        Log.i("MethodChannel", name + " " + method + " " + arguments);
    }

    /**
     * Ignores the handler, unlike Flutter's, which delivers incoming calls to it.
     */
    public void setMethodCallHandler(MethodCallHandler handler) {
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void notImplemented();
    }
}
