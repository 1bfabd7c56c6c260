/*
 * Blurs a bitmap with the Android framework RenderScript Gaussian blur script. The call order is
 * create, an optional setRadius, prepare with a bitmap of the size to be blurred, blur as often as
 * needed, and release at the end. create builds the context and script, prepare sizes the two
 * native allocations, and blur moves pixels through them. If create failed, prepare returns false
 * and blur does nothing.
 */
package com.draleren.expressnews.photo;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.renderscript.Type;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
public class FrameworkBlurEngine implements BlurEngine {
    private RenderScript renderScript;
    private Allocation inputAllocation;
    private Allocation outputAllocation;
    private ScriptIntrinsicBlur blurScript;

    @Override
    public void blur(Bitmap in, Bitmap out) {
        // Do the blurring operation.
        if (null == inputAllocation || null == outputAllocation || null == blurScript) {
            return;
        }
        // in must have the same size and format as the bitmap given to prepare, because copyFrom
        // fills the existing allocation; the same holds for out and copyTo.
        inputAllocation.copyFrom(in);
        blurScript.setInput(inputAllocation);
        blurScript.forEach(outputAllocation);
        outputAllocation.copyTo(out);
    }

    @Override
    public boolean prepare(Bitmap srcBmp) {
        if (null == renderScript || null == blurScript) {
            return false;
        }

        // The old allocations are destroyed before they are replaced, so calling prepare again for
        // a new bitmap size does not keep their native memory.
        if (null != inputAllocation) {
            inputAllocation.destroy();
        }
        if (null != outputAllocation) {
            outputAllocation.destroy();
        }
        inputAllocation = Allocation.createFromBitmap(
                renderScript, srcBmp, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);

        Type t = inputAllocation.getType();
        outputAllocation = Allocation.createTyped(renderScript, t);
        return true;
    }

    @Override
    public void create(Context context) {
        if (null == renderScript) {
            try {
                renderScript = RenderScript.create(context);
                // U8_4 means four 8-bit channels per pixel, which matches ARGB_8888 bitmaps.
                blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
            } catch (RSRuntimeException e) {
                // Destroys whatever was built before the failure and leaves renderScript null, so
                // prepare returns false and a later create can try again.
                release();
            }
        }
    }

    @Override
    public void setRadius(int radius) {
        // Does nothing if create() failed. ScriptIntrinsicBlur accepts radii above 0 up to 25.
        if (null != blurScript) {
            blurScript.setRadius(radius);
        }
    }

    @Override
    public void release() {
        if (null != inputAllocation) {
            inputAllocation.destroy();
            inputAllocation = null;
        }
        if (null != outputAllocation) {
            outputAllocation.destroy();
            outputAllocation = null;
        }

        if (null != blurScript) {
            blurScript.destroy();
            blurScript = null;
        }

        // The context is destroyed last because the allocations and script were created from it;
        // nulling each field makes a second release do nothing.
        if (null != renderScript) {
            renderScript.destroy();
            renderScript = null;
        }
    }
}
