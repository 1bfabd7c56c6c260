package toast;

/**
 * How long a toast shown through {@link ToastHelper} stays on screen (Toast.LENGTH_SHORT or
 * Toast.LENGTH_LONG).
 */
public interface ToastStyle {
    int getDuration();
}
