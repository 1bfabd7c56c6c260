/*
 * Serializable pairing of an image path with a flag showing whether that image is selected; they
 * default to null and false.
 */
package app.model2;

import java.io.Serializable;

public class SelectableImage implements Serializable {

    private String imagePath;
    private boolean isSelect;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

}
