/*
 * Wraps an animated check box as a custom view for B4A code, usable either from code (Initialize,
 * then AddToParent) or from the visual designer (DesignerCreateView). Initialization creates the
 * check box, stores the lower-cased event prefix and hooks a callback that forwards state changes
 * as an event. The position and size accessors read and write absolute BALayout parameters, so
 * they work only once the view sits in a BALayout parent. The appearance setters pass their values
 * straight to the check box and then redraw it.
 */
package beltavio;

import android.view.ViewGroup;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ViewWrapper;

import main.java.com.github.lguipeng.library.animcheckbox.AnimCheckBox;

@BA.Author("Alex Sample")
@BA.ShortName("AnimCheckBox")
@BA.Version(1f)
public class beltaVio extends ViewWrapper<AnimCheckBox> implements Common.DesignerCustomView {

	/**
	 * The wrapped check box, also set as the wrapper's object.
	 */
	private AnimCheckBox cv;
	private String eventName;
	private BA ba;
	@Override
	public void Initialize(final BA ba, final String eventName) {
  			
	        _initialize(ba, null, eventName);

    }
	@Override
	public void _initialize(BA ba,Object object,String eventName) {
		// B4A looks subs up by lower-case name, so the prefix is lower-cased once here; for
		// example "MyBox" leads to "mybox_check_changed".
		this.eventName = eventName.toLowerCase(BA.cul); //convert the event name to lower-case
		this.ba = ba;
		cv = new AnimCheckBox(ba.context, null);
		setObject(cv); 
		addListener();
		
	}

     /**
      * Must run after cv is created. The callback raises prefix_check_changed with no arguments,
      * and only when the program defines that sub, so a missing handler is skipped without error.
      */
     public void addListener(){
	     // Set the callback
         cv.setCallback(new AnimCheckBox.Callback() {
            @Override public void check_changed() {
		    if (ba.subExists(eventName + "_check_changed")) {
			ba.raiseEvent2(ba, false, eventName + "_check_changed", true);
		    }
            }
         });
     }

	public void AddToParent(ViewGroup vg,int left,int top,int width,int height) {
		// Adds the check box to the parent with absolute positioning
		vg.addView(cv, new BALayout.LayoutParams(left, top, width, height));

	}
	@Override
	public void DesignerCreateView(anywheresoftware.b4a.objects.PanelWrapper base, anywheresoftware.b4a.objects.LabelWrapper lw, anywheresoftware.b4a.objects.collections.Map props) {
		// Put the check box where the designer's base panel is, then remove the panel
		AddToParent((ViewGroup) base.getObject().getParent(),
		    base.getLeft(), base.getTop(), base.getWidth(),
		    base.getHeight() );
		
		base.RemoveView();
	}

	/**
	 * These accessors cast to BALayout.LayoutParams, so they need the view to have been added by
	 * AddToParent or DesignerCreateView first. Each setter asks the parent to lay out again so the
	 * new value takes effect.
	 */
	@Override
	public void setLeft(int left) {
		((BALayout.LayoutParams)cv.getLayoutParams()).left = left;
		cv.getParent().requestLayout();
	}
	@Override
	public int getLeft() {
		return ((BALayout.LayoutParams)cv.getLayoutParams()).left;
	}
	@Override
	public void setTop(int top) {
	((BALayout.LayoutParams)cv.getLayoutParams()).top = top;
	cv.getParent().requestLayout();

}
	@Override
	public int getTop() {
		return ((BALayout.LayoutParams)cv.getLayoutParams()).top;
	}
	@Override
	public void setWidth(int width) {
		((BALayout.LayoutParams)cv.getLayoutParams()).width = width;
		cv.getParent().requestLayout();

}
	@Override
	public int getWidth() {
		return ((BALayout.LayoutParams)cv.getLayoutParams()).width;
	}
	@Override
	public void setHeight(int height) {
		((BALayout.LayoutParams)cv.getLayoutParams()).height = height;
		cv.getParent().requestLayout();

}
	@Override
	public int getHeight() {
		return ((BALayout.LayoutParams)cv.getLayoutParams()).height;
	}

	public boolean isCheckBoxChecked() {

		return cv.isChecked();
	}
	/**
	 * Shorthand for the two-argument form with true; invalidate redraws the view in its new state.
	 */
	public void setChecked(boolean check){
	        cv.setChecked(check, true);
		cv.invalidate();
	}

	public void setChecked(boolean check, boolean uk){
	    	cv.setChecked(check, uk);
		cv.invalidate();
	} 
	
	/**
	 * Every setter from here down follows one pattern: forward the value to the check box, then
	 * invalidate so it is drawn with the new setting.
	 */
	public void setStrokeWidth(int StrkWidth){
		cv.setStrokeWidth(StrkWidth);
		cv.invalidate();
	}
	// Seems like setDrawHookColor is where the check mark is drawn
	public void setTickColor(int TickColor){
		cv.setDrawHookColor(TickColor);
		cv.invalidate();
	}
	public void setUncheckedOuterCircleColor(int UncheckedOuterCircleColor){
		cv.setDrawStrokeColor(UncheckedOuterCircleColor);
		cv.invalidate();
	}
	public void setCheckedOuterCircleColor(int CheckedOuterCircleColor){
		cv.setOuterCircleColor(CheckedOuterCircleColor);
		cv.invalidate();
	}
	public void setOuterCircleAlpha(int OuterCircleAlpha){	
		cv.setOuterCircleAlpha(OuterCircleAlpha);
		cv.invalidate();
	}
	public void setInnerCircleAlpha(int InnerCircleAlpha){
		cv.setInnerCircleAlpha(InnerCircleAlpha);
		cv.invalidate();
	}

  	public void setInnerCircleColor(int InnerCircleColor){
		cv.setInnerCircleColor(InnerCircleColor);
		cv.invalidate();
	}
  
}
