package com.draleren.expressnews.pribenex.main;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.GeoAddressInfo;

import feed.PostWrapper;

/**
 * Feed item that carries a GeoAddressInfo, with the view type passed to PostWrapper.
 */
public class PribeNexWrapper extends PostWrapper {

    private GeoAddressInfo pribeNex;

    public PribeNexWrapper(int viewType, GeoAddressInfo pribeNex) {
        super(viewType);
        this.pribeNex = pribeNex;
    }

    public GeoAddressInfo getPribeNex() {
        return pribeNex;
    }
}
