package com.draleren.expressnews.pribenex.main;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.GeoAddressInfo;

import feed.PostWrapper;

/**
 * The address detail a nearby list loaded, sent to the screen whose hash it carries (its title shows the name).
 */
public class PribeNexWrapper extends PostWrapper {

    private GeoAddressInfo pribeNex;

    public PribeNexWrapper(int ownerHash, GeoAddressInfo pribeNex) {
        super(ownerHash);
        this.pribeNex = pribeNex;
    }

    public GeoAddressInfo getPribeNex() {
        return pribeNex;
    }
}
