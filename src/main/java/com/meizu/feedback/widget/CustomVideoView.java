/*
 * Plays one remote video with a preview image, a tip panel and an ExoPlayer surface stacked in a
 * FrameLayout, and keeps them in step through one int status. setVideo stores the URL and listener
 * and picks the first status from the network type and the shared MobileDataState consent flag.
 * Taps, pause and resume then move the status. Player callbacks for ready, ended and error also
 * feed back into it. Each change goes through setCurVideoStatus, which records the value and then
 * runs onStatusChanged to switch the views, so callers read the new status right after a change.
 */
package com.meizu.feedback.widget;

import android.animation.Animator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.meizu.feedback.feedback.FeedbackApplication;

import app.resources2.DrawableRes;
import app.resources2.ViewResourceIds;
import app.resources2.StringResourceIds;
import app.resources2.StringRes;

import network.MobileDataState;
import network.NetworkUtil;

/**
 * Video player widget that shows a preview image, a mobile-data or error tip, and an ExoPlayer
 * surface. The int status drives visibility: 0 means no video was set, 1 is ready, 2 playing, 3
 * ended, 4 waiting for mobile-data consent, 5 set with no tip pending, 6 error and 7 paused.
 */
public class CustomVideoView extends FrameLayout {

    private static final String TAG = "CustomVideoView";
    /**
     * Only assigned in setCurVideoStatus; pause, resume, rewind, showControlsIfNotIdle and
     * startVideoIfNeeded all branch on it.
     */
    private int status = 0;
    /**
     * Keeps the URL from the last non-null setVideo call; resume, startVideoIfNeeded and
     * onConfirmPlay reuse it to prepare the player.
     */
    private String videoUrl;
    private Context context;
    /**
     * Set by setVideo and possibly null, so each player callback checks it before use.
     */
    private PlaybackListener listener;

    private FrameLayout rootView;
    private SimpleDraweeView previewImage;
    private ViewGroup controlsLayout;
    private View coverView;
    private View errorView;
    private Button retryButton;
    private ExoPlayer player;
    private PlayerView playerView;

    private LinearLayout mobileTipLayout;
    private TextView tipText;
    private ImageView tipIcon;

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Entering status 2 makes onStatusChanged post a replay from position 0.
     */
    private void setPlayingStatus() {
        setCurVideoStatus(2);
    }

    /**
     * Sets the media item only while the player holds none; when it holds one, only prepare is
     * called again, so resuming after stop reuses the loaded item.
     */
    private void prepareVideo(String url, boolean play) {
        // The tip is hidden on every prepare, whether the call comes from consent, a retry or
        // resume.
        mobileTipLayout.setVisibility(GONE);
        if (player.getMediaItemCount() == 0) {
            // The player is given the URL as rewritten by the cached helper's getProxyUrl, not the
            // raw URL.
            MediaItem mediaItem = MediaItem.fromUri(FeedbackApplication.getCachedHelper(context).getProxyUrl(url));
            player.setMediaItem(mediaItem);
            // Controls are shown only when a new item is loaded with play requested; re-preparing
            // an existing item leaves them as they are.
            if (play) {
                showControls();
            }
        }
        player.prepare();
    }

    private void showControls() {
        controlsLayout.setVisibility(VISIBLE);
        coverView.setVisibility(VISIBLE);
        errorView.setVisibility(GONE);
    }

    /**
     * Statuses 0 and 5 have no case here, so entering them changes no views.
     */
    private void onStatusChanged(int status) {
        switch (status) {
            case 2:
                mobileTipLayout.setVisibility(GONE);
                // Posted with no delay, so replay runs on a later turn of the message loop, after
                // the caller has finished its own steps.
                postDelayed(this::replay, 0);
                break;

            case 7:
                // 跳到结尾后停止播放
                player.seekTo(player.getDuration());
                // The fade, the tip and the stop run on a later turn, after the seek has been
                // issued.
                post(() -> {
                    fadeInPreview();

                    mobileTipLayout.setVisibility(VISIBLE);
                    tipIcon.setImageDrawable(ContextCompat.getDrawable(context, DrawableRes.ic_video_play));
                    tipText.setVisibility(GONE);

                    // Stopping keeps the media item, so a later prepareVideo only calls prepare
                    // again.
                    player.stop();
                });
                break;

            // Ended: the preview fades back in and the tip shows only the play icon, with no text.
            case 3:
                fadeInPreview();
                mobileTipLayout.setVisibility(VISIBLE);
                tipIcon.setImageDrawable(ContextCompat.getDrawable(context, DrawableRes.ic_video_play));
                tipText.setVisibility(GONE);
                break;

            // Error: the preview is shown at once at full alpha, with no fade, and the tip shows
            // the load-failed text under the play icon.
            case 6:
                hideControls();
                previewImage.setAlpha(1f);
                previewImage.setVisibility(VISIBLE);

                mobileTipLayout.setVisibility(VISIBLE);
                tipIcon.setImageDrawable(ContextCompat.getDrawable(context, DrawableRes.ic_video_play));
                tipText.setVisibility(VISIBLE);
                tipText.setText(StringRes.video_load_failed);
                break;

            // Waiting for consent: the tip shows the mobile-data text, and its icon is left as it
            // was.
            case 4:
                mobileTipLayout.setVisibility(VISIBLE);
                tipText.setVisibility(VISIBLE);
                tipText.setText(StringRes.video_mobile_data_tip);
                break;

            case 1:
                previewImage.setVisibility(VISIBLE);
                break;
        }
    }

