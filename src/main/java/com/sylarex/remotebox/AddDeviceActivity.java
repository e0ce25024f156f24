package com.sylarex.remotebox;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Adds a slave device through the gateway: the user picks the kind of slave and ScanDevActivity,
 * started with its type (0 device, 1 switch, 2 extender), searches for it. DevicesTab, below it,
 * asks the user, stores the slave and reports the outcome from the gateway's answers, so this
 * screen closes as soon as the search has an answer.
 */
public class AddDeviceActivity extends Activity implements AdapterView.OnItemClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.add_device_types)));
        list.setOnItemClickListener(this);
        setContentView(list);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ScanDevActivity.class);
        intent.putExtra("type", position);
        startActivityForResult(intent, 0);
    }

    /**
     * ScanDevActivity answers 2 (added), 3 (found, DevicesTab asks) or 404 (none found); back
     * from it leaves the choice open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_CANCELED) {
            finish();
        }
    }
}
