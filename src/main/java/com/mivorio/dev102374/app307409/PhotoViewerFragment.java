package com.mivorio.dev102374.app307409;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;

/**
 * One photo's page: the photo, loaded through ImageCache, under a caption block with its title and
 * caption. A long press on the photo opens the activity's context menu.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String PATH = "path";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";

    private ImageCache imageCache;
    /**
     * May change before the view exists; onCreateView applies it.
     */
    private boolean captionsVisible;
    private View captionContainer;

    public static PhotoViewerFragment newInstance(String assetPathOrUrl, String title, String caption, boolean captionsVisible, ImageCache cache) {
        Bundle args = new Bundle();
        args.putString(PATH, assetPathOrUrl);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        fragment.captionsVisible = captionsVisible;
        fragment.imageCache = cache;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment that the system recreates comes without the cache newInstance set.
        if (imageCache == null) {
            imageCache = ImageCache.getInstance(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_viewer_fragment, container, false);
        Bundle args = getArguments();
        ((TextView) view.findViewById(R.id.photo_title)).setText(args.getString(TITLE));
        ((TextView) view.findViewById(R.id.photo_caption)).setText(args.getString(CAPTION));
        captionContainer = view.findViewById(R.id.caption_container);
        captionContainer.setVisibility(captionsVisible ? View.VISIBLE : View.GONE);

        PhotoView photoView = view.findViewById(R.id.photo);
        registerForContextMenu(photoView);
        // The path is the token: the callback shows the image only while the view still carries it.
        String path = args.getString(PATH);
        photoView.setTag(path);
        imageCache.load(path, new PhotoViewCallback(photoView, path));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        captionContainer = null;
    }

    /**
     * Shows or hides the caption block, with a fade when animate is set. Before the view exists
     * the choice is only kept for it.
     */
    public void setCaptionsVisible(boolean visible, boolean animate) {
        captionsVisible = visible;
        if (captionContainer == null) {
            return;
        }
        final View block = captionContainer;
        block.animate().cancel();
        if (!animate) {
            block.setAlpha(1f);
            block.setVisibility(visible ? View.VISIBLE : View.GONE);
        } else if (visible) {
            if (block.getVisibility() != View.VISIBLE) {
                block.setAlpha(0f);
                block.setVisibility(View.VISIBLE);
            }
            block.animate().alpha(1f);
        } else {
            block.animate().alpha(0f).withEndAction(new Runnable() {
                @Override
                public void run() {
                    block.setVisibility(View.GONE);
                    block.setAlpha(1f);
                }
            });
        }
    }
}
