/* Stand-in for the B4A runtime's EditText (outside code, written from its callers): an Android EditText. */
package anywheresoftware.b4a.objects;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

public class EditTextWrapper extends ViewWrapper.TextViewWrapper<EditText> {
    /** Raises <event>_click, and <event>_textchanged(old, new) with the EditText as sender. */
    @Override
    public void Initialize(final BA ba, String eventName) {
        final EditText edit = new EditText(Common.viewContext(ba));
        setObject(edit);
        super.Initialize(ba, eventName);
        final String event = eventName.toLowerCase(BA.cul) + "_textchanged";
        if (eventName.length() > 0 && ba.subExists(event)) {
            edit.addTextChangedListener(new TextWatcher() {
                private String old = "";

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    old = s.toString();
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                public void afterTextChanged(Editable s) {
                    ba.raiseEvent(edit, event, old, s.toString());
                }
            });
        }
    }

    /** When set, the keyboard shows a Done key that closes it. */
    public void setForceDoneButton(boolean force) {
        getObject().setImeOptions(force ? EditorInfo.IME_ACTION_DONE : EditorInfo.IME_NULL);
    }

    public void setSingleLine(boolean singleLine) {
        getObject().setSingleLine(singleLine);
    }

    public void setSelectionStart(int start) {
        getObject().setSelection(start);
    }
}
