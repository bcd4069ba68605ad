/*
 * Builds a complete HTML page around a text fragment. The stylesheet comes from the stored
 * cssValue preference, or from a built-in default when nothing is stored.
 */
package com.meizu.feedback.utils;

import android.content.Context;

public abstract class HtmlUtils {
    private static final String TAG = "HtmlUtils";

    public static String getCssValue(Context context) {
        String cssValue = FeedbackPrefs.getString3(context, "cssValue");
        FeedbackCommonUtils.logInfo(TAG, "cssValue = " + cssValue);
        // A null or empty stored value falls back to the built-in CSS. That CSS caps media and
        // table width at the container, wraps long words, sets body and paragraph sizes and line
        // heights, and sets link and selection colours.
        return (cssValue == null || cssValue.length() <= 0) ? "img, video, canvas{\n max-width: 100% !important; height: auto; }\n table{\n width: 100% !important; } * { word-wrap: break-word; }\n body {\n  font-size:12pt;line-height:21pt;\n}\na,a:hover,a:active,a:visited {\n    color: #32a5e7; text-decoration: none; }\np{text-align:justify;line-height: 26px; margin:0 !important; padding:0 !important}\n  p::selection{background:#f6e9d4;color:#33;}\nh3::selection{background:#f6e9d4;color:#33;}\na::selection{background:#f6e9d4;color:#33;}\nbody::selection{background:#f6e9d4;color:#33;}\ntd::selection{background:#f6e9d4;color:#33;}\ntr::selection{background:#f6e9d4;color:#33;}\nspan::selection{background:#f6e9d4;color:#33;}\nimg::selection{background:#f6e9d4;color:#33;}\n" : cssValue;
    }

    public static StringBuilder buildHtmlDocument(Context context, String str) {
        // The CSS sits in a style element between head and body. Every backslash is removed from
        // the fragment before it is inserted, so a\"b becomes a"b. A null fragment throws.
        return new StringBuilder("<!doctype html>\n<html lang=\"zh\">\n<head>\n<meta charset=\"utf-8\">\n<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">\n</head>\n<style>\n").append(getCssValue(context)).append("</style>\n<body>").append(str.replace("\\", "")).append("</body>\n</html>");
    }
}
