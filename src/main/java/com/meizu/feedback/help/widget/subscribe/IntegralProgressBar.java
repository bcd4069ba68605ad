/*
 * A custom Android view that draws a horizontal progress bar split into a reached part and an
 * unreached part, with a label that follows the progress point, a max label at the right end, a
 * level label and an optional image marker. The constructor reads styled attributes into colours,
 * sizes, labels, max and progress, then builds the paints from those values. On each draw, onDraw
 * loads the bitmap and the label background, then runs one of three layout methods: label over
 * bar, label over image over bar, or image over bar. That layout method fills the shared
 * rectangles, coordinates and draw flags, which onDraw then paints from. The geometry depends on
 * getWidth(), so it is recomputed only at draw time, and the setters mostly store a value and
 * request a redraw.
 */
package com.meizu.feedback.help.widget.subscribe;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

import app.resources2.ColorRes;
import app.resources2.DimenResourceIds;
import app.resources2.DrawableRes;
import app.resources2.ResourceIds;

import com.meizu.feedback.utils.FeedbackCommonUtils;

import compat.DrawableUtils;

public class IntegralProgressBar extends View {

    /**
     * Shared fallback colour for both the current label and the max label when their attributes
     * are absent.
     */
    private final int defaultTextColor = Color.rgb(66, 145, 241);

    // 已达到颜色
    private final int defaultReachedColor = Color.rgb(66, 145, 241);

    // 未达到颜色
    private final int defaultUnreachedColor = Color.rgb(204, 204, 204);

    // 默认资源
    private final int defaultImageResId = DimenResourceIds.defaultImage;

    private final int defaultIconResId = DrawableRes.textBackground;

    /**
     * Fallback image width in raw pixels, not dp, since it does not go through dpToPx; the height
     * below is the same.
     */
    private final float defaultWidth = 30.0f;

    private final float defaultHeight = 30.0f;

    /**
     * Initial max before setMax runs; it stays 0 if the max attribute is not positive, because
     * setMax ignores such values.
     */
    private final int defaultValue = 0;

    private final String emptyText = "";

    /**
     * Display density read once in the constructor and used to turn the fixed dp offsets below
     * into whole pixels.
     */
    private final float density;

    /**
     * Fixed x position, in pixels, of the level label; it is negative, so the label starts left of
     * the view's origin.
     */
    private final int levelTextOffsetX;

    /**
     * Horizontal shift added to maxTextX when the max label is drawn.
     */
    private final int maxTextOffsetX;

    private final int textOffsetY;

    /**
     * paint
     */
    private Paint reachedBarPaint;
    private Paint unreachedBarPaint;
    private Paint currentTextPaint;
    private Paint maxTextPaint;
    private Paint circlePaint;

    // 当前文字宽度
    private float currentTextWidth;

    /**
     * Decoded again from imageResId on every draw.
     */
    private Bitmap defaultBitmap;
    /**
     * Bitmap supplied through setImage; while it is null the decoded default is used instead.
     */
    private Bitmap imageBitmap;

    // 最大文字宽度
    private float maxTextWidth;

    /**
     * Bitmap that layout and drawing actually use; onDraw picks it before running a layout, and
     * the circle layouts read its size to build the shader.
     */
    private Bitmap sourceBitmap;

    // 当前文字X轴坐标
    private float currentTextX;

    // 当前文字Y轴坐标
    private float currentTextY;

    // 最大文字X轴坐标
    private float maxTextX;

    // 最大文字Y轴坐标
    private float maxTextY;

    // 圆心X坐标
    private float circleCenterX;

    // 圆心Y坐标
    private float circleCenterY;

    // 半径
    private float circleRadius;

    // 圆形shader
    private BitmapShader circleShader;

    /**
     * Background drawn behind the current label; it is reloaded from iconResId on every draw and
     * sized around the label.
     */
    private Drawable iconDrawable;
    /**
     * Label drawn at levelTextOffsetX with no default, so setCurrentLevelValueText has to be
     * called before the first draw; onDraw hands it straight to Canvas.drawText.
     */
    private String levelText;
    /**
     * rect
     */
    private RectF unreachedBarRect;
    /**
     * The rectangles are allocated once and rewritten by the layout methods on each draw, so
     * drawing allocates no new ones.
     */
    private RectF reachedBarRect;
    private RectF imageRect;
    private Rect iconBounds;

