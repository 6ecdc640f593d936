/*
 * Cash payments of order 42 are driven through main against a SelfCash machine that each test
 * creates fresh and closes afterwards. pay() writes the machine type, the machine's address and
 * its certificate into the settings of the order. It then starts the payment and blocks until the
 * machine has been asked about payment P1. Each test then inserts notes, cancels from one side or
 * takes away the change. Machine amounts are in cents, and requests() counts what arrived by each
 * request's "tipo" field.
 */
package com.ZenvoNor.Kiosk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.SelfCash;

/**
 * Cash payments of order 42 (13.00) on the SelfCash machine over HTTPS, with its own screen
 * (automaticcash, SELFCASH) or on main's (automaticcash2, SELFCASH2), as main makes them.
 */
@RunWith(RobolectricTestRunner.class)
public class SelfCashTest {
    /**
     * Replaced before each test and closed after it, so every count and total read from it belongs
     * to the current test only.
     */
    private SelfCash m;

    @Before
    public void newProcess() throws Exception {
        Host.newProcess();
        m = new SelfCash();
    }

    @After
    public void off() {
        m.close();
    }

    /**
     * Extra settings replace the three defaults rather than adding to them. The order totals 6.5 ×
     * 2 = 13.00, which the machine sees as importo "1300".
     */
    private void pay(String machine, String... more) throws Exception {
        String[] settings = {"TipoCassaAutomatica=" + machine, "IPAutomaticCash=" + m.getAddress(), "CertificatoAutomaticCash=" + SelfCash.certificate()};
        Host.pizzaOrder(6.5, 2, more.length > 0 ? more : settings);
        main._pagaordine("42", "C");
        // the kiosk polls the payment the machine opened
        assertTrue(Host.until(() -> m.received().stream().anyMatch(r -> r.optString("id").equals("P1"))));
    }

    /** How many requests of that type the machine received. */
    private int requests(String tipo) {
        // optString gives "" for a request without "tipo", so such a request never counts toward a
        // non-empty type.
        int n = 0;
        for (JSONObject r : m.received())
            n += r.optString("tipo").equals(tipo) ? 1 : 0;
        return n;
    }

    @Test
    public void paymentOnItsScreenIsPolledUntilPaid() throws Exception {
        pay("SELFCASH");
        m.insert(10);
        // This screen shows two decimals, while main's own label in the SELFCASH2 test shows
        // "PAGATO 10€" without them.
        assertTrue(Host.until(() -> main.mostCurrent._automaticcash._lblinserito.getText().equals("INSERITO 10.00€")));
        m.insert(10);
        assertTrue(Host.until(Host::paid));
        assertEquals("1300", m.received().get(0).getString("importo"));
        // The 20.00 goes in as two notes, and more than one request of type "2" must reach the
        // machine before the payment completes.
        assertTrue(requests("2") >= 2);
        // With 2000 inserted, 1300 is kept and 2000 − 1300 = 700 comes back as change.
        assertEquals(1300, m.kept());
        assertEquals(700, m.returned());
        // A null parent means the payment panel was taken off the view tree once paid.
        assertEquals(null, ((View) main.mostCurrent._automaticcash._pnlshadow.getObject()).getParent());
        assertTrue(Host.printedAtTheTill("Pizza"));
    }

    @Test
    public void cancelOnItsScreenGivesTheCashBack() throws Exception {
        pay("SELFCASH");
        m.insert(5);
        ((View) main.mostCurrent._automaticcash._btnannulla.getObject()).performClick();
        assertTrue(Host.until(() -> main.mostCurrent._automaticcash._btnconferma.getObject().getVisibility() == View.VISIBLE));
        assertTrue(main.mostCurrent._automaticcash._lblesito.getText().startsWith("Il pagamento è stato annullato"));
        ((View) main.mostCurrent._automaticcash._btnconferma.getObject()).performClick();
        assertTrue(ShadowToast.showedToast("Pagamento non riuscito"));
        // The 5.00 inserted before cancelling comes back whole: the state is "returned" and 500
        // cents go out.
        assertEquals("returned", m.state("P1"));
        assertEquals(500, m.returned());
        assertFalse(Host.paid());
    }

