/*
 * Tests card payments of order 42 by calling main's payment, cancel and daily-close entry points
 * against a terminal listening on a loopback port. They then check the frames that terminal took,
 * its day total in cents, the toasts shown and what was printed at the till. Each test calls start
 * first, may then configure the terminal, calls main, and waits with Host.until before asserting.
 * The terminal is created in start and closed after each test.
 */
package com.ZenvoNor.Kiosk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import standin.IngenicoPos;

/** Card payments of an order on the Ingenico terminals, as main makes them from its settings. */
@RunWith(RobolectricTestRunner.class)
public class CardPaymentTest {
    /**
     * Set only by start; it stays null when a test fails before start runs, which off checks for.
     */
    private IngenicoPos pos;

    @Before
    public void newProcess() throws Exception {
        Host.newProcess();
    }

    @After
    public void off() throws Exception {
        if (pos != null)
            pos.close();
    }

    /** A terminal of that protocol, main started with it in its settings and order 42 to pay. */
    private void start(String protocol, double price, int port) throws Exception {
        // The terminal code must match CodiceTerminale, because the terminal skips frames that do
        // not begin with its own code.
        pos = new IngenicoPos(protocol, "12345678");
        // A port of 0 means the terminal's own free port; any other port, such as
        // Host.closedPort(), makes the kiosk connect elsewhere.
        Host.pizzaOrder(price, 1, "TipoProtocolloPaga=" + protocol, "IPPos=127.0.0.1", "PortaPos=" + (port == 0 ? pos.getPort() : port),
                "CodiceTerminale=12345678");
    }

    private List<String> commands() {
        // received() returns a fresh copy on each call, so the array is sized from one call and
        // indexed into later ones.
        String[] c = new String[pos.received().size()];
        for (int i = 0; i < c.length; i++)
            c[i] = pos.received().get(i).substring(8, 10);
        return Arrays.asList(c);
    }

    @Test
    public void approvedPaymentClosesTheOrderAndPrintsReceiptAndSlip() throws Exception {
        start("95", 1.15, 0);
        main._pagaordine("42", "CA");
        assertTrue(Host.until(Host::paid));
        // the terminal is asked for the whole amount (it was asked for a cent less)
        assertEquals("123456780P100100000115220*0000000000000", pos.received().get(0));
        assertEquals(115, pos.dayTotal());
        assertTrue(ShadowToast.showedToast("SEGUIRE LE INDICAZIONI SUL POS"));
        assertTrue(Host.printedAtTheTill("ACQUISTO", "Pizza"));
    }

    @Test
    public void approvalInPiecesWithLessEmvDataClosesTheOrder() throws Exception {
        start("95", 13, 0);
        // Each reply arrives in two writes 100 ms apart, and its EMV data is 40 characters long
        // instead of 339, so the kiosk has to join the pieces.
        pos.setInPieces(true);
        pos.setEmvLength(40);
        main._pagaordine("42", "CA");
        assertTrue(Host.until(Host::paid));
        assertTrue(Host.printedAtTheTill("ACQUISTO", "Pizza"));
    }

    @Test
    public void refusedPaymentIsShownAndTheOrderStaysOpen() throws Exception {
        start("95", 13, 0);
        // 1000 cents of funds are below the 1300-cent price, so the terminal answers 0E05 and the
        // toast shows "Errore 05".
        pos.setFunds(1000);
        main._pagaordine("42", "CA");
        assertTrue(Host.until(() -> ShadowToast.showedToast("Errore 05")));
        // Waits one more second so that a late payment would still be caught by the checks below.
        Host.idle(1000);
        assertFalse(Host.paid());
        assertEquals(0, pos.dayTotal());
        assertEquals("", Host.spool() + Host.till.text());
    }

