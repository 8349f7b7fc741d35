/*
 * Appends a rating to a list read back from shared preferences, then writes the whole list again,
 * so each add reads and rewrites every stored result. Ids grow by one from the last stored entry
 * and start at 1 on an empty list.
 */
package com.obdetra.inthemoment.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdetra.inthemoment.models.DecisionResult;

import java.util.ArrayList;
import java.util.Date;

/**
 * Keeps the user's result ratings, in order, as one Gson list in shared preferences.
 */
public class DecisionResultsHelper {
    private static final String PREFERENCES_NAME = "InTheMoment_DecisionResults";
    private static final String KEY_RESULTS = "decisionResults";

    public static void addDecisionResult(Context context, boolean isPositive) {
        ArrayList<DecisionResult> results = getAllDecisionResults(context);

        DecisionResult result = new DecisionResult();
        // With stored ids 1, 2 and 3 the new result gets 4; an empty list gives 1.
        result.resultId = results.isEmpty() ? 1 : results.get(results.size() - 1).resultId + 1;
        result.createdAt = new Date();
        result.isPositive = isPositive;
        results.add(result);

        getPreferences(context).edit().putString(KEY_RESULTS, new Gson().toJson(results)).commit();
    }

    public static ArrayList<DecisionResult> getAllDecisionResults(Context context) {
        String json = getPreferences(context).getString(KEY_RESULTS, null);
        // Nothing stored yet gives a new empty list, which addDecisionResult can append to.
        if (json == null) {
            return new ArrayList<>();
        }
        // The TypeToken keeps the element type, so Gson builds DecisionResult objects and not
        // generic maps.
        return new Gson().fromJson(json, new TypeToken<ArrayList<DecisionResult>>() {}.getType());
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
