/*
 * Builds a javascript: URL of the form prefix plus method(args) and loads it into a WebView, which
 * is how the bridge answers page callbacks. Arguments are joined with commas verbatim, so each
 * must already be valid JavaScript, such as JSON object text.
 */
package com.meizu.feedback.hybrid;

import android.text.TextUtils;
import android.webkit.WebView;

/**
 * 在WebView中执行JS方法的辅助生成类
 *
 */
public final class JsCallBuilder {

    private String prefix;

    private String method;

    private String[] args;

    private JsCallBuilder(String prefix) {
        this.prefix = prefix;
    }

    /**
     * 创建新实例
     *
     * @param prefix 方法名前缀
     * @return {@link JsCallBuilder}
     */
    public static JsCallBuilder create(String prefix) {
        return new JsCallBuilder(prefix);
    }

    /**
     * 加载JS
     *
     * @param webView {@link WebView}
     */
    public void loadInWebView(WebView webView) {
        if (webView != null) {
            webView.loadUrl(this.toString());
        }
    }

    /**
     * 设置要调用的js方法名
     *
     * @param method 方法名
     * @return 当前实例
     */
    public JsCallBuilder setMethod(String method) {
        this.method = method;
        return this;
    }

    /**
     * 设置动态参数
     *
     * @param args 参数列表
     * @return 当前实例
     */
    public JsCallBuilder setArgs(String... args) {
        this.args = args;
        return this;
    }

    /**
     * Throws IllegalArgumentException when no method is set, and loadInWebView calls this, so a
     * callback name missing from the page's JSON fails only when the call is sent. For example,
     * method onPic with args {"a":1} and 2 gives javascript:onPic({"a":1},2).
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("javascript:");
        if (!TextUtils.isEmpty(prefix)) {
            builder.append(prefix);
        }
        if (TextUtils.isEmpty(method)) {
            throw new IllegalArgumentException("js method required!");
        }
        builder.append(method).append("(");
        if (args != null) {
            int length = args.length;
            for (int i = 0; i < length; i++) {
                builder.append(args[i]);
                if (i < length - 1) {
                    builder.append(",");
                }
            }
        }
        builder.append(")");
        return builder.toString();
    }
}
