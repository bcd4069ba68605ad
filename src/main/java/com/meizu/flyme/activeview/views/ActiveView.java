/*
 * Builds a view tree from a parsed animation package, made of pages of elements with styles,
 * tweens, events and sensor data, and can also show a single image, video or web page when given
 * one of those URLs. Loading runs through shared GetActManager requests keyed by URL or directory,
 * and the manager reports back through the GetActInterface callbacks. onLoadDataSuccess hands the
 * parsed ActiveData to setData, which rebuilds every child view. The rebuild scales all sizes by
 * mScaleRate, records each element in mViewElementCacheMap, queues tweens on Timelines and starts
 * background image and Lottie loads whose completion is tracked in mLoadResTaskMap. Once the view
 * is measured and every load is done, startFirstAnimation reveals the content, fading it in over
 * an optional placeholder image, and starts playback. Progress goes to the OnUpdateListener on the
 * main thread as numeric type and result codes, and outcomes for package URLs are also recorded
 * through ActiveUsageStatsUtils.
 */
package com.meizu.flyme.activeview.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.PathInterpolator;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieComposition;
import com.meizu.flyme.activeview.databinding.BindingContainer;
import com.meizu.flyme.activeview.databinding.VariableContainer;
import com.meizu.flyme.activeview.databinding.model.DataBindingWrapper;
import com.meizu.flyme.activeview.download.GetActInterface;
import com.meizu.flyme.activeview.download.GetActManager;
import com.meizu.flyme.activeview.elements.ActiveAnimation;
import com.meizu.flyme.activeview.elements.ActiveTextView;
import com.meizu.flyme.activeview.elements.GLImageView;
import com.meizu.flyme.activeview.elements.GLTextureView;
import com.meizu.flyme.activeview.elements.GifMovieView;
import com.meizu.flyme.activeview.elements.LottieView;
import com.meizu.flyme.activeview.elements.ParticleView;
import com.meizu.flyme.activeview.elements.StatesImageView;
import com.meizu.flyme.activeview.elements.TextureVideoView;
import com.meizu.flyme.activeview.graphicsanim.renderable.ParticleSystem;
import com.meizu.flyme.activeview.handler.EventHandler;
import com.meizu.flyme.activeview.json.ActiveData;
import com.meizu.flyme.activeview.json.ApertureData;
import com.meizu.flyme.activeview.json.Args;
import com.meizu.flyme.activeview.json.ButtonState;
import com.meizu.flyme.activeview.json.CustomEvent;
import com.meizu.flyme.activeview.json.Element;
import com.meizu.flyme.activeview.json.Event;
import com.meizu.flyme.activeview.json.Interpolator;
import com.meizu.flyme.activeview.json.LayerAni;
import com.meizu.flyme.activeview.json.Orientation;
import com.meizu.flyme.activeview.json.Page;
import com.meizu.flyme.activeview.json.Parallax;
import com.meizu.flyme.activeview.json.Parameter;
import com.meizu.flyme.activeview.json.Particle2DAttr;
import com.meizu.flyme.activeview.json.SeekBarAttrs;
import com.meizu.flyme.activeview.json.StatesButtonAttrs;
import com.meizu.flyme.activeview.json.Style;
import com.meizu.flyme.activeview.json.TextAttrs;
import com.meizu.flyme.activeview.json.VideoAttr;
import com.meizu.flyme.activeview.json.WaveData;
import com.meizu.flyme.activeview.listener.OnAsyncTaskListener;
import com.meizu.flyme.activeview.listener.OnEventListener;
import com.meizu.flyme.activeview.listener.OnLayerAniListener;
import com.meizu.flyme.activeview.listener.OnLoadImageListener;
import com.meizu.flyme.activeview.listener.OnOrientationAnimationListener;
import com.meizu.flyme.activeview.listener.OnParallaxListener;
import com.meizu.flyme.activeview.listener.OnUpdateListener;
import com.meizu.flyme.activeview.listener.OnVersionListener;
import com.meizu.flyme.activeview.moveline.AnimationListener;
import com.meizu.flyme.activeview.moveline.Timeline;
import com.meizu.flyme.activeview.moveline.TimelineTicker;
import com.meizu.flyme.activeview.moveline.item.FrameStyle;
import com.meizu.flyme.activeview.moveline.item.GLImageViewTweenItem;
import com.meizu.flyme.activeview.moveline.item.ViewTweenItem;
import com.meizu.flyme.activeview.task.LoadImageTask;
import com.meizu.flyme.activeview.task.LoadLottieAnimationTask;
import com.meizu.flyme.activeview.task.ReleaseVideoTask;
import com.meizu.flyme.activeview.texture.GLBaseRender;
import com.meizu.flyme.activeview.texture.GLImageRender;
import com.meizu.flyme.activeview.utils.ActiveUsageStatsUtils;
import com.meizu.flyme.activeview.utils.BitmapUtils;
import com.meizu.flyme.activeview.utils.CacheUtils;
import com.meizu.flyme.activeview.utils.FileUtil;
import com.meizu.flyme.activeview.utils.ImageCache;
import com.meizu.flyme.activeview.utils.ImageCacheUtils;
import com.meizu.flyme.activeview.utils.LogUtil;
import com.meizu.flyme.activeview.utils.UpdaterUtils;
import com.meizu.flyme.activeview.utils.Utility;
import com.meizu.flyme.activeview.version.Version;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implements GetActInterface so the shared request manager can report download, extract and
 * data-load progress back through the on... callbacks, and can ask for a context through
 * getContextForTask.
 */
public class ActiveView extends FrameLayout implements GetActInterface {
    public static final String LOG_TAG = "activeview.ActiveView";

    /**
     * Holds the application context taken in init. Most child views and helpers in this class are
     * built from it, while getContext() still returns the context given to the constructor.
     */
    private Context mContext;
    /**
     * Holds the current source, which may be a package URL, a local or assets path, an extracted
     * directory, or an image or video URL. It keys GetActManager requests, the same-URL check in
     * downloadPackage, and the stats in notifyListenerInMainThread.
     */
    private String mUrl;
    /**
     * Created lazily on the main looper by notifyListenerInMainThread, so notices raised from
     * background callbacks reach the update listener on the UI thread.
     */
    private Handler mMsgHandler;
    private OnUpdateListener mOnUpdateListener;

    /**
     * Root for every element resource: each image, Lottie, GIF, video, texture and particle path
     * is built as this directory plus a slash plus the name given in the data.
     */
    private String mZipExtractedDir;
    /**
     * Holds the last parsed package, so that onMeasure can rebuild from it once the real width is
     * known. Only clear() sets it back to null.
     */
    private ActiveData mActiveData;

    /**
     * Holds every timeline driven by startAnimation, stopAnimation, pauseAnimation,
     * resumeAnimation and the seek methods. That is the shared main timeline under
     * ACTIVE_TIMELINE_KEY, plus one timeline per repeating element animation keyed by that
     * animation's id.
     */
    private HashMap<String, Timeline> mTimelineMap = new HashMap<>();
    /**
     * Maps each custom event key to the timelines built on its first use. The first entry holds
     * the event's non-repeating tweens, and each later entry holds one repeating animation.
     */
    private HashMap<String, ArrayList<Timeline>> mCustomEventMap = new HashMap<>();
    /**
     * Shared timeline for non-repeating element animations. setElementAnimation creates it on
     * demand, and reset sets it back to null so the next build starts a fresh one.
     */
    private Timeline mTimeline;
    private static final String ACTIVE_TIMELINE_KEY = "active_view_timeline";

    /**
     * Holds elements that animate themselves (video, Lottie, GIF, texture and particle views, plus
     * the URL video), keyed by element id. Start, stop, pause and resume are forwarded to each of
     * them.
     */
    private HashMap<String,ActiveAnimation> mAnimations = new HashMap<>();
    /**
     * Holds video views only when automatic release is off, so that releaseVideo can free them
     * later.
     */
    private HashMap<String,TextureVideoView> mTextureVideoView = new HashMap<>();
    /**
     * Keeps one tween item per view, shared between the view's own animations and any custom event
     * that targets the same view.
     */
    private HashMap<View, ViewTweenItem> mTweenItemMap = new HashMap<>();
    /**
     * Tracks pending resource loads. Each task maps to false when started and to true once its
     * callback reports it done; the content is ready when no false value is left.
     */
    private HashMap<AsyncTask, Boolean> mLoadResTaskMap = new HashMap<>();
    /**
     * Maps element id to its view, type tag and data. createElements fills it, and the id lookups,
     * setTextContent and custom events read it.
     */
    private HashMap<String, ViewElementData> mViewElementCacheMap = new HashMap<>();

    private int mColorPrimary;
    /**
     * Ratio of the package's design width to the width the view is drawn at. Every size and
     * position from the data is divided by it, so a ratio of 2 halves them (see calScaleRate).
     */
    private float mScaleRate = 1.0f;
    /**
     * Last width seen in onMeasure. It stays 0 until the first measure, which makes calScaleRate
     * fall back to the screen width.
     */
    private int mMeasuredWidth = 0;
    /**
     * Page size in view pixels, set in setStyleProperties. Static images larger than this are
     * downsampled in setElementProperties.
     */
    private int ActiveViewWidth = 0;
    private int ActiveViewHeight = 0;
    /**
     * Set by the first onMeasure that sees a new width. Until then, createViewsFromActiveData only
     * attaches an empty styled page and stops.
     */
    private boolean mMeasured = false;

    /**
     * If mAutoRunAnim = true, when the res files of ActiveView is loaded, ActiveView will auto start animation.
     * If mAutoRunAnim = false, ActiveView do not play animation and you can call {@link #startAnimation()} when you want.
     */
    private boolean mAutoRunAnim = true;
    /**
     * When true, startFirstAnimation fades the content in with mAutpAlphaAnimation, whose duration
     * is set through setAutoGradientDisplay.
     */
    private boolean mAutoGradientDisplay = false;
    private AlphaAnimation mAutpAlphaAnimation;

    /**
     * Parallax, layer and orientation data are only recorded in this class. When animation starts,
     * each matching listener receives every recorded view with its range, and each enable flag can
     * silence its listener.
     */
    private boolean mUseParallax = true;
    private ArrayList<ParallaxData> mParallaxData;
    private OnParallaxListener mOnParallaxListener;

    private boolean mUseLayerAni = true;
    private ArrayList<LayerAniData> mLayerAniData;
    private OnLayerAniListener mOnLayerAniListener;

    /**
     * Off by default. While off, updateOrientationData returns at once and setElementAnimation
     * attaches no end listener to the main timeline.
     */
    private boolean mEnableOrientationAnim = false;
    private ArrayList<OrientationData> mOrientationData;
    private OnOrientationAnimationListener mOnOrientationAnimationListener;

    /**
     * Set by loadImage and loadLottie. It tells createViewsFromActiveData that starting must wait
     * until setLoadResFinished sees every load complete.
     */
    private boolean mShowAfterImagesLoaded = false;
    /**
     * True once content is built and shown. downloadPackage uses it to treat a repeated URL as
     * already loaded, and onDetachedFromWindow uses it to drop the placeholder.
     */
    private boolean mResourceLoaded = false;

    /**
     * Read only by clearCacheFolder.
     */
    private boolean mAutoDeleteFolder = true;
    // 缓存目录的过期时间，单位小时
    private int mFolderHours = 7 * 24;

    //dataBinding
    private boolean mHasDataBinding;
    /**
     * Binding state is only started, stopped or cleared while mHasDataBinding is set, which
     * happens once any element carries binding data.
     */
    private BindingContainer mBindingContainer;
    private VariableContainer mVariableContainer;


    /**
     * Cleared whenever a repeating animation or an orientation element is built, and while it is
     * false reverseAnimation does nothing. reset sets it back to true.
     */
    protected boolean mCanReverseAnimaion = true;
    /**
     * True when the main timeline carries the orientation end listener. startAnimation then leaves
     * the first orientation update to that listener instead of sending it at once.
     */
    private boolean mHasApproachAnim = false;

    /**
     * Passed to each video view. When false, video elements are also stored in mTextureVideoView
     * so that releaseVideo can reach them.
     */
    private boolean mAutoReleaseVideo = true;

    /**
     * Whether a placeholder is configured. During a fresh load the placeholder sits at child index
     * 0, below the content page.
     */
    private boolean mHasDefaultImage = false;
    /**
     * Once true, the placeholder is neither added nor faded out. It is set after a cache hit,
     * after the first fade ends, on detach once loaded, and by image and video URL loads.
     */
    private boolean isLoadFromCache = false;


    /**
     * Type strings compared with Element.getType() in createElements and setElementProperties. A
     * type not listed here creates no view.
     */
    static final String ELEMENT_IMAGE = "image";
    static final String ELEMENT_GLIMAGE = "glimage";
    static final String ELEMENT_STATES_BUTTON = "statesButton";
    static final String ELEMENT_GIF = "gif";
    static final String ELEMENT_GROUP = "group";
    static final String ELEMENT_BUTTON = "button";
    static final String ELEMENT_TEXT = "text";
    static final String ELEMENT_LOTTIE = "lottie";
    static final String ELEMENT_PARTICLE2D = "particle2D";
    static final String ELEMENT_VIDEO = "video";
    static final String ELEMENT_TEXTURE = "texture";
    static final String ELEMENT_SEEKBAR = "seekBar";

    /**
     * Tags stored in ViewElementData. Text elements get the text view tag, and setTextContent
     * changes only entries with that tag.
     */
    private static final String VIEW_IMAGEVIEW = "imageview";
    private static final String VIEW_TEXTVIEW = "textview";

    private ImageView mImageView;

    private TextureVideoView mSimpleVideoView;
    /**
     * Key under which the URL video is kept in mAnimations, so the animation controls also reach
     * it.
     */
    private static final String LOAD_VIDEO_FROM_URL = "load_video_from_url";

    private FrameLayout.LayoutParams mDefaultImageLayoutParams;
    private ImageView mDefaultImageView;
    private WebView mWebView;

    /**
     * Text elements in packages whose version string compares at or below this value get
     * wrap-content height.
     */
    private static final String TEXT_HEIGHT_WRACONTENT_VERSION = "2.0.0";

    /**
     * Interpolator names that putTween handles. A named interpolator that matches neither adds no
     * tween.
     */
    private static final String INTERPOLATOR_TYPE_SHAKE = "shake";
    private static final String INTERPOLATOR_TYPE_LINEAR = "linear";

