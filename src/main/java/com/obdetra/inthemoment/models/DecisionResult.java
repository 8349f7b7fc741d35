package com.obdetra.inthemoment.models;

import java.util.Date;

/**
 * A single decision outcome; createdAt stays null until set.
 */
public class DecisionResult {
    public boolean isPositive = false;
    public int resultId;
    public Date createdAt = null;

    public DecisionResult() {
    }
}
