/*
 * Picks one image at random from a resource array and a random square size in dp as the view is
 * built, and sets both on it.
 */
package com.obdetra.inthemoment.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obdetra.inthemoment.R;
import com.obdetra.inthemoment.utils.LayoutHelper;

import java.util.Random;

/**
 * A floating background bubble: a random image of R.array.bubble_images at a random size.
 */
public class BubbleImageView extends ImageView {
    private static final int MIN_BUBBLE_SIZE = 10;
    private static final int MAX_BUBBLE_SIZE = 40;
    private static final Random RNG = new Random();

    public BubbleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray bubbleImages = context.getResources().obtainTypedArray(R.array.bubble_images);
        setImageResource(bubbleImages.getResourceId(RNG.nextInt(bubbleImages.length()), 0));
        // The typed array is released once the resource id is read.
        bubbleImages.recycle();

        // nextInt(31) gives 0 to 30, so sizes run from 10 to 40 dp inclusive; for example 25 dp at
        // density 2 becomes 50 px.
        int size = LayoutHelper.getPixels(MIN_BUBBLE_SIZE + RNG.nextInt(MAX_BUBBLE_SIZE - MIN_BUBBLE_SIZE + 1), context);
        setLayoutParams(new ViewGroup.LayoutParams(size, size));
    }
}
