/*
 * Lists API server addresses on a debug screen and lets the user switch the app among them or add
 * new ones. onCreate builds the servers list from three sources in order: the release address, the
 * built-in custom addresses, then addresses saved in preferences. It uses urlSet to drop empty and
 * repeated entries, and it pre-checks entries whose host matches the active API address. Tapping a
 * row calls selectServer, which stores the chosen environment and resets cached domains and style
 * times. When the current url really changed, it also broadcasts the change, clears the file
 * cache, re-sends push settings and downloads the deal detail stylesheet again. addServer appends
 * typed addresses and saves urlSet.
 */
package com.draleren.expressnews.more.debug;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.alibaba.fastjson.JSON;
import com.mb.library.app.App;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.DmDividerItemDecoration;
import com.mb.library.utils.ClipboardHelper;
import com.mb.library.utils.ScreenUtils;
import com.mb.library.utils.WebStyleLoader;
import com.draleren.expressnews.dataengine.common.FileDownloader;
import com.draleren.expressnews.kotlin.business.message.viewmodel.PushSetViewModel;
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava;
import com.draleren.expressnews.kotlin.utils.CommonExKt;
import com.draleren.expressnews.kotlin.utils.LogKt;
import com.draleren.expressnews.more.set.AppSettings;
import com.draleren.expressnews.push.PushChannelHelper;

