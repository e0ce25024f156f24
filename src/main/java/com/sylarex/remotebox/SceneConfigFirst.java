/*
 * Lists the keys of the device held in GlobalVars.configdev, one row per unit of its extraInfo,
 * labelled A:, B: and so on, with names taken from GlobalVars.btnInfo. Tapping a row opens
 * SceneConfigSecond with the row index as road. Each onResume asks the chat service for that
 * device's scene info, so the request repeats whenever a key screen closes and this one comes
 * back. The reply arrives as a broadcast with ack 59, which redraws the list and reports the sync
 * state in a dialog. The receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.sylarex.remotebox;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sylarex.remotebox.custom.CustomAlertDialog;
import com.sylarex.remotebox.util.GlobalVars;

import java.util.ArrayList;

public class SceneConfigFirst extends Activity{
	private TextView title;
	private ListView btnlist;
	private int CONFIG=3;
	private BtnAdapter adapter;
	private ArrayList<String> btns;
	
	private final int SYN_SUCCESS=1;
	private final int UN_SYNL=2;
	private String ACTION_NAME="com.sylarex.remotebox.jiajiazhienng";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		 IntentFilter mIntentFilter = new IntentFilter();
      	mIntentFilter.addAction(ACTION_NAME);
      	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      		registerReceiver(mBroadcastReceiver, mIntentFilter, Context.RECEIVER_NOT_EXPORTED);
      	} else {
      		registerReceiver(mBroadcastReceiver, mIntentFilter);
      	}
		setContentView(R.layout.scene_config_first_layout);
		findViewById(R.id.first_config_back).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title=(TextView)findViewById(R.id.config_host_name);
		// The title appends configdev.name to the tip text, so configdev must be set before this
		// activity starts.
		title.setText(getResources().getString(R.string.scene_study_slavetip)+GlobalVars.configdev.name);
		btnlist=(ListView)findViewById(R.id.btn_list);
		adapter=new BtnAdapter();
		btnlist.setAdapter(adapter);
		// btns takes the same list reference as GlobalVars.btnInfo; the adapter reads
		// GlobalVars.btnInfo directly.
		btns=GlobalVars.btnInfo;
		btnlist.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				Intent intent=new Intent(SceneConfigFirst.this, SceneConfigSecond.class);
			    intent.putExtra("road", position);
				startActivity(intent);
			}
		});
		
	}
	
	/**
	 * The row count comes from configdev.extraInfo, not from btnInfo, and getView inflates a new
	 * row each time without reusing contentView.
	 */
	class BtnAdapter extends BaseAdapter{
		View view;
		@Override
		public int getCount() {
			return GlobalVars.configdev.extraInfo;
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(int position, View contentView, ViewGroup parent) {
			view=View.inflate(SceneConfigFirst.this, R.layout.btnlist_item, null);
			TextView btnname=(TextView)view.findViewById(R.id.btn_name);
			// 65 is the character code of 'A', so position 0 shows A: and position 2 shows C:.
			btnname.setText(((char)(65+position))+":");
			TextView config_btn_name=(TextView)view.findViewById(R.id.config_btn_name);
			// An empty btnInfo leaves the names blank. Once it has entries, it needs at least
			// extraInfo of them, since each row indexes it by position.
			if(GlobalVars.btnInfo.size()>0){
			  config_btn_name.setText(GlobalVars.btnInfo.get(position));
			}
			return view;
		}
		
	}
	
	 protected Dialog onCreateDialog(int id) {
			Dialog dialog = null;
			CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
		    switch (id) {
	    	case SYN_SUCCESS:
				builder.setTitle(getResources().getString(R.string.home_common_tip)).setMessage(getResources().getString(R.string.text_syn_success));   
	    		builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {   
	    			@Override   
	    			public void onClick(DialogInterface dialog, int which) {   
	    				dialog.cancel();   
	    			}   
	    		});
	    		dialog = builder.create();
	    		break;
	    	case UN_SYNL:
				builder.setTitle(getResources().getString(R.string.home_common_tip)).setMessage(getResources().getString(R.string.text_syn_fail));   
	    		builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {   
	    			@Override   
	    			public void onClick(DialogInterface dialog, int which) {   
	    				dialog.cancel();   
	    			}   
	    		});
	    		dialog = builder.create();
	    		break;
	    		}
			return dialog;
	}
	
	 private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {  
	        public void onReceive(Context context, Intent intent) {  
	            String action = intent.getAction();
	            if(action.equals(ACTION_NAME)){
	            	byte cmdAck = intent.getExtras().getByte("BROADCAST_ACK");
	            	byte cmdAckValue = intent.getExtras().getByte("BROADCAST_ACK_VALUE");
	            	byte cmdAckValue2 = intent.getExtras().getByte("BROADCAST_ACK_VALUE2");
	    	    	switch(cmdAck){
	    	    	    case 59:
	    	    			// The list is redrawn first, so names updated in btnInfo appear before
	    	    			// any dialog covers it.
	    	    			adapter.notifyDataSetChanged();
	    	    			// lower nibble holds the sync state
	    	    			byte d=intent.getByteExtra("syn", (byte) 0x01);
	    	    			// Only low-nibble values 0 and 1 show a dialog. For example, 0x10
	    	    			// gives 0 and the success dialog, while a missing extra defaults to
	    	    			// 0x01 and gives the failure dialog. 0x02 shows nothing.
	    	    			d = (byte) (d & 0x0F);
	    	    			if(d==0)
	    	    				showDialog(SYN_SUCCESS);
	    	    			if(d==1)
	    	    				showDialog(UN_SYNL);
	    	    			
	    	    		break;
	    	    	}
	            }  
	        }       
	     };
	
	@Override
	protected void onResume() {
		// The request is sent before super.onResume and relies on chatService being non-null,
		// since there is no check here.
		GlobalVars.chatService.sendtoGetSceneInfo(GlobalVars.configdev.address, GlobalVars.configdev.extraInfo);
		super.onResume();
	}
	
	protected void onDestroy() {
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}
}