    /**
     * drawer
     */
    private boolean drawUnreachedBar;
    /**
     * Set by the layouts: the reached bar is hidden at progress 0, and the unreached bar is hidden
     * once the progress point reaches the right inset.
     */
    private boolean drawReachedBar;

    /**
     * mode
     */
    private boolean imageMode;
    private boolean textMode;
    /**
     * flag
     */
    private boolean drawMaxText;
    private boolean drawImage;

    /**
     * value
     */
    private int progress;
    /**
     * Changed only through setMax, which accepts positive values, and setProgress, which accepts
     * 0..max.
     */
    private int max;

    // 已达到bar默认高度
    private final float defaultBarHeight = dpToPx(1.0f);

    // 未达到bar默认高度
    private final float defaultUnreachedBarHeight = dpToPx(1.0f);
    // bar top and image offset
    private final float defaultBarOffset = dpToPx(0.0f);

    // 内边距
    private final float defaultPadding = dpToPx(0.0f);

    // 文字默认大小
    private final float defaultTextSize = dpToPx(10.0f);

    private Context context;

    private int reachedBarColor;

    private int unreachedBarColor;
    /**
     * float
     */
    private float reachedBarHeight;

    private float unreachedBarHeight;

    // bar top and image offset
    private float barSpacing;
    /**
     * image
     */
    private int imageResId;
    /**
     * Image size in pixels; the circle layouts overwrite both values with the smaller one so the
     * marker stays square.
     */
    private float imageWidth;
    private float imageHeight;
    /**
     * The imageType value that selects the round, shader-filled marker; the type attribute
     * defaults to 0, which draws the bitmap into imageRect instead.
     */
    public static int imageTypeCircle = 1;
    private int imageType;
    private final int iconResId;
    /**
     * text
     */
    private int textColor;

    private float textSize;

    /**
     * Vertical gap between the label row and the content below it in the text and circle layouts.
     */
    private float barTopOffset;

    private String currentText;

    private int maxTextColor;

    private float maxTextSize;
    private String maxText;

    public IntegralProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IntegralProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.density = FeedbackCommonUtils.getDisplayDensity(getContext());
        // The dp offsets are truncated to whole pixels: at density 3, -27 dp gives -81, 42 dp
        // gives 126 and -7 dp gives -21.
        this.levelTextOffsetX = (int) (-27.0f * density);
        this.maxTextOffsetX = (int) (42.0f * density);
        this.textOffsetY = (int) (-7.0f * density);
        /**
         * rect
         */
        unreachedBarRect = new RectF(0f, 0f, 0f, 0f);
        reachedBarRect = new RectF(0f, 0f, 0f, 0f);
        imageRect = new RectF(0f, 0f, 0f, 0f);
        iconBounds = new Rect(0, 0, 0, 0);
        /**
         * drawer default
         */
        drawUnreachedBar = true;
        drawReachedBar = true;
        /**
         * mode default
         */
        imageMode = false;
        textMode = true;
        /**
         * flag default
         */
        drawMaxText = true;
        drawImage = false;

