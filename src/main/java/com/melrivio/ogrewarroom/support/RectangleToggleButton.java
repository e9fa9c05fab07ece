package com.melrivio.ogrewarroom.support;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ToggleButton;

/**
 * Subclass of Toggle Button. This class makes it a wide button, twice as wide as it is high.
 */
public class RectangleToggleButton extends ToggleButton {

	/**
	 * Standard constructor.
	 * @param context the context.
	 * @param attrs attributes set through XML.
	 * @param defStyle the default style.
	 */
	public RectangleToggleButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Standard constructor.
	 * @param context the context.
	 * @param attrs attributes set through XML.
	 */
	public RectangleToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Standard constructor.
	 * @param context the context.
	 */
	public RectangleToggleButton(Context context) {
		super(context);
	 }

	 /*
	  * (non-Javadoc)
	  * @see android.widget.TextView#onMeasure(int, int)
	  */
	 @Override
	 protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
	    int w = View.MeasureSpec.getSize(widthMeasureSpec);
	    int h = View.MeasureSpec.getSize(heightMeasureSpec);    
	    // Height is capped by half the offered width, then width is doubled. A 300 x 200 spec gives
	    // 300 x 150. A zero size gives 0 x 0.
	    h = Math.min(w / 2, h);
	    w = h * 2;
	    setMeasuredDimension(w, h);
	 }
}
