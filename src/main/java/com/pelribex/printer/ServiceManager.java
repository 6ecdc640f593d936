/*
 * Holds the state of one printer session and turns numeric command requests into byte commands
 * sent through a ConnectivityManager. The constructor wires a PrinterHandler into the
 * ConnectivityManager, so discovery, connection and transfer all report through that handler.
 * setPrinterModelName must run before any command is built, because it fills mSimpleName, the key
 * passed to every Builder call; until then mSimpleName is null. executeCmd sends each command
 * number to one private executeCmd_ method, and most of these record a process number on the
 * handler before sending bytes. The code page, speed and density are cached here; disconnect
 * resets the code page to -1, and shutDown drops both the handler and the connection manager.
 */
package com.pelribex.printer;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.res.AssetManager;
import android.hardware.usb.UsbDevice;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pelribex.hardware.serial.SerialPortDevice;
import com.pelribex.printer.command.Builder;
import com.pelribex.printer.connectivity.ConnectivityManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Timer;
import java.util.TimerTask;

public final class ServiceManager {

	/**
	 * Returned by getMaxWidth for every model case, including UNKNOWN and the default.
	 */
	static final int MAX_WIDTH_3INCH = 512; 
	static final int MAX_WIDTH_3INCH_203DPI = 576; //72mm
	
	public static final String TAG = ServiceManager.class.getName();
	
	private Context mAppContext;
	private Handler mAppHandler;
	private PrinterHandler mPrinterHandler;
	private ConnectivityManager mConnManager;
	
	private String mModelName;
	private String mSimpleName;
	/**
	 * Identifies the owning printer object, and is sent as the message object when double-byte
	 * font assets are missing.
	 */
	private final int mHashCode;
	
	private PrinterConstants.PRINTER_MODEL mModel;
	
	// current font code page number
	private int mCodePage;
	
	private int mPrintSpeed;
	private int mPrintDensity;
	
	/**
	 * Starts with model UNKNOWN and code page -1. The name is taken from PRINTER_MODEL_NAME by
	 * enum ordinal, so that table needs one entry per enum value, in enum order.
	 */
	ServiceManager(int hashcode, Context context, Handler handler, Looper looper) {
		
		mAppContext   = context;
		mAppHandler   = handler;
		mHashCode     = hashcode;
		mCodePage     = -1;
		mModel        = PrinterConstants.PRINTER_MODEL.UNKNOWN; // initial value
		mModelName    = PrinterConstants.PRINTER_MODEL_NAME[mModel.ordinal()];
		
		if (looper == null) {
			mPrinterHandler = new PrinterHandler(this, mAppContext, mAppHandler);
		} else {
			mPrinterHandler = new PrinterHandler(this, mAppContext, mAppHandler, looper);
		}
		
		// The connection manager is handed mPrinterHandler, so the handler has to be built before
		// this line.
		mConnManager = new ConnectivityManager(mAppContext, mPrinterHandler);
	}
	
	public int getPrinterObjectHashCode() {
	    
		return mHashCode;
	}
	
	/**
	 * Returns the first PRINTER_MODEL_SERIES entry that modelName contains, so the order of the
	 * table decides which entry wins when several match. If the loop runs out with i equal to
	 * size, it returns "Unknown". A null modelName throws NullPointerException at contains.
	 */
	private String getSimpleName(String modelName) {
	    
		int i, size = PrinterConstants.PRINTER_MODEL_SERIES.length;
		
		for (i = 0; i < size; i++) {
			if (modelName.contains(PrinterConstants.PRINTER_MODEL_SERIES[i])) {
				break;
			}
		}
		
		if (i < size) {
			return PrinterConstants.PRINTER_MODEL_SERIES[i];
		} else {
			return "Unknown";
		}
	}
	
	public void discoverBluetoothPrinters() {
		mConnManager.findBluetoothPrinters();
	}
	
	public void discoverNetworkPrinters(int timeout) {
		mConnManager.findNetworkPrinters(timeout);
	}
	
	public void discoverUsbPrinters() {
		mConnManager.findUsbPrinters();
	}

	public void discoverSerialPrinters() {
		mConnManager.findSerialPrinters();
	}