    @Test
    public void machineNotTrustedOrNotAnswering() throws Exception {
        // without the setting the kiosk does not trust the machine's certificate
        Host.pizzaOrder(6.5, 2, "TipoCassaAutomatica=SELFCASH", "IPAutomaticCash=" + m.getAddress());
        main._pagaordine("42", "C");
        assertTrue(Host.until(() -> ShadowToast.showedToast("Pagamento non riuscito")));
        assertEquals(0, m.received().size());
        // Clears the first toast, so the next wait can only pass on a new failure from the
        // unreachable address.
        ShadowToast.reset();
        // Points the kiosk straight at a loopback port with nothing listening, without going
        // through the settings.
        main._ipautomaticcash = "127.0.0.1:" + Host.closedPort();
        main._pagaordine("42", "C");
        assertTrue(Host.until(() -> ShadowToast.showedToast("Pagamento non riuscito")));
        assertFalse(Host.paid());
    }

    @Test
    public void paymentLeftPendingThatTheMachineDoesNotKnowIsDropped() throws Exception {
        Host.pizzaOrder(6.5, 2, "TipoCassaAutomatica=SELFCASH", "IPAutomaticCash=" + m.getAddress(), "CertificatoAutomaticCash=" + SelfCash.certificate());
        java.io.File pending = new java.io.File(Host.app().getExternalFilesDir(null), "SELFCASH/ongoingPayment.txt");
        // Files.write does not create parent folders, so the SELFCASH folder is made first.
        pending.getParentFile().mkdirs();
        java.nio.file.Files.write(pending.toPath(), "P9".getBytes());
        main._pagaordine("42", "C");
        // no new payment while one is pending; the machine answers 104 for it, so it is dropped
        assertTrue(Host.until(() -> ShadowToast.showedToast("Pagamento pendente. Rieffettuare la richiesta.")));
        assertTrue(ShadowToast.showedToast("Pagamento non riuscito"));
        assertEquals(0, requests("1"));
        // File.length returns 0 both for an emptied file and for a deleted one, so either outcome
        // passes.
        assertEquals(0, pending.length());
        assertFalse(Host.paid());
    }

    @Test
    public void paymentOnMainScreenUpdatesItsLabelsAndIsRefunded() throws Exception {
        pay("SELFCASH2");
        m.insert(10);
        assertTrue(Host.until(() -> main.mostCurrent._lblpagato.getText().equals("PAGATO 10€")));
        m.insert(10);
        assertTrue(Host.until(Host::paid));
        // The change is 20.00 − 13.00 = 7.00, matching the 700 cents returned.
        assertEquals("RESTO 7.00€", main.mostCurrent._lblresto.getText());
        assertTrue(Host.printedAtTheTill("Pizza"));
        assertEquals(700, m.returned());
        main._rimborsopagamento("P1");
        assertTrue(Host.until(() -> "refunded".equals(m.state("P1"))));
        // The refund pays out the 13.00 kept on top of the 7.00 change, so returned goes from 700
        // to 2000 and kept drops to 0.
        assertEquals(2000, m.returned());
        assertEquals(0, m.kept());
    }

    @Test
    public void paymentReturnedByTheMachineIsNotPaid() throws Exception {
        pay("SELFCASH2");
        m.insert(5);
        m.cancel();
        assertTrue(Host.until(() -> ShadowToast.showedToast("Pagamento annullato")));
        // Lets the main looper run another 500 ms, so any late receipt or order update has had its
        // chance before the checks.
        Host.idle(500);
        // no receipt and no paid order for a payment given back (there were)
        assertFalse(Host.paid());
        assertEquals("", Host.spool() + Host.till.text());
        assertEquals(null, ((View) main.mostCurrent._pnlcassa.getObject()).getParent());
    }

    @Test
    public void withoutChangeTheCashComesBackOnce() throws Exception {
        pay("SELFCASH2");
        m.setChange(0);
        m.insert(20);
        assertTrue(Host.until(() -> main.mostCurrent._lblavviso.getText().startsWith("Impossibile erogare il resto")));
        assertTrue(Host.until(() -> requests("10") > 0));
        // A hundred rounds of 100 ms looper time, each with a short real sleep so the machine's
        // answers can arrive. Any repeated pay-out over that span would show up as a second type
        // "10" request.
        for (int i = 0; i < 100; i++) {
            Host.idle(100);
            Thread.sleep(10);
        }
        // one pay-out of what was inserted (there were one per poll in the five seconds)
        assertEquals(1, requests("10"));
        assertEquals(2000, m.returned());
        assertTrue(ShadowToast.showedToast("Pagamento annullato"));
        // The whole 20.00 went back, and the paid label is reset to zero.
        assertEquals("PAGATO 0€", main.mostCurrent._lblpagato.getText());
        assertFalse(Host.paid());
    }
}
