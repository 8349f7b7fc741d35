/*
 * One node of the decision tree: a titled step with a background image and child nodes in
 * bubbleArray that nest recursively. Leaves carry a message, result file names and a distress
 * flag. JSON keys come from the SerializedName annotations. Parceling writes the whole node,
 * children included, as one Gson JSON string, and the private Parcel constructor parses that
 * string back.
 */
package com.obdetra.inthemoment.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DecisionNode {
    @SerializedName("title") public String nodeTitle = null;
    @SerializedName("bgImage") public String bgImage = null;

    /**
     * Children of this node. Gson fills it from the nested JSON array, and it stays null when the
     * key is absent.
     */
    @SerializedName("bubbleArray") public ArrayList<DecisionNode> bubbleArray;

    @SerializedName("inspirationalMessage") public String inspirationalMessage = null;
    @SerializedName("distressResultFiles") public String [] distressResultFiles = null;

    @SerializedName("isDistressResult") public boolean isDistressResult = false;

    public DecisionNode() {
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        Gson gson = new Gson();
        String json = gson.toJson(this);

        out.writeString(json);
    }

    public static final Parcelable.Creator<DecisionNode> CREATOR = new Parcelable.Creator<DecisionNode>() {
        public DecisionNode createFromParcel(Parcel in) {
            return new DecisionNode(in);
        }

        public DecisionNode[] newArray(int size) {
            return new DecisionNode[size];
        }
    };

    private DecisionNode(Parcel in) {
        String serializedJson = in.readString();
        Gson gson = new Gson();
        DecisionNode response = gson.fromJson(serializedJson, DecisionNode.class);

        // If the parcel string is null or empty, Gson returns null and every field keeps its
        // default.
        if(response != null)
        {
            this.nodeTitle = response.nodeTitle;
            this.bgImage = response.bgImage;
            this.bubbleArray = response.bubbleArray;
            this.inspirationalMessage = response.inspirationalMessage;
            this.distressResultFiles = response.distressResultFiles;
            this.isDistressResult = response.isDistressResult;
        }
    }

}
