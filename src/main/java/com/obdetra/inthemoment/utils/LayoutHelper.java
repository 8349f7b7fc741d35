package com.obdetra.inthemoment.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Screen size, dp to pixel conversion and the hit test that the touch listeners share.
 */
public class LayoutHelper {

    public static Point getScreenSize(Activity activity) {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        return size;
    }

    public static int getPixels(int dp, Context context) {
        // Rounded to the nearest pixel. At density 1.5, 10 dp gives 15 px and 7 dp gives 10.5,
        // which rounds to 11.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * True when the event's point, relative to the view, lies inside the view, or inside size.x by
     * size.y dp from the view's top-left corner when a size is given.
     */
    public static boolean didTouchOccurInView(Activity activity, MotionEvent event, View view, Point size) {
        int width = view.getWidth();
        int height = view.getHeight();
        // A given size replaces the view's own bounds. Its x and y are in dp and are converted
        // here.
        if (size != null) {
            width = getPixels(size.x, activity);
            height = getPixels(size.y, activity);
        }
        float x = event.getX();
        float y = event.getY();
        // The event's coordinates are relative to the view, so the box starts at 0,0. The right
        // and bottom edges fall outside it.
        return x >= 0 && y >= 0 && x < width && y < height;
    }
}
