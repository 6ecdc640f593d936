/*
 * Discovers printers over USB, serial and Bluetooth, keeps the results of the last discovery, and
 * hands out Printer objects for devices that are still present. findPrinters runs either on the
 * caller's thread or on a new thread started by startDiscovery. It clears the shared device set
 * and then runs each enabled transport's scan in a fixed order, adding every match to that set and
 * posting it to the application Handler between a start message and an end message. Serial and
 * Bluetooth candidates are confirmed by sending the manufacturer and model query commands and
 * parsing a reply that begins with 0x5F, while USB candidates are chosen by interface class alone.
 * getDeviceList copies the set out under its lock, and connectDevice re-checks that a device is
 * present before building a Printer.
 */
package com.pelribex.printer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.pelribex.hardware.serial.SerialPort;
import com.pelribex.hardware.serial.SerialPortDevice;
import com.pelribex.hardware.serial.SerialPortIOException;
import com.pelribex.hardware.serial.SerialPortManager;
import com.pelribex.hardware.serial.SerialPortPreference;
import com.pelribex.printer.command.Builder;
import com.pelribex.printer.connectivity.BroadcastThread;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.UUID;

/**
 * PrinterManager is used for managing a printer connection with a certain
 * transport layer: USB/Bluetooth/TCP-IP/Serial
 *
 * @see PrinterDevice
 * @see Printer
 * @see BroadcastThread
 */
public final class PrinterManager {
    /* for debug message */
    private static final String TAG = PrinterManager.class.getName();

    /**
     * Used to reach the USB system service and to build SerialPortPreference; when null,
     * findPrinters, startDiscovery and connectDevice return early.
     */
    private Context mAppContext = null;
    /**
     * Receives every discovery message; each per-printer message carries the found PrinterDevice
     * as obj and the transport code in arg2.
     */
    private Handler mAppHandler = null;
    /**
     * Not used during discovery; it is only handed to each Printer built by connectDevice.
     */
    private Looper mLooper = null;
    private BroadcastThread mBroadcastThread;
    /**
     * Results of the most recent discovery, cleared at the start of each findPrinters run and
     * written from whichever thread runs discovery, so every access locks on the set itself.
     */
    private HashSet<PrinterDevice> mDevices = null;
    /**
     * Bitmask of transports as tested in findPrinters: 1 Bluetooth, 2 network, 4 USB, 8 serial.
     */
    private int mDiscoveryOptions = 0;
    /**
     * Serial window names the application allows to be probed; while it is empty no serial port is
     * ever queried.
     */
    private HashSet<String> mPortFilters = null;

    /**
     * called by an application
     *
     * @param context application context
     * @param handler interface context
     * @param looper  main applicatioin looper
     */
    public PrinterManager(Context context, Handler handler, Looper looper) {
        mAppContext = context;
        mAppHandler = handler;
        mLooper = looper;
        // Both sets are created here so the lookups and synchronized blocks have an object to work
        // on from the first call.
        mDevices = new HashSet<>();
        mPortFilters = new HashSet<>();
    }

    /**
     * Exact, case-sensitive match of a serial window name against the names given to
     * setSerialPorts; always false while the set is empty.
     */
    private boolean lookupSerialPortFromFilter(String devicePath) {
        boolean bFound = false;
        Iterator iterator = mPortFilters.iterator();
        while (iterator.hasNext()) {
            String string = (String) iterator.next();
            if (string.equals(devicePath)) {
                bFound = true;
                break;
            }
        }
        return bFound;
    }

    /**
     * A serial device counts as present when any port currently listed by SerialPortManager has
     * the same device name; object identity is not compared.
     */
    private boolean lookupDevice(SerialPortDevice device) {
        boolean bFound = false;
        HashMap<String, SerialPortDevice> serialDevices = SerialPortManager.getDeviceList();
        Iterator<SerialPortDevice> iterator = serialDevices.values().iterator();
        while (iterator.hasNext()) {
            SerialPortDevice serialDevice = iterator.next();
            if (serialDevice.getDeviceName().equals(device.getDeviceName())) {
                bFound = true;
                break;
            }
        }
        return bFound;
    }

