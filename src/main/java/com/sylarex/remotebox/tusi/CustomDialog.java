/*
 * Builds, but does not show, a loading dialog from the custom_loading_dialog layout: an optional
 * looping animation, a message line, and an optional row holding Continue and End buttons. The
 * caller chooses how it may be cancelled and which click listeners the buttons get. ProgressTool
 * uses it for its waiting, success and failure dialogs.
 */
package com.sylarex.remotebox.tusi;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.remotebox.R;

public class CustomDialog {
    /**
     * 得到自定义的progressDialog
     *
     * @param context    上下文
     * @param msg        提示语
     * @param cancelable 是否能取消
     */
    public static Dialog createLoadingDialog(Context context, String msg,
                                             boolean cancelable, boolean canceledonTouchoutside,
                                             boolean showImg, boolean showBtnContinue,
                                             boolean showBtnEnd,
                                             View.OnClickListener btnContinueListener,
                                             View.OnClickListener btnEndListener) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, so sizing comes from the layout params given to setContentView
        // at the end.
        View v = inflater.inflate(R.layout.custom_loading_dialog,
                null);// 得到加载view
        RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.dialog_view);// 加载布局

        ImageView spaceshipImage = (ImageView) v.findViewById(R.id.image_loading);
        if (showImg) {
            // The image's background in the layout must be an AnimationDrawable, or this cast
            // throws ClassCastException.
            AnimationDrawable loadingAnim = (AnimationDrawable) spaceshipImage
                    .getBackground();
            loadingAnim.setOneShot(false);// 定义动画是否只执行一次。
            loadingAnim.start();// 开始执行动画
        } else {
            // With no animation the image is removed from layout entirely, not just made
            // invisible.
            spaceshipImage.setVisibility(View.GONE);
        }

        TextView tipTextView = (TextView) v.findViewById(R.id.text_loding);// 提示文字
        tipTextView.setText(msg);// 设置加载信息
        Dialog loadingDialog = new Dialog(context, R.style.loading_dialogT);// 创建自定义样式dialog

        // The row appears if either button is wanted. Each wanted button gets its listener, which
        // may be null, and each unwanted one is hidden, so asking for one button leaves only that
        // one in the row.
        if (showBtnContinue || showBtnEnd) {
            LinearLayout ll_two_buttons = (LinearLayout) v.findViewById(R.id.ll_two_buttons);
            ll_two_buttons.setVisibility(View.VISIBLE);
            if (showBtnContinue)
                ((Button) v.findViewById(R.id.btn_continue)).setOnClickListener(btnContinueListener);
            else
                ((Button) v.findViewById(R.id.btn_continue)).setVisibility(View.GONE);
            if (showBtnEnd)
                ((Button) v.findViewById(R.id.btn_end)).setOnClickListener(btnEndListener);
            else
                ((Button) v.findViewById(R.id.btn_end)).setVisibility(View.GONE);
        } else {
            // With neither button wanted the whole row is hidden, leaving just the image and
            // message.
            LinearLayout ll_two_buttons = (LinearLayout) v.findViewById(R.id.ll_two_buttons);
            ll_two_buttons.setVisibility(View.GONE);
        }

        loadingDialog.setCancelable(cancelable);// 是否可以用“返回键”取消
        loadingDialog.setCanceledOnTouchOutside(canceledonTouchoutside);// 点击外面是否取消
        // The dialog_view layout becomes the content, filling the dialog window in both
        // directions.
        loadingDialog.setContentView(layout, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));// 设置布局
        return loadingDialog;
    }
}
