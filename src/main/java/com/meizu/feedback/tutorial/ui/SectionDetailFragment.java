/*
 * Shows one tutorial section: the section is fetched by id on an io thread, and its title, text,
 * preview image and video are filled in on the main thread. newInstance stores the id in the
 * arguments. onViewCreated binds the views, reads the id and calls loadData, and the player
 * callback given to setVideo later sizes the preview and may start playback. Playback follows the
 * lifecycle: resuming starts it, pausing rewinds it when the host activity is in state 1 and then
 * pauses it, and onDestroy cancels the request and releases the player.
 */
package com.meizu.feedback.tutorial.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.media3.exoplayer.ExoPlayer;

import app.resources2.StringResourceIds;
import app.resources2.ViewResourceIds;

import com.meizu.feedback.feedback.FeedbackApplication;
import com.meizu.feedback.framework.base.entity.BaseCommonEntity;
import com.meizu.feedback.framework.base.fragment.BaseFragment;
import com.meizu.feedback.framework.net.ApiManager;
import com.meizu.feedback.framework.widget.LoadingStatusView;
import com.meizu.feedback.tutorial.bean.Section;
import com.meizu.feedback.utils.ViewUtils;
import com.meizu.feedback.widget.CustomVideoView;

import network.NetworkUtil;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

import rx.Subscription;
import rx.Subscriber;

public class SectionDetailFragment extends BaseFragment {

    private CustomVideoView videoView;
    private View videoContainer;
    private TextView titleView;
    private TextView contentView;
    private String sectionId;
    private Subscription subscription;

    /**
     * The id goes into the arguments Bundle, which Android restores when it recreates the
     * fragment, so onViewCreated can still read it after recreation.
     */
    public static SectionDetailFragment newInstance(String sectionId) {
        SectionDetailFragment fragment = new SectionDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("SECTION_ID", sectionId);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Called back by the video view with its player once bindSection has set the video. It reveals
     * the container, plays only if the fragment is resumed, then fits the preview image to the
     * video view's height.
     */
    private void adjustVideoSize(ExoPlayer player) {
        //根据视频的宽高调节一下ImageView的大小，让其完成重叠
        videoContainer.setVisibility(View.VISIBLE);

        // 播放视频
        if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
            Log.d("SectionDetailFragment", "updateUi: try play");
            videoView.startVideoIfNeeded();
        }
        View previewImage = videoContainer.findViewById(ViewResourceIds.preview_image);
        Log.d("SectionDetailFragment", "updateUi img wh: " + previewImage.getWidth() + '/' + previewImage.getHeight());
        // The preview is resized only when its height differs from the video view's height, so a
        // second callback with matching sizes changes nothing.
        if (previewImage.getHeight() != videoView.getHeight()) {
            Log.d("SectionDetailFragment", "updateUi fix wh: " + videoView.getWidth() + '/' + videoView.getHeight());
            ViewGroup.LayoutParams lp = previewImage.getLayoutParams();
            // The width is scaled by the same factor as the height so the aspect ratio is kept.
            // For example, a 200x100 preview in a video view 300 high gives a factor of 3.0, so
            // the width becomes 600 and the height 300. The 1.0f keeps the division in floating
            // point.
            lp.width *= videoView.getHeight() / (1.0f * lp.height);
            lp.height = videoView.getHeight();
            previewImage.setLayoutParams(lp);
        }
    }

    private void bindSection(Section data) {
        titleView.setText(data.getTitle());
        contentView.setText(data.getContext());

        ViewUtils.setDraweeImageUri(videoView.getPreviewImage(), data.getContextImg());
        // The last argument tells setVideo whether the fragment was already resumed when the data
        // arrived.
        videoView.setVideo(data.getContextVideo(),
                player -> {
                    adjustVideoSize(player);
                }, getLifecycle().getCurrentState()
                        .isAtLeast(Lifecycle.State.RESUMED));
    }

    /**
     * Rewinds only in activity state 1, which PageChangeListener sets on each page switch, so a
     * page that is swiped away starts over next time. When the whole activity pauses, the state is
     * 2 and the position is kept.
     */
    @Override
    public void onPause() {
        super.onPause();
        Log.d("SectionDetailFragment", "onPause: id: " + sectionId);
        if (getActivity() instanceof TutorialDetailActivity
                && ((TutorialDetailActivity) getActivity()).getState() == 1) {
            videoView.rewind();
        }
        // Pausing is posted, so it runs on a later main-thread message, after onPause has
        // returned.
        videoView.post(new Runnable() {
            @Override
            public void run() {
                videoView.pause();
            }
        });
    }

    /**
     * FragmentStateAdapter lets only the current page reach the resumed state, so this starts just
     * the visible page's video.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.d("SectionDetailFragment", "onResume: id: " + sectionId);
        videoView.startVideoIfNeeded();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        videoView = view.findViewById(ViewResourceIds.video_view);
        videoContainer = view.findViewById(ViewResourceIds.video_container);
        titleView = view.findViewById(ViewResourceIds.title);
        contentView = view.findViewById(ViewResourceIds.content);
        Bundle args = getArguments();
        // Without arguments no request is made, and the loading view shown below stays up.
        if (args != null) {
            sectionId = args.getString("SECTION_ID");
            loadData();
        }
        showLoading();
    }

    /**
     * Fetches the section on an io thread and delivers it on the main thread. A null id makes no
     * request. Each call stores its subscription for onDestroy; TutorialDetailActivity calls this
     * again on every page after the network comes back.
     */
    @Override
    protected void loadData() {
        if (sectionId == null) {
            Log.d("SectionDetailFragment", "load: id is null");
            return;
        }
        subscription =

                ApiManager.getInstance()
                        .getDefaultApi()
                        .getSectionBySecId(sectionId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber() {
                                       // Reached only after onNext has bound the data, so the
                                       // loading view is cleared once the content is in place.
                                       @Override
                                       public void onCompleted() {
                                           Log.d("SectionDetailFragment", "onCompleted: ");
                                           resetLoadingStatus();
                                       }

                                       @Override
                                       public void onError(Throwable e) {
                                           Log.d("SectionDetailFragment", "onError: ", e);
                                           // The error status depends on connectivity at the
                                           // moment of failure: with a network the error state is
                                           // shown, and without one the no-network state, which
                                           // offers a reload.
                                           getLoadingStatusView().setStatus(NetworkUtil.isNetworkAvailable(FeedbackApplication.appContext) ? LoadingStatusView.STATUS_ERROR : LoadingStatusView.STATUS_NO_NETWORK);
                                       }

                                       @Override
                                       public void onNext(Object t) {
                                           handleEntity((BaseCommonEntity) t);
                                       }

                                       // Each emission is cast to BaseCommonEntity, and its
                                       // payload to Section, before binding.
                                       public void handleEntity(BaseCommonEntity
                                                                        data) {
                                           bindSection((Section) data.getData());
                                       }
                                   }
                        );
    }

    /**
     * Called by PageChangeListener when this fragment's page is selected.
     */
    public void playVideo() {
        videoView.resume();
    }

    /**
     * Shows the player controls unless the player is idle. TutorialDetailActivity calls this for
     * the current page in onRestart.
     */
    public void pauseVideo() {
        videoView.showControlsIfNotIdle();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflateContentView(inflater, container, StringResourceIds.fragment_section_detail);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The subscription is set only when a section id is present. Without one, there is nothing
        // to unsubscribe.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // The player is released after the request is cancelled, so a late result can no longer
        // reach setVideo.
        videoView.release();
    }
}
