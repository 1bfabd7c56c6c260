/*
 * Carries three category ids between Android components as a Parcelable. writeToParcel writes
 * firstId, secondId and thirdId, and the Parcel constructor reads them back in that same order;
 * the two must agree because a Parcel stores the values without names.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One category filter of a guide list request: the first, second and third level ids (0: that
 * level is not narrowed).
 */
public class RequestCategory implements Parcelable {

    private long firstId;
    private long secondId;
    private long thirdId;

    public RequestCategory() {
    }

    public RequestCategory(long firstId, long secondId, long thirdId) {
        this.firstId = firstId;
        this.secondId = secondId;
        this.thirdId = thirdId;
    }

    /**
     * Reads in write order; swapping two reads would silently move an id to the wrong level.
     */
    protected RequestCategory(Parcel in) {
        firstId = in.readLong();
        secondId = in.readLong();
        thirdId = in.readLong();
    }

    /**
     * Android looks up this public static field by name to rebuild instances and arrays from a
     * Parcel.
     */
    public static final Creator<RequestCategory> CREATOR = new Creator<RequestCategory>() {
        @Override
        public RequestCategory createFromParcel(Parcel in) {
            return new RequestCategory(in);
        }

        @Override
        public RequestCategory[] newArray(int size) {
            return new RequestCategory[size];
        }
    };

    public long getFirstId() {
        return firstId;
    }

    public void setFirstId(long firstId) {
        this.firstId = firstId;
    }

    public long getSecondId() {
        return secondId;
    }

    public void setSecondId(long secondId) {
        this.secondId = secondId;
    }

    public long getThirdId() {
        return thirdId;
    }

    public void setThirdId(long thirdId) {
        this.thirdId = thirdId;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(firstId);
        dest.writeLong(secondId);
        dest.writeLong(thirdId);
    }
}
