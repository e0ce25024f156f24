/*
 * Runs a background service that polls on two schedules. A Handler re-posts mTasks every 5 seconds
 * on the main thread to call log(). A separate thread loops every 6 seconds: it resolves a fixed
 * host name, prints the address and broadcasts the appWidgetUpdate action. log() opens
 * MainActivity in a new task when the clock reads 16:10 and stops the service, then uses the
 * static launched flag to block a second launch for about 60 seconds. onDestroy ends both loops
 * and then starts the service again.
 */
package com.sylarex.remotebox;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Calendar;

public class ServiceTest extends Service{    
    private static final String TAG = "TestService";
	Handler handler = new Handler(); 
	private int delay = 5000; //5 seconds   
	public  static final Intent ACTION_START = null; 
    private Runnable mTasks = new Runnable() {   
  
         public void run() {   
              log();   
               // Re-posting from inside run keeps the 5-second cycle going until onDestroy removes
               // the callback.
               handler.postDelayed(mTasks, delay);   
         }   
    };  
    
    //是否已启动
    static boolean launched;
    // Cleared in onDestroy so this instance's worker thread ends.
    volatile boolean running = true;
    //启动后经过的秒数
    int elapsed = 0;
    
    @Override
	public boolean onUnbind(Intent intent) {
             System.out.println("============> TestService.onUnbind");
             return false;
    }
    
    @Override
	public void onRebind(Intent intent) {
             System.out.println("============> TestService.onRebind");
    }
    
    @Override
	public void onCreate() {
             System.out.println("============> TestService.onCreate");
	         handler.postDelayed(mTasks, delay);  //执行任务    

         new Thread() {//在新开辟的线程中完成具体任务


         public void run() {

               // Runs until onDestroy clears running; an interrupt is only printed.
               while(running) {

                    try {

                         // Sleeps before each pass, so the first broadcast goes out about 6
                         // seconds after onCreate.
                         Thread.sleep(6000);

                    } catch (InterruptedException e) {

                         e.printStackTrace();

                    }

                   System.out.println("-------------thread--------------");

                    //更新我的Widget

  				  Intent intent=new Intent();

  				  intent.setAction("com.sylarex.remotebox.appWidgetUpdate");

  				  try {

							// The DNS lookup runs on this worker thread, off the main thread; a
							// failed lookup is only printed, and the broadcast below still goes
							// out.
							InetAddress in = InetAddress.getByName("www.baidu.com");
							String host = in.getHostAddress();
							System.out.println(host);  

					  } catch (UnknownHostException e) {

							e.printStackTrace();

						}

  				  ServiceTest.this.sendBroadcast(intent);//更新我的Widget

               }

         }

   }.start();
    }
    
    @Override
	public void onStart(Intent intent, int startId) {
             System.out.println("============> TestService.onStart");
    }
    
    @Override
	public void onDestroy() {
             System.out.println("============> TestService.onDestroy");
             // The loop sees this only after its current sleep, so one more broadcast can follow.
             running = false;
             handler.removeCallbacks(mTasks);
             
            Intent intent = new Intent();
	        intent.setClass(this, ServiceTest.class);
	        // Starts the service again, so a new instance runs onCreate with fresh loops and
	        // elapsed back at 0.
	        startService(intent);			
    }

    @Override
	public IBinder onBind(Intent intent) {
             // Returning null gives binding clients no interface.
             return null;
    }
	public void log() {
		Calendar calendar = Calendar.getInstance();        
		int hour = calendar.getTime().getHours();
		int minute = calendar.getTime().getMinutes();
		Log.i("hour", hour+""); 
		Log.i("minute", minute+""); 
		// Matches the whole minute 16:10, and at 5-second ticks that can be up to 12 calls, so
		// launched lets only the first one open the activity.
		if(hour == 16 && minute == 10){
	        if (!launched){
	          Intent intent = new Intent();
	          intent.setClass(this, MainActivity.class);
	          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	          this.startActivity(intent);
	          // Leads to onDestroy, which restarts the service; launched is static, so it stays
	          // set for the new instance in the same process.
	          this.stopSelf();
	          launched = true;
	        }
		}
		if(launched){
          // Each tick counts 5 seconds: after 12 ticks elapsed reaches 60, is reset to 0 and
          // launched is cleared.
          elapsed += 5;
          if (elapsed == 60){
        	  elapsed = 0;
        	  launched = false;
          }
		}

  	}
	
	
}