	public PrinterConstants.PRINTER_MODEL getPrinterModel() {
		return mModel;
	}

	/**
	 * Changes only the enum; mModelName and mSimpleName keep their earlier values.
	 */
	public void setPrinterModel(PrinterConstants.PRINTER_MODEL model) {
		mModel = model;
	}
	
	/**
	 * Until setPrinterModelName runs, this is the UNKNOWN entry of PRINTER_MODEL_NAME.
	 */
	public String getPrinterModelName() {
	    	    
		return mModelName;
	}
	
	/**
	 * Matches by case-sensitive substring in a fixed order. Any name that contains "A7" becomes
	 * A7_STANDARD before the other tests run, and "A11 Prime" matches neither A11 test and falls
	 * to UNKNOWN. In that case the raw name is kept as mModelName. mSimpleName is set on every
	 * path.
	 */
	public boolean setPrinterModelName(String modelName) {
		
		boolean isSupported;
		
		if (modelName.contains("A7")) {
			setPrinterModel(PrinterConstants.PRINTER_MODEL.A7_STANDARD);
			mModelName = PrinterConstants.PRINTER_MODEL_NAME[mModel.ordinal()];
			isSupported = true;
		} else if (modelName.contains("A8")) {
			setPrinterModel(PrinterConstants.PRINTER_MODEL.A8_STANDARD);
			mModelName = PrinterConstants.PRINTER_MODEL_NAME[mModel.ordinal()];
			isSupported = true;
		} else if (modelName.contains("A11 Standard")) {
			setPrinterModel(PrinterConstants.PRINTER_MODEL.A11_STANDARD);
			mModelName = PrinterConstants.PRINTER_MODEL_NAME[mModel.ordinal()];
			isSupported = true;
		} else if (modelName.contains("A11 PRIME")) {
			setPrinterModel(PrinterConstants.PRINTER_MODEL.A11_PRIME);
			mModelName = PrinterConstants.PRINTER_MODEL_NAME[mModel.ordinal()];
			isSupported = true;
		} else if (modelName.contains("POS80FE")) {
			setPrinterModel(PrinterConstants.PRINTER_MODEL.POS80FE);
			mModelName = PrinterConstants.PRINTER_MODEL_NAME[mModel.ordinal()];
			isSupported = true;
		} else {
			setPrinterModel(PrinterConstants.PRINTER_MODEL.UNKNOWN);
			mModelName = modelName;
			isSupported = false;
		}
		
		mSimpleName = getSimpleName(modelName);
		return isSupported;
	}
	
	/**
	 * Stays null until setPrinterModelName has run.
	 */
	public String getPrinterModelSimpleName() {
		return mSimpleName;
	}
	
	/**
	 * The connect call starts the attempt. When timeOut is positive, a daemon Timer fires once
	 * after timeOut milliseconds and disconnects only if the handler's current process is still
	 * 22. A timeOut of zero or less schedules nothing.
	 */
	public void connect(String ipAddress, int portNumber, int timeOut) {
				
		mConnManager.connect(ipAddress, portNumber, timeOut);
		
		if (timeOut > 0) {
		
		    new Timer(true).schedule(new TimerTask() {
				@Override
				public void run() {
				    		
					// still connecting after the timeout
					PrinterHandler handler = mPrinterHandler;
					// The local copy and the null check cover the case where shutDown has already
					// cleared mPrinterHandler before the timer fires.
					if (handler != null && handler.getCurrentProcess() == 22) {
						disconnect();
					}
				}
			}, timeOut);
		}
	}

	public void connect(SerialPortDevice serialDevice) {
	
		mConnManager.connect(serialDevice);
	}

	public void connect(UsbDevice device) {
	
		mConnManager.connect(device);
	}
	
	public void connect(BluetoothDevice device, boolean secure) {
	
		mConnManager.connect(device, secure);
	}
	
	public void disconnect() {
	
		// Puts the code page back to -1, the same value the constructor uses, and then
		// reinitializes the handler before the connection manager disconnects.
		mCodePage = -1;
		mPrinterHandler.initialize();
		mConnManager.disconnect();
	}
	
	public void shutDown() {

		// Afterwards both mConnManager and mPrinterHandler are null, so this object must not be
		// connected, disconnected or given commands again.
		disconnect();
		mConnManager   = null;
		mPrinterHandler = null;
	}
	
