// Stand-in for the androidx RenderScript support library (build-tools only, never on Maven): its runtime error.
package androidx.renderscript;

public class RSRuntimeException extends RuntimeException {
    public RSRuntimeException(String message) {
        super(message);
    }

    RSRuntimeException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
