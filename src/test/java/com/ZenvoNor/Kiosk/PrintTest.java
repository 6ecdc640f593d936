package com.ZenvoNor.Kiosk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import anywheresoftware.b4a.objects.collections.Map;

import com.imin.printerlib.IminPrintUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

import standin.FpMatePrinter;
import standin.NetworkPrinter;

/** The print jobs, each from order 42 in the database to what the printer receives. */
@RunWith(RobolectricTestRunner.class)
public class PrintTest {
    private static final String CUT = "\u001dV0";
    private NetworkPrinter printer;

    @Before
    public void start() throws Exception {
        Host.newProcess();
        printer = new NetworkPrinter(0);
        Host.config("IDPuntoVendita=7", "PortaStampanti=" + printer.getPort());
        Robolectric.buildActivity(main.class).setup();
        Host.runStarted();
        Host.order();
    }

    @After
    public void stop() throws Exception {
        printer.close();
        Host.printingDefaults();
    }

    private static int count(String text, String part) {
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    private void pay(int[] rows, double[] quantities) {
        main._a_paga_riga = rows;
        main._a_paga_qnta = quantities;
    }

    @Test
    public void kitchenTicketIsSpooledAndTheRowsMarkedPrinted() throws Exception {
        utils._lanciastampacomanda(main.processBA, 42, false);
        String t = Host.received(printer, CUT);
        assertTrue(t.contains("- ASPORTO -\nCONSEGNA ORE 20:30 DEL 01/06/2025\n"));
        assertTrue(t.contains("Ordine 70000042"));
        assertTrue(t.contains("2 Pizza Margherita\n"));
        assertTrue(t.contains("1 Birra\n"));
        assertTrue(t.contains("1 Coperto extra\n"));
        assertEquals("0", main._ssql.ExecQuerySingleResult("SELECT COUNT(*) FROM Ordine_Det WHERE ID_Ordine = 42 AND Stampato = 0"));
    }

    @Test
    public void kitchenTicketIsPrintedDirectlyAndTheConnectionClosed() throws Exception {
        Host.connect(printer);
        print p = Host.printer(1);
        p._stampasu = "CUCINA";
        p._stampacomanda("42", "");
        String t = Host.received(printer, CUT);
        assertTrue(t.contains("Ordine 70000042\n"));
        assertTrue(t.contains("Rossi\n"));
        assertTrue(t.contains("*** P 1 ***\n"));
        assertTrue(t.contains("2 Pizza Margherita\n"));
        assertTrue(t.contains("1 Coperto extra\n"));
        assertFalse(main._printsocket.getConnected());
    }

    @Test
    public void customerReceiptIsSpooled() throws Exception {
        pay(new int[] {1}, new double[] {2});
        Host.printer(1)._generamatrice("42", 7);
        String t = Host.received(printer, "\u001bp07y");
        assertTrue(t.contains("Trattoria Da Zeno\n"));
        assertTrue(t.contains("- ASPORTO -\n"));
        assertTrue(t.contains("2x Pizza Margherita\n\u001ba2" + "13.00\n"));
        assertTrue(t.contains("TOTALE EURO                        13.00"));
        assertTrue(t.contains("Operatore Mario\n"));
        assertTrue(t.contains("\u001dkI\n{B3#ASK#42" + "3#ASK#42\n"));
    }

    @Test
    public void deliveryReceiptNamesTheRider() throws Exception {
        Host.sql("INSERT INTO Archivio_Utenti (ID, IDAzienda, Alias, Fattorino) VALUES (2, 1, 'Luca', 1)",
                "UPDATE Ordine_Testa SET Domicilio = 1, IDFattorino = 2 WHERE ID_Ordine = 42");
        pay(new int[] {1}, new double[] {2});
        Host.printer(1)._generamatrice("42", 7);
        String t = Host.received(printer, CUT);
        assertTrue(t.contains("- DOMICILIO -\n"));
        assertTrue(t.contains("Fattorino: \u001b!8Luca\n"));
    }

    @Test
    public void productsPrintedSinglyGetOneReceiptPerUnit() throws Exception {
        pay(new int[] {2}, new double[] {2});
        Host.printer(1)._generamatrice("42", 7);
        Host.received(printer, CUT);
        String t = Host.received(printer, CUT + "\u001bp07y\u001bM1");
        assertEquals(2, count(t, "1x Birra\n"));
        assertEquals(2, count(t, CUT));
        assertFalse(t.contains("Pizza"));
    }

    @Test
    public void legacyPreBillAndReceiptAreSpooled() throws Exception {
        pay(new int[] {1}, new double[] {1});
        main._nomecliente = "Rossi";
        print p = Host.printer(1);
        p._generamatrice_old("42", "PRECONTO", "CUCINA", "");
        String t = Host.received(printer, CUT);
        assertTrue(t.contains("KIOSKO\n"));
        assertTrue(t.contains("Ordine 70000042\n"));
        assertTrue(t.contains("1x Birra\n"));
        assertTrue(t.contains("TOTALE DA PAGARE EURO       18.00\n"));
        p._generamatrice_old("42", "SCONTRINO", "CUCINA", "ASPORTO");
        t = Host.received(printer, "Asporto: Rossi");
        assertTrue(t.contains("3 - 00000042\n"));
        assertTrue(t.contains("1x Pizza Margherita\n\u001ba26.50\n"));
        assertTrue(t.contains("TOTALE DA PAGARE EURO     6.50\n"));
    }

    @Test
    public void preBillIsPrintedDirectly() throws Exception {
        Host.connect(printer);
        Host.printer(1)._stampamatrice("42", "PRECONTO");
        String t = Host.received(printer, "\u001bp07y");
        assertTrue(t.contains("PRECONTO\n"));
        assertTrue(t.contains("Ordine 70000042\n"));
        assertTrue(t.contains("2x Pizza Margherita\n"));
        assertTrue(t.contains("TOTALE EURO                        18.00\n"));
        assertFalse(main._printsocket.getConnected());
    }

    @Test
    public void orderSummaryIsPrintedDirectly() throws Exception {
        pay(new int[] {1, 2}, new double[] {2, 1});
        Host.connect(printer);
        Host.printer(1)._stampariepilogo("42");
        String t = Host.received(printer, CUT);
        assertTrue(t.contains("RIEPILOGO\n"));
        assertTrue(t.contains("ORDINE N. 70000042 del "));
        assertTrue(t.contains("Pizza Margherita                     2  E 13.00\n"));
        assertTrue(t.contains("TOTALE E 17.00\n"));
    }

    @Test
    public void invoiceIsSpooled() throws Exception {
        pay(new int[] {1}, new double[] {2});
        Host.printer(1)._generafattura("42", "CUCINA", "5", "ACME srl", "P.IVA: 01234567890", "Via Po 2", "Torino");
        String t = Host.received(printer, "\u001bp07y");
        assertTrue(t.contains("FATTURA n 000005\n"));
        assertTrue(t.contains("ACME srl\nP.IVA: 01234567890\nVia Po 2\nTorino\n"));
        assertTrue(t.contains("2x Pizza Margherita\n\u001ba213,00\n"));
        assertTrue(t.contains("10        11,82        13,00\n"));
        assertTrue(t.contains("TOTALE EURO                            13,00\n"));
    }

    @Test
    public void deferredInvoiceIsSpooled() throws Exception {
        Host.sql("INSERT INTO Anagrafica_EntitaContabili (ID, IDAzienda, Device, RagioneSociale, PartitaIva, CodiceFiscale, Indirizzo, Citta, Provincia) VALUES (20, 1, 'D1', 'ACME srl', '', 'RSSMRA80A01H501U', 'Via Po 2', 'Torino', 'TO')",
                "INSERT INTO Vendite_Testa (ID_Azienda, NumDoc, Anno, Logotipo, Progressivo, nCassa, DataDoc, Evaso, IDCliente, DeviceCliente, TotaleV) VALUES (1, 9, 2025, 'FAT_D', 9, 3, '2025/06/01', 0, 20, 'D1', 22)",
                "INSERT INTO Vendite_Det (Id_Azienda, NumDoc, Anno, Logotipo, Progressivo, nCassa, Descrizione, Qta, Totale, IDIva) VALUES (1, 9, 2025, 'FAT_D', 9, 3, 'Menu pranzo', 2, 22, 1)",
                "INSERT INTO Tab_IVA_Gestione (ID, IDTab, Aliquota) VALUES (1, 1, 10)",
                "INSERT INTO Tab_progressivi (Progressivo, TipoDoc) VALUES ('7', 'FAT')");
        Host.printer(1)._generafatturadifferita("", "20250501", "20250630", "20", "D1", "CUCINA");
        String t = Host.received(printer, "\u001bp07y");
        assertTrue(t.contains("FATTURA n 000007\n"));
        assertTrue(t.contains("ACME srl\nCOD.F: RSSMRA80A01H501U\nVia Po 2\nTorino TO\n"));
        assertTrue(t.contains("Menu pranzo\n\u001ba222,00\n"));
        assertTrue(t.contains("10        20,00        22,00\n"));
    }

    @Test
    public void dailyClosingReportIsSpooled() throws Exception {
        Host.sql("INSERT INTO Vendite_Testa (ID_Azienda, NumDoc, Anno, Logotipo, Progressivo, DataDoc, OraDoc, TotaleV, ValoreSconto, UnitaVendita) VALUES (1, 1, 2025, 'SC', 1, '2025/06/01', '12:00', 20, 0, 'BK')",
                "INSERT INTO Vendite_Det (Id_Azienda, NumDoc, Anno, Logotipo, Descrizione, Qta, Totale, IDIva, IDProdotto, TipoRiga) VALUES (1, 1, 2025, 'SC', 'Pizza Margherita', 2, 20, 1, 10, 'L')",
                "INSERT INTO Vendite_Pagamenti (Id_Azienda, NumDoc, IDPagamento, Descrizione, Valore) VALUES (1, 1, 1, 'Contanti', 20)",
                "INSERT INTO Tab_IVA_Gestione (ID, IDTab, Aliquota) VALUES (1, 1, 10)");
        main._idstampante = 1;
        Host.printer(1)._generariepilogo("20250101", "0000", null, null, null, null);
        String t = Host.received(printer, CUT);
        assertTrue(t.contains("CHIUSURA GIORNALIERA"));
        assertTrue(t.contains("Totale scontrini    1\n               EURO 20.00"));
        assertTrue(t.contains("10 %         18.18         20.00"));
        assertTrue(t.contains("Totale Contanti                EURO 20.00\n"));
        assertTrue(t.contains("Totale Banco kiosk             EURO 20.00\n"));
    }

    @Test
    public void pickupTicketsAreSpooledOnePerUnit() throws Exception {
        main._tagliandiprodottosingoli = true;
        pay(new int[] {1}, new double[] {2});
        Host.printer(1)._generatagliandiprodotti(42);
        // the second ticket whole, not only its start
        Host.until(() -> count(printer.text(), "VALIDO PER IL RITIRO\n") == 2 && count(printer.text(), "1xPizza Margherita\n") == 2, 10000);
        String t = Host.received(printer, CUT + "\u001ba1");
        assertEquals(2, count(t, "VALIDO PER IL RITIRO\n"));
        assertEquals(2, count(t, "1xPizza Margherita\n"));
    }

    @Test
    public void cardPaymentSlipIsSpooled() throws Exception {
        main._tipoprotocollopaga = "95";
        Map response = new Map();
        response.Initialize();
        for (String[] kv : new String[][] {{"AcquirerName", "BANCA ESEMPIO"}, {"MerchantIdentifier", "M123"}, {"AcquirerID", "A9"},
                {"date", "050324143012"}, {"TerminalIdentifier", "T77"}, {"STAN", "000123"}, {"ApprovalType", "1"},
                {"TransactionType", "00"}, {"ApprovalCode", "AB12"}})
            response.Put(kv[0], kv[1]);
        Host.printer(1)._stampatransazione(response, 12.5);
        String t = Host.received(printer, CUT);
        assertTrue(t.contains("BANCA ESEMPIO\n"));
        assertTrue(t.contains("ACQUISTO\n"));
        assertTrue(t.contains("DATA: 05/03/24"));
        assertTrue(t.contains("IMPORTO EUR. 12.50\n"));
    }

    @Test
    public void orderSlipGoesToTheEpsonFiscalPrinterAndTheResultToMain() throws Exception {
        FpMatePrinter fpmate = new FpMatePrinter(0);
        try {
            main._ipmisuratore = fpmate.getAddress();
            pay(new int[] {1}, new double[] {2});
            main._nomecliente = "Rossi & figli";
            ShadowLog.clear();
            Host.printer(1)._epsonfpmate_stampamatrice("42", "", "ASPORTO");
            for (int i = 0; i < 200 && !ShadowLog.getLogs().toString().contains("StampaMatrice_completed"); i++) {
                Host.idle(50);
                Thread.sleep(10);
            }
            assertTrue(ShadowLog.getLogs().toString().contains("EpsonFPMate_StampaMatrice_completed: true"));
            String xml = fpmate.received().get(0);
            assertTrue(xml.contains("3 - 0000042\""));
            assertTrue(xml.contains("ASPORTO:    Rossi &amp; figli\""));
            assertTrue(xml.contains("Pizza Margherita"));
            assertTrue(xml.contains("code=\"{B3#ASK#42\""));
        } finally {
            fpmate.close();
        }
    }

    @Test
    public void cashDrawerOpens() throws Exception {
        Host.connect(printer);
        Host.printer(1)._apricassetto();
        assertTrue(Host.received(printer, "y").endsWith("\u001bp07y"));
    }

    @Test
    public void queueSlipIsPrintedDirectly() throws Exception {
        Host.connect(printer);
        Host.printer(1)._stampacoda("1");
        String t = Host.received(printer, CUT);
        assertTrue(t.matches("(?s)\n\u001ba1\u001b!\bUtente\n\u001b!\u0002\u001ba2\\d\\d:\\d\\d\n\\d\\d/\\d\\d/\\d{4}\n\u001bd\u0005" + CUT));
    }

    @Test
    public void iminPrinterPrintsTheReceiptItself() throws Exception {
        Host.sql("INSERT INTO Tab_Stampanti (ID, IDAzienda, Alias) VALUES (2, 1, 'IMIN')",
                "INSERT INTO Tab_Stampanti_Descrizioni (IDTab, Descrizione, IDLingua) VALUES (2, 'BluetoothPrinter', 0)");
        pay(new int[] {1}, new double[] {2});
        Host.printer(2)._generamatrice("42", 7);
        java.util.List<Object> printed = IminPrintUtils.getInstance(Host.app()).printed;
        assertTrue(printed.contains("Trattoria Da Zeno\n"));
        assertTrue(printed.contains("2x Pizza Margherita\n"));
        Bitmap barcode = (Bitmap) printed.get(printed.size() - 3);
        assertEquals(400, barcode.getWidth());
        assertEquals("3 - 42\n", printed.get(printed.size() - 2));
        assertEquals("CUT", printed.get(printed.size() - 1));
        assertEquals(0, new File(printspooler._targetdir, "PRINT").list().length);
    }
}
