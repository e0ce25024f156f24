/*
 * A portrait activity that loads an online manual page into a WebView, with the device language
 * passed as the locale query parameter. A header image closes the screen and three buttons drive
 * the page's back, forward and reload. Links open inside the same WebView through
 * HelloWebViewClient, and the hardware Back key closes the activity.
 */
package com.sylarex.remotebox;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;

import java.util.Locale;

public class WebBrowser extends Activity implements OnClickListener
{
    private WebView webview;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);              
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        View view = View.inflate(this, R.layout.activity_web_browser, null);
        setContentView(view);
        
         
        ImageView backImage = (ImageView)findViewById(R.id.image_header_back);
        backImage.setOnClickListener(this);
        
        Button backwardButton = (Button) findViewById(R.id.btn_backward);
		backwardButton.setOnClickListener(this);

		Button forwardButton = (Button) findViewById(R.id.btn_forward);
		forwardButton.setOnClickListener(this);

		Button refreshButton = (Button) findViewById(R.id.btn_refresh);
		refreshButton.setOnClickListener(this);
        
        webview = (WebView)this.findViewById(R.id.web_view);
        //WebView控件启动缩放
        webview.getSettings().setSupportZoom(true);
        webview.getSettings().setBuiltInZoomControls(true);
        webview.getSettings().setJavaScriptEnabled(true);
        // A language code such as "en" becomes the locale parameter.
        String locale = Locale.getDefault().getLanguage().toString();
        webview.loadUrl("http://www.vendor.example/manual.php?sys=apk&locale="+locale);
        //设置webview
        webview.setWebViewClient(new HelloWebViewClient());
        webview.getSettings().setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
    }
    
    
    /*
     * 重写onclick事件
     * 
     */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_header_back:
			finish();
			break;
		case R.id.btn_refresh:
			webview.reload();
			break;
		case R.id.btn_backward:
			webview.goBack();
			break;
		case R.id.btn_forward:
			webview.goForward();
			break;
		default:
			break;
		}
	}
    
    
    
    //设置网页在本WebView中打开
    private class HelloWebViewClient extends WebViewClient
    {
        /**
         * Loading the URL here and returning true keeps every followed link inside this WebView.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view,String url)
        {
            view.loadUrl(url);
            return true;
        }
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    }
    @Override
    protected void onStop() {
    	super.onStop();
    }
    
    
    /**
     * 拦截home键和Back键
     * 
     */
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{   
    	if (keyCode == KeyEvent.KEYCODE_HOME) {
		    return true;
		}   

    	// Back finishes the activity rather than stepping back through page history; holding the
    	// key (repeat count above 0) is ignored.
    	if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
    		finish();
    	}
    	return false;
	}

}
