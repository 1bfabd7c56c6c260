/*
 * Builds the intents for the checkout's address list, card editor and saved-card list, and
 * converts a server ShippingAddress into an AddressInfo. Each screen has one Activity overload and
 * one Fragment overload, and both hand off to the same private intent builder, so the two kinds of
 * caller always send the same extras. The result comes back to the caller's onActivityResult under
 * the requestCode it passed in.
 */
package api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.draleren.expressnews.local.payment.activity.EditCardActivity;
import com.draleren.expressnews.local.payment.activity.ManageCardsActivity;
import com.draleren.expressnews.local.payment.model.CardInfo;
import com.draleren.expressnews.push.WapStoreAct;

import config.BuildConfig;
import contact.AddressInfo;

/**
 * Opens the checkout's helper screens for a result: the user's address list (a web page in WapStoreAct that
 * returns "selected_address"), the card editor (EditCardActivity, returns "card") and the saved-card list
 * (ManageCardsActivity, returns "card"); and turns a server address into the app's AddressInfo.
 */
public class AddressNavigator {

    /**
     * Calling startActivityForResult on the Activity delivers the result to that Activity's own
     * onActivityResult.
     */
    public static void openAddressList(Activity activity, int requestCode, boolean createNew, Integer selectedId) {
        activity.startActivityForResult(addressListIntent(activity, createNew, selectedId), requestCode);
    }

    /**
     * Calling it on the Fragment delivers the result to the Fragment's onActivityResult;
     * requireContext throws IllegalStateException if the fragment is not attached.
     */
    public static void openAddressList(Fragment fragment, int requestCode, boolean createNew, Integer selectedId) {
        fragment.startActivityForResult(addressListIntent(fragment.requireContext(), createNew, selectedId), requestCode);
    }

    public static void openCardEditor(Activity activity, int requestCode, boolean hasAddress, CardInfo card) {
        activity.startActivityForResult(cardEditorIntent(activity, hasAddress, card), requestCode);
    }

    public static void openCardEditor(Fragment fragment, int requestCode, boolean hasAddress, CardInfo card) {
        fragment.startActivityForResult(cardEditorIntent(fragment.requireContext(), hasAddress, card), requestCode);
    }

    public static void openCardList(Activity activity, int requestCode, boolean hasAddress, CardInfo selected) {
        activity.startActivityForResult(cardListIntent(activity, hasAddress, selected), requestCode);
    }

    public static void openCardList(Fragment fragment, int requestCode, boolean hasAddress, CardInfo selected) {
        fragment.startActivityForResult(cardListIntent(fragment.requireContext(), hasAddress, selected), requestCode);
    }

    /** The app's form of a server address; null for null. */
    public static AddressInfo parseAddress(ShippingAddress address) {
        // A missing address gives no AddressInfo at all, rather than one whose fields are all
        // empty.
        if (address == null) {
            return null;
        }
        AddressInfo info = new AddressInfo();
        info.setAddressId(address.getId());
        info.setAddressName(address.getUserName());
        info.setEmail(address.getEmail());
        info.setPhone(address.getPhone());
        info.setAddressLine1(address.getAddress());
        info.setAddressLine2(address.getAddress2());
        info.setAddressCity(address.getCity());
        info.setAddressState(address.getState());
        info.setAddressZip(address.getZipCode());
        info.setAddressCountry(address.getCountry());
        return info;
    }

    /**
     * Example: with createNew true and selectedId 42 the url is the current base plus
     * "address/list?select=1&createNew=1&selectedId=42". When selectedId is null the selectedId
     * parameter is left out completely, and createNew false sends createNew=0.
     */
    private static Intent addressListIntent(Context context, boolean createNew, Integer selectedId) {
        // the address book is a page of the server (path guessed); WapStoreAct returns the picked address
        String url = BuildConfig.getCurrentUrl() + "address/list?select=1&createNew=" + (createNew ? 1 : 0)
                + (selectedId != null ? "&selectedId=" + selectedId : "");
        Intent intent = new Intent(context, WapStoreAct.class);
        // The target screen finds the page to load under the "url" extra.
        intent.putExtra("url", url);
        return intent;
    }

    private static Intent cardEditorIntent(Context context, boolean hasAddress, CardInfo card) {
        Intent intent = new Intent(context, EditCardActivity.class);
        // The card is sent as its toString() text, not as a serialized object. With no card, the
        // extra_card extra is left out.
        if (card != null) {
            intent.putExtra("extra_card", card.toString());
        }
        // hasAddress is always sent, even when no card is given. The card-list intent below uses
        // the same key.
        intent.putExtra("extra_has_Address", hasAddress);
        return intent;
    }

    private static Intent cardListIntent(Context context, boolean hasAddress, CardInfo selected) {
        Intent intent = new Intent(context, ManageCardsActivity.class);
        // This builder always sets both of these flags to true.
        intent.putExtra("isNeedNet", true);
        intent.putExtra("isCanSelect", true);
        if (selected != null) {
            // Only the preselected card's id is sent, under "select_source"; with no selection the
            // extra is absent.
            intent.putExtra("select_source", selected.getId());
        }
        intent.putExtra("extra_has_Address", hasAddress);
        return intent;
    }
}
