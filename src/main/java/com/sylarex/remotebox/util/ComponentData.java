/*
 * Plain holder for a component's type, page, id and two Rect fields.
 */
package com.sylarex.remotebox.util;

import android.graphics.Rect;

public class ComponentData {
    public int type;
    public int page;
    public int id;
    public Rect prect;
    public Rect lrect;
    
    public ComponentData() {
        
    }
}