	public int getCodePage() {
	    
		return mCodePage;
	}
	
	public void setCodePage(int codePageNum) {
	    
		mCodePage = codePageNum;
	}
	
	public int getPrintSpeed() {
		return mPrintSpeed;
	}

	public void setPrintSpeed(int speed) {
		mPrintSpeed = speed; 
	}

	public int getPrintDensity() {
		return mPrintDensity;
	}

	/**
	 * Only caches the value; nothing in this class sends it to the printer.
	 */
	public void setPrintDenstiy(int density) {
		mPrintDensity = density;
	}

	public String getMacAddress() {
		return mConnManager.getMacAddressFromArpCache();
	}
	
	public int getMaxWidth() {
		
	    // Every case, including UNKNOWN and default, returns MAX_WIDTH_3INCH, so the result is the
	    // same for every model.
	    switch (mModel) {
		case A7_STANDARD:
		case A8_STANDARD:
		case A11_STANDARD:
		case A11_PRIME:
			return MAX_WIDTH_3INCH;
		case POS80FE:
			return MAX_WIDTH_3INCH;
		case UNKNOWN:
		default:
			return MAX_WIDTH_3INCH;
		}
	}
	
	/**
	 *
	 *  Actual Cmds (Raw data)
	 *
	 * *********************************************************/
	
	private void executeCmd_DeviceInit() {		
		
		byte[] dat = Builder.build(mSimpleName, "INITIALIZATION");
		
		// A null result from Builder skips the send, so process 0 is recorded only when bytes
		// actually go out.
		if (dat == null) {
			return;
		}
		
		mPrinterHandler.setCurrentProcess(0);
		mConnManager.dataTransfer(dat);
	}
	
	private void executeCmd_GetStatus(int status) {
	    
		byte[] dat;
		
		// Status 3 and status 4 both send the off-line request and record process 4, and status 5
		// sends the paper sensor request. Any other value sends nothing.
		switch (status) {
		case 3:
		case 4:
			
			dat = Builder.build(mSimpleName, "REAL_TIME_OFF_LINE_STATUS");
			mPrinterHandler.setCurrentProcess(4);
			mConnManager.dataTransfer(dat);
			break;
			
		case 5:
			dat = Builder.build(mSimpleName, "REAL_TIME_PAPER_ROLL_SENSOR_STATUS");
			mPrinterHandler.setCurrentProcess(5);
			mConnManager.dataTransfer(dat);
			break;
		}
	}
	
	private void executeCmd_GetPrinterID(int nIdType) {
		
		ByteBuffer buffer;
		buffer = ByteBuffer.allocate(Builder.CMD_PRINTER_ID_MODEL_ID.length);
		
		// Picks one of Builder's fixed ID request arrays by nIdType; for example, 65 wraps
		// CMD_PRINTER_ID_FIRMWARE_VERSION. For a type not listed, the zero-filled buffer allocated
		// above, the length of the model ID command, is what gets sent. Process 6 is recorded for
		// every type.
		switch (nIdType) {
		case 1:
			buffer = ByteBuffer.wrap(Builder.CMD_PRINTER_ID_MODEL_ID);
			break;
		case 2:
			buffer = ByteBuffer.wrap(Builder.CMD_PRINTER_ID_TYPE_ID);
			break;
		case 69:
			buffer = ByteBuffer.wrap(Builder.CMD_PRINTER_ID_CODE_PAGE);
			break;
		case 3:
			buffer = ByteBuffer.wrap(Builder.CMD_PRINTER_ID_FEATURE_ID);
			break;
		case 66:
			buffer = ByteBuffer.wrap(Builder.CMD_PRINTER_ID_MANUFACTURER);
			break;
		case 67:
			buffer = ByteBuffer.wrap(Builder.CMD_PRINTER_ID_PRINTER_MODEL);
			break;
		case 65:
			buffer = ByteBuffer.wrap(Builder.CMD_PRINTER_ID_FIRMWARE_VERSION);
			break;
		case 68:
			buffer = ByteBuffer.wrap(Builder.CMD_PRINTER_ID_PRODUCT_SERIAL);
			break;
		}
		
		mPrinterHandler.setCurrentProcess(6);
		mConnManager.dataTransfer(buffer.array());
	}
	
