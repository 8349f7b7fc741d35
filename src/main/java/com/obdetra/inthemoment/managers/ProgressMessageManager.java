/*
 * Picks progress messages by progress band, loaded once from the ProgressRangeMessages.json asset.
 * A shared instance, created on first use, parses the asset into ProgressMessages at construction
 * and keeps a Random for choices. Callers use the static getters and pass a context that only
 * matters on the first call. They get either the default message or one chosen at random from the
 * list matching a band selector.
 */
package com.obdetra.inthemoment.managers;

import android.content.Context;

import com.google.gson.Gson;
import com.obdetra.inthemoment.models.ProgressMessages;
import com.obdetra.inthemoment.models.ProgressMsg;
import com.obdetra.inthemoment.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

public class ProgressMessageManager {
    private static final String TAG = LogUtils.makeLogTag(ProgressMessageManager.class);

    private static ProgressMessageManager mInstance = null;
    private ProgressMessages mProgressMessages = null;

    private Random rng;

    /**
     * Band selectors 0 to 4 are passed to getRandomMessageForRange, and each _MAX constant is the
     * upper bound of the band named just before it, e.g. the 51 to 65 band ends at 65.
     */
    public static final int PROGRESS_RANGE_EMPTY = 0;
    public static final int PROGRESS_RANGE_1_50 = 1;
    public static final int PROGRESS_RANGE_1_50_MAX = 50;
    public static final int PROGRESS_RANGE_51_65 = 2;
    public static final int PROGRESS_RANGE_51_65_MAX = 65;
    public static final int PROGRESS_RANGE_66_80 = 3;
    public static final int PROGRESS_RANGE_66_80_MAX = 80;
    public static final int PROGRESS_RANGE_81_100 = 4;
    public static final int PROGRESS_RANGE_81_100_MAX = 100;

    public ProgressMessageManager(Context context) {
        this.loadProgressMessagesFromFile(context);
        this.rng = new Random();
    }

    public static ProgressMessageManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ProgressMessageManager(context);
        }
        return mInstance;
    }

    private static String getStringForProgressMessagesFromFile (Context context) {
        String json = null;
        try {
            InputStream is = context.getAssets().open("ProgressRangeMessages.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");
            LogUtils.LOGD(TAG, "Read in progress messages:\n" + json);

        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    public void loadProgressMessagesFromFile (Context context) {
        String result = getStringForProgressMessagesFromFile(context);
        Gson gson = new Gson();
        mProgressMessages = gson.fromJson(result, ProgressMessages.class);
    }

    /**
     * Returns null when the asset could not be loaded or parsed, since mProgressMessages then
     * stays null.
     */
    public static ProgressMsg getDefaultMessage (Context context) {
        ProgressMessageManager mgr = getInstance(context);
        ProgressMsg progressMsg = null;
        if (mgr.mProgressMessages != null) {
            progressMsg = mgr.mProgressMessages.defaultMessage;
        }
        return progressMsg;
    }

    public static ProgressMsg getRandomMessageForRange (Context context, int range) {
        ProgressMessageManager mgr = getInstance(context);
        ArrayList<ProgressMsg> rangeMessages;

        // Selector 1 maps to range1Messages, 2 to range2Messages and 3 to range3Messages. 4 and
        // any other value, including PROGRESS_RANGE_EMPTY (0) or a negative number, fall to
        // range4Messages.
        switch (range) {
            case PROGRESS_RANGE_1_50:
                rangeMessages = mgr.mProgressMessages.range1Messages;
                break;
            case PROGRESS_RANGE_51_65:
                rangeMessages = mgr.mProgressMessages.range2Messages;
                break;
            case PROGRESS_RANGE_66_80:
                rangeMessages = mgr.mProgressMessages.range3Messages;
                break;
            case PROGRESS_RANGE_81_100:
            default:
                rangeMessages = mgr.mProgressMessages.range4Messages;
                break;
        }

        ProgressMsg progressMsg = null;
        
        // The chosen list must be non-empty, because nextInt needs a positive bound.
        int numMessages = rangeMessages.size();
        // nextInt(n) yields 0 to n-1, so with 3 messages the index is 0, 1 or 2 and the size check
        // below holds.
        int indexValue = mgr.rng.nextInt((numMessages));
        if (rangeMessages.size() > indexValue) {
            progressMsg = rangeMessages.get(indexValue);
        } else {
            LogUtils.LOGD(TAG, "Bad index for random progress message" + indexValue);
        }
        
        return progressMsg;
    }
}
