package com.mb.library.utils;

import android.content.Context;

/** The score-and-gold toast of the deal page: ScoreToast, closed with hide(). */
public class ScoreGoldToast extends ScoreToast {
    public ScoreGoldToast(Context context, int score, int gold, String title) {
        super(context, score, gold, title);
    }

    public void hide() {
        cancel();
    }
}
