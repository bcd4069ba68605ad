package com.meizu.flyme.activeview.json;

import android.content.Context;

/**
 * A 2D particle emitter: where it emits (position, random offset, region radius), how fast
 * (speed and random speed, pixels per second), how often (transmitNum particles every
 * transmitCycle ms), and what ("circle", "rect" or "image", with sizes and colours).
 */
public class Particle2DAttr {
    private String id;
    private String type;
    private String[] position;
    private String[] offset;
    private String[] speed;
    private String[] randomSpeed;
    private Integer transmitCycle;
    private Integer transmitNum;
    private String regionRadius;
    private String[] colors;
    private String bitmapPath;
    private String[] width;
    private String[] height;

    public String getId() {
        return id;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public Float[] getPositionValue(Context context) {
        return position == null ? null : Values.sized(Values.dimens(context, position), 2);
    }

    public Float[] getOffsetValue(Context context) {
        return offset == null ? null : Values.sized(Values.dimens(context, offset), 2);
    }

    public Float[] getSpeedValue(Context context) {
        return speed == null ? null : Values.sized(Values.dimens(context, speed), 2);
    }

    public Float[] getRandomSpeedValue(Context context) {
        return randomSpeed == null ? null : Values.sized(Values.dimens(context, randomSpeed), 2);
    }

    public Integer getTransmitCycle() {
        return transmitCycle;
    }

    public Integer getTransmitNum() {
        return transmitNum;
    }

    public Float getRegionRadiusValue(Context context) {
        return Values.dimen(context, regionRadius);
    }

    public int[] getColors() {
        if (colors == null) {
            return null;
        }
        int[] result = new int[colors.length];
        for (int i = 0; i < colors.length; i++) {
            Integer color = Values.color(colors[i]);
            result[i] = color == null ? 0xffffffff : color;
        }
        return result;
    }

    public String getBitmapPath() {
        return bitmapPath;
    }

    /** A new array on each call, so callers may scale it in place. */
    public float[] getWidthValues(Context context) {
        return width == null ? null : Values.dimensOrZero(context, width, width.length);
    }

    public float[] getHeightValues(Context context) {
        return height == null ? null : Values.dimensOrZero(context, height, height.length);
    }
}
