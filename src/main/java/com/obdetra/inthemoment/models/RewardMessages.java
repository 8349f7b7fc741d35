/*
 * Two arrays of reward text, positive and negative, filled by Gson from the matching keys of
 * RewardMessages.json and drawn from at random by RewardMessageManager. Parceling stores the whole
 * object as one JSON string. The private constructor parses that string and copies both array
 * references.
 */
package com.obdetra.inthemoment.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class RewardMessages {
    @SerializedName("positiveMessages") public String[] positiveMessages;
    @SerializedName("negativeMessages") public String[] negativeMessages;

    public RewardMessages() {
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        Gson gson = new Gson();
        String json = gson.toJson(this);
        out.writeString(json);
    }

    public static final Parcelable.Creator<RewardMessages> CREATOR = new Parcelable.Creator<RewardMessages>() {
        public RewardMessages createFromParcel(Parcel in) {
            return new RewardMessages(in);
        }

        public RewardMessages[] newArray(int size) {
            return new RewardMessages[size];
        }
    };

    private RewardMessages(Parcel in) {
        String serializedJson = in.readString();
        Gson gson = new Gson();
        RewardMessages response = gson.fromJson(serializedJson, RewardMessages.class);

        // A null or empty parcel string parses to null, and both arrays are then left null.
        if(response != null)
        {
            this.positiveMessages = response.positiveMessages;
            this.negativeMessages = response.negativeMessages;
        }
    }
}
