/*
 * Immutable record of one discovered printer. ConnectivityManager's find methods fill it from the
 * transport's own device object and post it to the handler as message 64; a caller hands the
 * stored context back to the connect overload matching its device type.
 */
package com.pelribex.printer;

/**
 * A printer found by discovery. Device types: 1 Bluetooth, 2 network, 4 USB, 8 serial; the device
 * context is the transport's own object (BluetoothDevice, UsbDevice or SerialPortDevice).
 */
public final class PrinterDevice {
    private final int mDeviceType;
    private final String mDeviceName;
    private final String mManufacturer;
    private final String mProductId;
    private final String mModel;
    /**
     * The series ConnectivityManager finds inside the model name, or "Unknown"; serial devices
     * always carry "Unknown" here and in the model.
     */
    private final String mModelSimpleName;
    /**
     * Typed as Object so one class serves every transport; its runtime class follows the device
     * type, so a caller must cast by type first.
     */
    private final Object mDeviceContext;

    public PrinterDevice(int deviceType, String deviceName, String manufacturer, String productId,
                         String model, String modelSimpleName, Object deviceContext) {
        mDeviceType = deviceType;
        mDeviceName = deviceName;
        mManufacturer = manufacturer;
        mProductId = productId;
        mModel = model;
        mModelSimpleName = modelSimpleName;
        mDeviceContext = deviceContext;
    }

    public int getDeviceType() {
        return mDeviceType;
    }

    public String getDeviceName() {
        return mDeviceName;
    }

    public String getManufacturer() {
        return mManufacturer;
    }

    public String getProductID() {
        return mProductId;
    }

    public String getModel() {
        return mModel;
    }

    public String getModelSimpleName() {
        return mModelSimpleName;
    }

    public Object getDeviceContext() {
        return mDeviceContext;
    }
}
