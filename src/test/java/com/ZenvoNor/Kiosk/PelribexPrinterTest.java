package com.ZenvoNor.Kiosk;

import static com.ZenvoNor.Kiosk.PrinterDevices.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.pelribex.printer.Printer;
import com.pelribex.printer.PrinterDevice;
import com.pelribex.printer.PrinterManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import standin.EscPosPrinter;

/** The Pelribex printer SDK as its callers use it, against the USB, Bluetooth and serial printer stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PrinterDevices.UsbLink.class, PrinterDevices.UsbPacketRequest.class,
        PrinterDevices.BluetoothLink.class, PrinterDevices.UsbPermissionDenied.class})
public class PelribexPrinterTest {
    private static final String BT = "00:19:01:AA:BB:CC";
    private final PrinterDevices.Messages app = new PrinterDevices.Messages();
    private PrinterManager manager;

    @Before
    public void newProcess() throws Exception {
        Host.newProcess();
        manager = new PrinterManager(Host.app(), app, null);
        manager.setSerialPorts(new String[] {"COM1"});
    }

    @Test
    public void findsUsbSerialAndBluetoothPrinters() throws Exception {
        PrinterDevices.plugUsb(new EscPosPrinter("A7 Standard"), "A7 Standard");
        EscPosPrinter bluetooth = new EscPosPrinter("A8 Standard");
        PrinterDevices.pairBluetooth(bluetooth, BT, "Printer");
        EscPosPrinter serial = new EscPosPrinter("A11 Standard");
        PrinterDevices.plugSerial(serial);
        manager.startDiscovery(1 | 4 | 8);
        assertTrue(await(() -> app.last(79) != null, 10000));
        assertTrue(app.last(65) != null && app.last(67) != null && app.last(68) != null);
        Set<String> found = new HashSet<>();
        for (PrinterDevice device : manager.getDeviceList().values()) {
            found.add(device.getDeviceType() + " " + device.getModel() + " " + device.getModelSimpleName());
        }
        assertEquals(Set.of("4 A7 Standard A7", "1 A8 Standard A8", "8 A11 Standard A11"), found);
        byte[] probes = {0x1D, 0x49, 0x42, 0x1D, 0x49, 0x43}; // manufacturer, then model
        assertArrayEquals(probes, bluetooth.received());
        assertArrayEquals(probes, serial.received());
    }

    @Test
    public void connectsOverSerialPort() throws Exception {
        EscPosPrinter serial = new EscPosPrinter("A7 Standard");
        PrinterDevices.plugSerial(serial);
        connect(8);
        assertTrue(app.last(2) != null);
        assertTrue(await(() -> serial.received().length == 6 + 2, 3000));
        assertTrue(endsWith(serial.received(), 0x1B, 0x40)); // initialised once connected
    }

    @Test
    public void printsTextInChosenCodePage() throws Exception {
        EscPosPrinter printer = new EscPosPrinter("A7 Standard");
        PrinterDevices.pairBluetooth(printer, BT, "Printer");
        Printer p = connect(1);
        p.setSingleByteFont(16);
        assertEquals(0, p.printText("Caffè 2€", 1, 0, 0));
        byte[] expected = bytes(0x1B, 0x74, 16, 0x1B, 0x61, 1, 0x1B, 0x4D, 0, 0x1B, 0x2D, 0, 0x1B, 0x45, 0,
                0x1D, 0x42, 0, 0x1D, 0x21, 0, 'C', 'a', 'f', 'f', 0xE8, ' ', '2', 0x80, 0);
        assertTrue(await(() -> endsWith(printer.received(), expected), 3000));
    }

    @Test
    public void printsBitmap() throws Exception {
        EscPosPrinter printer = new EscPosPrinter("A7 Standard");
        PrinterDevices.plugUsb(printer, "A7 Standard");
        Printer p = connect(4);
        Bitmap bmp = Bitmap.createBitmap(16, 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(Color.WHITE);
        Paint black = new Paint();
        black.setColor(Color.BLACK);
        canvas.drawRect(0, 0, 8, 2, black);
        assertEquals(0, p.printBitmap(bmp, 1, 0, 1));
        // centred, GS v 0, 2 bytes by 2 rows: the left half black
        assertTrue(endsWith(printer.received(), 0x1B, 0x61, 1, 0x1D, 0x76, 0x30, 0, 2, 0, 2, 0, 0xFF, 0, 0xFF, 0));
    }

    @Test
    public void printsBarcodeAndQrCode() throws Exception {
        EscPosPrinter printer = new EscPosPrinter("A7 Standard");
        PrinterDevices.plugUsb(printer, "A7 Standard");
        Printer p = connect(4);
        assertEquals(0, p.print1dBarCode("4006381333931", 67, 3, 80, 2, 0));
        assertTrue(endsWith(printer.received(), cat(bytes(0x1D, 0x48, 2, 0x1D, 0x66, 0, 0x1D, 0x68, 80, 0x1D, 0x77, 3,
                0x1D, 0x6B, 67, 13), "4006381333931".getBytes(StandardCharsets.US_ASCII))));
        String url = "https://example.org/ordine/42";
        assertEquals(0, p.printQrCode(url, 1, 6, 0, 49));
        assertTrue(endsWith(printer.received(), cat(bytes(0x1D, 0x28, 0x6B, url.length() + 3, 0, 0x31, 0x50, 0x30),
                url.getBytes(StandardCharsets.US_ASCII), bytes(0x1D, 0x28, 0x6B, 3, 0, 0x31, 0x51, 0x30))));
    }

    @Test
    public void cutsPaper() throws Exception {
        EscPosPrinter serial = new EscPosPrinter("A7 Standard");
        PrinterDevices.plugSerial(serial);
        Printer p = connect(8);
        assertEquals(0, p.cutPaper(3));
        assertTrue(await(() -> endsWith(serial.received(), 0x1D, 0x56, 0x42, 3), 3000));
    }

    @Test
    public void opensDrawer() throws Exception {
        EscPosPrinter printer = new EscPosPrinter("A7 Standard");
        PrinterDevices.plugUsb(printer, "A7 Standard");
        Printer p = connect(4);
        assertEquals(0, p.kickOutDrawer(100));
        assertTrue(endsWith(printer.received(), 0x1B, 0x70, 0, 0x32, 0)); // pin 2, 100 ms
    }

    @Test
    public void readsPrinterStatus() throws Exception {
        EscPosPrinter serial = new EscPosPrinter("A7 Standard");
        PrinterDevices.plugSerial(serial);
        Printer p = connect(8);
        serial.setPaperOut(true);
        p.getStatus();
        assertTrue(await(() -> app.last(16) != null, 3000));
        assertEquals(3, app.last(16).arg1);
        assertEquals(0x60, app.last(16).arg2); // roll end
        assertTrue(endsWith(serial.received(), 0x10, 0x04, 2, 0x10, 0x04, 4)); // off-line, then paper roll
    }

    @Test
    public void disconnects() throws Exception {
        EscPosPrinter printer = new EscPosPrinter("A7 Standard");
        PrinterDevices.pairBluetooth(printer, BT, "Printer");
        Printer p = connect(1);
        p.disconnect();
        assertTrue(await(() -> app.last(5) != null && app.last(1).arg2 == 0, 3000));
        int before = printer.received().length;
        p.printText("after", 0, 0, 0);
        await(() -> false, 300);
        assertEquals(before, printer.received().length);
    }

    @Test
    public void spooledTicketForPelribexPrinterReachesUsbPrinter() throws Exception {
        EscPosPrinter printer = new EscPosPrinter("A7 Standard");
        PrinterDevices.plugUsb(printer, "A7 Standard");
        File ticket = spool("\u001b@Tavolo 5\nCaffè 1,00\n<numOrd>42<numOrd>\u001dV\u0001");
        assertTrue(await(() -> !ticket.exists(), 10000));
        byte[] body = "\u001b@Tavolo 5\nCaffè 1,00\n\u001dV\u0001".getBytes(StandardCharsets.UTF_8);
        assertArrayEquals(cat(bytes(0x1B, 0x40), body), printer.received()); // init, then the ticket
    }

    // Rules

    @Test
    public void codePageOutsideSingleByteRangeIsRefused() throws Exception {
        EscPosPrinter printer = new EscPosPrinter("A7 Standard");
        PrinterDevices.plugUsb(printer, "A7 Standard");
        Printer p = connect(4);
        p.setSingleByteFont(2);
        p.setSingleByteFont(124); // double-byte KS5601: not a page ESC t selects
        p.printText("è", 0, 0, 0);
        byte[] got = printer.received();
        assertEquals(1, count(got, bytes(0x1B, 0x74)));
        assertTrue(endsWith(got, 0x8A, 0)); // è in code page 850
    }

    @Test
    public void printersThatDoNotAnswerAreNotFound() throws Exception {
        PrinterDevices.plugSerial(null);
        PrinterDevices.pairBluetooth(null, BT, "Printer");
        manager.startDiscovery(1 | 8);
        assertTrue(await(() -> app.last(79) != null, 10000));
        assertNull(manager.getDeviceList());
        assertTrue(app.last(67) == null && app.last(68) == null);
    }

    @Test
    public void ticketForPrinterRefusingConnectionIsNotWrittenAndSpoolerGoesOn() throws Exception {
        EscPosPrinter printer = new EscPosPrinter("A7 Standard");
        UsbDevice device = PrinterDevices.plugUsb(printer, "A7 Standard");
        UsbManager usb = (UsbManager) Host.app().getSystemService(Context.USB_SERVICE);
        shadowOf(usb).revokePermission(device, Host.app().getPackageName()); // the user refuses it
        File ticket = spool("Tavolo 5\n");
        // the spooler is done with the ticket (it drops what it could not print) and takes the next
        assertTrue(await(() -> !ticket.exists() && printspooler._printspoolertimer.getEnabled(), 10000));
        assertEquals(0, printer.received().length);
    }

    @Test
    public void noPrinterFound() throws Exception {
        System.setProperty("pelribex.serial.dir", Files.createTempDirectory("serial").toString()); // no ports
        manager.startDiscovery(1 | 4 | 8);
        assertTrue(await(() -> app.last(79) != null, 10000));
        assertNull(manager.getDeviceList());
        File ticket = spool("Tavolo 5\n");
        assertTrue(await(() -> !ticket.exists() && printspooler._printspoolertimer.getEnabled(), 10000));
    }

    /** Discovers printers of the given kinds and connects to the first, as posbankprinter does. */
    private Printer connect(int kinds) throws Exception {
        manager.startDiscovery(kinds);
        assertTrue(await(() -> app.last(79) != null, 10000));
        HashMap<String, PrinterDevice> devices = manager.getDeviceList();
        Printer printer = manager.connectDevice(devices.values().iterator().next());
        assertTrue(await(() -> app.last(1) != null && app.last(1).arg2 == 2, 5000));
        return printer;
    }

    /** Starts the app and its print spooler with a "PelribexPrinter" printer and spools a ticket for it. */
    private static File spool(String text) throws Exception {
        Robolectric.buildActivity(main.class).setup();
        main._ssql.ExecNonQuery2("INSERT INTO Tab_Stampanti (ID, Alias) VALUES (?, ?)", list(3, "CASSA"));
        main._ssql.ExecNonQuery2("INSERT INTO Tab_Stampanti_Gestione (IDTab, IndirizzoIp) VALUES (?, ?)", list(3, ""));
        main._ssql.ExecNonQuery2("INSERT INTO Tab_Stampanti_Descrizioni (IDTab, Descrizione) VALUES (?, ?)",
                list(3, "PelribexPrinter"));
        Robolectric.buildService(printspooler.class).create().startCommand(0, 1);
        File ticket = new File(printspooler._targetdir + "/PRINT", "202401011230000001CASSA.txt");
        Files.write(ticket.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return ticket;
    }

    private static anywheresoftware.b4a.objects.collections.List list(Object... values) {
        anywheresoftware.b4a.objects.collections.List l = new anywheresoftware.b4a.objects.collections.List();
        l.Initialize();
        for (Object v : values) {
            l.Add(v);
        }
        return l;
    }

    private static byte[] bytes(int... values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) values[i];
        }
        return b;
    }

    private static byte[] cat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.writeBytes(part);
        }
        return out.toByteArray();
    }

    private static boolean endsWith(byte[] data, int... tail) {
        return endsWith(data, bytes(tail));
    }

    private static boolean endsWith(byte[] data, byte[] tail) {
        return data.length >= tail.length
                && Arrays.equals(data, data.length - tail.length, data.length, tail, 0, tail.length);
    }

    private static int count(byte[] data, byte[] part) {
        int n = 0;
        for (int i = 0; i + part.length <= data.length; i++) {
            if (Arrays.equals(data, i, i + part.length, part, 0, part.length)) {
                n++;
            }
        }
        return n;
    }
}
