/*
 * Binds up to eight shortcut entrances, each with an icon, a title and an optional highlight tip,
 * and decides which tips are visible. Tip state lives on App.getInstance(): entranceHighlights
 * holds one HighlightItem per entrance with its text and show flag, and shownEntranceSlots holds
 * slot indices, as strings, that count as occupied, either because their tip was picked or because
 * they have no text. Slots 0–3 and 4–7 form two groups, and updateEntrances and hideEntrance
 * reassign tips aiming for two visible in total, normally one per group. A group may take a second
 * tip once the other group has no free slot. A clicked entrance's tip is hidden 500 ms later.
 */
package com.draleren.expressnews.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.mb.library.app.App;
import com.mb.library.utils.ShuffleUtils;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsTracker;

import app.deeplink.DeepLinkRouter;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.QuickEntranceItem;
import scheme.Scheme;
import app.image.GlideImageLoader;
import deal.venue.widget.TrackingUtils;

import java.util.ArrayList;
import java.util.List;

public class QuickEntranceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<QuickEntranceItem> entrances;

    public QuickEntranceAdapter(Context context, ArrayList<QuickEntranceItem> entrances) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.entrances = entrances;
    }

    /**
     * Set only by refreshGroupFlags: true while slots 0–3 (or 4–7) still have at least one index
     * missing from shownEntranceSlots. The fill methods read these fields, so they reflect the
     * last refresh, not the live slot state.
     */
    private boolean firstGroupReady = false;
    private boolean secondGroupReady = false;

    /**
     * 更新列表项
     *
     * @param newEntrances 新的入口数据
     */
    public void updateEntrances(ArrayList<QuickEntranceItem> newEntrances) {
        this.entrances = newEntrances;

        // A null or empty list skips all tip bookkeeping but still redraws, and getItemCount then
        // returns 0.
        if(entrances != null && entrances.size() > 0) {

            // A size mismatch with the stored highlights rebuilds them from scratch; otherwise
            // syncHighlights has already patched at most one changed text.
            boolean shouldClean = syncHighlights();

            if(shouldClean){
                rebuildEntrances();
            }

            // Flags are refreshed after any rebuild so they see the new occupied slots; a group is
            // reassigned only when it still has a free slot.
            refreshGroupFlags();

            if(firstGroupReady){
                collapseFirstGroup();
            }

            if(secondGroupReady){
                collapseSecondGroup();
            }

        }

        notifyDataSetChanged();
    }

    /**
     * Returns true only when the stored list and the new list differ in size. With equal sizes, it
     * walks the slots in order, and at the first slot below 8 whose text differs it stores the new
     * text, hides that tip and frees the slot, then stops. Later differences wait for the next
     * update.
     */
    private boolean syncHighlights(){
        if(App.getInstance().entranceHighlights.size() != entrances.size()){
            return true;
        } else {
            for (int i = 0; i < entrances.size(); i++) {
                if (!entrances.get(i).highlight.equals(App.getInstance().entranceHighlights.get(i).getHightLight()) && i < 8) {
                    App.getInstance().entranceHighlights.get(i).setHightLight(entrances.get(i).highlight);
                    App.getInstance().entranceHighlights.get(i).setShow(false);
                    App.getInstance().shownEntranceSlots.remove(String.valueOf(i));
                    break;
                }
            }
        }

        return false;
    }

    /**
     * Clears both shared collections and creates one hidden, unclicked HighlightItem per entrance
     * in the same order, so highlight indices line up with adapter positions.
     */
    private void rebuildEntrances(){
        App.getInstance().entranceHighlights.clear();
        App.getInstance().shownEntranceSlots.clear();
        for (int i = 0; i < entrances.size(); i++) {
            HighlightItem item = new HighlightItem();
            item.setId(entrances.get(i).id);
            item.setHightLight(entrances.get(i).highlight);
            item.setClick(false);
            item.setShow(false);

            //没有高亮文案的位置直接标记为已占用
            if(TextUtils.isEmpty(entrances.get(i).highlight)){
                App.getInstance().shownEntranceSlots.add(String.valueOf(i));
            }

            App.getInstance().entranceHighlights.add(item);
        }
    }

    /**
     * Picks one tip for the group that starts at index (0 or 4) unless all four slots are
     * occupied. When exactly three are occupied, findFillSlot names the fourth and it is marked
     * directly; otherwise a free slot with text is drawn from the shuffled offsets. For example,
     * with "0", "1" and "3" occupied, slot 2 is marked.
     */
    private void fillGroup(int index) {
        if (!isGroupComplete(index)) {

            int fillIndex = findFillSlot(index);
            if (fillIndex != -1) {
                markEntranceShown(fillIndex, App.getInstance().entranceHighlights.get(fillIndex));

            } else {
                fillAvailableSlot(index, 4);

            }
        }
    }

    private void fillAvailableSlot(int startIndex, int count){
        App app = App.getInstance();
        List<HighlightItem> list = app.entranceHighlights;

        // n keeps the range inside the list: with 6 highlights, startIndex 4 and count 4 it is
        // min(4, 2) = 2, so only slots 4 and 5 are tried, and a start past the end yields 0
        // offsets.
        int n = Math.min(count, list.size() - startIndex);
        int[] indices = ShuffleUtils.shuffledIndices(Math.max(0, n));
        if (indices != null && indices.length > 0) {
            // Each offset is added to startIndex, and the first slot that is unoccupied and has
            // text is marked, so at most one slot is marked per call.
            for (int idx : indices) {
                int i = startIndex + idx;
                if (!app.shownEntranceSlots.contains(String.valueOf(i)) && !TextUtils.isEmpty(list.get(i).getHightLight())) {
                    markEntranceShown(i, list.get(i));
                    break;
                }
            }
        }
    }

    private void refreshGroupFlags(){
        firstGroupReady = !isGroupComplete(0);
        secondGroupReady = !isGroupComplete(4);
    }

    /**
     * Hides every shown tip in slots 0–3, frees those slots, then picks one tip for the group
     * again. If the number of visible tips across all slots is not then exactly two, the flags are
     * refreshed and fillFirstGroup may add a second tip here. Any exception is printed, and the
     * remaining steps are skipped.
     */
    private void collapseFirstGroup() {
        try {
            for (int i = 0; i < 4; i++) {
                if (App.getInstance().entranceHighlights.get(i).getShow()) {
                    App.getInstance().entranceHighlights.get(i).setShow(false);
                    App.getInstance().shownEntranceSlots.remove(String.valueOf(i));
                }
            }
            fillGroup(0);

            int count = 0;
            for (int i = 0; i < App.getInstance().entranceHighlights.size(); i++) {
                if (App.getInstance().entranceHighlights.get(i).getShow()) {
                    count += 1;
                }
            }

            if (count == 2) {
                return;
            } else {
                refreshGroupFlags();
                fillFirstGroup();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds one more tip to slots 0–3 only when the flags say slots 4–7 are all occupied and slots
     * 0–3 still have a free one.
     */
    private void fillFirstGroup(){
        if (!secondGroupReady && firstGroupReady) {
            fillAvailableSlot(0, 4);
        }
    }

    /**
     * Mirrors collapseFirstGroup for slots 4–7, but stops at the end of the highlight list, so
     * with four to seven entrances it touches only slots that exist.
     */
    private void collapseSecondGroup() {
        try {
            List<HighlightItem> highlights = App.getInstance().entranceHighlights;
            List<String> shownSlots = App.getInstance().shownEntranceSlots;
            for (int i = 4; i < 8; i++) {
                if(i >= highlights.size()){
                    break;
                }

                if (highlights.get(i).getShow()) {
                    highlights.get(i).setShow(false);
                    shownSlots.remove(String.valueOf(i));
                }
            }

            fillGroup(4);

            int count = 0;
            for (int i = 0; i < highlights.size(); i++) {
                if (highlights.get(i).getShow()) {
                    count += 1;
                }
            }

            if (count == 2) {
                return;
            } else {
                refreshGroupFlags();
                fillSecondGroup();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counterpart of fillFirstGroup: it fills slots 4–7 only when slots 0–3 are all occupied.
     */
    private void fillSecondGroup(){
        if (!firstGroupReady && secondGroupReady) {
            fillAvailableSlot(4, 4);
        }
    }

    /**
     * Any index other than 0 checks slots 4–7. A group is complete only when all four indices are
     * in shownEntranceSlots, whether through picked tips or through empty text.
     */
    private boolean isGroupComplete(int index) {
        boolean full = true;
        if (index == 0) {
            full = App.getInstance().shownEntranceSlots.contains("0") && App.getInstance().shownEntranceSlots.contains("1") && App.getInstance().shownEntranceSlots.contains("2") && App.getInstance().shownEntranceSlots.contains("3");
        } else {
            full = App.getInstance().shownEntranceSlots.contains("4") && App.getInstance().shownEntranceSlots.contains("5") && App.getInstance().shownEntranceSlots.contains("6") && App.getInstance().shownEntranceSlots.contains("7");
        }

        return full;
    }

    /**
     * 找个缺空的位置
     */
    private int findFillSlot(int index) {

        // fillGroup calls this only for an incomplete group, so a match names its single free
        // slot. With two or more free slots, no pattern matches and the result is -1.
        if (index == 0) {
            if (App.getInstance().shownEntranceSlots.contains("0") && App.getInstance().shownEntranceSlots.contains("1") && App.getInstance().shownEntranceSlots.contains("2")) {
                return 3;
            }

            if (App.getInstance().shownEntranceSlots.contains("0") && App.getInstance().shownEntranceSlots.contains("1") && App.getInstance().shownEntranceSlots.contains("3")) {
                return 2;
            }

            if (App.getInstance().shownEntranceSlots.contains("3") && App.getInstance().shownEntranceSlots.contains("0") && App.getInstance().shownEntranceSlots.contains("2")) {
                return 1;
            }

            if (App.getInstance().shownEntranceSlots.contains("3") && App.getInstance().shownEntranceSlots.contains("1") && App.getInstance().shownEntranceSlots.contains("2")) {
                return 0;
            }
        } else {
            if (App.getInstance().shownEntranceSlots.contains("4") && App.getInstance().shownEntranceSlots.contains("5") && App.getInstance().shownEntranceSlots.contains("6")) {
                return 7;
            }

            if (App.getInstance().shownEntranceSlots.contains("4") && App.getInstance().shownEntranceSlots.contains("5") && App.getInstance().shownEntranceSlots.contains("7")) {
                return 6;
            }

            if (App.getInstance().shownEntranceSlots.contains("7") && App.getInstance().shownEntranceSlots.contains("4") && App.getInstance().shownEntranceSlots.contains("6")) {
                return 5;
            }

            if (App.getInstance().shownEntranceSlots.contains("7") && App.getInstance().shownEntranceSlots.contains("5") && App.getInstance().shownEntranceSlots.contains("6")) {
                return 4;
            }
        }

        return -1;
    }

    /**
     * 隐藏一个快捷入口的提示
     */
    private void hideAfterDelay(int index) {
        hideEntrance(index);
    }

    /**
     * 执行跳转
     */
    private void onEntranceClick(QuickEntranceItem item, int index, EntranceViewHolder holder, View v) {
        Scheme scheme = item.scheme;
        // Without a scheme the click does nothing: there is no navigation or tracking, and the tip
        // stays.
        if (scheme != null) {
            DeepLinkRouter.openSchemeLink(context, scheme);

            // An extra tracking event is sent when the scheme string contains the main-page link.
            if(item.scheme.scheme != null && item.scheme.scheme.contains("dealmooncanada://local/main")){
                TrackingUtils.trackEvent(context, "click-menu-home");
            }

            // Event names are 1-based: the entrance at position 2 sends
            // "click-shortcut-entrance-3".
            String eventName = "click-shortcut-entrance-" + (index + 1);
            AnalyticsEvent analyticsEvent = new AnalyticsEvent();
            analyticsEvent.id = item.id;
            analyticsEvent.title = item.title;
            AnalyticsTracker.trackEvent("dm-shortcut-entrance-click", eventName, null, analyticsEvent);

            // The tip is hidden half a second later on the item view's message queue, after
            // navigation has been started.
            holder.itemView.postDelayed(() -> hideAfterDelay(index), 500L);
        }
    }

    /**
     * Does nothing when the tip at index is already hidden. It clears the show flag but leaves the
     * slot in shownEntranceSlots. The collapse that follows frees only slots whose tip is still
     * shown, so it cannot pick this entrance again. The clicked entrance's group is reassigned
     * first, the other group may then take a spare tip, and the whole list is redrawn.
     */
    private void hideEntrance(int index) {
        try {
            if(!App.getInstance().entranceHighlights.get(index).getShow()){
                return;
            }

            App.getInstance().entranceHighlights.get(index).setShow(false);
            refreshGroupFlags();
            if (index < 4) {
                collapseFirstGroup();
                fillSecondGroup();
            } else {
                collapseSecondGroup();
                fillFirstGroup();
            }

            notifyDataSetChanged();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The slot is recorded as occupied even when its item has no text, but only an item with text
     * gets its show flag set. An empty slot therefore counts toward a full group without drawing a
     * tip.
     */
    private void markEntranceShown(int idx, HighlightItem highlightItem) {
        App.getInstance().shownEntranceSlots.add(String.valueOf(idx));
        if (!TextUtils.isEmpty(highlightItem.getHightLight())) {
            highlightItem.setShow(true);
        }
    }

    @Override
    public int getItemCount() {
        // Only whole rows of four are shown: 8 or more entrances give 8, 4 to 7 give 4, and fewer
        // than 4 give 0. A list of 6 therefore binds positions 0–3 only.
        if (entrances != null) {
            if (entrances.size() >= 8) {
                return 8;
            } else if (entrances.size() >= 4) {
                return 4;
            } else {
                return 0;
            }
        }

        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        EntranceViewHolder entranceViewHolder = (EntranceViewHolder) holder;
        QuickEntranceItem item = entrances.get(position);

        GlideImageLoader.loadIntoContext(context, R.drawable.deal_placeholder, entranceViewHolder.icon, item.image);
        entranceViewHolder.titleView.setText(item.title);


        // The tip is visible only when the entrance has text, the shared highlight list is not
        // empty, and its item at the same position has the show flag. Views are recycled, so both
        // branches set visibility.
        if (TextUtils.isEmpty(item.highlight) || App.getInstance().entranceHighlights.isEmpty() || !App.getInstance().entranceHighlights.get(position).getShow()) {
            entranceViewHolder.tipView.setVisibility(View.GONE);
        } else {
            entranceViewHolder.tipView.setVisibility(View.VISIBLE);
            entranceViewHolder.tipView.setText(item.highlight);
        }

        // The listener captures this bind's item and position; a later rebind replaces it.
        entranceViewHolder.itemView.setOnClickListener(v -> onEntranceClick(item, position, entranceViewHolder, v));
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_quick_entrance, parent, false);
        return new EntranceViewHolder(view);
    }

    class EntranceViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView titleView;
        TextView tipView;

        public EntranceViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.image_item);
            titleView = itemView.findViewById(R.id.text_item);
            tipView = itemView.findViewById(R.id.entrance_tip);
        }
    }
}
