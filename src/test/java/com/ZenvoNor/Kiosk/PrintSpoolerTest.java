package com.ZenvoNor.Kiosk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.PdfDocumentWrapper;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBuild;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.UUID;

import standin.NetworkPrinter;

/** The spooler's deliveries of queued files, the PDF and barcode pieces they use, and the rules they follow. */
@RunWith(RobolectricTestRunner.class)
public class PrintSpoolerTest {
    private NetworkPrinter printer;

    @Before
    public void start() throws Exception {
        Host.newProcess();
        printer = new NetworkPrinter(0);
        Host.config("IDPuntoVendita=7", "PortaStampanti=" + printer.getPort());
        Robolectric.buildActivity(main.class).setup();
        Host.runStarted();
        Host.order();
        main._ipstampante = "127.0.0.1";
        main._a_paga_riga = new int[] {1};
        main._a_paga_qnta = new double[] {2};
    }

    @After
    public void stop() throws Exception {
        printer.close();
        Host.printingDefaults();
    }

    private static File queue() {
        return new File(printspooler._targetdir, "PRINT");
    }

    /** The ESC/POS raster images (GS v 0) in the bytes, each as a bitmap. */
    private static java.util.List<Bitmap> rasters(byte[] b) {
        java.util.List<Bitmap> images = new java.util.ArrayList<Bitmap>();
        for (int i = 0; i + 8 <= b.length; i++) {
            if (b[i] != 0x1d || b[i + 1] != 'v' || b[i + 2] != '0')
                continue;
            int w = (b[i + 4] & 0xff) + 256 * (b[i + 5] & 0xff), h = (b[i + 6] & 0xff) + 256 * (b[i + 7] & 0xff);
            Bitmap bmp = Bitmap.createBitmap(w * 8, h, Bitmap.Config.ARGB_8888);
            for (int y = 0; y < h; y++)
                for (int x = 0; x < w * 8; x++)
                    bmp.setPixel(x, y, (b[i + 8 + y * w + x / 8] & (0x80 >> (x % 8))) != 0 ? 0xff000000 : 0xffffffff);
            images.add(bmp);
            i += 8 + w * h - 1;
        }
        return images;
    }

    private static String decode(Bitmap b) throws Exception {
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
    }

    @Test
    public void receiptOnTheTabletCarriesItsCode128AsARasterImage() throws Exception {
        main._mod_tablet = "I";
        Host.printer(1)._generamatrice_old("42", "PRECONTO", "CUCINA", "");
        String t = Host.received(printer, "   3 - 42");
        assertFalse(t.contains("<numOrd>"));
        java.util.List<Bitmap> images = rasters(printer.bytes());
        assertEquals(1, images.size());
        assertEquals("3#ASK#42#", decode(images.get(0)));
    }

