package letterindex;

/**
 * A row of an A–Z brand list: the index letter it files under ("#" for names that start with no letter, and for
 * the leading row of hot tags), the name shown and the item behind it (a tag; null for the leading row).
 */
public class BrandIndexItem {
    private String letter;
    private String name;
    private Object item;

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getItem() {
        return item;
    }

    public void setTagItem(Object item) {
        this.item = item;
    }
}