import config.BuildConfig;
import storage.FileUtils;
import callback.RequestCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public class ServerManagerActivity extends SlideBackAppCompatActivity {

    /**
     * One list row. environment is RELEASE only for the release address and DEBUG for every other
     * entry, and selected drives the row's check mark.
     */
    static class ServerEntry {
        String url;
        final BuildConfig.BuildType environment;
        public boolean selected = false;

        public ServerEntry(String url, BuildConfig.BuildType env) {
            this.url = url;
            this.environment = env;
        }
    }

    private ServerAdapter adapter;
    /**
     * servers is the display order. urlSet holds the same urls in insertion order to reject
     * duplicates, and it is the collection written to preferences.
     */
    private final ArrayList<ServerEntry> servers = new ArrayList<>();
    private final LinkedHashSet<String> urlSet = new LinkedHashSet<>();
    private SharedPreferences prefs;

    private PushSetViewModel pushViewModel;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_add) {
            showAddServerDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_manager);

        // Kept for updatePushSettings, which observes its request with this activity as the
        // lifecycle owner.
        pushViewModel = new ViewModelProvider(this).get(PushSetViewModel.class);

        // The title bar grows by the status bar height and is padded by the same amount, so its
        // content sits below the status bar when the screen is drawn immersive.
        if(ScreenUtils.hasStatusBarHeight(this)){
            View titleBar = findViewById(R.id.title_bar);
            ViewGroup.LayoutParams titleBarLayoutParams = titleBar.getLayoutParams();
            titleBarLayoutParams.height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            titleBar.setPadding(0,getStatusBarHeight(),0,0);
            setStatusBarImmersive(true);
        }

        findViewById(R.id.btn_add).setOnClickListener(this);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.server_recyclerview);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);
        recyclerView.addItemDecoration(new DmDividerItemDecoration(this, DmDividerItemDecoration.VERTICAL, R.drawable.bg_recycleview_divider));

        prefs = getSharedPreferences("Shared_customServer", Context.MODE_PRIVATE);

        // Both collections start empty so that urlSet and servers stay in step for the whole
        // build.
        servers.clear();
        urlSet.clear();
        // an entry is marked selected when its host matches the host of the active API url
        ServerEntry releaseEntry = new ServerEntry(BuildConfig.getReleaseUrl(), BuildConfig.BuildType.RELEASE);
        String currentApiUrl = BuildConfig.getApiUrl(false, false);
        if (!TextUtils.isEmpty(releaseEntry.url) && !TextUtils.isEmpty(currentApiUrl)) {
            releaseEntry.selected = TextUtils.equals(Uri.parse(releaseEntry.url).getHost(), Uri.parse(currentApiUrl).getHost());
        }
        servers.add(releaseEntry);
        urlSet.add(releaseEntry.url);
        if (BuildConfig.customUrls != null && BuildConfig.customUrls.length > 0) {
            for (int i = 0, length = BuildConfig.customUrls.length; i < length; i++) {
                // Built-in addresses are skipped when empty or already listed. For example, one
                // equal to the release address appears only once.
                if (TextUtils.isEmpty(BuildConfig.customUrls[i]) || urlSet.contains(BuildConfig.customUrls[i])) {
                    continue;
                }
                ServerEntry cEntry = new ServerEntry(BuildConfig.customUrls[i], BuildConfig.BuildType.DEBUG);
                if (!TextUtils.isEmpty(cEntry.url) && !TextUtils.isEmpty(currentApiUrl)) {
                    cEntry.selected = TextUtils.equals(Uri.parse(cEntry.url).getHost(), Uri.parse(currentApiUrl).getHost());
                }
                servers.add(cEntry);
                urlSet.add(BuildConfig.customUrls[i]);
            }
        }
        // Saved addresses are read last, from a JSON array string that addServer writes under this
        // key.
        String savedUrls = prefs.getString("K.CUSTOM.URLS", "");
        if (!TextUtils.isEmpty(savedUrls)) {
            List<String> list = JSON.parseArray(savedUrls, String.class);
            if (list != null && list.size() > 0) {
                for (String u : list) {
                    if (TextUtils.isEmpty(u) || urlSet.contains(u)) {
                        continue;
                    }
                    ServerEntry cEntry = new ServerEntry(u, BuildConfig.BuildType.DEBUG);
                    if (!TextUtils.isEmpty(cEntry.url) && !TextUtils.isEmpty(currentApiUrl)) {
                        cEntry.selected = TextUtils.equals(Uri.parse(cEntry.url).getHost(), Uri.parse(currentApiUrl).getHost());
                    }
                    urlSet.add(u);
                    servers.add(cEntry);
                }
            }
        }
        // The adapter is created after the list is filled; its constructor records the url that is
        // current at this point.
        adapter = new ServerAdapter();
        recyclerView.setAdapter(adapter);
    }

    private void showAddServerDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("添加服务器地址");

        final EditText editText = new EditText(this);
        editText.setSingleLine();

        builder.setView(editText);
        // The typed text is read only from this button; the other button just closes the dialog.
        builder.setNegativeButton("确定", (dialog, which) -> addServer(editText, dialog, which));
        builder.setNeutralButton("取消", ServerManagerActivity::dismissDialog);
        builder.create().show();
        // Focus and the soft keyboard are requested after the dialog is shown, so the user can
        // type at once.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager)editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(2, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    private void addServer(EditText editText, DialogInterface dialog, int which) {
        String serverUrl = editText.getText().toString();
        // Empty input adds nothing, and this method then leaves the dialog alone.
        if (!TextUtils.isEmpty(serverUrl)) {
            if (!urlSet.contains(serverUrl)) {
                urlSet.add(serverUrl);
                ServerEntry cEntry = new ServerEntry(serverUrl, BuildConfig.BuildType.DEBUG);
                servers.add(cEntry);
                // The new entry is appended, so its index is the last position.
                adapter.notifyItemInserted(servers.size() - 1);
                // The whole urlSet is saved, including the release and built-in addresses. On the
                // next onCreate those are already in urlSet when the saved list is read, so they
                // are skipped rather than repeated.
                prefs.edit().putString("K.CUSTOM.URLS", JSON.toJSONString(urlSet)).apply();
            } else {
                // An address that is already listed only shows a toast; the dialog still closes
                // below.
                com.draleren.expressnews.utils.ToastUtils.showToast("已存在");
            }
            dialog.dismiss();
        }
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    class ServerAdapter extends RecyclerView.Adapter<ServerAdapter.ServerViewHolder> {
        /**
         * Holds the url in effect when the adapter was made or at the last switch. selectServer
         * compares against it to decide whether the broadcast and cache work run.
         */
        private String curUrl = "";

        public ServerAdapter() {
            curUrl = BuildConfig.getCurrentUrl();
        }

        private void onItemClick(int position, View view) {
            selectServer(position);
        }

        /**
         * Copies the url to the clipboard with a message that includes it. Returning true consumes
         * the long press.
         */
        private boolean onItemLongClick(ServerEntry serverEntry, View view) {
            ClipboardHelper.copyText(ServerManagerActivity.this, serverEntry.url,
                    "复制成功\n" + serverEntry.url);
            return true;
        }

        class ServerViewHolder extends RecyclerView.ViewHolder {
            TextView urlText;
            AppCompatCheckedTextView selectView;

            public ServerViewHolder(View itemView) {
                super(itemView);
                urlText = itemView.findViewById(R.id.item);
                selectView = itemView.findViewById(R.id.item_env_select);
            }
        }

        @Override
        public int getItemCount() {
            return servers.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ServerViewHolder holder, int position) {
            ServerEntry entry = servers.get(position);
            holder.urlText.setText(entry.url);
            holder.selectView.setChecked(entry.selected);
            // Listeners are set on every bind so that a recycled row acts on the entry it now
            // shows.
            holder.itemView.setOnClickListener(v -> onItemClick(position, v));
            holder.itemView.setOnLongClickListener(v -> onItemLongClick(entry, v));
        }

        @NonNull
        @Override
        public ServerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View root = LayoutInflater.from(ServerManagerActivity.this)
                    .inflate(R.layout.listitem_server, parent, false);

            return new ServerViewHolder(root);
        }

        private void selectServer(int position) {
            ServerEntry entry = servers.get(position);

            // Only DEBUG entries save their url as the custom url. Picking the release entry
            // changes just the environment and leaves the last custom url stored.
            if (entry.environment == BuildConfig.BuildType.DEBUG) {
                AppSettings.setCustomModeUrl(ServerManagerActivity.this, entry.url);
                BuildConfig.debugUrl = entry.url;
            }

            App.currentEnvironment = entry.environment;
            AppSettings.setEnvMode(ServerManagerActivity.this, App.currentEnvironment);
            // The domain overrides are cleared and the style and script update times set to 0, so
            // no value from the previous server carries over.
            AppSettings.setApiDomain(null);
            AppSettings.setWsappApiDomain(null);
            AppSettings.setLogDomain(null);
            AppSettings.setWsappLogDomain(null);
            AppSettings.setGuideDetailStyleUpdateTime(0L);
            AppSettings.setGuideDetailJsUpdateTime(0L);
            AppSettings.setDealDetailStyleUpdateTime(0L);

            // Exactly one entry ends up selected: the tapped one. For example, tapping row 2 of 4
            // leaves only servers[2] checked, even if several hosts matched in onCreate.
            int index = 0;
            for (ServerEntry temp : servers) {
                temp.selected = index == position;
                index++;
            }
            // This block is skipped when the url did not change, for example when the already
            // active entry is tapped again.
            if (!curUrl.equals(BuildConfig.getCurrentUrl())) {
                // tell the app that the server url has changed
                Intent intent = new Intent();
                intent.setAction("belvonor.urlchanged");
                intent.addCategory(ServerManagerActivity.this.getPackageName());
                intent.setPackage(ServerManagerActivity.this.getPackageName());
                // The ordered broadcast is limited to this app's package and to receivers that
                // hold the named permission.
                ServerManagerActivity.this.sendOrderedBroadcast(intent, "belvonor.permission.NOTIFY_URLDATACHANGED");
                FileUtils.clearCache();
                // curUrl is refreshed so that a second tap on the same entry does not repeat the
                // broadcast and cache clearing.
                curUrl = BuildConfig.getCurrentUrl();
                updatePushSettings();

                // Fetches the stylesheet from the new server's style url into the deal detail css
                // path; saveSwitchTime receives the result.
                FileDownloader.getInstance().downloadToFile(BuildConfig.getStyleUrl(), WebStyleLoader.getDealDetailCssPath(), ServerAdapter::saveSwitchTime);
            }

            // A full redraw is used because both the old and the new row change their check mark.
            notifyDataSetChanged();
        }

        /**
         * Receives the download success flag. The time is written only on true, so after a failed
         * download it stays at the 0 that selectServer set.
         */
        private static void saveSwitchTime(Boolean aBoolean) throws Throwable {
            if (aBoolean) {
                AppSettings.setDealDetailStyleUpdateTime(System.currentTimeMillis());
            }
        }

    }

    /**
     * Runs only when a push id is stored. It sends the push platform and that id as the device
     * token, and on success it only writes a debug log.
     */
    private void updatePushSettings() {
        String jPushId = AppSettings.getJpushId();

        if(CommonExKt.isNotEmptyString(jPushId)){
            Map<String, String> map = new HashMap<>();
            map.put("pushPlatform", PushChannelHelper.INSTANCE.getPushChannel());
            map.put("deviceToken", jPushId);
            pushViewModel.setPushNotificationSettingsStatus(map).observe(this, new RequestCallbackWrapperForJava<>(null, null, new RequestCallback<Object>() {
                @Override
                public void onSuccess(@Nullable Object o) {
                    LogKt.logDebug("更新推送id: setPushNotificationSettingsStatus success");
                }
            }));
        }
    }


}
