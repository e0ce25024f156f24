/*
 * Configures one key of GlobalVars.configdev, whose index arrives as the road extra and is shown
 * as a letter. The all-on, all-off and clear rows each send configScene with fixed byte arguments
 * for that key and device address, then close after a short delay. The single-control row opens
 * ConfigFB1ListActivity for a result, and this screen closes when that returns CONFIG_OK.
 */
package com.sylarex.remotebox;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.sylarex.remotebox.util.GlobalVars;

public class SceneConfigSecond extends Activity implements OnClickListener{
	private TextView title;
	private int road;
	private int CONFIG=3;
	private int CONFIG_OK=4;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scene_config_second_layout);
		Intent intent=getIntent();
		road=intent.getIntExtra("road", 0);
		title=(TextView)findViewById(R.id.config_key_name);
		// road 0 is shown as A and road 3 as D.
		title.setText(getResources().getString(R.string.text_name_key)+((char)(road+65)));
		findViewById(R.id.rl_all_on).setOnClickListener(this);
		findViewById(R.id.rl_all_off).setOnClickListener(this);
		findViewById(R.id.rl_ctrl_one).setOnClickListener(this);
		findViewById(R.id.second_config_back).setOnClickListener(this);
		findViewById(R.id.text_clean_key).setOnClickListener(this);
	}
	
	private Handler handler=new Handler();
	/**
	 * finish runs 300 ms later through this activity's Handler, after the configScene call has
	 * been issued.
	 */
	private void mfinish(){
	    handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		}, 300);
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_all_on:
			GlobalVars.chatService.configScene(road,GlobalVars.configdev.address,(byte)0xFF,(byte)0x01,(byte)0x04,(byte)0xFF);
			mfinish();
			break;
		case R.id.rl_all_off:
			GlobalVars.chatService.configScene(road,GlobalVars.configdev.address,(byte)0xF0,(byte)0x01,(byte)0x04,(byte)0xFF);
			mfinish();
			break;
		case R.id.text_clean_key:
			GlobalVars.chatService.configScene(road,GlobalVars.configdev.address,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00);
			mfinish();
			break;
		case R.id.rl_ctrl_one:
			Intent intent=new Intent(this, ConfigFB1ListActivity.class);
			intent.putExtra("road", road);
			startActivityForResult(intent, CONFIG);
			break;
		case R.id.second_config_back:
			finish();
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code is not checked, so any child result equal to CONFIG_OK (4) closes this
		// screen; other results leave it open.
		if(resultCode==CONFIG_OK)
			finish();
		super.onActivityResult(requestCode, resultCode, data);
	}
}
