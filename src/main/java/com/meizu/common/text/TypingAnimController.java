/*
 * Reveals text one character at a time and animates each newly shown character through a fade-in,
 * a blur, a highlight color and a return to a base color. typeText appends to fullText and starts
 * a Handler tick (typeRunnable) that advances currentIndex every interval ms. In plain mode each
 * tick appends one character to spanned. In markdown mode each tick renders the typed slice with
 * Markwon and swaps in the result. animateChar runs five ValueAnimators per character index. Their
 * update listeners write the newest span for that index into three concurrent maps. runFrame,
 * driven by FrameScheduler, copies those maps onto the builder and hands it to OnSpannedListener.
 * When every animation has ended, one final flush runs and the frame callback is removed. Once
 * typing passes the end of the text, LogCallback.onResult follows after 520 ms.
 */
package com.meizu.common.text;

import app.callback.LogCallback;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.MaskFilterSpan;
import android.util.Log;
import android.view.animation.LinearInterpolator;

import io.noties.markwon.Markwon;

import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Acts as a FrameScheduler frame action only while character animations run: animateChar registers
 * it, and the last AnimatorSet to end unregisters it.
 */
public class TypingAnimController implements FrameScheduler.FrameAction {

    private static final String TAG = "TyperAnimController";
    /**
     * Color each character settles on in the last animation stage, just before its foreground span
     * is dropped.
     */
    private final int baseColor;
    /**
     * Used as the starting radius of each character's BlurMaskFilter, which animates from this
     * value down to zero; it is not used as an alpha.
     */
    private float baseAlpha;
    /**
     * Its RGB channels tint the fade-in, and the highlight stage starts from this color.
     */
    private int fromColor;
    private int toColor;
    private final ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    /**
     * Milliseconds between typing ticks; runFrame also compares frame time differences against it
     * before flushing.
     */
    private int interval = 10;
    /**
     * Holds the running AnimatorSet for each character index; an empty map means no character is
     * animating.
     */
    private final ConcurrentMap<Integer, AnimatorSet> animators = new ConcurrentHashMap<>();
    private final Handler handler;
    private String fullText = "";
    private int startIndex;
    /**
     * The tick that runs at value n reveals fullText character n-1, so the tick at startIndex
     * itself reveals nothing.
     */
    private int currentIndex = 0;
    private final OnSpannedListener spannedListener;
    /**
     * Last index of the Markwon output recorded in the markdown ignore branch; animateChar skips
     * that index once in markdown mode.
     */
    private int lastMarkdownLength = 0;
    /**
     * Text delivered to OnSpannedListener; plain mode appends to it, and markdown mode replaces it
     * with each new Markwon rendering.
     */
    private SpannableStringBuilder spanned = new SpannableStringBuilder();
    private boolean started;
    private String prefix;
    private boolean markdownEnabled;
    private Markwon markwon;
    /**
     * True between an opening and a closing "**" in the typed text.
     */
    private boolean boldActive = false;
    /**
     * Each map holds index → newest span written by an animator update; flushSpans copies these
     * onto the builder.
     */
    private final ConcurrentMap<Integer, ForegroundColorSpan> foregroundSpans = new ConcurrentHashMap<>();
    private final ConcurrentMap<Integer, MaskFilterSpan> maskSpans = new ConcurrentHashMap<>();
    private final ConcurrentMap<Integer, LetterSpacingSpan> blurSpans = new ConcurrentHashMap<>();
    /**
     * Channels of fromColor, cached so setForegroundAlpha can rebuild the color with any alpha.
     */
    private int red;
    private int green;
    private int blue;
    private long lastFrameTime;
    /**
     * Set when a color stage ends and removes its span, so one more flush runs even if every map
     * is empty by then.
     */
    private boolean pendingFlush = Boolean.FALSE;
    /**
     * Single characters that, once typed in markdown mode, advance typing without replacing the
     * shown text.
     */
    private static final String[] IGNORE_CHARS = new String[]{"*", "#", "-", " "};
    private LogCallback listener;

    public TypingAnimController(int baseColor, int fromColor, int toColor, float baseAlpha, OnSpannedListener listener) {
        this.fromColor = fromColor;
        this.toColor = toColor;
        this.baseColor = baseColor;
        this.spannedListener = listener;
        this.baseAlpha = baseAlpha;
        // The no-argument Handler binds to the constructing thread's Looper, so ticks and the
        // finish callback run on that thread.
        handler = new Handler();
        initColorChannels();
    }

