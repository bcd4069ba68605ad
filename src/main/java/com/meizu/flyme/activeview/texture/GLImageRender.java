/*
 * Renders a bitmap onto a TextureView surface with OpenGL ES 2.0. The image is drawn as a grid of
 * textured triangles whose vertices move linearly from a start grid to an end grid by a fraction
 * t, and the fragment shader adds an optional circular aperture mask and box blur. Surface
 * callbacks and the public setters hand their GL work to one static HandlerThread that owns a
 * shared EglCore, and this instance's WindowSurface is made current there before drawing. The
 * available-surface callback creates the program, texture, camera matrices and index buffer. Later
 * setters store their values and call invalidate, which queues at most one redraw, and destruction
 * sets a flag that stops drawing before the GL objects are freed on the draw thread.
 */
package com.meizu.flyme.activeview.texture;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.TextureView;

import com.meizu.flyme.activeview.elements.GLImageView;
import com.meizu.flyme.activeview.utils.LogUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

/**
 * Classname GLImageRender
 * 主要功能1）根据顶点坐标， 调用OpenGl绘制纹理矩形（为实现相关画面效果，切割成多个三角形） 2）光圈.
 * 如果需要实现图片之间的动画切换效果, 可以设置上一张图片的坐标点以及其下一张所对应的坐标点，
 * 根据帧时间t, 计算出当前点的位置
 */

public class GLImageRender implements TextureView.SurfaceTextureListener {
    /**
     * Sizes in bytes of a Java int and float, used to size the direct buffers and the index buffer
     * upload.
     */
    private static final int INT_SIZE_BYTES = 4;
    private static final int FLOAT_SIZE_BYTES = 4;
    //绘制图片所需要的关键帧坐标
    private float[][][] mStartCanvasPoints;
    /**
     * End grid with the same [row][column][x, y] shape as the start grid; the vertex shader moves
     * each vertex from its start point toward this one by mFraction.
     */
    private float[][][] mEndCanvasPoints;
    //绘制图片需要的纹理坐标buffer
    private FloatBuffer mTextureCoordBuffer;
    //绘制图片需要的三角形绘制顺序
    private int[] mIndices;
    /**
     * Flattened x, y pairs of the start and end grids in row-major order, rebuilt by setPoints
     * only when a different array object is passed.
     */
    private FloatBuffer mStartVertCoordBuffer;
    private FloatBuffer mEndVertCoordBuffer;
    //下一帧所对应的时间
    private float mFraction = 0;
    //加载的图片
    private Bitmap mBitmap = null;
    //不合法的handler
    private static final int UNVALID_HANDLER = -1;
    //纹理id
    private int mTextureId = UNVALID_HANDLER;
    //着色程序id
    private int mProgram = UNVALID_HANDLER;
    //被cache的buffer的Index
    private int mIndicisBufferHandler = UNVALID_HANDLER;
    //顶点着色器ID
    private int mVertShaderHandler = UNVALID_HANDLER;
    //片段着色器ID
    private int mFragShaderHandler = UNVALID_HANDLER;
    //宽度
    private int mWidth;
    //高度
    private int mHeight;
    //真正绘图的窗口表面
    private WindowSurface mWindowSurface;
    //模糊度
    private float mBlur = 0;
    //光圈半径
    private float mApertureR = 1f;

    /**
     * Static, so every renderer instance shares one draw thread and one EGL context; each instance
     * owns only its WindowSurface.
     */
    private static EglCore mEglCore;
    private static Handler sDrawHandler;
    private static HandlerThread sDrawThread;
    //需要绘制的纹理图片的宽度，
    private int mBitmapWidth;
    //需要绘制的纹理图片的高度
    private int mBitmapHeight;
    /**
     * Posted to at the end of onSurfaceTextureAvailable to make the view visible, so it must be
     * set through setView before the surface becomes available.
     */
    private GLImageView mView;
    /**
     * Camera matrices built by loadCameraMatrix; a null model-view array forces a rebuild, which
     * onSurfaceTextureSizeChanged and release rely on.
     */
    private float[] mModelViewMatrix;
    private float[] mProjectionMatrix;
    /**
     * Uniform locations of the two matrices in the current program, reset to -1 by release.
     */
    private int uModelViewMatrix = -1;
    private int uProjectionMatrix = -1;
    /**
     * Aperture centre in window pixels with the origin at the bottom-left, because the fragment
     * shader compares it with gl_FragCoord.
     */
    private float[] mCenterLocation;
    /**
     * Set on the caller's thread when the surface is destroyed so queued redraws stop; cleared
     * again when a new program is created.
     */
    private boolean mPrepareToDestroy = false;
    /**
     * True while a redraw is queued, so repeated invalidate calls before it runs post only one
     * runnable.
     */
    private boolean mIsDirty = false;
    /**
     * The full-surface quad built by the surface callbacks, compared by reference on a size change
     * to tell it apart from a grid supplied through setPoints.
     */
    private float[][][] mDefaultCanvasPoints;

