/*
 * Shows a result popup with a random positive or negative reward message and, for a positive
 * result, plays a smile animation before the popup can be dismissed. The owner sets
 * isPositiveMessage before the view is created, and onCreateView picks the message and hides the
 * smile. onStart then launches animateFromYesNoDecision. On a positive result the popup refuses
 * touches while the smile fades in and is swapped for a moving copy that curves off the bottom of
 * the screen; the phone then vibrates and the original smile fades back, after which touches are
 * accepted again. A touch then tells DecisionActivity that the result popup returned and removes
 * the fragment with a fade-out, while boolean flags shared by the animation callbacks keep each
 * stage to a single run.
 */
package com.obdetra.inthemoment.fragments;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdetra.inthemoment.R;
import com.obdetra.inthemoment.activities.DecisionActivity;
import com.obdetra.inthemoment.managers.RewardMessageManager;
import com.obdetra.inthemoment.utils.AnimatorPath;
import com.obdetra.inthemoment.utils.LayoutHelper;
import com.obdetra.inthemoment.utils.LogUtils;
import com.obdetra.inthemoment.utils.PathEvaluator;
import com.obdetra.inthemoment.utils.PathPoint;
import com.obdetra.inthemoment.views.DecisionBubbleView;

public class ResultPopupFragment extends Fragment {
    private static final String TAG = LogUtils.makeLogTag(ResultPopupFragment.class);
    private static final float BUBBLE_SCALE_FACTOR = 10.0f;
    private static final int BUBBLE_SCALE_DURATION = 800;

    private DecisionActivity mDecisionActivity = null;
    private RelativeLayout mPopupFragmentLayout = null;
    private RelativeLayout mPopupMessageLayout = null;
    private ImageView mSmileImageView = null;
    private ImageView mMoveSmileImageView = null;
    private TextView mResultMessage = null;

    /**
     * Read in onCreateView to pick the message and in every onStart to choose the animation, so it
     * must be set before the fragment's view is created.
     */
    public boolean isPositiveMessage = true;
    /**
     * Starts true so a negative result can be dismissed at once; a positive result clears it until
     * the smile's return fade ends.
     */
    private boolean mShouldAcceptTouches = true;
    /**
     * Set when a smile fade starts; once it is set, later onStart calls no longer restart the
     * sequence.
     */
    private boolean mHasAnimatedForDecision = false;
    /**
     * Each of these guards lets its stage's end callback act only the first time that callback
     * fires.
     */
    private boolean mAlphaStartAnimationCompleted = false;
    private boolean mAlphaEndAnimationCompleted = false;
    private boolean mCurveAnimationCompleted = false;

    private DecisionBubbleView mBlankDecisionView = null;
    PathEvaluator mEvaluator = new PathEvaluator();

    @Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
        // A host other than DecisionActivity leaves this null rather than making attachment fail.
        try {
			mDecisionActivity = (DecisionActivity) activity;
        } catch (ClassCastException e) {
            mDecisionActivity = null;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_result_popup, container, false);

		mPopupFragmentLayout = (RelativeLayout)root.findViewById(R.id.resultPopupFragmentLayout);
		mPopupFragmentLayout.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
                // While the positive animation runs, touches fall through without dismissing the
                // popup.
                if (mShouldAcceptTouches) {
                    // Return the bubble to its normal state
                    mDecisionActivity.resultPopupMessageReturned();

                    // Remove ourselves
                    FragmentTransaction ft = getActivity().getFragmentManager().beginTransaction();
                    // Only the exit animation applies to a removal; both slots get the same
                    // fade-out.
                    ft.setCustomAnimations(R.animator.fade_out, R.animator.fade_out);
                    ft.remove(ResultPopupFragment.this).commit();
                }

