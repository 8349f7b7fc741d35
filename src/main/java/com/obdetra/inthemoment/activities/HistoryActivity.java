/*
 * Turns the stored decision results into a progress screen. It counts the positive results, rounds
 * the positive share to a whole percent and maps it to a ProgressMessageManager range constant.
 * That range chooses a random message, or the default message when there are no results, and a
 * water-level image. The texts and image start transparent and fade in after a 250 ms delay. A
 * BubbleSpaceLayout of floating bubbles follows the lifecycle: onResume resumes its animations or
 * builds a new set, and onPause pauses them or resets the layout.
 */
package com.obdetra.inthemoment.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdetra.inthemoment.R;
import com.obdetra.inthemoment.managers.ProgressMessageManager;
import com.obdetra.inthemoment.models.DecisionResult;
import com.obdetra.inthemoment.models.ProgressMsg;
import com.obdetra.inthemoment.utils.DecisionResultsHelper;
import com.obdetra.inthemoment.utils.LayoutHelper;
import com.obdetra.inthemoment.utils.LogUtils;
import com.obdetra.inthemoment.views.BubbleImageView;
import com.obdetra.inthemoment.views.BubbleSpaceLayout;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Random;

public class HistoryActivity extends Activity
{
    
    /**
     * Log tag for the per-result and summary debug lines written in
     * determineRangeForCurrentResults.
     */
    private static final String TAG = LogUtils.makeLogTag(HistoryActivity.class);
    
    /**
     * Fade-in length in milliseconds, as taken by ViewPropertyAnimator.setDuration, shared by all
     * three views.
     */
    public static final int HISTORY_FADE_IN_DURATION = 600;
    /**
     * Number of BubbleImageViews added each time setupFloatingBubbles runs.
     */
    private static final int FLOATING_BUBBLE_COUNT = 20;
    private Random rng;
    
