/*
 * Checks that ratings added through DecisionResultsHelper are stored in order, get ids that start
 * at 1 and rise by one, and can be read back through another context.
 */
package com.obdetra.inthemoment.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.obdetra.inthemoment.models.DecisionResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DecisionResultsHelperTest {

    @Test
    public void ratingsAreKeptInOrderWithRisingIds() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A new test starts with no ratings stored.
        assertTrue(DecisionResultsHelper.getAllDecisionResults(context).isEmpty());
        DecisionResultsHelper.addDecisionResult(context, true);
        DecisionResultsHelper.addDecisionResult(context, false);

        // Read back through a fresh context, as after a restart.
        List<DecisionResult> results = DecisionResultsHelper.getAllDecisionResults(context.createPackageContext(context.getPackageName(), 0));
        assertEquals(2, results.size());
        // Ids follow the order of adding: the helpful rating is 1 and the unhelpful one is 2, and
        // each rating gets a creation time.
        assertEquals(1, results.get(0).resultId);
        assertTrue(results.get(0).isPositive);
        assertEquals(2, results.get(1).resultId);
        assertFalse(results.get(1).isPositive);
        assertNotNull(results.get(1).createdAt);
    }
}
