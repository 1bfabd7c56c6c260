package dish;

import android.text.TextUtils;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.DishItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import upload.CaptchaDialog;

/**
 * The dishes a user is recommending for one business (SelectRecommendationActivity): each has a name and
 * the photos picked for it. Dishes the business already has (known dishes) keep their id; a dish typed
 * anew has id 0 and counts as a new dish. It also tracks which dish is being edited, checks that every dish
 * is complete, and builds the photo uploads and the final commit.
 */
public class DishDataManager {
    /** At most this many dishes are recommended at once. */
    public static final int MAX_DISHES = 10;

    private static final DishDataManager INSTANCE = new DishDataManager();

    private String businessId;
    private final ArrayList<DishItem> dishes = new ArrayList<>();
    private final ArrayList<DishItem> knownDishes = new ArrayList<>();
    private int editingIndex = -1;

    public static DishDataManager getInstance() {
        return INSTANCE;
    }

    /** Starts over for a business. */
    public void init(String businessId) {
        clear();
        this.businessId = businessId;
    }

    public void clear() {
        dishes.clear();
        knownDishes.clear();
        editingIndex = -1;
    }

    /**
     * Takes the business's existing dishes; the one with id dishId (the dish the user came from, -1 = none)
     * is put on the list to recommend.
     */
    public void addDishes(List<DishItem> list, int dishId) {
        knownDishes.clear();
        knownDishes.addAll(list);
        if (dishId != -1) {
            for (DishItem item : list) {
                if (item.id == dishId && indexOf(item) < 0) {
                    dishes.add(item);
                }
            }
        }
    }

    /** The business's existing dish with this name (ignoring case), or null. */
    public DishItem findKnownDish(String name) {
        for (DishItem item : knownDishes) {
            if (item.name != null && item.name.trim().equalsIgnoreCase(name == null ? "" : name.trim())) {
                return item;
            }
        }
        return null;
    }

    public List<DishItem> getDishes() {
        return dishes;
    }

    public boolean hasDishes() {
        return !dishes.isEmpty();
    }

    public boolean isFull() {
        return dishes.size() >= MAX_DISHES;
    }

    public DishItem getDish(int index) {
        return index >= 0 && index < dishes.size() ? dishes.get(index) : null;
    }

    /** Puts a dish in place of the one at index; the photos already picked there stay with it. */
    public void setDish(int index, DishItem item) {
        if (index < 0 || index >= dishes.size()) {
            return;
        }
        DishItem old = dishes.get(index);
        if (item.localImages.isEmpty()) {
            item.localImages.addAll(old.localImages);
        }
        dishes.set(index, item);
    }

    public void addDish(DishItem item) {
        dishes.add(item);
    }

    /** Adds an empty dish with this name. */
    public void createDish(String name) {
        DishItem item = new DishItem();
        item.name = name;
        dishes.add(item);
    }

    public void removeDish(int index) {
        if (index >= 0 && index < dishes.size()) {
            dishes.remove(index);
            if (editingIndex == index || editingIndex >= dishes.size() + 1) {
                editingIndex = -1;
            } else if (editingIndex > index) {
                editingIndex--;
            }
        }
    }

    /** Where this dish is on the list (an existing dish by id, a new one by name), or -1. */
    public int indexOf(DishItem item) {
        for (int i = 0; i < dishes.size(); i++) {
            DishItem dish = dishes.get(i);
            if (item.id > 0 ? dish.id == item.id
                    : dish.id <= 0 && !TextUtils.isEmpty(item.name) && item.name.equals(dish.name)) {
                return i;
            }
        }
        return -1;
    }

    public void setEditingIndex(int index) {
        editingIndex = index;
    }

    public int getEditingIndex() {
        return editingIndex;
    }

    /** Adds picked photos to a dish (append) or replaces its photos with these (the edited selection). */
    public void addImages(int index, List<String> paths, boolean append) {
        DishItem dish = getDish(index);
        if (dish == null) {
            return;
        }
        if (!append) {
            dish.localImages.clear();
        }
        if (paths != null) {
            dish.localImages.addAll(paths);
        }
    }

    /** The URLs the photos of a dish got on upload. */
    public void setImageUrls(int index, String[] urls) {
        DishItem dish = getDish(index);
        if (dish == null) {
            return;
        }
        dish.imageUrls.clear();
        if (urls != null) {
            for (String url : urls) {
                dish.imageUrls.add(url);
            }
        }
    }

    /** 0 = every dish is complete; 1 = a dish has no name; 2 = a dish has no photo. */
    public int getValidationState() {
        if (dishes.isEmpty()) {
            return 1;
        }
        for (DishItem dish : dishes) {
            if (TextUtils.isEmpty(dish.name) || dish.name.trim().isEmpty()) {
                return 1;
            }
        }
        for (DishItem dish : dishes) {
            if (dish.localImages.isEmpty()) {
                return 2;
            }
        }
        return 0;
    }

    /** How many of the dishes are new to the business (not one of its existing dishes). */
    public int getNewDishCount() {
        int count = 0;
        for (DishItem dish : dishes) {
            if (dish.id <= 0 && !TextUtils.isEmpty(dish.name)) {
                count++;
            }
        }
        return count;
    }

    /** The upload of the photos of the dish at index. */
    public CaptchaDialog buildUploadRequest(int index) {
        DishItem dish = getDish(index);
        return CaptchaDialog.fromPaths(dish == null ? new ArrayList<>() : dish.localImages);
    }

    /** The commit of the recommendation: the business and each dish (id when existing, name, photo URLs). */
    public JSONObject getCommitData() {
        JSONObject data = new JSONObject();
        try {
            data.put("businessId", businessId);
            JSONArray list = new JSONArray();
            for (DishItem dish : dishes) {
                JSONObject item = new JSONObject();
                if (dish.id > 0) {
                    item.put("id", dish.id);
                }
                item.put("name", dish.name);
                item.put("images", new JSONArray(dish.imageUrls));
                list.put(item);
            }
            data.put("dishes", list);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }
}