    /**
     * Direct, native-order memory lets GL read the floats; the position is reset to 0 because put
     * leaves it at the end and GL reads from the current position.
     */
    private FloatBuffer getDataBuffer(float[] data) {
        FloatBuffer result = ByteBuffer.allocateDirect(FLOAT_SIZE_BYTES * data.length)
            .order(ByteOrder.nativeOrder()).asFloatBuffer();
        result.put(data).position(0);
        return result;
    }

    /**
     * Int variant used for the index upload in loadIndices.
     */
    private IntBuffer getDataBuffer(int[] data) {
        IntBuffer result = ByteBuffer.allocateDirect(INT_SIZE_BYTES * data.length)
            .order(ByteOrder.nativeOrder()).asIntBuffer();
        result.put(data).position(0);
        return result;
    }

    /**
     * 添加摄像机矩阵，3D编程
     */
    private void camera() {
        // Needs loadCameraMatrix to have filled both arrays first; the transpose flag must be
        // false in GLES 2.0.
        GLES20.glUniformMatrix4fv(uModelViewMatrix, 1, false, mModelViewMatrix, 0);
        GLES20.glUniformMatrix4fv(uProjectionMatrix, 1, false, mProjectionMatrix, 0);
    }

    /**
     * 创建着色程序
     */
    private void createProgram() {
        // Builds a program only when none exists and the size is non-zero. The program is created
        // before the shaders because loadShader attaches each shader to mProgram and returns -1
        // when there is none.
        if(mProgram == UNVALID_HANDLER && mWidth != 0 && mHeight != 0) {
            //create an empty program
            mProgram = GLES20.glCreateProgram();
            //load vertex shader
            mVertShaderHandler = loadShader(GLES20.GL_VERTEX_SHADER, VERT_SHADER);
            //load fragment shader
            mFragShaderHandler = loadShader(GLES20.GL_FRAGMENT_SHADER, FRAG_SHADER);
            //link OpenGL ES program
            GLES20.glLinkProgram(mProgram);
            final int[] linkStatus = new int[1];
            GLES20.glGetProgramiv(mProgram,
                    GLES20.GL_LINK_STATUS, linkStatus, 0);
            // The program must be in use before initData, whose uniform writes such as uSampler
            // apply to the current program.
            GLES20.glUseProgram(mProgram);
            GLES20.glEnable(GLES20.GL_DEPTH_TEST);
            GLES20.glEnable(GLES20.GL_TEXTURE_2D);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            GLES20.glViewport(0, 0, mWidth, mHeight);
            // 初始化， 创建并填充缓冲区
            initData();
            // Re-enables drawing after an earlier destroy, since a new surface gets a new program.
            mPrepareToDestroy = false;
        }
    }


    /**
     * 画
     */
    private void draw() {
        // Nothing is drawn until createProgram has built a program.
        if (mProgram == UNVALID_HANDLER) return;
        // With no bitmap the frame is cleared to fully transparent and shown instead of drawing an
        // empty texture.
        if (mBitmap == null) {
            //防止黑屏以及闪烁
            GLES20.glClearColor(0f, 0f, 0f, 0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            mWindowSurface.swapBuffers();
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();

        // set viewport
        GLES20.glViewport(0, 0, mWidth, mHeight);
        //bind texture id
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureId);
        // The camera uniforms are set on every frame. The matrices themselves are computed in
        // loadCameraMatrix, again whenever the surface size changes.
        camera();
        //bind Index Array
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, mIndicisBufferHandler);

        //prepare data
        load2dCoord(mTextureCoordBuffer, "aTextCoord");
        //添加中心点位置uniform 向量
        loadCenterPosition();
        //添加光圈半径
        loadApertureR();
        //添加模糊度
        loadBlur();
        //添加时间t
        loadT(mFraction);
        // Vertex attributes point at client-side FloatBuffers, since only the element array is a
        // GL buffer; each buffer must hold as many points as the index buffer addresses.
        load2dCoord(mStartVertCoordBuffer, "aVertexStartPosition");
        load2dCoord(mEndVertCoordBuffer, "aVertexEndPosition");
        LogUtil.i("load2dCoord:" + (System.currentTimeMillis() - currentTimeMillis));

        //防止黑屏以及闪烁
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        // Draws from the bound element buffer at byte offset 0; the count comes from the grid
        // shape used when the program was created.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, mIndices.length, GLES20.GL_UNSIGNED_INT, 0);
        LogUtil.i("glDrawElements:" + (System.currentTimeMillis() - currentTimeMillis));
        // Presents the frame; the log lines record the time elapsed since draw started.
        mWindowSurface.swapBuffers();
        LogUtil.i("eglSwapBuffers:" + (System.currentTimeMillis() - currentTimeMillis));
    }

