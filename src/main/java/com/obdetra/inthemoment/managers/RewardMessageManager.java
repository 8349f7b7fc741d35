/*
 * Supplies random positive or negative reward lines loaded once from the RewardMessages.json
 * asset. A shared instance, created on first use, parses the asset into RewardMessages at
 * construction and owns the Random used by both static pickers. Each picker fetches the instance
 * with the caller's context, which is used only on first creation, and draws a random index into
 * the chosen array.
 */
package com.obdetra.inthemoment.managers;

import android.content.Context;

import com.google.gson.Gson;
import com.obdetra.inthemoment.models.RewardMessages;
import com.obdetra.inthemoment.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class RewardMessageManager {
    private static final String TAG = LogUtils.makeLogTag(RewardMessageManager.class);

    private static RewardMessageManager mInstance = null;
    private RewardMessages mRewardMessages = null;

    private Random rng;

    public RewardMessageManager(Context context) {
        this.loadRewardMessagesFromFile(context);
        this.rng = new Random();
    }

    public static RewardMessageManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new RewardMessageManager(context);
        }
        return mInstance;
    }

    /**
     * Reads the full asset as UTF-8 text. Any IOException is printed and makes the result null,
     * which Gson in turn maps to a null RewardMessages.
     */
    private static String getStringForRewardMessagesFromFile (Context context) {
        String json = null;
        try {
            InputStream is = context.getAssets().open("RewardMessages.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");
            LogUtils.LOGD(TAG, "Read in reward messages:\n" + json);

        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    public void loadRewardMessagesFromFile (Context context) {
        String result = getStringForRewardMessagesFromFile(context);
        Gson gson = new Gson();
        mRewardMessages = gson.fromJson(result, RewardMessages.class);
    }

    public static String getRandomPositiveMessage (Context context) {
        String positiveMsg = null;
        RewardMessageManager mgr = getInstance(context);
        // positiveMessages must be a non-empty array here, since its length becomes the bound for
        // nextInt, which requires a value above zero.
        String [] positiveMessages = mgr.mRewardMessages.positiveMessages;
        int numMessages = positiveMessages.length;
        // With 4 messages nextInt(4) returns 0 to 3, so the length check below always passes.
        int indexValue = mgr.rng.nextInt(numMessages);
        if (positiveMessages.length > indexValue) {
            positiveMsg = positiveMessages[indexValue];
        } else {
            LogUtils.LOGD(TAG, "Bad index for random positive message" + indexValue);
        }

        return positiveMsg;
    }

    public static String getRandomNegativeMessage (Context context) {
        String negativeMsg = null;
        RewardMessageManager mgr = getInstance(context);
        // Same selection as getRandomPositiveMessage, drawn from negativeMessages with the shared
        // Random.
        String [] negativeMessages = mgr.mRewardMessages.negativeMessages;
        int numMessages = negativeMessages.length;
        int indexValue = mgr.rng.nextInt(numMessages);
        if (negativeMessages.length > indexValue) {
            negativeMsg = negativeMessages[indexValue];
        } else {
            LogUtils.LOGD(TAG, "Bad index for random negative message" + indexValue);
        }

        return negativeMsg;
    }

}
