/*
 * Text-entry screen whose prompt and length limit depend on the "INPUT_TYPE" extra, and which
 * returns the entered text to its caller. Types 3 to 8 are password prompts capped at four
 * characters, and any other value, including missing extras, gets the general title with no limit.
 * Save rejects empty text with a toast and otherwise finishes with result code 3, carrying
 * INPUT_TYPE and INPUT_TEXT. Cancel finishes with no result set.
 */
package com.sylarex.remotebox;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

/** 自定义输入框 */
public class CustomInput extends Activity implements View.OnTouchListener{
	private View inputTxt;
	/** 输入类型 */
	private int inputType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.input_activity);
		//得到传递过来的数据
		Bundle bundle = this.getIntent().getExtras();
		// Without extras the type is 0, which falls to the default prompt.
		inputType = bundle != null ? bundle.getInt("INPUT_TYPE") : 0;
		inputTxt = (EditText) findViewById(R.id.input_act_edit_name);
		
		String title = null;
		// Cases 3 and 8 share the same prompt text, while 4 to 7 each have their own.
		switch (inputType) {
		case 4:
			title =  getResources().getString(R.string.set_ykb_passwd_tip);
			//设置密码输入最多输入4位
			((EditText)inputTxt).setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
			break;
		case 5:
			title =  getResources().getString(R.string.get_ykb_permission_tip);
			//设置密码输入最多输入4位
			((EditText)inputTxt).setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
			break;
		case 6:
			title =  getResources().getString(R.string.input_ykb_old_password_tip);
			//设置密码输入最多输入4位
			((EditText)inputTxt).setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
			break;	
		case 7:
			title =  getResources().getString(R.string.input_ykb_new_password_tip);
			//设置密码输入最多输入4位
			((EditText)inputTxt).setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
			break;	
		case 8:
			//设置密码输入最多输入4位
			((EditText)inputTxt).setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
			title =  getResources().getString(R.string.input_ykb_passwd_tip);
			break;
		case 3:
			title =  getResources().getString(R.string.input_ykb_passwd_tip);
			//设置密码输入最多输入4位
			((EditText)inputTxt).setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
			break;
		default:
			title =  getResources().getString(R.string.input_title);
			break;
		}
		//设置提示文字
		((TextView)findViewById(R.id.input_context_text)).setText(title);  
		//保存按钮
		findViewById(R.id.exit_button_yes).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EditText editText = (EditText)findViewById(R.id.input_act_edit_name);
				// Only the exact empty string is rejected, so whitespace-only text is returned.
				if(editText.getText().toString().equals("")){
					Toast.makeText(
							getApplicationContext(), 
							getResources().getString(R.string.custom_input_blank), 
							Toast.LENGTH_SHORT).show();
					return ;
				}
				
				//使用Bundle传值，传入返回的数据
				Bundle data = new Bundle();
				data.putInt("INPUT_TYPE", inputType);
				data.putString("INPUT_TEXT", editText.getText().toString());
				Intent intent = new Intent();
				intent.putExtras(data);
				// Result code 3 is the value callers such as CreateScene check before reading
				// INPUT_TEXT.
				CustomInput.this.setResult(3, intent);
				CustomInput.this.finish();
			}
		});
		
		//取消按钮
		findViewById(R.id.exit_button_no).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CustomInput.this.finish();
			}
		});
		// Focus is requested before the keyboard call so that isFocused() decides whether the
		// keyboard is toggled or hidden.
		inputTxt.setFocusable(true);
		inputTxt.requestFocus();
		onFocusChange(inputTxt.isFocused());
	}
	
	/**
	 * 控制软键盘的显示和隐藏
	 * @param hasFocus
	 */
	private void onFocusChange(final boolean hasFocus) {
		// The keyboard call is deferred by 100 ms on a Handler bound to the creating thread, so it
		// runs after onCreate returns; toggleSoftInput shows the keyboard when it is hidden.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) inputTxt
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				if (hasFocus) {
					imm.toggleSoftInput(0,
							InputMethodManager.HIDE_NOT_ALWAYS);
				} else {
					imm.hideSoftInputFromWindow(
							inputTxt.getWindowToken(), 0);
				}
			}
		}, 100);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// HOME is reported as handled; BACK closes the screen only on the first key-down, not on
		// auto-repeats.
		switch (keyCode) {
		case KeyEvent.KEYCODE_HOME:
			return true;
		case KeyEvent.KEYCODE_BACK:
			if (event.getRepeatCount() == 0) {
				finish();
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Any touch delivered here hides the keyboard and closes the screen without a result, and
		// returning false leaves the event unconsumed.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		finish();
		return false;
	}
}
