/*
 * Sends the phone's Wi-Fi name, a typed password and an auth mode to a camera through the
 * HiSmartWifiSet smart-connection calls, then hands over to AddDeviceActivity after a fixed wait.
 * Each resume runs wifiSetting, which fills mConnectedSsid and mAuthMode. The confirm button
 * passes both, with the password, to HiStartSmartConnection, shows a cancelable waiting dialog and
 * starts a 60-second timer. When the timer ends, the dialog closes and the add-device screen opens
 * for a result. Canceling the dialog or destroying the fragment stops both the connection and the
 * timer.
 */
package com.sylarex.remotebox.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sylarex.remotebox.R;
import com.sylarex.remotebox.p2pcam264.AddDeviceActivity;
import com.sylarex.remotebox.tusi.ProgressTool;
import com.sylarex.remotebox.tusi.ProgressToolOption;
import com.hichip.HiSmartWifiSet;

import java.util.List;

@SuppressLint("ValidFragment")
public class CameraSmartConfigFrg extends Fragment implements View.OnClickListener {

  View v;
  private EditText pwd;
  /**
   * Request code that ties the add-device screen opened by the timer to the check in
   * onActivityResult.
   */
  private static final int REQUEST_CODE_CAMERA_ADD = 0;
  /**
   * Same value as Activity.RESULT_OK, which onActivityResult compares against the add-device
   * screen's result.
   */
  public static final int RESULT_OK = -1;
  private ProgressTool progressTool2;
  private WifiManager mWifiManager;
  private String mConnectedSsid;
  private String mAuthString;
  private byte mAuthMode;
  private String ip;