    @Test
    public void terminalToActivateIsActivatedAndTakesThePayment() throws Exception {
        start("95", 13, 0);
        pos.setActivated(false);
        main._pagaordine("42", "CA");
        assertTrue(Host.until(Host::paid));
        assertTrue(ShadowToast.showedToast("Attivo POS, attendere..."));
        // The first payment is answered with error 90; the kiosk then sends activation 0a and pays
        // again.
        assertEquals(Arrays.asList("0P", "0a", "0P"), commands());
        assertEquals(1300, pos.dayTotal());
    }

    @Test
    public void dailyClose() throws Exception {
        start("95", 13, 0);
        main._pagaordine("42", "CA");
        assertTrue(Host.until(Host::paid));
        main._chiusuragiornaliera();
        assertTrue(Host.until(() -> ShadowToast.showedToast("Chiusura giornaliera eseguita")));
        assertEquals("123456780C0000000000000000", pos.received().get(1));
        assertEquals(Arrays.asList(1300L), pos.closes());
        assertEquals(0, pos.dayTotal());
    }

    @Test
    public void cancelMidPayment() throws Exception {
        start("95", 13, 0);
        // A 30-second card delay keeps the payment pending, so the cancel 0X reaches the terminal
        // before any result.
        pos.setCardDelay(30000);
        main._pagaordine("42", "CA");
        assertTrue(Host.until(() -> pos.received().size() == 1));
        main._buttonokconfermaannullamentopagamento_click();
        assertTrue(Host.until(() -> ShadowToast.showedToast("Transazione annullata")));
        assertTrue(ShadowToast.showedToast("Annullo transazione, attendere..."));
        assertEquals(Arrays.asList("0P", "0X"), commands());
        assertFalse(Host.paid());
    }

    @Test
    public void terminalNotAnswering() throws Exception {
        start("95", 13, Host.closedPort());
        main._pagaordine("42", "CA");
        assertTrue(Host.until(() -> ShadowToast.showedToast("Pagamento non riuscito")));
        assertTrue(ShadowToast.showedToast("Impossibile connettersi"));
        assertFalse(Host.paid());
    }

    @Test
    public void protocol17ApprovedPayment() throws Exception {
        start("17", 1.15, 0);
        main._pagaordine("42", "CA");
        assertTrue(Host.until(Host::paid));
        // In protocol 17, the amount starts at character 23, after the code, "0P" and
        // "1234567800000".
        assertTrue(pos.received().get(0).startsWith("123456780P1234567800000" + "00000115"));
        assertEquals(115, pos.dayTotal());
        // the slip's date is today's, from the terminal's day count
        assertTrue(Host.printedAtTheTill("ACQUISTO", "Pizza", "DATA: " + new java.text.SimpleDateFormat("dd/MM/yy").format(new java.util.Date())));
    }

    @Test
    public void protocol17RefusedCancelledAndNotAnswering() throws Exception {
        start("17", 13, 0);
        // One terminal serves three attempts in turn: refused for lack of funds, cancelled with
        // 0S, and then unreachable once it is closed.
        pos.setFunds(1000);
        main._pagaordine("42", "CA");
        assertTrue(Host.until(() -> ShadowToast.showedToast("OPERAZIONE RIFIUTATA")));
        pos.setCardDelay(30000);
        main._pagaordine("42", "CA");
        assertTrue(Host.until(() -> pos.received().size() == 2));
        main._buttonokconfermaannullamentopagamento_click();
        assertTrue(Host.until(() -> ShadowToast.showedToast("OPERAZIONE ANNULLATA")));
        assertEquals(Arrays.asList("0P", "0P", "0S"), commands());
        pos.close();
        main._pagaordine("42", "CA");
        assertTrue(Host.until(() -> ShadowToast.showedToast("Impossibile collegarsi al POS")));
        assertTrue(Host.until(() -> ShadowToast.getTextOfLatestToast().startsWith("CONNESSIONE AL POS CHIUSA")));
        assertFalse(Host.paid());
        assertEquals("", Host.spool() + Host.till.text());
    }
}
