package com.draleren.expressnews.more.set;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import bus.EventBus;
import ca.com.belvonor.android.R;

/**
 * Lists the app skins (R.array.skin_all_name) with the selected one checked. Picking one stores it,
 * tells the open screens through a SkinIdHolder event and closes the list.
 */
public class ChangeSkinActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("更换皮肤");
        String[] skins = getResources().getStringArray(R.array.skin_all_name);
        ListView list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, skins));
        int selected = AppSettings.getSelectedSkin(this);
        if (selected >= 0 && selected < skins.length) {
            list.setItemChecked(selected, true);
        }
        list.setOnItemClickListener((parent, view, position, id) -> {
            AppSettings.setSelectedSkin(this, position);
            EventBus.getInstance().post(new SkinIdHolder(position));
            finish();
        });
        setContentView(list);
    }
}