    /**
     * 根据行列，把尺寸分割成若干个小尺寸
     * 例如，将（0， 0）--（100， 100）分割成10行， 10列
     *
     * @param rows    行数
     * @param columns 列数
     * @param bound   尺寸大小， 最大值为（x,y），最小值为（0， 0）
     * @return 返回对应尺寸行列对应的坐标点数组, 例如[row][column][x, y] = [1, 2][3, 4]
     * --------[2, 3][4, 5]
     */
    private float[][][] getCells(int rows, int columns, Rect bound) {
        float[][][] result;
        int width = bound.right - bound.left;
        // Returns (rows + 1) x (columns + 1) points. Height is top minus bottom, so for Rect(0, 0,
        // 100, 100) with rows = 1 the height is -100 and the y values run from 100 in row 0 down
        // to 0 in row 1, while x runs from 0 to 100.
        int height = bound.top - bound.bottom;
        // The division is done in float, so the last column and row land exactly on the bound.
        float widthCell = (float) width / columns;
        float heightCell = (float) height / rows;
        // One more point than cells on each axis, because every cell boundary needs a point.
        result = new float[rows + 1][columns + 1][2];
        for (int row = 0; row <= rows; row++) {
            for (int column = 0; column <= columns; column++) {
                result[row][column][0] = bound.left + widthCell * column;
                result[row][column][1] = bound.bottom + heightCell * row;
            }
        }
        return result;
    }


    /**
     * 由于openGL所有绘制均需要在非UI线程执行，故需要单独启动一条线程进行绘制
     *
     * @return handler
     */
    private static Handler getDrawThreadHandler() {
        // Lazily creates the shared draw thread on first use; later calls reuse it.
        if (sDrawHandler == null) {
            sDrawThread = new HandlerThread("GLImageDrawThread");
            sDrawThread.start();
            sDrawHandler = new Handler(sDrawThread.getLooper());
            // Posted first, so on this FIFO looper the EglCore exists before any later task runs,
            // including the setup in onSurfaceTextureAvailable.
            sDrawHandler.post(new Runnable() {
                @Override
                public void run() {
                    mEglCore = new EglCore(null, 2);
                }
            });
        }
        return sDrawHandler;
    }

    /**
     * 矩形分割成三角形，查找并返回需要绘制的三角形的索引数组
     *
     * @param canvasPoints 分割的坐标数组
     * @return openGl中需要绘制的三角形数组 [indicies]
     */
    private int[] getIndices(float[][][] canvasPoints) {
        // Two triangles of three indices per cell: a grid of R x C points yields (R - 1) * (C - 1)
        // * 6 indices.
        int[] temp = new int[(canvasPoints.length - 1) * (canvasPoints[0].length - 1) * 2 * 3];
        int pointer = 0;
        // 循环每次绘制矩形抽象的两个三角形面
        // 保存应该绘制的点坐标的顶点下标
        for (int i = 0; i < canvasPoints.length - 1; i++) {
            int length = canvasPoints[i].length;
            for (int j = 0; j < length - 1; j++) {
                //记录要绘制的点的纹理顶点坐标下标
                temp[pointer++] = (i + 1) * length + j + 1;
                temp[pointer++] = (i + 1) * length + j;
                temp[pointer++] = i * length + j;

                temp[pointer++] = i * length + j + 1;
                temp[pointer++] = (i + 1) * length + j + 1;
                temp[pointer++] = i * length + j;
            }
        }

        return temp;
    }

    /**
     * 初始化
     */
    private void initData() {
        // Fallback full-surface quad when no grid was set; the end grid is the same array, so t
        // has no visible effect.
        if (mStartCanvasPoints == null) {
            float endX = mWidth;
            float endY = mHeight;
            mStartCanvasPoints = new float[][][]{
                    {{0, 0}, {endX, 0}},
                    {{0, endY}, {endX, endY}}
            };
            mEndCanvasPoints = mStartCanvasPoints;
        }
        // Texture coordinates and indices take their shape from the start grid, so that grid must
        // exist before these calls.
        loadTexture();
        //加载摄像机参数
        loadCameraMatrix();
        mIndices = getIndices(mStartCanvasPoints);
        //loadIndices
        loadIndices(mIndices);
    }

