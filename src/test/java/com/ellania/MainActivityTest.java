/*
 * Robolectric tests that run MainActivity with the stub Flutter and AgentWeb classes and check the
 * native page from the outside. start builds the activity and pulls out the MiningView, its status
 * image, the WebView and the object the page sees as "android". Calls to Flutter are read back
 * from the log the stub MethodChannel writes, calls from Flutter are made through answer, and load
 * failures are faked through the WebView's client. Shared preferences and the Android id are
 * seeded before start, so they are in place when the page is set up.
 */
package com.ellania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ImageView;

import com.ellania.widget.mining.MiningInterface;
import com.ellania.widget.mining.MiningView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private MiningView miningView;
    private ImageView status;
    private WebView webView;
    private MiningInterface bridge;

    private void start() {
        // Sends Robolectric's log output to the console as well; the log entries are still kept
        // for lastFlutterCall.
        ShadowLog.stream = System.out;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The content frame's first child is the stub Flutter view, so the MiningView, added after
        // it, is child 1.
        miningView = (MiningView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(1);
        status = activity.findViewById(R.id.iv_status);
        ViewGroup flLayout = activity.findViewById(R.id.fl_layout);
        // AgentWeb wraps the WebView in its own frame, which is the first child of fl_layout.
        webView = (WebView) ((ViewGroup) flLayout.getChildAt(0)).getChildAt(0);
        // The Java object registered under the name the page uses, "android"; calling its methods
        // here acts as the page would.
        bridge = (MiningInterface) shadowOf(webView).getJavascriptInterface("android");
    }

    private void assertStatus(int mipmap) {
        // Drains the main looper first, so any UI work posted to the main thread has run before
        // the image is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, status.getVisibility());
        // Compares the resource the drawable was made from, not pixels, so each mipmap stands for
        // one status.
        assertEquals(mipmap, shadowOf(status.getDrawable()).getCreatedFromResId());
    }

    private String lastFlutterCall() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("MethodChannel");
        // Entries read "channel method arguments", e.g. "com.ellania/mining onSwitch 1".
        return logs.get(logs.size() - 1).msg;
    }

    private String answer(String method, Object arguments) {
        StringBuilder answer = new StringBuilder();
        // The anonymous Result records which answer the activity gave; the returned string is
        // empty if it gave none.
        activity.onMethodCall(new MethodCall(method, arguments), new MethodChannel.Result() {
            public void success(Object result) {
                answer.append("success");
            }

            public void notImplemented() {
                answer.append("notImplemented");
            }
        });
        return answer.toString();
    }

    private void receivedError(boolean forMainFrame) {
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class},
                (proxy, method, args) -> method.getName().equals("getUrl") ? Uri.EMPTY : forMainFrame);
        // Calls the client's error callback directly, as the WebView would on a failed load.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, request, new WebResourceError() {
            public int getErrorCode() {
                return -2;
            }

            public CharSequence getDescription() {
                return "";
            }
        });
    }

    private SharedPreferences prefs() {
        // Flutter's shared_preferences plugin keeps its values in this file, each key with a
        // "flutter." prefix.
        return RuntimeEnvironment.getApplication().getSharedPreferences("FlutterSharedPreferences", 0);
    }

    @Test
    public void startShowsTheMiningPageLoadingWithItsBridge() {
        start();
        // Without a stored environment the page is the bundled asset.
        assertEquals("file:///android_asset/web/index.html", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertEquals(Color.BLACK, ((ColorDrawable) ((View) webView.getParent()).getBackground()).getColor());
        assertStatus(R.mipmap.bg_mining_loading);
        // The bridge reports the flag as a JSON string, "1" while the native page is shown.
        assertEquals("{\"isMiningPage\":\"1\"}", bridge.isMiningPage());
    }

    @Test
    public void debugEnvironmentLoadsTheDevServer() {
        // commit writes synchronously, so the value is stored before start builds the page.
        prefs().edit().putString("flutter.environment", "Environment.debug").commit();
        start();
        // Environment.debug switches the page to the dev server.
        assertEquals("http://dev.newpet.ellania.cn:30009", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void pageAndClientReportTheLoadStatus() {
        start();
        bridge.loadError();
        assertStatus(R.mipmap.bg_mining_error);
        // Each later report replaces the image, first error, then maintain.
        bridge.loadMaintain();
        assertStatus(R.mipmap.bg_mining_maintain);
        bridge.loadSuccess();
        // Success hides the status image instead of showing one.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, status.getVisibility());
        // An error on a subresource leaves the hidden status alone; only a main-frame error shows
        // the error image.
        receivedError(false);
        assertEquals(View.GONE, status.getVisibility());
        receivedError(true);
        assertStatus(R.mipmap.bg_mining_error);
    }

    @Test
    public void tapOnStatusReloadsOnlyAfterAnError() {
        start();
        // With no error shown, a tap reloads nothing.
        status.performClick();
        assertEquals(0, shadowOf(webView).getReloadInvocations());
        bridge.loadError();
        assertStatus(R.mipmap.bg_mining_error);
        status.performClick();
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        // Reloading puts the loading image back.
        assertStatus(R.mipmap.bg_mining_loading);
    }

    @Test
    public void tabButtonsHideTheMiningPageAndTellFlutterTheTab() {
        start();
        int[] buttons = {R.id.bt_mall, R.id.bt_news, R.id.bt_cart, R.id.bt_mine};
        for (int i = 0; i < buttons.length; i++) {
            // Button i reports tab i + 1, e.g. bt_cart, third in the array, sends 3.
            activity.findViewById(buttons[i]).performClick();
            assertEquals("com.ellania/mining onSwitch " + (i + 1), lastFlutterCall());
        }
        // The view is checked only after the last tap, so this shows that the buttons leave it
        // hidden.
        assertEquals(View.GONE, miningView.getVisibility());
        assertEquals("{\"isMiningPage\":\"0\"}", bridge.isMiningPage());
    }

    @Test
    public void tapInThePageReachesFlutterWithItsIds() {
        start();
        bridge.userDetail("7", "shop");
        // The looper is drained so that a call passed to the main thread has reached the channel
        // before the log is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The argument list prints through List.toString, so userId "7" and identity "shop" show
        // as [7, shop].
        assertEquals("com.ellania/mining userDetail [7, shop]", lastFlutterCall());
    }

    @Test
    public void flutterShowsTheMiningPageAndCallsItsJavascript() {
        start();
        // The page is hidden first so showMining has something to undo.
        activity.findViewById(R.id.bt_mine).performClick();
        assertEquals("success", answer("showMining", null));
        assertEquals(View.VISIBLE, miningView.getVisibility());
        assertEquals("{\"isMiningPage\":\"1\"}", bridge.isMiningPage());
        Map<String, Object> call = new HashMap<>();
        call.put("fun", "refresh");
        // The second value holds quotes, to show how values are escaped.
        call.put("values", Arrays.asList("a", "say \"hi\""));
        assertEquals("success", answer("callJavascript", call));
        // Each value is quoted as a JSON string, so say "hi" arrives as "say \"hi\"", and the
        // values are joined with commas.
        assertEquals("refresh(\"a\",\"say \\\"hi\\\"\")", shadowOf(webView).getLastEvaluatedJavascript());
        // Method names the activity does not know get notImplemented.
        assertEquals("notImplemented", answer("unknown", null));
    }

    @Test
    public void lifecycleReachesTheWebView() {
        start();
        controller.pause();
        assertTrue(shadowOf(webView).wasOnPauseCalled());
        controller.resume();
        assertTrue(shadowOf(webView).wasOnResumeCalled());
        // destroy is reached through pause and stop, the order the lifecycle needs.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(webView).wasDestroyCalled());
    }

    @Test
    public void systemInfoDescribesTheScreenAndDevice() {
        // The Android id is seeded so uuid can be checked against a known value.
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), "android_id", "device-1");
        start();
        JsonObject info = JsonParser.parseString(bridge.systemInfo()).getAsJsonObject();
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // The system status bar height, turned from pixels into density-independent units.
        float statusBar = activity.getResources().getDimensionPixelSize(
                activity.getResources().getIdentifier("status_bar_height", "dimen", "android")) / dm.density;
        assertEquals(dm.density, info.get("pixelRatio").getAsFloat(), 0);
        // Width is given in dp, e.g. 720 px at density 2 gives 360.
        assertEquals(dm.widthPixels / dm.density, info.get("width").getAsFloat(), 0.01);
        // Height adds the status bar to the screen height, both in dp, e.g. 1280 px at density 2
        // with a 48 px bar gives 640 + 24 = 664.
        assertEquals(dm.heightPixels / dm.density + statusBar, info.get("height").getAsFloat(), 0.01);
        // The app bar is the status bar plus 44 dp.
        assertEquals(statusBar + 44, info.get("appBar").getAsFloat(), 0.01);
        // The navigation bar is a fixed 49, not measured.
        assertEquals(49, info.get("navigationBar").getAsInt());
        assertEquals("device-1", info.get("uuid").getAsString());
    }

    @Test
    public void userInfoReadsFlutterValuesOrTheirDefaults() {
        // Only userId and userName are seeded; the other user keys are left unset.
        prefs().edit().putString("flutter.userId", "7").putString("flutter.userName", "Ann").commit();
        start();
        JsonObject info = JsonParser.parseString(bridge.userInfo()).getAsJsonObject();
        assertEquals("1.0.0", info.get("appVersion").getAsString());
        // An unset environment reads as Environment.release.
        assertEquals("Environment.release", info.get("environment").getAsString());
        assertEquals("7", info.get("userId").getAsString());
        assertEquals("Ann", info.get("userName").getAsString());
        // Every user key left unset reads as "-1".
        for (String key : new String[]{"userToken", "userAvatar", "userIdentity", "userSex"}) {
            assertEquals("-1", info.get(key).getAsString());
        }
        // The client claims an outside https link itself rather than letting the WebView load it.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://example.com/"));
    }
}
