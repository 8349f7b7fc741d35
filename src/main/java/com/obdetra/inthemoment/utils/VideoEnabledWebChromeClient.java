package com.obdetra.inthemoment.utils;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the page's full-screen view (a playing video) in the video layout in place of the
 * non-video layout, and puts things back when the page or the back key leaves full screen.
 */
public class VideoEnabledWebChromeClient extends WebChromeClient {

    /**
     * Told when full screen is entered (true) or left (false).
     */
    public interface ToggledFullscreenCallback {
        void toggledFullscreen(boolean fullscreen);
    }

    private final View mNonVideoLayout;
    private final ViewGroup mVideoLayout;
    private final View mLoadingView;

    private View mVideoView = null;
    private CustomViewCallback mVideoViewCallback = null;
    private ToggledFullscreenCallback mToggledFullscreenCallback = null;

    public VideoEnabledWebChromeClient(View nonVideoLayout, ViewGroup videoLayout, View loadingView, WebView webView) {
        mNonVideoLayout = nonVideoLayout;
        mVideoLayout = videoLayout;
        mLoadingView = loadingView;
    }

    public void setOnToggledFullscreen(ToggledFullscreenCallback callback) {
        mToggledFullscreenCallback = callback;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        mVideoView = view;
        mVideoViewCallback = callback;

        // INVISIBLE rather than GONE, so the page keeps its size and layout while it is hidden.
        mNonVideoLayout.setVisibility(View.INVISIBLE);
        // The custom view fills the video layout.
        mVideoLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mVideoLayout.setVisibility(View.VISIBLE);

        if (mToggledFullscreenCallback != null) {
            mToggledFullscreenCallback.toggledFullscreen(true);
        }
    }

    @Override
    public void onHideCustomView() {
        // Does nothing when no custom view is shown, so the page and the back key can both end
        // full screen.
        if (mVideoView == null) {
            return;
        }

        mVideoLayout.setVisibility(View.INVISIBLE);
        mVideoLayout.removeView(mVideoView);
        mNonVideoLayout.setVisibility(View.VISIBLE);

        if (mVideoViewCallback != null) {
            // Tells the WebView that its custom view has been taken down, as WebChromeClient
            // expects.
            mVideoViewCallback.onCustomViewHidden();
        }
        // Cleared so that onBackPressed returns false from now on.
        mVideoView = null;
        mVideoViewCallback = null;

        if (mToggledFullscreenCallback != null) {
            mToggledFullscreenCallback.toggledFullscreen(false);
        }
    }

    @Override
    public View getVideoLoadingProgressView() {
        return mLoadingView;
    }

    /**
     * Leaves full screen when in it.
     *
     * @return true when the back key was used to leave full screen, false otherwise
     */
    public boolean onBackPressed() {
        // The back key is used up only while full screen is showing.
        if (mVideoView != null) {
            onHideCustomView();
            return true;
        }
        return false;
    }
}
