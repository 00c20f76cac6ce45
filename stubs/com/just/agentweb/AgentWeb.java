/*
 * Stand-in for the AgentWeb library (not served by a registry here): only the members MiningView calls,
 * handing the real work on to android.webkit.WebView. It draws no progress indicator.
 * The builder and the parts AgentWeb hands out are all this one object here.
 */
package com.just.agentweb;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import org.json.JSONObject;

/**
 * Each builder call stores its argument, and createAgentWeb then builds the WebView, applies the
 * settings and client, and wraps it in a FrameLayout added to the stored parent; go,
 * addJavaObject, reload, quickCallJs and the lifecycle calls all act on that WebView, so
 * createAgentWeb must run first.
 */
public class AgentWeb {

    private final Activity activity;
    private ViewGroup parent;
    private ViewGroup.LayoutParams params;
    private android.webkit.WebViewClient client;
    private AgentWebSettings settings;
    private FrameLayout parentLayout;
    private WebView webView;

    private AgentWeb(Activity activity) {
        this.activity = activity;
    }

    public static AgentWeb with(Activity activity) {
        return new AgentWeb(activity);
    }

    public AgentWeb setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams params) {
        this.parent = parent;
        this.params = params;
        return this;
    }

    public AgentWeb useDefaultIndicator(int color, int height) {
        return this;
    }

    public AgentWeb setWebViewClient(android.webkit.WebViewClient client) {
        this.client = client;
        return this;
    }

    public AgentWeb setAgentWebWebSettings(AgentWebSettings settings) {
        this.settings = settings;
        return this;
    }

    public AgentWeb createAgentWeb() {
        webView = new WebView(activity);
        settings.apply(webView);
        webView.setWebViewClient(client);
        parentLayout = new FrameLayout(activity);
        parentLayout.addView(webView);
        parent.addView(parentLayout, params);
        return this;
    }

    public AgentWeb ready() {
        return this;
    }

    public AgentWeb go(String url) {
        webView.loadUrl(url);
        return this;
    }

    public AgentWeb getWebCreator() {
        return this;
    }

    public AgentWeb getJsInterfaceHolder() {
        return this;
    }

    public AgentWeb getUrlLoader() {
        return this;
    }

    public AgentWeb getJsAccessEntrace() {
        return this;
    }

    public AgentWeb getWebLifeCycle() {
        return this;
    }

    public FrameLayout getWebParentLayout() {
        return parentLayout;
    }

    public void addJavaObject(String name, Object object) {
        webView.addJavascriptInterface(object, name);
    }

    public void reload() {
        webView.reload();
    }

    /** Calls fun(values...) in the page, each value as a JavaScript string. */
    public void quickCallJs(String fun, String... values) {
        StringBuilder js = new StringBuilder(fun).append('(');
        for (int i = 0; i < values.length; i++) {
            js.append(i == 0 ? "" : ",").append(JSONObject.quote(values[i]));
        }
        webView.evaluateJavascript(js.append(')').toString(), null);
    }

    public void onPause() {
        webView.onPause();
    }

    public void onResume() {
        webView.onResume();
    }

    public void onDestroy() {
        webView.destroy();
    }
}
