/* Stand-in for the B4A runtime's Panel (outside code, written from its callers): a BALayout, or any ViewGroup it wraps. */
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class PanelWrapper extends ViewWrapper<ViewGroup> {
    @Override
    public void Initialize(BA ba, String eventName) {
        setObject(new BALayout(Common.viewContext(ba)));
        super.Initialize(ba, eventName);
    }

    public void AddView(View view, int left, int top, int width, int height) {
        getObject().addView(view, new BALayout.LayoutParams(left, top, width, height));
    }

    public void RemoveAllViews() {
        getObject().removeAllViews();
    }

    /** The child at that index. */
    public ConcreteViewWrapper GetView(int index) {
        return AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(), getObject().getChildAt(index));
    }

    /** Every view inside the panel, at any depth, parents before their children. */
    public BA.IterableList GetAllViewsRecursive() {
        final ArrayList<View> views = new ArrayList<View>();
        addChildren(getObject(), views);
        return new BA.IterableList() {
            public Object Get(int index) {
                return views.get(index);
            }

            public int getSize() {
                return views.size();
            }
        };
    }

    private static void addChildren(ViewGroup group, ArrayList<View> views) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            views.add(child);
            if (child instanceof ViewGroup)
                addChildren((ViewGroup) child, views);
        }
    }

    /**
     * Loads the layout: the Android layout resource of that name (lower case) fills the panel. Each
     * view whose tag is a name is bound to the module's field _<name> and raises its events as
     * <name>_click / <name>_touch, as the designer's views do.
     */
    @SuppressWarnings("unchecked")
    public void LoadLayout(String name, BA ba) throws Exception {
        Context context = getObject().getContext();
        // This stub inflates an Android layout resource, while B4A's LoadLayout reads a layout
        // file made in its designer.
        View root = LayoutInflater.from(context).inflate(context.getResources().getIdentifier(name.toLowerCase(BA.cul), "layout", context.getPackageName()), getObject(), false);
        AddView(root, 0, 0, -1, -1);
        ArrayList<View> views = new ArrayList<View>();
        views.add(root);
        if (root instanceof ViewGroup)
            addChildren((ViewGroup) root, views);
        for (View v : views) {
            if (!(v.getTag() instanceof String))
                continue;
            String viewName = (String) v.getTag();
            AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(), v).Initialize(ba, viewName);
            Field f = ba.eventsTarget.getClass().getField("_" + viewName.toLowerCase(BA.cul));
            ((AbsObjectWrapper<Object>) f.get(ba.eventsTarget)).setObject(v);
        }
    }

    public void SetBackgroundImageNew(Bitmap bitmap) {
        getObject().setBackground(new BitmapDrawable(getObject().getResources(), bitmap));
    }
}
