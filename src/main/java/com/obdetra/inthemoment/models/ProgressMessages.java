/*
 * Holds what Gson reads from ProgressRangeMessages.json: one default message plus four lists,
 * which ProgressMessageManager selects by band selectors 1 to 4. Field names differ from the
 * capitalized JSON keys, so the SerializedName annotations must match the asset exactly. It
 * parcels itself as a single JSON string and rebuilds from that string in its private constructor.
 */
package com.obdetra.inthemoment.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ProgressMessages {
    @SerializedName("DefaultMessage") public ProgressMsg defaultMessage = null;
    /**
     * range1Messages serves the 1 to 50 band, range2 the 51 to 65 band and range3 the 66 to 80
     * band. range4 serves 81 to 100 and any unknown selector.
     */
    @SerializedName("Range1Messages") public ArrayList<ProgressMsg> range1Messages;
    @SerializedName("Range2Messages") public ArrayList<ProgressMsg> range2Messages;
    @SerializedName("Range3Messages") public ArrayList<ProgressMsg> range3Messages;
    @SerializedName("Range4Messages") public ArrayList<ProgressMsg> range4Messages;

    public ProgressMessages() {
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        Gson gson = new Gson();
        String json = gson.toJson(this);
        out.writeString(json);
    }

    public static final Parcelable.Creator<ProgressMessages> CREATOR = new Parcelable.Creator<ProgressMessages>() {
        public ProgressMessages createFromParcel(Parcel in) {
            return new ProgressMessages(in);
        }

        public ProgressMessages[] newArray(int size) {
            return new ProgressMessages[size];
        }
    };

    private ProgressMessages(Parcel in) {
        String serializedJson = in.readString();
        Gson gson = new Gson();
        ProgressMessages response = gson.fromJson(serializedJson, ProgressMessages.class);

        if(response != null)
        {
            this.defaultMessage = response.defaultMessage;
            this.range1Messages = response.range1Messages;
            this.range2Messages = response.range2Messages;
            this.range3Messages = response.range3Messages;
            this.range4Messages = response.range4Messages;
        }
    }
}
