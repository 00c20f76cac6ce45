/*
 * Stand-in for the AgentWeb library (not served by a registry here): its WebViewClient, which MiningView extends.
 */
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}
