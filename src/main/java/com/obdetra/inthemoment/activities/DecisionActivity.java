package com.obdetra.inthemoment.activities;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.obdetra.inthemoment.R;
import com.obdetra.inthemoment.fragments.PopupFragment;
import com.obdetra.inthemoment.fragments.ResultPopupFragment;
import com.obdetra.inthemoment.managers.DecisionManager;
import com.obdetra.inthemoment.models.DecisionNode;
import com.obdetra.inthemoment.models.DecisionTree;
import com.obdetra.inthemoment.utils.Config;
import com.obdetra.inthemoment.utils.LayoutHelper;
import com.obdetra.inthemoment.views.BubbleImageView;
import com.obdetra.inthemoment.views.BubbleSpaceLayout;
import com.obdetra.inthemoment.views.DecisionBubbleView;

import java.util.ArrayList;
import java.util.Iterator;

import net.hockeyapp.android.CrashManager;
import net.hockeyapp.android.CrashManagerListener;
import net.hockeyapp.android.UpdateManager;

import static com.obdetra.inthemoment.utils.LogUtils.LOGD;
import static com.obdetra.inthemoment.utils.LogUtils.makeLogTag;

public class DecisionActivity extends Activity {

    private static final String TAG = makeLogTag(DecisionActivity.class);

    private ImageButton mHomeButton = null;
    private ImageButton mAboutButton = null;
    private ImageButton mAccomplishmentsButton = null;
    private ScrollView mBubbleDecisionScrollView = null;
    private RelativeLayout mBubbleDecisionLayout = null;
    private RelativeLayout mExplodingBubbleLayout = null;
    private BubbleSpaceLayout mBubbleSpaceLayout = null;
    private Point mDisplaySize = null;
    private DecisionTree mDecisionTree = null;
    private DecisionBubbleView mReturnDecisionView = null;
    private DecisionBubbleView mSelectedDecisionView = null;
    private ArrayList<DecisionBubbleView> mCurrentAnswerViewArray = new ArrayList<>();
    private boolean mShouldAcceptTouches = true;
    private boolean mIsFirstTimeRun = true;
    private DecisionBubbleView mBlankDecisionView = null;
    public String selectedURL = null;
    private boolean isResultActivityDisplayed = false;

