/* Stand-in for the B4A runtime's ScrollView (outside code, written from its callers): an Android ScrollView holding one panel. */
package anywheresoftware.b4a.objects;

import android.widget.FrameLayout;
import android.widget.ScrollView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;

public class ScrollViewWrapper extends ViewWrapper<ScrollView> {
    /** The inner panel is as wide as the scroll view and as high as given. */
    public void Initialize(BA ba, int height) {
        ScrollView scroll = new ScrollView(Common.viewContext(ba));
        scroll.addView(new BALayout(scroll.getContext()), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
        setObject(scroll);
    }

    public PanelWrapper getPanel() {
        return AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), getObject().getChildAt(0));
    }
}