    /**
     * Restores full alpha over 200 ms and makes the preview visible as the animation starts, since
     * fadeOutPreview may have left it GONE.
     */
    private void fadeInPreview() {
        previewImage.animate()
                .alpha(1f)
                .setDuration(200)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        previewImage.setVisibility(VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {}

                    @Override
                    public void onAnimationRepeat(Animator animation) {}
                });
    }

    /**
     * Fades to zero alpha over 200 ms, then sets the preview GONE so it no longer covers the
     * player.
     */
    private void fadeOutPreview() {
        previewImage.animate()
                .alpha(0f)
                .setDuration(200)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {}

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        previewImage.setVisibility(GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {}

                    @Override
                    public void onAnimationRepeat(Animator animation) {}
                });
    }

    private void hideControls() {
        controlsLayout.setVisibility(GONE);
    }

    private void setCurVideoStatus(int status) {
        Log.d(TAG, "setCurVideoStatus: " + status);
        this.status = status;
        onStatusChanged(status);
    }

    private void initView(Context context) {
        this.context = context;

        // Inflating with this view as the root attaches the layout to it and returns the root, so
        // rootView is this FrameLayout.
        rootView = (FrameLayout) LayoutInflater.from(context).inflate(StringResourceIds.custom_video_view, this);
        previewImage = rootView.findViewById(ViewResourceIds.video_preview);
        previewImage.setOnClickListener(this::onPreviewClick);

        controlsLayout = rootView.findViewById(ViewResourceIds.video_controls);
        coverView = rootView.findViewById(ViewResourceIds.video_cover);
        errorView = rootView.findViewById(ViewResourceIds.video_error);
        retryButton = rootView.findViewById(ViewResourceIds.video_retry);

        player = new ExoPlayer.Builder(getContext()).build();

        playerView = rootView.findViewById(ViewResourceIds.video_player);
        playerView.setPlayer(player);
        // The built-in controller is off; taps on the surface go to onPlayerClick, which restarts
        // the video only while it is playing.
        playerView.setUseController(false);
        playerView.setOnClickListener(this::onPlayerClick);

        // State 3 marks the view ready unless it is playing, and reports the player to the
        // listener; state 4 turns into the ended status. State 1 is only logged.
        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                Player.Listener.super.onPlaybackStateChanged(playbackState);

                switch (playbackState) {
                    case 1:
                        Log.d(TAG, "init: STATE_READY");
                        break;

                    case 3:
                        Log.d(TAG, "init: STATE_READY");
                        playerView.setVisibility(VISIBLE);
                        // A ready event during playback, for example after a seek, must not drop
                        // status 2 back to 1.
                        if (status != 2) {
                            setCurVideoStatus(1);
                        }
                        if (listener != null) {
                            listener.onPlayerReady(player);
                        }
                        break;

                    case 4:
                        Log.d(TAG, "init: STATE_ENDED");
                        setCurVideoStatus(3);
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                Player.Listener.super.onPlayerError(error);
                Log.d(TAG, "init: OnError");
                // Every player error becomes status 6, and the listener always gets 0 for both
                // what and extra.
                setCurVideoStatus(6);
                if (listener != null) {
                    listener.onPlayerError(player, 0, 0);
                }
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                Player.Listener.super.onIsPlayingChanged(isPlaying);
                if (isPlaying) {
                    // The preview's height is read before the preview is set GONE, so the player
                    // keeps at least that height once the preview no longer takes up space.
                    playerView.setMinimumHeight(previewImage.getHeight());
                    previewImage.setVisibility(GONE);
                    hideControls();
                    fadeOutPreview();
                }
            }
        });

        mobileTipLayout = rootView.findViewById(ViewResourceIds.video_tip_layout);
        mobileTipLayout.setOnClickListener(this::onMobileTipClick);
        tipText = mobileTipLayout.findViewById(ViewResourceIds.video_tip_text);
        tipIcon = rootView.findViewById(ViewResourceIds.video_tip_icon);
    }

    private void onPreviewClick(View view) {
        startVideoIfNeeded();
    }

    private void onPlayerClick(View view) {
        rewind();
    }

    /**
     * A tap on the tip counts as consent to use mobile data, or as a request to play again.
     */
    private void onMobileTipClick(View view) {
        onConfirmPlay();
    }

    /**
     * Seeks to 0 only if the position has moved, then plays; every entry into status 2 runs
     * through here.
     */
    private void replay() {
        if (player.getCurrentPosition() > 0) {
            player.seekTo(0);
        }
        player.play();
    }

    private void onConfirmPlay() {
        boolean isMobileNetwork = NetworkUtil.isMobileNetwork(context);

        // The consent flag is set true only on mobile data; on any other network it becomes false,
        // so a later setVideo on mobile data shows the tip again.
        MobileDataState.getInstance().setNotified(isMobileNetwork);
        // From 3 it replays. From 4 it only loads, and the ready event then moves the status to 1.
        // From 6 or 7 it loads and replays.
        switch (status) {
            case 3:
                setPlayingStatus();
                break;

            case 4:
                prepareVideo(videoUrl, true);
                break;
            case 6:
            case 7:
                prepareVideo(videoUrl, true);
                setPlayingStatus();
                break;

            default:
                break;
        }
    }

    public void pause() {
        // Only a playing or ended video can pause; status 7 seeks to the end and stops the player.
        if (status == 2 || status == 3) {
            setCurVideoStatus(7);
        }
    }

    /**
     * Re-prepares without playing, for example after pause stopped the player; it does nothing
     * with no URL, with no video set, or while consent is pending.
     */
    public void resume() {
        if (!TextUtils.isEmpty(videoUrl)) {
            if (status != 4 &&
                    status != 0) {
                prepareVideo(videoUrl, false);
            }
        }
    }

    public void release() {
        player.release();
    }

    public void rewind() {
        if (status == 2) {
            player.seekTo(0);
        }
    }

    public void showControlsIfNotIdle() {
        // Status 0 means no video is set, so there are no controls to show.
        if (status != 0) {
            showControls();
        }
    }

    /**
     * With status 4 and no consent, nothing loads and the status stays 4, so the final check does
     * not start playback. In every other case the status is set to 1 before loading, so the final
     * check finds 1 and moves to 2, which starts the replay.
     */
    public void startVideoIfNeeded() {
        if (status == 0) {
            return;
        }

        if (status == 4 && !MobileDataState.getInstance().hasNotified()) {
            Log.d(TAG, "startVideoIfNeed: MOBILE has not notify");
        } else {
            if (status == 4 &&
                    MobileDataState.getInstance().hasNotified()) {
                // After earlier consent, the flag is rewritten from the current network, so
                // consent lapses once the device is off mobile data.
                MobileDataState.getInstance().setNotified(NetworkUtil.isMobileNetwork(context));
            }

            setCurVideoStatus(1);
            prepareVideo(videoUrl, true);
        }

        if (status == 1
                || status == 7
                || status == 3) {
            setCurVideoStatus(2);
        }
    }

    public SimpleDraweeView getPreviewImage() {
        return previewImage;
    }

    public void setVideo(String videoUrl, CustomVideoView.PlaybackListener listener, boolean playAfterSet) {
        // A null URL resets the status to 0 but keeps the previous URL and listener in their
        // fields.
        if (videoUrl == null) {
            setCurVideoStatus(0);
            return;
        }

        this.listener = listener;

        this.videoUrl = videoUrl;

        boolean isMobileNetwork = NetworkUtil.isMobileNetwork(context);
        boolean hasShowTip = MobileDataState.getInstance().hasNotified();

        // 移动网络下且未提示过时，先显示流量提示
        if (isMobileNetwork && !hasShowTip) {
            // Otherwise, with no network or with consent already given on mobile, the status
            // moves to 5 as on a non-mobile network.
            setCurVideoStatus(4);
        } else {
            setCurVideoStatus(5);
            // Without autoplay the player is not prepared here; the ready event of a later
            // prepare, such as from resume, sets status 1 and shows the preview again.
            if (playAfterSet) {
                prepareVideo(videoUrl, true);
            } else {
                // An empty string passes the null check but leaves the preview as it is.
                if (!TextUtils.isEmpty(videoUrl)) {
                    previewImage.setVisibility(INVISIBLE);
                }
            }
        }
    }

    /**
     * onPlayerReady runs on each ready event, which can happen more than once, for example after
     * seeks or re-prepares; onPlayerError is optional.
     */
    public interface PlaybackListener {
        void onPlayerReady(ExoPlayer player);

        default void onPlayerError(ExoPlayer player, int what, int extra) {

        }
    }
}
