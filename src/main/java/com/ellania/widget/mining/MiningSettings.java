/*
 * Turns on JavaScript in the mining WebView; AgentWeb applies these settings to the WebView as it
 * is made.
 */
package com.ellania.widget.mining;

import android.annotation.SuppressLint;
import android.webkit.WebView;

import com.just.agentweb.AgentWebSettings;

/**
 * 挖 WebView 设置
 */
public class MiningSettings implements AgentWebSettings {

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void apply(WebView webView) {
        // H5 页面和 android 桥都需要 JavaScript
        webView.getSettings().setJavaScriptEnabled(true);
    }
}