    /**
     * init variables and listener
     *
     * @param context
     */
    private void init(Context context) {
        // The stats helper is a process-wide singleton. It is initialised only on the first
        // ActiveView, and the recordEvent calls below rely on it existing.
        if (ActiveUsageStatsUtils.getInstance() == null) {
            ActiveUsageStatsUtils.initialize(context);
        }

        mContext = context.getApplicationContext();
        mVariableContainer = new VariableContainer(mContext);
        mBindingContainer = new BindingContainer(this, mVariableContainer);

        // Each construction records two stats events: the host app's package name and version,
        // then the library version.
        Map<String, String> params = new HashMap<>();
        params.put("_app_package_name_", Utility.getAppPackageName(mContext));
        params.put("_app_package_version_name_", Utility.getAppVersionName(mContext));
        ActiveUsageStatsUtils.getInstance().recordEvent("event_app_package_info", "", params);

        // 版本统计
        Map<String, String> versionParams = new HashMap<>();
        versionParams.put("_version_number_", Version.sRealVersion);
        ActiveUsageStatsUtils.getInstance().recordEvent("version_frequency", "", versionParams);

        // Forced to left-to-right so that children keep left-based positions in right-to-left
        // locales.
        setLayoutDirection(LAYOUT_DIRECTION_LTR);
    }

    /**
     * 获取ActiveView的当前版本号
     *
     * @return 版本号
     */
    public String getVersion(){
        // Returns a fixed string, independent of the Version.sRealVersion value recorded in the
        // stats.
        return "2.5.0";
    }

    public void setOnVersionListener(OnVersionListener listener) {
    }

    public ActiveView(Context context) {
        super(context);
        init(context);
    }

    /**
     * @param context      context
     * @param width        see {@link #setDefaultImage(int, int, int)}
     * @param height       see {@link #setDefaultImage(int, int, int)}
     * @param defaultImage see {@link #setDefaultImage(int, int, int)}
     */

    public ActiveView(Context context, int width, int height, int defaultImage) {
        // Builds the view first, then sets the placeholder image, so a later network load shows it
        // while fetching.
        this(context);
        setDefaultImage(width, height, defaultImage);
    }


    /**
     * 在XML中使用
     *
     * @param context context
     * @param attrs   attrs
     */
    public ActiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    /**
     * 根据URL类型加载素材包、视频或图片
     *
     * @param url
     */
    public void updateResource(String url) {
        // A null URL is only logged. Routing is by case-sensitive suffix: .act or .zip goes to
        // downloadPackage, the known video suffixes go to downloadVideo, and anything else,
        // including a URL ending in a query string, is treated as an image.
        if (url == null) {
            LogUtil.e(LOG_TAG, "updateResource is NULL !!!");
            return;
        }
        LogUtil.i(LOG_TAG, "updateResource url=" + url);

        if (url.endsWith(".act") || url.endsWith(".zip")) {
            downloadPackage(url);
        } else if (isVideoURL(url)) {
            // The measured size may still be 0 before layout, and downloadVideo then falls back to
            // wrap-content.
            downloadVideo(url, getMeasuredWidth(), getMeasuredHeight());
        } else {
            downloadImage(url);
        }
    }

    /**
     * Case-sensitive suffix test, so an upper-case .MP4 is not recognised as video.
     */
    private boolean isVideoURL(String url) {
        return (url != null && (url.endsWith(".mp4") || url.endsWith(".3gp")
                || url.endsWith(".webm") || url.endsWith(".mkv") || url.endsWith(".mov")));
    }

    private boolean isImageURL(String url) {
        return (url != null && (url.endsWith(".png") || url.endsWith(".jpg")
                || url.endsWith(".jpeg") || url.endsWith(".psd")));
    }

    /**
     * Used only to decide whether a notice counts toward the package-load stats.
     */
    private boolean isActiveURL(String url) {
        return (url != null && (url.endsWith(".act") || url.endsWith(".zip")));
    }

    /**
     * Returns null for an unknown id, giving the same result as findViewByEleId.
     */
    public View getItemViewById(String eleId) {
        if (mViewElementCacheMap.containsKey(eleId)) {
            return mViewElementCacheMap.get(eleId).mView;
        }

        return null;
    }

    public View findViewByEleId(String eleId) {
        ViewElementData viewElementData = mViewElementCacheMap.get(eleId);
        if (viewElementData != null) {
            return viewElementData.mView;
        }
        return null;
    }

    /**
     * 从下载好的数据文件中加载
     *
     * @param strFilePath 数据下载后解压的本地路径
     */
    public void loadData(String strFilePath) {
        // Treats the path as an already-extracted directory. It becomes both mUrl and the resource
        // root, and a code 4 request, the same code hasCacheDir uses for cached directories, loads
        // the data from it.
        if (strFilePath != null) {
            mUrl = strFilePath;
            mZipExtractedDir = strFilePath;

            // If another ActiveView already asked for this path, this one joins that request's
            // waiting list instead of starting a second load.
            if (GetActManager.getInstance().isRequestInFlight(mUrl)) {
                GetActManager.GetActRequest getActRequest = GetActManager.getInstance().getRequest(mUrl);
                if (getActRequest != null) {
                    getActRequest.addWaitActiveViews(this);
                }
            } else {
                GetActManager.GetActRequest getActRequest =
                        GetActManager.getInstance().createRequest(mUrl, 4, this);
                GetActManager.getInstance().putRequest(getActRequest);
                getActRequest.startGetData();
            }
        } else {
            LogUtil.e(LOG_TAG, "loadData zipExtractedPath is NULL");
        }
    }

    /**
     * 在WebView中加载网页，大小充满父布局
     *
     * @param webUrl 网页的URL
     */
    public void loadFromWeb(String webUrl) {
        loadFromWeb(webUrl, 0, 0);
    }

    /**
     * 在WebView中加载网页
     *
     * @param webUrl 网页的URL
     * @param width  设置webView的宽
     * @param height 设置webView的高
     */
    public void loadFromWeb(String webUrl, int width, int height) {
        // A null or empty URL is only logged.
        if (webUrl == null || webUrl.isEmpty()) {
            LogUtil.e(LOG_TAG, "webUrl");
            return;
        }
        // The web view is made once and reused. If it is still attached, only the page changes and
        // the size arguments are ignored.
        if (mWebView == null) {
            mWebView = new WebView(mContext);
            mWebView.getSettings().setJavaScriptEnabled(true);
        } else {
            if (mWebView.getParent() != null) {
                mWebView.loadUrl(webUrl);
                return;
            }
        }
        FrameLayout.LayoutParams param = null;
        // MATCH_PARENT is chosen only when both sizes are 0. Otherwise both values are used
        // exactly as given.
        if (width == 0 && height == 0) {
            param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        } else {
            param = new LayoutParams(width, height);
        }
        mWebView.setLayoutParams(param);
        // Clearing drops any package content first. When a placeholder is set and a fresh load is
        // pending, the placeholder is added back beneath the web view.
        clearActiveView();
        addView(mWebView);
        LogUtil.i(LOG_TAG, "webUrl=" + webUrl);
        mWebView.loadUrl(webUrl);
    }

    /**
     * 下载并加载素材包
     *
     * @param strFilePath          素材包的URL
     * @param onLoadImageListener resource file 解压并下载图片完成后，通知外部
     */
    public void downloadPackage(String strFilePath, OnLoadImageListener onLoadImageListener) {
        // A null or empty URL is only logged.
        if (strFilePath == null || strFilePath.isEmpty()) {
            LogUtil.e(LOG_TAG, "Illegal RUL !!! url = " + strFilePath);
            return;
        }

        // For the same URL with content already loaded, nothing reloads. A ready notice is sent
        // (its text keeps it out of the stats) and the animation restarts.
        if(mUrl != null && mUrl.equals(strFilePath) && mResourceLoaded == true) {
            notifyListenerInMainThread(7, 1, "Url Not Changed:" + mUrl);
            startAnimation();
            return;
        }

        // The view leaves any request for the previous URL before mUrl is replaced, because the
        // cancel methods look requests up by mUrl.
        cancelAllRunningTasks();
        mUrl = strFilePath;
        // A null listener keeps any listener set earlier.
        if (onLoadImageListener != null) {
            mOnLoadImageListener = onLoadImageListener;
        }
        // When the URL already maps to an extracted directory that still exists, hasCacheDir has
        // started loading from there and nothing is downloaded.
        if (hasCacheDir()) {
            return;
        }

        // The placeholder is added only for a fresh load that has not been shown from cache, and
        // only if it is not already attached.
        if (!isLoadFromCache && mHasDefaultImage && mDefaultImageView.getParent() == null) {
            this.addView(mDefaultImageView, mDefaultImageLayoutParams);
        }

        // download task from web server
        if (GetActManager.getInstance().isRequestInFlight(mUrl)) {
            // Joining an in-flight request for the same URL lets several views share one download.
            GetActManager.GetActRequest getActRequest = GetActManager.getInstance().getRequest(mUrl);
            getActRequest.addWaitActiveViews(this);
        } else {
            // Request code 1 is the code used for remote packages. Only a newly created request is
            // counted as a download in the stats.
            GetActManager.GetActRequest getActRequest = GetActManager.getInstance().createRequest(mUrl, 1, this);
            GetActManager.getInstance().putRequest(getActRequest);
            getActRequest.startGetData();

            LogUtil.i(LOG_TAG, "Begin download :" + strFilePath);
            Map<String, String> params = new HashMap<>();
            params.put("_file_url_", mUrl);
            ActiveUsageStatsUtils.getInstance().recordEvent("download_resource_file", "", params);
        }
    }

    /**
     * 下载并加载素材包
     *
     * @param strFilePath 素材包的URL
     */
    public void downloadPackage(String strFilePath) {
        downloadPackage(strFilePath, null);
    }

