/*
 * Deprecated click callback with two overloads, one for a Deal with its position and view type and
 * one for a DmAd.
 */
package com.mb.library.ui.core.internal;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Deal;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.DmAd;

/**
 * 此接口已废弃使用
 */
@Deprecated
public interface DmItemClickListener {
    public void onDmItemClick(Deal deal, int position, int viewType);
    /**
     * @param ad 广告资源
     */
    public void onDmItemClick(DmAd ad, int gi, int type);
}
