package com.ZenvoNor.Kiosk;

import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.hardware.usb.UsbRequest;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowUsbDeviceConnection;
import org.robolectric.shadows.ShadowUsbManager;
import org.robolectric.shadows.ShadowUsbRequest;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import standin.EscPosPrinter;
import standin.SerialPrinter;

/**
 * The host's part for the Pelribex printers: a USB printer plugged into Robolectric's USB host and
 * Bluetooth printers paired with its adapter, each played by a standin.EscPosPrinter. The shadows
 * below are the wiring (tests name them in @Config): bulk transfers reach the USB printer and its
 * replies come back through the connection's incoming data; each RFCOMM socket is served by the
 * Bluetooth printer of its device.
 */
public final class PrinterDevices {
    /**
     * Set by plugUsb on the test thread and read in bulkTransfer on whichever thread the host
     * prints from, hence volatile. There is one USB printer at a time; a later plugUsb replaces
     * it.
     */
    static volatile EscPosPrinter usb;
    /**
     * Keyed by Bluetooth address. An address that is absent, or mapped to null, gets a socket that
     * fails to connect.
     */
    static final Map<String, EscPosPrinter> bluetooth = new HashMap<>();

    private PrinterDevices() {
    }

    /** Plugs in a printer-class USB device (bulk OUT and IN) named product, with permission. */
    public static UsbDevice plugUsb(EscPosPrinter printer, String product) {
        // Subclass 1 with protocol 2 is the printer class's bidirectional interface, so it carries
        // an IN endpoint besides OUT.
        UsbInterface printerInterface = new UsbInterface(0, 0, "printer", UsbConstants.USB_CLASS_PRINTER, 1, 2);
        // 0x01 is bulk OUT and 0x81 bulk IN, the high bit marking the direction; both use 64-byte
        // packets.
        printerInterface.setEndpoints(new Parcelable[] {
                new UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0),
                new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
        UsbConfiguration configuration = new UsbConfiguration(1, "printer", 0x80, 50);
        configuration.setInterfaces(new Parcelable[] {printerInterface});
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x1FC9, 0x2016, 0, 0, 0, "PELRIBEX",
                product, "1.00", new UsbConfiguration[] {configuration}, null, false, false, false, false, false)
                .build(new IUsbSerialReader.Default());
        // Set before the device is announced, so a host reacting to the attach already finds a
        // printer answering its transfers.
        usb = printer;
        // true grants permission with the device, so the host finds it already allowed.
        shadowOf((UsbManager) Host.app().getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(device, true);
        return device;
    }

    /**
     * Puts a serial printer (a pseudo-terminal, see standin.SerialPrinter) in the folder the serial
     * port library lists, as its only port COM1; with a null printer the line stays silent.
     */
    public static SerialPrinter plugSerial(EscPosPrinter printer) throws IOException {
        SerialPrinter line = new SerialPrinter(printer);
        // Each call makes a fresh folder holding only ttyUSB0, so a second plugSerial replaces the
        // port instead of adding one.
        File dir = Files.createTempDirectory("serial").toFile();
        Files.createSymbolicLink(new File(dir, "ttyUSB0").toPath(), new File(line.path()).toPath());
        System.setProperty("pelribex.serial.dir", dir.getPath());
        return line;
    }

    /** Pairs a device; with a null printer it never accepts a connection (switched off). */
    public static BluetoothDevice pairBluetooth(EscPosPrinter printer, String address, String name) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        // Copied and extended because setBondedDevices replaces the whole set; earlier pairings
        // stay paired.
        Set<BluetoothDevice> bonded = new HashSet<>(adapter.getBondedDevices());
        bonded.add(device);
        shadowOf(adapter).setBondedDevices(bonded);
        bluetooth.put(address, printer);
        return device;
    }

