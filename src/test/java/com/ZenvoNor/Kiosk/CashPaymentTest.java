/*
 * Pays order 42, two pizzas at 6.50 making 13.00, in cash through main._pagaordine, with the kiosk
 * set up for one of two automatic cash machine types. Each type is played by a local network peer
 * whose port goes into the settings. Every test starts from a fresh Host process. The helpers
 * create the order and settings, start the payment and return the machine, so the test can insert
 * money, cancel, fail or close it. Amounts on the wire and in kept and returned are in cents, so
 * 1300 is 13.00. Host.until waits for a condition and returns whether it came true, so each input
 * follows the kiosk's reaction to the last one.
 */
package com.ZenvoNor.Kiosk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import standin.Cashlogy;
import standin.PagaMico;

/** Cash payments of order 42 (13.00) on the PagaMico and Cashlogy machines, as main makes them from its settings. */
@RunWith(RobolectricTestRunner.class)
public class CashPaymentTest {
    @Before
    public void newProcess() throws Exception {
        Host.newProcess();
    }

    private static PagaMico pagamico() throws Exception {
        PagaMico m = new PagaMico();
        // The quantity 2 at 6.50 gives the 13.00 that appears as IN001300.
        Host.pizzaOrder(6.5, 2, "TipoCassaAutomatica=PAGAMICO", "IPAutomaticCash=127.0.0.1", "PortaPagaMico=" + m.getPort());
        main._pagaordine("42", "C");
        return m;
    }

    private static Cashlogy cashlogy() throws Exception {
        Cashlogy m = new Cashlogy();
        Host.pizzaOrder(6.5, 2, "TipoCassaAutomatica=CASHLOGY", "IPAutomaticCash=127.0.0.1", "PortaCashlogy=" + m.getPort());
        main._pagaordine("42", "C");
        return m;
    }

    /** Order 43, one pizza at 4.00, paid in cash next, in the same session. */
    private static void payOrder43() throws Exception {
        // One pizza at 4.00, 400 cents, with no new settings, so the same machine and session
        // handle it.
        Host.pizzas(43, 4, 1);
        main._pagaordine("43", "C");
    }

    private static void click(Object view) {
        ((View) view).performClick();
    }

    @Test
    public void pagaMicoPaymentWithChange() throws Exception {
        PagaMico m = pagamico();
        // Money is inserted only after the machine has received the amount to collect.
        assertTrue(Host.until(() -> m.received().size() == 1));
        m.insert(10);
        m.insert(5);
        // 10 + 5 = 15.00 inserted against 13.00 leaves 2.00 of change, hence kept 1300 and
        // returned 200.
        assertTrue(Host.until(() -> main.mostCurrent._pagamico._lblresto.getText().equals("RESTO 2.00€")));
        assertTrue(Host.until(Host::paid));
        // IN carries the amount in cents padded to six digits; CL follows once the payment is
        // complete.
        assertEquals(Arrays.asList("IN001300", "CL"), m.received());
        assertEquals(1300, m.kept());
        assertEquals(200, m.returned());
        assertTrue(Host.printedAtTheTill("Pizza"));
        // the next payment reaches the machine too (it did not)
        payOrder43();
        // The first payment left two messages, so the third is the IN000400 of order 43.
        assertTrue(Host.until(() -> m.received().size() == 3));
        m.insert(5);
        assertTrue(Host.until(() -> Host.paid(43)));
        assertEquals(Arrays.asList("IN001300", "CL", "IN000400", "CL"), m.received());
        // Kept adds up over both orders: 1300 + 400 = 1700.
        assertEquals(1700, m.kept());
    }

    @Test
    public void pagaMicoCancelledPaymentGivesTheCashBack() throws Exception {
        PagaMico m = pagamico();
        assertTrue(Host.until(() -> m.received().size() == 1));
        m.insert(5);
        // The cancel is pressed only once the kiosk shows 5.00 inserted, so it lands in the middle
        // of a payment.
        assertTrue(Host.until(() -> main.mostCurrent._pagamico._lblinserito.getText().equals("INSERITO 5.00€")));
        click(main.mostCurrent._pagamico._btnannulla.getObject());
        assertTrue(Host.until(() -> ShadowToast.showedToast("Pagamento annullato")));
        // AN is the cancel sent to the machine, which returns all 500 inserted.
        assertEquals(Arrays.asList("IN001300", "AN"), m.received());
        assertEquals(500, m.returned());
        assertFalse(Host.paid());
        assertEquals(View.GONE, ((View) main.mostCurrent._pagamico._pnlshadow.getObject()).getVisibility());
        // the cancel's spinner is closed (it stayed)
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertEquals("annullo dell'ordine in corso...", shadowOf((ProgressDialog) spinner).getMessage().toString());
        assertFalse(spinner.isShowing());
    }

