/*
 * Click callback for a deal, identified only by its object id.
 */
package com.mb.library.ui.core.internal;

public interface OnDmItemClickListener2{
    /**
     * 优惠点击事件
     */
    public void onDmItemClick(String objId);
}
