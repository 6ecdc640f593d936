/* Stand-in for the B4A runtime's ImageView (outside code, written from its callers): an Android ImageView. */
package anywheresoftware.b4a.objects;

import android.widget.ImageView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

public class ImageViewWrapper extends ViewWrapper<ImageView> {
    @Override
    public void Initialize(BA ba, String eventName) {
        setObject(new ImageView(Common.viewContext(ba)));
        super.Initialize(ba, eventName);
    }
}
