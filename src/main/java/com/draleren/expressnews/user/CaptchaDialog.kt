/*
 * Shows a slide-to-verify puzzle: the listener's refresh call is expected to lead back to
 * showCaptcha with a background image, a jigsaw piece and its vertical offset in bitmap pixels.
 * The seek bar drags the piece sideways, and on release the piece's offset is converted back to
 * bitmap pixels and sent to onSlideFinished. While refreshing, the refresh icon spins and the seek
 * bar ignores touches until showCaptcha or stopRefreshing restores them.
 */
package com.draleren.expressnews.user

import android.app.Dialog
import android.content.Context
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.SeekBar
import androidx.databinding.DataBindingUtil
import ca.com.belvonor.android.R
import com.belvonor.android.databinding.DialogImageCaptchForSmsBinding
import com.draleren.expressnews.kotlin.utils.hide
import com.draleren.expressnews.kotlin.utils.show
import com.mb.library.utils.graphic.BitmapUtils

/**
 * 图形验证码弹窗
 */
class CaptchaDialog(context: Context, val listener: CaptchaListener) : Dialog(context) {

    /**
     * Inflated against the content view for layout params but not attached; init attaches it
     * through setContentView.
     */
    private val binding by lazy {
        DataBindingUtil.inflate<DialogImageCaptchForSmsBinding>(
            layoutInflater,
            R.layout.dialog_image_captch_for_sms,
            findViewById(android.R.id.content),
            false
        )
    }
    /**
     * Displayed captcha width divided by bitmap width, converting between view and bitmap pixels;
     * stays 1 until showCaptcha's posted layout pass runs.
     */
    private var scale = 1.0f

    /**
     * 刷新滑动验证
     */
    fun startRefreshing() {
        //设置刷新动画
        val li = LinearInterpolator()
        // Spins the icon about its own centre once every 800 ms, repeating without end until
        // clearAnimation.
        val ra = RotateAnimation(
            0f,
            360f, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        ra.setInterpolator(li)
        ra.setDuration(800)
        ra.setRepeatCount(-1)
        ra.setRepeatMode(Animation.RESTART)
        binding.ivRefresh.startAnimation(ra)
        // A touch listener returning true consumes every event, so the seek bar cannot be dragged
        // while new images load.
        listener?.onRefresh()
        //禁止滑动
        binding.seekBar.setOnTouchListener { _, _ -> true }

    }

    /**
     * 刷新滑动验证码结束
     */
    fun stopRefreshing() {
        binding.ivRefresh.clearAnimation()
        binding.seekBar.setOnTouchListener { _, _ -> false }
    }

    /**
     * 显示滑动验证码
     */
    fun showCaptcha(captchaBase64: String, slideBase64: String, captchaOffset: Int) {
        // Resetting progress also moves the piece back to the left edge through onProgressChanged.
        binding.seekBar.progress = 0
        val bitmap = BitmapUtils.decode(captchaBase64)
        val slideBitmap = BitmapUtils.decode(slideBase64)
        binding.ivCaptcha.setImageBitmap(bitmap)
        binding.ivJigsaw.setImageBitmap(slideBitmap)
        // Deferred until after layout so the view width is real; e.g. width 600 over a 300 px
        // bitmap gives scale 2, a 50×50 piece becomes 100×100, and offset 40 places it 80 px down.
        binding.ivCaptcha.post {
            scale = binding.ivCaptcha.width.toFloat() / bitmap.width
            binding.ivJigsaw.layoutParams = binding.ivJigsaw.layoutParams.apply {
                width = (slideBitmap.width * scale).toInt()
                height = (slideBitmap.height * scale).toInt()
            }
            binding.layoutJigsaw.y =
                (binding.ivCaptcha.y + (captchaOffset * scale).toInt())
        }
        binding.ivRefresh.clearAnimation()
        binding.seekBar.setOnTouchListener { _, _ -> false }
    }

    /**
     * 滑动验证结束
     */
    fun finishVerify(success: Boolean) {
        // On success the tip is hidden again at once; on failure it stays for one second with
        // sliding blocked, then a refresh begins.
        binding.layoutTips.show()
        if (success) {
            binding.layoutTips.hide()
            cancel()
        } else {
            binding.seekBar.setOnTouchListener { _, _ -> true }
            binding.tipsContent.postDelayed({
                binding.layoutTips.hide()
                startRefreshing()
            }, 1000)
        }
    }

    /**
     * Each show starts from zero progress.
     */
    override fun show() {
        binding.seekBar.progress = 0
        super.show()
    }

    init {
        setContentView(binding.root)
        window!!.setBackgroundDrawableResource(R.color.transparent)
        val display = window!!.windowManager.defaultDisplay //获取当前手机屏大小
        val layoutParams = window!!.attributes
        // The dialog takes 86% of the screen width, e.g. 1080 px gives 928.
        layoutParams.width = (display.width * 0.86).toInt()
        window!!.attributes = layoutParams
        binding.tvTitle.paint.isFakeBoldText = true

        //取消
        binding.ivClose.setOnClickListener {
            this@CaptchaDialog.cancel()
        }

        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Progress is treated as a fraction of 100 of the free track; widths 600 and 100
                // at progress 50 put the piece 250 px right.
                binding.layoutJigsaw.x = (binding.ivCaptcha.x
                        + (binding.ivCaptcha.width - binding.layoutJigsaw.width) * progress / 100f)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // Undoes the scale and truncates: 250 px at scale 2 reports 125.
                listener?.onSlideFinished(((binding.layoutJigsaw.x - binding.ivCaptcha.x) / scale).toInt())
            }
        })
        binding.ivRefresh.setOnClickListener {
            startRefreshing()
        }
    }
}
