/*
 * A bridge object that a WebView page calls from JavaScript. systemInfo and userInfo return JSON
 * strings describing the screen and the signed-in user, and isMiningPage reports a shared static
 * flag. Every other method is an event: the call is re-posted through a shared main-looper
 * Handler, then handed to the OnStatusListener given at construction or to static MainActivity
 * methods. The device id and app version are read once in the constructor and reused in later
 * answers.
 */
package com.ellania.widget.mining;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.ArrayMap;
import android.util.DisplayMetrics;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.ellania.MainActivity;

import java.util.Map;

public class MiningInterface {

    /**
     * Static, so every instance posts to one Handler on the main looper. JavaScript bridge calls
     * arrive on a WebView background thread, and the listener and activity calls have to run on
     * the UI thread.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());
    private OnStatusListener listener;
    private Context context;
    /**
     * Read once at construction and returned as "uuid" by systemInfo.
     */
    private String androidId;
    private String appVersion;

    public interface OnStatusListener {
        void loadSuccess();

        void loadError();

        void loadMaintain();
    }

    public MiningInterface(Context context, OnStatusListener listener) {
        this.context = context;
        this.listener = listener;
        // Android唯一识别码
        androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // App版本号
        try {
            // versionName from this app's own package info, sent as "appVersion" by userInfo.
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            // If the package lookup throws, an empty string is sent instead.
            appVersion = "";
        }
    }

    /**
     * 系统基本参数
     */
    @JavascriptInterface
    public String systemInfo() {
        // Sizes are converted from pixels to density-independent units. Example: density 3,
        // 1080x2340 screen, 72px status bar gives width 360, height (2340+72)/3 = 804 and appBar
        // 72/3+44 = 68.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float pixelRatio = dm.density;
        // The status bar height comes from the platform's own "status_bar_height" dimen resource.
        int statusBar = context.getResources().getDimensionPixelSize(context.getResources().getIdentifier("status_bar_height", "dimen", "android"));
        Map<String, Object> map = new ArrayMap<>();
        map.put("pixelRatio", pixelRatio);
        map.put("width", dm.widthPixels / pixelRatio);
        map.put("height", (dm.heightPixels + statusBar) / pixelRatio);
        map.put("appBar", statusBar / pixelRatio + 44);
        // Fixed at 49 on every device and not measured.
        map.put("navigationBar", 49);
        map.put("uuid", androidId);
        return new Gson().toJson(map);
    }

    /**
     * 用户基本参数
     */
    @JavascriptInterface
    public String userInfo() {
        // Reads the preferences file under its "flutter."-prefixed keys. Any missing user field is
        // sent as "-1", and a missing environment is sent as "Environment.release".
        SharedPreferences sp = context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
        Map<String, Object> map = new ArrayMap<>();
        map.put("appVersion", appVersion);
        map.put("environment", sp.getString("flutter.environment", "Environment.release"));
        map.put("userId", sp.getString("flutter.userId", "-1"));
        map.put("userToken", sp.getString("flutter.userToken", "-1"));
        map.put("userAvatar", sp.getString("flutter.userAvatar", "-1"));
        map.put("userName", sp.getString("flutter.userName", "-1"));
        map.put("userIdentity", sp.getString("flutter.userIdentity", "-1"));
        map.put("userSex", sp.getString("flutter.userSex", "-1"));
        return new Gson().toJson(map);
    }

    /**
     * 挖,加载成功
     */
    @JavascriptInterface
    public void loadSuccess() {
        // Posting moves the callback onto the main thread, and the listener null check happens
        // when the post runs.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.loadSuccess();
                }
            }
        });
    }

    /**
     * 挖,加载错误
     */
    @JavascriptInterface
    public void loadError() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (null != listener) {
                    listener.loadError();
                }
            }
        });
    }

    /**
     * 挖,项目维护
     */
    @JavascriptInterface
    public void loadMaintain() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (null != listener) {
                    listener.loadMaintain();
                }
            }
        });
    }

    /**
     * 挖,判断当前是否挖所在页面
     */
    @JavascriptInterface
    public String isMiningPage() {
        Map<String, Object> map = new ArrayMap<>();
        // Sent as the string "1" or "0" rather than a JSON boolean, taken from MiningView's static
        // flag at call time.
        map.put("isMiningPage", MiningView.isMiningPage ? "1" : "0");
        return new Gson().toJson(map);
    }

    /**
     * 点击视频,  回调activity处理
     *
     * @param videoId 业务秀Id
     */
    @JavascriptInterface
    public void videoDetail(String videoId) {
        // Each click event is forwarded unchanged to a static MainActivity method on the main
        // thread, and nothing is returned to the page.
        handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.videoDetail(videoId);
            }
        });

    }

    /**
     * 点击商品,  回调activity处理
     *
     * @param spuId 业务商品id
     */
    @JavascriptInterface
    public void productDetail(String spuId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.productDetail(spuId);
            }
        });

    }

    /**
     * 点击活动,  回调activity处理
     *
     * @param showId 业务活动id
     */
    @JavascriptInterface
    public void showDetail(String showId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.showDetail(showId);
            }
        });
    }

    /**
     * 点击用户头像，  回调activity处理
     *
     * @param userId       用户id
     * @param userIdentity 用户身份
     */
    @JavascriptInterface
    public void userDetail(String userId, String userIdentity) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.userDetail(userId, userIdentity);
            }
        });
    }

    /**
     * 点击商家,  回调activity处理
     *
     * @param shopId 业务商家id
     */
    @JavascriptInterface
    public void shopDetail(String shopId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.shopDetail(shopId);
            }
        });
    }

    /**
     * 点击加入黑名单,  回调activity处理
     */
    @JavascriptInterface
    public void tobBlock() {
        // Takes no arguments from the page.
        handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.tobBlock();
            }
        });
    }

    /**
     * 点击蜂果兑换,  回调activity处理
     *
     * @param spuId 业务商品id
     */
    @JavascriptInterface
    public void exchangeTreasure(String spuId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.exchangeTreasure(spuId);
            }
        });
    }

}
