/*
 * Stand-in for the date picker dialog library de.torviro.DatePickerDialogWrapper (outside code,
 * written from its caller), on Android's DatePickerDialog. The picked date raises
 * <name>_ondateset(year, month0, day); a cancel raises <name>_oncancel; each close raises
 * <name>_ondismiss.
 */
package de.torviro;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

public class DatePickerDialogWrapper {
    private BA ba;
    private String eventName;
    private int year, month, day;

    /** The month is 0-based, as Android's. */
    public void Initialize(BA ba, String eventName, int year, int month, int day) {
        this.ba = ba;
        this.eventName = eventName.toLowerCase(BA.cul);
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public void show(String title) {
        final DatePickerDialog dialog = new DatePickerDialog(Common.viewContext(ba), new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int y, int m, int d) {
                ba.raiseEvent(DatePickerDialogWrapper.this, eventName + "_ondateset", y, m, d);
            }
        }, year, month, day);
        dialog.setTitle(title);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface d) {
                ba.raiseEvent(DatePickerDialogWrapper.this, eventName + "_oncancel");
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface d) {
                ba.raiseEvent(DatePickerDialogWrapper.this, eventName + "_ondismiss");
            }
        });
        dialog.show();
    }
}
