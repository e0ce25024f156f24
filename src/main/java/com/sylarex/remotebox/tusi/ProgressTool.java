/*
 * Runs one dialog at a time on the thread that built it. showDialog puts up a waiting dialog and,
 * if waittingTimeout is positive, posts task. When task fires it swaps the waiting dialog for a
 * failure message showing option.timeoutText. showSuccess and showFail put up a message dialog and
 * post tipTask, which closes the message and finishes the Activity when requested. A new show
 * dismisses the previous dialog first. setOption must be called before any show that reads option.
 */
package com.sylarex.remotebox.tusi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;

public class ProgressTool {

    /**
     * Bound to the Looper of the thread that builds the ProgressTool, so that thread needs one,
     * normally the main thread; task and tipTask run there.
     */
    public Handler handler = new Handler();
    /**
     * Set by showSuccess and showFail and read by tipTask. A timeout failure leaves the earlier
     * value in place.
     */
    private boolean isFinish;
    /**
     * The dialog on screen, or null when none is up.
     */
    public Dialog waiting;

    public Context mContext;

    public void setOption(ProgressToolOption _option) {
        option = _option;
    }

    /**
     * Removes only task, so a pending tipTask still runs its close and optional finish.
     */
    public void hintDialog() {

        handler.removeCallbacks(task);
        hideWaitingDialog();
    }

    /**
     * The dialog stays up; only the timeout is dropped.
     */
    public void cancelTimeOut() {

        handler.removeCallbacks(task);
    }

    /**
     * The given cancelListener replaces the one that removes task, so after a Back-press cancel
     * the timeout still fires unless the listener calls cancelTimeOut.
     */
    public void showDialog(String message, DialogInterface.OnCancelListener cancelListener) {

        showWaitingDialog(message, option.showImage, option.waittingTimeout, false, false, null, null, cancelListener);
    }

    /**
     * With this overload, cancelling the dialog removes the pending timeout task.
     */
    public void showDialog(String message, boolean showBtnContinue, boolean showBtnEnd, View.OnClickListener btnContinueListener, View.OnClickListener btnEndListener) {

        showWaitingDialog(message, option.showImage, option.waittingTimeout, showBtnContinue, showBtnEnd, btnContinueListener, btnEndListener);
    }

    public void showDialog(String message, boolean showBtnContinue, boolean showBtnEnd, View.OnClickListener btnContinueListener, View.OnClickListener btnEndListener, DialogInterface.OnCancelListener cancelListener) {

        showWaitingDialog(message, option.showImage, option.waittingTimeout, showBtnContinue, showBtnEnd, btnContinueListener, btnEndListener, cancelListener);
    }

    /**
     * Closes the dialog and drops the timeout without showing any message.
     */
    public void showSuccess() {

        showSuccessDialog();
    }

    /**
     * The message stays up for option.longTimeout milliseconds, after which tipTask closes it and,
     * if finish is true, ends the Activity.
     */
    public void showSuccess(String message, boolean finish) {
        isFinish = finish;
        showSuccessDialog(message, option.longTimeout);
    }

    public void showFail(String message, boolean finish) {
        isFinish = finish;
        showFailureDialog(message, option.longTimeout);
    }

    private void showWaitingDialog(String message, boolean showImg, int waittingTimeout, boolean showBtnContinue, boolean showBtnEnd, View.OnClickListener btnContinueListener, View.OnClickListener btnEndListener, DialogInterface.OnCancelListener cancelListener) {
        hideWaitingDialog();
        // Removing a pending tipTask keeps a close scheduled for an earlier message from
        // dismissing this new dialog.
        handler.removeCallbacks(tipTask);
        // 必须在主线程中调用
        waiting = CustomDialog.createLoadingDialog(mContext, message, true, false, showImg, showBtnContinue, showBtnEnd, btnContinueListener,
                btnEndListener);

        waiting.show();
        waiting.setOnCancelListener(cancelListener);

        // A timeout of zero or less waits without limit; for example, 10000 shows the timeout
        // failure ten seconds after the wait starts.
        if (waittingTimeout > 0) {
            handler.postDelayed(task, waittingTimeout);
        }
    }

    private void showWaitingDialog(String message, boolean showImg, int waittingTimeout, boolean showBtnContinue, boolean showBtnEnd, View.OnClickListener btnContinueListener, View.OnClickListener btnEndListener) {
        hideWaitingDialog();
        handler.removeCallbacks(tipTask);
        // 必须在主线程中调用
        waiting = CustomDialog.createLoadingDialog(mContext, message, true, false, showImg, showBtnContinue, showBtnEnd, btnContinueListener,
                btnEndListener);

        waiting.show();
        waiting.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                handler.removeCallbacks(task);
            }
        });

        if (waittingTimeout > 0) {
            handler.postDelayed(task, waittingTimeout);
        }
    }

    private void showSuccessDialog() {
        hideWaitingDialog();
        handler.removeCallbacks(task);
    }

    private void showSuccessDialog(String message, int longTimeOut) {
        hideWaitingDialog();
        // Removing task keeps a pending timeout from replacing this success message.
        handler.removeCallbacks(task);

        // 必须在主线程中调用
        waiting = CustomDialog.createLoadingDialog(mContext, message, true, false, false, false, false, null, null);
        waiting.show();
        handler.postDelayed(tipTask, longTimeOut);
    }

    private void showFailureDialog(String message, int longTimeOut) {
        hideWaitingDialog();
        handler.removeCallbacks(task);

        // With a null or empty message nothing is shown and no tipTask is posted, so a blank
        // timeoutText makes a timeout just close the waiting dialog.
        if (message == null || message.equals("")) {
            return;
        }
        // 必须在主线程中调用
        waiting = CustomDialog.createLoadingDialog(mContext, message, true, false, false, false, false, null, null);

        waiting.show();
        handler.postDelayed(tipTask, longTimeOut);
    }

    public void hideWaitingDialog() {
        // Clearing the field after dismiss makes repeat calls do nothing.
        if (waiting != null) {
            waiting.dismiss();
            waiting = null;
        }
    }

    /**
     * 请求超时，显示发送失败Dialog任务
     */
    public Runnable task = new Runnable() {
        @Override
        public void run() {
            hideWaitingDialog();
            showFailureDialog(option.timeoutText, option.shortTimeout);
        }
    };

    /**
     * The cast needs mContext to be an Activity whenever isFinish is true.
     */
    public Runnable tipTask = new Runnable() {
        @Override
        public void run() {
            hideWaitingDialog();
            if (isFinish) {
                ((Activity) mContext).finish();
            }
        }
    };

    public ProgressToolOption option;

    public ProgressTool(Context context) {

        this.mContext = context;
    }

}
