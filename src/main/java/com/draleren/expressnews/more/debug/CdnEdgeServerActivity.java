/*
 * Reads the four domains from AppSettings once, when the screen is created, and lists them one per
 * line in a selectable text.
 */
package com.draleren.expressnews.more.debug;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.draleren.expressnews.more.set.AppSettings;

/** Debug tool: shows which servers (API, web API and log domains) this install talks to. */
public class CdnEdgeServerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Servers");
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        TextView text = new TextView(this);
        text.setPadding(pad, pad, pad, pad);
        text.setTextIsSelectable(true);
        // The values are read only here, so an environment change made while this screen is open
        // does not show until it is opened again.
        text.setText("API: " + AppSettings.getApiDomain()
                + "\nWeb API: " + AppSettings.getWsappApiDomain()
                + "\nLog: " + AppSettings.getLogDomain()
                + "\nWeb log: " + AppSettings.getWsappLogDomain());
        setContentView(text);
    }
}
