/*
 * Pairs a URL with a numeric stay value in two public, mutable fields.
 */
package com.valdetec.flutter_inappwebview.in_app_webview;

public class UrlData {
    public String url;
    public long stay;

    public UrlData(String url, long stay) {
        this.url = url;
        this.stay = stay;
    }
}
