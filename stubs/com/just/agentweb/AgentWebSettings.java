/*
 * Stand-in for the AgentWeb library (not served by a registry here): the settings that
 * AgentWeb.Builder.setAgentWebWebSettings takes, applied to the WebView as it is made.
 */
package com.just.agentweb;

import android.webkit.WebView;

public interface AgentWebSettings {
    void apply(WebView webView);
}
