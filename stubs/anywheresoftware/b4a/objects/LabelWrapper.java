/* Stand-in for the B4A runtime's Label (outside code, written from its callers): an Android TextView. */
package anywheresoftware.b4a.objects;

import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

public class LabelWrapper extends ViewWrapper.TextViewWrapper<TextView> {
    @Override
    public void Initialize(BA ba, String eventName) {
        setObject(new TextView(Common.viewContext(ba)));
        super.Initialize(ba, eventName);
    }
}
