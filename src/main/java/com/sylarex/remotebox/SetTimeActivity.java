/*
 * Shows a portrait screen with no title bar and numeric wheels for hour (0–23), month (1–12), day
 * (1–31), minute (0–59) and second (0–59), plus a back image that finishes the activity. Only the
 * hour wheel is set to the current time and given listeners; the other wheels start at their first
 * item. The hour wheel's scrolling listener keeps timeScrolled raised for the length of a drag.
 * Its changing listener acts only while that flag is down, so a drag reaches the timeChanged
 * assignments once, in onScrollingFinished.
 */
package com.sylarex.remotebox;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import java.util.Calendar;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class SetTimeActivity extends Activity {
	private boolean timeChanged = false;

	private boolean timeScrolled = false;
	
	/** Called when the activity is first created. */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because a window feature cannot be requested after the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.settime_layout);
		
		ImageView mBackButton = (ImageView) findViewById(R.id.image_header_back);
        mBackButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        // hour wheel
        WheelView hours = (WheelView) findViewById(R.id.hour);
        // The adapter starts at 0, so the item index equals the hour: at 14:xx, item 14 is
        // selected.
        NumericWheelAdapter hourAdapter =
            new NumericWheelAdapter(this, 0, 23);
        hours.setViewAdapter(hourAdapter);
 
        WheelView month = (WheelView)findViewById(R.id.month);
        // Item index is the value minus one, so item 0 shows 1.
        NumericWheelAdapter monthAdapter =
            new NumericWheelAdapter(this, 1, 12);
        month.setViewAdapter(monthAdapter);

        // The wheel with id day, held in year, lists 1 to 31 whatever month is chosen.
        WheelView year = (WheelView)findViewById(R.id.day);
        NumericWheelAdapter yearAdapter =
            new NumericWheelAdapter(this, 1, 31);
        year.setViewAdapter(yearAdapter);
		    
		// set current time
		Calendar calendar = Calendar.getInstance();
	    int curHours = calendar.get(Calendar.HOUR_OF_DAY);
	    int curMinutes = calendar.get(Calendar.MINUTE);
		
	    hours.setCurrentItem(curHours);
		hours.addChangingListener(new OnWheelChangedListener() {
		    public void onChanged(WheelView wheel, int oldValue, int newValue) {
		            // Changes made during a drag are skipped here and are handled once the scroll
		            // ends.
		            if (!timeScrolled) {
		                timeChanged = true;
		                timeChanged = false;
		            }
		        }
		    });
		hours.addScrollingListener(new OnWheelScrollListener() {
		    public void onScrollingStarted(WheelView wheel) {
		        timeScrolled = true;
		    }
		    // Clearing the flag first lets later changes, such as ones made without a drag, go
		    // through onChanged again.
		    public void onScrollingFinished(WheelView wheel) {
		        timeScrolled = false;
		        timeChanged = true;
		        timeChanged = false;
		    }
		    });
        WheelView minute = (WheelView)findViewById(R.id.minute);
        NumericWheelAdapter minuteAdapter =
            new NumericWheelAdapter(this, 0, 59);
        minute.setViewAdapter(minuteAdapter);

        // Same 0–59 range as the minute wheel, so each index equals the shown value.
        WheelView second = (WheelView)findViewById(R.id.second);
        NumericWheelAdapter secondAdapter =
            new NumericWheelAdapter(this, 0, 59);
        second.setViewAdapter(secondAdapter);
		
		
    }
	
	   /**
     * Adds an empty changing listener to the wheel
     * @param wheel the wheel
     * @param label unused
     */
    private void addChangingListener(final WheelView wheel, final String label) {
        wheel.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
            }
        });
    }

}