    @Test
    public void spoolerDeliversToTheBluetoothPrinter() throws Exception {
        Host.sql("INSERT INTO Tab_Stampanti (ID, IDAzienda, Alias) VALUES (3, 1, 'BT')",
                "INSERT INTO Tab_Stampanti_Descrizioni (IDTab, Descrizione, IDLingua) VALUES (3, 'InnerPrinter', 0)",
                "INSERT INTO Tab_Stampanti_Gestione (IDTab, IndirizzoIp, TipoTaglio) VALUES (3, '', 0)");
        shadowOf(Host.app()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = ((BluetoothManager) Host.app().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(device).setName("InnerPrinter");
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        final InputStream sink = shadowOf(device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"))).getOutputStreamSink();
        final ByteArrayOutputStream received = new ByteArrayOutputStream();
        Thread reader = new Thread(() -> {
            try {
                int c;
                while ((c = sink.read()) >= 0)
                    synchronized (received) {
                        received.write(c);
                    }
            } catch (java.io.IOException e) {
                // the spooler closed the connection
            }
        });
        reader.start();
        Host.printer(3)._generamatrice("42", 7);
        for (int i = 0; i < 200 && queue().list().length > 0; i++) {
            Host.idle(50);
            Thread.sleep(10);
        }
        Thread.sleep(200);
        String t;
        synchronized (received) {
            t = new String(received.toByteArray(), StandardCharsets.UTF_8);
        }
        assertTrue(t.contains("2x Pizza Margherita\n"));
        assertTrue(t.endsWith("\u001dV0\u001bp07y"));
        assertEquals("", printer.text());
    }

    @Test
    public void invoicePdfIsDeliveredAsPageImagesToTheWifiPrinter() throws Exception {
        invoiceRows();
        makepdf m = new makepdf();
        m._initialize(main.processBA);
        m._generafattura(true, "FAT", 5, 2025, 1, 20, "D1");
        Host.received(printer, "\u001dV0");
        Host.received(printer, "\u001dV0\u001ba1");
        java.util.List<Bitmap> pages = rasters(printer.bytes());
        assertEquals(2, pages.size());
        assertEquals(504, pages.get(0).getWidth());
        assertEquals(Math.round(500f * 2055 / 908), pages.get(0).getHeight());
        assertEquals(0, queue().list().length);
    }

    private static void invoiceRows() {
        Host.sql("UPDATE Anagrafica_EntitaContabili SET CodiceFiscale = '01234567890' WHERE ID = 7",
                "INSERT INTO Anagrafica_EntitaContabili (ID, IDAzienda, Device, RagioneSociale, PartitaIva, CodiceFiscale, Indirizzo, Cap, Citta, Provincia, IDNazione) VALUES (20, 1, 'D1', 'ACME srl', '09876543210', '09876543210', 'Via Po 2', '10100', 'Torino', 'TO', 1)",
                "INSERT INTO Tab_Nazioni (ID, Codice) VALUES (1, 'IT')",
                "INSERT INTO Tab_IVA_Gestione (ID, IDTab, Aliquota) VALUES (1, 1, 10)",
                "INSERT INTO Vendite_Testa (ID_Azienda, NumDoc, Anno, Logotipo, Progressivo, nCassa, DataDoc, OraDoc, TotaleV, ValoreSconto, RecoverCode) VALUES (1, 5, 2025, 'FAT', 5, 3, '2025-06-01', '12:30:00', 22, 0, 'R5')",
                "INSERT INTO Vendite_Det (Id_Azienda, NumDoc, Anno, Logotipo, Progressivo, nCassa, IDProdotto, Descrizione, Qta, Prezzo, Totale, IDIva, Rif_FatDiff) VALUES (1, 5, 2025, 'FAT', 5, 3, 10, 'Menu pranzo', 2, 11, 22, 1, 0)");
    }

    private static Bitmap image(int page) throws Exception {
        try (InputStream in = new java.io.FileInputStream(main._targetdir + "/PrintSupport/JPG_APG" + page + ".png")) {
            return BitmapFactory.decodeStream(in);
        }
    }

    @Test
    public void invoicePdfIsSavedAndItsPagesRenderedAsImages() throws Exception {
        invoiceRows();
        makepdf m = new makepdf();
        m._initialize(main.processBA);
        m._generafattura(false, "FAT", 5, 2025, 1, 20, "D1");
        File pdf = new File(main._targetdir + "/Archivio_Fatture", "Documento_FAT00000005.pdf");
        assertTrue(pdf.length() > 0);
        assertEquals(1, m._convertipdfimg(pdf.getParent(), pdf.getName()));
        Bitmap page = image(0);
        assertEquals(Math.round(908 * 100 / 72f), page.getWidth());
        int[] px = new int[page.getWidth() * page.getHeight()];
        page.getPixels(px, 0, page.getWidth(), 0, 0, page.getWidth(), page.getHeight());
        assertTrue(java.util.Arrays.stream(px).filter(p -> (p & 0xff) < 0x80).count() > 10000);
        // a two-page document: each page becomes its own image
        PdfDocumentWrapper two = new PdfDocumentWrapper();
        two.Initialize();
        for (int color : new int[] {0xff000000, 0xffffffff}) {
            two.StartPage(100, 100);
            two.getCanvas().DrawColor(color);
            two.FinishPage();
        }
        FileOutputStream out = new FileOutputStream(new File(queue(), "two.pdf.tmp"));
        two.WriteToStream(out);
        out.close();
        two.Close();
        assertEquals(2, m._convertipdfimg(queue().getPath(), "two.pdf.tmp"));
        assertEquals(0xff000000, image(0).getPixel(50, 50));
        assertEquals(0xffffffff, image(1).getPixel(50, 50));
    }

    @Test
    public void aliasComesFromTheFileNameAndJobsForUnknownPrintersStayQueued() throws Exception {
        Common.File.WriteString(queue().getPath(), "20250601120000000_NESSUNA.txt", "due\n");
        Common.File.WriteString(queue().getPath(), "20250601120000001_CUCINA.txt", "uno\n");
        assertEquals("uno\n", Host.received(printer, "uno"));
        Host.idle(1000);
        assertEquals("uno\n", printer.text());
        assertArrayEquals(new String[] {"20250601120000000_NESSUNA.txt"}, queue().list());
    }

    @Test
    public void jobForAPrinterThatDoesNotAnswerStaysQueuedUntilItAnswers() throws Exception {
        Host.sql("UPDATE Tab_Stampanti_Gestione SET IndirizzoIp = '127.0.0.2' WHERE IDTab = 1");
        Host.printer(1)._generamatrice("42", 7);
        Host.idle(1500);
        Thread.sleep(100);
        Host.idle(1500);
        assertEquals(1, queue().list().length);
        assertEquals(0, printer.connections());
        Host.sql("UPDATE Tab_Stampanti_Gestione SET IndirizzoIp = '127.0.0.1' WHERE IDTab = 1");
        assertTrue(Host.received(printer, "\u001bp07y").contains("2x Pizza Margherita"));
        assertEquals(0, queue().list().length);
    }

    private static String protocol(long id) throws Exception {
        print p = Host.printer(id);
        return p._protocollo + (p._tagliocartaparz ? "/partial" : "");
    }

    @Test
    public void initializeChoosesTheProtocolFromThePrinterTable() throws Exception {
        Host.sql("INSERT INTO Tab_Stampanti (ID, IDAzienda, Alias) VALUES (2, 1, 'IMIN')",
                "INSERT INTO Tab_Stampanti_Descrizioni (IDTab, Descrizione, IDLingua) VALUES (2, 'BluetoothPrinter', 0)",
                "INSERT INTO Tab_Stampanti (ID, IDAzienda, Alias) VALUES (3, 1, 'INT')",
                "INSERT INTO Tab_Stampanti_Descrizioni (IDTab, Descrizione, IDLingua) VALUES (3, 'InnerPrinter', 0)");
        assertEquals("ESCPOS", protocol(1));
        assertEquals("ESCPOS", protocol(99));
        assertEquals("IMINPRINT", protocol(2));
        assertEquals("ESCPOS", protocol(3));
        Host.sql("UPDATE Tab_Stampanti_Gestione SET TipoTaglio = 1 WHERE IDTab = 1");
        assertEquals("ESCPOS/partial", protocol(1));
        main._dirottainterne = true;
        assertEquals("ESCPOS", protocol(2));
        main._descstampante = "BluetoothPrinter";
        assertEquals("IMINPRINT", protocol(3));
        ShadowBuild.setModel("V-R7000");
        assertEquals("ESCCASIO", protocol(3));
    }

    @Test
    public void fiscalPrinterHelpersFrameCommandsAndCheckReplies() throws Exception {
        anywheresoftware.b4a.BA ba = main.mostCurrent.activityBA;
        String[] commands = ecrutils._ela_aggiungiistruzione(ba, new String[0], "3013" + ecrutils._ela_value(ba, "ABC"));
        assertArrayEquals(new String[] {"3013#ABC"}, commands);
        assertArrayEquals("\u00023013#ABC\u0003".getBytes(StandardCharsets.UTF_8), ecrutils._ela_bytes(ba, commands[0]));
        assertEquals("ABC", ecrutils._olivetti_estraiprimocodice(ba, "#ABC"));
        assertEquals("11", ecrutils._olivetti_estraicodice(ba, "3013-11", "3013"));
        assertTrue(ecrutils._olivetti_elaboracodice(ba, "3013-0", "3013"));
        assertTrue(ecrutils._olivetti_elaboracodice(ba, "3013-27", "3013"));
        assertFalse(ecrutils._olivetti_elaboracodice(ba, "3013-11", "3013"));
        assertEquals("Carta finita", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
