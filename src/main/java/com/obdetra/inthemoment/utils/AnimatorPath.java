package com.obdetra.inthemoment.utils;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A path of moves and cubic curves that an ObjectAnimator follows with PathEvaluator.
 */
public class AnimatorPath {
    /**
     * Kept in insertion order, because PathEvaluator computes each point starting from the one
     * before it.
     */
    private final ArrayList<PathPoint> mPoints = new ArrayList<>();

    public void moveTo(float x, float y) {
        mPoints.add(PathPoint.moveTo(x, y));
    }

    public void curveTo(float c0X, float c0Y, float c1X, float c1Y, float x, float y) {
        mPoints.add(PathPoint.curveTo(c0X, c0Y, c1X, c1Y, x, y));
    }

    public Collection<PathPoint> getPoints() {
        // Returns the backing list itself, so later moveTo and curveTo calls show up in it.
        return mPoints;
    }
}
