package com.obdetra.inthemoment.utils;

import android.animation.TypeEvaluator;

/**
 * Gives the point at a fraction of the segment between two path points: on the cubic Bezier
 * curve when the end point is a curve, else on the straight line.
 */
public class PathEvaluator implements TypeEvaluator<PathPoint> {

    @Override
    public PathPoint evaluate(float t, PathPoint startValue, PathPoint endValue) {
        float x, y;
        // The end point's type picks the formula. The start point's own control points are never
        // read.
        if (endValue.mOperation == PathPoint.CURVE) {
            float oneMinusT = 1 - t;
            // These are the cubic Bezier weights and they always add up to 1. At t = 0.5 they are
            // 0.125, 0.375, 0.375 and 0.125.
            float a = oneMinusT * oneMinusT * oneMinusT;
            float b = 3 * oneMinusT * oneMinusT * t;
            float c = 3 * oneMinusT * t * t;
            float d = t * t * t;
            x = a * startValue.mX + b * endValue.mControl0X + c * endValue.mControl1X + d * endValue.mX;
            y = a * startValue.mY + b * endValue.mControl0Y + c * endValue.mControl1Y + d * endValue.mY;
        } else {
            x = startValue.mX + t * (endValue.mX - startValue.mX);
            y = startValue.mY + t * (endValue.mY - startValue.mY);
        }
        // Returns a new MOVE point for every frame; only its x and y carry meaning.
        return PathPoint.moveTo(x, y);
    }
}
