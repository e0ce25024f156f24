/*
 * Builds the right-hand menu view and turns each row tap into the launch of another screen.
 * GlobalVars.mContext serves both as the Context for each Intent and as the route to the main
 * activity's viewPageFragment and leftFragment. The edit, info, carry and delete rows share the
 * fragment's own onClick switch, which reads the selected remote from GlobalVars.currentRC; the
 * other rows get their own anonymous listeners. Most launches use startActivityForResult with a
 * distinct request code, so the result comes back to this fragment tagged with that code. The
 * share, camera and help rows use plain startActivity and expect no result.
 */
package com.sylarex.remotebox;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sylarex.remotebox.p2pcam264.CamerasListActivity;
import com.sylarex.remotebox.util.DeviceData;
import com.sylarex.remotebox.util.GlobalVars;

public class RightMenuFragment extends Fragment implements OnClickListener{


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_right_menu, null);
		LinearLayout menuLayoutEdit = (LinearLayout)view.findViewById(R.id.menu_layout_edit);
		menuLayoutEdit.setOnClickListener(this);
		LinearLayout menuLayoutInfo = (LinearLayout)view.findViewById(R.id.menu_layout_info);
		menuLayoutInfo.setOnClickListener(this);
		LinearLayout menuLayoutCarry = (LinearLayout)view.findViewById(R.id.menu_layout_carry);
		menuLayoutCarry.setOnClickListener(this);
        LinearLayout menuLayoutDelete =  (LinearLayout)view.findViewById(R.id.menu_layout_delete);
        menuLayoutDelete.setOnClickListener(this);
        LinearLayout menurc = (LinearLayout)view.findViewById(R.id.menu_manage_devices);
        menurc.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(GlobalVars.mContext, DevicesTab.class);
				// Sets isChooseDevice on the shared view page fragment before DevicesTab starts,
				// so the flag is already set while that screen runs and when its result for code
				// 16 returns.
				GlobalVars.mContext.viewPageFragment.isChooseDevice=true;
				startActivityForResult(intent, 16);
				
			}
		});
        LinearLayout setting = (LinearLayout)view.findViewById(R.id.menu_setting);
        setting.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(GlobalVars.mContext, Mysetting.class);
				startActivityForResult(intent, 20);
			}
		});
        LinearLayout shareRC = (LinearLayout)view.findViewById(R.id.menu_share_rc);
        shareRC.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An empty Bundle is attached, so NeighboursList receives no extra values from
				// this row.
				Bundle extras = new Bundle();
				Intent shareIntent = new Intent();
				shareIntent.putExtras(extras);
				shareIntent.setClass(GlobalVars.mContext, NeighboursList.class);
				startActivity(shareIntent);
			}
		});
        LinearLayout offline = (LinearLayout)view.findViewById(R.id.menu_offline);
        offline.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(GlobalVars.mContext, OfflineTimingList.class);
				startActivityForResult(intent, 23);
			}
		});
        LinearLayout camera = (LinearLayout)view.findViewById(R.id.menu_camera);
        camera.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A camera held by the view page fragment is first hidden from the monitor and
				// then disconnected before the camera list opens; with no camera, the list opens
				// directly.
				if(GlobalVars.mContext.viewPageFragment.mCamera!=null){
				MainActivity.monitor.setIsvisible(false);
				GlobalVars.mContext.viewPageFragment.mCamera.disconnect();
				}
				Intent intent = new Intent();
				intent.setClass(GlobalVars.mContext, CamerasListActivity.class);
				startActivity(intent);
			}
		});
        LinearLayout help = (LinearLayout)view.findViewById(R.id.menu_help);
        help.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(GlobalVars.mContext, WebBrowser.class);
				startActivity(intent);
			}
		});
		return view;
	}

	@Override
	public void onClick(View v) {
		// Only the edit, info, carry and delete rows are registered with this listener, so any
		// other view ID matches no case and has no effect.
		switch (v.getId()) {
            case R.id.menu_layout_edit:
            	// Remote types 7, 9, 11 and 8 are refused with a toast and never reach the editor
            	// or the password prompt.
            	if(GlobalVars.currentRC.type == 7 || GlobalVars.currentRC.type == 9|| GlobalVars.currentRC.type == 11 || GlobalVars.currentRC.type == 8) {
	        			Toast.makeText(GlobalVars.mContext, R.string.text_cannot_eidt_tip, Toast.LENGTH_LONG).show();
	        			return;
            	}
            	// A null result from getChooseFromDeviceList leads straight to the editor; a
            	// device with a nonzero passwd is sent to the password prompt instead.
            	DeviceData deviceData = GlobalVars.dbHelper.getChooseFromDeviceList();
            	if(deviceData == null){
            		// calculateScreen runs before the id check, and a negative currentRC id
            		// returns before any page is cleared or EditMain opens.
            		GlobalVars.mContext.viewPageFragment.calculateScreen();
	                if(GlobalVars.currentRC.id < 0)
	                	return;
	                // The edit page is reset to 0 and every layout in mainLinearList is emptied
	                // before EditMain starts under request code 2; the no-password branch below
	                // repeats the same steps.
	                Configure.curentEditPage = 0;
	                for(int i = 0; i < GlobalVars.mContext.viewPageFragment.mainLinearList.size(); i ++){
	                	GlobalVars.mContext.viewPageFragment.mainLinearList.get(i).removeAllViews();
	                }
	                Intent intent = new Intent();
	                intent.setClass(GlobalVars.mContext, EditMain.class);
	                startActivityForResult(intent, 2);
            	}else{
		            if(deviceData.passwd != 0){
		            	// Opens CustomInput with INPUT_TYPE 8 under request code 3; this branch
		            	// does not open EditMain itself.
		            	Bundle mbBundle = new Bundle();
	    				mbBundle.putInt("INPUT_TYPE", 8);
	    				Intent intentMB = new Intent();
	    				intentMB.putExtras(mbBundle);
	    				intentMB.setClass(GlobalVars.mContext, CustomInput.class);
	    				startActivityForResult(intentMB, 3);
	    		   }else{
	    			   GlobalVars.mContext.viewPageFragment.calculateScreen();
		                if(GlobalVars.currentRC.id < 0)
		                	return;
		                Configure.curentEditPage = 0;
		                for(int i = 0; i < GlobalVars.mContext.viewPageFragment.mainLinearList.size(); i ++){
		                	GlobalVars.mContext.viewPageFragment.mainLinearList.get(i).removeAllViews();
		                }
		                Intent intent = new Intent();
	    	    	    intent.setClass(GlobalVars.mContext, EditMain.class);
	    	    	    startActivityForResult(intent, 2);
	    		   }
            		
            	}
            	break;
            case R.id.menu_layout_delete:
            	// Only an id of exactly -1 skips the delete; any other id, negative or not, makes
            	// the main activity show dialog 36.
            	if(GlobalVars.currentRC.id == -1)
            		break;
            	GlobalVars.mContext.showDialog(36);
                break;
            case R.id.menu_layout_carry:
            	// currentRC is stored as the left fragment's current item first, so the ID extra
            	// sent to CarriersList, together with CHOOSE_CARRIER 1 and request code 18, is
            	// that remote's id.
            	GlobalVars.mContext.leftFragment.currentListItem = GlobalVars.currentRC;
        		Intent intentcarriers = new Intent();
        		Bundle markCarrierBundle = new Bundle();
        		markCarrierBundle.putInt("CHOOSE_CARRIER", 1);
        		markCarrierBundle.putInt("ID", GlobalVars.mContext.leftFragment.currentListItem.id);
        		intentcarriers.putExtras(markCarrierBundle);
        		intentcarriers.setClass(GlobalVars.mContext, CarriersList.class);
        		startActivityForResult(intentcarriers, 18);
        		break;
            case R.id.menu_layout_info:
            	GlobalVars.mContext.leftFragment.currentListItem = GlobalVars.currentRC;
                // Type 7 remotes are looked up in panelListData and all others in rcListData.
                // currentItem takes the first index whose id matches, for example 3 when the
                // matching remote is the fourth entry. It keeps its earlier value when nothing
                // matches.
                if(GlobalVars.currentRC.type == 7){
    	            	   for(int i = 0; i < GlobalVars.mContext.leftFragment.panelListData.size(); i ++){
    	        			   if(GlobalVars.mContext.leftFragment.panelListData.get(i).id == GlobalVars.currentRC.id){
    	        				   GlobalVars.mContext.leftFragment.currentItem = i;
    	        				   break;
    	        			   }
    	        		   }
            	}else{
	            	for(int i = 0; i < GlobalVars.mContext.leftFragment.rcListData.size(); i ++){
	        			   if(GlobalVars.mContext.leftFragment.rcListData.get(i).id == GlobalVars.currentRC.id){
	        				   GlobalVars.mContext.leftFragment.currentItem = i;
	        				   break;
	        			   }
	        		   }
            	}
            	Intent intent = new Intent();
       		    // ACTION is 1 in both cases; VALUE is 2 for type 7 and 1 otherwise, and CreateRC
       		    // starts under request code 5.
       		    if(GlobalVars.currentRC.type == 7){
       		    	intent.putExtra("ACTION", 1);
       		    	intent.putExtra("VALUE", 2);
       		    }
       		    else{
       		    	intent.putExtra("ACTION", 1);
    		    	intent.putExtra("VALUE", 1);
       		    }
       		    intent.setClass(GlobalVars.mContext, CreateRC.class);
       		    startActivityForResult(intent,5);
                break;
                
		}
		
	}

}
