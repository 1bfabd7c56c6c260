package com.CalleTo.CalleTo.ProtocalProcess.Model.Others;

import app.disclosure.DisclosureInfo;
import app.discover.SpItem;
import app.model.reward.GroupBuyView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealInfo2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.PublicTest;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;

import java.io.Serializable;

import scheme.Scheme;

/**
 * One entry of a group advertisement slot. Which content field is set depends on the entry's type:
 * a guide, a post, a deal, a disclosure, a single product or a public test; data is the raw entry
 * for the types read as plain data.
 */
public class DmAdGroupItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public String type;
    public Scheme scheme;
    public ShoppingGuideItem guide;
    public PribeNex post;
    public DealInfo2 deal;
    public DisclosureInfo disclosureView;
    public SpItem spEntity;
    public PublicTest publicTest;
    public GroupBuyView groupBuyView;
    public Object data;
}
