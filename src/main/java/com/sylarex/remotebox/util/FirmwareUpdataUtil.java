/*
 * Runs a firmware check. getNewestVersion asks FirmwaeVersionGet for the latest version, and the
 * callbacks decide what to show. A version that differs from the current one opens an update
 * dialog, and confirming it starts a download whose saved file goes to GlobalVars.mDeviceHandle
 * for the current device. When the device is up to date, createType 3 sends the isnewestversion
 * broadcast and createType 1 shows the latest dialog; when it is not, type 3 gets a dialog that
 * offers no download. A failure hides the waiting dialog and shows a toast.
 */
package com.sylarex.remotebox.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.sylarex.remotebox.R;
import com.sylarex.remotebox.custom.CustomAlertDialog;
import com.sylarex.remotebox.tusi.ProgressTool;

public class FirmwareUpdataUtil implements FirmwaeVersionGet.FirmwaeVersionGetResult {
    private Context context;
    private ProgressTool progressTool;
    private final byte DIALOG_FIRMWARE_LATEST = 8;
    private final byte DIALOG_FIRMWARE_NEEDUPDATA = 9;
    private String latestVersion;
    private String currintVersion;
    private String firmwareUrl;
    private int createType;

    public FirmwareUpdataUtil(Context context, ProgressTool progressTool, String firmwareVersion, int createType) {
        this.context = context;
        this.progressTool = progressTool;
        this.currintVersion = firmwareVersion;
        this.createType = createType;
    }

    public void getNewestVersion() {
        FirmwaeVersionGet firmwaeVersionGet = new FirmwaeVersionGet(context, this);
        firmwaeVersionGet.getUpdateVersion(false, null);
    }

    @Override
    public void VersionGeresult(String version, String url) {
        // Versions are compared as strings with equals, so any mismatch leads to the update
        // dialog; server 1.1 against current 1.2 does as well.
        if(!version.equals(currintVersion)) {
            latestVersion = version;
            firmwareUrl = url;
            if(progressTool != null) {
                progressTool.hideWaitingDialog();
            }
            showDialog(DIALOG_FIRMWARE_NEEDUPDATA);
        } else {
            // For createType 3 only the broadcast is sent; no dialog is shown and the waiting
            // dialog is left as it is.
            if(createType == 3) {
                Intent intent = new Intent("isnewestversion");
                context.sendBroadcast(intent);
                return;
            }
            if(createType == 1) {
                if(progressTool != null) {
                    progressTool.hideWaitingDialog();
                }
                showDialog(DIALOG_FIRMWARE_LATEST);
            }
        }
    }

    @Override
    public void firmwareDownLoadResult(boolean success, String filePath) {
        GlobalVars.mDeviceHandle.deviceUpdateHostFirmware(filePath, GlobalVars.currentDevice.key.getBytes(),
                IpUtil.Ip2Int(GlobalVars.currentDeviceIp), (short) GlobalVars.currentDevice.passwd);
    }

    @Override
    public void onFial() {
        if(progressTool != null) {
            progressTool.hideWaitingDialog();
        }
        Toast.makeText(context, R.string.text_updata_fail, Toast.LENGTH_LONG).show();
    }

    /**
     * Builds and shows a CustomAlertDialog for the given id; any other id shows nothing.
     */
    private void showDialog(int id) {
        new CustomAlertDialog.Builder(context);
        switch(id) {
            case DIALOG_FIRMWARE_LATEST:
                CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(context);
                builder.setTitle(R.string.home_common_tip).setMessage(R.string.text_firmware_latest);
                builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                    }
                });
                builder.create().show();
                
                break;
            case DIALOG_FIRMWARE_NEEDUPDATA:
                
                String message;
                int id2;
                // createType 3 shows only the too-low message, and its single button just closes
                // the dialog. Other types list the current and latest versions, with update and
                // cancel buttons.
                if(createType == 3) {
                    message = context.getString(R.string.text_firnware_to_low);
                    id2 = R.string.goto_upload_report;
                } else {
                    message = new StringBuffer().append(context.getResources().getString(R.string.text_current_firmware))
                            .append(currintVersion).append("\n")
                            .append(context.getResources().getString(R.string.text_latext_firmware)).append(latestVersion)
                            .toString();
                    id2 = R.string.text_update;
                }
                
                builder = new CustomAlertDialog.Builder(context);
                builder.setTitle(R.string.home_common_tip).setMessage(message);
                builder.setPositiveButton(id2, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                        if(createType == 3) {
                            return;
                        }
                        // The saved file is named V plus the version plus .bin, so version 2.3 is
                        // saved as V2.3.bin.
                        String newestUrl = new StringBuffer().append("V").append(latestVersion).append(".bin")
                                .toString();
                        // firmwareUrl is field 2 of the version reply. Passing this object as the
                        // callback makes firmwareDownLoadResult run when the download completes.
                        FirmwaeVersionGet mFirmwaeVersionGet = new FirmwaeVersionGet(context, FirmwareUpdataUtil.this,
                                firmwareUrl);
                        mFirmwaeVersionGet.getUpdateVersion(true, newestUrl);
                        if(progressTool != null) {
                            showWaitDialog();
                        }
                        
                    }
                });
                if(createType != 3) {
                    builder.setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.cancel();
                        }
                    });
                }
                builder.create().show();
                break;
        
        }
    }

    /**
     * The cancel listener is empty, so cancelling the waiting dialog does not stop the download.
     */
    private void showWaitDialog() {
        progressTool.showDialog(context.getResources().getString(R.string.wait_a_monent), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                
            }
        });
    }
}