    // views
    private ImageButton mCloseButton = null;
    private TextView mMessageTitle = null;
    private TextView mMessageText = null;
    private ImageView mWaterLevelImage = null;
    /**
     * Hosts the floating bubbles; its animation state is driven only from onResume, onPause and
     * setupFloatingBubbles.
     */
    private BubbleSpaceLayout mBubbleSpaceLayout = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        
        // setup the view objects
        this.mCloseButton = (ImageButton) findViewById(R.id.closeButton);
        // Any touch event, including the initial ACTION_DOWN, closes the screen; returning false
        // does not consume it.
        this.mCloseButton.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                finish();
                return false;
            }
        });
        
        this.mMessageTitle = (TextView) findViewById(R.id.messageHeadingText);
        this.mMessageText = (TextView) findViewById(R.id.messageDescriptionText);
        this.mWaterLevelImage = (ImageView) findViewById(R.id.littleDudeImage);
        this.mBubbleSpaceLayout = (BubbleSpaceLayout) findViewById(R.id.bubbleSpaceLayoutHistory);

        // random number generator
        this.rng = new Random();
        
        // start at alpha zero
        this.mMessageTitle.setAlpha(0.0f);
        // All three views start fully transparent so the delayed animate() calls have something to
        // fade in from.
        this.mMessageText.setAlpha(0.0f);
        this.mWaterLevelImage.setAlpha(0.0f);
        
        // check how many positive messages compared to negative messages we have
        final int range = determineRangeForCurrentResults();
        
        // get our progress message at random for our range
        ProgressMsg pMsg;
        // PROGRESS_RANGE_EMPTY comes from determineRangeForCurrentResults when there are no stored
        // results, and then the default message replaces a random one.
        if (range != ProgressMessageManager.PROGRESS_RANGE_EMPTY)
        {
            pMsg = ProgressMessageManager.getRandomMessageForRange(this,range);
        }
        else
        {
            pMsg = ProgressMessageManager.getDefaultMessage(this);
        }
        
        this.mMessageText.setText(pMsg.messageText);
        this.mMessageTitle.setText(pMsg.messageTitle);
        
        // wait before we fade in
        Handler handler = new Handler();
        // The Handler is created on the UI thread in onCreate, so the runnable runs there 250 ms
        // later. range is final so the anonymous Runnable can capture it, and the image is loaded
        // inside the runnable, just before the fade.
        handler.postDelayed(new Runnable() 
        {
            public void run() 
            {
                // set the water level image
                switchWaterLevelImageForRange(range);
                // fade in everything
                mMessageTitle.animate().setDuration(HISTORY_FADE_IN_DURATION).alpha(1.0f).start();
                mMessageText.animate().setDuration(HISTORY_FADE_IN_DURATION).alpha(1.0f).start();
                mWaterLevelImage.animate().setDuration(HISTORY_FADE_IN_DURATION).alpha(1.0f).start();
            }             
        }, 250);
    }
    
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
    }

    
    @Override
    public void onResume()
    {
        super.onResume();
        
        // When resumeAnimations reports false, a new set of bubbles is built and started instead.
        boolean didResume = this.mBubbleSpaceLayout.resumeAnimations();
        
        // need to add and start our floating bubbles here
        if(!didResume)
        {
            // empty to add and create new
            this.setupFloatingBubbles();
        }
    }
    

    @Override
    public void onPause()
    {
        super.onPause();
        
        // need to stop our floating bubbles here
        boolean didPause = this.mBubbleSpaceLayout.pauseAnimations();
        // If pausing reports false, the layout is reset rather than left with running bubbles, and
        // onResume then builds a new set when resuming is not possible.
        if(!didPause)
        {
            this.mBubbleSpaceLayout.resetBubbleSpaceLayout();
        }
        
    }
    
    
    /**
     * Adds bubbles to the floating bubble layer
     * and gets the animations started
     */
    public void setupFloatingBubbles()
    {
        // The layout is reset before the loop, so each call adds its bubbles to a layout that was
        // just reset and then starts the animations.
        this.mBubbleSpaceLayout.resetBubbleSpaceLayout();
        
        for(int i = 0; i < FLOATING_BUBBLE_COUNT; i++)
        {
            this.mBubbleSpaceLayout.addFloatingView(new BubbleImageView(this,null));
        }
        
        // start the animations
        this.mBubbleSpaceLayout.startAnimations();
    }
    
    /**
     * Change the image we use to fill the screen.
     * 
     * @param range range we are going to be using to pick an image
     */
    private void switchWaterLevelImageForRange(int range)
    {
        // desired height/width in pixels
        int desiredSize = LayoutHelper.getPixels(338, HistoryActivity.this);
        
        // Each known range constant maps to its own drawable; any other value,
        // PROGRESS_RANGE_EMPTY included, falls to the zero_percent image.
        if (range == ProgressMessageManager.PROGRESS_RANGE_1_50)
        {
           // picasso image
            Picasso.with(this).load(R.drawable.fifty_percent).resize(desiredSize, desiredSize).into(this.mWaterLevelImage);
        }
        else if (range == ProgressMessageManager.PROGRESS_RANGE_51_65)
        {
            // picasso image
            Picasso.with(this).load(R.drawable.sixtyfive_percent).resize(desiredSize, desiredSize).into(this.mWaterLevelImage);
        }
        else if (range == ProgressMessageManager.PROGRESS_RANGE_66_80)
        {
            // picasso image
            Picasso.with(this).load(R.drawable.eighty_percent).resize(desiredSize, desiredSize).into(this.mWaterLevelImage);
        }
        else if (range == ProgressMessageManager.PROGRESS_RANGE_81_100)
        {
            // picasso image
            Picasso.with(this).load(R.drawable.full).resize(desiredSize, desiredSize).into(this.mWaterLevelImage);
        }
        else
        {
            // picasso image
            Picasso.with(this).load(R.drawable.zero_percent).resize(desiredSize, desiredSize).into(this.mWaterLevelImage);
        }
    }
    
    /**
     * Reads all results through DecisionResultsHelper and computes the positive percentage. For
     * example, 7 results with 5 positive gives 71.43, which rounds to 71 and is then bucketed by
     * determineRangeForPercentage.
     */
    private int determineRangeForCurrentResults()
    {
        int range = ProgressMessageManager.PROGRESS_RANGE_EMPTY;
        
        // check how many positive messages compared to negative messages we have
        ArrayList<DecisionResult> allResults = DecisionResultsHelper.getAllDecisionResults(this);
        
        // no results so default range
        if((allResults == null) || (allResults.size() == 0))
        {
            // A null or empty list returns PROGRESS_RANGE_EMPTY, which also avoids dividing by a
            // size of zero below.
            range = ProgressMessageManager.PROGRESS_RANGE_EMPTY;
        }
        else
        {
            // get the results
            String resultsLog = "";
            int totalResultsPositive = 0;
            for(DecisionResult iterResult: allResults)
            {
                // resultsLog is rebuilt from scratch on each pass, so each debug line describes
                // one result.
                resultsLog = "Result: ";
                resultsLog += iterResult.resultId;
                resultsLog += " - ";
                resultsLog += iterResult.createdAt;
                resultsLog += " - ";
                resultsLog += iterResult.isPositive;
                LogUtils.LOGD(TAG, resultsLog);
                
                if(iterResult.isPositive)
                {
                    totalResultsPositive += 1;
                }
            }
            
            LogUtils.LOGD(TAG, "Total results: " + allResults.size());
            
            LogUtils.LOGD(TAG, "Positive results: " + totalResultsPositive);
            
            LogUtils.LOGD(TAG, "Negative results: " + (allResults.size() - totalResultsPositive));
            
            // figure out which percent bucket we fall into
            double percentPos = ((totalResultsPositive*1.0)/(allResults.size()*1.0)) * 100.0;
            LogUtils.LOGD(TAG, "Percent positive: " + percentPos);
            
            // Math.round rounds halves up and returns a long, which is cast back to int. For
            // example, 1 positive of 8 gives 12.5, which becomes 13, and 2 of 3 gives 66.67, which
            // becomes 67.
            int percentPosInt = (int) (Math.round(percentPos));
            LogUtils.LOGD(TAG, "Percent Pos Int: " + percentPosInt);
            
            range = this.determineRangeForPercentage(percentPosInt);
        }
        
        return range;
    }
    
    /**
     * Bucket for a percentage (within 0 - 100%)
     * 0 -> 50% : 1
     * 50 -> 65% : 2
     * 65 -> 80% : 3
     * 80 -> 100% : 4
     * 
     * @param percent integer percentage between 0-100
     * @return range value (1,2,3,4) depending on percentage
     */
    private int determineRangeForPercentage(int percent)
    {
        // This starting value is returned unchanged when the percent matches none of the four
        // checks, for example a negative value or one above PROGRESS_RANGE_81_100_MAX.
        int range = 50;
        
        // Each bucket excludes the previous MAX and includes its own, so a percent exactly equal
        // to a MAX constant belongs to the lower bucket.
        if((percent >= 0) && (percent <= ProgressMessageManager.PROGRESS_RANGE_1_50_MAX))
        {
            range = ProgressMessageManager.PROGRESS_RANGE_1_50;
        }
        else if((percent > ProgressMessageManager.PROGRESS_RANGE_1_50_MAX) && (percent <= ProgressMessageManager.PROGRESS_RANGE_51_65_MAX))
        {
            range = ProgressMessageManager.PROGRESS_RANGE_51_65;
        }
        else if((percent > ProgressMessageManager.PROGRESS_RANGE_51_65_MAX) && (percent <= ProgressMessageManager.PROGRESS_RANGE_66_80_MAX))
        {
            range = ProgressMessageManager.PROGRESS_RANGE_66_80;
        }
        else if((percent > ProgressMessageManager.PROGRESS_RANGE_66_80_MAX) && (percent <= ProgressMessageManager.PROGRESS_RANGE_81_100_MAX))
        {
            // The top bucket runs from above PROGRESS_RANGE_66_80_MAX up to and including
            // PROGRESS_RANGE_81_100_MAX.
            range = ProgressMessageManager.PROGRESS_RANGE_81_100;
        }
        
        return range;
    }
}