    /**
     * A USB device counts as still attached when UsbManager currently lists a device with the same
     * device name.
     */
    private boolean lookupDevice(UsbDevice device) {
        boolean bFound = false;
        UsbManager manager = (UsbManager) mAppContext.getSystemService(Context.USB_SERVICE);
        HashMap<String, UsbDevice> usbDevices = manager.getDeviceList();
        Iterator<UsbDevice> iterator = usbDevices.values().iterator();
        while (iterator.hasNext()) {
            UsbDevice usbDevice = iterator.next();
            if (usbDevice.getDeviceName().equals(device.getDeviceName())) {
                bFound = true;
                break;
            }
        }
        return bFound;
    }

    /**
     * A Bluetooth device counts as present only when it is in the bonded list with the same
     * address; a missing or disabled adapter gives false, which makes connectDevice return null.
     */
    private boolean lookupDevice(BluetoothDevice device) {
        boolean bFound = false;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            Log.w(TAG, "Bluetooth is not available");
            return false;
        }
        if (!adapter.isEnabled()) {
            Log.w(TAG, "Requested that Bluetooth be enabled");
            return false;
        }
        Set<BluetoothDevice> bluetoothDevices = adapter.getBondedDevices();
        if (bluetoothDevices.size() > 0) {
            for (BluetoothDevice bluetoothDevice : bluetoothDevices) {
                if (bluetoothDevice.getAddress().equals(device.getAddress())) {
                    bFound = true;
                    break;
                }
            }
        }
        return bFound;
    }

    /**
     * Dispatches on the transport code and casts the stored device context to the matching
     * platform type; any other code returns false, so such a device can never be connected.
     */
    private boolean lookupDevice(PrinterDevice device) {
        boolean bFound = false;
        switch (device.getDeviceType()) {
            case 1: /* Bluetooth */
                bFound = lookupDevice((BluetoothDevice) device.getDeviceContext());
                break;

            case 4: /* USB */
                bFound = lookupDevice((UsbDevice) device.getDeviceContext());
                break;

            case 8: /* serial */
                bFound = lookupDevice((SerialPortDevice) device.getDeviceContext());
                break;

            default:
                break;
        }
        return bFound;
    }

    /**
     * Opens an RFCOMM connection, sends the manufacturer query, collects the reply and closes
     * everything; any failure before a usable reply yields "Unknown", which findBluetoothPrinters
     * treats as not a printer.
     */
    private String getManufacturer(BluetoothDevice device) {
        String manufacturer = "Unknown";
        UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805f9B34fb"); /* Standard SerialPortService ID */
        BluetoothSocket socket = null;
        boolean bConnected = false;
        // The whole reply is gathered in this buffer, with later reads appending at offset nread.
        byte[] buffer = new byte[1024];
        int nread = 0;
        try {
            socket = device.createRfcommSocketToServiceRecord(uuid);
        } catch (IOException e) {
            Log.e(TAG, "Socket create failed", e);
            return manufacturer;
        }
        try {
            /* Connect the device through the socket. This will block
             * until it succeeds or throws an exception
             */
            socket.connect();
            bConnected = true;
        } catch (IOException connectException) {
            /* Unable to connect; close the socket and get out */
            try {
                socket.close();
            } catch (IOException closeException) {
                Log.e(TAG, "Unable to close socket during connection failure", closeException);
            }
            return manufacturer;
        }
        if (bConnected) {
            InputStream inStream = null;
            OutputStream outStream = null;
            try {
                inStream = socket.getInputStream();
                outStream = socket.getOutputStream();
            } catch (IOException e) {
                Log.e(TAG, "Sockets not created", e);
                /* Unable to connect; close the socket and get out */
                try {
                    socket.close();
                } catch (IOException closeException) {
                    Log.e(TAG, "Unable to close socket during connection failure", closeException);
                }
                return manufacturer;
            }
            boolean bFailure = false;
            ByteBuffer wbuf = ByteBuffer.wrap(Builder.CMD_PRINTER_ID_MANUFACTURER);
            try {
                outStream.write(wbuf.array());
            } catch (IOException e) {
                e.printStackTrace();
                bFailure = true;
            }
            if (bFailure) {
                try {
                    inStream.close();
                    outStream.close();
                    socket.close();
                } catch (IOException e) {
                    Log.e(TAG, "Socket close failed", e);
                }
                return manufacturer;
            }
            /* Keep listening to the InputStream while connected */
            try {
                // The first read blocks until some bytes arrive; after that the loop waits 100 ms
                // between checks of available() and appends what is pending, so a reply split
                // across packets is joined until a 100 ms pause with nothing waiting.
                nread = inStream.read(buffer);
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                int available = inStream.available();
                while (available > 0) {
                    int read = inStream.read(buffer, nread, available);
                    if (read < 0) {
                        // A negative count marks end of stream; nread takes that value so the
                        // reply is discarded and "Unknown" is returned.
                        nread = read;
                        break;
                    }
                    nread += read;
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    available = inStream.available();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (nread > 0) {
                int count = 0;
                /* reply is 0x5F, the text and one trailing byte */
                if (buffer[0] == 0x5F && nread > 2) {
                    // Example: a 7-byte reply of 0x5F, 'A', 'B', 'C', 'D', 'E' and a trailing byte
                    // gives count 5 and the text "ABCDE"; a reply of two bytes or fewer, or one
                    // not starting with 0x5F, leaves "Unknown".
                    count = nread - 2;
                    manufacturer = new String(buffer, 1, count);
                }
            }
            // Reached on every path that got a connection, so the socket is released whether or
            // not the reply parsed.
            try {
                inStream.close();
                outStream.close();
                socket.close();
            } catch (IOException e) {
                Log.e(TAG, "Socket close failed", e);
            }
        }
        return manufacturer;
    }

    /**
     * Same query over a serial port the caller has already opened, but it polls available() every
     * 100 ms for at most three tries, about 300 ms in total, and then reads the bytes pending at
     * that moment; an interrupt during the wait stops polling early. The port is left open for the
     * caller to close.
     */
    private String getManufacturer(SerialPort serialPort) {
        String manufacturer = "Unknown";
        ByteBuffer buf = ByteBuffer.allocate(1024);
        ByteBuffer wbuf = ByteBuffer.wrap(Builder.CMD_PRINTER_ID_MANUFACTURER);
        try {
            serialPort.write(wbuf.array(), wbuf.array().length);

            /* Wait up to three times for a reply */
            int numRead = 0;
            int numTry = 3;
            while (numRead == 0 && numTry > 0) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }

                // The pending byte count becomes the exact length handed to read below, so bytes
                // arriving after this check are not part of the reply.
                numRead = serialPort.available();
                numTry--;
            }

            if (numRead > 0) {
                int nread = serialPort.read(buf, numRead);
                if (nread > 0) {
                    int count = 0;
                    /* reply is 0x5F, the text and one trailing byte */
                    if (buf.get(0) == 0x5F && nread > 2) {
                        // count leaves out the 0x5F lead byte and the final byte, so for example
                        // 10 bytes read give an 8-character name.
                        count = nread - 2;
                        manufacturer = new String(buf.array(), 1, count);
                    }
                }
            }
        } catch (SerialPortIOException e1) {
            e1.printStackTrace();
        }
        buf.clear();
        return manufacturer;
    }

    /**
     * Same connect, query, read and parse sequence as the Bluetooth getManufacturer but with the
     * model query; it opens its own RFCOMM connection, so every Bluetooth printer is connected
     * twice during discovery.
     */
    private String getModel(BluetoothDevice device) {
        String model = "Unknown";
        UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805f9B34fb"); /* Standard SerialPortService ID */
        BluetoothSocket socket = null;
        boolean bConnected = false;
        byte[] buffer = new byte[1024];
        int nread = 0;
        try {
            socket = device.createRfcommSocketToServiceRecord(uuid);
        } catch (IOException e) {
            Log.e(TAG, "Socket create failed", e);
            return model;
        }
        try {
            /* Connect the device through the socket. This will block
             * until it succeeds or throws an exception
             */
            socket.connect();
            bConnected = true;
        } catch (IOException connectException) {
            /* Unable to connect; close the socket and get out */
            try {
                socket.close();
            } catch (IOException closeException) {
                Log.e(TAG, "Unable to close socket during connection failure", closeException);
            }
            return model;
        }
        if (bConnected) {
            InputStream inStream = null;
            OutputStream outStream = null;
            try {
                inStream = socket.getInputStream();
                outStream = socket.getOutputStream();
            } catch (IOException e) {
                Log.e(TAG, "Sockets not created", e);
                /* Unable to connect; close the socket and get out */
                try {
                    socket.close();
                } catch (IOException closeException) {
                    Log.e(TAG, "Unable to close socket during connection failure", closeException);
                }
                return model;
            }
            boolean bFailure = false;
            ByteBuffer wbuf = ByteBuffer.wrap(Builder.CMD_PRINTER_ID_PRINTER_MODEL); /* get printer model name */
            try {
                outStream.write(wbuf.array());
            } catch (IOException e) {
                e.printStackTrace();
                bFailure = true;
            }
            if (bFailure) {
                try {
                    inStream.close();
                    outStream.close();
                    socket.close();
                } catch (IOException e) {
                    Log.e(TAG, "Socket close failed", e);
                }
                return model;
            }
            /* Keep listening to the InputStream while connected */
            try {
                nread = inStream.read(buffer);
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                int available = inStream.available();
                while (available > 0) {
                    int read = inStream.read(buffer, nread, available);
                    if (read < 0) {
                        nread = read;
                        break;
                    }
                    nread += read;
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    available = inStream.available();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (nread > 0) {
                int count = 0;
                /* reply is 0x5F, the text and one trailing byte */
                if (buffer[0] == 0x5F && nread > 2) {
                    count = nread - 2;
                    model = new String(buffer, 1, count);
                }
            }
            try {
                inStream.close();
                outStream.close();
                socket.close();
            } catch (IOException e) {
                Log.e(TAG, "Socket close failed", e);
            }
        }
        return model;
    }

    /**
     * Serial counterpart using the model query, with the same three 100 ms polls and the same
     * slicing of a 0x5F reply.
     */
    private String getModel(SerialPort serialPort) {
        String model = "Unknown";
        ByteBuffer buf = ByteBuffer.allocate(1024);
        ByteBuffer wbuf = ByteBuffer.wrap(Builder.CMD_PRINTER_ID_PRINTER_MODEL); /* get printer model name */
        try {
            serialPort.write(wbuf.array(), wbuf.array().length);

            /* Wait up to three times for a reply */
            int numRead = 0;
            int numTry = 3;
            while (numRead == 0 && numTry > 0) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }

                numRead = serialPort.available();
                numTry--;
            }
            if (numRead > 0) {
                int nread = serialPort.read(buf, numRead);
                if (nread > 0) {
                    int count = 0;
                    /* reply is 0x5F, the text and one trailing byte */
                    if (buf.get(0) == 0x5F && nread > 2) {
                        count = nread - 2;
                        model = new String(buf.array(), 1, count);
                    }
                }
            }
        } catch (SerialPortIOException e1) {
            e1.printStackTrace();
        }
        buf.clear();
        return model;
    }

    /**
     * Returns the first PRINTER_MODEL_SERIES entry found anywhere in the model text, so array
     * order decides between overlapping names; for example, if "AB" came before "ABC", the model
     * "ABC-1" would map to "AB". No match gives "Unknown".
     */
    private String getSeries(String model) {
        String series = "Unknown";
        for (int i = 0; i < PrinterConstants.PRINTER_MODEL_SERIES.length; i++) {
            if (model.contains(PrinterConstants.PRINTER_MODEL_SERIES[i])) {
                series = PrinterConstants.PRINTER_MODEL_SERIES[i];
                break;
            }
        }
        return series;
    }

    /**
     * Looks only at devices already attached; no command is sent and no USB permission is
     * requested here, so the interface class alone marks a printer.
     */
    private int findUSBPrinters() {
        int numFound = 0;
        UsbManager manager = (UsbManager) mAppContext.getSystemService(Context.USB_SERVICE);
        HashMap<String, UsbDevice> usbDevices = manager.getDeviceList();
        Iterator<UsbDevice> iterator = usbDevices.values().iterator();
        while (iterator.hasNext()) {
            UsbDevice usbDevice = iterator.next();
            // Every interface is checked because the printer interface need not be the first one.
            int numIf = usbDevice.getInterfaceCount();
            for (int i = 0; i < numIf; i++) {
                UsbInterface usbInterface = usbDevice.getInterface(i);
                if (
                        (usbInterface.getInterfaceClass() == 7)             /* printer class */
                                && (usbInterface.getInterfaceSubclass() == 1)   /* printer subclass 1 */
                                && (usbInterface.getInterfaceProtocol() == 2)   /* printer protocol 2 */
                        ) {
                    // The product name serves as both model and series source, falling back to
                    // "Unknown" when the device reports none.
                    String model = (usbDevice.getProductName() != null) ? usbDevice.getProductName() : "Unknown";
                    // The product ID is stored as a decimal string, e.g. 0x0E20 becomes "3616".
                    PrinterDevice printerDevice = new PrinterDevice(
                            4,
                            usbDevice.getDeviceName(),
                            usbDevice.getManufacturerName(),
                            Integer.toString(usbDevice.getProductId()),
                            model,
                            getSeries(model), /* product name == model name for usb device */
                            usbDevice
                    );
                    // Locked because getDeviceList may read the set from another thread while
                    // startDiscovery's worker is still adding to it.
                    synchronized (this.mDevices) {
                        this.mDevices.add(printerDevice);
                    }
                    numFound++;
                    String strLog = "USB Printer: "
                            + usbDevice.getDeviceName()
                            + " ["
                            + usbDevice.getManufacturerName()
                            + "."
                            + usbDevice.getProductName()
                            + "]"
                            + "\n";
                    Log.i(TAG, strLog);

                    // Each find is posted at once with what 65, arg1 -1 and arg2 set to transport
                    // code 4, so the application sees printers before discovery finishes.
                    Message msg = mAppHandler.obtainMessage(65, -1, 4, printerDevice);
                    mAppHandler.sendMessage(msg);

                    /* reply for one printer per USB device */
                    break;
                }
            }
        }
        return numFound;
    }

    /**
     * Opens each listed serial port at the baud rate saved for it, probes it only when its window
     * name passes the filter, and closes it again; a port that answers the manufacturer query is
     * then asked for its model.
     */
    private int findSerialPrinters() {
        int numFound = 0;
        SerialPortPreference preference = new SerialPortPreference(mAppContext);
        HashMap<String, SerialPortDevice> serialDevices = SerialPortManager.getDeviceList();
        if (serialDevices == null) { /* no serial ports */
            return 0;
        }
        Iterator<SerialPortDevice> iterator = serialDevices.values().iterator();
        while (iterator.hasNext()) {
            SerialPortDevice serialDevice = iterator.next();
            // The shared preference object is pointed at this port and reloaded before
            // setBaudrate, so each port uses its own stored rate rather than the previous port's.
            preference.setDevice(serialDevice.getDeviceName());
            preference.load();
            serialDevice.setBaudrate(preference.getBaudrate());
            SerialPort serialPort = SerialPortManager.openDevice(serialDevice);
            if (serialPort != null) {
                if (serialPort.isValid() && serialPort.isOpen()) {
                    if (lookupSerialPortFromFilter(serialDevice.getWindowName())) { /* check available serial ports from appliation */
                        String manufacturer = getManufacturer(serialPort);
                        // A port that gives no 0x5F reply is skipped, so the model query is never
                        // sent to a non-printer.
                        if (!manufacturer.equals("Unknown")) {
                            String model = getModel(serialPort);
                            String series = getSeries(model);
                            PrinterDevice printerDevice = new PrinterDevice(
                                    8,
                                    serialDevice.getDeviceName(),
                                    manufacturer,
                                    "Unknown",
                                    model,
                                    series,
                                    serialDevice
                            );
                            synchronized (this.mDevices) {
                                this.mDevices.add(printerDevice);
                            }
                            numFound++;
                            String strLog = "Serial Printer: "
                                    + serialDevice.getDeviceName()
                                    + " ["
                                    + manufacturer
                                    + "."
                                    + model
                                    + "]"
                                    + "\n";
                            Log.i(TAG, strLog);

                            // Posted with what 67 and arg2 set to transport code 8.
                            Message msg = mAppHandler.obtainMessage(67, -1, 8, printerDevice);
                            mAppHandler.sendMessage(msg);
                        }
                    }
                    // The port is closed after probing whether or not a printer answered or the
                    // filter matched.
                    try {
                        serialPort.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return numFound;
    }

    /**
     * Probes only bonded devices whose address begins with one of the listed prefixes; each
     * candidate then costs up to two blocking RFCOMM connections, manufacturer first and model
     * second.
     */
    private int findBluetoothPrinters() {
        int numFound = 0;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        HashSet<BluetoothDevice> hashBluetoothDevices = null;

        /* address prefixes of Bluetooth devices probed as printers */
        String vendorAddress[] = {
                "00:19:01",
                "74:F0:7D", "D8:A0:1D", "EC:FA:BC", "B4:E6:2D",
                "80:7D:3A", "3C:71:BF", "54:5A:A6", "24:0A:C4", "A0:20:A6",
                "84:F3:EB",
                "84:0D:8E",
                "2C:F4:32",
                "18:FE:34",
                "90:97:D5",
                "60:01:94",
                "2C:3A:E8",
                "A4:7B:9D",
                "DC:4F:22",
                "BC:DD:C2",
                "A4:CF:12",
                "5C:CF:7F",
                "4C:11:AE",
                "24:62:AB",
                "24:B2:DE",
                "68:C6:3A",
                "CC:50:E3",
                "C4:4F:33",
                "AC:D0:74",
                "30:AE:A4",
                "24:6F:28",
                "D8:F1:5B"
        };

        if (adapter == null) {
            Log.w(TAG, "Bluetooth is not available");
            return 0;
        }
        if (!adapter.isEnabled()) {
            Log.w(TAG, "Requested that Bluetooth be enabled");
            return 0;
        }
        Set<BluetoothDevice> bluetoothDevices = adapter.getBondedDevices();
        hashBluetoothDevices = new HashSet<BluetoothDevice>();
        // Prefix filtering comes first so that bonded devices without a listed prefix are never
        // connected to.
        if (bluetoothDevices.size() > 0) {
            for (BluetoothDevice bluetoothDevice : bluetoothDevices) {
                String address = bluetoothDevice.getAddress();
                int len = vendorAddress.length;
                for (int i = 0; i < len; i++) {
                    if (address.startsWith(vendorAddress[i])) {
                        hashBluetoothDevices.add(bluetoothDevice);
                    }
                }
            }
        }
        Iterator iterator = hashBluetoothDevices.iterator();
        while (iterator.hasNext()) {
            BluetoothDevice bluetoothDevice = (BluetoothDevice) iterator.next();
            String manufacturer = getManufacturer(bluetoothDevice);
            // Only a 0x5F manufacturer reply admits the device; otherwise the model is not queried
            // and nothing is posted.
            if (!manufacturer.equals("Unknown")) {
                String model = getModel(bluetoothDevice);
                String series = getSeries(model);
                // Bluetooth entries use the address as device name, so getDeviceList keys them by
                // address.
                PrinterDevice printerDevice = new PrinterDevice(
                        1,
                        bluetoothDevice.getAddress(),
                        manufacturer,
                        "Unknown",
                        model,
                        series,
                        bluetoothDevice
                );
                synchronized (this.mDevices) {
                    this.mDevices.add(printerDevice);
                }
                numFound++;
                String strLog = "Bluetooth Printer: "
                        + bluetoothDevice.getName()
                        + " ["
                        + bluetoothDevice.getAddress()
                        + "]"
                        + "\n";
                Log.i(TAG, strLog);

                // Posted with what 68 and arg2 set to transport code 1.
                Message msg = mAppHandler.obtainMessage(68, -1, 1, printerDevice);
                mAppHandler.sendMessage(msg);
            }
        }
        return numFound;
    }

    private int findNetworkPrinters() {
        return 0;
    }

    /**
     * Runs on the calling thread and can block on Bluetooth connects and serial waits; returns 1
     * only when the context or handler is missing, otherwise 0 however many printers were found.
     */
    public int findPrinters(int connectivities) {
        if (mAppContext == null || mAppHandler == null) {
            return 1;
        }
        // Clearing first means getDeviceList reflects only this run, and a caller reading during a
        // scan sees a partial set.
        if (this.mDevices != null) {
            synchronized (this.mDevices) {
                this.mDevices.clear();
            }
        }
        this.mDiscoveryOptions = connectivities;

        /* notify discovery start */
        Message start = mAppHandler.obtainMessage(62, -1, -1, null);
        mAppHandler.sendMessage(start);

        // Scans run in the fixed order USB, serial, Bluetooth, network; for example connectivities
        // 5 (4|1) scans USB and then Bluetooth and skips the rest.
        if ((connectivities & 4) == 4) { /* USB */
            findUSBPrinters();
        }
        if ((connectivities & 8) == 8) { /* serial */
            findSerialPrinters();
        }
        if ((connectivities & 1) == 1) { /* Bluetooth */
            findBluetoothPrinters();
        }
        if ((connectivities & 2) == 2) { /* network */
            findNetworkPrinters();
        }

        /* notify discovery end */
        Message end = mAppHandler.obtainMessage(79, -1, -1, null);
        // Sent from the same thread after every enabled scan has returned, so all per-printer
        // messages are queued on the handler ahead of it.
        mAppHandler.sendMessage(end);

        return 0;
    }

    /**
     * Replaces rather than extends the allowed serial window names; a null or empty array leaves
     * the set empty, which stops findSerialPrinters from probing any port, so it must be called
     * before discovery starts.
     */
    public void setSerialPorts(String[] filters) {
        if (mPortFilters != null) {
            mPortFilters.clear();
        }
        if (filters == null || filters.length == 0) {
            return;
        }
        for (int i = 0; i < filters.length; i++) {
            mPortFilters.add(filters[i]);
        }
    }

    /**
     * Returns 0 as soon as the worker thread starts; results arrive only as handler messages and
     * through getDeviceList.
     */
    public int startDiscovery(int connectivities) {
        if (mAppContext == null || mAppHandler == null) {
            return 1;
        }
        mDiscoveryOptions = connectivities;

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                findPrinters(mDiscoveryOptions);
            }
        };
        new Thread(runnable).start();

        return 0;
    }

    /**
     * Returns null rather than an empty map when nothing has been found, so callers must check for
     * null. Each entry is a new PrinterDevice built from the stored one's fields and keyed by
     * device name, so a later entry with the same name replaces an earlier one.
     */
    public HashMap<String, PrinterDevice> getDeviceList() {
        if ((this.mDevices == null) || (this.mDevices.size() == 0)) {
            return null;
        }
        HashMap<String, PrinterDevice> hashDevices = new HashMap<String, PrinterDevice>();
        synchronized (this.mDevices) {
            for (PrinterDevice device : this.mDevices) {
                PrinterDevice newDevice = new PrinterDevice(device.getDeviceType(), device.getDeviceName(), device.getManufacturer(), device.getProductID(), device.getModel(), device.getModelSimpleName(), device.getDeviceContext());
                hashDevices.put(device.getDeviceName(), newDevice);
            }
        }
        return hashDevices;
    }

    /**
     * Returns null when the manager lacks a context or handler, when device is null, or when
     * lookupDevice no longer finds the device on its transport; otherwise every call builds a new
     * Printer and calls connect on it.
     */
    public Printer connectDevice(PrinterDevice device) {
        if (mAppContext == null || mAppHandler == null) {
            return null;
        }
        if (device == null) {
            return null;
        }

        if (!lookupDevice(device)) {
            return null;
        }

        Printer printer = new Printer(mAppContext, mAppHandler, mLooper);
        printer.connect(device);
        return printer;
    }
}
