/*
 * Tests messagedialog on a started main activity: the message box with up to three buttons, the
 * toast that fades, and one dialog used for both in a row. Each show builds a shadow panel
 * attached to the activity and a container holding the label and the OK, No and Cancel buttons. An
 * answer or the fade removes that panel after a delay, which the tests wait out by idling the main
 * looper.
 */
package com.ZenvoNor.Kiosk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MessageDialogTest {
    private main activity;
    private messagedialog md;

    @Before
    public void start() throws Exception {
        Host.newProcess();
        activity = Robolectric.buildActivity(main.class).setup().get();
        md = new messagedialog();
        md._initialize(activity.activityBA, activity._activity, main.getObject());
    }

    /** The box's container: label, OK, No, Cancel. */
    private ViewGroup box() {
        return (ViewGroup) md._panel_container.getObject();
    }

    @Test
    public void messageBoxAnsweredWithEachButton() throws Exception {
        // Each pass opens a new box and clicks button 1, 2, then 3, which are logged as -1, -2 and
        // -3, the values of DialogInterface's BUTTON_POSITIVE, BUTTON_NEGATIVE and BUTTON_NEUTRAL.
        for (int button = 1; button <= 3; button++) {
            md._showmessagebox("Confermi l'ordine?", "Sì", "No", "Annulla");
            // Taken before the click, since each later show replaces md._panel_shadow.
            ViewGroup shadow = md._panel_shadow.getObject();
            assertEquals("Confermi l'ordine?", ((TextView) box().getChildAt(0)).getText().toString());
            box().getChildAt(button).performClick();
            Host.idle(400);
            assertNull(shadow.getParent());
        }
        assertEquals(Arrays.asList("MessageDialog_result: -1", "MessageDialog_result: -2", "MessageDialog_result: -3"),
                Host.logged("MessageDialog_result"));
    }

    @Test
    public void toastFades() throws Exception {
        md._showtoastmessage("Ordine inviato");
        ViewGroup shadow = md._panel_shadow.getObject();
        assertTrue(shadow.getParent() == activity._activity.getObject());
        // After 2.1 s the box is hidden but its panel is still attached; after 1 s more the panel
        // is removed.
        Host.idle(2100);
        assertEquals(View.GONE, box().getVisibility());
        Host.idle(1000);
        assertNull(shadow.getParent());
    }

    /** A toast shown on the answer (one messagedialog for both): the box goes, the toast stays until it fades. */
    @Test
    public void toastRightAfterTheAnswer() throws Exception {
        md._showmessagebox("Confermi l'ordine?", "Sì", "No", "");
        // Each panel is taken right after its own show, because the next show replaces the field;
        // each one is then checked on its own.
        ViewGroup box = md._panel_shadow.getObject();
        box().getChildAt(1).performClick();
        md._showtoastmessage("Ordine inviato");
        ViewGroup toast = md._panel_shadow.getObject();
        // Within 400 ms the answered box is gone, while the toast shown after it stays attached.
        Host.idle(400);
        assertNull(box.getParent());
        assertTrue(toast.getParent() == activity._activity.getObject());
        md._showmessagebox("Stampare lo scontrino?", "Sì", "No", "");
        ViewGroup second = md._panel_shadow.getObject();
        // Three seconds let the toast fade and go, while the second box, opened during the fade,
        // must stay.
        Host.idle(3000);
        assertNull(toast.getParent());
        assertTrue(second.getParent() == activity._activity.getObject());
    }

    @Test
    public void emptyButtonTextHidesTheButton() throws Exception {
        // An empty text hides that button, while OK stays visible.
        md._showmessagebox("Stampante senza carta", "OK", "", "");
        assertEquals(View.VISIBLE, box().getChildAt(1).getVisibility());
        assertEquals(View.GONE, box().getChildAt(2).getVisibility());
        assertEquals(View.GONE, box().getChildAt(3).getVisibility());
    }
}
