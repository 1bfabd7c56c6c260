package app.collection.ui;

/**
 * Implementers must handle both outcomes. Neither method has a default body.
 */
public interface ConfirmCallback {
    void onConfirm();

    void onCancel();
}
