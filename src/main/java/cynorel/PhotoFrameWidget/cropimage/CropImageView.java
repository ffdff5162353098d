/*
 * Image view that overlays CropHighlight objects and routes touches to them; its context must be a
 * CropImage, whose isSaving, inMoveMode and cropHighlight fields it reads and writes. Each
 * highlight keeps its own matrix, which is copied from the image matrix on layout and scaling and
 * shifted on each pan, so its display rectangle follows the picture. In move mode, pressing and
 * dragging focus the highlight under the finger, and lifting commits it as the crop and hides the
 * rest. Otherwise a press grabs a highlight to move or grow, drags resize it, and lifting zooms to
 * it.
 */
package cynorel.PhotoFrameWidget.cropimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;

class CropImageView extends ImageViewTouchBase {

	/**
	 * Raw list of CropHighlight, cast on every read.
	 */
	ArrayList highlights = new ArrayList();
	CropHighlight activeHighlight = null;
	
	/**
	 * Hit code from the press, passed unchanged to resize on each drag.
	 */
	int handleMode;
	/**
	 * Last touch position, so each drag passes only the distance moved since the previous event.
	 */
	float touchX;
	float touchY;
	
    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Unfocuses every highlight, then focuses only the first one the point hits; the loop stops at
     * that hit even if it was already focused.
     */
    private void selectHighlight(MotionEvent event) {
    	int i, j;

    	for (i = 0; i < this.highlights.size(); i++) {
    		CropHighlight hl = (CropHighlight) highlights.get(i);
    		hl.focused = false;
    		hl.update();
    	}
    	for (j = 0; j < this.highlights.size(); j++) {
    		CropHighlight hl = (CropHighlight) highlights.get(j);
    	
			// 1 means the point misses this highlight
			if (hl.hitTest(event.getX(), event.getY()) == 1)
				continue;
			if (hl.focused == false) {
				hl.focused = true;
				hl.update();
			}
			break;
    	}
		
        this.invalidate();
    }

    /**
     * Pans just enough to bring the display rectangle inside the view bounds; when both edges on
     * an axis are off, the left or top edge wins. Example: a rectangle left of -30 with the view's
     * left at 0 pans 30 to the right.
     */
    private void ensureVisible(CropHighlight hl) {
        Rect r = hl.displayRect;

        int panDeltaX1 = Math.max(0, getLeft() - r.left);
        int panDeltaX2 = Math.min(0, getRight() - r.right);

        int panDeltaY1 = Math.max(0, getTop() - r.top);
        int panDeltaY2 = Math.min(0, getBottom() - r.bottom);

        int panDeltaX = panDeltaX1 != 0 ? panDeltaX1 : panDeltaX2;
        int panDeltaY = panDeltaY1 != 0 ? panDeltaY1 : panDeltaY2;

        if ((panDeltaX != 0) || (panDeltaY != 0)) {
			panBy(panDeltaX, panDeltaY);
		}
    }

    private void zoomToHighlight(CropHighlight hl) {  // zoom to 60% of max size
        float width = hl.displayRect.width();
        float height = hl.displayRect.height();
        
        final float SCALE_RATIO = 0.6F;
        // Example: a 480x800 view, a 240x200 highlight and scale 1 give min(1.2, 2.4) = 1.2, never
        // less than 1; the 17 percent change passes the 10 percent threshold, so it zooms around
        // the crop center mapped to screen coordinates.
        float scale = Math.min(getWidth() / width * SCALE_RATIO, getHeight() / height * SCALE_RATIO) * getScale();
        scale = Math.max(1, scale);

        if (Math.abs(scale - getScale()) / scale > 0.1) {
            float[] coordinates = new float[] { 
                    hl.cropRect.centerX(), 
                    hl.cropRect.centerY() 
            };
			getImageMatrix().mapPoints(coordinates);
			zoomTo(scale, coordinates[0], coordinates[1]);
		}

        ensureVisible(hl);
    }

