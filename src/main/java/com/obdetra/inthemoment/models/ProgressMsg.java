/*
 * One progress message with a title and body text, read from the "title" and "message" keys of the
 * asset JSON. It parcels as a single Gson JSON string, and the private constructor reads exactly
 * one string back, so writes and reads must stay paired one to one.
 */
package com.obdetra.inthemoment.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class ProgressMsg {
    @SerializedName("title") public String messageTitle = null;
    @SerializedName("message") public String messageText = null;

    public ProgressMsg() {
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        Gson gson = new Gson();
        String json = gson.toJson(this);
        out.writeString(json);
    }

    public static final Parcelable.Creator<ProgressMsg> CREATOR = new Parcelable.Creator<ProgressMsg>() {
        public ProgressMsg createFromParcel(Parcel in) {
            return new ProgressMsg(in);
        }

        public ProgressMsg[] newArray(int size) {
            return new ProgressMsg[size];
        }
    };

    private ProgressMsg(Parcel in) {
        String serializedJson = in.readString();
        Gson gson = new Gson();
        ProgressMsg response = gson.fromJson(serializedJson, ProgressMsg.class);

        // When the string holds no object, both fields stay null.
        if(response != null)
        {
            this.messageTitle = response.messageTitle;
            this.messageText = response.messageText;
        }
    }
}
