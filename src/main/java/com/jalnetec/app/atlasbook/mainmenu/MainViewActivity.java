/*
 * Shows the main menu's entries as a plain list of titles and runs the entry tapped.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.core.AppCore;
import com.vznavigator.DROIDBIONIC.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The main menu screen: lists the main menu's entries; selecting one runs it.
 */
public class MainViewActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private List<MainMenuEntry> entries = new ArrayList<MainMenuEntry>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_menu);
        ((ListView) findViewById(R.id.main_menu_list)).setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The entries are fetched again on each resume, so the navigation entry appears or drops
        // out as the trip state changed while the screen was away.
        entries = AppCore.getInstance(this).getMainMenu().getEntries();
        List<String> titles = new ArrayList<String>();
        // Titles are added in list order, so an adapter position is also the index of its entry in
        // entries.
        for (MainMenuEntry entry : entries) {
            titles.add(entry.getTitle(this));
        }
        ((ListView) findViewById(R.id.main_menu_list)).setAdapter(
                new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This uses the list kept by the last onResume, so position matches the titles on screen.
        AppCore.getInstance(this).getMainMenu().select(entries.get(position));
    }

    @Override
    public void createOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.basic_option_menu, menu);
    }
}
