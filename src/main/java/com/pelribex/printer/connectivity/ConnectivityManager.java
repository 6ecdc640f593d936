package com.pelribex.printer.connectivity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.util.Log;

import com.pelribex.hardware.serial.SerialPortDevice;
import com.pelribex.hardware.serial.SerialPortManager;
import com.pelribex.printer.PrinterConstants;
import com.pelribex.printer.PrinterDevice;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;

/**
 * Owns the transport of one printer: connect picks the service for the kind of device (one at a
 * time; a new connect closes the previous link), dataTransfer writes through it, disconnect closes
 * it. The find* methods report each printer-like device to the handler as message 64 (obj the
 * PrinterDevice, arg2 its device type), without probing it.
 */
public final class ConnectivityManager {
    private static final String TAG = ConnectivityManager.class.getName();

    private final Context mContext;
    private final Handler mHandler;
    /**
     * The one current transport, or null. Each connect shuts the old one down before storing the
     * new one.
     */
    private ConnectivityService mService;
    /**
     * Only the network connect sets this, and nothing clears it. After a later USB or serial
     * connect, the ARP lookup still uses the last IP address.
     */
    private String mIpAddress;

    public ConnectivityManager(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
    }

    /** Bonded devices whose address starts with a known printer vendor prefix. */
    public void findBluetoothPrinters() {
        // Null on a device without Bluetooth. A disabled adapter is treated the same way and not
        // searched.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            Log.w(TAG, "Bluetooth is not available");
            return;
        }
        for (BluetoothDevice device : adapter.getBondedDevices()) {
            for (String prefix : BluetoothService.MAC_ADDRESS_PREFIXES) {
                if (device.getAddress().startsWith(prefix)) {
                    // May be null; getSeries then gives "Unknown".
                    String model = device.getName();
                    reportDevice(new PrinterDevice(1, device.getAddress(), "Unknown", "Unknown",
                            model, getSeries(model), device));
                    break;
                }
            }
        }
    }

    /** UDP broadcast discovery for timeout ms; the set of answering addresses comes as message 12. */
    public void findNetworkPrinters(int timeout) {
        // Returns at once; the results arrive on the handler from the broadcast thread.
        new BroadcastThread(mContext, mHandler, timeout).start();
    }

    /** Attached devices with a printer-class interface. */
    public void findUsbPrinters() {
        UsbManager manager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
        for (UsbDevice device : manager.getDeviceList().values()) {
            for (int i = 0; i < device.getInterfaceCount(); i++) {
                // Only the interface class is checked. The break below reports a device with
                // several printer interfaces once.
                if (device.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_PRINTER) {
                    String model = device.getProductName();
                    // The product id goes out in decimal, e.g. 0x1234 becomes "4660".
                    reportDevice(new PrinterDevice(4, device.getDeviceName(), device.getManufacturerName(),
                            Integer.toString(device.getProductId()), model, getSeries(model), device));
                    break;
                }
            }
        }
    }

    /** Every serial port the native layer lists. */
    public void findSerialPrinters() {
        // Null when the native layer lists nothing; nothing is reported then.
        HashMap<String, SerialPortDevice> devices = SerialPortManager.getDeviceList();
        if (devices == null) {
            return;
        }
        for (SerialPortDevice device : devices.values()) {
            // A serial port carries no identity, so every port is reported, printer or not.
            reportDevice(new PrinterDevice(8, device.getDeviceName(), "Unknown", "Unknown",
                    "Unknown", "Unknown", device));
        }
    }

    public void connect(String ipAddress, int portNumber, int timeout) {
        // Closing first keeps at most one transport open at a time.
        disconnect();
        // Remembered for getMacAddressFromArpCache.
        mIpAddress = ipAddress;
        NetworkService service = new NetworkService(mHandler);
        // Stored before connecting, so disconnect can reach a connect that is still pending.
        mService = service;
        service.connect(ipAddress, portNumber, timeout);
    }

    public void connect(SerialPortDevice device) {
        disconnect();
        SerialService service = new SerialService(mHandler);
        mService = service;
        service.connect(device);
    }

    public void connect(UsbDevice device) {
        disconnect();
        UsbService service = new UsbService(mContext, mHandler);
        mService = service;
        service.connect(device);
    }

    public void connect(BluetoothDevice device, boolean secure) {
        disconnect();
        BluetoothService service = new BluetoothService(mHandler);
        mService = service;
        service.connect(device, secure);
    }

    public void disconnect() {
        if (mService != null) {
            // Close messages (5, then 0) come only from a link that already had a connected
            // thread. A pending connect is cancelled without them.
            mService.shutDown();
            mService = null;
        }
    }

    /** Null or empty data, or data while no transport is set, is dropped. */
    public void dataTransfer(byte[] data) {
        if (data == null || data.length == 0 || mService == null) {
            return;
        }
        mService.write(data);
    }

    /**
     * The hardware address the kernel's ARP cache holds for the last network printer connected
     * to, or null when it has none (or the cache is not readable, as from Android 10 on).
     */
    public String getMacAddressFromArpCache() {
        if (mIpAddress == null) {
            return null;
        }
        // Lines read: IP address, HW type, Flags, HW address, Mask, Device
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/net/arp"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] fields = line.trim().split("\\s+");
                // The header line never matches, because its first field is not an address. An
                // unresolved entry lists an all-zero hardware address and is passed over.
                if (fields.length >= 4 && fields[0].equals(mIpAddress)
                        && !fields[3].equals("00:00:00:00:00:00")) {
                    return fields[3];
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "Cannot read the ARP cache", e);
        }
        return null;
    }

    private void reportDevice(PrinterDevice device) {
        // arg1 is unused (-1). arg2 carries the device type, so the handler can route without
        // casting obj.
        mHandler.obtainMessage(64, -1, device.getDeviceType(), device).sendToTarget();
    }

    /** First series named inside the model name, as PrinterManager does; "Unknown" for none. */
    private static String getSeries(String model) {
        // The first match in PRINTER_MODEL_SERIES order wins, e.g. "A11 PRIME" gives "A11".
        // Matching is case-sensitive.
        if (model != null) {
            for (String series : PrinterConstants.PRINTER_MODEL_SERIES) {
                if (model.contains(series)) {
                    return series;
                }
            }
        }
        return "Unknown";
    }
}
