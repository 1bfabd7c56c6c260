/*
 * Runs the same blur pipeline as the framework engine, but on the androidx.renderscript support
 * library instead of android.renderscript, so it carries no API-level annotation. The call order
 * is create, setRadius, prepare, blur, then release. prepare returns false, and blur does nothing,
 * until create has succeeded.
 */
package com.draleren.expressnews.photo;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.renderscript.Allocation;
import androidx.renderscript.Element;
import androidx.renderscript.RSRuntimeException;
import androidx.renderscript.RenderScript;
import androidx.renderscript.ScriptIntrinsicBlur;
import androidx.renderscript.Type;

public class SupportBlurEngine implements BlurEngine {
    private RenderScript renderScript;
    private Allocation inputAllocation;
    private Allocation outputAllocation;
    private ScriptIntrinsicBlur blurScript;

    @Override
    public void blur(Bitmap in, Bitmap out) {
        // Skipped silently until prepare has run; in and out must match the prepared bitmap in
        // size and format.
        if (null != inputAllocation && null != outputAllocation && null != blurScript) {
            inputAllocation.copyFrom(in);
            blurScript.setInput(inputAllocation);
            blurScript.forEach(outputAllocation);
            outputAllocation.copyTo(out);
        }
    }

    @Override
    public boolean prepare(Bitmap srcBmp) {
        if (null == renderScript || null == blurScript) {
            return false;
        }
        // Destroying the previous pair first means a second prepare, for a different bitmap, does
        // not hold on to the old native buffers.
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
                // Four 8-bit channels per pixel, matching ARGB_8888 bitmaps.
                blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
            } catch (RSRuntimeException e) {
                // Clears any partly built state, so renderScript stays null and create can be
                // tried again.
                release();
            }
        }
    }

    @Override
    public void setRadius(int radius) {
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
        // Destroyed after the objects created from it; the fields are nulled so a second release
        // does nothing.
        if (null != renderScript) {
            renderScript.destroy();
            renderScript = null;
        }
    }
}
