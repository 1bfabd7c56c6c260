package com.CalleTo.CalleTo.ProtocalProcess.Model.Disclosure;

import app.store.StoreInfo;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealDetailBase;

/**
 * A user disclosure's detail in the older detail screen's form: like a deal detail, plus its
 * review state (disclosureState, enState, cnState), grade and the store it names.
 */
public class DisclosureDetail extends DealDetailBase {
    private static final long serialVersionUID = 1L;

    public StoreInfo store;
}
