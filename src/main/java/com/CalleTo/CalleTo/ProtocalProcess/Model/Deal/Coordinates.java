/*
 * Holds a latitude/longitude pair in degrees that can travel in Android parcels and through Java
 * serialization. The parcel constructor and writeToParcel must keep the same field order.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.Deal;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A position: latitude and longitude in degrees.
 */
public class Coordinates implements Parcelable, Serializable {
    private static final long serialVersionUID = 1L;

    private double lat;
    private double lon;

    public Coordinates() {
    }

    public Coordinates(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;
    }

    /**
     * Reads lat then lon, the order writeToParcel writes them; swapping either side would silently
     * exchange the two values.
     */
    protected Coordinates(Parcel in) {
        lat = in.readDouble();
        lon = in.readDouble();
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Coordinates)) return false;
        Coordinates that = (Coordinates) o;
        // Double.compare counts NaN equal to NaN and 0.0 unequal to -0.0, unlike ==, which keeps
        // equals consistent with hashCode.
        return Double.compare(lat, that.lat) == 0 && Double.compare(lon, that.lon) == 0;
    }

    @Override
    public int hashCode() {
        return 31 * Double.valueOf(lat).hashCode() + Double.valueOf(lon).hashCode();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(lat);
        dest.writeDouble(lon);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by the name CREATOR to rebuild instances from a parcel.
     */
    public static final Creator<Coordinates> CREATOR = new Creator<Coordinates>() {
        @Override
        public Coordinates createFromParcel(Parcel in) {
            return new Coordinates(in);
        }

        @Override
        public Coordinates[] newArray(int size) {
            return new Coordinates[size];
        }
    };
}