    /** The system's USB permission dialog, where the user always taps Cancel. */
    @Implements(UsbManager.class)
    public static class UsbPermissionDenied extends ShadowUsbManager {
        @Implementation
        protected void requestPermission(UsbDevice device, PendingIntent pi) throws PendingIntent.CanceledException {
            // Answers at once with the extras a real denial carries: the device, and
            // EXTRA_PERMISSION_GRANTED false.
            pi.send(Host.app(), 0, new Intent().putExtra(UsbManager.EXTRA_DEVICE, device)
                    .putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false));
        }
    }

    /** Runs the main looper until the condition holds or ms pass; returns the condition. */
    public static boolean await(BooleanSupplier condition, long ms) throws InterruptedException {
        // Time is counted in 10 ms sleeps only, so the wait can exceed ms by the time idling
        // takes. The condition is checked once more after the loop.
        for (long t = 0; t < ms && !condition.getAsBoolean(); t += 10) {
            Thread.sleep(10);
            Host.idle(10);
        }
        return condition.getAsBoolean();
    }

    /** An application handler on the main looper that keeps every message the SDK sends it. */
    public static final class Messages extends Handler {
        final List<Message> got = new ArrayList<>();

        Messages() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            // Kept as a copy because the looper recycles msg once handleMessage returns, which
            // would clear a kept reference.
            got.add(Message.obtain(msg));
        }

        /** The last message of that kind, or null. */
        Message last(int what) {
            for (int i = got.size() - 1; i >= 0; i--) {
                if (got.get(i).what == what) {
                    return got.get(i);
                }
            }
            return null;
        }
    }

    @Implements(UsbDeviceConnection.class)
    public static class UsbLink extends ShadowUsbDeviceConnection {
        @Implementation
        protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
            // Every transfer goes to the printer whatever its endpoint. Any reply is fed to the
            // connection's incoming data, for the host's IN requests.
            byte[] reply = usb.receive(buffer, 0, length);
            for (int tries = 0; reply.length > 0; tries++) {
                try {
                    writeIncomingData(reply);
                    break;
                } catch (IllegalStateException notReadingYet) {
                    // writeIncomingData throws until the host reads. It is retried every 10 ms,
                    // 100 times (about 1 s), and then the exception reaches the caller.
                    if (tries == 100) {
                        throw notReadingYet;
                    }
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        // An interrupted wait reports a failed transfer, as a negative return
                        // does.
                        return -1;
                    }
                }
            }
            return length;
        }
    }

    /** A bulk IN request completes with what has arrived (a short packet), as on a real host. */
    @Implements(UsbRequest.class)
    public static class UsbPacketRequest extends ShadowUsbRequest {
        @Implementation
        protected boolean queue(ByteBuffer buffer, int length) {
            // The shadow's private pipe, reached by its field name.
            PipedInputStream in = ReflectionHelpers.getField(this, "incomingDataPipedInputStream");
            byte[] packet = new byte[length];
            try {
                // read blocks for at least one byte, then returns what is there up to length, so a
                // short reply completes the request. At -1 queue fails, and Math.max keeps put
                // from a negative count.
                int n = in.read(packet, 0, length);
                buffer.put(packet, 0, Math.max(n, 0));
                return n >= 0;
            } catch (IOException e) {
                return false;
            }
        }
    }

    @Implements(BluetoothDevice.class)
    public static class BluetoothLink extends ShadowBluetoothDevice {
        @RealObject
        BluetoothDevice device;

        @Implementation
        protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) {
            return socket();
        }

        @Implementation
        protected BluetoothSocket createInsecureRfcommSocketToServiceRecord(UUID uuid) {
            return socket();
        }

        private BluetoothSocket socket() {
            BluetoothSocket socket = Shadow.newInstanceOf(BluetoothSocket.class);
            ShadowBluetoothSocket link = shadowOf(socket);
            EscPosPrinter printer = bluetooth.get(device.getAddress());
            if (printer == null) {
                // The socket is returned rather than an exception thrown, so the failure shows at
                // connect(), as with a device switched off.
                link.setConnectException(new IOException("no answer from " + device.getAddress()));
                try {
                    socket.close(); // a closed socket's connect() throws that exception
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
                return socket;
            }
            Thread serve = new Thread(() -> {
                byte[] buf = new byte[1024];
                // The printer's side is never closed: when this thread ends, the host's reads fail, as
                // on a socket that went down.
                OutputStream out = link.getInputStreamFeeder();
                try (InputStream in = link.getOutputStreamSink()) {
                    // read gives -1 once the host closes its side, which ends the loop; buf is
                    // never empty, so 0 cannot occur.
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(printer.receive(buf, 0, n));
                        out.flush();
                    }
                } catch (IOException closed) {
                    // the host closed the socket
                }
            });
            // Daemon, so a thread blocked on a socket nobody closed does not keep the test JVM
            // alive.
            serve.setDaemon(true);
            serve.start();
            return socket;
        }
    }
}
