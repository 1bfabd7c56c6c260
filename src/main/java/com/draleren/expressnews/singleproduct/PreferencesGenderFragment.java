/*
 * Lets the user toggle two gender cards, male and female. Each choice is kept in three places: the
 * image's selected state, the item's selected flag and a map keyed by id. setGenders stores the
 * list and binds it at once if the view exists; otherwise onCreateView binds it. Binding picks the
 * male and female items from the list by id and makes default items when one is missing.
 * getSelectedGenders reads the map for the activity's save.
 */
package com.draleren.expressnews.singleproduct;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import ca.com.belvonor.android.R;

import com.mb.library.ui.activity.BaseSimpleFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.discover.PreferenceItem;

public class PreferencesGenderFragment extends BaseSimpleFragment {
    private ArrayList<PreferenceItem> genders;
    private PreferenceItem maleItem;
    private PreferenceItem femaleItem;
    private ImageView maleImage;
    private ImageView femaleImage;
    /**
     * Maps item id to item. This map alone decides what getSelectedGenders returns.
     */
    private final HashMap<Integer, PreferenceItem> selectedById = new HashMap<>();

    private void onMaleClick(View view) {
        // The image's current state decides the direction of the toggle. If no item is bound, only
        // the image changes and nothing is recorded.
        if (maleImage.isSelected()) {
            maleImage.setSelected(false);
            if (maleItem != null) {
                maleItem.setSelected(false);
                selectedById.remove(maleItem.getId());
            }
        } else {
            maleImage.setSelected(true);
            if (maleItem != null) {
                maleItem.setSelected(true);
                selectedById.put(maleItem.getId(), maleItem);
            }
        }
    }

    private void onFemaleClick(View view) {
        if (femaleImage.isSelected()) {
            femaleImage.setSelected(false);
            if (femaleItem != null) {
                femaleItem.setSelected(false);
                selectedById.remove(femaleItem.getId());
            }
        } else {
            femaleImage.setSelected(true);
            if (femaleItem != null) {
                femaleItem.setSelected(true);
                selectedById.put(femaleItem.getId(), femaleItem);
            }
        }
    }

    private void bindGenders() {
        // With a null list, nothing is bound, and taps on the cards change only the images.
        if (genders == null) {
            return;
        }
        // Id 1 is male; any other entry is taken as female
        for (PreferenceItem item : genders) {
            if (item == null) {
                continue;
            }
            // When several entries have ids other than 1, the last one wins. For example, ids 2
            // and 3 leave femaleItem with id 3.
            if (item.getId() == 1) {
                maleItem = item;
            } else {
                femaleItem = item;
            }
        }
        // Default items with ids 1 and 2 and type 0 are made when the list lacks one, so both
        // cards have an item to record against.
        if (maleItem == null) {
            maleItem = new PreferenceItem();
            maleItem.setId(1);
            maleItem.setType(0);
            maleItem.setName(getString(R.string.gender_male));
        }
        if (femaleItem == null) {
            femaleItem = new PreferenceItem();
            femaleItem.setId(2);
            femaleItem.setType(0);
            femaleItem.setName(getString(R.string.gender_female));
        }

        // This step only adds selections. It never clears an image or map entry that is already
        // selected.
        if (maleItem.getSelected()) {
            maleImage.setSelected(true);
            selectedById.put(maleItem.getId(), maleItem);
        }
        if (femaleItem.getSelected()) {
            femaleImage.setSelected(true);
            selectedById.put(femaleItem.getId(), femaleItem);
        }
    }

    public ArrayList<PreferenceItem> getSelectedGenders() {
        // The order follows HashMap iteration, so male and female may come back in either order.
        ArrayList<PreferenceItem> list = new ArrayList<>();
        for (Map.Entry<Integer, PreferenceItem> en : selectedById.entrySet()) {
            list.add(en.getValue());
        }
        return list;
    }

    public void setGenders(ArrayList<PreferenceItem> genders) {
        this.genders = genders;
        // Before onCreateView, getView is null. The list is then only stored and bound when the
        // view is created.
        if (getView() != null) {
            bindGenders();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_single_prodct_preferences_gender, container, false);
        CardView maleCard = view.findViewById(R.id.card_gender_male);
        CardView femaleCard = view.findViewById(R.id.card_gender_female);
        maleImage = view.findViewById(R.id.image_gender_male);
        femaleImage = view.findViewById(R.id.image_gender_female);

        // Each new view starts from a cleared map. The map is refilled from the items kept across
        // view recreation, because the image views are new.
        selectedById.clear();
        if (maleItem != null && maleItem.getSelected()) {
            maleImage.setSelected(true);
            selectedById.put(maleItem.getId(), maleItem);
        }
        if (femaleItem != null && femaleItem.getSelected()) {
            femaleImage.setSelected(true);
            selectedById.put(femaleItem.getId(), femaleItem);
        }

        maleCard.setOnClickListener(v -> onMaleClick(v));
        femaleCard.setOnClickListener(v -> onFemaleClick(v));

        // An empty list skips binding, so no default items are made and taps record nothing.
        if (genders != null && genders.size() > 0) {
            bindGenders();
        }
        return view;
    }
}