	private void executeCmd_SetAutoStatusBack(boolean enabled) {
	    
		byte[] dat = Builder.buildASB(mSimpleName, enabled);
		
		if (dat == null) {
		    return;
		}
		
		// No process number is recorded here, unlike most other commands.
		mConnManager.dataTransfer(dat);
	}
	
	private void executeCmd_DirectIO(byte[] data) {
	    
		// Null or empty data returns before the process is set, so the handler's state is left
		// unchanged.
		if (data == null || data.length == 0) {
			return;
		}
		
		mPrinterHandler.setCurrentProcess(9);
		mConnManager.dataTransfer(data);
	}
	
	private void executeCmd_SetSingleByteFont(int codePage) {
	    
		// Code pages above 47 are rejected before mCodePage changes, but negative values pass. The
		// cached page is updated even when Builder then returns null and nothing is sent.
		if (codePage > 47) {
		    return;
		}
		
		mCodePage = codePage;
		
		byte[] command = Builder.build(mSimpleName, "CHARACTER_CODE_PAGE");
				
		if (command == null) {
		    return;
		}
		
		// Appends the page as one byte after the command; for example, a 3-byte command with page
		// 16 gives 4 bytes ending in 0x10.
		ByteBuffer byteBuffer = ByteBuffer.allocate(command.length + 1);
		byteBuffer.put(command);
		byteBuffer.put((byte)mCodePage);
		
		mConnManager.dataTransfer(byteBuffer.array());
	}
	
	private void executeCmd_SetDoubleByteFont(int nCodePage) {
	    
		AssetManager assetManager;
		
		// Only A7_STANDARD, A11_STANDARD and A11_PRIME go on; every other model returns without a
		// message.
		switch (mModel) {
		case A7_STANDARD:
		case A11_STANDARD:
		case A11_PRIME:
			break;
		default:
			return;
		}
		
		assetManager = mAppContext.getAssets();
		
		try {
		    
			int length = assetManager.list("rx").length;
			
			// The memory switch command is sent only when the "rx" asset folder lists at least one
			// entry, and only then are the code page and process 11 recorded. If the folder is
			// empty or listing throws, control falls through to the message below.
			if (length > 0) {
				byte[] command = Builder.build(mSimpleName, "MEMORY_SWITCH_SETTING_FUNCTION1");
				
				mCodePage = nCodePage;
				mPrinterHandler.setCurrentProcess(11);
				mConnManager.dataTransfer(command);
				return;
			}
			
		} catch (IOException e) {
		    
			e.printStackTrace();
		}
		
		// no character pattern assets available
		mAppHandler.obtainMessage(17, 11, -1, 
				this.getPrinterObjectHashCode()).sendToTarget();
	}
	
	private void executeCmd_GetCodePage() {
	    
		byte[] command = Builder.build(mSimpleName, "PRINTER_ID_CODE_PAGE");
		
		if (command == null) {
		    return;
		}
		
		mPrinterHandler.setCurrentProcess(8);
		mConnManager.dataTransfer(command);
	}
	
	private void executeCmd_GetNVImageKeyCodeList() {
	    
		byte[] command = Builder.build(mSimpleName, "NV_IMAGE_KEY_CODE_LIST");
				
		if (command == null) {
		    return;
		}
		
		// Process 18 is recorded only when the command builds.
		mPrinterHandler.setCurrentProcess(18);
		mConnManager.dataTransfer(command);
	}
	
	private void executeCmd_DefineNVImage(byte[] command) {
	    
		// The caller's define bytes go first under process 19, and then a manufacturer ID request
		// follows on the same connection.
		mPrinterHandler.setCurrentProcess(19);
		mConnManager.dataTransfer(command);
		
		byte[] command2 = Builder.build(mSimpleName, "PRINTER_ID_MANUFACTURER");
		mConnManager.dataTransfer(command2);
	}
	
	private void executeCmd_RemoveNVImage(byte[] command) {
	    
		// Uses the same two-step sequence as defining an image, but under process 20.
		mPrinterHandler.setCurrentProcess(20);
		mConnManager.dataTransfer(command);
		
		byte[] command2 = Builder.build(mSimpleName, "PRINTER_ID_MANUFACTURER");
		mConnManager.dataTransfer(command2);
	}
	
