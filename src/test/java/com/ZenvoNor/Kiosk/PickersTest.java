/*
 * Drives two of the app's pickers, a colour wheel dialog and a date view, through Robolectric as a
 * user would. Each test starts with a fresh process and a set-up main activity, whose activityBA
 * the pickers are initialised with. The helpers open a picker, then the tests tap, set or dismiss
 * it and check both the picker's own fields and the lines Host.logged returns for the event names
 * "Color_Result" and "DataV_DateSet".
 */
package com.ZenvoNor.Kiosk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PickersTest {
    private main activity;

    @Before
    public void start() throws Exception {
        Host.newProcess();
        activity = Robolectric.buildActivity(main.class).setup().get();
    }

    /** A finger put down and lifted at (x, y) of the view's parent, which passes it to the view under it. */
    private static void tap(View v, float x, float y) {
        View parent = (View) v.getParent();
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Down and up share one timestamp and no meta state, so the pair reads as a single tap
            // at the same point.
            MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
            parent.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    private colorwheeldialog showWheel() throws Exception {
        colorwheeldialog picker = new colorwheeldialog();
        picker._initialize(activity.activityBA);
        picker._showasync(main.getObject(), "Colore del tema");
        // The wheel is opened asynchronously; the idle comes before callers read its panels and
        // the latest dialog.
        Host.idle(100);
        return picker;
    }

    private dateview showDateView() throws Exception {
        dateview dv = new dateview();
        dv._initialize(activity.activityBA, main.getObject(), "DataV");
        // The view is added to the activity and laid out before the click, which is what opens the
        // DatePickerDialog the tests fetch with getLatestDialog.
        activity._activity.AddView(dv._getbase().getObject(), 10, 10, 300, 60);
        dv._setlayout(10, 10, 300, 60);
        dv._getbase().getObject().performClick();
        return dv;
    }

    @Test
    public void colourPickedOnTheWheelAndItsShade() throws Exception {
        colorwheeldialog picker = showWheel();
        View wheel = picker._pnlcolors.getObject();
        // A point at 85% of the width and mid-height lies right of the wheel's centre, where the
        // test expects pure red.
        tap(wheel, wheel.getWidth() * 0.85f, wheel.getHeight() / 2f);
        assertEquals(Color.RED, picker._colorresult);
        View strip = picker._pnlgradient.getObject();
        tap(strip, strip.getWidth() / 4f, strip.getHeight() / 2f);
        int shade = picker._colorresult;
        // A quarter of the way along the strip gives a darker red: the red channel lies between
        // 100 and 160, with green and blue still 0.
        assertTrue(Color.red(shade) > 100 && Color.red(shade) < 160 && Color.green(shade) == 0 && Color.blue(shade) == 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle(100);
        assertEquals(Collections.singletonList("Color_Result: true " + shade), Host.logged("Color_Result"));
    }

    @Test
    public void datePickedAndReadBack() throws Exception {
        dateview dv = showDateView();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 1 is February, and 2024 is a leap year, so the
        // 29th exists and reads back as "20240229".
        picker.updateDate(2024, 1, 29);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        Host.idle(100);
        assertEquals("20240229", dv._getdate());
        assertEquals(Collections.singletonList("DataV_DateSet: 2024/02/29"), Host.logged("DataV_DateSet"));
    }

    @Test
    public void cancelledPickers() throws Exception {
        dateview dv = showDateView();
        // The date shown before any choice is kept, so the check after cancelling compares against
        // it.
        String today = dv._getdate();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DatePickerDialog.BUTTON_NEGATIVE).performClick();
        showWheel();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        Host.idle(100);
        assertEquals(today, dv._getdate());
        assertEquals(Collections.emptyList(), Host.logged("DataV_DateSet"));
        assertEquals(Arrays.asList("Color_Result: false 0"), Host.logged("Color_Result"));
    }
}
