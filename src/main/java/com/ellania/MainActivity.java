/*
 * Hosts the Flutter screens and lays a MiningView over them, filling the window, with one method
 * channel between the two sides. Flutter can ask for two things through onMethodCall: to show the
 * native page, or to run a page function. The view's bottom buttons hide the page and report the
 * tab through onSwitch. The static helpers send ids from the page to Flutter.
 * MiningView.isMiningPage is kept in step with the view's visibility. The channel is made in
 * configureFlutterEngine, which runs during startup, and every outgoing call uses it; the
 * activity's pause, resume and destroy are passed on to the view.
 */
package com.ellania;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.ellania.widget.mining.MiningView;

import java.util.Arrays;
import java.util.List;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * Flutter 主页面, 挖 页面是盖在 Flutter 之上的原生 View
 */
public class MainActivity extends FlutterActivity implements MiningView.OnSwitchListener, MethodChannel.MethodCallHandler {

    private static final String CHANNEL = "com.ellania/mining";
    /**
     * Static so the static helpers can reach it without an activity; it holds the channel of the
     * engine configured last and is null until configureFlutterEngine has run.
     */
    private static MethodChannel channel;
    private MiningView miningView;

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        channel = new MethodChannel(flutterEngine.getDartExecutor(), CHANNEL);
        channel.setMethodCallHandler(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity serves as the view's context and as its OnSwitchListener.
        miningView = new MiningView(this, this);
        // addContentView puts the view after the Flutter content, so it is drawn over it and
        // covers it while visible.
        addContentView(miningView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // True from the start because the native page is the first one shown.
        MiningView.isMiningPage = true;
    }

    /**
     * 底部按钮切换到 Flutter 的页面
     */
    @Override
    public void onSwitch(int index) {
        // Hiding the view uncovers the Flutter screen; the tab index goes to Flutter unchanged,
        // e.g. the mall, news, cart and mine buttons send 1 to 4.
        miningView.setVisibility(View.GONE);
        MiningView.isMiningPage = false;
        channel.invokeMethod("onSwitch", index);
    }

    /**
     * Flutter 调用原生
     */
    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        switch (call.method) {
            // Undoes onSwitch: the native page covers Flutter again and the flag goes back to
            // true.
            case "showMining":
                miningView.setVisibility(View.VISIBLE);
                MiningView.isMiningPage = true;
                result.success(null);
                break;
            case "callJavascript":
                // Flutter must send a map with "fun" and a "values" list of strings; the list
                // becomes the varargs callJavascript takes, e.g. fun "refresh" with ["a", "b"]
                // runs refresh with those two strings.
                List<String> values = call.argument("values");
                miningView.callJavascript(call.argument("fun"), values.toArray(new String[0]));
                result.success(null);
                break;
            default:
                result.notImplemented();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        miningView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        miningView.onResume();
    }

    @Override
    protected void onDestroy() {
        miningView.onDestroy();
        super.onDestroy();
    }

    public static void videoDetail(String videoId) {
        channel.invokeMethod("videoDetail", videoId);
    }

    public static void productDetail(String spuId) {
        channel.invokeMethod("productDetail", spuId);
    }

    public static void showDetail(String showId) {
        channel.invokeMethod("showDetail", showId);
    }

    /**
     * Both ids go as one list argument, e.g. userId "7" and identity "shop" send [7, shop].
     */
    public static void userDetail(String userId, String userIdentity) {
        channel.invokeMethod("userDetail", Arrays.asList(userId, userIdentity));
    }

    public static void shopDetail(String shopId) {
        channel.invokeMethod("shopDetail", shopId);
    }

    public static void tobBlock() {
        channel.invokeMethod("tobBlock", null);
    }

    public static void exchangeTreasure(String spuId) {
        channel.invokeMethod("exchangeTreasure", spuId);
    }
}
