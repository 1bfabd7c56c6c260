package com.mb.library.utils;

import android.view.View;

/** The level-up notice of the deal page (the RewardToast). */
public class PopUpgradeWindow extends RewardToast {
    public PopUpgradeWindow(View root, String levelName) {
        super(root, levelName);
    }
}
