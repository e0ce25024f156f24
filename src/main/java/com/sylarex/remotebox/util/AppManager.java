/*
 * Holds one static Activity reference, which stays null until some caller assigns it.
 */
package com.sylarex.remotebox.util;

import android.app.Activity;

public class AppManager {
    
    public static Activity context = null;
    
    public AppManager() {
        
    }
}