    @Test
    public void pagaMicoWithoutChangeOrNotAnswering() throws Exception {
        PagaMico m = pagamico();
        // With no change available, 20.00 against 13.00 cannot be settled, since 7.00 would be
        // due.
        m.setChange(0);
        assertTrue(Host.until(() -> m.received().size() == 1));
        m.insert(20);
        // E301: the machine cannot give the change; once the message is closed the payment is cancelled
        assertTrue(Host.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(Host.until(() -> ShadowToast.showedToast("Pagamento annullato")));
        assertEquals(2000, m.returned());
        assertFalse(Host.paid());
        // Paying the same order again after close checks the path where the machine does not
        // answer.
        m.close();
        ShadowToast.reset();
        main._pagaordine("42", "C");
        // a machine that does not answer is reported (nothing was)
        assertTrue(Host.until(() -> ShadowToast.showedToast("Pagamento annullato")));
        assertFalse(Host.paid());
    }

    @Test
    public void cashlogyPaymentWithChange() throws Exception {
        Cashlogy m = cashlogy();
        // This machine type receives two messages before any money: #I#, then the charge carrying
        // 1300.
        assertTrue(Host.until(() -> m.received().size() == 2));
        m.insert(20);
        // 20.00 inserted against 13.00 gives 7.00 of change.
        assertTrue(Host.until(() -> main.mostCurrent._cashlogy._lblresto.getText().equals("RESTO 7.00€")));
        assertTrue(Host.until(Host::paid));
        assertEquals(Arrays.asList("#I#", "#C#1#1#1300#0#0#0#0#0#0#0#0#"), m.received());
        assertEquals(1300, m.kept());
        assertEquals(700, m.returned());
        assertTrue(Host.printedAtTheTill("Pizza"));
        // the next payment reaches the machine too (it did not)
        payOrder43();
        // Four messages after the second payment; index 3 is the charge for 400.
        assertTrue(Host.until(() -> m.received().size() == 4));
        m.insert(5);
        assertTrue(Host.until(() -> Host.paid(43)));
        assertEquals("#C#1#1#400#0#0#0#0#0#0#0#0#", m.received().get(3));
        assertEquals(1700, m.kept());
    }

    @Test
    public void cashlogyCancelledOnTheMachine() throws Exception {
        Cashlogy m = cashlogy();
        assertTrue(Host.until(() -> m.received().size() == 2));
        m.insert(5);
        m.cancel();
        assertTrue(Host.until(() -> ShadowToast.showedToast("Pagamento annullato")));
        assertEquals("PAGAMENTO ANNULLATO", main.mostCurrent._cashlogy._lblistruzione.getText());
        assertEquals(500, m.returned());
        assertFalse(Host.paid());
    }

    @Test
    public void cashlogyFaultOrNotAnswering() throws Exception {
        Cashlogy m = cashlogy();
        m.setOutOfService("ER:HARDWARE");
        // a status the kiosk does not know is not a payment (it was taken as paid)
        assertTrue(Host.until(() -> ShadowToast.showedToast("Pagamento annullato")));
        assertFalse(Host.paid());
        // An empty spool and till text mean nothing was printed for the unpaid order.
        assertEquals("", Host.spool() + Host.till.text());
        // a busy machine ends the payment too (its screen stayed up and main was never told)
        ShadowToast.reset();
        // The busy status must both cancel the payment and show the busy toast.
        m.setOutOfService("ER:BUSY");
        main._pagaordine("42", "C");
        assertTrue(Host.until(() -> ShadowToast.showedToast("Pagamento annullato")));
        assertTrue(ShadowToast.showedToast("CASSA AUTOMATICA OCCUPATA, RIPROVA"));
        assertFalse(Host.paid());
        m.close();
        main._pagaordine("42", "C");
        // With the machine closed, the kiosk reports that it cannot connect, and the order stays
        // unpaid.
        assertTrue(Host.until(() -> ShadowToast.showedToast("Impossibile collegarsi alla cassa automatica")));
        assertFalse(Host.paid());
    }
}
