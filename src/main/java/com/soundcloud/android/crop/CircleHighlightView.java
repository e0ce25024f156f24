/*
 * A circular crop highlight: it draws a circle inscribed in the width of drawRect, shades
 * everything outside it, and turns touches into move or resize actions. getHit delegates to
 * getHitOnCircle, which returns flag bits for move or for the edges nearest the touch.
 * handleMotion scales screen deltas into image space using cropRect against computeLayout before
 * calling moveBy or growBy.
 */
package com.soundcloud.android.crop;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;
import android.view.View;

public class CircleHighlightView extends HighlightView {

    public CircleHighlightView(View context) {
        super(context);
    }

    @Override
    protected void draw(Canvas canvas) {
        // The canvas is saved so the DIFFERENCE clip only limits the shaded fill; the outline is
        // drawn after restore, without the clip.
        canvas.save();
        Path path = new Path();

        outlinePaint.setStrokeWidth(outlineWidth);

        if (!hasFocus()) {
            outlinePaint.setColor(Color.BLACK);
            canvas.drawRect(drawRect, outlinePaint);
            canvas.restore();
        } else {
            Rect viewDrawingRect = new Rect();
            viewContext.getDrawingRect(viewDrawingRect);
            
            // Radius is half of drawRect's width, and the height is taken to equal it, so the
            // circle is centred at left+width and top+width.
            float width = (drawRect.right - drawRect.left) / 2;
            float height = width;

            path.addCircle(drawRect.left+width,drawRect.top+height, width, Path.Direction.CW);

            outlinePaint.setColor(highlightColor);

            // Excluding the circle leaves outsidePaint covering everything but the crop circle.
            canvas.clipPath(path, Region.Op.DIFFERENCE);
            canvas.drawRect(viewDrawingRect, outsidePaint);
            canvas.restore();
            canvas.drawPath(path, outlinePaint);

            if (handleMode == HandleMode.Always ||
                    (handleMode == HandleMode.Changing && modifyMode == ModifyMode.Grow)) {
                drawHandles(canvas);
            }
        }
    }

    @Override
    public int getHit(float x, float y) {
        return getHitOnCircle(x, y);
    }

    @Override
    void handleMotion(int edge, float dx, float dy) {
        Rect r = computeLayout();
        // Move deltas are scaled by image size over screen size. For example, a crop 1000 wide
        // shown at 250 turns a 4 px drag into 16.
        if (edge == 0x0020) { // move
            // Convert to image space before sending to moveBy()
            moveBy(dx * (cropRect.width() / r.width()),
                    dy * (cropRect.height() / r.height()));
        } else {
            // Left or right edge
            if ((0x0006 & edge) == 0) {
                dx = 0;
            }

            // Top or bottom edge
            if ((0x0018 & edge) == 0) {
                dy = 0;
            }

            // Convert to image space before sending to growBy()
            float yDelta = dy * (cropRect.height() / r.height());
            // The horizontal delta is dropped when the vertical drag is larger, so one axis drives
            // growth. Left and top hits negate their delta so that dragging outward grows the
            // crop.
            growBy((((edge & 0x0002) != 0) ? -1 : 1) * ((Math.abs(dx)<Math.abs(dy)?0:dx) * (cropRect.width() / r.width())),
                    (((edge & 0x0008) != 0) ? -1 : 1) * yDelta);
        }
    }

    /**
     * Flags come from the distance to the centre. With a radius of 100, a touch 110 away falls
     * within 20 of the outline and gets 1 plus side bits. A touch 130 away returns 1 alone, and
     * one 50 away returns 0x0020 (move).
     */
    private int getHitOnCircle(float x, float y) {

        Rect r = computeLayout();
        // Integer half of the layout width; the centre below uses the same value on both axes.
        int radius = (r.right-r.left)/2;

        // A point within 20px of the circle outline hits the edge on that side,
        // a point inside the circle hits the crop area itself

        int startX = r.left + radius;
        int startY = r.top + radius;
        double dist  = 0.0;
        int resp = 1;

        float dx = x - startX;
        float dy = y - startY;
        dist = Math.sqrt(dx*dx+dy*dy);
        if(Math.abs(dist-radius)<=20){
        	resp=1;
        	if(x<startX){
        		resp=resp | 0x0002;//l
        	}else{
        		resp=resp | 0x0004;//r
        	}
        	if(y<startY){
        		resp=resp | 0x0008;//t
        	}else{
        		resp=resp | 0x0010;//b
        	}
        	
        }else if(dist>radius){
        	resp=1;
        }else if(dist<radius){
        	resp=0x0020;//move
        }
        
        
 
        return resp;
    }
}
