package app.discover;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The preference choices the products area offers a user (other flavours' three-page preference screen): genders,
 * categories and labels, each entry marked selected when the user picked it before.
 */
public class UserPreferences implements Serializable {
    private static final long serialVersionUID = 1L;
    private ArrayList<PreferenceItem> gender;
    private ArrayList<PreferenceItem> categories;
    private ArrayList<PreferenceItem> labels;

    public ArrayList<PreferenceItem> getGender() {
        return gender;
    }

    public void setGender(ArrayList<PreferenceItem> gender) {
        this.gender = gender;
    }

    public ArrayList<PreferenceItem> getCategories() {
        return categories;
    }

    public void setCategories(ArrayList<PreferenceItem> categories) {
        this.categories = categories;
    }

    public ArrayList<PreferenceItem> getLabels() {
        return labels;
    }

    public void setLabels(ArrayList<PreferenceItem> labels) {
        this.labels = labels;
    }
}
