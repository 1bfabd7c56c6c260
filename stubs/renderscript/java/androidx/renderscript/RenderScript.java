// Stand-in for the androidx RenderScript support library (build-tools only, never on Maven): hands on to the
// platform's android.renderscript.RenderScript.
package androidx.renderscript;

import android.content.Context;

public class RenderScript {
    final android.renderscript.RenderScript rs;

    private RenderScript(android.renderscript.RenderScript rs) {
        this.rs = rs;
    }

    public static RenderScript create(Context context) {
        try {
            return new RenderScript(android.renderscript.RenderScript.create(context));
        } catch (RuntimeException e) {
            throw new RSRuntimeException(e);
        }
    }

    public void destroy() {
        rs.destroy();
    }
}
