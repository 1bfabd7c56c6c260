/*
 * Mutable box for one int that starts at zero and is shared by reference.
 */
package app.media;

public class Counter {
    public int value;
}
