// Stand-in for the androidx RenderScript support library (never on Maven): hands on to android.renderscript.Type.
package androidx.renderscript;

public class Type {
    final android.renderscript.Type type;

    Type(android.renderscript.Type type) {
        this.type = type;
    }

    public int getX() {
        return type.getX();
    }

    public int getY() {
        return type.getY();
    }
}
