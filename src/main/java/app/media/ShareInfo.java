/*
 * Mutable holder for an item's type, title, size and x/y offset, with a getter and setter for each
 * field. Numeric fields default to zero and the title to null until set.
 */
package app.media;

public class ShareInfo {

    private int width;
    private int height;

    private int type;
    private String title;

    /**
     * Offsets and sizes are stored as given; nothing here checks their range or units.
     */
    private int offsetX;
    private int offsetY;


    public int getWidth() {
        return width;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public int getHeight() {
        return height;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

}
