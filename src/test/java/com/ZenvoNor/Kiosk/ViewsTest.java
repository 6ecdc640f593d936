/*
 * Runs the pulse and shake animations and the designer checkbox on the started main activity, with
 * time moved forward through Host. The views are measured through their BALayout.LayoutParams and
 * enabled flags, and the checkbox through its bounds and logged events.
 */
package com.ZenvoNor.Kiosk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.collections.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
    private main activity;
    private BALayout screen;

    @Before
    public void start() throws Exception {
        Host.newProcess();
        activity = Robolectric.buildActivity(main.class).setup().get();
        // The activity's root layout, where the pulse adds its enlarged copy as the last child.
        screen = activity._activity.getObject();
    }

    /**
     * Places a 100 by 50 button at the given left and at top 20.
     */
    private Button button(int left) {
        Button b = new Button(activity);
        activity._activity.AddView(b, left, 20, 100, 50);
        return b;
    }

    @Test
    public void viewPulsedAndShaken() throws Exception {
        Button pay = button(20), other = button(200);
        animation_pulse pulse = new animation_pulse();
        pulse._initialize(activity.activityBA, AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(), pay));
        pulse._start_animation();
        View copy = screen.getChildAt(screen.getChildCount() - 1);
        BALayout.LayoutParams grown = (BALayout.LayoutParams) copy.getLayoutParams();
        int d = Common.DipToCurrent(10);
        // The copy grows by 10 dip on every side: with d = 10 it sits at 10,10 and measures 120 by
        // 70.
        assertEquals(Arrays.asList(20 - d, 20 - d, 100 + 2 * d, 50 + 2 * d), Arrays.asList(grown.left, grown.top, grown.width, grown.height));
        assertEquals(View.GONE, pay.getVisibility());
        // Other views are disabled while the pulse runs.
        assertFalse(other.isEnabled());
        // After 250 ms the copy is gone and the button and the other view are back.
        Host.pass(250);
        assertNull(copy.getParent());
        assertEquals(View.VISIBLE, pay.getVisibility());
        assertTrue(other.isEnabled());

        animation_vibe vibe = new animation_vibe();
        vibe._initialize(activity.activityBA, AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(), pay));
        int s = Common.DipToCurrent(4);
        List<Integer> shake = new ArrayList<Integer>();
        // Each 50 ms step moves the view 4 dip left, back, 4 dip right and back, three times, and
        // then leaves it at 20, which makes 13 positions.
        for (int i = 0; i < 3; i++)
            shake.addAll(Arrays.asList(20 - s, 20, 20 + s, 20));
        shake.add(20);
        // Runs twice to show that a second shake starts from the restored position and enables the
        // view again.
        for (int time = 0; time < 2; time++) {
            vibe._start_animation();
            assertFalse(pay.isEnabled());
            List<Integer> lefts = new ArrayList<Integer>();
            for (int tick = 0; tick < 13; tick++) {
                Host.idle(50);
                lefts.add(((BALayout.LayoutParams) pay.getLayoutParams()).left);
            }
            assertEquals(shake, lefts);
            assertTrue(pay.isEnabled());
        }
    }

    @Test
    public void checkBoxToggledFromTheDesignerWrapper() throws Exception {
        PanelWrapper base = new PanelWrapper();
        base.Initialize(activity.activityBA, "");
        activity._activity.AddView(base.getObject(), 30, 40, 60, 60);
        beltavio.beltaVio chk = new beltavio.beltaVio();
        chk._initialize(activity.activityBA, main.getObject(), "Chk");
        LabelWrapper label = new LabelWrapper();
        label.Initialize(activity.activityBA, "");
        Map props = new Map();
        props.Initialize();
        // The designer call takes the base panel's place and bounds and removes the panel.
        chk.DesignerCreateView(base, label, props);
        assertNull(base.getObject().getParent());
        assertEquals(Arrays.asList(30, 40, 60, 60), Arrays.asList(chk.getLeft(), chk.getTop(), chk.getWidth(), chk.getHeight()));
        chk.getObject().performClick();
        assertTrue(chk.isCheckBoxChecked());
        chk.setChecked(false);
        assertFalse(chk.isCheckBoxChecked());
        // The click and setChecked(false) each raise the event, which is named from the "Chk"
        // prefix.
        assertEquals(Arrays.asList("Chk_check_changed", "Chk_check_changed"), Host.logged("Chk_check_changed"));
    }
}
