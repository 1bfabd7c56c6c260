/*
 * Pairs a DealVenue with an integer position; both are fixed by the constructor and only read back
 * through getters.
 */
package app.pribenex.model;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;

/**
 * 一个地点信息
 */
public class VenueEntry {

    private DealVenue venue;  // 店铺实例
    private int position;

    public VenueEntry(int position, DealVenue venue) {
        this.position = position;
        this.venue = venue;
    }

    public DealVenue getVenue() {
        return venue;
    }

    public int getPosition() {
        return position;
    }

}
