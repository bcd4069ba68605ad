/*
 * Builds an emitter from a Bundle once: the constructor copies every setting into final fields,
 * applies defaults and loads the bitmap. A caller then runs update and draw each frame, with
 * update before draw so the frame shows the new positions. update and clear share two pieces of
 * state, the particle list and the time since the last emission. update turns elapsed time into
 * whole emission cycles, adds newParticle results, moves every particle and drops those outside
 * the bounds. draw only reads the list.
 */
package com.meizu.flyme.activeview.graphicsanim.renderable;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * A 2D particle emitter set up from a Bundle: every transmitCycle ms it emits transmitNum
 * particles around (x, y) (within randomOutsetX/Y, or regionRadius), moving at speedX/Y plus up
 * to randomSpeedX/Y (pixels per second), drawn as "circle", "rect" or "image" (bitmapPath) in
 * the colours of colorList and the sizes of particleWidth/particleHeight. A particle goes when it
 * leaves the given bounds.
 */
public class ParticleSystem {
    public static final String CLASS_NAME = ParticleSystem.class.getName();

    /**
     * Position is the centre of the particle, velocity is in pixels per second, and width and
     * height are the full size of its box.
     */
    private static class Particle {
        float x;
        float y;
        float vx;
        float vy;
        float width;
        float height;
        int color;
    }

    private final Random mRandom = new Random();
    /**
     * One paint is shared by all particles; draw sets its colour again before each particle.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Particle> mParticles = new ArrayList<>();
    /**
     * Filled anew for each particle in draw, so drawing makes no new rectangle.
     */
    private final RectF mRect = new RectF();
    private final float mX;
    private final float mY;
    private final float mOutsetX;
    private final float mOutsetY;
    private final float mSpeedX;
    private final float mSpeedY;
    private final float mRandomSpeedX;
    private final float mRandomSpeedY;
    /**
     * When above 0, the emission point is picked in this circle and the outsets are ignored.
     */
    private final float mRegionRadius;
    private final int mCycle;
    private final int mNum;
    private final int[] mColors;
    private final float[] mWidths;
    private final float[] mHeights;
    private final String mType;
    /**
     * Stays null unless the type is "image" and a path is given, and also when decoding fails.
     */
    private Bitmap mBitmap;
    /**
     * Milliseconds gathered toward the next emission; after update it is always below mCycle.
     */
    private long mSinceEmit;

    public ParticleSystem(Bundle bundle) {
        mX = bundle.getFloat("x");
        mY = bundle.getFloat("y");
        mOutsetX = bundle.getFloat("randomOutsetX");
        mOutsetY = bundle.getFloat("randomOutsetY");
        mSpeedX = bundle.getFloat("speedX");
        mSpeedY = bundle.getFloat("speedY");
        mRandomSpeedX = bundle.getFloat("randomSpeedX");
        mRandomSpeedY = bundle.getFloat("randomSpeedY");
        mRegionRadius = bundle.getFloat("regionRadius");
        // Defaults to 1000 ms and is raised to at least 16. A cycle of 0 or less would keep the
        // emit loop in update running forever. A value of 5 becomes 16.
        mCycle = Math.max(16, bundle.getInt("transmitCycle", 1000));
        // A count of 0 or less makes the emit loop add nothing.
        mNum = bundle.getInt("transmitNum", 1);
        int[] colors = bundle.getIntArray("colorList");
        // Opaque white when no colours are given.
        mColors = colors == null || colors.length == 0 ? new int[]{0xffffffff} : colors;
        float[] widths = bundle.getFloatArray("particleWidth");
        float[] heights = bundle.getFloatArray("particleHeight");
        mWidths = widths == null || widths.length == 0 ? new float[]{8f} : widths;
        // With no heights, the widths array itself serves as the heights, so particles come out
        // square.
        mHeights = heights == null || heights.length == 0 ? mWidths : heights;
        // Any type other than "image" or "rect" ends in the oval branch of draw.
        mType = bundle.getString("particleType", "circle");
        String bitmapPath = bundle.getString("bitmapPath");
        if ("image".equals(mType) && bitmapPath != null) {
            mBitmap = BitmapFactory.decodeFile(bitmapPath);
        }
    }

