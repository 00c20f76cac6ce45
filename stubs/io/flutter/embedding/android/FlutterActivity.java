/*
 * Stand-in for the Flutter engine (not served by a registry here, and not rebuilt):
 * an Activity whose content view stands for the Flutter view, and which calls configureFlutterEngine as it starts.
 */
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
        configureFlutterEngine(new FlutterEngine());
    }

    /**
     * Empty here; Flutter's registers the app's generated plugins here.
     */
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }
}
