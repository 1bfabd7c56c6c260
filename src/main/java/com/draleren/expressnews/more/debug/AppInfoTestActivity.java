/*
 * Collects the app info for the current user and token, pretty-prints it and shows it in a
 * selectable, scrollable text.
 */
package com.draleren.expressnews.more.debug;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.draleren.expressnews.user.UserSession;

import appinfo.AppInfoCollector;
import appinfo.AppInfoProvider;
import settings.SettingsStore;

/** Debug tool: shows the app info JSON that web pages receive from the getAppInfo bridge call. */
public class AppInfoTestActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("App info");
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        TextView text = new TextView(this);
        text.setPadding(pad, pad, pad, pad);
        text.setTextIsSelectable(true);
        // A signed-out user passes a null id.
        String userId = UserSession.isLoggedIn() ? UserSession.getCachedId() : null;
        try {
            String json = new AppInfoCollector(new AppInfoProvider(this), userId, SettingsStore.getToken(this)).collect();
            // Reparsing as a JSONObject indents the output by two spaces per level; the parse also
            // throws if the collected text is not a JSON object.
            text.setText(new org.json.JSONObject(json).toString(2));
        } catch (Exception e) {
            // Any failure in collecting or parsing is shown as text instead of closing the screen.
            text.setText(e.toString());
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(text);
        setContentView(scroll);
    }
}