    /** Moves every particle by elapsed ms, emits what is due, and drops what left bounds. */
    public void update(long elapsed, float boundsWidth, float boundsHeight) {
        mSinceEmit += elapsed;
        // Example: with a cycle of 100, 30 ms saved and 250 ms elapsed, the total is 280, which
        // gives two cycles, 2 × mNum new particles and 80 ms carried over. New particles are also
        // moved by the full elapsed time below.
        while (mSinceEmit >= mCycle) {
            mSinceEmit -= mCycle;
            for (int i = 0; i < mNum; i++) {
                mParticles.add(newParticle());
            }
        }
        // Speeds are per second, so milliseconds are turned into seconds.
        float seconds = elapsed / 1000f;
        Iterator<Particle> it = mParticles.iterator();
        while (it.hasNext()) {
            Particle p = it.next();
            p.x += p.vx * seconds;
            p.y += p.vy * seconds;
            // A particle is dropped only when its whole box is past an edge. With width 8, x = -3
            // stays (-3 + 4 ≥ 0) and x = -5 goes.
            if (p.x + p.width / 2 < 0 || p.y + p.height / 2 < 0
                    || p.x - p.width / 2 > boundsWidth || p.y - p.height / 2 > boundsHeight) {
                it.remove();
            }
        }
    }

    private Particle newParticle() {
        Particle p = new Particle();
        // The distance is uniform along the radius, so points lie thicker near the centre.
        if (mRegionRadius > 0) {
            double angle = mRandom.nextDouble() * Math.PI * 2;
            double distance = mRandom.nextDouble() * mRegionRadius;
            p.x = mX + (float) (Math.cos(angle) * distance);
            p.y = mY + (float) (Math.sin(angle) * distance);
        } else {
            p.x = mX + spread(mOutsetX);
            p.y = mY + spread(mOutsetY);
        }
        // Each axis gets speed plus a random value between -random speed and +random speed.
        p.vx = mSpeedX + spread(mRandomSpeedX);
        p.vy = mSpeedY + spread(mRandomSpeedY);
        // One index picks both the width and the height, so sizes stay paired.
        int size = mRandom.nextInt(mWidths.length);
        p.width = mWidths[size];
        // Heights shorter than widths reuse the last height. With widths {4, 8, 12} and heights
        // {6}, index 2 gives height 6.
        p.height = mHeights[Math.min(size, mHeights.length - 1)];
        // The colour is picked apart from the size.
        p.color = mColors[mRandom.nextInt(mColors.length)];
        return p;
    }

    private float spread(float range) {
        // The result is uniform in [-range, range); for a range of 0 no random number is drawn.
        return range == 0 ? 0 : (mRandom.nextFloat() * 2 - 1) * range;
    }

    public void clear() {
        mParticles.clear();
        // After a clear, the next emission comes only after a full cycle.
        mSinceEmit = 0;
    }

    public void draw(Canvas canvas) {
        for (Particle p : mParticles) {
            mPaint.setColor(p.color);
            // The box is centred on the particle; an image is scaled whole into it.
            mRect.set(p.x - p.width / 2, p.y - p.height / 2, p.x + p.width / 2, p.y + p.height / 2);
            // An "image" type whose bitmap failed to load is drawn as an oval.
            if ("image".equals(mType) && mBitmap != null) {
                canvas.drawBitmap(mBitmap, null, mRect, mPaint);
            } else if ("rect".equals(mType)) {
                canvas.drawRect(mRect, mPaint);
            } else {
                canvas.drawOval(mRect, mPaint);
            }
        }
    }
}
