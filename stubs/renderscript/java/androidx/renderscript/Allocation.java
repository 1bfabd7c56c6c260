// Stand-in for the androidx RenderScript support library (never on Maven): hands on to android.renderscript.Allocation.
package androidx.renderscript;

import android.graphics.Bitmap;

public class Allocation {
    public static final int USAGE_SCRIPT = android.renderscript.Allocation.USAGE_SCRIPT;

    public enum MipmapControl {
        MIPMAP_NONE(android.renderscript.Allocation.MipmapControl.MIPMAP_NONE),
        MIPMAP_FULL(android.renderscript.Allocation.MipmapControl.MIPMAP_FULL),
        MIPMAP_ON_SYNC_TO_TEXTURE(android.renderscript.Allocation.MipmapControl.MIPMAP_ON_SYNC_TO_TEXTURE);

        final android.renderscript.Allocation.MipmapControl platform;

        MipmapControl(android.renderscript.Allocation.MipmapControl platform) {
            this.platform = platform;
        }
    }

    final android.renderscript.Allocation allocation;

    private Allocation(android.renderscript.Allocation allocation) {
        this.allocation = allocation;
    }

    /**
     * Platform errors pass through as android.renderscript exceptions, so catching
     * androidx.renderscript.RSRuntimeException misses them, unlike the support library.
     */
    public static Allocation createFromBitmap(RenderScript rs, Bitmap b, MipmapControl mips, int usage) {
        return new Allocation(android.renderscript.Allocation.createFromBitmap(rs.rs, b, mips.platform, usage));
    }

    public static Allocation createTyped(RenderScript rs, Type type) {
        return new Allocation(android.renderscript.Allocation.createTyped(rs.rs, type.type));
    }

    public Type getType() {
        return new Type(allocation.getType());
    }

    public void copyFrom(Bitmap b) {
        allocation.copyFrom(b);
    }

    public void copyTo(Bitmap b) {
        allocation.copyTo(b);
    }

    public void destroy() {
        allocation.destroy();
    }
}