    private boolean isIgnored(String str) {
        // Only exact matches count, so a string longer than one character never matches.
        return Arrays.stream(IGNORE_CHARS).anyMatch(s -> s.equals(str));
    }

    private int evaluateColor(float fraction, int start, int end) {
        Object result = argbEvaluator.evaluate(fraction, start, end);
        // Falls back to the end color if the evaluator returns something other than an Integer.
        return result instanceof Integer ? (int) result : end;
    }

    private void handleMarkdown(Runnable typeRunnable) {
        // Example: "**ab" with startIndex 0 and currentIndex 3 gives currText "**a".
        String currText = fullText.substring(startIndex, currentIndex);
        String ignoreChars = "";
        String markdownChars = "";
        if (fullText.length() > 1 && currentIndex >= 1) {
            ignoreChars = fullText.substring(currentIndex - 1, currentIndex);
        }
        if (fullText.length() > 2 && currentIndex >= 2) {
            markdownChars = fullText.substring(currentIndex - 2, currentIndex);
        }
        // Toggles each time the last two typed characters are "**". For "**ab**" it turns true at
        // currentIndex 2 and false at 6.
        if ("**".equals(markdownChars)) {
            boldActive = !boldActive;
        }
        // The rendering here only updates animation bookkeeping. The shown builder is kept, and
        // the next tick is posted with no delay, so syntax characters and spaces take no typing
        // time.
        if (isIgnored(ignoreChars)) {
            Spanned spanned = markwon.toMarkdown(currText);
            Log.i(TAG, "handleMarkwon ignoreChars = " + ignoreChars + ",currText.len = " + currText.length() + " ,spanned.len = " + spanned.length());
            // Compares the new last index with the previous one. With 4 before and 6 now, both 5
            // and 6 are animated.
            if (spanned.length() - 1 - lastMarkdownLength > 1) {
                animateChar(spanned.length() - 2);
            }
            if (spanned.length() > 0) {
                animateChar(spanned.length() - 1);
            }
            lastMarkdownLength = spanned.length() - 1;
            handler.post(typeRunnable);
        } else {
            boolean jumpEnabled = false;
            // When the character just typed is a newline, the listener decides whether typing
            // stops here.
            if ("\n".equals(ignoreChars) && listener != null) {
                jumpEnabled = listener.matches(fullText, currentIndex);
                if (jumpEnabled) {
                    // No next tick is posted, so typing halts at this point while started stays
                    // true.
                    return;
                }
            }
            if (boldActive) {
                // Closes an open bold run so Markwon renders it as bold before the closing marker
                // arrives: "**ab" becomes "**ab**".
                currText = currText + "**";
            }
            Spanned spanned = markwon.toMarkdown(currText);
            Log.i(TAG, "handleMarkwon currText.len = " + currText.length() + " ,spanned.len = " + spanned.length());
            // replaceSpanned adopts the rendering and animates its last character.
            replaceSpanned(spanned);
            handler.postDelayed(typeRunnable, interval);
        }
    }

