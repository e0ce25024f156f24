/*
 * Serves as the first page of a guide shown in a pager. Its next button moves the host activity's
 * pager to the second page (index 1), and its back button closes the host activity.
 */
package com.sylarex.remotebox.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylarex.remotebox.R;
import com.sylarex.remotebox.addcamera.SmartConfigCameraAndGuideAty;

@SuppressLint("ValidFragment")
public class CamerSmartCongifGuideFrg extends Fragment implements View.OnClickListener {

  View view;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    view = inflater.inflate(R.layout.boxandsocket_power_frg, null);
    view.findViewById(R.id.next_btn).setOnClickListener(this);
    view.findViewById(R.id.image_header_back).setOnClickListener(this);
    return view;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      // The cast requires the host to be SmartConfigCameraAndGuideAty; any other host throws
      // ClassCastException here.
      case R.id.next_btn:
        ((SmartConfigCameraAndGuideAty) getActivity()).viewPager.setCurrentItem(1);
        break;
      case R.id.image_header_back:
        getActivity().finish();
        break;

      default:
        break;
    }
  }
}
