/*
 * Stand-in for the Flutter engine (not served by a registry here, and not rebuilt):
 * what a channel talks through.
 */
package io.flutter.plugin.common;

/**
 * No methods here, unlike Flutter's, which sends and receives binary messages.
 */
public interface BinaryMessenger {
}
