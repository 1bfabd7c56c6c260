/*
 * Inflates the load-more layout once and starts its loading icon spinning in an endless loop;
 * callers reach the inflated views through getBinding.
 */
package com.draleren.expressnews.singleproduct

import android.content.Context
import android.view.LayoutInflater
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import com.belvonor.android.databinding.LoadDetailMoreBinding

class LoadMoreHolder(mContext: Context) {

    private val binding: LoadDetailMoreBinding

    init {
        binding = LoadDetailMoreBinding.inflate(LayoutInflater.from(mContext))
        // Pivots at half the icon's width and height, so it turns about its own centre: one full
        // turn every 800 ms, restarting from 0 without end.
        val animation =
            RotateAnimation(0F, 360F, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        //设置旋转速度
        animation.setInterpolator(LinearInterpolator())
        //设置旋转的时间
        animation.setDuration(800)
        //设置循环
        animation.setRepeatCount(Animation.INFINITE)
        //设置动画模式
        animation.setRepeatMode(Animation.RESTART)

        binding.loadingIcon.startAnimation(animation)
    }

    fun getBinding(): LoadDetailMoreBinding {
        return binding
    }
}
