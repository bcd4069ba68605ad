/*
 * Gives the custom views' styleable attribute arrays and the positions in them under the names the
 * code uses. Each array lists the attributes one view type reads from its XML. The int next to it
 * says where one attribute's value sits in what that read returns. A view passes its array when it
 * obtains its attributes into a TypedArray, then takes each value at the matching index. The
 * fields are not final and hold what R holds.
 */
package app.resources2;

import com.meizu.feedback.R;

/**
 * Styleable attribute arrays and their indexes read by the code; the values come from the
 * generated R.
 */
public abstract class ResourceIds {
    /**
     * The int[] fields hold the same array objects as R, since an array assignment copies only the
     * reference. The int fields that follow each array are positions in that array alone.
     */
    public static int[] NightModeFrameLayout = R.styleable.NightModeFrameLayout;
    /**
     * An index is valid only with its own array. This dayBackground is read from the
     * NightModeFrameLayout array; the like-named NightModeLinearLayout and NightModeRelativeLayout
     * indexes belong to theirs.
     */
    public static int NightModeFrameLayout_dayBackground = R.styleable.NightModeFrameLayout_dayBackground;
    public static int NightModeFrameLayout_nightBackground = R.styleable.NightModeFrameLayout_nightBackground;
    /**
     * The six NightModeImageView_* indexes below all point into this array and must not be used
     * with any other.
     */
    public static int[] NightModeImageView = R.styleable.NightModeImageView;
    public static int NightModeImageView_alpha = R.styleable.NightModeImageView_alpha;
    public static int NightModeImageView_dayColor = R.styleable.NightModeImageView_dayColor;
    public static int NightModeImageView_dayResource = R.styleable.NightModeImageView_dayResource;
    public static int NightModeImageView_nightColor = R.styleable.NightModeImageView_nightColor;
    public static int NightModeImageView_nightFlag = R.styleable.NightModeImageView_nightFlag;
    public static int NightModeImageView_nightResource = R.styleable.NightModeImageView_nightResource;
    /**
     * Only the day and night background positions are given for the linear layout's array.
     */
    public static int[] NightModeLinearLayout = R.styleable.NightModeLinearLayout;
    public static int NightModeLinearLayout_dayBackground = R.styleable.NightModeLinearLayout_dayBackground;
    public static int NightModeLinearLayout_nightBackground = R.styleable.NightModeLinearLayout_nightBackground;
    /**
     * The relative layout's array also carries a consumeTouch position and a day and night
     * drawable, beside its backgrounds.
     */
    public static int[] NightModeRelativeLayout = R.styleable.NightModeRelativeLayout;
    public static int NightModeRelativeLayout_consumeTouch = R.styleable.NightModeRelativeLayout_consumeTouch;
    public static int NightModeRelativeLayout_dayBackground = R.styleable.NightModeRelativeLayout_dayBackground;
    public static int NightModeRelativeLayout_dayDrawable = R.styleable.NightModeRelativeLayout_dayDrawable;
    public static int NightModeRelativeLayout_nightBackground = R.styleable.NightModeRelativeLayout_nightBackground;
    public static int NightModeRelativeLayout_nightDrawable = R.styleable.NightModeRelativeLayout_nightDrawable;
    /**
     * The text view's six positions come in day and night pairs: a resource, a plain text colour
     * and a colour state list.
     */
    public static int[] NightModeTextView = R.styleable.NightModeTextView;
    public static int NightModeTextView_dayResource = R.styleable.NightModeTextView_dayResource;
    public static int NightModeTextView_dayTextColor = R.styleable.NightModeTextView_dayTextColor;
    public static int NightModeTextView_dayTextColorStateList = R.styleable.NightModeTextView_dayTextColorStateList;
    public static int NightModeTextView_nightResource = R.styleable.NightModeTextView_nightResource;
    public static int NightModeTextView_nightTextColor = R.styleable.NightModeTextView_nightTextColor;
    public static int NightModeTextView_nightTextColorStateList = R.styleable.NightModeTextView_nightTextColorStateList;
    /**
     * The attr* fields are positions in integralProgressBarAttrs, which is declared last. Their
     * names leave out the IntegralProgressBar prefix, so nothing in the name ties them to that
     * array. Pair them with that array only.
     */
    public static int attrBarSpacing = R.styleable.IntegralProgressBar_barSpacing;
    public static int attrBarTopOffset = R.styleable.IntegralProgressBar_barTopOffset;
    public static int attrIcon = R.styleable.IntegralProgressBar_icon;
    public static int attrImage = R.styleable.IntegralProgressBar_image;
    public static int attrImageHeight = R.styleable.IntegralProgressBar_imageHeight;
    public static int attrImageMode = R.styleable.IntegralProgressBar_imageMode;
    public static int attrImageType = R.styleable.IntegralProgressBar_imageType;
    public static int attrImageWidth = R.styleable.IntegralProgressBar_imageWidth;
    public static int attrMax = R.styleable.IntegralProgressBar_max;
    public static int attrMaxText = R.styleable.IntegralProgressBar_maxText;
    public static int attrMaxTextColor = R.styleable.IntegralProgressBar_maxTextColor;
    public static int attrMaxTextSize = R.styleable.IntegralProgressBar_maxTextSize;
    public static int attrProgress = R.styleable.IntegralProgressBar_progress;
    public static int attrReachedBarColor = R.styleable.IntegralProgressBar_reachedBarColor;
    public static int attrReachedBarHeight = R.styleable.IntegralProgressBar_reachedBarHeight;
    public static int attrText = R.styleable.IntegralProgressBar_text;
    public static int attrTextColor = R.styleable.IntegralProgressBar_textColor;
    public static int attrTextSize = R.styleable.IntegralProgressBar_textSize;
    public static int attrUnreachedBarColor = R.styleable.IntegralProgressBar_unreachedBarColor;
    public static int attrUnreachedBarHeight = R.styleable.IntegralProgressBar_unreachedBarHeight;
    /**
     * A progress bar reads its attributes with this array, then takes each value at its attr*
     * index.
     */
    public static int[] integralProgressBarAttrs = R.styleable.IntegralProgressBar;
}