    /**
     * 请求重绘，绘制在绘制线程中执行
     */
    private void invalidate() {
        // Drops the request while destroying or while a redraw is already queued; the queued
        // redraw reads the latest state when it runs.
        if(mPrepareToDestroy || mIsDirty) {
            return;
        }
        mIsDirty = true;
        // On the draw thread the frame is drawn at once; other threads post the shared mRunnable.
        if(Thread.currentThread() != sDrawThread) {
            getDrawThreadHandler().post(mRunnable);
        } else {
            invalidateInternal();
        }
    }

    private void invalidateInternal() {
        // Cleared before drawing so that a setter called during or after this frame queues a fresh
        // redraw.
        mIsDirty = false;
        if(mPrepareToDestroy) {
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        // No surface means it is not yet available or has been released, so the request is
        // dropped.
        if (mWindowSurface != null) {
            // makeCurrent binds this instance's surface to the shared context before any GL call,
            // since other renderers on the same thread may have switched it. A RuntimeException
            // from either call is printed and the frame is skipped.
            try {
                mWindowSurface.makeCurrent();
                draw();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        LogUtil.i("invalidateInternal elapse:" + (System.currentTimeMillis() - currentTimeMillis) + " this:" + this.hashCode());
    }

    private void load2dCoord(FloatBuffer coordBuffer, String vNameString) {
        int handlerID = UNVALID_HANDLER;
        // Resets the read position before GL takes the pointer.
        coordBuffer.position(0);
        // Looked up by name on every frame, so it depends on the attribute names in VERT_SHADER.
        handlerID = GLES20.glGetAttribLocation(mProgram, vNameString);
        GLES20.glVertexAttribPointer(handlerID, 2, GLES20.GL_FLOAT, false, 0, coordBuffer);
        GLES20.glEnableVertexAttribArray(handlerID);
    }

    /**
     * 处理光圈半径
     */
    private void loadApertureR() {
        int handlerId = GLES20.glGetUniformLocation(mProgram, "uApertureR");
        // Scales the [0, 1] radius by half the surface diagonal in pixels, with int arithmetic
        // evaluated left to right. For 1080 x 1920 this is 540 * 1080 / 2 = 291600 plus 960 * 1920
        // / 2 = 921600, and the square root of 1213200 is about 1101, so a radius of 1 reaches the
        // corners from the centre.
        float realApertureR = mApertureR * (float) Math.pow(mWidth / 2 * mWidth / 2 + mHeight / 2 * mHeight / 2, 0.5);
        GLES20.glUniform1f(handlerId, realApertureR);
    }


    /**
     * 处理模糊程度
     */
    private void loadBlur() {
        int handlerId = GLES20.glGetUniformLocation(mProgram, "uBlur");
        GLES20.glUniform1f(handlerId, mBlur);
    }

    private void loadCameraMatrix() {
        // Rebuilt only when the model-view array is null: on first use, after release, and after a
        // size change.
        if (mModelViewMatrix == null) {
            mModelViewMatrix = new float[16];
            uModelViewMatrix = GLES20.glGetUniformLocation(mProgram, "uModelViewMatrix");
            // An angle of 0 makes setRotateM write the identity, which setLookAtM then overwrites.
            // The eye sits at (w/2, h/2, 1) looking at (w/2, h/2, 0) with y up, which shifts the
            // surface centre to the origin.
            Matrix.setRotateM(mModelViewMatrix, 0, 0, 1.0f, 0.0f, 0.0f);
            Matrix.setLookAtM(mModelViewMatrix, 0, mWidth / 2.0f, mHeight / 2.0f, 1.0f, mWidth / 2.0f,
                    mHeight / 2.0f, 0, 0, 1f, 0);
            mProjectionMatrix = new float[16];
            Matrix.setRotateM(mProjectionMatrix, 0, 0, 1.0f, 0.0f, 0.0f);
            // With a zero size the projection stays the identity. Otherwise, for width 1080, x = 0
            // becomes -540 and then -1, and x = 1080 becomes 1, so grid points are in surface
            // pixels with (0, 0) at the bottom-left.
            if (mWidth != 0 && mHeight != 0) {
                Matrix.orthoM(mProjectionMatrix, 0, -mWidth / 2.0f, mWidth / 2.0f, -mHeight / 2.0f, mHeight / 2.0f, -100.0f, 100.0f);
            }
            uProjectionMatrix = GLES20.glGetUniformLocation(mProgram, "uProjectionMatrix");
        }
    }

    /**
     * 处理中心点位置
     */
    private void loadCenterPosition() {
        // Requires mCenterLocation to be set, which the surface callbacks and setApertureData do.
        int handlerId = GLES20.glGetUniformLocation(mProgram, "uCenter");
        GLES20.glUniform2f(handlerId, mCenterLocation[0], mCenterLocation[1]);
    }


    /**
     * load data in to GPU
     *
     * @param data indices data
     */
    private void loadIndices(int[] data) {
        // Uploads the indices into a new GL buffer with STATIC_DRAW; draw binds it through
        // mIndicisBufferHandler. It is called from initData when a program is built.
        IntBuffer buffer = getDataBuffer(data);
        int[] buffers = new int[1];
        GLES20.glGenBuffers(buffers.length, buffers, 0);
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, buffers[0]);
        GLES20.glBufferData(GLES20.GL_ELEMENT_ARRAY_BUFFER, INT_SIZE_BYTES * data.length,
                buffer, GLES20.GL_STATIC_DRAW);
        mIndicisBufferHandler = buffers[0];
    }

    /**
     * Each vertex is placed at start + (end - start) * uT, so uT = 0 shows the start grid and uT =
     * 1 the end grid. The result is then transformed by the camera matrices, and the texture
     * coordinate passes through unchanged.
     */
    private static final String VERT_SHADER =
            "//起点位置\n" +
            "attribute vec2 aVertexStartPosition;\n" +
            "//终点位置\n" +
            "attribute vec2 aVertexEndPosition;\n" +
            "//经过差值后的时间t\n" +
            "uniform float uT;\n" +
            "//纹理坐标\n" +
            "attribute vec2 aTextCoord;\n" +
            "//传递给片段着色器的纹理坐标, 实际上只需要传递本顶点的坐标， 片段着色器中的纹理坐标是已经经过计算了的\n" +
            "varying vec2 vTextCoord;\n" +
            "uniform mat4 uModelViewMatrix;\n" +
            "uniform mat4 uProjectionMatrix;\n" +
            "\n" +
            "//飘动处理\n" +
            "vec3 afterWave(){\n" +
            "    return vec3(aVertexStartPosition + (aVertexEndPosition - aVertexStartPosition)*uT, 0);\n" +
            "}\n" +
            "\n" +
            "void main()\n" +
            "{\n" +
            "  vec3 nowPosition = afterWave();\n" +
            "  gl_Position = uProjectionMatrix * uModelViewMatrix * vec4(nowPosition, 1.0);\n" +
            "  vTextCoord = aTextCoord;\n" +
            "}"
            ;

    /**
     * Pixels farther than uApertureR from uCenter are fully transparent. Inside, the texture is
     * sampled directly when uBlur is 0 or less, and box-blurred otherwise. With cellNum 10 the
     * loops run i and j from -5 to 5, 11 steps each thanks to the 0.01 slack, so 121 samples plus
     * the centre sample are averaged over 122. Each step moves uBlur / 96 in texture space,
     * clamped to [0, 1].
     */
    private static final String FRAG_SHADER =
            "precision highp float;\n" +
            "//TODO 若变量前面加上flat描述， 则该变量就不会经过差值，否则所有传到片段着色器中的变量都是经过了差值计算的\n" +
            "//纹理坐标\n" +
            "varying vec2 vTextCoord;\n" +
            "uniform sampler2D uSampler;\n" +
            "//中心点\n" +
            "uniform vec2 uCenter;\n" +
            "//光圈半径\n" +
            "uniform float uApertureR;\n" +
            "//模糊系数\n" +
            "uniform float uBlur;\n" +
            "//经过差值后的时间t\n" +
            "uniform float uT;\n" +
            "\n" +
            "float formatTextureCoord(float x){\n" +
            "    if(x < 0.0){\n" +
            "        return 0.0;\n" +
            "    }else if(x > 1.0){\n" +
            "        return 1.0;\n" +
            "    }else{\n" +
            "        return x;\n" +
            "    }\n" +
            "}\n" +
            "\n" +
            "//模糊处理\n" +
            "vec4 getBlurColor(float cellNum, float density){\n" +
            "    //加大原本点的权重\n" +
            "    vec4 result = texture2D(uSampler, vTextCoord) ;\n" +
            "    float num = 1.0;\n" +
            "    //包含最后一个点，避免平均图像会向左偏移\n" +
            "    for(float i = -cellNum / 2.0; i < cellNum / 2.0 + 0.01; i += 1.0){\n" +
            "        for(float j = -cellNum / 2.0; j < cellNum / 2.0 + 0.01; j += 1.0){\n" +
            "            vec4 color = texture2D(uSampler, vec2(formatTextureCoord(vTextCoord.x + i * uBlur/ density), formatTextureCoord(vTextCoord.y + j * uBlur / density)));\n" +
            "            result = result + color;\n" +
            "            num ++;\n" +
            "        }\n" +
            "    }\n" +
            "    result /= num;\n" +
            "    return result;\n" +
            "}\n" +
            "\n" +
            "//光圈处理, 调用模糊处理后的颜色\n" +
            "vec4 getApertureColor(){\n" +
            "    //设置颜色\n" +
            "    if(length(uCenter - vec2(gl_FragCoord.x, gl_FragCoord.y)) > uApertureR){\n" +
            "        return vec4(0, 0, 0, 0);\n" +
            "    }else{\n" +
            "       if(uBlur > 0.0)\n" +
            "           return getBlurColor(10.0, 96.0);\n" +
            "       else\n" +
            "           return texture2D(uSampler, vTextCoord);\n" +
            "    }\n" +
            "}\n" +
            "\n" +
            "void main()\n" +
            "{\n" +
            "    //设置颜色\n" +
            "    gl_FragColor = getApertureColor();\n" +
            "}";

    /**
     * compile shader , return shader handler
     *
     * @param type   gl type
     * @param source shader content
     * @return shader handler
     */
    private int loadShader(int type, String source) {
        // Returns -1 without creating anything when no program exists; on a compile error the info
        // log goes to LogUtil.e.
        if(mProgram == UNVALID_HANDLER)
            return UNVALID_HANDLER;
        int result = GLES20.glCreateShader(type);

        if (result != 0) {
            GLES20.glShaderSource(result, source);
            GLES20.glCompileShader(result);
            final int[] compileStatus = new int[1];
            GLES20.glGetShaderiv(result, GLES20.GL_COMPILE_STATUS, compileStatus, 0);
            if (compileStatus[0] == 0) {
                String errorInfo = GLES20.glGetShaderInfoLog(result);
                GLES20.glDeleteShader(result);
                LogUtil.e("Could not compile shader " + type + ":" + errorInfo);
            }
        }
        // The handle is returned so that release can later detach and delete it.
        GLES20.glAttachShader(mProgram, result);
        return result;
    }

    /**
     * load uniform data of T
     *
     * @param data current T value
     */
    private void loadT(float data) {
        // Uploads the current fraction as uT for the vertex shader.
        int handlerId = GLES20.glGetUniformLocation(mProgram, "uT");
        GLES20.glUniform1f(handlerId, data);
    }

    /**
     * load bitmap texture in to GPU
     */
    private void loadTexture() {
        //texture data
        //initialize texture coordinate buffer
        Rect rect = new Rect(0, 0, mBitmapWidth, mBitmapHeight);
        // The texture grid has the same rows and columns as the start grid, laid over the bitmap
        // in pixels and then divided by its size, so point i lines up with vertex i of both vertex
        // buffers. With no bitmap the size is 0 and the division yields NaN, but draw clears
        // instead of drawing in that case.
        float[][][] cellPoints = getCells(mStartCanvasPoints.length - 1, mStartCanvasPoints[0].length - 1, rect);
        FloatBuffer textureCoordComsumer;
        textureCoordComsumer = getDataBuffer(points2Vertices(cellPoints, true, mBitmapWidth, mBitmapHeight));
        mTextureCoordBuffer = textureCoordComsumer;
        // Any existing texture is deleted first, so each bitmap change replaces the GL texture
        // rather than adding one.
        if (mTextureId != UNVALID_HANDLER) {
            GLES20.glDeleteTextures(1, new int[]{mTextureId}, 0);
            mTextureId = UNVALID_HANDLER;
        }
        // A recycled bitmap is skipped, and mTextureId stays -1.
        if(mBitmap != null && !mBitmap.isRecycled()) {
            int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0);
            mTextureId = textures[0];
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureId);
            // NEAREST filters need no mipmaps, and none are generated here.
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
            //如果图片不按照2的次方幂的纹理， repeat也只是会保留最右边的像素向右填充
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            //Use TextureCoord values s, t to constraint coord range... only be available when 2D texture bound
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            // Uploads the bitmap as level 0 of the bound texture, taking its format and size from
            // the bitmap.
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, mBitmap, 0);
            int textureLoc = GLES20.glGetUniformLocation(mProgram, "uSampler");
            //we must assign resource texture2D sampler to shader texture0 in order to do texture binding
            GLES20.glUniform1i(textureLoc, 0);
        } else {
            LogUtil.e("loadTexture mBitmap is null or recycled");
        }
    }

    private float[] points2Vertices(float[][][] points, boolean isForTextCoord, int width, int height) {
        // Flattens the grid row by row into x, y pairs. For texture coordinates each point is
        // divided by the size: with a 1080 x 1920 bitmap, (540, 960) becomes (0.5, 0.5). In vertex
        // mode the width and height are not used.
        float[] result = new float[points.length * points[0].length * 2];
        int handler = 0;
        for (float[][] canvasPointArray : points) {
            for (float[] canvasPoint : canvasPointArray) {
                if (isForTextCoord) { //transform
                    result[handler++] = canvasPoint[0] / width;
                    result[handler++] = canvasPoint[1] / height;
                } else { //vertex
                    result[handler++] = canvasPoint[0];
                    result[handler++] = canvasPoint[1];
                }
            }
        }
        return result;
    }

    private void release() {
        // Does nothing when no program exists. It frees the shaders, program, surface, texture and
        // index buffer, and nulls the matrices so the next program rebuilds them; the shared
        // EglCore stays.
        if (mProgram != UNVALID_HANDLER) {
            GLES20.glDetachShader(mProgram, mFragShaderHandler);
            GLES20.glDeleteShader(mFragShaderHandler);
            GLES20.glDetachShader(mProgram, mVertShaderHandler);
            GLES20.glDeleteShader(mVertShaderHandler);
            GLES20.glDeleteProgram(mProgram);
            mWindowSurface.release();
            // Nulling the surface makes invalidateInternal skip drawing until a new surface
            // arrives.
            mWindowSurface = null;
            mProgram = UNVALID_HANDLER;
            if (mTextureId != UNVALID_HANDLER) {
                GLES20.glDeleteTextures(1, new int[]{mTextureId}, 0);
                mTextureId = UNVALID_HANDLER;
            }
            if (mIndicisBufferHandler != UNVALID_HANDLER) {
                GLES20.glDeleteBuffers(1, new int[]{mIndicisBufferHandler}, 0);
                mIndicisBufferHandler = UNVALID_HANDLER;
            }
            uModelViewMatrix = UNVALID_HANDLER;
            uProjectionMatrix = UNVALID_HANDLER;
            mModelViewMatrix = null;
            mProjectionMatrix = null;
        }
    }

    public float getBlur() {
        return mBlur;
    }

    @Override
    public void onSurfaceTextureAvailable(final SurfaceTexture surface, final int width, final int height) {
        // All setup runs on the draw thread, after the EglCore creation task that
        // getDrawThreadHandler posted first.
        getDrawThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                mWindowSurface = new WindowSurface(mEglCore, surface);
                // Made current before any GL call in createProgram and loadTexture.
                mWindowSurface.makeCurrent();
                mWidth = width;
                mHeight = height;
                // Default aperture centre at the middle of the surface.
                mCenterLocation = new float[]{mWidth / 2f, mHeight / 2f};
                if (mStartCanvasPoints == null) {
                    float[][][] canvasPoints = new float[][][]{
                            {{0, 0}, {mWidth, 0}},
                            {{0, mHeight}, {mWidth, mHeight}}
                    };
                    // Kept in mDefaultCanvasPoints so a later size change can recognise this quad
                    // by reference and resize it.
                    mDefaultCanvasPoints = canvasPoints;
                    setPoints(canvasPoints, canvasPoints, 0f);
                }
                //create program
                createProgram();
                // Covers a set bitmap that still has no texture, since createProgram loads one
                // only when it builds a new program.
                if (mTextureId == UNVALID_HANDLER && mBitmap != null)
                    loadTexture();
                invalidate();
                // setAlpha runs on the UI thread through the view's queue, after the first redraw
                // was requested.
                mView.post(new Runnable() {
                    @Override
                    public void run() {
                        mView.setAlpha(1f);//仅在渲染线程完成绘制完毕，开始OpenGL绘制，立即将View设置为完全显示。
                    }
                });
            }
        });
    }

    @Override
    public boolean onSurfaceTextureDestroyed(final SurfaceTexture surface) {
        // Set at once on the calling thread, so invalidate stops queueing redraws before the
        // posted release runs.
        mPrepareToDestroy = true;
        getDrawThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                release();
                surface.release();
            }
        });
        // Returning false keeps the SurfaceTexture alive until the draw thread has released the
        // window surface, and then releases it there.
        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(final SurfaceTexture surface, final int width, final int height) {
        // The size is stored on the draw thread, where the camera matrices and the default grid
        // are rebuilt. The index buffer keeps its grid size and is not rebuilt.
        mCenterLocation = new float[]{width / 2f, height / 2f};
        //保证在下个设置前有个默认值
        mApertureR = 1f;
        getDrawThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                mWidth = width;
                mHeight = height;
                // Only with a live surface and program: nulling the model-view array makes
                // loadCameraMatrix recompute both matrices for the new size.
                if (mWindowSurface != null && mProgram != UNVALID_HANDLER) {
                    mWindowSurface.makeCurrent();
                    mModelViewMatrix = null;
                    loadCameraMatrix();
                }
                // Only the default quad is replaced, keeping the current fraction; a grid from
                // setPoints is left as it is.
                if (mStartCanvasPoints != null && mStartCanvasPoints == mDefaultCanvasPoints) {
                    float[][][] canvasPoints = new float[][][]{
                            {{0, 0}, {mWidth, 0}},
                            {{0, mHeight}, {mWidth, mHeight}}
                    };
                    mDefaultCanvasPoints = canvasPoints;
                    setPoints(canvasPoints, canvasPoints, mFraction);
                }
                invalidate();
            }
        });
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /**
     * 设置光圈大小及中心位置
     *
     * @param apertureR     光圈半径[0 - 1f]
     * @param centerLoction 中心点位置【x， y】
     */
    public void setApertureData(float apertureR, float[] centerLoction) {
        // No thread hop: the fields are written on the caller's thread and take effect on the next
        // frame.
        mApertureR = apertureR;
        if (centerLoction == null || centerLoction.length != 2) {//使用默认中心点
            // Integer division: for a width of 1081 the default x is 540.
            centerLoction = new float[]{mWidth / 2, mHeight / 2};
        }
        mCenterLocation = centerLoction;
        invalidate();
    }

    /**
     * 设置模糊系数
     *
     * @param blur 模糊系数
     */
    public void setBlur(float blur) {
        // A value of 0 or less skips the blur branch in the fragment shader; larger values widen
        // the sample step, which is uBlur / 96 in texture coordinates.
        mBlur = blur;
        invalidate();
    }

    /**
     * 设置需要绘制的图片，在绘制线程中加载纹理
     */
    public void setImageBitmap(final Bitmap bitmap) {
        // A null bitmap is ignored, leaving the current one in place.
        if(bitmap == null)
            return;
        getDrawThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                // Assigned on the draw thread, the same thread that reads it in draw and
                // loadTexture.
                mBitmap = bitmap;
                mBitmapWidth = mBitmap.getWidth();
                mBitmapHeight = mBitmap.getHeight();
                // Without a surface the bitmap is only stored; it is uploaded once the surface
                // becomes available.
                if (mWindowSurface != null) {
                    mWindowSurface.makeCurrent();
                    loadTexture();
                    invalidate();
                }
            }
        });
    }

    /**
     * 根据起止坐标进行重绘
     *
     * @param startCoordinates 起始坐标
     * @param endCoordinates   终止坐标
     * @param t                经过差值后的时间
     */
    public void setPoints(float[][][] startCoordinates, float[][][] endCoordinates, float t) {
        // The fraction is stored and a redraw requested even when the grids are unchanged.
        mFraction = t;
        // Arrays are compared by reference, so buffers are rebuilt only for a new array object,
        // and changing an array in place after passing it does not move the drawn vertices. Each
        // grid must keep the row and column counts that the index buffer was built from.
        if(startCoordinates != mStartCanvasPoints || endCoordinates != mEndCanvasPoints) {
            if(startCoordinates != mStartCanvasPoints) {
                mStartCanvasPoints = startCoordinates;
                // Vertex mode ignores the size arguments, so 0, 0 is passed.
                mStartVertCoordBuffer = getDataBuffer(points2Vertices(startCoordinates, false, 0, 0));
            }
            if(endCoordinates != mEndCanvasPoints) {
                mEndCanvasPoints = endCoordinates;
                mEndVertCoordBuffer = getDataBuffer(points2Vertices(endCoordinates, false, 0, 0));
            }
        }
        invalidate();
    }

    public void setView(GLImageView view) {
        mView = view;
    }

    /**
     * A single reused Runnable; together with mIsDirty it keeps at most one redraw per renderer in
     * the queue.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            invalidateInternal();
        }
    };
}
