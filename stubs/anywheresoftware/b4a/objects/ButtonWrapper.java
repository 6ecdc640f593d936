/* Stand-in for the B4A runtime's Button (outside code, written from its callers): an Android Button. */
package anywheresoftware.b4a.objects;

import android.widget.Button;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

public class ButtonWrapper extends ViewWrapper.TextViewWrapper<Button> {
    @Override
    public void Initialize(BA ba, String eventName) {
        setObject(new Button(Common.viewContext(ba)));
        super.Initialize(ba, eventName);
    }
}