  /**
   * Only onFinish acts: 60000 ms after start it ends the wait whatever the camera did, and the
   * one-second ticks are ignored.
   */
  private CountDownTimer timer = new CountDownTimer(60000, 1000) {

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
      progressTool2.hideWaitingDialog();
      Intent intent = new Intent();
      intent.setClass(getActivity(), AddDeviceActivity.class);
      intent.putExtra("issmart", true);
      // Started from the fragment, so the result comes back to this fragment's onActivityResult.
      startActivityForResult(intent, REQUEST_CODE_CAMERA_ADD);

    }
  };

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    v = inflater.inflate(R.layout.airkiss_frg, null);
    pwd = ((EditText) v.findViewById(R.id.pwd));

    ((View) v.findViewById(R.id.confirm)).setOnClickListener(this);
    progressTool2 = new ProgressTool(getActivity());
    ProgressToolOption option = new ProgressToolOption();
    // The dialog's own timeout is 90 s, longer than the 60 s timer, so the timer's onFinish hides
    // it first.
    option.waittingTimeout = 90 * 1000;
    option.showImage = true;
    progressTool2.setOption(option);
    v.findViewById(R.id.image_header_back).setOnClickListener(this);
    return v;

  }

  /**
   * When Wi-Fi is off, nothing is set, and mConnectedSsid and mAuthMode keep their earlier values,
   * which are null and 0 before the first successful read.
   */
  private void wifiSetting() {
    mWifiManager = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);

    if (mWifiManager.isWifiEnabled()) {

      WifiInfo info = mWifiManager.getConnectionInfo();
      int ipAddress =info.getIpAddress();
      ip = ((ipAddress & 0xff) + "." + (ipAddress >> 8 & 0xff) + "." + (ipAddress >> 16 & 0xff) + ".255");
      /** 获取到当前的SSID**/
      mConnectedSsid = info.getSSID();
      int len = mConnectedSsid.length();
      // getSSID wraps a readable name in double quotes, "Home" for Home, while ScanResult.SSID
      // does not, so the quotes are stripped before the compare below.
      if (mConnectedSsid.startsWith("\"") && mConnectedSsid.endsWith("\"")) {
        mConnectedSsid = mConnectedSsid.substring(1, len - 1);
      }
      TextView cur = (TextView) v.findViewById(R.id.current_net);
      cur.setText(mConnectedSsid);

      /** 获取安全方式，以便创建AuthString和AuthMode**/
      List<ScanResult> listResult = mWifiManager.getScanResults();
      int resultSize = listResult.size();
      // Only results whose SSID equals the connected name are examined; if none match, mAuthMode
      // and mAuthString stay unchanged.
      for (int i = 0; i < resultSize; i++) {
        ScanResult srTemp = listResult.get(i);
        if (srTemp.SSID.equals(mConnectedSsid)) {

          boolean blnIsWPAPSK = srTemp.capabilities.contains("WPA-PSK");
          boolean blnIsWPA2PSK = srTemp.capabilities.contains("WPA2-PSK");
          boolean blnIsWPAEAP = srTemp.capabilities.contains("WPA-EAP");
          boolean blnIsWPA2EAP = srTemp.capabilities.contains("WPA2-EAP");
          boolean blnIsWPATKIP = srTemp.capabilities.contains("TKIP");
          boolean blnIsWPAAES = srTemp.capabilities.contains("CCMP");
          boolean blnIsWEP = srTemp.capabilities.contains("WEP");
          // Checks run from WEP through the widest WPA combinations down to single EAP, so the
          // first full match wins; capabilities [WPA-PSK-CCMP][WPA2-PSK-CCMP] set both PSK flags
          // and CCMP without TKIP, giving mode 12.
          if (blnIsWEP) {
            mAuthString = "OPEN-WEP";
            mAuthMode = 1;
          } else if (blnIsWPAPSK && blnIsWPA2PSK && blnIsWPAAES && blnIsWPATKIP) {
            mAuthString = "WPA-PSK WPA2-PSK TKIP AES";
            mAuthMode = 14;
          } else if (blnIsWPAPSK && blnIsWPA2PSK && blnIsWPATKIP) {
            mAuthString = "WPA-PSK WPA2-PSK TKIP";
            mAuthMode = 13;
          } else if (blnIsWPAPSK && blnIsWPA2PSK && blnIsWPAAES) {
            mAuthString = "WPA-PSK WPA2-PSK AES";
            mAuthMode = 12;
          } else if (blnIsWPA2PSK && blnIsWPAAES && blnIsWPATKIP) {
            mAuthString = "WPA2-PSK TKIP";
            mAuthMode = 11;
          } else if (blnIsWPA2PSK && blnIsWPATKIP) {
            mAuthString = "WPA2-PSK TKIP";
            mAuthMode = 10;
          } else if (blnIsWPA2PSK && blnIsWPAAES) {
            mAuthString = "WPA2-PSK AES";
            mAuthMode = 9;
          } else if (blnIsWPAPSK && blnIsWPAAES && blnIsWPATKIP) {
            mAuthString = "WPA-PSK TKIP";
            mAuthMode = 8;
          } else if (blnIsWPAPSK && blnIsWPATKIP) {
            mAuthString = "WPA-PSK TKIP";
            mAuthMode = 7;
          } else if (blnIsWPAPSK && blnIsWPAAES) {
            mAuthString = "WPA-PSK AES";
            mAuthMode = 6;
          } else if (blnIsWPAEAP && blnIsWPA2EAP) {
            mAuthString = "WPA-EAP WPA2-EAP";
            mAuthMode = 5;
          } else if (blnIsWPA2EAP) {
            mAuthString = "WPA2-EAP";
            mAuthMode = 4;
          } else if (blnIsWPAEAP) {
            mAuthString = "WPA-EAP";
            mAuthMode = 3;
          } else {
            mAuthString = "OPEN";
            mAuthMode = 0;
            // an open match keeps looking at further results with the same SSID
            continue;
          }
          // A non-open match ends the scan, so the first such result with this SSID decides the
          // mode.
          break;
        }
      }
    }
  }

  /**
   * Once the camera is added, smart config is done and closes.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == REQUEST_CODE_CAMERA_ADD && resultCode == RESULT_OK) {
      getActivity().finish();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Runs on every resume, so a network changed while the fragment was hidden is read again
    // before the next confirm.
    wifiSetting();
  }

  @Override
  public void onDestroy() {
    // Canceling here keeps onFinish from calling getActivity and starting an activity after the
    // fragment is gone.
    timer.cancel();
    HiSmartWifiSet.HiStopSmartConnection();
    super.onDestroy();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.confirm:
        String s = pwd.getText().toString();
        // Uses whatever mode the last wifiSetting found; the password is sent as typed, an empty
        // one included.
        HiSmartWifiSet.HiStartSmartConnection(mConnectedSsid, s, mAuthMode);
        // Canceling the dialog stops the connection and the timer, so onFinish never runs and the
        // add-device screen does not open.
        progressTool2.showDialog(getString(R.string.wait_a_monent), new DialogInterface.OnCancelListener() {

          @Override
          public void onCancel(DialogInterface dialog) {
            HiSmartWifiSet.HiStopSmartConnection();
            timer.cancel();
          }
        });
        // Started after the dialog is shown, so onFinish has a dialog to hide.
        timer.start();
        break;
      case R.id.image_header_back:
        getActivity().finish();
        break;

      default:
        break;
    }

  }
}
