/*
 * Displays a single image in a zoomable photo view, taking its URL from the url argument set by
 * newInstance. The lifecycle fixes the order: onCreate reads the URL, onCreateView inflates the
 * layout and wires the tap and loading callbacks, and onActivityCreated starts the load, so
 * photoView and imageUrl are ready by then. Any tap on the photo finishes the host activity.
 */
package feedback.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.resources2.StringResourceIds;
import app.resources2.ViewResourceIds;

import com.facebook.imagepipeline.common.ResizeOptions;
import com.meizu.common.widget.LoadingView;
import com.meizu.feedback.framework.widget.FeedbackPhotoView;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ImagePreviewFragment extends Fragment {
    private FeedbackPhotoView photoView;
    private LoadingView loadingView;
    private String imageUrl;

    public static ImagePreviewFragment newInstance(String image) {
        ImagePreviewFragment fragment = new ImagePreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", image);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(StringResourceIds.image_preview_layout, container, false);
        loadingView = view.findViewById(ViewResourceIds.loading_view);
        photoView = view.findViewById(ViewResourceIds.photo_view);
        photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                getActivity().finish();
            }
        });
        // The photo view reports when loading starts and when it finishes, and the loading
        // indicator is shown and hidden to match.
        photoView.setOnLoadingView(new FeedbackPhotoView.OnLoadingViewListener() {
            @Override
            public void onLoadingStarted() {
                loadingView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFinished() {
                loadingView.setVisibility(View.GONE);
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The image is requested with resize options of 720 by 480.
        photoView.loadImage(imageUrl, new ResizeOptions(720, 480));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the URL stays null.
        imageUrl = null != getArguments() ? getArguments().getString("url") : null;
    }
}
