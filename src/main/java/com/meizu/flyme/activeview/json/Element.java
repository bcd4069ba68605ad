/*
 * Getters turn the raw strings of the description into numbers through Values and fill in
 * defaults: scale 1, rotation 0, opacity 255, radius 0 and a centred pivot. Elements nest through
 * the elements list. That list, events and most attribute objects come back null when absent,
 * while getAnimations gives an empty list instead.
 */
package com.meizu.flyme.activeview.json;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One element of a page: its type ("image", "text", "group", ...), its place (rect: x, y,
 * width, height in design pixels), its starting transform, its resources, animations, events
 * and effects.
 */
public class Element {
    private String id;
    private String type;
    private String url;
    private String jsonPath;
    private String[] rect;
    /**
     * Plain factors, not lengths, so they are not converted through Values.
     */
    private float[] scale2d;
    private float[] rotate3d;
    private String[] rotateCenter;
    /**
     * Boxed, so an absent opacity can be told apart and mapped to 255.
     */
    private Integer opacity;
    private String radius;
    private String backgroundColor;
    private List<Element> elements;
    private List<Animation> animations;
    private List<Event> events;
    private TextAttrs textAttrs;
    private VideoAttr videoAttr;
    private SeekBarAttrs seekBarAttrs;
    private StatesButtonAttrs statesButtonAttrs;
    private Particle2DAttr particle2DAttr;
    private Map<String, String> dataBinding;
    private Parallax parallax;
    private LayerAni layerAni;
    private Orientation orientation;
    private ApertureData aperture;
    private WaveData wave;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getJsonPath() {
        return jsonPath;
    }

    /** x, y, width, height; absent values are 0. */
    public float[] getRectRegion(Context context) {
        // A short or missing rect is padded with zeros, and values that cannot be parsed also
        // become 0.
        return Values.dimensOrZero(context, rect, 4);
    }

    public float[] getScale2d() {
        // Each missing axis defaults to 1: scale2d {2} gives {2, 1}.
        return new float[]{value(scale2d, 0, 1f), value(scale2d, 1, 1f)};
    }

    public float[] getRotate3d() {
        // Missing axes are 0: rotate3d {30} gives {30, 0, 0}.
        return new float[]{value(rotate3d, 0, 0f), value(rotate3d, 1, 0f), value(rotate3d, 2, 0f)};
    }

    /** The pivot; the middle of the element when none is given. */
    public float[] getRotateCenterValue(Context context) {
        if (rotateCenter == null) {
            float[] region = getRectRegion(context);
            // Relative to the element itself: a rect of {10, 20, 100, 50} gives {50, 25}.
            return new float[]{region[2] / 2, region[3] / 2};
        }
        // A pivot with only one value gets 0 for the second.
        return Values.dimensOrZero(context, rotateCenter, 2);
    }

    /** 0 to 255; 255 when none is given. */
    public int getOpacity() {
        return opacity == null ? 255 : opacity;
    }

    public float getRadiusValue(Context context) {
        // A radius that is missing or cannot be parsed gives 0.
        return Values.dimen(context, radius, 0f);
    }

    public Integer getBackgroundColorValue() {
        // Null when the colour is absent or cannot be parsed.
        return Values.color(backgroundColor);
    }

    public List<Element> getElements() {
        // May be null, unlike getAnimations.
        return elements;
    }

    public List<Animation> getAnimations() {
        // A new empty list when none are given, so callers may iterate without a null check;
        // adding to it does not change the element.
        return animations == null ? new ArrayList<Animation>() : animations;
    }

    public List<Event> getEvents() {
        return events;
    }

    public TextAttrs getTextAttrs() {
        return textAttrs;
    }

    public VideoAttr getVideoAttr() {
        return videoAttr;
    }

    public SeekBarAttrs getSeekBarAttrs() {
        return seekBarAttrs;
    }

    public StatesButtonAttrs getStatesButtonAttrs() {
        return statesButtonAttrs;
    }

    public Particle2DAttr getParticle2DAttr() {
        return particle2DAttr;
    }

    /** View property ("text", "alpha", "visibility", "rotation") to the expression it shows. */
    public Map<String, String> getDataBinding() {
        return dataBinding;
    }

    public Parallax getParallax() {
        return parallax;
    }

    public LayerAni getLayerAni() {
        return layerAni;
    }

    public Orientation getOrientation() {
        return orientation;
    }

    public ApertureData getAperture() {
        return aperture;
    }

    public WaveData getWave() {
        return wave;
    }

    private static float value(float[] values, int index, float fallback) {
        // Gives the fallback for a null array or an index past its end.
        return values != null && index < values.length ? values[index] : fallback;
    }
}
