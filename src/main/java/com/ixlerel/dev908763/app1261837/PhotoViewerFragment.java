/*
 * Builds one gallery page from its arguments bundle: the asset is decoded through ViewerHelper
 * into the photo view, the title and caption fill the text views, and the captionVisible flag
 * shows or hides the caption panel. The bundle is the state that survives the framework rebuilding
 * the fragment, so setCaptionVisible writes the flag back into it and, while a view exists, also
 * applies it to the live panel. The photo view is registered with the activity for its context
 * menu.
 */
package com.ixlerel.dev908763.app1261837;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;

/** One page of the gallery: a photo with a caption panel that shows its title and caption. */
public class PhotoViewerFragment extends Fragment {
    private ViewerHelper viewerHelper;
    private View captionPanel;

    /**
     * All page data goes into the arguments so a rebuilt fragment can read it again; the helper is
     * only a field and is not kept by a rebuild.
     */
    static PhotoViewerFragment newInstance(String asset, String title, String caption, boolean captionVisible, ViewerHelper helper) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString("asset", asset);
        args.putString("title", title);
        args.putString("caption", caption);
        args.putBoolean("captionVisible", captionVisible);
        fragment.setArguments(args);
        fragment.viewerHelper = helper;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_page, container, false);
        ImageView photo = view.findViewById(R.id.photo);
        if (viewerHelper == null) {
            // Rebuilt by the framework, which keeps only the arguments.
            viewerHelper = ViewerHelper.getInstance(getActivity());
        }
        try {
            // A failed decode is only logged, and the page is still built, with no bitmap in the
            // photo view.
            photo.setImageBitmap(viewerHelper.loadBitmap(args.getString("asset")));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A long press on the photo then opens the activity's context menu for it.
        getActivity().registerForContextMenu(photo);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString("title"));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString("caption"));
        captionPanel = view.findViewById(R.id.caption_panel);
        captionPanel.setVisibility(args.getBoolean("captionVisible") ? View.VISIBLE : View.GONE);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With the panel gone, setCaptionVisible only updates the arguments until the next
        // onCreateView applies them.
        captionPanel = null;
    }

    /** Shows or hides the caption panel, fading it when animate; kept for a view built later. */
    void setCaptionVisible(boolean visible, boolean animate) {
        // Stored first so that a view built later, or a rebuilt fragment, starts in the same
        // caption state.
        getArguments().putBoolean("captionVisible", visible);
        if (captionPanel != null) {
            captionPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
            if (animate) {
                // Fades alpha from 0 to 1 when showing and from 1 to 0 when hiding, over 300 ms.
                AlphaAnimation fade = new AlphaAnimation(visible ? 0f : 1f, visible ? 1f : 0f);
                fade.setDuration(300);
                captionPanel.startAnimation(fade);
            }
        }
    }
}
