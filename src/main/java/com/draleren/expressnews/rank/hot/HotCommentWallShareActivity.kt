/*
 * A share screen for a HotComment that renders a share card, shows a preview and produces an image
 * file for each share target. createShareView is the entry point. It reads the comment from the
 * cache, builds the card, adds it to the parent and starts an asynchronous capture whose callback
 * reports preview, image and saved path to the ShareCallback. shareChannel records which channel
 * the current imagePath was rendered for. When a share action targets another channel,
 * shareCapture redraws the card with that channel's QR code and writes it on a background task. It
 * then swaps imagePath and runs the base class share on the main thread.
 */
package com.draleren.expressnews.rank.hot

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import ca.com.belvonor.android.R
import com.belvonor.android.databinding.ActivityShareHotCommentWallBinding
import com.draleren.expressnews.kotlin.utils.isNotEmptyString
import com.draleren.expressnews.photo.ImageCapture
import com.draleren.expressnews.photo.GenerateAndSharePhotoActivity
import com.draleren.expressnews.utils.ToastUtils
import storage.FileUtils
import executor.AsyncTaskRunner
import comment.HotComment

class HotCommentWallShareActivity: GenerateAndSharePhotoActivity() {
    private var hotComment: HotComment? = null
    private lateinit var captureHelper: HotBestCommentsShareCard
    private var captureView: View? = null
    /**
     * Starting as "wechat" treats the first rendered image as the WeChat version, so a first
     * WeChat or Moments share reuses it without redrawing.
     */
    private var shareChannel = "wechat"

    /**
     * Inflated lazily against the content frame without attaching; inflateLayout installs its root
     * as the content view.
     */
    private val binding: ActivityShareHotCommentWallBinding by lazy {
        DataBindingUtil.inflate(
            layoutInflater,
            R.layout.activity_share_hot_comment_wall,
            findViewById(android.R.id.content),
            false
        )
    }

    private fun shareOnPlatform(channel: String, runnable: Runnable){
        shareCapture(channel, runnable, getString(R.string.share_failed))
    }

    private fun shareCapture(channel: String, successRunnable: Runnable, failedString: String) {
        // Does nothing if createShareView has not yet created the card; hotComment is set just
        // before the card, so the !! below holds whenever this passes.
        if (!::captureHelper.isInitialized) return
        showLoadingDialog()
        captureHelper.showQrCode(hotComment!!, channel)
        // The bitmap is taken on the calling thread before the background task, so only the file
        // write runs off it.
        val bitmap = captureBitmap(captureHelper)

        AsyncTaskRunner.execute {
            val path = captureHelper.writeBitmap(bitmap, true)
            if (path.isNotEmptyString()) {
                // shareChannel and imagePath change only on a successful write, so a failure keeps
                // the previous image and channel.
                shareChannel = channel
                if (imagePath.isNotEmptyString()) {
                    FileUtils.deleteFile(imagePath)
                }
                imagePath = path
                // Both posts go to the same handler in order, so the loading dialog closes before
                // the success action runs.
                handler.post { dismissLoadingDialog() }
                handler.post(successRunnable)
            } else {
                handler.post {
                    dismissLoadingDialog()
                    ToastUtils.showToast(failedString)
                }
            }
        }
    }

    /**
     * Captures only the share_content child when present, otherwise the whole card, using RGB_565
     * (no alpha channel).
     */
    private fun <T> captureBitmap(capture: ImageCapture<T?>): Bitmap {
        val capturedView: View = capture.getOrCreateView(null, null)
        var contentView = capturedView.findViewById<View?>(R.id.share_content)
        if (contentView == null) {
            contentView = capturedView
        }
        return ImageCapture.captureBitmap(contentView, Bitmap.Config.RGB_565)
    }

    override fun checkIntentValid(intent: Intent?): Boolean {
        // The intent is ignored; the screen is valid only when a photo bean is cached.
        return getPhotoBeanFromCache() != null
    }

