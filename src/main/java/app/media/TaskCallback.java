/*
 * Callback contract for start, finish and error notices, none of which take arguments.
 */
package app.media;

public interface TaskCallback {
    void onStart();

    void onFinish();

    void onError();
}
