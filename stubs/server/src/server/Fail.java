// Stand-in for the app's backend (which can't be had): part of stubs/server, not the real service.
package server;

/** A refused request: the code goes into the envelope (ApiResponse.code / BaseBean.resultCode). */
public class Fail extends RuntimeException {
    public final int code;

    public Fail(int code, String message) {
        super(message);
        this.code = code;
    }
}
