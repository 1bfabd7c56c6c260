// Stand-in for the androidx RenderScript support library (never on Maven): hands on to
// android.renderscript.ScriptIntrinsicBlur.
package androidx.renderscript;

public class ScriptIntrinsicBlur {
    private final android.renderscript.ScriptIntrinsicBlur script;

    private ScriptIntrinsicBlur(android.renderscript.ScriptIntrinsicBlur script) {
        this.script = script;
    }

    public static ScriptIntrinsicBlur create(RenderScript rs, Element e) {
        try {
            return new ScriptIntrinsicBlur(android.renderscript.ScriptIntrinsicBlur.create(rs.rs, e.element));
        } catch (RuntimeException ex) {
            throw new RSRuntimeException(ex);
        }
    }

    /**
     * An out-of-range radius throws the platform's RSIllegalArgumentException, not the support
     * library's androidx.renderscript one.
     */
    public void setRadius(float radius) {
        script.setRadius(radius);
    }

    public void setInput(Allocation in) {
        script.setInput(in.allocation);
    }

    public void forEach(Allocation out) {
        script.forEach(out.allocation);
    }

    public void destroy() {
        script.destroy();
    }
}
