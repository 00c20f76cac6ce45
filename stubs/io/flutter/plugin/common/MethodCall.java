/*
 * Stand-in for the Flutter engine (not served by a registry here, and not rebuilt):
 * a call from the Flutter side: a method and its arguments (null or a Map).
 */
package io.flutter.plugin.common;

import java.util.Map;

public class MethodCall {

    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    @SuppressWarnings("unchecked")
    public <T> T argument(String key) {
        // Null arguments throw here; Flutter's returns null.
        return (T) ((Map<String, Object>) arguments).get(key);
    }
}
