/*
 * Holds the shader paths and the surface size, and does its GL work only on a drawing thread whose
 * context is current. onSurfaceCreated compiles and links the program and uploads the optional
 * noise image. onDrawFrame then clears the surface, sets the uniforms and draws the quad.
 * setWidthAndHeight must be called with the surface size first, because the viewport and
 * uResolution use it.
 */
package com.meizu.flyme.activeview.texture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.meizu.flyme.activeview.utils.LogUtil;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Draws a full-surface quad with a package's own shaders. The vertex shader gets the corners in
 * attribute aPosition (-1 to 1); both shaders may use uniforms uTime (GLDrawThread.TIME),
 * uResolution (the surface size) and the sampler uNoise (the noise image).
 */
public class GLBaseRender {
    /**
     * Corner pairs in triangle-strip order: bottom-left, bottom-right, top-left, top-right, making
     * two triangles that cover clip space.
     */
    private static final float[] QUAD = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};

    private final String mVertexPath;
    private final String mFragmentPath;
    private final String mNoisePath;
    private final FloatBuffer mQuad;
    private int mWidth;
    private int mHeight;
    private int mProgram;
    private int mNoiseTexture;

    public GLBaseRender(Context context, String vertexPath, String fragmentPath, String noisePath) {
        mVertexPath = vertexPath;
        mFragmentPath = fragmentPath;
        mNoisePath = noisePath;
        // A direct buffer in native byte order, 4 bytes per float, as glVertexAttribPointer
        // requires for client-side vertex data.
        mQuad = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Rewinds to 0 so GL reads the coordinates from the start.
        mQuad.put(QUAD).position(0);
    }

    /**
     * Until this is called the size is 0, and a 0 by 0 viewport draws nothing.
     */
    public void setWidthAndHeight(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public void renderChanged(int width, int height) {
        setWidthAndHeight(width, height);
    }

    /** Builds the program and the noise texture on the drawing thread. */
    void onSurfaceCreated() {
        // Must run with a current GL context on the thread that will draw; a bad shader throws
        // from compile or from the link check below.
        mProgram = GLES20.glCreateProgram();
        GLES20.glAttachShader(mProgram, compile(GLES20.GL_VERTEX_SHADER, read(mVertexPath)));
        GLES20.glAttachShader(mProgram, compile(GLES20.GL_FRAGMENT_SHADER, read(mFragmentPath)));
        GLES20.glLinkProgram(mProgram);
        int[] linked = new int[1];
        GLES20.glGetProgramiv(mProgram, GLES20.GL_LINK_STATUS, linked, 0);
        if (linked[0] == 0) {
            throw new RuntimeException("Can't link shaders: " + GLES20.glGetProgramInfoLog(mProgram));
        }
        // The noise image is optional: if it can't be decoded, mNoiseTexture stays 0 and
        // onDrawFrame leaves uNoise unbound.
        Bitmap noise = BitmapFactory.decodeFile(mNoisePath);
        if (noise != null) {
            int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0);
            mNoiseTexture = textures[0];
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mNoiseTexture);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            // REPEAT wrapping tiles the texture for coordinates outside 0 to 1.
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, noise, 0);
            // GL keeps its own copy after texImage2D, so the bitmap can be freed.
            noise.recycle();
        }
    }

    void onDrawFrame(float time) {
        GLES20.glViewport(0, 0, mWidth, mHeight);
        // Clears to fully transparent so areas the shader leaves transparent show what is behind
        // the surface.
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(mProgram);
        // Uniform locations are looked up each frame; shaders that omit a uniform get location -1,
        // and GL ignores values set there.
        GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "uTime"), time);
        GLES20.glUniform2f(GLES20.glGetUniformLocation(mProgram, "uResolution"), mWidth, mHeight);
        if (mNoiseTexture != 0) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mNoiseTexture);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "uNoise"), 0);
        }
        int position = GLES20.glGetAttribLocation(mProgram, "aPosition");
        GLES20.glEnableVertexAttribArray(position);
        // Stride 0 means tightly packed pairs of floats.
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, mQuad);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        // A failed shader is deleted before throwing, and its log goes into the message.
        if (compiled[0] == 0) {
            String log = GLES20.glGetShaderInfoLog(shader);
            GLES20.glDeleteShader(shader);
            throw new RuntimeException("Can't compile shader: " + log);
        }
        return shader;
    }

    private static String read(String path) {
        try {
            // Reads the whole shader file as UTF-8; an IOException is logged and rethrown
            // unchecked.
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            LogUtil.e("Can't read shader " + path);
            throw new RuntimeException(e);
        }
    }
}