    override fun savePhotoToAlbum() {
        if ("album" == shareChannel) {
            super.savePhotoToAlbum()
        } else {
            // Saving uses its own "album" rendering, followed by the base save on success.
            shareCapture("album", Runnable { super.savePhotoToAlbum() }, "图片保存失败")
        }
    }

    override fun inflateLayout() {
        super@HotCommentWallShareActivity.setContentView(binding.root)
    }

    /**
     * Left empty so the base class binds nothing into its image view.
     */
    override fun bindImageView(imageView: ImageView?) {}
    override fun shareToWechat() {
        if ("wechat" == shareChannel) {
            super.shareToWechat()
        } else {
            shareOnPlatform("wechat", Runnable { super.shareToWechat() })
        }
    }

    override fun shareToMoments() {
        // Moments shares the "wechat" rendering, so switching between WeChat and Moments never
        // redraws.
        if ("wechat" == shareChannel) {
            super.shareToMoments()
        } else {
            shareOnPlatform("wechat", Runnable { super.shareToMoments() })
        }
    }

    override fun shareToWeibo() {
        if ("weibo" == shareChannel) {
            super.shareToWeibo()
        } else {
            shareOnPlatform("weibo", Runnable { super.shareToWeibo() })
        }
    }

    override fun createShareView(parentView: ViewGroup, listener: GenerateAndSharePhotoActivity.ShareCallback) {
        // checkIntentValid admitted a non-null cached bean; the cast requires it to be a
        // HotComment.
        hotComment = getPhotoBeanFromCache() as HotComment
        captureHelper = HotBestCommentsShareCard(this, object : ImageCapture.Callback<HotComment?> {
            override fun onSaved(view: ImageCapture<HotComment?>?, picUrl: String?) {
                // With no saved URL yet, the card is previewed and saved asynchronously, and an
                // image is reported to the listener.
                if (picUrl.isNullOrEmpty()) {
                    val previewBitmap = ImageCapture.captureBitmapCached(
                        view!!.getContentView(),
                        Bitmap.Config.ARGB_8888,
                        true
                    )
                    listener.onPreviewReady(previewBitmap)

                    if (picUrl.isNullOrEmpty()) {
                        view.saveAsync(captureBitmap(view), true)
                    }

                    // If createView returns null, a 400×400 bitmap filled with a semi-transparent
                    // colour is reported instead, so the listener always receives an image.
                    if (view.createView() != null) {
                        listener.onImageReady(
                            ImageCapture.captureBitmap(
                                view.createView(),
                                Bitmap.Config.ARGB_8888
                            )
                        )
                    } else {
                        val bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)
                        bitmap.eraseColor(Color.parseColor("#55000000"))
                        listener.onImageReady(bitmap)
                    }
                }

                // Once a URL exists, the card is hidden and the scroll view is capped at the image
                // view's measured height; e.g. 1800 px against 1200 px sets it to 1200.
                if (picUrl.isNotEmptyString()) {
                    captureView?.visibility = View.GONE
                    //保留原图片的最小高度
                    val minHeight = imageView.getMeasuredHeight()
                    val scrollViewHeight: Int = binding.scrollView.getMeasuredHeight()
                    if (scrollViewHeight > minHeight) {
                        val params: ViewGroup.LayoutParams = binding.scrollView.getLayoutParams()
                        params.height = minHeight
                        binding.scrollView.setLayoutParams(params)
                    }
                    listener.onSaved(picUrl)
                }
            }

            override fun onFailed() {
                listener.onGenerateFailed()
            }
        })
        captureView = captureHelper.getOrCreateView(parentView, hotComment)
        parentView.addView(captureView)
        captureHelper.captureAsync(hotComment)
    }

    override fun onDestroy() {
        // The drawing cache and card views are released before the base teardown; the
        // isInitialized check covers exits before createShareView.
        captureView?.isDrawingCacheEnabled = false
        captureView?.destroyDrawingCache()
        if (::captureHelper.isInitialized) captureHelper.releaseViews()
        super.onDestroy()
    }

}
