/*
 * Every getter returns null for an absent value, so callers can keep the view's own defaults.
 * Lengths go through Values.dimen and colours through Values.color, and both of them also give
 * null for a value that cannot be parsed.
 */
package com.meizu.flyme.activeview.json;

import android.content.Context;

/**
 * A text element's text and looks; lengths in design pixels, colours as "#RRGGBB".
 */
public class TextAttrs {
    private String text;
    private String textSize;
    private String textColor;
    private String background;
    /**
     * Boxed like the other number and flag fields, so a missing value comes back as null instead
     * of 0 or false.
     */
    private Integer opacity;
    private Integer maxLines;
    private Integer maxLength;
    private Boolean singleLine;
    private String gravity;
    private String textStyle;
    private String fontFamily;
    private String fontStyle;
    private String ellipsize;
    private String lineSpacingExtra;
    private String letterSpacing;
    private Boolean underline;

    public String getText() {
        return text;
    }

    public Float getTextSizeValue(Context context) {
        // "12dp" is scaled by the screen density, and a plain number or "px" value is taken as it
        // is.
        return Values.dimen(context, textSize);
    }

    public Integer getTextColor() {
        return Values.color(textColor);
    }

    public Integer getBackground() {
        // A colour, not an image file.
        return Values.color(background);
    }

    public Integer getOpacity() {
        return opacity;
    }

    public Integer getMaxLines() {
        return maxLines;
    }

    public Integer getMaxLength() {
        return maxLength;
    }

    public Boolean getSingleLine() {
        return singleLine;
    }

    public String getGravity() {
        return gravity;
    }

    public String getTextStyle() {
        return textStyle;
    }

    public String getFontFamily() {
        return fontFamily;
    }

    public String getFontStyle() {
        return fontStyle;
    }

    public String getEllipsize() {
        return ellipsize;
    }

    public Float getLineSpacingExtraValue(Context context) {
        return Values.dimen(context, lineSpacingExtra);
    }

    public Float getLetterSpacingValue(Context context) {
        // Converted as a length like the sizes, so "dp" values are scaled too.
        return Values.dimen(context, letterSpacing);
    }

    public Boolean getUnderline() {
        return underline;
    }
}
