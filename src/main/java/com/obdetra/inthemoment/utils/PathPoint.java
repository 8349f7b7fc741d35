package com.obdetra.inthemoment.utils;

/**
 * One point of an AnimatorPath: where a straight move ends, or where a cubic curve ends together
 * with its two control points.
 */
public class PathPoint {
    public static final int MOVE = 0;
    public static final int CURVE = 1;

    public float mX, mY;
    public float mControl0X, mControl0Y;
    public float mControl1X, mControl1Y;
    /**
     * MOVE or CURVE, read by PathEvaluator to choose a straight or curved segment.
     */
    public int mOperation;

    /**
     * Private, so points come only from the two factories below.
     */
    private PathPoint(int operation, float x, float y) {
        mOperation = operation;
        mX = x;
        mY = y;
    }

    public static PathPoint moveTo(float x, float y) {
        // A move's control points stay 0 and are never read.
        return new PathPoint(MOVE, x, y);
    }

    public static PathPoint curveTo(float c0X, float c0Y, float c1X, float c1Y, float x, float y) {
        PathPoint point = new PathPoint(CURVE, x, y);
        point.mControl0X = c0X;
        point.mControl0Y = c0Y;
        point.mControl1X = c1X;
        point.mControl1Y = c1Y;
        return point;
    }
}