    /**
     * Looks up the directory CacheUtils has stored for mUrl. If the stored path still exists on
     * disk, the view switches to cache mode (no placeholder), starts or joins a code 4 request on
     * that directory, and returns true. An empty value or a missing folder returns false and
     * changes nothing.
     */
    private boolean hasCacheDir() {
        String cachedDir = CacheUtils.getInstance(mContext).getSharePreferenceValue(mUrl);
        LogUtil.i(LOG_TAG, "mUrl=" + mUrl + ", cachedDir =" + cachedDir);
        if (cachedDir != null && !cachedDir.isEmpty() && (new File(cachedDir)).exists()) {
            isLoadFromCache = true;
            LogUtil.i(LOG_TAG, "Don't download or extract the same file. Load data from cachedDir=" + cachedDir);
            mZipExtractedDir = cachedDir;

            if (GetActManager.getInstance().isRequestInFlight(cachedDir)) {
                GetActManager.GetActRequest getActRequest = GetActManager.getInstance().getRequest(cachedDir);
                getActRequest.addWaitActiveViews(this);
            } else {
                GetActManager.GetActRequest getActRequest =
                        GetActManager.getInstance().createRequest(cachedDir, 4, this);
                GetActManager.getInstance().putRequest(getActRequest);
                getActRequest.startGetData();
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * 从assets中加载素材包
     *
     * @param strFilePath 素材包在assets中的路径
     */
    public void loadResourceFileFromAssets(String strFilePath) {
        extractZipFile(strFilePath, true);
    }


    /**
     * 加载素材包
     *
     * @param strFilePath 素材包的本地路径
     */
    public void loadResourceFile(String strFilePath) {
        extractZipFile(strFilePath, false);
    }

    /**
     * Shared by the assets and local-file loaders. An empty path is ignored, a cached extraction
     * wins, and an in-flight request is joined. Otherwise a new request starts with code 3 for
     * assets or code 2 for a local file.
     */
    private void extractZipFile(String strFilePath, boolean fromAssets) {
        if (strFilePath == null || strFilePath.isEmpty()) {
            return;
        }
        mUrl = strFilePath;
        if (hasCacheDir()) {
            LogUtil.d(LOG_TAG, "hasCacheDir true");
            return;
        }
        LogUtil.d(LOG_TAG, "hasCacheDir false");
        if (GetActManager.getInstance().isRequestInFlight(strFilePath)) {
            GetActManager.getInstance().getRequest(strFilePath).addWaitActiveViews(this);
            return;
        }
        if (fromAssets) {
            GetActManager.GetActRequest getActRequest = GetActManager.getInstance().createRequest(strFilePath, 3, this);
            GetActManager.getInstance().putRequest(getActRequest);
            getActRequest.startGetData();
        } else {
            GetActManager.GetActRequest getActRequest = GetActManager.getInstance().createRequest(mUrl, 2, this);
            GetActManager.getInstance().putRequest(getActRequest);
            getActRequest.startGetData();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Data binding stops while the view is detached.
        stopDataBinding();

        // Applies only with a placeholder and loaded content. If both children remain and the
        // placeholder is still at index 0, the content at index 1 is made fully opaque and visible
        // (it may be mid-fade) and the placeholder is removed. Cache mode is then set so
        // reattaching does not bring the placeholder back.
        if(mHasDefaultImage && mResourceLoaded == true) {
            if(!isLoadFromCache && this.getChildCount() == 2) {
                if(this.getChildAt(0) == mDefaultImageView) {
                    this.getChildAt(1).setAlpha(1);
                    this.getChildAt(1).setVisibility(VISIBLE);
                }
                this.removeView(mDefaultImageView);
            }
            isLoadFromCache = true;
        }
        // Whatever child is first is made visible, which after the removal above is the content
        // page.
        if(getChildAt(0) != null) {
            getChildAt(0).setVisibility(VISIBLE);
        }
    }

    /**
     * 清空内容
     */
    public void clear() {
        // Dropping mActiveData also stops onMeasure from rebuilding the old package.
        mActiveData = null;
        clearActiveView();
    }

    /**
     * 清空ActiveView
     */
    private void clearActiveView() {
        // Order matters: tasks are cancelled and timelines stopped before reset clears the maps,
        // and only after that are the views removed. The placeholder is added back when a fresh
        // load is still pending.
        cancelAllRunningTasks();
        stopAnimation();
        reset();
        this.removeAllViews();
        if(!isLoadFromCache && mHasDefaultImage) {
            this.addView(mDefaultImageView);
        }
        if (mViewElementCacheMap != null) {
            mViewElementCacheMap.clear();
        }
    }

    /**
     * 对运行中的任务进行取消
     */
    public void cancelAllRunningTasks() {
        // Each of the first three calls looks up the request for mUrl (or the cached directory)
        // and removes this view from its waiting list, dropping the request once no view waits.
        // The last call cancels every image and Lottie task.
        cancelDownload();
        cancelExtract();
        //cancel LoadDataTask
        cancelLoadData();
        //cancel LoadImageTask
        cancelLoadImage();
    }

    /**
     * 对运行中的下载任务进行取消
     */
    public void cancelDownload() {
        // In cache mode the request may be keyed by the extracted directory rather than the URL,
        // so that key is tried next.
        GetActManager.GetActRequest getActRequest = GetActManager.getInstance().getRequest(mUrl);
        if(getActRequest == null && isLoadFromCache) {
            getActRequest = GetActManager.getInstance().getRequest(mZipExtractedDir);
        }
        if (getActRequest != null) {
            // removeWaitActiveView returns how many views still wait, and the request leaves the
            // manager only when that count reaches 0.
            int left = getActRequest.removeWaitActiveView(this);
            if (left == 0) {
                GetActManager.getInstance().removeRequest(getActRequest.getRequestString());
            }
        }
    }

    /**
     * 对运行中的extract任务进行取消
     */
    public void cancelExtract() {
        GetActManager.GetActRequest getActRequest = GetActManager.getInstance().getRequest(mUrl);
        if(getActRequest == null && isLoadFromCache) {
            getActRequest = GetActManager.getInstance().getRequest(mZipExtractedDir);
        }
        if (getActRequest != null) {
            int left = getActRequest.removeWaitActiveView(this);
            if (left == 0) {
                GetActManager.getInstance().removeRequest(getActRequest.getRequestString());
            }
        }
    }

    private void cancelLoadData() {
        // cancel download task
        GetActManager.GetActRequest getActRequest = GetActManager.getInstance().getRequest(mUrl);

        if(getActRequest == null && isLoadFromCache) {
            getActRequest = GetActManager.getInstance().getRequest(mZipExtractedDir);
        }

        if (getActRequest != null) {
            int left = getActRequest.removeWaitActiveView(this);
            if (left == 0) {
                GetActManager.getInstance().removeRequest(getActRequest.getRequestString());
            }
        }
    }

    /**
     * 对运行中的load image任务进行取消
     */
    public void cancelLoadImage() {
        // Cancels each task with interruption allowed, then forgets all of them, so the next
        // readiness check starts from an empty map.
        for (AsyncTask task : mLoadResTaskMap.keySet()) {
            if (task != null) {
                task.cancel(true);
            }
        }
        mLoadResTaskMap.clear();
    }

    /**
     * 设置事件监听器
     *
     * @param eventListener 事件监听器
     */
    public void setOnEventListener(OnEventListener eventListener) {
        mOnEventListener = eventListener;
    }

    /**
     * The listener is handed to each EventHandler when it is registered. A listener set after the
     * views are built therefore does not reach the existing handlers.
     */
    private OnEventListener mOnEventListener;

    /**
     * 设置状态更新事件监听器
     *
     * @param updateListener 状态更新事件监听器
     */
    public void setOnUpdateListener(OnUpdateListener updateListener) {
        mOnUpdateListener = updateListener;
    }


    /**
     * 判断ActiveView是否正在显示
     *
     * @return
     */
    public boolean isShowing() {
        return this.isShown();
    }

    /**
     * 通过json创建所有Views
     */
    private void createViewsFromActiveData() {
        // Needs parsed content; without it nothing changes.
        if (mActiveData == null || mActiveData.getContent() == null) {
            LogUtil.e(LOG_TAG, "mActiveInfo = " + mActiveData + ", mActiveInfo.getContent()=" +
                    (mActiveData != null ? mActiveData.getContent() : null));
            return;
        }
        List<Page> pageList = mActiveData.getContent().getPages();
        if (pageList == null) {
            LogUtil.e(LOG_TAG, "pageList is NULL!");
            return;
        }

        int size = pageList.size();
        // Only a non-empty page list clears the previous content. Clearing restarts the scale at 1
        // and marks resources as not yet loaded.
        if (size > 0) {
            // clear last ActiveView content
            cancelLoadImage();
            mScaleRate = 1.0f;
            clearActiveView();
            mResourceLoaded = false;
            mShowAfterImagesLoaded = false;
        }

        FrameLayout page = null;
        // Each non-null page is built into a new frame, and the frame of the last such page is the
        // one attached after the loop.
        for (int i = 0; i < size; i++) {
            Page pageData = pageList.get(i);
            if (pageData == null) {
                continue;
            }
            page = new FrameLayout(mContext);
            // The scale comes from the page's design width. For example, a page 1080 wide drawn at
            // a measured 540 gives 2.0.
            mScaleRate = calScaleRate(pageData.getStyle().getWidthValue(mContext));

            LogUtil.i(LOG_TAG, "mMeasured = " + mMeasured + ", mScaleRate = " + mScaleRate);

            setStyleProperties(page, pageData.getStyle());
            // not measured yet: the views are rebuilt once onMeasure runs
            if (!mMeasured) {
                // Only the sized and styled but empty page is attached, giving the layout
                // something to measure, and a type 8 notice is sent.
                removeAllViews();
                addView(page);
                notifyListenerInMainThread(8, 1, "ActiveView is ready, but not added to a View. Url=" + mUrl);
                return;
            }

            // Page-level events get no element tag.
            setEvent(page, null, pageData.getEvents());

            List<Element> elementsList = pageData.getElements();
            // A page without an element list ends the whole build here, so that page is never
            // attached and nothing starts.
            if (elementsList == null) {
                LogUtil.e(LOG_TAG, "elementsList is NULL!");
                return;
            }
            createElements(page, elementsList);
        }

        // The page starts invisible; startFirstAnimation or the fade listener makes it visible.
        if (page != null) {
            page.setVisibility(View.INVISIBLE);
            page.setClipChildren(false);
            addView(page);
            // Content is clipped to this view, while the page and its groups let children draw
            // outside their own bounds.
            setClipChildren(true);
            // If no image or Lottie load was queued, the content is ready now. Otherwise
            // setLoadResFinished does this step later.
            if (!mShowAfterImagesLoaded) {
                startFirstAnimation();
                mResourceLoaded = true;
                notifyListenerInMainThread(7, 1, "ActiveView is ready, no need load image. Url=" + mUrl);
            }
        } else {
            LogUtil.e(LOG_TAG, "ActiveView has no content!");
        }

        // Binding starts only after every element has registered its wrapper in
        // setElementProperties.
        if (mHasDataBinding) {
            mVariableContainer.startApplying();
            mBindingContainer.startApplying();
        }

    }

    /**
     * 计算缩放比例：素材包的宽度与测量宽度（未测量时为屏幕宽度）之比
     *
     * @param sourceRate 素材包原有宽度
     * @return 缩放比例
     */
    private float calScaleRate(float sourceRate) {
        //get screen width
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int screenWidth = outMetrics.widthPixels;
        // Falls back to the screen width before measurement, or when the design width is 0. For
        // example, a 720 design width on a 1440-pixel screen before measurement gives 0.5, so
        // every size is doubled.
        int width = (mMeasuredWidth == 0 || sourceRate == 0) ? screenWidth : mMeasuredWidth;
        return sourceRate / width;
    }

    /**
     * 根据act文件创建对应的element
     *
     * @param parentView  子view所依赖的父view
     * @param elementList 子view在data中的描述数据
     */
    private void createElements(View parentView, List<Element> elementList) {
        if (elementList == null) {
            LogUtil.e(LOG_TAG, "elementsList is NULL!");
            return;
        }
        int elementSize = elementList.size();
        View elementView = null;
        LogUtil.i(LOG_TAG, "elementSize = " + elementSize);
        for (int j = 0; j < elementSize; j++) {
            Element element = elementList.get(j);
            if (element == null) {
                LogUtil.e(LOG_TAG, "element == null");
                continue;
            }
            String elementType = element.getType();
            // Reset for each element, so a type that creates nothing is skipped below.
            elementView = null;
            if (elementType == null) {
                LogUtil.e(LOG_TAG, "elementType == null");
                continue;
            }
            LogUtil.i(LOG_TAG, "elementType =" + elementType);
            switch (elementType) {
                // Button elements create no view, so they get no properties, no animation and no
                // entry in the id map.
                case ELEMENT_BUTTON:
                    LogUtil.i(LOG_TAG, "Element[" + j + "]: Button is Created !" + " " + "elementSize");
                    break;
                case ELEMENT_IMAGE:
                    elementView = new ImageView(mContext);
                    break;
                case ELEMENT_GLIMAGE:
                    LogUtil.i(LOG_TAG, "Element[" + j + "]: ImageView is Created !"
                            + " " + "Id="
                            + element.getId() + ", " + "url=" + element.getUrl());
                    // GL image views are made transparent, told the scale, and rendered through
                    // GLImageRender. Their wave and aperture start from the element's values.
                    GLImageView imageView = new GLImageView(mContext);
                    elementView = imageView;
                    imageView.setOpaque(false);
                    imageView.setScalRate(mScaleRate);
                    imageView.setSurfaceTextureListener(new GLImageRender());
                    setGLImageViewAttrs(imageView, element);
                    break;
                case ELEMENT_VIDEO:
                    // Videos always join mAnimations for playback control. When auto release is
                    // off they also go into mTextureVideoView for releaseVideo.
                    TextureVideoView textureVideoView = new TextureVideoView(mContext);
                    elementView = textureVideoView;
                    setVideoViewAttrs(textureVideoView, element);
                    if (!mAutoReleaseVideo) {
                        mTextureVideoView.put(element.getId(), textureVideoView);
                    }
                    mAnimations.put(element.getId(), textureVideoView);
                    break;
                case ELEMENT_LOTTIE:
                    // The composition loads in the background from the package's JSON path and
                    // counts toward readiness. The view starts looping once the composition
                    // arrives.
                    LottieView lottieView = new LottieView(mContext);
                    elementView = lottieView;
                    mAnimations.put(element.getId(), (ActiveAnimation) elementView);
                    loadLottie(element.getJsonPath(), new OnAsyncTaskListener() {
                        @Override
                        public void onLoadFinished(AsyncTask task, Object obj) {
                            LottieComposition composition = (LottieComposition)obj;
                            // The composition is applied only when it loaded. The task is marked
                            // finished either way, so the ready step still fires.
                            if (composition != null && lottieView != null) {
                                lottieView.setContentComposition(composition);
                                lottieView.loop(true);
                            }
                            setLoadResFinished(task);
                        }
                    });
                    break;

                case ELEMENT_GROUP:
                    // Groups are plain frames that let children overflow; their children are built
                    // further down, after the group is attached.
                    FrameLayout frameLayout = new FrameLayout(mContext);
                    frameLayout.setClipChildren(false);
                    elementView = frameLayout;
                    break;
                case ELEMENT_GIF:
                    elementView = new GifMovieView(mContext);
                    mAnimations.put(element.getId(), (ActiveAnimation) elementView);
                    break;

                case ELEMENT_TEXT:
                    ActiveTextView textView = new ActiveTextView(mContext);
                    elementView = textView;
                    setTextAttrs(textView, element);
                    break;

                case ELEMENT_SEEKBAR:
                    // The seek bar keeps its default progress drawable and swaps package images
                    // into it. Background, progress and thumb each load separately, and each load
                    // counts toward readiness.
                    SeekBar seekBar = new SeekBar(mContext);
                    elementView =  seekBar;
                    SeekBarAttrs seekBarAttrs = element.getSeekBarAttrs();
                    float[] rect = element.getRectRegion(mContext);
                    // The default progress drawable is cast to LayerDrawable so its layers can be
                    // replaced by id, and auto-mirroring flips it in right-to-left layouts.
                    LayerDrawable layerDrawable = (LayerDrawable) seekBar.getProgressDrawable();
                    layerDrawable.setAutoMirrored(true);
                    loadImage(seekBarAttrs.getBackground(), -1, -1, new OnAsyncTaskListener() {
                        @Override
                        public void onLoadFinished(AsyncTask task, Object result) {
                            if (result instanceof Bitmap) {
                                Bitmap bitmap = (Bitmap) result;
                                Drawable progressDrawable = new BitmapDrawable(mContext.getResources(), bitmap);
                                ((BitmapDrawable) progressDrawable).setTargetDensity(bitmap.getDensity());
                                // After the layer is replaced, the seek bar gets a new drawable
                                // from the constant state when there is one, otherwise the layer
                                // drawable itself.
                                layerDrawable.setDrawableByLayerId(android.R.id.background, progressDrawable);
                                Drawable.ConstantState constantState = layerDrawable.getConstantState();
                                if (constantState == null) {
                                    seekBar.setProgressDrawable(layerDrawable);
                                }
                                else {
                                    seekBar.setProgressDrawable(constantState.newDrawable(getResources()));
                                }
                            }
                            setLoadResFinished(task);
                        }
                    });

                    loadImage(seekBarAttrs.getProgressBackground(), -1, -1, new OnAsyncTaskListener() {
                        @Override
                        public void onLoadFinished(AsyncTask task, Object result) {
                            if (result instanceof Bitmap) {
                                Bitmap bitmap = (Bitmap) result;
                                Drawable secondaryProgressDrawable = new BitmapDrawable(mContext.getResources(), bitmap);
                                ((BitmapDrawable) secondaryProgressDrawable).setTargetDensity(bitmap.getDensity());
                                // The progress image is wrapped in a left-anchored horizontal
                                // ClipDrawable, so only the part up to the current progress level
                                // is drawn.
                                secondaryProgressDrawable = new ClipDrawable(secondaryProgressDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
                                layerDrawable.setDrawableByLayerId(android.R.id.progress, secondaryProgressDrawable);
                                Drawable.ConstantState constantState = layerDrawable.getConstantState();
                                if (constantState == null) {
                                    seekBar.setProgressDrawable(layerDrawable);
                                }
                                else {
                                    seekBar.setProgressDrawable(constantState.newDrawable(getResources()));
                                }
                            }
                            setLoadResFinished(task);
                        }
                    });
                    // The thumb is requested square at the element's scaled height. For example, a
                    // 60-pixel design height at scale 2 asks for 30 by 30.
                    loadImage(seekBarAttrs.getThumb(), rect[3]/mScaleRate, rect[3]/mScaleRate, new OnAsyncTaskListener() {
                        @Override
                        public void onLoadFinished(AsyncTask task, Object result) {
                            if (result instanceof Bitmap) {
                                Bitmap bitmap = (Bitmap) result;
                                Drawable thumb = new BitmapDrawable(mContext.getResources(), bitmap);
                                ((BitmapDrawable) thumb).setTargetDensity(bitmap.getDensity());
                                seekBar.setThumb(thumb);
                            }
                            setLoadResFinished(task);
                        }
                    });
                    break;

                case ELEMENT_TEXTURE:
                    // Texture elements read their shader and noise files from a fixed texture
                    // folder inside the extracted package.
                    GLTextureView texture = new GLTextureView(mContext);
                    elementView = texture;
                    texture.setInnnerSurfaceChangedListener(new GLBaseRender(mContext, mZipExtractedDir + "/texture/vertex2.sh", mZipExtractedDir + "/texture/star.glsl", mZipExtractedDir + "/texture/noise.png"));
                    texture.requestFocus();
                    texture.setFocusableInTouchMode(true);
                    mAnimations.put(element.getId(), (ActiveAnimation) texture);
                    break;

                case ELEMENT_PARTICLE2D:
                    // Particle elements need their attribute block; without it no view is made and
                    // the element is skipped.
                    Particle2DAttr particle2DAttr = element.getParticle2DAttr();
                    if (particle2DAttr != null) {
                        elementView = create2DParticleView(particle2DAttr);
                        mAnimations.put(element.getId(), (ActiveAnimation) elementView);
                    } else {
                        LogUtil.e(LOG_TAG, "particle2DAttr is NULL !");
                    }
                    break;

                case ELEMENT_STATES_BUTTON:
                    // Each state's icon loads at the element's scaled size into its own slot. A
                    // counter in a one-element array, which the callbacks can change, lets
                    // setStates run only after the last icon arrives, e.g. the third of three in
                    // any order.
                    final StatesImageView statesImageView = new StatesImageView(mContext);
                    elementView = statesImageView;
                    StatesButtonAttrs statesButtonAttrs = element.getStatesButtonAttrs();
                    if(statesButtonAttrs != null) {
                        final List<ButtonState> statesList = statesButtonAttrs.getStates();
                        final String[] states = new String[statesList.size()];
                        final Drawable[] drawables = new Drawable[statesList.size()];
                        float[] rectRegion  = element.getRectRegion(mContext);

                        final int loadSuccessCount[] = { 0 };
                        for (int i = 0; i < statesList.size(); i++) {
                            states[i] = statesList.get(i).getState();
                            final int index = i;
                            loadImage(statesList.get(i).getIcon(), rectRegion[2]/mScaleRate, rectRegion[3]/mScaleRate, new OnAsyncTaskListener() {
                                @Override
                                public void onLoadFinished(AsyncTask task, Object result) {
                                    Bitmap bmp = (Bitmap) result;
                                    drawables[index] = new BitmapDrawable(mContext.getResources(), bmp);
                                    loadSuccessCount[0] += 1;
                                    setLoadResFinished(task);
                                    if(loadSuccessCount[0] == statesList.size()) {
                                        statesImageView.setStates(states, drawables);
                                    }
                                }
                            });
                        }
                    }
                    break;

                default:
                    break;
            }
            // Text elements are registered as a text view type, and every other element as an
            // image view type.
            if (elementView != null) {
                // A later element with the same id replaces the earlier entry in this map.
                ViewElementData viewElementData = new ViewElementData();
                viewElementData.mView = elementView;
                viewElementData.mViewType = ELEMENT_TEXT.equals(elementType) ? VIEW_TEXTVIEW : VIEW_IMAGEVIEW;
                viewElementData.mElementData = element;
                mViewElementCacheMap.put(element.getId(), viewElementData);
            }

            if (elementView != null) {
                // Size, transform, events and resource loads are set first, then the tweens are
                // queued, and then the view joins its parent frame.
                setElementProperties(elementView, element, true);
                setElementAnimation(elementView, element.getAnimations());
                if (parentView != null && parentView instanceof FrameLayout) {
                    FrameLayout frameLayout = (FrameLayout) parentView;
                    if (frameLayout != null) {
                        frameLayout.addView(elementView);
                    }
                }
                // Groups recurse with their own frame as parent, so nested elements are positioned
                // relative to the group.
                if (elementType.equals(ELEMENT_GROUP)) {
                    List<Element> newElementList = element.getElements();
                    if (newElementList == null || newElementList.isEmpty()) {
                        continue;
                    }
                    createElements(elementView, newElementList);
                }
            }
        }
    }

    /**
     * Copies into the frame style only the keyframe values the data provides, leaving the rest
     * unanimated. Positions and track points are divided by mScaleRate, and opacity maps from
     * 0-255 to 0-1 (51 becomes 0.2). Wave and aperture apply only to GL image views.
     */
    private void initFrameStyle(FrameStyle frameStyle,
            com.meizu.flyme.activeview.json.Animation animationData, View view) {
        if (null != animationData.getTransform2dValue(mContext)[0]) {
            frameStyle.setPropertyValue("left", animationData.getTransform2dValue(mContext)[0] / mScaleRate);
        }
        if (null != animationData.getTransform2dValue(mContext)[1]) {
            frameStyle.setPropertyValue("top", animationData.getTransform2dValue(mContext)[1] / mScaleRate);
        }
        if (null != animationData.getScale2d()[0]) {
            frameStyle.setPropertyValue("scaleX", animationData.getScale2d()[0]);
        }
        if (null != animationData.getScale2d()[1]) {
            frameStyle.setPropertyValue("scaleY", animationData.getScale2d()[1]);
        }

        if (null != animationData.getRotate3d()[0]) {
            frameStyle.setPropertyValue("rotationX", animationData.getRotate3d()[0]);
        }
        if (null != animationData.getRotate3d()[1]) {
            frameStyle.setPropertyValue("rotationY", animationData.getRotate3d()[1]);
        }
        if (null != animationData.getRotate3d()[2]) {
            frameStyle.setPropertyValue("rotation", animationData.getRotate3d()[2]);
        }

        // set opacity
        if (animationData.getOpacity() != null) {
            frameStyle.setPropertyValue("alpha", (float) animationData.getOpacity() / 255);
        }
        // set track path
        if (animationData.getTrackPathValue(mContext) != null) {
            // Each point's x and y are divided in place, in the arrays of the list returned by the
            // getter, before the list is stored.
            List<float[]> trackPathList = animationData.getTrackPathValue(mContext);
            int trackCount = trackPathList.size();
            for (int index = 0; index < trackCount; index++) {
                trackPathList.get(index)[0] = trackPathList.get(index)[0] / mScaleRate;
                trackPathList.get(index)[1] = trackPathList.get(index)[1] / mScaleRate;
            }
            frameStyle.setPropertyValue("trackPath", trackPathList);
        }
        if(view instanceof GLImageView) {
            WaveData wave = animationData.getWave();
            if(wave != null) {
                frameStyle.setPropertyValue("wave", wave);
            }
            ApertureData aperture = animationData.getAperture();
            if(aperture != null) {
                frameStyle.setPropertyValue("aperture", aperture);
            }
        }
    }

    /**
     * Picks the interpolator and start offset for one tween. A repeating animation sits on its own
     * timeline, which already carries the start delay, so its tween starts at 0 and gets the
     * repeat delay scaled by 1000 (0.5 becomes 500). A non-repeating tween starts at its own start
     * time on the shared timeline.
     */
    private void putTween(Timeline timeline, com.meizu.flyme.activeview.json.Animation animationData,
            ViewTweenItem tweenItem, FrameStyle frameStyle) {
        /*
        PathInterpolator -> Common linear
        CycleInterpolator -> shake
         */
        if (animationData.getInterpolator() != null) {
            // A named interpolator other than shake or linear matches neither branch and adds no
            // tween.
            Interpolator interpolator = animationData.getInterpolator();
            // A shake interpolator without arguments also adds no tween.
            if (interpolator.getName().equals(INTERPOLATOR_TYPE_SHAKE)) {
                Args args = interpolator.getArgs();
                if (args != null) {
                    LogUtil.i(LOG_TAG, "Use Shake Frequency =" + args.getFrequency());
                    if (animationData.isRepeat()) {
                        timeline.to(tweenItem, animationData.getDuration(), frameStyle,
                                new CycleInterpolator(args.getFrequency()), 0, 0,
                                (int) (animationData.getRepeatDelay() * 1000.0f));
                    }
                    else {
                        timeline.to(tweenItem, animationData.getDuration(), frameStyle,
                                new CycleInterpolator(args.getFrequency()), animationData.getStartTime(), 0, 0);
                    }
                }
            }
            else if (interpolator.getName().equals(INTERPOLATOR_TYPE_LINEAR)) {
                Args args = interpolator.getArgs();
                PathInterpolator pathInterpolator;
                // A linear path needs exactly four control values. Otherwise PathInterpolator(0,
                // 0, 1, 1) gives a straight line.
                if (args != null && args.getPath().length == 4) {
                    float[] path = args.getPath();
                    LogUtil.i(LOG_TAG,
                            "Use PathInterpolator path =" + path[0] + ", " + path[1] + ", " + path[2] + ", " + path[3]);
                    pathInterpolator = new PathInterpolator(path[0], path[1], path[2], path[3]);
                }
                else {
                    pathInterpolator = new PathInterpolator(0, 0, 1, 1);
                }
                if (animationData.isRepeat()) {
                    timeline.to(tweenItem, animationData.getDuration(), frameStyle,
                            pathInterpolator, 0, 0,
                            (int) (animationData.getRepeatDelay() * 1000.0f));
                }
                else {
                    timeline.to(tweenItem, animationData.getDuration(), frameStyle,
                            pathInterpolator, animationData.getStartTime(), 0, 0);
                }
            }
        }
        else {
            LogUtil.i(LOG_TAG, "Use no Interpolator.");
            // Without an interpolator, the tween uses the timeline's default and the animation's
            // start time.
            timeline.to(tweenItem, animationData.getDuration(), frameStyle, animationData.getStartTime(), 0);
        }
    }

    /**
     * 设置Element的动画
     *
     * @param elementView   elementView
     * @param animationList animationList
     */
    private void setElementAnimation(View elementView, List<com.meizu.flyme.activeview.json.Animation> animationList) {
        // A null list is ignored.
        if (animationList == null) {
            return;
        }

        ViewTweenItem tweenItem = null;
        int count = animationList.size();

        // An empty list creates no tween item, so views without animations are absent from
        // mTweenItemMap.
        if(count > 0) {
            if (mTimeline == null) {
                mTimeline = new Timeline();
                mTimelineMap.put(ACTIVE_TIMELINE_KEY, mTimeline);
            }
            // GLImageViewTweenItem is used for every element view type, not only for GL images.
            tweenItem = new GLImageViewTweenItem(elementView);
            mTweenItemMap.put(elementView, tweenItem);
        }

        if (tweenItem == null) {
            return;
        }

        for (int i = 0; i < count; i++) {
            //Add Animation
            FrameStyle frameStyle = tweenItem.buildFrameStyle();

            com.meizu.flyme.activeview.json.Animation animationData = animationList.get(i);
            Timeline frontTimeline;
            // Each repeating animation gets a new timeline, keyed by its id so it plays along with
            // the rest. Any repeat disables reversal for the whole view.
            if (animationData.isRepeat()) {

                frontTimeline = new Timeline();
                mTimelineMap.put(animationData.getId(), frontTimeline);

                frontTimeline.setRepeatCount(animationData.getRepeatCount());
                frontTimeline.setRepeatMode(animationData.getRepeatMode());

                frontTimeline.setDelayTime(animationData.getStartTime());
                frontTimeline.setRepeatDelay(animationData.getRepeatDelay());

                mCanReverseAnimaion = false;
            } else {
                // Non-repeating animations all share mTimeline. With orientation enabled, the end
                // of the main timeline triggers the orientation update, and startAnimation stops
                // sending that update up front.
                frontTimeline = mTimeline;
                if(mEnableOrientationAnim) {
                    if(mInnerAnimationListener == null) {
                        mInnerAnimationListener = new InnerAnimationListener(this);
                    }
                    frontTimeline.setAnimationListener(mInnerAnimationListener);
                    mHasApproachAnim = true;
                }

            }

            // Each animation gets a fresh frame style from the same tween item.
            initFrameStyle(frameStyle, animationData, elementView);
            putTween(frontTimeline, animationData, tweenItem, frameStyle);
        }

    }

    /**
     * Builds the event's timelines on first use and caches them by key, so later calls replay the
     * same timelines. Every animation must name an element id present in mViewElementCacheMap.
     * Views that are already animated reuse their tween item.
     */
    private void activeCustomEvent(CustomEvent customEvent) {

        ArrayList<Timeline> timelines = mCustomEventMap.get(customEvent.getKey());
        if(timelines == null) {
            timelines = new ArrayList<>();
            Timeline frontTimeline = new Timeline();
            timelines.add(frontTimeline);

            List<com.meizu.flyme.activeview.json.Animation> animations = customEvent.getAnimations();
            for(final com.meizu.flyme.activeview.json.Animation animation : animations) {
                ViewElementData viewElementData = mViewElementCacheMap.get(animation.getElementId());
                View view = viewElementData.mView;
                ViewTweenItem tweenItem = mTweenItemMap.get(view);
                if (tweenItem == null) {
                    tweenItem = new GLImageViewTweenItem(view);
                    mTweenItemMap.put(view, tweenItem);
                }

                FrameStyle frameStyle = tweenItem.buildFrameStyle();
                initFrameStyle(frameStyle, animation, view);
                // Each repeating animation gets its own timeline with repeat count, mode and start
                // delay, added after the shared first timeline.
                if (animation.isRepeat()) {
                    Timeline repeatTimeline = new Timeline();
                    repeatTimeline.setRepeatCount(animation.getRepeatCount());
                    repeatTimeline.setRepeatMode(animation.getRepeatMode());
                    repeatTimeline.setDelayTime(animation.getStartTime());

                    putTween(repeatTimeline, animation, tweenItem, frameStyle);
                    timelines.add(repeatTimeline);
                }
                else {
                    putTween(frontTimeline, animation, tweenItem, frameStyle);
                }
            }
            mCustomEventMap.put(customEvent.getKey(), timelines);
        }
        // All of the event's timelines start together.
        for(final Timeline timeline : timelines) {
            timeline.play();
        }
    }

    /**
     * Holds the view weakly, so the listener stored on the timeline does not by itself keep the
     * ActiveView reachable. When the main timeline ends, it pushes the orientation data.
     */
    private static class InnerAnimationListener implements AnimationListener {
        private WeakReference<ActiveView> ref;
        public InnerAnimationListener(ActiveView activeView) {
            if(activeView != null) {
                ref = new WeakReference<>(activeView);
            }
        }

        @Override
        public void onAnimationStart(com.meizu.flyme.activeview.moveline.Animation animation) {

        }

        @Override
        public void onAnimationEnd(com.meizu.flyme.activeview.moveline.Animation animation) {
            if(ref != null) {
                ActiveView activeView = ref.get();
                if(activeView != null) {
                    activeView.updateOrientationData();
                }
            }
        }

        @Override
        public void onAnimationStopped(com.meizu.flyme.activeview.moveline.Animation animation) {

        }
    }

    /**
     * Created once and reused across rebuilds.
     */
    private AnimationListener mInnerAnimationListener;

    /**
     * 设置文字属性
     *
     * @param textView data
     * @param element  element
     */
    private void setTextAttrs(TextView textView, Element element) {
        if (textView == null || element == null || element.getTextAttrs() == null) {
            LogUtil.e(LOG_TAG, "Don't set TextAttrs.");
            return;
        }
        textView.setIncludeFontPadding(false);
        TextAttrs textAttrs = element.getTextAttrs();
        // Sizes are in pixels after scaling. For example, 48 design pixels at scale 2 give 24 px.
        if (textAttrs.getTextSizeValue(mContext) != null) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    (float) textAttrs.getTextSizeValue(mContext) / mScaleRate);
        }
        if (textAttrs.getTextColor() != null) {
            textView.setTextColor(textAttrs.getTextColor());
        }
        if (textAttrs.getBackground() != null) {
            textView.setBackgroundColor(textAttrs.getBackground());
        }
        // Opacity 0-255 maps to alpha, so 204 gives 0.8.
        if (textAttrs.getOpacity() != null) {
            textView.setAlpha(textAttrs.getOpacity() / 255.0f);
        }
        if (textAttrs.getMaxLines() != null) {
            textView.setMaxLines(textAttrs.getMaxLines());
        }
        // The maximum length is applied as an input filter, which also limits the text passed to
        // setText.
        if (textAttrs.getMaxLength() != null) {
            textView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(textAttrs.getMaxLength()) });
        }
        if (textAttrs.getSingleLine() != null && textAttrs.getSingleLine()) {
            textView.setSingleLine();
        }
        // An unknown gravity name keeps the current gravity.
        String gravity = textAttrs.getGravity();
        if (gravity != null) {
            switch (gravity) {
                case "top":
                    textView.setGravity(Gravity.TOP);
                    break;
                case "bottom":
                    textView.setGravity(Gravity.BOTTOM);
                    break;
                case "left":
                    textView.setGravity(Gravity.LEFT);
                    break;
                case "right":
                    textView.setGravity(Gravity.RIGHT);
                    break;
                case "center":
                    textView.setGravity(Gravity.CENTER);
                    break;
                case "center_vertical":
                    textView.setGravity(Gravity.CENTER_VERTICAL);
                    break;
                case "center_horizontal":
                    textView.setGravity(Gravity.CENTER_HORIZONTAL);
                    break;
                default:
                    break;
            }
        }

        // The values 0 to 3 are those of Typeface.NORMAL, BOLD, ITALIC and BOLD_ITALIC. An unknown
        // or missing style stays normal.
        int typefaceStyle = 0;
        String textStyle = textAttrs.getTextStyle();
        if (textStyle != null) {
            switch (textStyle) {
                case "bold":
                    typefaceStyle = 1;
                    break;
                case "italic":
                    typefaceStyle = 2;
                    break;
                case "bold_italic":
                    typefaceStyle = 3;
                    break;
                default:
                    break;
            }
        }

        // Only one specific font family name selects among the system sans-serif variants by
        // weight. Every other family, and a missing or failing style, uses the default typeface
        // with the chosen style.
        if ("Flyme".equals(textAttrs.getFontFamily())) {
            String fontStyle = textAttrs.getFontStyle();
            android.graphics.Typeface typeface = null;
            if (fontStyle != null) {
                try {
                    switch (fontStyle) {
                        case "Normal":
                            typeface = android.graphics.Typeface.create("sans-serif", typefaceStyle);
                            break;
                        case "Light":
                            typeface = android.graphics.Typeface.create("sans-serif-light", typefaceStyle);
                            break;
                        case "Medium":
                            typeface = android.graphics.Typeface.create("sans-serif-medium", typefaceStyle);
                            break;
                        case "Bold":
                            typeface = android.graphics.Typeface.create("sans-serif-black", typefaceStyle);
                            break;
                        default:
                            typeface = android.graphics.Typeface.create("sans-serif", typefaceStyle);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (typeface != null) {
                textView.setTypeface(typeface, typefaceStyle);
            } else {
                textView.setTypeface(Typeface.DEFAULT, typefaceStyle);
            }
        } else {
            textView.setTypeface(Typeface.DEFAULT, typefaceStyle);
        }

        String ellipsize = textAttrs.getEllipsize();
        if (ellipsize != null) {
            // Ellipsize names other than start, end or marquee fall back to middle truncation.
            TextUtils.TruncateAt ellipsizeType = TextUtils.TruncateAt.MIDDLE;
            switch (ellipsize) {
                case "start":
                    ellipsizeType = TextUtils.TruncateAt.START;
                    break;
                case "end":
                    ellipsizeType = TextUtils.TruncateAt.END;
                    break;
                case "marquee":
                    ellipsizeType = TextUtils.TruncateAt.MARQUEE;
                    break;
                default:
                    break;
            }
            textView.setEllipsize(ellipsizeType);
        }
        if (textAttrs.getLineSpacingExtraValue(mContext) != null) {
            // Extra line spacing is added in pixels after scaling, with the multiplier left at 1.
            textView.setLineSpacing((float) textAttrs.getLineSpacingExtraValue(mContext) / mScaleRate, 1f);
        }
        if (textAttrs.getLetterSpacingValue(mContext) != null) {
            // setLetterSpacing takes ems, so the scaled pixel value is divided by the text size.
            // For example, 10 design px at scale 2 with 20 px text gives 0.25. This relies on the
            // text size having been set above.
            textView.setLetterSpacing(
                    (float) textAttrs.getLetterSpacingValue(mContext) / mScaleRate / textView.getTextSize());
        }

        if (textAttrs.getUnderline() != null && textAttrs.getUnderline()) {
            // The underline flag is added to the existing paint flags.
            textView.getPaint().setFlags(textView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }

        textView.setIncludeFontPadding(false);
        // Text is set last, so the length filter above applies to it.
        textView.setText(textAttrs.getText());
    }

    /**
     * 设置视频View的属性
     *
     * @param videoView videoView
     * @param element   elements
     */
    private void setVideoViewAttrs(final TextureVideoView videoView, Element element) {
        if (videoView == null || element == null || element.getVideoAttr() == null) {
            LogUtil.e(LOG_TAG, "Don't set VideoAttrs.");
            return;
        }
        VideoAttr videoAttr = element.getVideoAttr();
        videoView.setAutoRelease(mAutoReleaseVideo);
        String videoFile = videoAttr.getSrc();
        if (videoFile != null) {
            // The source is a file name inside the extracted package.
            videoView.setVideoPath(mZipExtractedDir + "/" + videoFile);
        }
        // Each attribute is applied only when present, leaving the view's own default otherwise.
        if (videoAttr.getAudio() != null) {
            videoView.setPlayAudio(videoAttr.getAudio());
        }
        if (videoAttr.getAutoPlay() != null) {
            videoView.setAutoPlay(videoAttr.getAutoPlay());
        }
        if (videoAttr.getLoop() != null) {
            videoView.setLooping(videoAttr.getLoop());
        }
        if (videoAttr.getStartTime() != null) {
            videoView.setStartPlayTime(videoAttr.getStartTime());
        }

        if (videoAttr.getIntervalDelay() != null) {
            videoView.setIntervalDelay(videoAttr.getIntervalDelay());
        }

        //set listener
        final String fileUri = videoView.getUri();
        // The listeners forward video events as notices 10, 9, 11 and 12, with the file in the
        // message. Returning false from error and info leaves the player's default handling in
        // place.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                notifyListenerInMainThread(10, 1, "Play video is completion, VideoFile=" + fileUri);
            }

        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                notifyListenerInMainThread(9, 1, "Video is prepared, Url=" + mUrl + ", VideoFile=" + fileUri);
            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                LogUtil.i(LOG_TAG, "VideoAttrs onError" + " " + "what= " + what + ", extra=" + extra);
                notifyListenerInMainThread(11, 1,
                        "MediaPlayer Error, what=" + what + ", extra=" + extra + ", VideoFile=" + fileUri);
                return false;
            }
        });

        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                notifyListenerInMainThread(12, 1,
                        "MediaPlayer Info, what=" + what + ", extra=" + extra + ", VideoFile=" + fileUri);
                return false;
            }
        });

    }

    /**
     * Applies layout, transform and sensor registrations for one element, and also events and
     * resource loads when handleRes is true.
     */
    private void setElementProperties(View elementView, Element element, boolean handleRes) {
        if (elementView == null || element == null) {
            LogUtil.e(LOG_TAG, "view or element is NULL!");
            return;
        }

        // Any element with binding data turns binding on for the whole view until reset.
        if(element.getDataBinding() != null) {
            mHasDataBinding = true;
            DataBindingWrapper wrapper =
                    new DataBindingWrapper(element);
            mBindingContainer.addDataBinding(element.getId(), wrapper);
        }

        final String type = element.getType();
        FrameLayout.LayoutParams mElementsParams;
        float[] rect = element.getRectRegion(mContext);
        // Text height is wrap-content for packages with no version or a version at or below 2.0.0
        // (e.g. 1.8.0), and the scaled rect height for later ones (e.g. 2.1.0). The versions are
        // compared as strings.
        if (element.getType().equals(ELEMENT_TEXT)) {
            if (mActiveData.getVersion() == null || mActiveData.getVersion().compareTo(TEXT_HEIGHT_WRACONTENT_VERSION) <= 0) {
                mElementsParams = new FrameLayout.LayoutParams(Math.round(rect[2] / mScaleRate), FrameLayout.LayoutParams.WRAP_CONTENT);
            } else {
                mElementsParams = new FrameLayout.LayoutParams(Math.round(rect[2] / mScaleRate), Math.round(rect[3] / mScaleRate));
            }
        } else {
            // The rect is x, y, width and height in design pixels. The size is divided by the
            // scale and rounded, so a width of 301 at scale 2 becomes 151.
            mElementsParams = new FrameLayout.LayoutParams(Math.round(rect[2] / mScaleRate), Math.round(rect[3] / mScaleRate));
        }
        elementView.setLayoutParams(mElementsParams);
        // Position is applied as a translation from the parent's top-left corner, not as margins.
        elementView.setTranslationX(rect[0] / mScaleRate);
        elementView.setTranslationY(rect[1] / mScaleRate);

        Parallax parallax = element.getParallax();
        if (parallax != null) {
            setParallax(elementView, parallax);
        } else {
            LogUtil.i(LOG_TAG, element.getId() + " don't set parallax!");
        }

        LayerAni layerAni = element.getLayerAni();
        if (layerAni != null) {
            setLayerAni(elementView, layerAni);
        } else {
            LogUtil.i(LOG_TAG, element.getId() + " don't set layerAni!");
        }

        // An orientation block registers the view for the orientation listener and disables
        // reversal.
        Orientation orientation = element.getOrientation();
        if (orientation != null) {
            setOrientationData(elementView, orientation);
            mCanReverseAnimaion = false;
        } else {
            LogUtil.i(LOG_TAG, element.getId() + " don't set gravity anim!");
        }

        // Corners are clipped through an outline only for a positive radius.
        float radius = element.getRadiusValue(mContext);
        if (radius > 0) {
            setRoundCorner(elementView, radius);
        }

        Integer valueBackgroundColor = element.getBackgroundColorValue();
        if (valueBackgroundColor != null) {
            elementView.setBackgroundColor(valueBackgroundColor);
        }

        // Scale and rotation are always set, and the pivot is scaled like positions.
        elementView.setScaleX(element.getScale2d()[0]);
        elementView.setScaleY(element.getScale2d()[1]);
        elementView.setRotationX(element.getRotate3d()[0]);
        elementView.setRotationY(element.getRotate3d()[1]);
        elementView.setRotation(element.getRotate3d()[2]);
        float[] rotateCenter = element.getRotateCenterValue(mContext);
        elementView.setPivotX(rotateCenter[0] / mScaleRate);
        elementView.setPivotY(rotateCenter[1] / mScaleRate);
        // Opacity 0-255 maps to alpha, so 255 gives 1.
        elementView.setAlpha((float) element.getOpacity() / 255);

        // Events and resource loads run only when handleRes is true, which is what createElements
        // passes.
        if (!handleRes) {
            return;
        }
        setEvent(elementView, element.getId(), element.getEvents());
        switch (type) {
            case ELEMENT_IMAGE: {
                float elemntW = rect[2] / mScaleRate;
                float elemntH = rect[3] / mScaleRate;
                // a static image larger than the page is shrunk by the sample size
                if (element.getAnimations().size() == 0 && (elemntW > ActiveViewWidth || elemntH > ActiveViewHeight)) {
                    int sample = BitmapUtils.calculateInSampleSize((int) elemntW, (int) elemntH, ActiveViewWidth, ActiveViewHeight);
                    if (sample != 1) {
                        elemntW = elemntW / sample;
                        elemntH = elemntH / sample;
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(Math.round(elemntW), Math.round(elemntH));
                        elementView.setLayoutParams(layoutParams);
                        elementView.setTranslationX((rect[0] / mScaleRate) / sample);
                        elementView.setTranslationY((rect[1] / mScaleRate) / sample);
                    }
                }
                // The load gets the final view size as its target, and the callback sets the
                // bitmap and marks the task done.
                loadImage(element.getUrl(), elemntW, elemntH, new OnAsyncTaskListener() {
                    @Override
                    public void onLoadFinished(AsyncTask task, Object result) {
                        Bitmap bitmap = (Bitmap) result;
                        ImageView imageView = (ImageView) elementView;
                        imageView.setImageBitmap(bitmap);
                        setLoadResFinished(task);
                    }
                });
                break;
            }
            case ELEMENT_GLIMAGE: {
                loadImage(element.getUrl(), rect[2] / mScaleRate, rect[3] / mScaleRate, new OnAsyncTaskListener() {
                    @Override
                    public void onLoadFinished(AsyncTask task, Object result) {
                        Bitmap bitmap = (Bitmap) result;
                        GLImageView imageView = (GLImageView) elementView;
                        imageView.setImageBitmap(bitmap);
                        setLoadResFinished(task);
                    }
                });
                break;
            }
            // GIFs load directly from their path and do not count toward readiness.
            case ELEMENT_GIF:
                if (elementView instanceof GifMovieView) {
                    ((GifMovieView) elementView).setMovieResource(mZipExtractedDir + "/" + element.getUrl());
                }
                break;
            default:
                break;
        }
    }

    private void setGLImageViewAttrs(GLImageView imageView, Element element) {
        // Start and end get the same values with progress 0, so the view begins at the element's
        // static wave and aperture.
        imageView.setStartEndApertureData(element.getAperture(), element.getAperture(), 0.0f);
        imageView.setStartEndWaveData(element.getWave(), element.getWave(), 0.0f);
    }

    /**
     * Packs the particle settings into a Bundle under the keys ParticleView reads. Every position,
     * offset, speed, radius and size is divided by mScaleRate, while counts and colors are copied
     * unchanged. Values that are missing are left out of the bundle.
     */
    private ParticleView create2DParticleView(Particle2DAttr particleAttr) {
        if (particleAttr == null) {
            return null;
        }
        Bundle mBundleParticle1 = new Bundle();
        mBundleParticle1.putString("className", ParticleSystem.CLASS_NAME);
        mBundleParticle1.putString("id", particleAttr.getId());
        Float[] position = particleAttr.getPositionValue(mContext);
        if (position != null) {
            mBundleParticle1.putFloat("x", position[0] / mScaleRate);
            mBundleParticle1.putFloat("y", position[1] / mScaleRate);
        }

        Float[] outset = particleAttr.getOffsetValue(mContext);
        if (outset != null) {
            mBundleParticle1.putFloat("randomOutsetX", outset[0] / mScaleRate);
            mBundleParticle1.putFloat("randomOutsetY", outset[1] / mScaleRate);
        }

        Float[] speed = particleAttr.getSpeedValue(mContext);
        if (speed != null) {
            mBundleParticle1.putFloat("speedX", speed[0] / mScaleRate);
            mBundleParticle1.putFloat("speedY", speed[1] / mScaleRate);
        }

        Float[] randomSpeed = particleAttr.getRandomSpeedValue(mContext);
        if (randomSpeed != null) {
            mBundleParticle1.putFloat("randomSpeedX", randomSpeed[0] / mScaleRate);
            mBundleParticle1.putFloat("randomSpeedY", randomSpeed[1] / mScaleRate);
        }

        if(particleAttr.getTransmitCycle() != null) {
            mBundleParticle1.putInt("transmitCycle", particleAttr.getTransmitCycle());
        }

        if(particleAttr.getTransmitNum() != null) {
            mBundleParticle1.putInt("transmitNum", particleAttr.getTransmitNum());
        }

        if (particleAttr.getRegionRadiusValue(mContext) != null) {
            mBundleParticle1.putFloat("regionRadius", particleAttr.getRegionRadiusValue(mContext) / mScaleRate);
        }

        if (particleAttr.getColors() != null) {
            mBundleParticle1.putIntArray("colorList", particleAttr.getColors());
        }

        String particleType = particleAttr.getType();
        switch (particleType) {
            case "circle":
                mBundleParticle1.putString("particleType", "circle");
                break;
            case "rect":
                mBundleParticle1.putString("particleType", "rect");
                break;
            case "image":
                mBundleParticle1.putString("particleType", "image");
                // Image particles read their bitmap from inside the package directory.
                String bitmapPath = mZipExtractedDir + "/" + particleAttr.getBitmapPath();
                LogUtil.i(LOG_TAG, "paticle image path = " + bitmapPath);
                mBundleParticle1.putString("bitmapPath", bitmapPath);
                break;
            default:
                break;
        }

        if (particleAttr.getWidthValues(mContext) != null) {
            // The width and height lists are scaled entry by entry, in the array returned by the
            // getter.
            float[] width = particleAttr.getWidthValues(mContext);
            for (int i = 0; i < width.length; i++) {
                width[i] = width[i] / mScaleRate;
            }
            mBundleParticle1.putFloatArray("particleWidth", width);
        }

        if (particleAttr.getHeightValues(mContext) != null) {
            float[] height = particleAttr.getHeightValues(mContext);
            for (int i = 0; i < height.length; i++) {
                height[i] = height[i] / mScaleRate;
            }
            mBundleParticle1.putFloatArray("particleHeight", height);
        }

        List<Bundle> bundle = new ArrayList<>();
        bundle.add(mBundleParticle1);

        // The view is built from a list that holds this one emitter.
        ParticleView particleView = new ParticleView(getContext(), null, bundle);
        return particleView;
    }

    /**
     * Records the view with its range for updateParallaxData. Without a parameter the range stays
     * null.
     */
    private void setParallax(View currentView, Parallax parallax) {
        if (mParallaxData == null) {
            mParallaxData = new ArrayList<>();
        }
        ParallaxData parallaxData = new ParallaxData();
        parallaxData.mView = currentView;
        Parameter parameter = parallax.getParameter();
        if (parameter != null) {
            parallaxData.mRange = parameter.getRangeValue(mContext);
        }
        mParallaxData.add(parallaxData);
    }

    /**
     * Records the view with its range for updateLayerAniData. Without a parameter the range stays
     * null.
     */
    private void setLayerAni(View currentView, LayerAni layerAni) {
        if (mLayerAniData == null) {
            mLayerAniData = new ArrayList<>();
        }
        LayerAniData layerAniData = new LayerAniData();
        layerAniData.mView = currentView;
        Parameter parameter = layerAni.getParameter();
        if (parameter != null) {
            layerAniData.mRange = parameter.getRangeValue(mContext);
        }
        mLayerAniData.add(layerAniData);
    }

    /**
     * Records the view with its type, maximum end angle, orientation range and angle list for
     * updateOrientationData.
     */
    private void setOrientationData(View currentView, Orientation orientation) {
        if (mOrientationData == null) {
            mOrientationData = new ArrayList<>();
        }
        OrientationData orientationData = new OrientationData();
        orientationData.mView = currentView;
        orientationData.mType = orientation.getType();
        orientationData.mMaxEndAngle = orientation.getOriEnd();
        Parameter parameter = orientation.getParameter();
        if (parameter != null) {
            orientationData.mRange = parameter.getOrientationRangeValue(getContext());
            orientationData.mAngles = parameter.getAngle();
        }
        mOrientationData.add(orientationData);
    }

    /**
     * The outline is computed from the view's size each time it is asked for, so it follows later
     * layout changes, and clipping to it rounds the drawn content.
     */
    private void setRoundCorner(View view, final float radius) {
        if (view == null) {
            return;
        }
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        view.setClipToOutline(true);
    }

    private void setStyleProperties(View view, Style style) {
        if (view == null || style == null) {
            LogUtil.e(LOG_TAG, "view or style is NULL!");
            return;
        }

        // The page size is the design size divided by the scale: 1080 by 1920 at scale 2 gives 540
        // by 960. It is also kept for image downsampling.
        ActiveViewWidth = Math.round(style.getWidthValue(mContext) / mScaleRate);
        ActiveViewHeight = Math.round(style.getHeightValue(mContext) / mScaleRate);

        FrameLayout.LayoutParams styleParams = new FrameLayout.LayoutParams(ActiveViewWidth,
                ActiveViewHeight);
        view.setLayoutParams(styleParams);
        LogUtil.i(LOG_TAG, "mScaleRate =" + mScaleRate + ", Style width="
                + style.getWidthValue(mContext) + ", Style height" + style.getHeightValue(mContext)
                + "; Real width=" + (int) (style.getWidthValue(mContext) / mScaleRate) + ", Real height="
                + (int) (style.getHeightValue(mContext) / mScaleRate));

        float radius = style.getRadiusValue();
        if (radius > 0) {
            setRoundCorner(view, radius);
        }

        view.setBackgroundColor(style.getBackgroundColorValue());
        // The primary color comes from the last page built and is what getColorPrimary returns.
        mColorPrimary = style.getColorPrimary();
    }

    /**
     * Stops all playback, then moves every timeline in mTimelineMap to time 0. Custom event
     * timelines are not touched.
     */
    public void gotoAnimStart() {
        stopAnimation();
        for (Timeline timeline : mTimelineMap.values()) {
            if (timeline == null) {
                continue;
            }
            timeline.setCurrentPlayTime(0);
        }
    }

    /**
     * Only stops the timelines in mTimelineMap. Element animations and data binding keep running.
     */
    public void gotoAnimEnd() {
        for (Timeline timeline : mTimelineMap.values()) {
            if (timeline == null) {
                continue;
            }
            timeline.stop();
        }
    }

    /**
     * Stops every timeline in mTimelineMap, every self-animating element, and data binding. Custom
     * event timelines keep running.
     */
    public void stopAnimation() {
        for (Timeline timeline : mTimelineMap.values()) {
            if (timeline == null) {
                continue;
            }
            timeline.stop();
        }

        Iterator<ActiveAnimation> ito = mAnimations.values().iterator();
        while (ito.hasNext()) {
            ActiveAnimation activeAnimation = ito.next();
            if (activeAnimation == null) {
                continue;
            }
            activeAnimation.stopAnimation();
        }

        stopDataBinding();
    }

    /**
     * Pauses the timelines and element animations, but leaves data binding running.
     */
    public void pauseAnimation() {
        {
            Iterator<Timeline> it = mTimelineMap.values().iterator();
            while (it.hasNext()) {
                Timeline timeline = it.next();
                if (timeline == null) {
                    continue;
                }
                timeline.pause();
            }
        }

        Iterator<ActiveAnimation> ito = mAnimations.values().iterator();
        while (ito.hasNext()) {
            ActiveAnimation activeAnimation = ito.next();
            if (activeAnimation == null) {
                continue;
            }
            activeAnimation.pauseAnimation();
        }
    }

    /**
     * Only paused timelines are resumed, so a stopped one stays stopped, while every element
     * animation is told to resume.
     */
    public void resumeAnimation() {
        {
            Iterator<Timeline> it = mTimelineMap.values().iterator();
            while (it.hasNext()) {
                Timeline timeline = it.next();
                if (timeline == null) {
                    continue;
                }
                if (timeline.isPaused()) {
                    timeline.resume();
                }
            }
        }

        Iterator<ActiveAnimation> ito = mAnimations.values().iterator();
        while (ito.hasNext()) {
            ActiveAnimation activeAnimation = ito.next();
            if (activeAnimation == null) {
                continue;
            }
            activeAnimation.resumeAnimation();
        }
    }

    /**
     * Returns the duration of the main timeline, or 0 if there is none.
     */
    public int getTimelineDuration() {
        // mTimeline holds only non-repeating animations, so repeating timelines do not count
        // toward this duration.
        if (mTimeline != null) {
            return mTimeline.getDuration();
        }

        return 0;
    }

    /**
     * Stops and drops every timeline, tween item, sensor record, id entry and self-animating
     * element. It then leaves the request for mUrl, clears binding and restores the flags.
     * Removing the child views is left to the caller.
     */
    private void reset() {
        if (mTimeline != null) {
            // mTimeline is also in mTimelineMap, so it is stopped again below. Setting it to null
            // makes setElementAnimation build a new one.
            mTimeline.stop();
            mTimeline = null;
        }
        if (mTimelineMap != null) {
            for (Timeline timeline : mTimelineMap.values()) {
                if (timeline != null) {
                    timeline.stop();
                }
            }
            mTimelineMap.clear();
        }

        if(mCustomEventMap != null) {
            for(ArrayList<Timeline> timelines : mCustomEventMap.values()) {
                if(timelines != null) {
                    for(Timeline timeline : timelines) {
                        timeline.stop();
                    }
                }
            }
            mCustomEventMap.clear();
        }

        if (mTweenItemMap != null) {
            mTweenItemMap.clear();
        }

        if (mParallaxData != null) {
            mParallaxData.clear();
            mParallaxData = null;
        }

        if (mOrientationData != null) {
            mOrientationData.clear();
            mOrientationData = null;
        }

        if (mLayerAniData != null) {
            mLayerAniData.clear();
            mLayerAniData = null;
        }
        if (mViewElementCacheMap != null) {
            mViewElementCacheMap.clear();
        }
        mAnimations.clear();
        // to cancel the request if not start.
        GetActManager.GetActRequest getActRequest = GetActManager.getInstance().getRequest(mUrl);
        // As in the cancel methods, the view leaves the request for mUrl, and the request is
        // dropped when no other view waits.
        if (getActRequest != null) {
            int left = getActRequest.removeWaitActiveView(this);
            if (left == 0) {
                GetActManager.getInstance().removeRequest(mUrl);
            }
        }

        if(mHasDataBinding) {
            mBindingContainer.clearDataBinding();
        }
        mHasDataBinding = false;
        mCanReverseAnimaion = true;
        mHasApproachAnim = false;
    }

    /**
     * Plays every timeline in mTimelineMap, starts every self-animating element and data binding,
     * then sends parallax and layer data to their listeners. Orientation data goes out now unless
     * the main timeline will send it when it ends.
     */
    public void startAnimation() {
        for (Timeline timeline : mTimelineMap.values()) {
            if (timeline == null) {
                continue;
            }
            timeline.play();
        }

        Iterator<ActiveAnimation> ito = mAnimations.values().iterator();
        while (ito.hasNext()) {
            ActiveAnimation activeAnimation = ito.next();
            if (activeAnimation == null) {
                continue;
            }
            activeAnimation.startAnimation();
        }
        startDataBinding();

        updateParallaxData();
        updateLayerAniData();
        if(!mHasApproachAnim) {
            updateOrientationData();
        }
    }

    private void startDataBinding() {
        if(mHasDataBinding) {
            mVariableContainer.startApplying();
            mBindingContainer.startApplying();
        }
    }

    private void stopDataBinding() {
        if(mHasDataBinding) {
            mVariableContainer.stopApplying();
            mBindingContainer.stopApplying();
        }
    }

    /**
     * Searches the pages in order and returns the first custom event with this key. Returns null
     * for a null key or when there is no data.
     */
    private CustomEvent findCustomEvent(String key) {
        if(key == null) {
            return null;
        }
        if (mActiveData == null || mActiveData.getContent() == null) {
            return null;
        }
        List<Page> pageList = mActiveData.getContent().getPages();
        if (pageList == null) {
            LogUtil.e(LOG_TAG, "pageList is NULL!");
            return null;
        }

        int size = pageList.size();
        for (int i = 0; i < size; i++) {
            Page pageData = pageList.get(i);
            List<CustomEvent> customEventList = pageData.getCustomEvents();
            if(customEventList != null) {
                for(final CustomEvent customEvent : customEventList) {
                    if(key.equals(customEvent.getKey())) {
                        return customEvent;
                    }
                }

            }
        }
        return null;
    }

    public boolean haveCustomAnimation(String key) {
        return findCustomEvent(key) != null;
    }

    /**
     * An unknown key does nothing.
     */
    public void startCustomAnimation(String key) {
        CustomEvent customEvent = findCustomEvent(key);
        if(customEvent != null) {
            activeCustomEvent(customEvent);
        }
    }

    /**
     * Acts only on events that have been started once, since their timelines exist only after
     * activeCustomEvent.
     */
    public void stopCustomAnimation(String key) {
        ArrayList<Timeline> timelines = mCustomEventMap.get(key);
        if(timelines != null) {
            for(Timeline timeline : timelines) {
                timeline.stop();
            }
        }
    }

    public void pauseCustomAnimation(String key) {
        ArrayList<Timeline> timelines = mCustomEventMap.get(key);
        if(timelines != null) {
            for(Timeline timeline : timelines) {
                timeline.pause();
            }
        }
    }

    public void resumeCustomAnimation(String key) {
        ArrayList<Timeline> timelines = mCustomEventMap.get(key);
        if(timelines != null) {
            for(Timeline timeline : timelines) {
                timeline.resume();
            }
        }
    }

    /**
     * True while any of the event's timelines is running, e.g. a repeating one after the shared
     * one has ended.
     */
    public boolean isCustomAnimationRunning(String key) {
        ArrayList<Timeline> timelines = mCustomEventMap.get(key);
        if (timelines != null) {
            for (final Timeline timeline : timelines) {
                if (timeline.isRunning()) {
                    return true;
                }
            }
        }
        return false;
    }

    public String getUrl() {
        return mUrl;
    }

    @Override
    public void onDownloadSuccess(String url) {
        // The GetActInterface callbacks forward progress as notices 2, 3 and 4, with result 1 on
        // success and 0 on error.
        notifyListenerInMainThread(2, 1, "Downloaded file=" + url);
    }

    @Override
    public void onDownloadError() {
        notifyListenerInMainThread(2, 0, "Download file error!");
    }

    @Override
    public void onExtractSuccess(String url) {
        notifyListenerInMainThread(3, 1, "extracted dir=" + url);
        // The extracted directory becomes the root for element resource paths.
        mZipExtractedDir = url;
    }

    @Override
    public void onLoadDataSuccess(ActiveData activeInfo) {
        notifyListenerInMainThread(4, 1, "load and parse json file success");
        // setData rebuilds all content. If the view is not yet measured, onMeasure rebuilds it
        // again later.
        setData(activeInfo);
    }

    @Override
    public void onExtractError(String errorMsg) {
        notifyListenerInMainThread(3, 0, errorMsg);
    }

    @Override
    public void onLoadDataError() {
        notifyListenerInMainThread(4, 0, "load and parse json file FAIL");
    }

    /**
     * 动画是否能反转播放
     *
     * @return
     */
    public boolean canAnimationReverse() {
        return mCanReverseAnimaion;
    }

    /**
     * 反转播放动画
     */
    public void reverseAnimation() {
        // Allowed only when nothing repeating or orientation-driven was built. In that case
        // mTimelineMap holds just the main timeline, which reverses.
        if (!mCanReverseAnimaion) {
            return;
        }
        for (Timeline timeline : mTimelineMap.values()) {
            if (timeline == null) {
                continue;
            }
            timeline.reverse();
        }

    }

    /**
     * 将视差数据通知给视差监听器
     */
    private void updateParallaxData() {

        // Needs the feature on, a listener and recorded data. Each view is sent with its range, or
        // with null when its element had no parameter.
        if (!mUseParallax || mOnParallaxListener == null || mParallaxData == null) {
            return;
        }

        for (int index = 0; index < mParallaxData.size(); index++) {
            ParallaxData parallaxData = mParallaxData.get(index);
            Float[] range = parallaxData.mRange;
            if (range == null) {
                mOnParallaxListener.onUpdateParallaxData(parallaxData.mView, null);
            } else {
                mOnParallaxListener.onUpdateParallaxData(parallaxData.mView, range);
            }
        }

    }

    /**
     * 将图层动画数据通知给图层动画监听器
     */
    private void updateLayerAniData() {
        // Same rules as updateParallaxData, applied to the layer animation records and listener.
        if (!mUseLayerAni || mOnLayerAniListener == null || mLayerAniData == null) {
            return;
        }
        for (int index = 0; index < mLayerAniData.size(); index++) {
            LayerAniData layerAniData = mLayerAniData.get(index);
            Float[] range = layerAniData.mRange;
            if (range == null) {
                mOnLayerAniListener.onUpdateLayerAniData(layerAniData.mView, null);
            } else {
                mOnLayerAniListener.onUpdateLayerAniData(layerAniData.mView, range);
            }
        }
    }

    /**
     * 启动重力感应动画
     */
    public void startOrientationAnim() {
        updateOrientationData();
    }

    /**
     * 是否含有重力感应动画
     */
    public boolean hasSensorAnim() {
        // True when the current content registered at least one orientation element; reset clears
        // it.
        return mOrientationData != null && !mOrientationData.isEmpty();
    }

    /**
     * 将重力感应动画数据通知给监听器
     */
    private void updateOrientationData() {

        // Sends each registered view with its type, end angle, range and angles. It runs from
        // startAnimation, from startOrientationAnim and when the main timeline ends.
        if (!mEnableOrientationAnim || mOnOrientationAnimationListener == null || mOrientationData == null) {
            return;
        }

        for (int index = 0; index < mOrientationData.size(); index++) {
            OrientationData orientationData = mOrientationData.get(index);
            if (orientationData != null) {
                mOnOrientationAnimationListener.onUpdateOrientationData(orientationData.mView, orientationData.mType,
                        orientationData.mMaxEndAngle, orientationData.mRange, orientationData.mAngles);
            }
        }

    }

    /**
     * 设置是否启用视差效果
     *
     * @param enable
     */
    public void setParallaxEnable(Boolean enable) {
        mUseParallax = enable;
    }

    /**
     * 设置视差动画监听器
     *
     * @param parallaxListener
     */
    public void setParallaxListener(OnParallaxListener parallaxListener) {
        mOnParallaxListener = parallaxListener;
    }

    /**
     * 设置是否启用图层动画
     *
     * @param enable
     */
    public void setLayerAnimEnable(Boolean enable) {
        mUseLayerAni = enable;
    }

    /**
     * 设置图层动画监听器
     *
     * @param layerAniListener
     */
    public void setLayerAnimListener(OnLayerAniListener layerAniListener) {
        mOnLayerAniListener = layerAniListener;
    }

    /**
     * 加载资源数据(如图片、视频等)
     */
    protected void loadImage(String imageName, float expectWidth, float expectHeight, OnAsyncTaskListener onAsyncTaskListener) {
        // Marks that readiness must wait, starts the task on the resource path inside the package,
        // and records it as unfinished.
        mShowAfterImagesLoaded = true;
        LoadImageTask loadImageTask =
                new LoadImageTask(mZipExtractedDir + "/" + imageName, onAsyncTaskListener, expectWidth, expectHeight);
        loadImageTask.execute();
        mLoadResTaskMap.put(loadImageTask, false);
    }

    private void loadLottie(String jsonPath,OnAsyncTaskListener onAsyncTaskListener) {
        // Uses the same bookkeeping as loadImage, for a Lottie JSON file.
        mShowAfterImagesLoaded = true;
        LoadLottieAnimationTask loadLottieAnimationTask =
                new LoadLottieAnimationTask(mContext.getApplicationContext(),mZipExtractedDir + "/" + jsonPath, onAsyncTaskListener);
        loadLottieAnimationTask.execute();
        mLoadResTaskMap.put(loadLottieAnimationTask, false);
    }

    private void setLoadResFinished(AsyncTask task) {
        // A cancelled task is reported as a failure notice 5 and left unfinished in the map.
        if(task.isCancelled()) {
            LoadImageTask loadImageTask = (LoadImageTask) task;
            LogUtil.e(LOG_TAG, "LoadImageTask is cancelled." + "image=" + loadImageTask.getImagePath());
            notifyListenerInMainThread(5, 0,
                    "LoadImageTask is cancelled." + " " + "image=" + loadImageTask.getImagePath());
        } else {
            // Marks this task done, and once no task is still false, every load has finished. With
            // three seek bar images, for example, the first two leave one false and the third
            // clears it, triggering the ready path.
            mLoadResTaskMap.put(task, true);
            if(!mLoadResTaskMap.containsValue(false)) {
                notifyListenerInMainThread(5, 1, "url=" + mUrl);

                mLoadResTaskMap.clear();
                // When measured, the content is revealed and started, the load listener gets a
                // snapshot bitmap, and a type 7 notice follows. When not measured, only a type 8
                // notice is sent, and onMeasure rebuilds and reloads later.
                if (mMeasured) {
                    startFirstAnimation();
                    if (mOnLoadImageListener != null) {
                        Bitmap ret = getActiveViewBitmap();
                        mOnLoadImageListener.onLoadFinished(1, ret);
                    }
                    notifyListenerInMainThread(7, 1, "ActiveView is ready, and is added to a View. Url=" + mUrl);
                    mResourceLoaded = true;
                } else {
                    notifyListenerInMainThread(8, 1, "ActiveView is ready, but not added to a View. Url=" + mUrl);
                }
            }
        }
    }

    /**
     * Registers one handler for each non-null event on the view. The tag is the element id, or
     * null for page events. Each handler gets the current event listener and records clicks
     * against mUrl.
     */
    private void setEvent(final View view, final String viewTag, List<Event> eventList) {
        if (view == null || eventList == null) {
            return;
        }
        int size = eventList.size();
        if (size == 0) {
            return;
        }
        for (int i = 0; i < size; i++) {
            final Event event = eventList.get(i);
            if (event == null) {
                continue;
            }
            EventHandler eventHandler = EventHandler.registerEventHandler(view, viewTag, event);
            if (eventHandler != null) {
                eventHandler.setOnEventListener(mOnEventListener);
                eventHandler.setCallback(new EventHandler.Callback() {
                    @Override
                    public void clickCallback() {
                        ActiveUsageStatsUtils.recordClickEvent(ActiveView.this.mUrl);
                    }
                });
            }
        }
    }

    /**
     * 设置加载网络资源时的占位图
     * @param width 占位图的宽
     * @param height  占位图的高
     * @param drawable 占位图片
     */

    private void setDefaultImageDrawable(int width, int height, Drawable drawable) {
        // The placeholder view is made once, and later calls replace its background. Only while it
        // is detached does a call clear the view, store the new size and enable it; while it is
        // shown, a call just swaps the picture.
        if (mDefaultImageView == null) {
            mDefaultImageView = new ImageView(mContext);
        }
        mDefaultImageView.setBackground(drawable);
        if (mDefaultImageView.getParent() == null) {
            clearActiveView();
            mDefaultImageLayoutParams = new LayoutParams(width, height);
            mHasDefaultImage = true;
        }
    }

    /**
     * 加载网络资源时，设置占位图
     * @param drawable
     */
    public void setDefaultImage(Drawable drawable) {
        setDefaultImage(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, drawable);
    }

    /**
     * 加载网络资源时，设置占位图
     * @param width
     * @param height
     * @param drawable
     */
    public void setDefaultImage(int width, int height, Drawable drawable) {
        setDefaultImageDrawable(width, height, drawable);
    }

    /**
     * 加载网络资源时，设置占位图
     * @param resId
     */
    public void setDefaultImage(int resId) {
        setDefaultImage(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, resId);
    }

    /**
     * 加载网络资源时，设置占位图
     * @param bitmap     占位图片
     */
    public void setDefaultImage(Bitmap bitmap) {
        setDefaultImage(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, bitmap);
    }

    /**
     * 加载网络资源时，设置占位图
     * @param width      占位图的宽
     * @param height     占位图的高
     * @param bitmap     占位图片
     */
    public void setDefaultImage(int width, int height, Bitmap bitmap) {
        // A null bitmap is ignored.
        if (bitmap != null) {
            setDefaultImageDrawable(width, height, new BitmapDrawable(mContext.getResources(), bitmap));
        }
    }

    /**
     * 加载网络资源时，设置占位图
     * @param width      占位图的宽
     * @param height     占位图的高
     * @param resId      占位图资源
     */

    public void setDefaultImage(int width, int height, int resId) {
        setDefaultImageDrawable(width, height, mContext.getDrawable(resId));
    }

    /**
     *  取消设置默认图片
     */
    public void removeDefaultImage() {
        // Only stops future use; a placeholder that is already attached is not removed here.
        mHasDefaultImage = false;
    }

    public boolean hasDefaultImage() {
        return mHasDefaultImage;
    }

    private Animation.AnimationListener mDefaultImgAnimListener = null;
    /**
     * Reveals freshly built content in one of three ways. With auto fade set, the fade runs on
     * child 1 (the page above the placeholder) for a fresh load, and on child 0 otherwise. Without
     * auto fade, a pending placeholder gets a fixed 800 ms fade on child 1. Otherwise the page is
     * shown at once and started if auto run is on.
     */
    private void startFirstAnimation() {
        if (mAutoGradientDisplay && mAutpAlphaAnimation != null) {
            mDefaultImgAnimListener = getAnimationListener();
            mAutpAlphaAnimation.setAnimationListener(mDefaultImgAnimListener);
            if(!isLoadFromCache && mHasDefaultImage) {
                if(this.getChildAt(1) != null) {
                    this.getChildAt(1).startAnimation(mAutpAlphaAnimation);
                }
            } else {
                this.getChildAt(0).startAnimation(mAutpAlphaAnimation);
            }
        } else if (!isLoadFromCache && mHasDefaultImage) {
            mDefaultImgAnimListener = getAnimationListener();
            AlphaAnimation alphaAnimation = getAlphaAnimation(800);
            alphaAnimation.setAnimationListener(mDefaultImgAnimListener);
            if(this.getChildAt(1) != null) {
                this.getChildAt(1).startAnimation(alphaAnimation);
            }
        } else {
            if(getChildAt(0) != null ) {
                getChildAt(0).setVisibility(VISIBLE);
            }
            if(mAutoRunAnim) {
                startAnimation();
            }
        }
    }

    /**
     * When the fade ends, this removes the placeholder if it is still a child, shows the first
     * child, and turns on cache mode so later loads skip the placeholder. It then starts playback
     * if auto run is on.
     */
    private Animation.AnimationListener getAnimationListener() {
        return new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if(mHasDefaultImage && mDefaultImageView != null) {
                    if(mDefaultImageView.getParent() == ActiveView.this) {
                        removeView(mDefaultImageView);
                    }
                }
                if(getChildAt(0) != null) {
                    getChildAt(0).setVisibility(VISIBLE);
                }
                isLoadFromCache = true;

                if(mAutoRunAnim) {
                    startAnimation();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };
    }

    /**
     * Builds a fade from 0 to 1 that keeps its end state after finishing.
     */
    private AlphaAnimation getAlphaAnimation(int duration) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setDuration(duration);
        return alphaAnimation;
    }

    /**
     * 设置默认加载图渐变时间
     * @param autoGradientDisplay 默认加载图渐变
     * @param interval 渐变时间
     */
    public void setAutoGradientDisplay(boolean autoGradientDisplay, int interval) {
        // Turning the fade off also drops the stored animation, and turning it on builds a new one
        // on each call.
        mAutoGradientDisplay = autoGradientDisplay;
        mAutpAlphaAnimation = null;
        if (mAutoGradientDisplay) {
            mAutpAlphaAnimation = getAlphaAnimation(interval);
        }
    }

    /**
     * 设置加载完成后渐变显示 <br>
     * 默认渐变时间800ms
     */
    public void setAutoGradientDisplay(boolean autoGradientDisplay) {
        setAutoGradientDisplay(autoGradientDisplay, 800);
    }

    /**
     * 设置重力感应动画监听器
     *
     * @param orientationListener
     */
    public void setOrientationAnimListener(OnOrientationAnimationListener orientationListener) {
        mOnOrientationAnimationListener = orientationListener;
    }

    /**
     * 设置是否启用重力感应动画。
     *
     * @param enableOrientationAnim 启用重力感应动画
     */
    public void setSensorAnimEnable(boolean enableOrientationAnim) {
        mEnableOrientationAnim = enableOrientationAnim;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Any change in measured width, including the first, marks the view measured and schedules
        // a full rebuild from mActiveData so the scaling uses the real width. A repeated width,
        // such as 1080 followed by 1080, does nothing.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = getMeasuredWidth();
        LogUtil.i(LOG_TAG, "onMeasure  getMeasuredWidth =" + measuredWidth + ", mMeasuredWidth =" + mMeasuredWidth);
        if (mMeasuredWidth != measuredWidth) {
            mMeasured = true;
            mMeasuredWidth = measuredWidth;
            // The rebuild is posted, so it runs after the current pass instead of during
            // onMeasure.
            post(new Runnable() {
                @Override
                public void run() {
                    if (mActiveData != null) {
                        setData(mActiveData);
                    }
                }
            });
        }
    }

    /**
     * Set the data and rebuild the views from it.
     *
     * @param activeData data
     */
    public void setData(ActiveData activeData) {
        // Null is ignored. Info logging follows the package's debug flag, and every call rebuilds
        // all views from scratch.
        if (activeData == null) {
            LogUtil.i(LOG_TAG, "setData activeData is NULL!");
            return;
        }
        LogUtil.enableInfoLog(activeData.isDebugLog());
        mActiveData = activeData;
        createViewsFromActiveData();
    }

    /**
     * Get the color primary of the activeData
     */
    public int getColorPrimary() {
        return mColorPrimary;
    }

    /**
     * Unknown ids and non-text elements are ignored.
     */
    public void setTextContent(String id, String text) {
        if (mViewElementCacheMap.containsKey(id)) {
            ViewElementData viewElementData = mViewElementCacheMap.get(id);
            if (viewElementData.mViewType.equals(VIEW_TEXTVIEW)) {
                TextView textView = (TextView) viewElementData.mView;
                textView.setText(text);
            }
        }
    }

    /**
     * 设置数据、资源文件、View都Ready后，不管是否加载了图片，是否启动动画播放。
     *
     * @param autoRunAnim 是否启动动画播放
     */
    public void setAutoRunAnimation(boolean autoRunAnim) {
        mAutoRunAnim = autoRunAnim;
    }

    /**
     * 设置动画刷新间隔
     *
     * @param frameDelay 刷新ms时间
     */
    public void setFrameDelay(long frameDelay) {
        // Set through a static call on TimelineTicker, not on this view's timelines.
        TimelineTicker.setFrameDelay(frameDelay);
    }

    /**
     * 设置是否允许自动删除缓存目录
     *
     * @param enabled 设置是否允许自动删除缓存目录
     * @param time    过期时间，单位小时
     */
    public void setAutoDeleteFolder(boolean enabled, int time) {
        // Only stored here; clearCacheFolder reads both values.
        mAutoDeleteFolder = enabled;
        mFolderHours = time;
    }

    /**
     * 清理过期的缓存目录
     */
    protected void clearCacheFolder() {
        // Runs on a new thread so the disk work stays off the UI thread. Both the package cache
        // and the image request cache get the same hour limit, 168 by default.
        if (mContext != null && mAutoDeleteFolder) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    CacheUtils.getInstance(mContext).clearCacheFolder(FileUtil.getActiveViewCachesDir(mContext), mFolderHours);
                    CacheUtils.getInstance(mContext).clearCacheFolder(FileUtil.getVollyCacheDir(mContext), mFolderHours);
                }
            }).start();
        } else {
            LogUtil.e(LOG_TAG, "clearCacheFolder ==mCacheDir=," + " " + "mContext=" + mContext +
                    ", mAutoDeleteFolder=" + mAutoDeleteFolder);
        }
    }

    public void setImageCache(ImageCache imageCache) {
        // Sets the shared image cache that downloadImage checks before fetching.
        ImageCacheUtils.getInstance().setImageCache(imageCache);
    }

    public void clearImageCache() {
        // Stops and clears the current content state before emptying the shared image cache.
        reset();
        ImageCacheUtils.getInstance().clearCache();
    }

    public void setOnLoadImageListener(OnLoadImageListener listener) {
        mOnLoadImageListener = listener;
    }

    private OnLoadImageListener mOnLoadImageListener;

    public void downloadImage(final String url, OnLoadImageListener listener) {
        // The listener replaces any earlier one, and it is also used by later package loads.
        setOnLoadImageListener(listener);
        downloadImage(url);
    }

    public void downloadImage(final String url) {
        // A null or empty URL is only logged.
        if (url == null || url.isEmpty()) {
            LogUtil.e(LOG_TAG, "Illegal RUL !!! url = " + url);
            return;
        }

        // A new URL creates the full-size, center-crop image view once, and hides it while it is
        // still attached. The same URL reuses the view as it is.
        if (!url.equals(mUrl)) {
            mUrl = url;
            if(mImageView == null) {
                mImageView = new ImageView(mContext);
                mImageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            if(mImageView.getParent() != null) {
                mImageView.setVisibility(INVISIBLE);
            }
        }
        // Image mode never shows the placeholder.
        isLoadFromCache = true;
        // A cached bitmap is shown at once; otherwise UpdaterUtils fetches it into the view and
        // reports back.
        Bitmap bitmap = ImageCacheUtils.getInstance().getBitmapFromImageCache(url);
        if (bitmap == null) {
            UpdaterUtils.getInstance(mContext).loadImage(mImageView, url, 0, 0, new UpdaterUtils.OnLoadListener() {
                @Override
                public void onLoadError(int errorCode, String errorMsg) {
                    ActiveUsageStatsUtils.recordUseEvent("load_image_file", mUrl, "state_fail");
                    notifyListenerInMainThread(7, 0, errorMsg);
                }

                @Override
                public void onLoadFinished(int resourceType, Bitmap bitmap) {
                    // A result type of 1 is treated as success: the image view replaces the
                    // content if it is not attached and becomes visible. Any other type counts as
                    // a failure in the stats.
                    if (resourceType == 1) {
                        if (mImageView.getParent() == null) {
                            clearActiveView();
                            addView(mImageView);
                        }
                        mImageView.setVisibility(VISIBLE);
                        ActiveUsageStatsUtils.recordUseEvent("load_image_file", mUrl, "state_success");
                    }else{
                        ActiveUsageStatsUtils.recordUseEvent("load_image_file", mUrl, "state_fail");

                    }
                    if (mOnLoadImageListener != null) {
                        mOnLoadImageListener.onLoadFinished(resourceType, bitmap);
                    }
                    // The type 7 notice carries result 1 or 0 to match the outcome.
                    notifyListenerInMainThread(7, resourceType == 1 ? 1 : 0,
                            (resourceType == 1 ? "load image success, " : "load image fail, ") + "url=" + mUrl);

                }
            });

        } else {
            // The cache-hit path mirrors the success callback.
            mImageView.setImageBitmap(bitmap);
            if (mImageView.getParent() == null) {
                clearActiveView();
                addView(mImageView);
            }
            mImageView.setVisibility(VISIBLE);
            if (mOnLoadImageListener != null) {
                mOnLoadImageListener.onLoadFinished(1, bitmap);
            }
            notifyListenerInMainThread(7, 1, "load image success, " + "url=" + mUrl);
        }
    }

    public void downloadVideo(String url, int width, int height) {
        if (url == null || url.isEmpty()) {
            LogUtil.e(LOG_TAG, "mUrl == url, don't update Video.");
            return;
        }

        // Only a new URL does anything; the same URL is just logged.
        if (mUrl == null || !mUrl.equals(url)) {
            mUrl = url;
            isLoadFromCache = true;

            // The player view is made once, with listeners that read mUrl when they fire, so their
            // messages follow later URL changes.
            if(mSimpleVideoView == null) {
                mSimpleVideoView = new TextureVideoView(mContext);
                mSimpleVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        notifyListenerInMainThread(10, 1, "Play video is completion, VideoFile=" + mUrl);
                    }

                });
                mSimpleVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        notifyListenerInMainThread(9, 1, "Video is prepared, Url=" + mUrl + ", VideoFile=" + mUrl);
                    }
                });

                mSimpleVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        notifyListenerInMainThread(11, 1,
                                "MediaPlayer Error, what=" + what + ", extra=" + extra + ", VideoFile=" + mUrl);
                        return false;
                    }
                });

                mSimpleVideoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        notifyListenerInMainThread(12, 1,
                                "MediaPlayer Info, what=" + what + ", extra=" + extra + ", VideoFile=" + mUrl);
                        return false;
                    }
                });
            } else {
                // If the player is still attached, only its source changes and the old size is
                // kept.
                if(mSimpleVideoView.getParent() != null) {
                    mSimpleVideoView.setVideoURI(Uri.parse(url));
                    return;
                }
            }
            FrameLayout.LayoutParams params = null;
            // A zero width or height falls back to the measured size, or to wrap-content before
            // measurement. For example, 0 by 720 on a view measured at 1080 by 1920 gives 1080 by
            // 1920.
            if(width == 0 || height == 0) {
                if(getMeasuredWidth() == 0 || getMeasuredHeight() == 0) {
                    params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                } else {
                    params = new FrameLayout.LayoutParams(getMeasuredWidth(),getMeasuredHeight());
                }
            } else {
                params = new FrameLayout.LayoutParams(width,height);
            }
            mSimpleVideoView.setLayoutParams(params);
            // Clearing runs after the layout params are set but before the view is added. Because
            // reset empties mAnimations, the video is registered only after the clear.
            clearActiveView();

            this.addView(mSimpleVideoView);
            mSimpleVideoView.setVideoURI(Uri.parse(url));
            mSimpleVideoView.setAutoRelease(mAutoReleaseVideo);

            mAnimations.put(LOAD_VIDEO_FROM_URL, mSimpleVideoView);
        } else {
            LogUtil.e(LOG_TAG, "mUrl == url, don't update Video.");
        }
    }

    /**
     * Posts the type, result and message to the update listener on the main thread. The listener
     * is read again when the post runs, so clearing it in between drops the notice.
     */
    private void notifyListenerInMainThread(final int type, final int result, final String msg) {
        if (mOnUpdateListener != null) {
            if (mMsgHandler == null) {
                mMsgHandler = new Handler(Looper.getMainLooper());
            }
            mMsgHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mOnUpdateListener != null) {
                        mOnUpdateListener.onUpdateFinished(type, result, msg);
                    }
                }
            });
        }
        // 统计act素材包的加载结果
        if(isActiveURL(mUrl)) {
            // For package URLs, download notices (type 2) and the unchanged-URL notice are not
            // counted. A type 7 notice with result 1 counts as success, and any result of 0 counts
            // as failure; for example, type 4 with result 0 is recorded as a failure.
            if (type != 2 && !msg.contains("Url Not Changed")) {
                if (type == 7 && result == 1) {
                    ActiveUsageStatsUtils.recordUseEvent("load_act_file", mUrl, "state_success");
                } else if (result == 0) {
                    ActiveUsageStatsUtils.recordUseEvent("load_act_file", mUrl, "state_fail");
                }
            }
        }
    }

    @Override
    public Context getContextForTask() {
        // Unlike mContext, this returns the context the view was created with.
        return this.getContext();
    }

    public void releaseVideo() {
        // Releases each kept video on a background task and then forgets them. Videos under auto
        // release are never in this map.
        Collection<TextureVideoView> list = mTextureVideoView.values();
        Iterator<TextureVideoView> it = list.iterator();

        while (it.hasNext()) {
            TextureVideoView value = it.next();
            ReleaseVideoTask releaseVideoTask = new ReleaseVideoTask(value);
            releaseVideoTask.execute();
        }
        mTextureVideoView.clear();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Set whether videos are released automatically
     *
     * @param autoRelease
     */
    public void setAutoReleaseVideo(Boolean autoRelease) {
        // Read when video elements are built, so it must be set before the data loads.
        this.mAutoReleaseVideo = autoRelease;
    }

    /**
     * Get bitmap under active view
     *
     * @return active view bitmap
     */
    public Bitmap getActiveViewBitmap() {
        // Turns the drawing cache on and leaves it on, then renders the current content into it.
        setDrawingCacheEnabled(true);
        buildDrawingCache();
        Bitmap ret = getDrawingCache();
        return ret;
    }

    /**
     * Called when the visibility of the view or an ancestor of the view has changed.
     *
     * @param newVisibility The new visibility of changedView: {@link View#VISIBLE},
     *                      {@link View#INVISIBLE}, or {@link View#GONE}.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int newVisibility) {
        super.onVisibilityChanged(changedView, newVisibility);

        // Only the variable container follows visibility; the binding container keeps its state.
        if(mHasDataBinding) {
            if (newVisibility == View.VISIBLE) {
                mVariableContainer.startApplying();
            }
            else {
                mVariableContainer.stopApplying();
            }
        }
    }

    /**
     * Pairs a view with its optional range for updateParallaxData.
     */
    private class ParallaxData {
        Float[] mRange;
        View mView;
    }

    /**
     * Pairs a view with its optional range for updateLayerAniData.
     */
    private class LayerAniData {
        Float[] mRange;
        View mView;
    }

    /**
     * mViewType holds the text or image tag chosen in createElements, and mElementData the element
     * it was built from.
     */
    private class ViewElementData {
        Element mElementData;
        View mView;
        String mViewType;
    }

    /**
     * Holds the values copied from an element's orientation block, which updateOrientationData
     * passes on unchanged.
     */
    private class OrientationData {
        Float[] mAngles;
        Float mMaxEndAngle;
        Float[] mRange;
        String mType;
        View mView;
    }
}
