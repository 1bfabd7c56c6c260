package com.draleren.expressnews.dataengine.user.model;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealDetail2;

import java.io.Serializable;
import java.util.ArrayList;

import app.discover.ShoppingGuideDetail;
import scheme.Scheme;

/**
 * The most clicked deals and guides, and the scheme of the full chart page.
 */
public class RankingData implements Serializable {
    private static final long serialVersionUID = 1L;

    public ArrayList<DealDetail2> deals;
    public ArrayList<ShoppingGuideDetail> spList;
    public Scheme scheme;
}
