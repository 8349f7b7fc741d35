package com.obdetra.inthemoment.views;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.obdetra.inthemoment.R;

/**
 * The block below a result page with which the user rates the result as helpful or not.
 */
public class MindfulDecisionView extends LinearLayout {
    public Button positiveButton;
    public Button negativeButton;

    public MindfulDecisionView(Context context) {
        super(context);
        // Takes the full width and only the height its content needs.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        inflate(context, R.layout.view_mindful_decision, this);
        // Looked up after inflating, so the ids have to exist in view_mindful_decision.
        positiveButton = (Button) findViewById(R.id.positiveButton);
        negativeButton = (Button) findViewById(R.id.negativeButton);
    }
}