    @Override
    protected final void translateBy(float dx, float dy) {
		// Highlights shift by the same delta so they stay aligned with the panned image.
		super.translateBy(dx, dy);
    	for (int i = 0; i < highlights.size(); i++) {
    		CropHighlight hl = (CropHighlight) highlights.get(i);
    		hl.matrix.postTranslate(dx, dy);
    		hl.update();
        }	
    }

    @Override
    protected final void scaleAround(float scale, float centerX, float centerY) {
		super.scaleAround(scale, centerX, centerY);

		for (Object obj : this.highlights) {
			CropHighlight hl = (CropHighlight) obj;
			// After scaling, each highlight matrix is reset to the image matrix instead of being
			// adjusted.
			hl.matrix.set(getImageMatrix());
			hl.update();
		}
    }

	public final void addHighlight(CropHighlight hl) {
        highlights.add(hl);
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < this.highlights.size(); i++) {
        	((CropHighlight)highlights.get(i)).draw(canvas);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

		// Nothing to align before a bitmap is set.
		if (getDisplayBitmap() == null) {
			return;
		}

        for (Object obj : this.highlights) {
        	CropHighlight hl = (CropHighlight) obj;
    		hl.matrix.set(getImageMatrix());
    		hl.update();
            
        	if (hl.focused) {
        		zoomToHighlight(hl);
        	}
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	CropHighlight hl;
		CropImage cropImage = (CropImage) getContext();
    	
        // Touches are ignored, and not consumed, once saving has started.
        if (cropImage.isSaving) {
            return false;
        }

        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
        	if (cropImage.inMoveMode) {
        		selectHighlight(event);
        	} else {
	        	for (int i = 0; i < highlights.size(); i++) {
	    			hl = (CropHighlight) highlights.get(i);
	                
	                int mode = hl.hitTest(event.getX(), event.getY());
	                // The first highlight hit wins; later ones are not tested.
	                if (mode != 1) {
	                	this.handleMode = mode;
	                	activeHighlight = hl;
	                	touchX = event.getX();
	                	touchY = event.getY();
	                	// 32 means the point is inside the highlight, so it moves instead of growing
	                	activeHighlight.setMode((handleMode == 32) ?
							HighlightMode.Move : HighlightMode.Grow);
	                	break;
	                }
	            }
        	}
            break;

        case MotionEvent.ACTION_UP:
            // Returns early after committing, which skips the recentering below and leaves
            // activeHighlight unchanged; if no highlight is focused, it falls through to the
            // normal path.
            if (cropImage.inMoveMode) {
            	int i, j;
	            for (i = 0; i < this.highlights.size(); i++) {
	    			hl = (CropHighlight) highlights.get(i);
	    			if (hl.focused) {
	                    cropImage.cropHighlight = hl;

	                    for (j = 0; j < this.highlights.size(); j++) {
	        				if (j == i)
	        					continue;
	        				CropHighlight other = (CropHighlight) highlights.get(j);
	        				other.hidden = true;
	        			}
	                    
	                    zoomToHighlight(hl);
	            		cropImage.inMoveMode = false;
	            		return true;
	    			}
	            }
            } else if (this.activeHighlight != null) {
            	zoomToHighlight(activeHighlight);
            	activeHighlight.setMode(HighlightMode.None);
            }
            activeHighlight = null;
            break;

        case MotionEvent.ACTION_MOVE:
        	if (cropImage.inMoveMode) {
        		selectHighlight(event);
			} else if (this.activeHighlight != null) {
                // Resizes by the step since the last event, then pans so the changed box stays on
                // screen.
                activeHighlight.resize(this.handleMode, event.getX() - touchX, event.getY() - touchY);
                touchX = event.getX();
                touchY = event.getY();
                ensureVisible(activeHighlight);
            }
        	break;
        }

        // Recenters after every lift, and during drags only at scale 1.
        switch (event.getAction()) {
        case MotionEvent.ACTION_UP:
            center();
            break;

        case MotionEvent.ACTION_MOVE:
            if (getScale() == 1) {
                center();
            }
            break;
        }
        
        return true;
    }
}
