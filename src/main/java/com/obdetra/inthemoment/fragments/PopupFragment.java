/*
 * Shows a full-screen popup with the inspirational message of the decision node behind a tapped
 * bubble, and dismisses itself on the first touch. The owner sets decisionBubbleView before the
 * view is created. onCreateView reads the bubble's current node to fill in the message. The touch
 * handler hands the same bubble back to the hosting DecisionActivity and then removes the fragment
 * with a fade-out.
 */
package com.obdetra.inthemoment.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdetra.inthemoment.R;
import com.obdetra.inthemoment.activities.DecisionActivity;
import com.obdetra.inthemoment.utils.LogUtils;
import com.obdetra.inthemoment.views.DecisionBubbleView;

public class PopupFragment extends Fragment {
    private static final String TAG = LogUtils.makeLogTag(PopupFragment.class);
    private DecisionActivity mDecisionActivity = null;
    private RelativeLayout mPopupFragmentLayout = null;
    private TextView mInspirationalMessage = null;

    /**
     * Must be set before the fragment's view is created, since onCreateView reads it then; the
     * touch handler passes it back to the activity as it stands.
     */
    public DecisionBubbleView decisionBubbleView = null;

    @Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A host that is not a DecisionActivity leaves mDecisionActivity null instead of making
		// attachment fail.
		try {
			mDecisionActivity = (DecisionActivity) activity;
		} catch (ClassCastException e) {
			mDecisionActivity = null;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_popup, container, false);

		mPopupFragmentLayout = (RelativeLayout)root.findViewById(R.id.popupFragmentLayout);
		mPopupFragmentLayout.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				 // Return the bubble to its normal state
				 mDecisionActivity.popupMessageReturned(decisionBubbleView);

                 // Remove ourselves
                FragmentTransaction ft = getActivity().getFragmentManager().beginTransaction();
                // Both slots get the same fade-out, but only the exit animation applies to a
                // removal.
                ft.setCustomAnimations(R.animator.fade_out, R.animator.fade_out);
                ft.remove(PopupFragment.this).commit();
               // Returning false leaves the touch event unconsumed.
               return false;
			}
		});

        mInspirationalMessage = (TextView)root.findViewById(R.id.inspirationalMessageText);
        // A null bubble, a null node or an empty message keeps whatever text the layout defines.
        if (decisionBubbleView != null && decisionBubbleView.getCurrentDecisionNode() != null) {
            if (!decisionBubbleView.getCurrentDecisionNode().inspirationalMessage.isEmpty()) {
                mInspirationalMessage.setText(decisionBubbleView.getCurrentDecisionNode().inspirationalMessage);
            }
        }

		return root;
	}

    /**
     * These lifecycle overrides only defer to Fragment's own handling.
     */
    @Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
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
}
