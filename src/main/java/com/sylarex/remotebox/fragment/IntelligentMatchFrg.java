/*
 * Runs an automatic code match over a local device link. On resume, when
 * GlobalVars.devLocalConnect is set, it sends study command 0xB0 with sub-type 0 through
 * GlobalVars.glchatService and starts a 12-second timer. A broadcast on ACTION_NAME whose cmd byte
 * is 0xB6 cancels the timer, fills GlobalVars.resultList from GlobalVars.dump, manager and
 * remoteType, moves the pager to page 1 and broadcasts matchListdatachange half a second later. If
 * the timer runs out first, a dialog offers to resend and wait again or to close the activity.
 */
package com.sylarex.remotebox.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sylarex.remotebox.R;
import com.sylarex.remotebox.custom.CustomAlertDialog;
import com.sylarex.remotebox.custom.ViewCommonViewPager;
import com.sylarex.remotebox.util.GlobalVars;
import com.sylarex.remotebox.util.IRLibDBManager;
import com.sylarex.remotebox.util.LibCodeUtil;

@SuppressLint("ValidFragment")
public class IntelligentMatchFrg extends Fragment implements View.OnClickListener {
	
	private View view ;
	private ViewCommonViewPager mViewPager ;
	private IRLibDBManager manager  ;
	private int rcType ;
	private int remoteType = 0 ;
	private CustomAlertDialog dialog ;
	private CustomAlertDialog.Builder customBuilder ;
	/**
	 * Action of the broadcasts that carry device replies; the receiver below reacts only to this
	 * action.
	 */
	private String ACTION_NAME = "com.sylarex.remotebox.jiajiazhienng" ;
	
	public IntelligentMatchFrg() {}
	/**
	 * onCreateView takes the pager and rcType from the activity again, so a page the system
	 * recreates through the empty constructor has them as well.
	 */
	public IntelligentMatchFrg(ViewCommonViewPager viewpager ,IRLibDBManager irlibmanager ,int rcType ) {
		this.mViewPager = viewpager ;
		this.manager = irlibmanager ;
		this.rcType = rcType ;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, 
		ViewGroup container,Bundle savedInstanceState) {
		// A new manager replaces the one given to the constructor each time the view is created.
		manager = new IRLibDBManager(getActivity());
		mViewPager = (ViewCommonViewPager) getActivity().findViewById(R.id.viewpager);
		rcType = getActivity().getIntent().getExtras().getInt("rcType");
		view = inflater.inflate(R.layout.framgnent_intellingent_match_newlay, null);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_NAME) ;
		// From API 33 on, a receiver must state whether other apps may reach it;
		// RECEIVER_NOT_EXPORTED admits only broadcasts from this app and the system.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			getActivity().registerReceiver(mBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			getActivity().registerReceiver(mBroadcastReceiver, intentFilter);
		}
		((TextView)view.findViewById(R.id.text_header_name)).setText(R.string.certification_common_tip);
		view.findViewById(R.id.image_header_tick).setVisibility(View.GONE);
		view.findViewById(R.id.image_header_back).setOnClickListener(this);
		
		// Maps rcType to the remoteType passed to LibCodeUtil.getID: 0 or 8 give 2, 1 or 9 give 1,
		// 10 or 11 give 3, and any other value leaves 0.
		switch (rcType) {
		case 0:
			remoteType = 2 ;
			break;
		case 1:
			remoteType = 1 ;
			break;
		case 8:
			remoteType = 2 ;
			break;
		case 9:
			remoteType = 1 ;
			break;
		case 10:
		case 11:
			remoteType = 3 ;
			break;
		default:
			break;
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only with a local connection is the study command sent and the 12 s wait started;
		// otherwise a toast says a LAN is needed and no timer runs.
		if(GlobalVars.devLocalConnect)
		{
			GlobalVars.studySubType = 0;
			GlobalVars.glchatService.sendStudy((byte) 0xB0, (byte) GlobalVars.studySubType);
			timer.start();
		}
		else 
		{
			Toast.makeText(getActivity(), R.string.text_need_LAN, Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	public void onDetach() {
		// Undoes the registration made in onCreateView.
		getActivity().unregisterReceiver(mBroadcastReceiver) ;
		super.onDetach();
	}
	
	BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(ACTION_NAME)) {
				// The mask turns the signed byte into 0..255, and the cast below turns it back, so
				// a byte of -74 becomes 182 and then -74 again, equal to (byte) 0xB6.
				int command = intent.getExtras().getByte("cmd") & 0x000000ff;
				// 如果是有用的数据
				if ((byte) command == (byte) 0xB6) {
					// Stopping the timer first keeps the failure dialog from appearing after a
					// reply has arrived.
					timer.cancel() ;
					Log.e("result", " remoteType:"+remoteType) ;
					GlobalVars.resultList = LibCodeUtil.getID(GlobalVars.dump ,
							manager ,
							remoteType) ;
					// resultList is filled before the pager moves, so page 1 can read it.
					mViewPager.setCurrentItem(1) ;
					// The handler binds to the thread running onReceive, the main thread here; the
					// 500 ms delay lets page 1 show before it is told the list changed, and the
					// null check skips the broadcast if the fragment has left its activity
					// meanwhile.
					new Handler().postDelayed(new Runnable(){
						public void run() {
							if (getActivity() == null) return ;
							Intent intent = new Intent() ;
							intent.setAction("matchListdatachange") ;
							getActivity().sendBroadcast(intent) ;
						}
					}, 500) ;
				}
			}
		}
	};
	
	/**
	 * Gives the device 12 s to answer; onTick does nothing and onFinish shows the failure dialog.
	 */
	private CountDownTimer timer= new CountDownTimer(12000, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {}	
		@Override
		public void onFinish() {
			showdialog() ;
		}
	};
	
	private void showdialog() {
		customBuilder = new CustomAlertDialog.Builder(getActivity());
		customBuilder.setTitle(R.string.certification_common_tip)
		.setMessage(R.string.text_intelligentmatch_fail);
		customBuilder.setPositiveButton(getResources().getString(R.string.confirm),
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Retry repeats the request made in onResume and restarts the 12 s wait.
				GlobalVars.studySubType = 0;
				GlobalVars.glchatService.sendStudy((byte) 0xB0, (byte) GlobalVars.studySubType);
				timer.start() ;
				dialog.dismiss();
			}
		});
		customBuilder.setNegativeButton(getActivity().getResources().getString(R.string.custom_cancel), 
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				getActivity().finish() ;
			}
		});
		dialog = customBuilder.create();
		dialog.show();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Keeps a pending onFinish from building a dialog after the fragment is destroyed.
		timer.cancel() ;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_header_back:
			getActivity().finish();
			break;

		default:
			break;
		}
	}
}