        // The progress and max set here are replaced by setProgress and setMax further down, and
        // setMax runs before setProgress.
        progress = 100;
        max = defaultValue;
        this.context = context;
        // 加载styleable属性
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, ResourceIds.integralProgressBarAttrs, defStyleAttr, 0);
        reachedBarColor = attributes.getColor(ResourceIds.attrReachedBarColor, defaultReachedColor);
        unreachedBarColor = attributes.getColor(ResourceIds.attrUnreachedBarColor, defaultUnreachedColor);
        reachedBarHeight = attributes.getDimension(ResourceIds.attrReachedBarHeight, defaultBarHeight);
        unreachedBarHeight = attributes.getDimension(ResourceIds.attrUnreachedBarHeight, defaultUnreachedBarHeight);
        barSpacing = attributes.getDimension(ResourceIds.attrBarSpacing, defaultBarOffset);
        imageResId = attributes.getResourceId(ResourceIds.attrImage, defaultImageResId);
        imageWidth = attributes.getDimension(ResourceIds.attrImageWidth, defaultWidth);
        imageHeight = attributes.getDimension(ResourceIds.attrImageHeight, defaultHeight);
        imageType = attributes.getInteger(ResourceIds.attrImageType, 0);
        iconResId = attributes.getResourceId(ResourceIds.attrIcon, defaultIconResId);
        textColor = attributes.getColor(ResourceIds.attrTextColor, defaultTextColor);
        textSize = attributes.getDimension(ResourceIds.attrTextSize, defaultTextSize);
        // Without the attribute, this offset falls back to the default text size of 10 dp rather
        // than to zero.
        barTopOffset = attributes.getDimension(ResourceIds.attrBarTopOffset, defaultTextSize);
        currentText = attributes.getString(ResourceIds.attrText);
        maxTextColor = attributes.getColor(ResourceIds.attrMaxTextColor, defaultTextColor);
        maxTextSize = attributes.getDimension(ResourceIds.attrMaxTextSize, defaultTextSize);
        maxText = attributes.getString(ResourceIds.attrMaxText);
        // A non-zero image mode attribute enables the image layout.
        if (attributes.getInt(ResourceIds.attrImageMode, 0) != 0) {
            imageMode = true;
        }
        setMax(attributes.getInt(ResourceIds.attrMax, 100));
        // setProgress checks against the max set just above, so an attribute progress outside
        // 0..max leaves progress at 100.
        setProgress(attributes.getInt(ResourceIds.attrProgress, 0));
        attributes.recycle();
        // The paints are built last because they take the colours and sizes read above.
        initPaints();
    }

    /**
     * Lays out the image-only variant: the image sits in the top row, centred on the progress
     * point, and both bars lie just below it at imageHeight + barSpacing.
     */
    private void layoutBar() {
        int startX = getPaddingLeft();
        int endX = getPaddingRight();
        // A circle marker is made square using the smaller side, and its radius is half that side.
        if (imageType == imageTypeCircle) {
            float size = Math.min(imageWidth, imageHeight);
            imageWidth = size;
            imageHeight = size;
            circleRadius = imageWidth / 2;
        }
        // Both insets grow to at least half the image width, so an image centred on either end of
        // the track stays inside the view.
        if (getPaddingLeft() < imageWidth / 2) {
            startX = (int) imageWidth / 2;
        }
        if (getPaddingRight() < imageWidth / 2) {
            endX = (int) imageWidth / 2;
        }
        float textBarX;
        float maxBarStartX;
        if (getProgress() == 0) {
            drawReachedBar = false;
            maxBarStartX = startX;
            textBarX = maxBarStartX - imageWidth / 2;
            currentTextX = maxBarStartX - currentTextWidth / 2;
        } else {
            drawReachedBar = true;
            reachedBarRect.left = startX;
            reachedBarRect.top = imageHeight + barSpacing;
            // The track between the insets is split into max equal steps: width 300, insets of 15
            // each, max 100 and progress 40 give 15 + 2.7 * 40 = 123.
            reachedBarRect.right = startX + ((getWidth() - startX - endX) / (getMax() * 1.0f)) * getProgress();
            reachedBarRect.bottom = imageHeight + barSpacing + reachedBarHeight;
            maxBarStartX = reachedBarRect.right;
            textBarX = maxBarStartX - imageWidth / 2;
        }
        float imageEndX = textBarX + imageWidth;
        // Once the image centre reaches the right inset, the image is pinned flush to the view's
        // right edge and the reached bar is cut at the inset.
        if (imageEndX - imageWidth / 2 >= getWidth() - endX) {
            textBarX = getWidth() - imageWidth;
            reachedBarRect.right = getWidth() - endX;
        }
        if (getProgress() == 0) {
            drawUnreachedBar = true;
            unreachedBarRect.left = startX;
        } else {
            // At or past the right inset there is no unreached part left to draw.
            if (maxBarStartX >= getWidth() - endX) {
                drawUnreachedBar = false;
            } else {
                drawUnreachedBar = true;
                unreachedBarRect.left = maxBarStartX;
                // In this layout the unreached bar ends at the right inset minus both paddings.
                unreachedBarRect.right = getWidth() - endX - getPaddingRight() - getPaddingLeft();
                unreachedBarRect.top = imageHeight + barSpacing;
                unreachedBarRect.bottom = imageHeight + barSpacing + reachedBarHeight;
            }
        }
        //控制点圆心
        circleCenterX = imageWidth / 2 + textBarX;
        circleCenterY = imageWidth / 2;
        // The shader is rebuilt from sourceBitmap on every layout, so onDraw must choose
        // sourceBitmap first; scaling by imageWidth over the shorter bitmap side makes that side
        // fill the diameter, so a 60 px side in a 30 px circle gives a scale of 0.5.
        if (imageType == imageTypeCircle) {
            circleShader = new BitmapShader(sourceBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            final int bitmapSize = Math.min(sourceBitmap.getWidth(), sourceBitmap.getHeight());
            float scale = 1.0f * (imageWidth * 1.0f / bitmapSize);
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale, sourceBitmap.getWidth() / 2, sourceBitmap.getHeight() / 2);
            circleShader.setLocalMatrix(matrix);
            //画笔设置shader
            circlePaint.setShader(circleShader);
        }
        imageRect.left = textBarX;
        imageRect.right = imageEndX;
        imageRect.top = 0;
        imageRect.bottom = imageHeight;
    }

    /**
     * Lays out the label-over-bar variant: the current label rides above the progress point, both
     * bars lie below the label height plus barTopOffset, and the max label sits at the right end.
     */
    private void layoutWithText() {
        // A missing label is set to its default, "0" for the current text and "100" for the max.
        if (currentText == null) {
            currentText = "0";
        }
        if (maxText == null) {
            maxText = "100";
        }
        // The label heights are descent minus ascent from each paint, so they follow the text
        // sizes set in initPaints.
        float currentTextHeight = currentTextPaint.descent() - currentTextPaint.ascent();
        float maxTextHeight = maxTextPaint.descent() - maxTextPaint.ascent();
        float resultCurrentW = currentTextPaint.measureText(currentText);
        maxTextWidth = maxTextPaint.measureText(maxText);
        currentTextWidth = resultCurrentW;

        int startX = getPaddingLeft();
        int endX = getPaddingRight();
        // The insets grow to half the current label width so the centred label cannot spill past
        // either end of the track.
        if (getPaddingLeft() < currentTextWidth / 2) {
            startX = (int) currentTextWidth / 2;
        }
        if (getPaddingRight() < currentTextWidth / 2) {
            endX = (int) currentTextWidth / 2;
        }
        float maxBarStartX;
        if (getProgress() == 0) {
            drawReachedBar = false;
            maxBarStartX = startX;
            currentTextX = maxBarStartX - currentTextWidth / 2;
        } else {
            drawReachedBar = true;
            reachedBarRect.left = startX;
            reachedBarRect.top = currentTextHeight + barTopOffset;
            // Example: width 300, no padding and a 20 px label give insets of 10; max 100 and
            // progress 40 give 10 + (280 / 100) * 40 = 122, and the label starts at 112 so it is
            // centred on that point.
            reachedBarRect.right = startX + ((getWidth() - startX - endX) / (getMax() * 1.0f)) * getProgress();
            reachedBarRect.bottom = currentTextHeight + reachedBarHeight + barTopOffset;
            maxBarStartX = reachedBarRect.right;
            currentTextX = maxBarStartX - currentTextWidth / 2;
        }
        Paint.FontMetricsInt fontMetrics = currentTextPaint.getFontMetricsInt();
        // Ascent is negative: with integer metrics of ascent -28 and descent 7 and a 35 px text
        // height, this is 35 + 7 - 17 = 25, a baseline inside the top label row.
        currentTextY = currentTextHeight + fontMetrics.descent - (fontMetrics.descent - fontMetrics.ascent) / 2;
        // Once the text centre passes the right inset, the text is pinned with its centre on the
        // inset.
        if (currentTextX + currentTextWidth / 2 >= getWidth() - endX) {
            currentTextX = getWidth() - endX - currentTextWidth / 2;
            reachedBarRect.right = getWidth() - endX;
        }
        if (maxBarStartX >= getWidth() - endX) {
            drawUnreachedBar = false;
        } else {
            drawUnreachedBar = true;
            unreachedBarRect.left = maxBarStartX;
            // The unreached bar ends at the right inset, where the reached bar's scale ends.
            unreachedBarRect.right = getWidth() - endX;
            unreachedBarRect.top = currentTextHeight + barTopOffset;
            unreachedBarRect.bottom = currentTextHeight + reachedBarHeight + barTopOffset;
        }
        // The max label is right-aligned to the bar end at the right inset; onDraw then shifts it
        // by maxTextOffsetX.
        maxTextX = getWidth() - endX - maxTextWidth;
        Paint.FontMetricsInt maxFontMetrics = maxTextPaint.getFontMetricsInt();
        maxTextY = maxTextHeight + maxFontMetrics.descent - (maxFontMetrics.descent - maxFontMetrics.ascent) / 2;
    }

    /**
     * Lays out the stacked variant: the current label on top, the image centred on the progress
     * point below it, then the bars; each vertical position adds the label height, barTopOffset,
     * the image height and barSpacing in that order.
     */
    private void layoutCircle() {
        if (currentText == null) {
            currentText = "0";
        }
        // This local max holds the label height, not the progress maximum; the maximum is still
        // read through getMax().
        float max = currentTextPaint.descent() - currentTextPaint.ascent();
        float resultCurrentW = currentTextPaint.measureText(currentText);
        currentTextWidth = resultCurrentW;
        int startX = getPaddingLeft();
        int endX = getPaddingRight();
        if (imageType == imageTypeCircle) {
            float size = Math.min(imageWidth, imageHeight);
            imageWidth = size;
            imageHeight = size;
            circleRadius = imageWidth / 2;
        }
        if (getPaddingLeft() < imageWidth / 2) {
            startX = (int) imageWidth / 2;
        }
        if (getPaddingRight() < imageWidth / 2) {
            endX = (int) imageWidth / 2;
        }
        float textBarX;
        float maxBarStartX;
        if (getProgress() == 0) {
            drawReachedBar = false;
            maxBarStartX = startX;
            textBarX = maxBarStartX - imageWidth / 2;
            currentTextX = maxBarStartX - currentTextWidth / 2;
        } else {
            drawReachedBar = true;
            reachedBarRect.left = startX;
            reachedBarRect.top = max + barSpacing + imageHeight + barTopOffset;
            reachedBarRect.right = startX + ((getWidth() - startX - endX) / (getMax() * 1.0f)) * getProgress();
            reachedBarRect.bottom = max + barSpacing + imageHeight + reachedBarHeight + barTopOffset;
            maxBarStartX = reachedBarRect.right;
            textBarX = maxBarStartX - imageWidth / 2;
            currentTextX = maxBarStartX - currentTextWidth / 2;
        }
        float imageStartX = textBarX + imageWidth;
        Paint.FontMetricsInt fontMetrics = currentTextPaint.getFontMetricsInt();
        currentTextY = max + fontMetrics.descent - (fontMetrics.descent - fontMetrics.ascent) / 2;
        // Once the image centre reaches the right inset, the image is pinned to the view's right
        // edge and the label stays centred over it.
        if (imageStartX - imageWidth / 2 >= getWidth() - endX) {
            textBarX = getWidth() - imageWidth;
            currentTextX = textBarX + imageWidth / 2 - currentTextWidth / 2;
            reachedBarRect.right = getWidth() - endX;
        }
        if (maxBarStartX >= getWidth() - endX) {
            drawUnreachedBar = false;
        } else {
            drawUnreachedBar = true;
            unreachedBarRect.left = maxBarStartX;
            unreachedBarRect.right = getWidth() - endX - getPaddingRight() - getPaddingLeft();
            unreachedBarRect.top = max + barSpacing + imageHeight + barTopOffset;
            unreachedBarRect.bottom = max + barSpacing + imageHeight + reachedBarHeight + barTopOffset;
        }
        //控制点圆心
        circleCenterX = imageWidth / 2 + textBarX;
        circleCenterY = barTopOffset + max + imageWidth / 2;
        if (imageType == imageTypeCircle) {
            circleShader = new BitmapShader(sourceBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            final int bitmapSize = Math.min(sourceBitmap.getWidth(), sourceBitmap.getHeight());
            float scale = 1.0f * (imageWidth * 1.0f / bitmapSize);
            Matrix matrix = new Matrix();
            // The bitmap is first moved so its centre lands on the circle centre, then scaled
            // about that centre, so its shorter side spans the diameter wherever the marker is.
            matrix.setTranslate(textBarX + imageWidth / 2 - sourceBitmap.getWidth() / 2, max + barTopOffset + imageWidth / 2 - sourceBitmap.getHeight() / 2);
            matrix.postScale(scale, scale, circleCenterX, circleCenterY);
            circleShader.setLocalMatrix(matrix);
            //画笔设置shader
            circlePaint.setShader(circleShader);
        } else {
            // An image that is not a circle is drawn into this rectangle, directly below the label
            // row.
            imageRect.left = textBarX;
            imageRect.right = imageStartX;
            imageRect.top = max + barTopOffset;
            imageRect.bottom = max + barTopOffset + imageHeight;
        }
    }


    /**
     * @param dpVal dpVal
     * @return float
     */
    private float dpToPx(float dpVal) {
        // The half pixel is added but the result stays a float, so 1 dp at density 2 gives 2.5 and
        // 0 dp gives 0.5, not 0.
        return dpVal * getResources().getDisplayMetrics().density + 0.5f;
    }

    /**
     * 初始化画笔
     */
    private void initPaints() {
        reachedBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        reachedBarPaint.setColor(reachedBarColor);

        unreachedBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        unreachedBarPaint.setColor(unreachedBarColor);

        // Both labels use bold sans serif; onDraw overwrites the current label's colour from a
        // colour resource on every draw.
        currentTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        currentTextPaint.setColor(textColor);
        currentTextPaint.setTextSize(textSize);
        currentTextPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));

        maxTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maxTextPaint.setColor(maxTextColor);
        maxTextPaint.setTextSize(maxTextSize);
        maxTextPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(Color.WHITE);
        circlePaint.setAntiAlias(true);
    }

    /**
     * 测量
     *
     * @param measureSpec measureSpec
     * @param isWidth     isWidth
     * @return int
     */
    private int measureDimension(int measureSpec, boolean isWidth) {
        int result;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        int padding = isWidth ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        // EXACTLY takes the spec size. Otherwise the suggested minimum plus the paddings is used,
        // and under AT_MOST a width takes the larger of that and the spec size while a height
        // takes the smaller. For example, a width of AT_MOST 400 with minimum 0 and paddings of 20
        // gives 400.
        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else {
            result = isWidth ? getSuggestedMinimumWidth() : getSuggestedMinimumHeight();
            result += padding;
            if (mode == MeasureSpec.AT_MOST) {
                if (isWidth) {
                    result = Math.max(result, size);
                } else {
                    result = Math.min(result, size);
                }
            }
        }
        return result;
    }

    /**
     * Decodes a raw resource stream as RGB_565, which has no alpha channel, and closes the stream
     * even if decoding throws; an error while closing is ignored, and BitmapFactory returns null
     * for data it cannot decode.
     */
    public Bitmap decodeRawBitmap(Context context, int rawId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        InputStream in = context.getResources().openRawResource(rawId);
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
        return bitmap;
    }

    public int getMax() {
        return max;
    }

    public int getProgress() {
        return progress;
    }

    public int getReachedBarColor() {
        return reachedBarColor;
    }

    public float getReachedBarHeight() {
        return reachedBarHeight;
    }

    @Override
    protected int getSuggestedMinimumHeight() {
        // The minimum height is the thicker of the two bars, truncated to whole pixels.
        return Math.max((int) reachedBarHeight, (int) unreachedBarHeight);
    }


    @Override
    protected int getSuggestedMinimumWidth() {
        // Uses the current width, which is 0 before the first layout.
        return getWidth();
    }

    public int getUnreachedBarColor() {
        return unreachedBarColor;
    }

    public float getUnreachedBarHeight() {
        return unreachedBarHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The bitmap and icon are reloaded on every frame; sourceBitmap has to be chosen before
        // the layout runs because the circle layouts build their shader from it.
        defaultBitmap = decodeRawBitmap(context, imageResId);
        iconDrawable = DrawableUtils.getDrawable(context, iconResId);
        sourceBitmap = (imageBitmap == null ? defaultBitmap : imageBitmap);
        // textMode takes priority over imageMode, and layoutBar runs only when neither flag is
        // set.
        if (textMode) {
            layoutWithText();
        } else if (imageMode) {
            layoutCircle();
        } else {
            layoutBar();
        }
        // The bars are drawn first so the labels, icon and image paint over them.
        if (drawReachedBar) {
            canvas.drawRect(reachedBarRect, reachedBarPaint);
        }
        if (drawUnreachedBar) {
            canvas.drawRect(unreachedBarRect, unreachedBarPaint);
        }
        canvas.drawText(levelText, levelTextOffsetX, maxTextY, maxTextPaint);

        // The label colour comes from a colour resource on every frame, replacing the text colour
        // attribute applied in initPaints.
        currentTextPaint.setColor(context.getResources().getColor(ColorRes.currentText));
        float width = currentTextPaint.measureText(currentText);
        // The icon spans the label width plus 6.67 dp on each side, and its intrinsic height is
        // shifted up by 3 dp.
        iconBounds.set((int) (currentTextX - FeedbackCommonUtils.dpToPx(context, 6.67f)), -FeedbackCommonUtils.dpToPx(context, 3f),
                (int) (currentTextX + width + FeedbackCommonUtils.dpToPx(context, 6.67f)), iconDrawable.getIntrinsicHeight() - FeedbackCommonUtils.dpToPx(context, 3f));
        iconDrawable.setBounds(iconBounds);
        iconDrawable.draw(canvas);

        // Drawn after the icon so the label appears on top of its background.
        canvas.drawText(currentText, currentTextX, currentTextY, currentTextPaint);
        if (drawMaxText) {
            canvas.drawText(maxText, (maxTextX) + maxTextOffsetX, maxTextY, maxTextPaint);
        }
        // The image is drawn last, above the bars and labels; a circle is filled by the shader
        // built during layout, and any other type stretches the bitmap into imageRect.
        if (drawImage) {
            if (imageType == imageTypeCircle) {
                canvas.drawCircle(circleCenterX, circleCenterY, circleRadius, circlePaint);
            } else {
                canvas.drawBitmap(sourceBitmap, null, imageRect, null);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureDimension(widthMeasureSpec, true), measureDimension(heightMeasureSpec, true));
    }

    /**
     * 设置当前水平数值
     * @param levelText
     */
    public void setCurrentLevelValueText(String levelText) {
        // Only stores the text and requests no redraw.
        this.levelText = levelText;
    }

    public void setImage(Bitmap bitmap) {
        // onDraw prefers this bitmap over the decoded default from the next draw on.
        imageBitmap = bitmap;
        invalidate();
    }

    public void setImageType(int imageType) {
        // No redraw is requested, so the new type appears at the next draw.
        this.imageType = imageType;
    }
    public void setMax(int max) {
        // Values of 0 or below are ignored, and lowering max below the current progress leaves
        // progress unchanged.
        if (max > 0) {
            this.max = max;
            invalidate();
        }
    }

    public void setMaxText(String maxText) {
        // A null value is replaced by "100" the next time the text layout runs.
        this.maxText = maxText;
        invalidate();
    }

    public void setOnProgressBarListener(IntegralProgressBar.OnProgressBarListener listener) {

    }

    public void setProgress(int progress) {
        // Out-of-range values are dropped without notice, so when raising both values setMax must
        // come first, or a progress above the old max is lost.
        if (progress <= getMax() && progress >= 0) {
            this.progress = progress;
            invalidate();
        }
    }

    public void setText(String text) {
        // A null text becomes "0" at the next text or circle layout.
        currentText = text;
        invalidate();
    }

    public static interface OnProgressBarListener {}

}
