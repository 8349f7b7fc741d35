/*
 * Loads the decision tree from the bundled DecisionTree.json asset once, then hands it out through
 * a shared instance created on first use. The static getDecisionTree goes through getInstance,
 * whose first call builds the manager. The constructor reads the asset text and has Gson map it
 * onto DecisionTree.
 */
package com.obdetra.inthemoment.managers;

import android.content.Context;

import com.google.gson.Gson;
import com.obdetra.inthemoment.models.DecisionTree;
import com.obdetra.inthemoment.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;

public class DecisionManager {
    private static final String TAG = LogUtils.makeLogTag(DecisionManager.class);

    /**
     * Created on the first getInstance call, and the context passed then is the one used to read
     * the asset; later contexts are ignored.
     */
    private static DecisionManager mInstance = null;
    private DecisionTree mDecisionTree = null;

    public DecisionManager(Context context) {
        this.loadDecisionTreeFromFile(context);
    }

    public static DecisionManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DecisionManager(context);
        }

        return mInstance;
    }

    /**
     * Returns the whole asset as UTF-8 text, or null if opening or reading throws IOException.
     */
    private static String getStringForDecisionTreeFromFile (Context context) {
        String json = null;
        try {
            InputStream is = context.getAssets().open("DecisionTree.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");
            LogUtils.LOGD(TAG, "Read in decision tree:\n" + json);

        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    public void loadDecisionTreeFromFile(Context context) {

        String result = getStringForDecisionTreeFromFile(context);
        Gson gson = new Gson();
        // When the read failed, result is null and Gson returns null for it, so mDecisionTree
        // stays null.
        mDecisionTree = gson.fromJson(result, DecisionTree.class);
    }

    public static DecisionTree getDecisionTree (Context context) {
        DecisionManager mgr = getInstance(context);
        return mgr.mDecisionTree;
    }
}
