/*
 * Shows a title-less activity of checkboxes and returns the tags of the checked ones to whoever
 * started it. Each checkbox adds or removes its view tag from a list as it is toggled. The done
 * button packs that list into the result intent under the selected-items key and closes the
 * activity. The list is created empty on each onCreate, so no choice carries over between
 * launches.
 */
package com.sellatro.filemanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;

import sellatro.apps.filemanager.R;

import java.util.ArrayList;

public class AdvanceSelectionDialog extends Activity implements View.OnClickListener {


    ArrayList<String> selectedItems;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.advance_selection_dialog);


        selectedItems = new ArrayList<>();


        initListener();

    }


    private void initListener() {

        findViewById(R.id.select_video).setOnClickListener(this);


        findViewById(R.id.select_audios).setOnClickListener(this);


        findViewById(R.id.select_compressed).setOnClickListener(this);


        findViewById(R.id.select_directories).setOnClickListener(this);

        findViewById(R.id.select_pictures).setOnClickListener(this);

        findViewById(R.id.select_text_files).setOnClickListener(this);

        findViewById(R.id.done).setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {

        // The done button is found by comparing against the view looked up by id, and every other
        // clicked view is treated as a checkbox whose tag names a category.
        if (v.equals(findViewById(R.id.done))) {

            Intent i = new Intent();

            i.putStringArrayListExtra(Constants.SELECTED_ITEMS, selectedItems);
            setResult(RESULT_OK, i);
            finish();
            return;
        }


        // A tag is added on check and removed on uncheck, so ticking, clearing and ticking again
        // leaves it in the list once; remove only deletes the first equal string.
        if (((CheckBox) v).isChecked()) {
            selectedItems.add(v.getTag().toString());
        } else {
            selectedItems.remove(v.getTag().toString());

        }

    }
}
