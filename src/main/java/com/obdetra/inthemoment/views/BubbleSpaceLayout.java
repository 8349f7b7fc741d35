package com.obdetra.inthemoment.views;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Random;

/**
 * The space behind a screen in which floating views rise from the bottom edge to the top, over
 * and over, each at its own place, pace and start.
 */
public class BubbleSpaceLayout extends FrameLayout {
    private static final int MIN_RISE_DURATION = 6000;
    private static final int MAX_RISE_DURATION = 14000;
    private static final int MAX_START_DELAY = 5000;

    private final ArrayList<Animator> mAnimators = new ArrayList<>();
    private final Random mRng = new Random();

    public BubbleSpaceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addFloatingView(View view) {
        addView(view);
    }

    public void startAnimations() {
        // Before the first layout the space is taken to be the whole screen.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = getWidth() > 0 ? getWidth() : metrics.widthPixels;
        int height = getHeight() > 0 ? getHeight() : metrics.heightPixels;

        // Every call adds new animators for all children; call resetBubbleSpaceLayout first to
        // start over.
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            // The child needs a fixed pixel height. MATCH_PARENT (-1) or WRAP_CONTENT (-2) would
            // be taken as a size.
            int size = view.getLayoutParams().height;
            // Keeps the view inside the width. max(1, …) stops nextInt(0) from throwing when a
            // view is as wide as the space.
            view.setX(mRng.nextInt(Math.max(1, width - size)));

            // Moves from just below the bottom edge (y = height) until the view is fully above the
            // top (-size).
            ObjectAnimator rise = ObjectAnimator.ofFloat(view, View.Y, height, -size);
            // 6000 plus nextInt(8000) gives 6000 to 13999 ms for each rise.
            rise.setDuration(MIN_RISE_DURATION + mRng.nextInt(MAX_RISE_DURATION - MIN_RISE_DURATION));
            // The delay of 0 to 4999 ms applies only before the first rise, not before each
            // repeat.
            rise.setStartDelay(mRng.nextInt(MAX_START_DELAY));
            // Repeats forever and restarts from the bottom each time.
            rise.setRepeatCount(ValueAnimator.INFINITE);
            // Linear, so each view rises at a constant speed.
            rise.setInterpolator(new LinearInterpolator());
            rise.start();
            mAnimators.add(rise);
        }
    }

    /**
     * @return false when there is nothing to pause (or pausing needs API 19), so the caller
     * resets the layout
     */
    public boolean pauseAnimations() {
        // Animator.pause exists only from API 19 (KITKAT).
        if (mAnimators.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return false;
        }
        for (Animator animator : mAnimators) {
            animator.pause();
        }
        return true;
    }

    /**
     * @return false when there is nothing to resume, so the caller builds new floating views
     */
    public boolean resumeAnimations() {
        if (mAnimators.isEmpty()) {
            return false;
        }
        for (Animator animator : mAnimators) {
            animator.resume();
        }
        return true;
    }

    public void resetBubbleSpaceLayout() {
        for (Animator animator : mAnimators) {
            // The animators are cancelled before their views are removed. The list is then
            // emptied, so pause and resume find nothing to act on.
            animator.cancel();
        }
        mAnimators.clear();
        removeAllViews();
    }
}
