package com.draleren.expressnews.user;

/**
 * What the slider captcha dialog reports: where the user let go of the piece (x offset in bitmap pixels), and a
 * request for a new picture.
 */
public interface CaptchaListener {
    void onSlideFinished(int offset);

    void onRefresh();
}