    private static final float BUBBLE_MOVE_OVERSHOOT_VALUE = 0.45F;
    private static final float BUBBLE_MOVE_LONG_OVERSHOOT_VALUE = 1.0F;
    private static final float BUBBLE_SCALE_FACTOR = 10.0F;
    private static final int BUBBLE_NORMAL_MOVE_DURATION = 1000;
    private static final int BUBBLE_NORMAL_FADE_DURATION = 500;
    private static final int BUBBLE_SCALE_DURATION = 800;
    private static final int BUBBLE_ANIMATION_DELAY = 200;
    private static final int FLOATING_BUBBLE_COUNT = 20;
    private static final int BUBBLE_HEIGHT = 150;
    private static final int BUBBLE_WIDTH = 150;
    private static final int BUBBLE_PADDING = 15;
    private static final int BOTTOM_BAR_HEIGHT = 150;
    private static final int SCROLL_VIEW_TOP_PADDING = 60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_decision);
        mHomeButton = (ImageButton) findViewById(R.id.homeButton);
        mAboutButton = (ImageButton) findViewById(R.id.aboutButton);
        mAccomplishmentsButton = (ImageButton) findViewById(R.id.accomplishmentsButton);
        mHomeButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Like a bubble, home is ignored while a move or an earlier reset runs.
                if (mShouldAcceptTouches && LayoutHelper.didTouchOccurInView(DecisionActivity.this, event, v, null)) {
                    // Only ACTION_UP inside the button triggers the action. Returning false lets
                    // the button keep its own press handling.
                    if (event.getAction() != MotionEvent.ACTION_DOWN) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            // Reset decision view
                            clearDecisionLayout();
                        }
                    }
                }
                return false;
            }
        });
        mAccomplishmentsButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (LayoutHelper.didTouchOccurInView(DecisionActivity.this, event, v, null)) {
                    if (event.getAction() != MotionEvent.ACTION_DOWN) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            Intent intent = new Intent(DecisionActivity.this, HistoryActivity.class);
                            startActivity(intent);
                        }
                    }
                }
                return false;
            }
        });
        mAboutButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (LayoutHelper.didTouchOccurInView(DecisionActivity.this, event, v, null)) {
                    if (event.getAction() != MotionEvent.ACTION_DOWN) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            // Show the about activity here
                            Intent intent = new Intent(DecisionActivity.this, AboutActivity.class);
                            startActivity(intent);
                        }
                    }
                }
                return false;
            }
        });

        // Setup Bubble Decision RelativeLayout
        mBubbleSpaceLayout = (BubbleSpaceLayout) findViewById(R.id.bubbleSpaceLayout);
        mBubbleDecisionLayout = (RelativeLayout) findViewById(R.id.bubbleDecisionLayout);
        mExplodingBubbleLayout = (RelativeLayout) findViewById(R.id.explodingBubbleLayout);

        // Get ITM Decision Tree
        mDecisionTree = DecisionManager.getDecisionTree(this);

        // Get Screen Size for layout calculations
        mDisplaySize = LayoutHelper.getScreenSize(this);

        // Setup Scroll view
        mBubbleDecisionScrollView = (ScrollView) findViewById(R.id.bubbleDecisionScrollView);
        // This is called on the scroll view itself, so it only affects its ancestors'
        // interception.
        mBubbleDecisionScrollView.requestDisallowInterceptTouchEvent(false);

        // Setup Decision Layout
        setupDecisionLayout();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Check for an automatic updates or crashes
        checkForCrashes();
        if (Config.ITMBuildSettings.shouldLogDebug()) {
            checkForUpdates();
        }

        // Start bubble animations
        boolean shouldResetBubbles = mBubbleSpaceLayout.resumeAnimations();
        // Floating bubbles are rebuilt only when resumeAnimations returns false.
        if(!shouldResetBubbles)
        {
            setupFloatingBubbles();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pause bubble animations & clean up animation counters
        boolean shouldResetBubbles = mBubbleSpaceLayout.pauseAnimations();
        // When pauseAnimations returns false, the layout is reset. onResume then rebuilds the
        // bubbles through setupFloatingBubbles.
        if(!shouldResetBubbles)
        {
            mBubbleSpaceLayout.resetBubbleSpaceLayout();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clean up our last activity key
        Config.clearLastActivity(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }

    /**
     * Back sends the task to the background instead of finishing, so the decision state is kept.
     */
    @Override
    public void onBackPressed()
    {
        moveTaskToBack(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        isResultActivityDisplayed = false;

        // RESULT_OK means the result flow finished, and the blank bubble is removed straight away.
        // Any other code, including a back press, shrinks the bubble with webViewDismissed.
        if(requestCode == 1000)
        {
            if(resultCode == Activity.RESULT_OK)
            {
                // Returning from result activity, remove blank view
                boolean isPositiveMessage = true;
                if(data != null && data.hasExtra("isPositiveMessage"))
                {
                    // Show proper popup message based on user's success
                    isPositiveMessage = data.getBooleanExtra("isPositiveMessage", true);
                }
                mExplodingBubbleLayout.removeView(mBlankDecisionView);
                showResultPopupMessage(isPositiveMessage);
            }
            else
            {
                // Returning from webview, shrink bubble
                webViewDismissed();
            }
        }
    }

    private void checkForCrashes() {

        CrashManager.register(this, Config.ITMBuildSettings.getHockeyAppID(), new CrashManagerListener() {
            @Override
            public boolean shouldAutoUploadCrashes() {
                return "release".equalsIgnoreCase("release");
            }
        });
    }

    private void checkForUpdates() {

        UpdateManager.register(this, Config.ITMBuildSettings.getHockeyAppID());
    }

    public void setupFloatingBubbles()
    {
        // Reset the bubble layout
        mBubbleSpaceLayout.resetBubbleSpaceLayout();

        // Generate floating BubbleImageViews
        for(int i = 0; i < FLOATING_BUBBLE_COUNT; i++)
        {
            // Create BubbleImageView
            final BubbleImageView newBubble = new BubbleImageView(this, null);

            // Add bubble to BubbleSpaceLayout
            mBubbleSpaceLayout.addFloatingView(newBubble);
        }

        // Start the bubble animations
        mBubbleSpaceLayout.startAnimations();
    }

    private void setupDecisionLayout()
    {
        // Make sure "i" button is visible
        mAboutButton.setVisibility(View.VISIBLE);

        // Draw the ITM Root
        DecisionBubbleView newBubble = new DecisionBubbleView(this);
        newBubble.setTitle(mDecisionTree.rootTitle);
        newBubble.setParentBubbleView(null);

        // Set new variables for return & selected decision views
        mReturnDecisionView = null;
        mSelectedDecisionView = newBubble;

        // Root bubble starts and stays at the root bubble location
        Point startPoint = getPixelRootBubbleLocation();
        newBubble.setStartPosition(startPoint);
        newBubble.setFinalLocation(startPoint);
        newBubble.setAlpha(0);
        // On the first run the root waits 500 ms before fading in, which matches the delay given
        // to the first answer bubble.
        if(mIsFirstTimeRun)
        {
            newBubble.animate().alpha(1).setStartDelay(500).setDuration(BUBBLE_NORMAL_FADE_DURATION).start();
        }
        else
        {
            newBubble.animate().alpha(1).setDuration(BUBBLE_NORMAL_FADE_DURATION).start();
        }

        newBubble.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Touches are ignored while a transition is running. This stops a second tap from
                // starting overlapping animator sets that would both rewrite the selected and
                // return views.
                if(mShouldAcceptTouches) {
                    if (LayoutHelper.didTouchOccurInView(DecisionActivity.this, motionEvent, view, new Point(BUBBLE_WIDTH, BUBBLE_HEIGHT))) {
                        if (motionEvent.getAction() != MotionEvent.ACTION_DOWN) {
                            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                                // Return to the previous bubble if the return bubble was touched
                                DecisionBubbleView touchedBubble = (DecisionBubbleView) view;
                                if (touchedBubble != null) {
                                    if (touchedBubble == mReturnDecisionView) {
                                        animateToReturnView();
                                    }
                                }
                            }
                        }
                    }
                }
                // Returning true consumes the whole gesture, so ACTION_UP reaches this listener
                // and the touch does not pass to the scroll view underneath.
                return true;
            }
        });

        // Add new bubble to decision layout
        mBubbleDecisionLayout.addView(newBubble);

        // Update layout to adjust for current decision bubble array
        updateDecisionLayout(newBubble);

        // Add bubble(s) in array to decision layout
        setupDecisionBubbles(mDecisionTree.bubbleArray);
    }

    /**
     * All visible bubbles fade together for 500 ms while touches are off. The layout is then rebuilt
     * from the root, and touches are turned back on.
     */
    private void clearDecisionLayout()
    {
        mShouldAcceptTouches = false;

        // Fade out return, selected & answer bubbles
        AnimatorSet currentBubbleMoveSet = new AnimatorSet();

        ArrayList<Animator> animatorArrayList1 = new ArrayList<>();
        addAlphaAnimationForList(mReturnDecisionView, 0, animatorArrayList1);
        addAlphaAnimationForList(mSelectedDecisionView, 0, animatorArrayList1);

        // Make sure answer views don't exist off-screen by clearing alpha
        addAlphaAnimationToAllViewsInArrayListForList(0, mCurrentAnswerViewArray, animatorArrayList1);
        currentBubbleMoveSet.playTogether(animatorArrayList1);
        currentBubbleMoveSet.setDuration(BUBBLE_NORMAL_FADE_DURATION);
        currentBubbleMoveSet.setStartDelay(0);

        currentBubbleMoveSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {

                // Remove all views from bubble decision layout
                mBubbleDecisionLayout.removeAllViews();
                mSelectedDecisionView = null;
                mReturnDecisionView = null;
                mCurrentAnswerViewArray.clear();

                // Setup decision layout
                setupDecisionLayout();

                // Decision is done being animated, accept incoming touches
                mShouldAcceptTouches = true;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        currentBubbleMoveSet.start();
    }

    private void updateDecisionLayout(DecisionBubbleView decisionBubbleView)
    {
        if(decisionBubbleView == null)
        {
            LOGD(TAG, "Bubble Decision Layout was not updated, invalid Decision Bubble View");
            return;
        }

        // Adjust scrollview to fit current bubble voices
        int contentHeight = 0;
        if(decisionBubbleView.getCurrentDecisionNode() != null)
        {
            contentHeight = getPixelHeightForCurrentBubbleArray(decisionBubbleView.getCurrentDecisionNode().bubbleArray);
        }
        else
        {
            contentHeight = getPixelHeightForCurrentBubbleArray(mDecisionTree.bubbleArray);
        }
        // The content is never shorter than the screen, so the layout always reaches the bottom
        // even with few rows.
        if(contentHeight <= mDisplaySize.y)
        {
            // Content height is less than display height, just scale layout to bottom of screen
            contentHeight = mDisplaySize.y;
        }
        LOGD(TAG, "Adjusting scroll view content height: " + contentHeight);

        // Update decision bubble layout to handle new decision bubble
        if(mBubbleDecisionLayout.indexOfChild(decisionBubbleView) >= 0)
        {
            final RelativeLayout.LayoutParams updateParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, contentHeight);
            mBubbleDecisionLayout.updateViewLayout(decisionBubbleView, updateParams);
        }
    }

    private void setupDecisionBubbles(final ArrayList<DecisionNode> bubbleArray)
    {
        if(bubbleArray == null)
        {
            return;
        }

        // Add bubbles in bubble array in 2 wide columns
        int decisionBubbleCount = 0;
        int rows = 0;
        Point startPoint = null;
        Point finalPoint = null;

        if(bubbleArray.size() > 2)
        {
        }
        for(final DecisionNode currentBubble : bubbleArray)
        {
            // Use even / odd mathematics to determine which column & row we are on and whether to animate to the left or right
            if(decisionBubbleCount % 2 == 0)
            {
                // Start a new row
                rows++;
            }

            // Create new decision bubble image view
            final DecisionBubbleView decisionBubbleView = new DecisionBubbleView(this);
            decisionBubbleView.setDecisionNode(currentBubble);
            decisionBubbleView.setParentBubbleView(mSelectedDecisionView);

            // A single answer takes the root location, not a column slot. Like the other answers it
            // joins the answer list, so it is faded and removed with them when a selection changes.
            if(bubbleArray.size() == 1)
            {
                finalPoint = getPixelRootBubbleLocation();
            }
            else
            {
                if(decisionBubbleCount % 2 == 0)
                {
                    finalPoint = getPixelLeftLocationAtRow(rows);
                    // Left column bubbles start hidden below the rows
                    startPoint = getPixelLeftHiddenLocation(bubbleArray);
                }
                else
                {
                    finalPoint = getPixelRightLocationAtRow(rows);
                    // Right column bubbles start hidden below the rows
                    startPoint = getPixelRightHiddenLocation(bubbleArray);
                }
            }
            mCurrentAnswerViewArray.add(decisionBubbleView);

            // Save final decision point in current bubble view
            decisionBubbleView.setFinalLocation(finalPoint);

            // Save start point in current bubble view
            decisionBubbleView.setStartPosition(startPoint);

            // Only the first bubble of the first run gets the extra 500 ms delay, because the flag
            // is cleared inside the loop. Later bubbles in that same pass use the plain staggered
            // delay.
            if(mIsFirstTimeRun)
            {
                // Animate bubble from start position to end point
                decisionBubbleView.animate().x(finalPoint.x).y(finalPoint.y).setStartDelay(decisionBubbleCount * BUBBLE_ANIMATION_DELAY + 500).setDuration(BUBBLE_NORMAL_MOVE_DURATION + 100).setInterpolator(new OvershootInterpolator(BUBBLE_MOVE_OVERSHOOT_VALUE)).start();
                mIsFirstTimeRun = false;
            }
            else
            {
                // Animate bubble from start position to end point
                decisionBubbleView.animate().x(finalPoint.x).y(finalPoint.y).setStartDelay(decisionBubbleCount * BUBBLE_ANIMATION_DELAY).setDuration(BUBBLE_NORMAL_MOVE_DURATION + 100).setInterpolator(new OvershootInterpolator(BUBBLE_MOVE_OVERSHOOT_VALUE)).start();
            }

            // Setup bubble OnTouchListener
            decisionBubbleView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if(mShouldAcceptTouches) {
                        if (LayoutHelper.didTouchOccurInView(DecisionActivity.this, motionEvent, view, new Point(BUBBLE_WIDTH, BUBBLE_HEIGHT))) {
                            if (motionEvent.getAction() != MotionEvent.ACTION_DOWN) {
                                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                                    // User let finger off touch event, perform the action/bubble zoom transition
                                    // Check if the current decision bubble has any bubbles below
                                    DecisionBubbleView touchedBubble = (DecisionBubbleView) view;
                                    if (touchedBubble != null && touchedBubble.getCurrentDecisionNode() != null) {
                                        final DecisionNode currentNode = touchedBubble.getCurrentDecisionNode();
                                        // A distress result takes precedence over child bubbles.
                                        // Only the first result file is passed on, and an empty or
                                        // absent array leaves selectedURL null.
                                        if (currentNode.isDistressResult) {
                                            // If this bubble has a distress result, launch the result view
                                            if (currentNode.distressResultFiles != null && currentNode.distressResultFiles.length > 0) {
                                                selectedURL = currentNode.distressResultFiles[0];
                                            } else {
                                                selectedURL = null;
                                            }
                                            // Start exploding animation
                                            animateExplodingView(touchedBubble);
                                        } else if (currentNode.bubbleArray != null && currentNode.bubbleArray.size() > 0) {
                                            // This bubble has bubbles below
                                            // Check whether current bubble view is the View we will be returning to
                                            if (touchedBubble != null && touchedBubble == mReturnDecisionView) {
                                                animateToReturnView();
                                            } else {
                                                // Show popup message regarding selection
                                                if (touchedBubble != null && touchedBubble != mSelectedDecisionView) {
                                                    showPopupMessage(touchedBubble);
                                                }
                                            }
                                        } else {
                                            LOGD(TAG, "No distress result or bubbles below the current result");
                                        }

                                        // Start decision button press tracking event
                                        EasyTracker easyTracker = EasyTracker.getInstance(getApplicationContext());
                                        easyTracker.send(MapBuilder
                                                .createEvent("ui_action",     // Event category
                                                        "bubble_press",  // Event action
                                                        currentNode.nodeTitle,   // Event label
                                                        null)            // Event value
                                                .build());
                                    }
                                }
                            }
                        }
                    }
                    // Return true to prevent passing event through to parent view
                    return true;
                }
            });

            // Add the bubble view to the bubble decision layout
            mBubbleDecisionLayout.addView(decisionBubbleView);

            decisionBubbleCount++;
        }
    }

    private void animateToSelectedBubbleView(final DecisionBubbleView decisionBubbleView)
    {
        if(decisionBubbleView != null)
        {
            // Touches stay off until the animator set ends, and onAnimationEnd sets the flag back
            // to true. If the set never ends, touches stay disabled.
            mShouldAcceptTouches = false;
            final AnimatorSet currentBubbleMoveSet = new AnimatorSet();

            // Debug logging to find out what decision bubble was selected
            if(decisionBubbleView.getCurrentDecisionNode() != null)
            {
                mAboutButton.setVisibility(View.INVISIBLE);
                LOGD(TAG, "Touched bubble view: " + decisionBubbleView.getCurrentDecisionNode().nodeTitle);
            }
            else
            {
                LOGD(TAG, "Touched bubble view: " + mDecisionTree.rootTitle);
            }

            // Queue return bubble view animation
            ArrayList<Animator> animatorArrayList1 = new ArrayList<>();
            if(mReturnDecisionView != null)
            {
                addAlphaAnimationForList(mReturnDecisionView, 0, animatorArrayList1);
            }

            // Queue selected bubble view animation
            if(mSelectedDecisionView != null)
            {
                Point upperLeftPoint = getPixelUpperLeftLocation();
                addAnimationToPointForList(mSelectedDecisionView, upperLeftPoint, animatorArrayList1);
            }

            // Queue new decision view animation to root bubble location
            Point rootBubblePoint = getPixelRootBubbleLocation();
            addAnimationToPointForList(decisionBubbleView, rootBubblePoint, animatorArrayList1);

            // Make sure current decision view isn't in current answer view array, then fade the current views & new decision view
            if(mCurrentAnswerViewArray != null)
            {
                // The tapped bubble is taken out of the answer list before the fade is queued.
                // Otherwise it would be faded to zero and then removed from the layout along with
                // the other answers.
                mCurrentAnswerViewArray.remove(decisionBubbleView);
            }
            addAlphaAnimationToAllViewsInArrayListForList(0, mCurrentAnswerViewArray, animatorArrayList1);
            currentBubbleMoveSet.playTogether(animatorArrayList1);

            // Set return & current decision views and add bubbles that are below this bubble
            currentBubbleMoveSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    // Fade return & current view during animation
                    mSelectedDecisionView.setFaded(true);
                    decisionBubbleView.setFaded(true);
                }

                @Override
                public void onAnimationEnd(Animator animator) {

                    // Remove old return bubble from layout
                    mBubbleDecisionLayout.removeView(mReturnDecisionView);

                    // Previously selected view becomes the return view
                    mReturnDecisionView = mSelectedDecisionView;

                    // Touched bubble view becomes the selected view
                    mSelectedDecisionView = decisionBubbleView;

                    // Remove current answer bubbles and clear array
                    Iterator itr = mCurrentAnswerViewArray.iterator();
                    while(itr.hasNext())
                    {
                        DecisionBubbleView currentBubbleView = (DecisionBubbleView)itr.next();
                        mBubbleDecisionLayout.removeView(currentBubbleView);
                    }
                    mCurrentAnswerViewArray.clear();

                    // Find the DecisionNode attached to the selected view
                    DecisionNode currentNode = decisionBubbleView.getCurrentDecisionNode();
                    if(currentNode != null)
                    {
                        // Adjust scrollview to fit current bubble voices
                        updateDecisionLayout(decisionBubbleView);

                        // Add child bubbles (if there are any) to bubble decision layout
                        setupDecisionBubbles(currentNode.bubbleArray);
                    }

                    // Decision is done being animated, accept incoming touches
                    mShouldAcceptTouches = true;
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            currentBubbleMoveSet.start();
        }
    }

    private void animateToReturnView()
    {
        if(mReturnDecisionView != null)
        {
            final AnimatorSet currentBubbleMoveSet = new AnimatorSet();
            final ArrayList<Animator> animatorArrayList1 = new ArrayList<>();
            mShouldAcceptTouches = false;

            // Debug logging to find out what decision bubble was selected
            if(mReturnDecisionView.getCurrentDecisionNode() != null)
            {
                LOGD(TAG, "Touched return bubble view: " + mReturnDecisionView.getCurrentDecisionNode().nodeTitle);
            }
            else
            {
                LOGD(TAG, "Touched return bubble view: " + mDecisionTree.rootTitle);
            }

            // Animate return bubble back to root bubble location
            Point rootBubblePoint = getPixelRootBubbleLocation();
            addAnimationToPointForList(mReturnDecisionView, rootBubblePoint, animatorArrayList1);
            addAlphaAnimationForList(mSelectedDecisionView, 0, animatorArrayList1);
            addAlphaAnimationToAllViewsInArrayListForList(0, mCurrentAnswerViewArray, animatorArrayList1);

            currentBubbleMoveSet.playTogether(animatorArrayList1);

            currentBubbleMoveSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                    // Unfade the root return bubble during animation
                    if(mReturnDecisionView.getCurrentDecisionNode() == null)
                    {
                        mReturnDecisionView.setFaded(false);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animator) {

                    if(mBubbleDecisionLayout != null) {

                        // Remove selected bubble view from layout
                        if(mSelectedDecisionView != null) {
                            mBubbleDecisionLayout.removeView(mSelectedDecisionView);
                        }

                        // Remove current answer bubbles and clear array
                        Iterator itr = mCurrentAnswerViewArray.iterator();
                        while(itr.hasNext())
                        {
                            DecisionBubbleView currentBubbleView = (DecisionBubbleView)itr.next();
                            if(currentBubbleView != null) {
                                mBubbleDecisionLayout.removeView(currentBubbleView);
                            }
                        }
                        if(mCurrentAnswerViewArray != null) {
                            mCurrentAnswerViewArray.clear();
                        }

                        // Going back one level: the return view becomes selected, and its parent
                        // becomes the new return view. The parent is null at the root, and
                        // recreateReturnBubbleView then does nothing.
                        mSelectedDecisionView = mReturnDecisionView;
                        if (mSelectedDecisionView != null) {
                            mReturnDecisionView = mSelectedDecisionView.getParentBubbleView();
                        }
                        else {
                            mReturnDecisionView = null;
                        }

                        // Re-add the new return decision view at the upper left
                        recreateReturnBubbleView(mReturnDecisionView);

                        // Find the DecisionNode attached to the selected view and set up it's new location
                        DecisionNode currentNode = mSelectedDecisionView.getCurrentDecisionNode();
                        if (currentNode != null) {
                            // Add child bubbles (if there are any) to bubble decision layout
                            setupDecisionBubbles(currentNode.bubbleArray);
                        }
                        else
                        {
                            // Make "i" button visible again
                            mAboutButton.setVisibility(View.VISIBLE);

                            // Add child bubbles from root node to bubble decision layout
                            setupDecisionBubbles(mDecisionTree.bubbleArray);
                        }

                        // Decision is done being animated, accept incoming touches
                        mShouldAcceptTouches = true;
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            currentBubbleMoveSet.start();
        }
    }

    private void animateExplodingView(final DecisionBubbleView decisionBubbleView)
    {
        // Explosion only starts when touches are accepted, which blocks a second explosion while
        // one is already running. The flag is restored in webViewDismissed, or through
        // clearDecisionLayout after a result.
        if(mShouldAcceptTouches)
        {
            // Create new, transparent bubble at the same point as the touched bubble
            mBlankDecisionView = new DecisionBubbleView(this);
            mBlankDecisionView.setTitle("");
            mBlankDecisionView.setAlpha(0);

            // Set bubble position
            int[] position = {0, 0};
            // Screen coordinates are used because the blank bubble lives in a separate layout that
            // is not scrolled. This assumes that layout's origin lines up with the screen.
            decisionBubbleView.getLocationOnScreen(position);
            mBlankDecisionView.setX(position[0]);
            mBlankDecisionView.setY(position[1]);
            mExplodingBubbleLayout.addView(mBlankDecisionView);

            // Fade in the blank bubble, then scale it to be very large
            mShouldAcceptTouches = false;
            // Fade-in takes 125 ms (500 / 4), then the bubble scales 10x over 800 ms before the
            // result activity opens.
            mBlankDecisionView.animate().alpha(1).setDuration(BUBBLE_NORMAL_FADE_DURATION / 4).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // Scale view once bubble has faded in
                    mBlankDecisionView.animate().scaleX(BUBBLE_SCALE_FACTOR).scaleY(BUBBLE_SCALE_FACTOR).setDuration(BUBBLE_SCALE_DURATION).setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            LOGD(TAG, "Distress Result, open web view/fragment");
                            showResultActivity();
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    }).start();
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            }).start();
        }
    }

    private void showPopupMessage(final DecisionBubbleView decisionBubbleView)
    {
        // Start popup fragment for a popup message regarding the selection
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        // Any earlier popup with the same tag is removed first, so only one is ever shown. The
        // transaction goes on the back stack, so back can dismiss it.
        Fragment prev = getFragmentManager().findFragmentByTag("popupMessageFragment");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        ft.setCustomAnimations(R.animator.fade_in, R.animator.fade_out);
        PopupFragment popupFragment = new PopupFragment();
        popupFragment.decisionBubbleView = decisionBubbleView;
        ft.replace(R.id.fragmentSpace, popupFragment, "popupMessageFragment");
        ft.commit();
    }

    public void popupMessageReturned(final DecisionBubbleView decisionBubbleView)
    {
        // Touches are blocked for the 500 ms while the popup fades out, and for the move that
        // follows. The move re-enables them when it ends.
        mShouldAcceptTouches = false;

        // Dismiss popup fragment and show original decision bubble selected
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                animateToSelectedBubbleView(decisionBubbleView);
            }
        }, BUBBLE_NORMAL_FADE_DURATION);
    }

    private void showResultPopupMessage(final boolean isPositiveMessage)
    {
        // Start popup fragment for a popup message regarding the selection
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Start popup fragment for a popup message regarding the selection
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                Fragment prev = getFragmentManager().findFragmentByTag("resultPopupFragment");
                if (prev != null) {
                    ft.remove(prev);
                }
                ft.addToBackStack(null);
                ft.setCustomAnimations(R.animator.fade_in_long, R.animator.fade_out);
                ResultPopupFragment resultPopupFragment = new ResultPopupFragment();
                resultPopupFragment.isPositiveMessage = isPositiveMessage;
                ft.replace(R.id.fragmentSpace, resultPopupFragment, "resultPopupFragment");
                ft.commit();
            }
        }, 100);
    }

    public void resultPopupMessageReturned()
    {
        // Restart decision layout
        clearDecisionLayout();
    }

    private void showResultActivity()
    {
        // This guard keeps the scale-end callback from launching ResultActivity twice.
        // onActivityResult resets the flag.
        if(!isResultActivityDisplayed) {
            isResultActivityDisplayed = true;

            // Start result activity for a webview
            Intent intent = new Intent(getApplicationContext(), ResultActivity.class);
            intent.putExtra("InTheMoment_DecisionURL", selectedURL);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            // Request code 1000 must match the check in onActivityResult.
            startActivityForResult(intent, 1000);
        }
    }

    public void webViewDismissed()
    {
        // Shrink exploding bubble back down
        mBlankDecisionView.animate().scaleX(1).scaleY(1).setDuration(BUBBLE_SCALE_DURATION).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {

                // Fade view out once bubble has shrunk
                mBlankDecisionView.animate().alpha(0).setDuration(BUBBLE_NORMAL_FADE_DURATION / 4).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        mExplodingBubbleLayout.removeView(mBlankDecisionView);
                        mShouldAcceptTouches = true;
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                }).start();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        }).start();
    }

    private void recreateReturnBubbleView(DecisionBubbleView returnBubbleView)
    {
        if(returnBubbleView != null) {

            // Setup final position, start point & add to decision layout
            Point startPoint = getPixelUpperLeftLocation();
            returnBubbleView.setStartPosition(startPoint);
            returnBubbleView.setFinalLocation(startPoint);
            returnBubbleView.setAlpha(0);
            mBubbleDecisionLayout.addView(returnBubbleView);

            // Update decision layout
            updateDecisionLayout(returnBubbleView);

            // Fade view in
            returnBubbleView.animate().alpha(1).setDuration(BUBBLE_NORMAL_FADE_DURATION).start();
        }
    }

    /**
     * Hidden start points sit at the bottom of the content, or at the screen bottom if that is
     * lower, so bubbles rise into place from below the visible rows.
     */
    private int getPixelHeightOffscreenBottom(final ArrayList<DecisionNode> bubbleArray)
    {
        int finalPixelHeight = mDisplaySize.y;
        int scrollPixelHeight = 0;

        // Check if our end point will be off screen
        if(bubbleArray != null && bubbleArray.size() > 0)
        {
            // Find the number of rows vertically
            scrollPixelHeight = getPixelHeightForCurrentBubbleArray(bubbleArray);
        }

        // Show the maximum of our scroll height and finished height (to bottom of screen) to support scrolling if there are too many rows
        if(scrollPixelHeight > finalPixelHeight)
        {
            finalPixelHeight = scrollPixelHeight;
        }

        return finalPixelHeight;
    }

    private int getPixelHeightForCurrentBubbleArray(final ArrayList<DecisionNode> bubbleArray)
    {
        final int HEIGHT_OF_SCROLL_VIEW_CONTENT = 360;
        final int HEIGHT_OF_DECISION_ROW = BUBBLE_HEIGHT + BUBBLE_PADDING;
        int bubbleCount = bubbleArray.size();
        int rows = bubbleCount / 2 + (bubbleArray.size() % 2 > 0 ? 1 : 0);
        int totalPixelHeight = LayoutHelper.getPixels(HEIGHT_OF_SCROLL_VIEW_CONTENT + (rows * HEIGHT_OF_DECISION_ROW), this);

        return totalPixelHeight;
    }

    private Point getPixelLeftHiddenLocation(final ArrayList<DecisionNode> bubbleArray)
    {
        Point leftHiddenLoc = new Point();
        final int PADDING_FROM_LEFT = 7;

        // The left column's right edge sits 7 units left of the screen centre, and the right
        // column starts 7 units right of it, which gives a 14 unit gap.
        int xPos = (mDisplaySize.x / 2) - LayoutHelper.getPixels(BUBBLE_WIDTH + PADDING_FROM_LEFT, this);
        int yPos = getPixelHeightOffscreenBottom(bubbleArray);
        leftHiddenLoc.x = xPos;
        leftHiddenLoc.y = yPos;

        return leftHiddenLoc;
    }

    private Point getPixelRightHiddenLocation(final ArrayList<DecisionNode> bubbleArray)
    {
        Point rightHiddenLoc = new Point();
        final int PADDING_FROM_CENTER = 7;

        int xPos = (mDisplaySize.x / 2) + LayoutHelper.getPixels(PADDING_FROM_CENTER, this);
        int yPos = getPixelHeightOffscreenBottom(bubbleArray);
        rightHiddenLoc.x = xPos;
        rightHiddenLoc.y = yPos;

        return rightHiddenLoc;
    }

    private int getPixelStartYForRowInCurrentBubbleArray(int rowNumber)
    {
        final int HEIGHT_OF_DECISION_ROW = BUBBLE_HEIGHT + BUBBLE_PADDING;
        // Row 0 sits at the top padding (60 units) and each later row adds 165 units, so row 2
        // starts at 60 + 2 * 165 = 390 units. Answer rows begin at 1 because setupDecisionBubbles
        // increments before use, which leaves row 0 for the selected bubble.
        int pixelHeight = LayoutHelper.getPixels(SCROLL_VIEW_TOP_PADDING + (rowNumber * HEIGHT_OF_DECISION_ROW), this);
        return pixelHeight;
    }

    private Point getPixelUpperLeftLocation()
    {
        Point upperLeftLoc = new Point();
        // A negative one-third offset places the return bubble partly off the top-left corner. For
        // example, a 150 unit bubble is shifted 50 units up and left.
        upperLeftLoc.x = -LayoutHelper.getPixels(BUBBLE_WIDTH, this) / 3;
        upperLeftLoc.y = -LayoutHelper.getPixels(BUBBLE_HEIGHT, this) / 3;

        return upperLeftLoc;
    }

    private Point getPixelRootBubbleLocation()
    {
        Point rootLoc = new Point();
        // This centres the bubble horizontally: half the screen width minus half of 150 units.
        int xPos = (mDisplaySize.x / 2) - (LayoutHelper.getPixels(BUBBLE_WIDTH, this) / 2);

        rootLoc.x = xPos;
        rootLoc.y = getPixelStartYForRowInCurrentBubbleArray(0);

        return rootLoc;
    }

    private Point getPixelLeftLocationAtRow(int row)
    {
        Point leftLoc = new Point();
        final int PADDING_FROM_LEFT = 7;

        int xPos = (mDisplaySize.x / 2) - LayoutHelper.getPixels(BUBBLE_WIDTH + PADDING_FROM_LEFT, this);
        int yPos = getPixelStartYForRowInCurrentBubbleArray(row);
        leftLoc.x = xPos;
        leftLoc.y = yPos;

        return leftLoc;
    }

    private Point getPixelRightLocationAtRow(int row)
    {
        Point rightLoc = new Point();
        final int PADDING_FROM_CENTER = 7;

        int xPos = (mDisplaySize.x / 2) + LayoutHelper.getPixels(PADDING_FROM_CENTER, this);
        int yPos = getPixelStartYForRowInCurrentBubbleArray(row);
        rightLoc.x = xPos;
        rightLoc.y = yPos;

        return rightLoc;
    }

    /**
     * Each move uses a 1000 ms duration with a stronger overshoot (1.0) than the initial placement
     * (0.45). A null view is skipped, so callers can pass unset fields.
     */
    private void addAnimationToPointForList(final DecisionBubbleView currentBubbleView, final Point newPoint, final ArrayList<Animator> animatorArrayList) {
        if (currentBubbleView == null) {
            return;
        }

        // Move bubble x value
        ValueAnimator animatorX = ObjectAnimator.ofFloat(currentBubbleView, View.X, newPoint.x);
        animatorX.setDuration(BUBBLE_NORMAL_MOVE_DURATION);
        animatorX.setInterpolator(new OvershootInterpolator(BUBBLE_MOVE_LONG_OVERSHOOT_VALUE));

        // Move bubble y value
        ValueAnimator animatorY = ObjectAnimator.ofFloat(currentBubbleView, View.Y, newPoint.y);
        animatorY.setDuration(BUBBLE_NORMAL_MOVE_DURATION);
        animatorY.setInterpolator(new OvershootInterpolator(BUBBLE_MOVE_LONG_OVERSHOOT_VALUE));

        // Add x & y animation to animator list
        animatorArrayList.add(animatorX);
        animatorArrayList.add(animatorY);
    }

    private void addAlphaAnimationForList(final DecisionBubbleView currentBubbleView, float alphaValue, final ArrayList<Animator> animatorArrayList) {
        if (currentBubbleView == null) {
            return;
        }

        // Fade bubble view
        ValueAnimator animator = ObjectAnimator.ofFloat(currentBubbleView, View.ALPHA, alphaValue);
        animator.setDuration(BUBBLE_NORMAL_FADE_DURATION);

        // Add alpha animation to animator list
        animatorArrayList.add(animator);
    }

    /**
     * Null entries are skipped, and a null list adds nothing.
     */
    private void addAlphaAnimationToAllViewsInArrayListForList(float alphaValue, final ArrayList<DecisionBubbleView> bubbleViewArrayList, final ArrayList<Animator> animatorArrayList) {
        if (bubbleViewArrayList == null) {
            return;
        }

        // Fade all bubbles in the array list
        Iterator itr = bubbleViewArrayList.iterator();

        while(itr.hasNext()) {
            DecisionBubbleView currentBubbleView = (DecisionBubbleView)itr.next();
            if(currentBubbleView != null) {
                // Fade all valid bubbles
                addAlphaAnimationForList(currentBubbleView, alphaValue, animatorArrayList);
            }
        }
    }
}
