/*
 * Stand-in for the Dialogs library's InputDialog and CustomLayoutDialog (outside code, written
 * from its caller): an Android AlertDialog around a B4A panel.
 */
package anywheresoftware.b4a.agraham.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.PanelWrapper;

public class InputDialog {
    /**
     * A dialog whose content is a panel the caller fills. ShowAsync returns the object that is the
     * sender of its two events, both raised on the caller's BA: dialog_ready(panel), once the dialog
     * is on screen, and dialog_result(DialogResponse) when it is closed (CANCEL if cancelled).
     */
    public static class CustomLayoutDialog {
        private AlertDialog dialog;

        public Object ShowAsync(String title, String positive, String cancel, String negative, final BA ba, Bitmap icon, boolean cancelable) {
            Activity activity = Common.activityOf(ba);
            final BALayout panel = new BALayout(activity);
            final int[] response = {Common.DialogResponse.CANCEL};
            DialogInterface.OnClickListener clicked = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface d, int which) {
                    // Android's button numbers are B4A's DialogResponse values.
                    response[0] = which;
                }
            };
            // The icon is never set in this stub, unlike the Dialogs library, which shows it on
            // the dialog.
            AlertDialog.Builder b = new AlertDialog.Builder(activity).setTitle(title).setView(panel).setCancelable(cancelable);
            if (positive.length() > 0)
                b.setPositiveButton(positive, clicked);
            if (cancel.length() > 0)
                b.setNeutralButton(cancel, clicked);
            if (negative.length() > 0)
                b.setNegativeButton(negative, clicked);
            dialog = b.create();
            final Object sender = this;
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface d) {
                    ba.raiseEvent(sender, "dialog_result", response[0]);
                }
            });
            dialog.show();
            BA.handler.post(new Runnable() {
                public void run() {
                    ba.raiseEvent(sender, "dialog_ready", AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), panel));
                }
            });
            return sender;
        }

        /** The size of the whole dialog. */
        public void SetSize(int width, int height) {
            dialog.getWindow().setLayout(width, height);
        }
    }
}
