/*
 * Shows one of three device-adding instructions, chosen by the type extra. When the scan row is
 * tapped, it asks the shared chat service to look for a slave device while a progress dialog
 * waits. The outcome arrives as a broadcast on ACTION_NAME, and the receiver turns its
 * BROADCAST_ACK byte into a result code and finish, a failure message, or a dialog. The receiver
 * is registered in onCreate and unregistered in onDestroy. From API 33 on it is registered as not
 * exported, so other apps cannot deliver broadcasts to it.
 */
package com.sylarex.remotebox;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.remotebox.custom.CustomAlertDialog;
import com.sylarex.remotebox.services.IChatService;
import com.sylarex.remotebox.tusi.ProgressTool;
import com.sylarex.remotebox.tusi.ProgressToolOption;
import com.sylarex.remotebox.util.GlobalVars;

public class ScanDevActivity extends Activity implements OnClickListener {
	private String ACTION_NAME="com.sylarex.remotebox.jiajiazhienng";
	private int type;
	private TextView introduce;
	private ImageView devimg;
	private IChatService chatService;
	public ProgressTool progressTool2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content view is set, so this call comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scan_dev_aty_layout);
		IntentFilter mIntentFilter = new IntentFilter();
     	mIntentFilter.addAction(ACTION_NAME);
     	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
     		registerReceiver(mBroadcastReceiver, mIntentFilter, Context.RECEIVER_NOT_EXPORTED);
     	} else {
     		registerReceiver(mBroadcastReceiver, mIntentFilter);
     	}
		// Views are looked up before the type switch below writes into introduce and devimg.
		iniiview();
		Intent intent=getIntent();
		type=intent.getIntExtra("type", 0);
	    // Type 0, which is also the default when the extra is missing, keeps the layout's own
	    // image; 1 and every other value set their own text and image.
	    if(type==0){
			introduce.setText(getResources().getString(R.string.text_introduce_one));
		}else if(type==1){
			introduce.setText(getResources().getString(R.string.text_introduce_second));
			devimg.setBackgroundResource(R.drawable.facility_img_addswitch);
		}else{
			introduce.setText(getResources().getString(R.string.text_introuce_third));
			devimg.setBackgroundResource(R.drawable.facility_img_extender);
		}
	    progressTool2 = new ProgressTool(this);
		ProgressToolOption option2 = new ProgressToolOption();
		option2.longTimeout = 1600;
		option2.shortTimeout = 1000;
		option2.waittingTimeout = 2000;
		option2.showImage = true;
		progressTool2.setOption(option2);
		
	}
	
	private void iniiview() {
		introduce=(TextView)findViewById(R.id.text_introduce);
		devimg=(ImageView)findViewById(R.id.dev_img);
		findViewById(R.id.scan_back).setOnClickListener(this);
		findViewById(R.id.scan_dev).setOnClickListener(this);
		
	}
	
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {  
        public void onReceive(Context context, Intent intent) {  
            String action = intent.getAction();
            if(action.equals(ACTION_NAME)){
            	byte cmdAck = intent.getExtras().getByte("BROADCAST_ACK");
            	byte cmdAckValue = intent.getExtras().getByte("BROADCAST_ACK_VALUE");
            	byte cmdAckValue2 = intent.getExtras().getByte("BROADCAST_ACK_VALUE2");
    	    	 // Ack values not listed here are ignored and leave the progress dialog as it is.
    	    	 switch(cmdAck){
    	    		case 15:
    	    			ScanDevActivity.this.setResult(404);
    	    			finish();
    	    			break;
    	    		case 13:
    	    		    // upper nibble 11 means the device firmware is too old
    	    		    byte a=(byte) ((cmdAckValue2 & 0xF0) >> 4);
    	    			// The byte is masked before the shift, which drops sign extension. A value
    	    			// of 0xB3 gives 11, showing the version dialog while the screen stays
    	    			// open; 0x23 gives 2, which hides the progress, returns result 3 and
    	    			// finishes.
    	    			if(a==11){
    	    				showDialog(0);
    	    			} else{
    	    				progressTool2.hintDialog();
    	    				ScanDevActivity.this.setResult(3);
    	    				finish();
    	    			}
    	    			break;
    	    		case 62:
    	    			// An ack of 62 shows a failure message but keeps the activity open, with
    	    			// the scan row still active.
    	    			progressTool2.showFail(getResources().getString(R.string.text_exist), false);
    	    			break;
    	    		case 14:
    	    			progressTool2.hintDialog();
    	    			ScanDevActivity.this.setResult(2);
    	    			finish();
    	    			break;
    	    	}
    	    }   
        }       
     }; 

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.scan_back:
			finish();
			break;
		case R.id.scan_dev:
			// Without a chat service the tap does nothing, and no progress dialog appears.
			if(GlobalVars.chatService!=null){
				progressTool2.showDialog(getResources().getString(R.string.wait_a_monent), 
						new OnCancelListener() {
							@Override
							public void onCancel(DialogInterface arg0) {
							}
						});
				GlobalVars.chatService.findSlaveDevice();
			}
				
			break;
		}
		
	}
	
	 /**
	  * Only dialog id 0 is built; any other id yields null.
	  */
	 protected Dialog onCreateDialog(int id) {
			Dialog dialog = null;
			CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
			switch(id) {
			case 0:
				builder.setTitle(getResources().getString(R.string.home_common_tip)).setMessage(getResources().getString(R.string.text_version_low));   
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
	 
	 @Override
	    protected void onDestroy() {
	    	unregisterReceiver(mBroadcastReceiver);
	    	super.onDestroy();
	    }

}