	private void executeCmd_UpdateFirmware(byte[] command) {
	    
		// The data holds a file path, not firmware bytes. Only names ending in "bin" or "fls" go
		// on, with no dot required.
		String strFileName = new String(command);
		
		if (!strFileName.endsWith("bin") && !strFileName.endsWith("fls")) {
		    return;
		}
		
		File file = new File(strFileName);
		FileInputStream fileInputStream = null;
		
		try {
			fileInputStream = new FileInputStream(file);
		} catch (FileNotFoundException e2) {
			e2.printStackTrace();
			Message msg = null;
			Bundle bundle = new Bundle();
			bundle.putString("PRINTER.DEVICE.NAME", mModelName);
			// Message 128 carries the model name under "PRINTER.DEVICE.NAME" to report that the
			// file could not be opened.
			msg =  mAppHandler.obtainMessage(128, -1, -1, null);
			msg.setData(bundle);
			mAppHandler.sendMessage(msg);
			return;
		}
		
		int intSize = 0;
		
		try {
			// The size from available() sets the length of the single array that is read. If
			// available() throws, the stream is closed and nothing is sent, with no message to the
			// app.
			intSize = fileInputStream.available();
		} catch (IOException e1) {
		    
			e1.printStackTrace();
			
			try {
				fileInputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			return;
		}
		
		byte[] fileByte = new byte[intSize];
		
		try {
		    
			fileInputStream.read(fileByte);
			
		} catch (IOException e) {
			e.printStackTrace();
			return;
		} finally {
			
			// This close runs on both the success path and the read failure path; after a failure,
			// the return above skips the send.
			try {
				fileInputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		mPrinterHandler.setCurrentProcess(21);
		mConnManager.dataTransfer(fileByte);
	}
	
	private void executeCmd_KickOutCashDrawer(int connector) {
	    
		byte[] command;		
		
		// Connector 0 picks pin 2 and any other value picks pin 5. One zero byte is appended after
		// the built command.
		if (connector == 0) {
			command = Builder.build(mSimpleName, "DRAWER_CONNECTOR_PIN2");
		} else {
			command = Builder.build(mSimpleName, "DRAWER_CONNECTOR_PIN5");
		}
				
		if (command == null) {
		    return;
		}
		
		ByteBuffer byteBuffer = ByteBuffer.allocate(command.length + 1);
		byteBuffer.put(command);
		byteBuffer.put((byte) 0x00);
		
		mConnManager.dataTransfer(byteBuffer.array());
	}
	
	void executeCmd(int command, int param, byte[] data) {
	    
		// Dispatches by command number; numbers not listed, such as 2, do nothing. Case 32 runs on
		// into default, which adds nothing.
		switch (command) {
		case 1:
			executeCmd_DeviceInit();
			break;
		case 3:
		case 4:
		case 5:
			executeCmd_GetStatus(command);
			break;
		case 6:
			executeCmd_GetPrinterID(param);
			break;
		case 7:
			executeCmd_SetAutoStatusBack(param != 0);
			break;
		case 8:
			executeCmd_GetCodePage();
			break;
		case 9:
			executeCmd_DirectIO(data);
			break;
		case 10:
			executeCmd_SetSingleByteFont(param);
			break;
		case 11:
			executeCmd_SetDoubleByteFont(param);
			break;
		case 18:
			executeCmd_GetNVImageKeyCodeList();
			break;
		case 19:
			executeCmd_DefineNVImage(data);
			break;
		case 20:
			executeCmd_RemoveNVImage(data);
			break;
		case 21:
			executeCmd_UpdateFirmware(data);
			break;
		case 32:
			executeCmd_KickOutCashDrawer(param);
		default:
			break;
		}
	}
	
	/**
	 * A raw pass-through that drops null or empty arrays and, unlike executeCmd_DirectIO, leaves
	 * the handler's current process untouched.
	 */
	void dataTransfer(byte[] data) {
	    
		if (data == null || data.length == 0) {
			return;
		}
		
		mConnManager.dataTransfer(data);
	}
}
