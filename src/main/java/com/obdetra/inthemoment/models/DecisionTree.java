/*
 * Root of the decision flow parsed from DecisionTree.json: a title, a background image and the
 * top-level nodes, each a DecisionNode that may hold further nodes. Parceling writes the whole
 * tree as one JSON string. The private Parcel constructor reads that single string back and copies
 * the parsed fields.
 */
package com.obdetra.inthemoment.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DecisionTree {
    @SerializedName("title") public String rootTitle = null;
    @SerializedName("bgImage") public String bgImage = null;
    @SerializedName("bubbleArray") public ArrayList<DecisionNode> bubbleArray;

    public DecisionTree() {
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        Gson gson = new Gson();
        String json = gson.toJson(this);

        out.writeString(json);
    }

    public static final Parcelable.Creator<DecisionTree> CREATOR = new Parcelable.Creator<DecisionTree>() {
        public DecisionTree createFromParcel(Parcel in) {
            return new DecisionTree(in);
        }

        public DecisionTree[] newArray(int size) {
            return new DecisionTree[size];
        }
    };

    private DecisionTree(Parcel in) {
        String serializedJson = in.readString();
        Gson gson = new Gson();
        DecisionTree response = gson.fromJson(serializedJson, DecisionTree.class);

        // A null or empty string parses to null, leaving all three fields at their defaults.
        if(response != null)
        {
            this.rootTitle = response.rootTitle;
            this.bgImage = response.bgImage;
            this.bubbleArray = response.bubbleArray;
        }
    }

}
