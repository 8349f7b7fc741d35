package com.obdetra.inthemoment.views;

import android.content.Context;
import android.graphics.Point;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdetra.inthemoment.R;
import com.obdetra.inthemoment.models.DecisionNode;

/**
 * One bubble of the decision tree, drawn at the view's top-left corner with its title inside. The
 * root bubble has no decision node.
 */
public class DecisionBubbleView extends RelativeLayout {
    private final TextView mDecisionLabel;
    /**
     * Stays null for the root bubble.
     */
    private DecisionNode mDecisionNode = null;
    private DecisionBubbleView mParentBubbleView = null;
    private Point mFinalLocation = null;

    public DecisionBubbleView(Context context) {
        super(context);
        // The layout is inflated into this view, so the label becomes a child of the bubble.
        inflate(context, R.layout.view_decision_bubble, this);
        mDecisionLabel = (TextView) findViewById(R.id.decisionLabel);
    }

    public void setTitle(String title) {
        mDecisionLabel.setText(title);
    }

    public void setDecisionNode(DecisionNode decisionNode) {
        mDecisionNode = decisionNode;
        // The node must not be null, because its title is read here.
        setTitle(decisionNode.nodeTitle);
    }

    public DecisionNode getCurrentDecisionNode() {
        return mDecisionNode;
    }

    public void setParentBubbleView(DecisionBubbleView parentBubbleView) {
        mParentBubbleView = parentBubbleView;
    }

    public DecisionBubbleView getParentBubbleView() {
        return mParentBubbleView;
    }

    /**
     * Places the bubble at the point; a null point leaves it where it is.
     */
    public void setStartPosition(Point startPoint) {
        // A null point leaves the current position unchanged.
        if (startPoint != null) {
            setX(startPoint.x);
            setY(startPoint.y);
        }
    }

    public void setFinalLocation(Point finalLocation) {
        mFinalLocation = finalLocation;
    }

    public void setFaded(boolean faded) {
        // Only the label's background changes; the title stays the same.
        mDecisionLabel.setBackgroundResource(faded ? R.drawable.faded_decision_bubble : R.drawable.decision_bubble);
    }
}