                return false;
			}
		});

        mPopupMessageLayout = (RelativeLayout)root.findViewById(R.id.resultPopupMessageLayout);
        mResultMessage = (TextView)root.findViewById(R.id.resultMessageText);
        mSmileImageView = (ImageView)root.findViewById(R.id.smileImageView);

        String resultMessage = null;
        if (isPositiveMessage) {
            resultMessage = RewardMessageManager.getRandomPositiveMessage(getActivity());
        } else {
            resultMessage = RewardMessageManager.getRandomNegativeMessage(getActivity());
        }
        mResultMessage.setText(resultMessage);
        // Hidden here; animateFromYesNoDecision decides whether the smile is ever shown.
        mSmileImageView.setAlpha(0f);

        return root;
	}

    @Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

        // Only logs the message layout's position and size; nothing here changes the views.
        ViewGroup.LayoutParams pmParams = mPopupMessageLayout.getLayoutParams();
        int imgPos[] = {0,0};
        mPopupMessageLayout.getLocationOnScreen(imgPos);
        LogUtils.LOGD(TAG, "[4] x, y = " + imgPos[0] + ", " + imgPos[1] + " left, top = " + mPopupMessageLayout.getLeft() + ", " + mPopupMessageLayout.getTop() + " x, y = " + mPopupMessageLayout.getX() + ", " + mPopupMessageLayout.getY() + " width x height = " + pmParams.width + " x " + pmParams.height);
        LogUtils.LOGD(TAG, "Width: " + mPopupMessageLayout.getMeasuredWidth() + " Height: " + mPopupMessageLayout.getMeasuredHeight());

    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start of the fragment; the mHasAnimatedForDecision check inside keeps the
        // sequence from running again once it has begun.
        animateFromYesNoDecision(isPositiveMessage);
    }

    /**
     * ObjectAnimator calls this setter by reflection for the "smileLocation" property set up in
     * animateSmiley, moving the copy by translation to each interpolated point. A null point is
     * ignored, and any exception is printed rather than thrown.
     */
    public void setSmileLocation(PathPoint newLoc) {
        if (newLoc != null) {
            try {
                mMoveSmileImageView.setTranslationX(newLoc.mX);
                mMoveSmileImageView.setTranslationY(newLoc.mY);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }

    public void animateSmiley() {
        // The moving copy is placed at the original smile's current position.
        float smileX = mSmileImageView.getX();
        float smileY = mSmileImageView.getY();

        mMoveSmileImageView = new ImageView(getActivity());
        mMoveSmileImageView.setImageResource(R.drawable.smile_icon);

        // The copy is square, with both sides taken from LayoutHelper.getPixels(60, ...).
        final int smileSize = LayoutHelper.getPixels(60, getActivity());
        mMoveSmileImageView.setLayoutParams(new ViewGroup.LayoutParams(smileSize, smileSize));
        mMoveSmileImageView.setX(smileX);
        mMoveSmileImageView.setY(smileY);

        // The copy is added to the root layout so it can travel across the whole popup.
        mPopupFragmentLayout.addView(mMoveSmileImageView);

        // Smile curves from its current spot down past the bottom of the screen
        AnimatorPath path = new AnimatorPath();
        LogUtils.LOGD(TAG,"xLoc: " + smileX + " yLoc: " + smileY);
        final Point size = LayoutHelper.getScreenSize(getActivity());
        LogUtils.LOGD(TAG,"SCREEN: " + size.x + ", " + size.y);
        // Example: a smile at (300, 400) on a screen 1900 tall gives control points (100, 200) and
        // (150, 1150) and an end of (350, 1950). The curve first pulls up and left, then falls to
        // 50 past the bottom edge.
        float c0x = smileX - 200;
        float c0y = smileY - 200;
        LogUtils.LOGD(TAG,"c0x: " + c0x + " c0y: " + c0y);
        float c1x = smileX - 150;
        float c1y = smileY + ((size.y - smileY)/2);
        LogUtils.LOGD(TAG,"c1x: " + c1x + " c1y: " + c1y);
        float endX = smileX + 50;
        float endY = size.y + 50;
        LogUtils.LOGD(TAG,"endX: " + endX + " endY: " + endY);

        path.moveTo(smileX, smileY);
        path.curveTo(c0x, c0y, c1x, c1y, endX, endY);

        // Drives setSmileLocation() along the path
        ObjectAnimator anim = ObjectAnimator.ofObject(this, "smileLocation", new PathEvaluator(),
                path.getPoints().toArray());
        // The fall takes one second, and the vibration and the fade-back both wait for its end.
        anim.setDuration(1000);

        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) { }

            @Override
            public void onAnimationEnd(Animator animation) {
                    // Only the first end callback runs the vibration and the fade-in that brings
                    // the original smile back, and only while the popup still has its activity.
                    if (!mCurveAnimationCompleted && getActivity() != null) {
                        mCurveAnimationCompleted = true;

                        Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                        // Vibrates for 500 ms, using the activity that was checked just above.
                        vibrator.vibrate(500);

                        mSmileImageView.animate()
                                .alpha(1.0f)
                                .setListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {
                                        // Keeps the sequence from restarting, and makes the
                                        // original smile visible again after
                                        // animateFromYesNoDecision set it INVISIBLE.
                                        mHasAnimatedForDecision = true;
                                        mSmileImageView.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        if (!mAlphaEndAnimationCompleted) {
                                            mAlphaEndAnimationCompleted = true;
                                            // The end of this return fade is what finally lets a
                                            // touch dismiss the popup.
                                            mShouldAcceptTouches = true;
                                        }
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {
                                    }
                                })
                                .setStartDelay(0)
                                .setDuration(750)
                                .start();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) { }

                @Override
                public void onAnimationRepeat(Animator animation) { }
            });
        anim.start();

    }

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

    public void animateFromYesNoDecision(boolean successfulDecision) {
        // Does nothing once any smile fade has started.
        if (!mHasAnimatedForDecision) {
            if (!successfulDecision) {
                 // A negative result removes the smile from the layout entirely and leaves touches
                 // enabled, so the popup can be dismissed at once.
                 mSmileImageView.setAlpha(0f);
                 mSmileImageView.setVisibility(View.GONE);
            } else {
                // Blocks dismissal until the whole smile sequence finishes.
                mShouldAcceptTouches = false;

                // Timeline for a positive result: the smile fades in after 500 ms over 750 ms, the
                // copy curves for 1000 ms, and the smile fades back over 750 ms. Touches are
                // therefore refused for about three seconds.
                mSmileImageView.animate()
                        .alpha(1.0f)
                        .setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                mHasAnimatedForDecision = true;
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // A popup that has left its activity starts nothing more.
                                if (!mAlphaStartAnimationCompleted && getActivity() != null) {
                                    // The original smile is hidden but keeps its space, while
                                    // animateSmiley creates the moving copy at its position.
                                    mAlphaStartAnimationCompleted = true;
                                    mSmileImageView.setAlpha(0f);
                                    mSmileImageView.setVisibility(View.INVISIBLE);
                                    animateSmiley();
                                }
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {
                            }
                        })
                        .setStartDelay(500)
                        .setDuration(750)
                        .start();
            }
        }
    }


}