    private final Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onResult(fullText);
            }
        }
    };

    private final Runnable typeRunnable = new Runnable() {
        @Override
        public void run() {
            // For "ab" (length 2), ticks at 1 and 2 reveal 'a' and 'b', and the tick at 3 takes
            // this branch.
            if (currentIndex > fullText.length()) {
                started = false;
                if (listener != null && fullText.length() != 0) {
                    Log.i(TAG, "type finished now, mCurrIndex:" + currentIndex + ",mTextLength:" + fullText.length());
                    // 520 ms equals one character's full animation (390 ms delay + 130 ms color
                    // stage), so onResult comes after the last character settles.
                    handler.postDelayed(finishRunnable, 520);
                }
                return;
            }
            if (markdownEnabled) {
                // handleMarkdown posts the next tick itself, or withholds it.
                handleMarkdown(this);
            } else {
                // Plain mode reads straight from fullText, so characters before startIndex are
                // never appended.
                if (currentIndex > 0) {
                    String currChar = fullText.substring(currentIndex - 1, currentIndex);
                    appendText(currChar);
                    animateChar(currentIndex - 1);
                }
                handler.postDelayed(this, interval);
            }
            // Runs after the next tick is posted but before it runs, because both run on the
            // handler's thread.
            currentIndex++;
        }
    };

    private void startTyping() {
        started = true;
        // Text that arrives within the 520 ms wait cancels the pending onResult, so it fires only
        // after the new text finishes.
        handler.removeCallbacks(finishRunnable);
        handler.postDelayed(typeRunnable, interval);
    }

    private void flushPending() {
        // Flushes on every qualifying frame while any map holds spans, and once more after
        // removals empty them.
        if (hasSpans()) {
            flushSpans();
        } else if (pendingFlush) {
            flushSpans();
            pendingFlush = false;
        }
    }
    private void flushSpans() {
        // Strips every span of the three kinds and then reapplies the maps, so each index carries
        // only its newest span of each kind.
        if (spanned != null && spanned.length() > 0) {
            ForegroundColorSpan[] spans = spanned.getSpans(0, spanned.length() + 1, ForegroundColorSpan.class);
            MaskFilterSpan[] maskFilterSpans = spanned.getSpans(0, spanned.length() + 1, MaskFilterSpan.class);
            LetterSpacingSpan[] letterSpacingSpans = spanned.getSpans(0, spanned.length() + 1, LetterSpacingSpan.class);
            for (ForegroundColorSpan span : spans) {
                spanned.removeSpan(span);
            }
            for (MaskFilterSpan filterSpan : maskFilterSpans) {
                spanned.removeSpan(filterSpan);
            }
            for (LetterSpacingSpan spacingSpan : letterSpacingSpans) {
                spanned.removeSpan(spacingSpan);
            }
            // Iterate through the foregroundSpans map and add them back as spans.
            foregroundSpans.keySet().forEach(this::applyForeground);
            // Iterate through the maskSpans map and add them back as spans.
            maskSpans.keySet().forEach(this::applyMask);
            blurSpans.keySet().forEach(this::applyBlur);
            if (spannedListener != null) {
                // With a prefix, a new builder is built on each delivery, and in markdown mode the
                // prefix goes through Markwon. Without a prefix, the live builder itself is
                // delivered and keeps changing afterwards.
                if (!TextUtils.isEmpty(prefix)) {
                    SpannableStringBuilder sb = new SpannableStringBuilder();
                    if (markdownEnabled) {
                        sb.append(markwon.toMarkdown(prefix));
                    } else {
                        sb.append(prefix);
                    }
                    sb.append(spanned);
                    spannedListener.onTextReady(sb);
                } else {
                    spannedListener.onTextReady(spanned);
                }
            }
            // LogCallback.reset is called after every delivery.
            if (listener != null) {
                listener.reset();
            }
        }
    }

    private boolean hasSpans() {
        return foregroundSpans.size() > 0 || maskSpans.size() > 0 || blurSpans.size() > 0;
    }

    private void applyForeground(Integer k) {
        ForegroundColorSpan span = foregroundSpans.get(k);
        // Maps can hold indices past the current builder length; those are skipped until the text
        // is long enough.
        if (span != null && spanned.length() > k) {
            spanned.setSpan(span, k, k + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private void applyMask(Integer k) {
        if (spanned.length() > k) {
            MaskFilterSpan span = maskSpans.get(k);
            if (span != null) {
                spanned.setSpan(span, k, k + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    private void applyBlur(Integer k) {
        if (spanned.length() > k) {
            LetterSpacingSpan span = blurSpans.get(k);
            if (span != null) {
                // Inclusive flags let this span also cover text inserted at its edges.
                spanned.setSpan(span, k, k + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
    }

    private void onForegroundAlpha(int index, ValueAnimator valueAnimator) {
        Object animatedValue = valueAnimator.getAnimatedValue();
        if (animatedValue instanceof Float) {
            // Maps the 0–1 fraction to an alpha byte, e.g. 0.5 × 255 = 127.5 → 127.
            setForegroundAlpha(index, (int) ((float) animatedValue * 255));
        }
    }

    private void onMaskUpdate(int index, ValueAnimator valueAnimator) {
        Object animatedValue = valueAnimator.getAnimatedValue();
        if (animatedValue instanceof Float) {
            setMaskBlur(index, ((Float) animatedValue));
        }
    }

    private void onColorFraction(int index, ValueAnimator valueAnimator) {
        // Last stage: blends from the highlight color back to baseColor.
        int color = evaluateColor(valueAnimator.getAnimatedFraction(), toColor, baseColor);
        setForegroundColor(index, color);
    }

    private void onBlurUpdate(int index, ValueAnimator valueAnimator) {
        Object animatedValue = valueAnimator.getAnimatedValue();
        if (animatedValue instanceof Float) {
            setBlurSpan(index, ((Float) animatedValue));
        }
    }

    private void onHighlightUpdate(int index, ValueAnimator valueAnimator) {
        // Blends from fromColor to the highlight color.
        int color = evaluateColor(valueAnimator.getAnimatedFraction(), fromColor, toColor);
        setForegroundColor(index, color);
    }

    private ValueAnimator createAlphaAnimator(int index) {
        ValueAnimator colorAlphaAnimator = new ValueAnimator();
        colorAlphaAnimator.setDuration(260);
        colorAlphaAnimator.setFloatValues(0f, 1f);
        colorAlphaAnimator.addUpdateListener(valueAnimator -> onForegroundAlpha(index, valueAnimator));
        return colorAlphaAnimator;
    }

    private ValueAnimator createMaskAnimator(int index) {
        ValueAnimator maskAnimator = new ValueAnimator();
        maskAnimator.setDuration(150);
        // The radius shrinks from baseAlpha to zero over 150 ms, and the end listener drops the
        // mask span.
        maskAnimator.setFloatValues(baseAlpha, 0f);
        maskAnimator.addUpdateListener((valueAnimator -> onMaskUpdate(index, valueAnimator)));
        maskAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                removeMaskSpan(index);
            }
        });
        return maskAnimator;
    }

    private ValueAnimator createColorAnimator(int index) {
        ValueAnimator colorAnimator = new ValueAnimator();
        colorAnimator.setDuration(130);
        colorAnimator.setFloatValues(0f, 1f);
        colorAnimator.addUpdateListener((valueAnimator -> onColorFraction(index, valueAnimator)));
        colorAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Dropping the span leaves the character in the builder's own color;
                // removeForegroundSpan also sets pendingFlush so this change is shown.
                removeForegroundSpan(index);
            }
        });
        return colorAnimator;
    }

    private ValueAnimator createBlurAnimator(int index) {
        ValueAnimator blurAnimator = new ValueAnimator();
        blurAnimator.setDuration(250);
        // The value passed to LetterSpacingSpan falls from 0.06 to 0 over 250 ms.
        blurAnimator.setFloatValues(0.06f, 0f);
        blurAnimator.addUpdateListener(valueAnimator -> onBlurUpdate(index, valueAnimator));
        blurAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                removeBlurSpan(index);
            }
        });
        blurAnimator.setInterpolator(new LinearInterpolator());
        return blurAnimator;
    }

    private ValueAnimator createHighlightAnimator(int index) {
        ValueAnimator highlightAnimator = new ValueAnimator();
        highlightAnimator.setDuration(130);
        highlightAnimator.setFloatValues(0f, 1f);
        highlightAnimator.addUpdateListener(valueAnimator -> onHighlightUpdate(index, valueAnimator));
        return highlightAnimator;
    }

    private void setForegroundAlpha(int k, int alpha) {
        int color = Color.argb(alpha, red, green, blue);
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        foregroundSpans.put(k, span);
    }

    private void removeMaskSpan(int k) {
        maskSpans.remove(k);
    }

    private void setMaskBlur(int k, float radius) {
        // A filter is made only for positive radii. The final zero leaves the previous mask span
        // in place until the animation's end removes it.
        if (radius > 0f) {
            BlurMaskFilter blurMaskFilter = new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL);
            MaskFilterSpan maskFilterSpan = new MaskFilterSpan(blurMaskFilter);
            maskSpans.put(k, maskFilterSpan);
        }
    }

    private void removeForegroundSpan(int k) {
        foregroundSpans.remove(k);
        pendingFlush = true;
    }

    private void setForegroundColor(int k, int color) {
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        foregroundSpans.put(k, span);
    }

    private void setBlurSpan(int k, float span) {
        LetterSpacingSpan blurSpan = new LetterSpacingSpan(span);
        blurSpans.put(k, blurSpan);
    }

    private void removeBlurSpan(int k) {
        blurSpans.remove(k);
    }

    private void initColorChannels() {
        red = Color.red(fromColor);
        green = Color.green(fromColor);
        blue = Color.blue(fromColor);
    }

    private void appendText(String str) {
        spanned.append(str);
    }

    public String getFullText() {
        // Stores the normalized prefix, so a null prefix becomes "" from here on.
        prefix = prefix == null ? "" : prefix;
        return prefix + fullText;
    }

    public void animateChar(int k) {
        // Avoids animating the index that handleMarkdown already animated in its ignore branch.
        if (markdownEnabled && lastMarkdownLength == k && lastMarkdownLength != 0) {
            return;
        }
        ValueAnimator highlightAnimator = createHighlightAnimator(k);
        ValueAnimator colorAnimator = createColorAnimator(k);
        ValueAnimator maskAnimator = createMaskAnimator(k);
        ValueAnimator blurAnimator = createBlurAnimator(k);
        ValueAnimator alphaAnimator = createAlphaAnimator(k);
        // Makes the character fully transparent before the first animation frame.
        setForegroundColor(k, Color.argb(0, red, green, blue));
        // Timeline: alpha 0–260 ms, mask blur 0–150, spacing 10–260, highlight 260–390, color back
        // 390–520.
        highlightAnimator.setStartDelay(260);
        colorAnimator.setStartDelay(390);
        blurAnimator.setStartDelay(10);
        AnimatorSet animatorSet = new AnimatorSet();
        // The set's interpolator is applied to every child animator.
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(highlightAnimator, colorAnimator, maskAnimator, blurAnimator, alphaAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animators.remove(k, animation);
                if (animators.isEmpty()) {
                    flushSpans();
                    FrameScheduler.getInstance().removeCallback(TypingAnimController.this);
                }
            }
        });
        animatorSet.start();
        // A second animation for the same index replaces the map entry; the earlier one still
        // runs but removes the entry only while it is still its own.
        animators.put(k, animatorSet);
        // Posting with zero delay starts flushing on the next frame.
        FrameScheduler.getInstance().postCallback(this, 0L);
    }

    @Override
    public boolean runFrame(long frameTimeNanos) {
        // Flushes only once frameTimeNanos has advanced by at least interval since the last flush.
        if (frameTimeNanos - lastFrameTime >= interval) {
            flushPending();
            lastFrameTime = frameTimeNanos;
        }
        return false;
    }

    /**
     * Replaces fromColor, not baseColor, and refreshes the cached channels.
     */
    public void setBaseColor(int fromColor) {
        this.fromColor = fromColor;
        initColorChannels();
    }

    public void setMarkwon(Markwon markwon) {
        this.markwon = markwon;
    }

    public void setMarkdownEnabled(boolean enabled) {
        markdownEnabled = enabled;
    }

    public void setListener(LogCallback listener) {
        this.listener = listener;
    }

    public void replaceSpanned(Spanned spanned) {
        // A Spanned that is not a builder is not adopted, but its last index is still animated on
        // the current builder.
        if (spanned instanceof SpannableStringBuilder) {
            this.spanned = (SpannableStringBuilder) spanned;
        }
        if (spanned == null || spanned.length() == 0) {
            return;
        }
        animateChar(spanned.length() - 1);
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void resetText(String prefix) {
        // Clears only the prefix and fullText; currentIndex, startIndex and the shown builder keep
        // their values.
        this.prefix = prefix;
        fullText = "";
    }

    public void setStartIndex(int startTextIndex) {
        // Both indices move together, so typing resumes at startTextIndex and the markdown slice
        // starts there.
        startIndex = startTextIndex;
        currentIndex = startTextIndex;
    }
    public void setHighlightColor(int highlightColor) {
        toColor = highlightColor;
    }
    public void typeText(String text) {
        // A null text is ignored.
        if (text != null) {
            fullText += text;
            // From API 29 typing restarts whenever no tick is queued, so text added after a finish
            // keeps going; earlier versions restart through the started flag, cleared on finish.
            if (Build.VERSION.SDK_INT >= 29) {
                if (!handler.hasCallbacks(typeRunnable)) {
                    startTyping();
                }
            } else if (!started) {
                startTyping();
            }
        }
    }
    /**
     * Receives the styled text after each flush, with the prefix in front when one is set.
     */
    public interface OnSpannedListener {
        void onTextReady(Spanned text);
    }
}
