/*
 * A FrameLayout screen that shows a web page inside AgentWeb, with a status image drawn over it
 * and four bottom buttons that switch to other tabs by index. initAgentWeb picks the URL from the
 * environment preference and loads it. It also registers a MiningInterface as the "android"
 * bridge, so the page can report success, error or maintenance. Both those reports and WebView
 * load errors update loadStatus and the overlay, and tapping the overlay in the error state
 * reloads the page. The host must forward onPause, onResume and onDestroy to the web view.
 */
package com.ellania.widget.mining;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebViewClient;
import com.ellania.R;

/**
 * 挖 View
 */
public class MiningView extends FrameLayout implements View.OnClickListener {

    private AgentWeb agentWeb;
    /**
     * Static and public, so it is shared by all instances and read by
     * MiningInterface.isMiningPage. It starts false.
     */
    public  static boolean isMiningPage = false;
    private FrameLayout flLayout;
    private ImageView ivStatus;
    private Context context;
    /**
     * These three drawables are loaded on first use by their getters and then cached.
     */
    private Drawable miningLoading;
    private Drawable miningError;
    private Drawable miningMaintain;
    /**
     * Records what the overlay currently shows. Only the error state makes a tap on the overlay
     * reload.
     */
    private LoadStatus loadStatus;
    private OnSwitchListener listener;

    public interface OnSwitchListener {
        void onSwitch(int index);
    }

    public MiningView(Context context, OnSwitchListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        // 父布局
        final View root = inflate(context, R.layout.view_mining, this);
        flLayout = root.findViewById(R.id.fl_layout);
        ivStatus = root.findViewById(R.id.iv_status);
        ivStatus.setOnClickListener(this);
        // 底部按钮
        root.findViewById(R.id.bt_mall).setOnClickListener(this);
        root.findViewById(R.id.bt_news).setOnClickListener(this);
        root.findViewById(R.id.bt_cart).setOnClickListener(this);
        root.findViewById(R.id.bt_mine).setOnClickListener(this);

        // 初始化
        initAgentWeb();
    }


    /**
     * 初始化AgentWeb
     */
    private void initAgentWeb() {
        // Starts in loading, and only a loadSuccess call from the page hides the overlay.
        loadStatus = LoadStatus.loading;
        String httpUrl;
        SharedPreferences sp = context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
        // Only "Environment.debug" selects the development server. Any other value, or no value,
        // loads the page bundled in the app's assets.
        if (TextUtils.equals(sp.getString("flutter.environment", "Environment.release"), "Environment.debug")) {
            httpUrl = "http://dev.newpet.ellania.cn:30009";
        } else {
            httpUrl = "file:///android_asset/web/index.html";
        }
        // The context is cast to Activity, so this view must be built with an Activity context.
        agentWeb = AgentWeb.with((Activity) context)
                .setAgentWebParent(flLayout, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(-1, 0)
                .setWebViewClient(new WebViewClient() {
                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                        super.onReceivedError(view, errorCode, description, failingUrl);
                        // Each overload acts only on its own API range, so a failure is handled
                        // once on any device.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                            loadStatus = LoadStatus.error;
                            ivStatus.setImageDrawable(getMiningError());
                            ivStatus.setVisibility(VISIBLE);
                        }
                    }

                    @Override
                    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                        super.onReceivedError(view, request, error);
                        // Only main-frame failures show the error overlay, and a failed image or
                        // script inside the page is ignored.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && request.isForMainFrame()) {
                            loadStatus = LoadStatus.error;
                            ivStatus.setImageDrawable(getMiningError());
                            ivStatus.setVisibility(VISIBLE);
                        }
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // 只留在挖页面的源内
                        Uri uri = Uri.parse(url), home = Uri.parse(httpUrl);
                        // Returning true stops the WebView from loading the URL, so only links
                        // with the home page's scheme and authority open. With the asset page, any
                        // file: link passes, while an https link is blocked.
                        return !TextUtils.equals(uri.getScheme(), home.getScheme()) || !TextUtils.equals(uri.getAuthority(), home.getAuthority());
                    }
                })
                .setAgentWebWebSettings(new MiningSettings())
                .createAgentWeb()
                .ready()
                .go(httpUrl);
        // Black background behind the web content.
        agentWeb.getWebCreator().getWebParentLayout().setBackgroundColor(Color.BLACK);
        // Exposed to page scripts as the global object "android". The callbacks below reach this
        // view on the main thread through MiningInterface's Handler, so they can touch ivStatus.
        agentWeb.getJsInterfaceHolder().addJavaObject("android", new MiningInterface(context, new MiningInterface.OnStatusListener() {
            @Override
            public void loadSuccess() {
                loadStatus = LoadStatus.success;
                // Success hides the overlay and leaves the web page visible.
                ivStatus.setVisibility(GONE);
            }

            @Override
            public void loadError() {
                loadStatus = LoadStatus.error;
                ivStatus.setImageDrawable(getMiningError());
                ivStatus.setVisibility(VISIBLE);
            }

            @Override
            public void loadMaintain() {
                loadStatus = LoadStatus.maintain;
                ivStatus.setImageDrawable(getMiningMaintain());
                ivStatus.setVisibility(VISIBLE);
            }
        }));

    }


    /**
     * 加载中图片
     *
     * @return Drawable
     */
    private Drawable getMiningLoading() {
        if (null == miningLoading) miningLoading = ContextCompat.getDrawable(context, R.mipmap.bg_mining_loading);
        return miningLoading;
    }

    /**
     * 加载错误图片
     *
     * @return Drawable
     */
    private Drawable getMiningError() {
        if (null == miningError) miningError = ContextCompat.getDrawable(context, R.mipmap.bg_mining_error);
        return miningError;
    }

    /**
     * 维护中图片
     *
     * @return Drawable
     */
    private Drawable getMiningMaintain() {
        if (null == miningMaintain) miningMaintain = ContextCompat.getDrawable(context, R.mipmap.bg_mining_maintain);
        return miningMaintain;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_status:
                // Taps while loading or in maintenance do nothing. An error tap reloads the page
                // and shows the loading image until the page reports back.
                if (loadStatus == LoadStatus.error) {
                    // 刷新
                    agentWeb.getUrlLoader().reload();
                    loadStatus = LoadStatus.loading;
                    ivStatus.setImageDrawable(getMiningLoading());
                    ivStatus.setVisibility(VISIBLE);
                }
                break;
            case R.id.bt_mall:
                // Bottom buttons map to indexes 1 to 4 in layout order. The listener is called
                // without a null check, so the constructor needs a non-null one.
                listener.onSwitch(1);
                break;
            case R.id.bt_news:
                listener.onSwitch(2);
                break;
            case R.id.bt_cart:
                listener.onSwitch(3);
                break;
            case R.id.bt_mine:
                listener.onSwitch(4);
                break;
        }
    }

    /**
     * native调用H5界面
     *
     * @param fun   方法名
     * @param value 参数
     */
    public void callJavascript(String fun, String... value) {
        // Calls the named page function with the given string arguments through AgentWeb's
        // JavaScript access.
        agentWeb.getJsAccessEntrace().quickCallJs(fun, value);
    }

    public void onPause() {
        // Forwards the host's lifecycle to the web view, and onDestroy should be the last call on
        // this view.
        agentWeb.getWebLifeCycle().onPause();
    }

    public void onResume() {
        agentWeb.getWebLifeCycle().onResume();
    }

    public void onDestroy() {
        agentWeb.getWebLifeCycle().onDestroy();
    }

}
