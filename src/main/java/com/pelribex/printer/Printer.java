package com.pelribex.printer;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.usb.UsbDevice;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.pelribex.hardware.serial.SerialPortDevice;
import com.pelribex.printer.command.Builder;

import java.nio.ByteBuffer;
import java.util.Locale;

/** Manage set/get properties for printer. */
public final class Printer {
	private static final String TAG = Printer.class.getName();
	private Context mAppContext;
	private Handler mAppHandler;
	private ServiceManager mServiceManager;
	private final int mHashCode;
	private int mDeviceType;
	private String mDeviceName;
	private String mModelName;
	private String mSimpleName;
	private Object mDeviceContext;

	private boolean mIsPageMode = false;

	public Printer(Context context, Handler handler, Looper msgLooper) {
		this.mAppContext = context;
		this.mAppHandler = handler;
		// The identity hash code tags every message this printer sends to the application handler,
		// so several printers can share one handler.
		this.mHashCode = this.hashCode();

		this.mDeviceType = 0;
		this.mDeviceName = "Unknown";
		this.mModelName = "Unknown";
		this.mSimpleName =  "Unknown";
		this.mDeviceContext = null;

		this.mServiceManager = new ServiceManager(this.mHashCode, this.mAppContext,
				this.mAppHandler, msgLooper);
	}

	private void connect(BluetoothDevice device, boolean bleSerial) {
		this.mDeviceType = 1;
		this.mDeviceName = device.getAddress();
		this.mDeviceContext = device;

		this.mServiceManager.connect(device, bleSerial);
	}

	private void connect( BluetoothDevice deviceBTData) {
		boolean bBleSerial = false;
		this.connect(deviceBTData, bBleSerial);
	}

	private void connect(SerialPortDevice deviceComPort) {
		this.mDeviceType = 8;
		this.mDeviceName = deviceComPort.getDeviceName();
		this.mDeviceContext = deviceComPort;

		this.mServiceManager.connect(deviceComPort);
	}

	private void connect(UsbDevice deviceUSB) {
		this.mDeviceType = 4;
		this.mDeviceName = deviceUSB.getDeviceName();
		this.mDeviceContext = deviceUSB;

		this.mServiceManager.connect(deviceUSB);
	}

	/**
	 * The device type chooses the transport: 1 Bluetooth, 4 USB and 8 serial port; other types
	 * record the names but open no connection.
	 */
	public void connect(PrinterDevice selectedDevice) {
		this.mDeviceType = selectedDevice.getDeviceType();
		this.mDeviceName = selectedDevice.getDeviceName();
		this.mModelName = selectedDevice.getModel();
		this.mSimpleName = selectedDevice.getModelSimpleName();

		// The model name goes to the service manager before connecting, so it is set when the link
		// opens.
		this.mServiceManager.setPrinterModelName(this.mModelName);

		switch (this.mDeviceType) {
			case 1:
				this.connect((BluetoothDevice)selectedDevice.getDeviceContext());
				break;
			case 4:
				this.connect((UsbDevice)selectedDevice.getDeviceContext());
				break;
			case 8:
				this.connect((SerialPortDevice)selectedDevice.getDeviceContext());
				break;
			default:
				break;
		}
	}

	/**
	 * Disconnect resets names and type but keeps the device context and service manager, so
	 * connect can be called again.
	 */
	public  void disconnect() {
		this.mServiceManager.disconnect();
		this.mDeviceType = 0;
		this.mDeviceName = "Unknown";
		this.mModelName = "Unknown";
		this.mSimpleName =  "Unknown";
	}

	/**
	 * After shutDown the service manager is null, so any later call on this object throws.
	 */
	public void shutDown() {
		this.mServiceManager.shutDown();

		this.mServiceManager = null;
		this.mDeviceContext = null;

		this.mDeviceType = 0;
		this.mDeviceName = "Unknown";
		this.mModelName = "Unknown";
		this.mSimpleName = "Unknown";
	}

	/**
	 * Initialize the printer.
	 */
	public void initialize() {
		this.mServiceManager.executeCmd(1, 0, null);
	}

	/**
	 * Retrieve a printer id from printer.
	 * @param type ID code value.
	 */
	public void getPrinterId(int type) {
		this.mServiceManager.executeCmd(6, type, null);
	}

	/**
	 * Request a printer status.
	 */
	public void getStatus() {
		this.mServiceManager.executeCmd(3, 0, null);
	}

	/**
	 * Request a printer code page.
	 */
	public void getCodePage() {
		this.mServiceManager.executeCmd(8, 0, null);
	}

	/**
	 * Set a printer auto status back.
	 * @param enable if true, request enable; if false, request disable.
	 * @return success 0, failure 1, not support 2.
	 */
	public int setAutoStatusBack(boolean enable) {
		// The status return is always 0; the outcome is only known from what the service manager
		// reports later.
		this.mServiceManager.executeCmd(7, enable ? 1 : 0,
				null);
		return 0;
	}

	/**
	 * Select a single byte font.
	 * @param font A font style. support barcode font.
	 * @return success 0, failure 1, not support 2.
	 */
	public int setSingleByteFont(int font) {
		this.mServiceManager.executeCmd(
				10, font, null);
		return 0;
	}

	/**
	 * Print a line feed.
	 * @param count Number of line.
	 * @return success 0, failure 1, not support 2.
	 */
	public int lineFeed(int count) {
		byte[] command = Builder.buildLineFeed(mSimpleName);
		if (command == null) {
			return 2;
		} else {
			// Capacity is count copies of the line-feed command, one per line.
			ByteBuffer data = ByteBuffer.allocate(count * command.length);
			for (int i = 0; i < count; i++) {
				data.put(command);
			}
			this.mServiceManager.dataTransfer(data.array());
			return 0;
		}
	}

	/**
	 * Cut paper with paper feed.
	 * @param lineCountAfterCut  Number of line.
	 * @return success 0, failure 1, not support 2.
	 */
	public int cutPaper(int lineCountAfterCut) {
		// The feed count after the cut is sent as one byte, so values outside 0 to 255 fall back
		// to no feed.
		if (lineCountAfterCut < 0 || lineCountAfterCut > 255)
			lineCountAfterCut = 0;

		byte[] command = Builder.build(mSimpleName,
				"PARTIAL_CUT");
		if (command == null) {
			return 2;
		}

		ByteBuffer data = ByteBuffer
				.allocate(command.length + 1);
		data.put(command);
		// The line count is appended straight after the cut command bytes.
		data.put((byte) lineCountAfterCut);

		this.mServiceManager.dataTransfer(data.array());

		return 0;
	}

	/**
	 * Cut paper without paper feed.
	 * @return success 0, failure 1, not support 2.
	 */
	public int cutPaper() {
		byte[] command = Builder.build(mSimpleName,
				"PARTIAL_CUT_NO_FEED");
		if (command == null) {
			return 2;
		}

		ByteBuffer data = ByteBuffer.allocate(command.length);
		data.put(command);
		this.mServiceManager.dataTransfer(data.array());

		return 0;
	}

	/**
	 * Print a text.
	 * @param text
	 *            A text.
	 * @param align
	 *            Text align. (0=Left, 1=Center, 2=Right)
	 * @param font
	 *            Text font.
	 * @param size
	 *            Text size.
	 * @param locale
	 *            Text Code page.
	 * @return success 0, failure 1, not support 2.
	 */
	public int printText(String text, int align, int font, int size, Locale locale) {
		byte[] alignData, fontData, sizeData, UnderlineData, EmphasizedData, ReverseOnOffData, textData;
		int bufferLen = 0;

		// Empty or null text returns 3 and nothing is sent.
		if (text == null || text.length() == 0)
			return 3;

		// Bit 0x40 of font reverses the character order of the text before it is encoded.
		if ((font & 0x40) == 0x40) {
			text = (new StringBuffer(text)).reverse().toString();
		}

		alignData = Builder.buildAlignment(mSimpleName, align);
		if (alignData != null) {
			bufferLen += alignData.length;
		}

		// font packs several settings: bits 0x03 pick the character font, 0x0c underline, 0x10
		// emphasis and 0x20 reverse printing; each part goes to its own builder.
		fontData = Builder.buildCharFont(mSimpleName, font & 0x03);
		if (fontData != null) {
			bufferLen += fontData.length;
		}

		UnderlineData = Builder.buildTextUnderline(mSimpleName, font & 0x0c);
		if (UnderlineData != null) {
			bufferLen += UnderlineData.length;
		}

		EmphasizedData = Builder.buildTextEmphasized(mSimpleName, font & 0x10);
		if (EmphasizedData != null) {
			bufferLen += EmphasizedData.length;
		}

		ReverseOnOffData = Builder.buildTextReverseOnOff(mSimpleName, font & 0x20);
		if (ReverseOnOffData != null) {
			bufferLen += ReverseOnOffData.length;
		}

		sizeData = Builder.buildCharSize(mSimpleName, size);
		if (sizeData != null) {
			bufferLen += sizeData.length;
		}

		// Text is encoded for the code page last reported by the service manager, so a changed
		// code page affects every later print.
		textData = CodePageManager.getBytes(text, locale, this.mServiceManager.getCodePage());
		if (textData != null) {
			// One extra byte is counted on top of the text, so the buffer ends with a trailing
			// zero byte that is sent too.
			bufferLen = bufferLen + textData.length + 1;
		} else {
			return 1;
		}

		// Setting blocks that the model returns as null are left out, and the buffer is sized to
		// just the blocks present.
		ByteBuffer data = ByteBuffer.allocate(bufferLen);

		if (alignData != null) {
			data.put(alignData);
		}
		if (fontData != null) {
			data.put(fontData);
		}
		if (UnderlineData != null) {
			data.put(UnderlineData);
		}
		if (EmphasizedData != null) {
			data.put(EmphasizedData);
		}
		if (ReverseOnOffData != null) {
			data.put(ReverseOnOffData);
		}

		if (sizeData != null) {
			data.put(sizeData);
		}

		data.put(textData);

		this.mServiceManager.dataTransfer(data.array());

		return 0;
	}

	/**
	 * Print a text.
	 * @param text
	 *            A text.
	 * @param align
	 *            Text align. (0=Left, 1=Center, 2=Right)
	 * @param font
	 *            Text font.
	 * @param size
	 *            Text size.
	 * @return success 0, failure 1, not support 2.
	 */
	public int printText(String text, int align, int font, int size) {
		if (text == null || text.length() == 0)
			return 3;

		return printText(text, align, font, size, Locale.getDefault());
	}

	/**
	 * Print a one dimension barcode.
	 * @param data
	 *            A barcode data.
	 * @param symbology
	 *            A barcode symbology.
	 * @param width
	 *            A barcode width.
	 * @param height
	 *            A barcode height.
	 * @param position
	 *            A barcode text position.
	 * @param font
	 *            A barcode text font.
	 * @return success 0, failure 1, not support 2.
	 */
	public int print1dBarCode(String data, int symbology, int width,
			int height, int position, int font) {
		if (data == null || data.length() == 0)
			return 3;

		byte[] command = BarCodeManager.make1DBarCode(mSimpleName,
				data.getBytes(), symbology, width, height, position, font);

		Message msg;
		Bundle msgbundle;

		// A null barcode command raises message 128 with the device hash code and name so the
		// application can tell which printer failed.
		if (command == null) {

			msgbundle = new Bundle();
			msgbundle.putInt("PRINTER.DEVICE.HASHCODE", mHashCode);
			msgbundle.putString("PRINTER.DEVICE.NAME", mDeviceName);

			msg = this.mAppHandler.obtainMessage(128,
					-1,
					-1,
					null);
			msg.setData(msgbundle);
			mAppHandler.sendMessage(msg);

			return 3;
		} else {

			ByteBuffer bufimgdata = ByteBuffer.allocate(command.length);
			bufimgdata.put(command);

			this.mServiceManager.dataTransfer(bufimgdata.array());

			return 0;
		}
	}

	/**
	 * Print a two dimension barcode. QR code
	 * @param data
	 *          	QR code data.
	 * @param alignment
	 *    			QR code align. (0=Left, 1=Center, 2=Right)
	 * @param moduleSize
	 *            	QR code module size.
	 * @param option				QR code option.
	 * @param errorCorrectionLevel  QR code correction level.
	 * @param model					QR code type.
	 * @return success 0, failure 1, not support 2.
	 */
	public int printQrCode(String data, int alignment, int moduleSize,
			int option, int errorCorrectionLevel, int model) {
		if (data == null || data.length() == 0)
			return 3;

		byte[] alignData;
		byte[] command;
		Message msg;
		Bundle msgbundle;

		ByteBuffer bufcmd;

		// Unsupported models raise message 132 and return 2 before any bytes are built.
		if (!BarCodeManager.QRCodeIsSupported(this.mSimpleName)) {
			msgbundle = new Bundle();
			msgbundle.putInt("PRINTER.DEVICE.HASHCODE", mHashCode);
			msgbundle.putString("PRINTER.DEVICE.NAME", mDeviceName);

			msg = this.mAppHandler.obtainMessage(132,
					-1,
					-1,
					null);
			msg.setData(msgbundle);
			mAppHandler.sendMessage(msg);

			return 2;
		}

		alignData = Builder.buildAlignment(mSimpleName, alignment);
		// buildAlignment is used here without a null check, unlike printText and printPdf417.
		int bufferLen = alignData.length;

		command = BarCodeManager.makeQRCode(mSimpleName, data.getBytes(), moduleSize, option, errorCorrectionLevel, model);
		if (command == null) {

			msgbundle = new Bundle();
			msgbundle.putInt("PRINTER.DEVICE.HASHCODE", mHashCode);
			msgbundle.putString("PRINTER.DEVICE.NAME", mDeviceName);

			msg = this.mAppHandler.obtainMessage(128,
					-1,
					-1,
					null);
			msg.setData(msgbundle);
			mAppHandler.sendMessage(msg);

			return 3;
		} else {

			bufcmd = ByteBuffer.allocate(bufferLen + command.length);

			bufcmd.put(alignData);
			bufcmd.put(command);

			this.mServiceManager.dataTransfer(bufcmd.array());

			// The QR data is already sent by this point; the overflow check only raises message
			// 128 for the application and still returns 0.
			if (BarCodeManager.isOverFlow()) {
				msgbundle = new Bundle();
				msgbundle.putInt("PRINTER.DEVICE.HASHCODE", mHashCode);
				msgbundle.putString("PRINTER.DEVICE.NAME", mDeviceName);

				msg = this.mAppHandler.obtainMessage(128,
						-1,
						-1,
						null);
				msg.setData(msgbundle);
				mAppHandler.sendMessage(msg);
			}

			return 0;
		}
	}

	/**
	 * Print a two dimension barcode.
	 * @param data
	 *          	QR code data.
	 * @param alignment
	 *    			QR code align. (0=Left, 1=Center, 2=Right)
	 * @param moduleSize
	 *            	QR code module size.
	 * @param option				QR code option.
	 * @param errorCorrectionLevel  QR code correction level.
	 * @return success 0, failure 1, not support 2.
	 */
	public int printQrCode(String data, int alignment, int moduleSize,
			int option, int errorCorrectionLevel) {
		if (data == null || data.length() == 0) {
			return 3;
		}
		return printQrCode(data, alignment, moduleSize, option, errorCorrectionLevel, 0);
	}

	/**
	 * Print a two dimension barcode.
	 * @param data
	 *          	QR code data.
	 * @param alignment
	 *    			QR code align. (0=Left, 1=Center, 2=Right)
	 * @param moduleSize
	 *            	QR code module size.
	 * @param option
	 *            	QR code option.
	 * @return success 0, failure 1, not support 2.
	 */
	public int printQrCode(String data, int alignment, int moduleSize,
			int option) {
		if (data == null || data.length() == 0) {
			return 3;
		}
		// Without a level or model this uses error correction 48 and model 0.
		return printQrCode(data, alignment, moduleSize, option, 48, 0);
	}

	public int printPdf417(String data, int alignment, int bitMapSize,
			int errorCorrectionLevel) {
		if (data == null || data.length() == 0)
			return 3;

		Message msg;
		Bundle msgbundle;

		if (!BarCodeManager.PDF417IsSupported(this.mSimpleName)) {
			msgbundle = new Bundle();
			msgbundle.putInt("PRINTER.DEVICE.HASHCODE", mHashCode);
			msgbundle.putString("PRINTER.DEVICE.NAME", mDeviceName);

			msg = this.mAppHandler.obtainMessage(132,
					-1,
					-1,
					null);
			msg.setData(msgbundle);
			mAppHandler.sendMessage(msg);

			return 2;
		}

		byte[] command = BarCodeManager.makePDF417(mSimpleName,
				(new String(data)).getBytes(), bitMapSize, errorCorrectionLevel);
		if (command == null) {

			msgbundle = new Bundle();
			msgbundle.putInt("PRINTER.DEVICE.HASHCODE", mHashCode);
			msgbundle.putString("PRINTER.DEVICE.NAME", mDeviceName);

			msg = this.mAppHandler.obtainMessage(128,
					-1,
					-1,
					null);
			msg.setData(msgbundle);
			mAppHandler.sendMessage(msg);

			return 3;
		} else {

			int bufferLen = 0;

			byte[] alignData = Builder.buildAlignment(this.mSimpleName, alignment);
			if (alignData != null) {
				bufferLen += alignData.length;
			}

			ByteBuffer data2 = ByteBuffer.allocate(bufferLen + command.length);
			if (alignData != null) {
				data2.put(alignData);
			}
			data2.put(command);

			this.mServiceManager.dataTransfer(data2.array());

		}

		return 0;
	}

	/**
	 * Print a raster image.
	 * The image is sent in bands of at most 1662 rows.
	 * @param data
	 *            Raster data.
	 * @param x
	 *            X coordinate.
	 * @param width
	 *            Image width.
	 * @param height
	 *            Image height.
	 * @return success 0, failure 1, not support 2.
	 */
	private int printRasterBitImage(byte[] data, int x, int width, int height) {
		byte[] alignData, command;
		Message msg;
		Bundle msgbundle;
		int i, cnt = 1;
		int worker = 0, offset = 0;

		// Rows are packed, so the pixel width becomes a byte count per row before any size or
		// offset is worked out.
		int rwidth = BitmapManager.bytesOfWidth(width);
		int cntx = 0;

		// Images taller than 1662 rows go out as several raster commands; for height 4000, cnt = 1
		// + 3999/1662 = 3 bands of 1662, 1662 and 676 rows.
		if (height > 1662)
			cnt = 1 + (int) ((height - 1) / 1662);

		alignData = Builder.buildAlignment(mSimpleName, x);
		command = Builder.build(mSimpleName,
				"RASTER_BIT_IMAGE_NORMAL");
		if (command == null) {
			msgbundle = new Bundle();
			msgbundle.putInt("PRINTER.DEVICE.HASHCODE", mHashCode);
			msgbundle.putString("PRINTER.DEVICE.NAME", mDeviceName);

			msg = this.mAppHandler.obtainMessage(132,
					-1,
					-1,
					null);
			msg.setData(msgbundle);
			mAppHandler.sendMessage(msg);

			return 2;
		}

		worker = 0;
		offset = 0;

		for (i = 0; i < cnt; i++) {
			cntx = (i + 1) * 1662;
			// Every band is 1662 rows except the last, which takes what remains; for height 4000
			// the third band gets 4000 - 3324 = 676 rows.
			worker = cntx > height ? height - (cntx - 1662) : 1662;

			// The band holds worker rows of rwidth bytes each, so data must contain at least
			// height * rwidth bytes or the copy below throws.
			byte[] datatmp = new byte[worker * rwidth];

			System.arraycopy(data, offset, datatmp, 0, datatmp.length);

			ByteBuffer bufimgdata = ByteBuffer.allocate(alignData.length + command.length + 4 + datatmp.length);
			bufimgdata.put(alignData);
			bufimgdata.put(command);
			// Width in bytes and row count follow the command as little-endian 16-bit values, low
			// byte first; rwidth 72 goes out as 72, 0 and 1662 rows as 126, 6.
			bufimgdata.put((byte) (rwidth % 256));
			bufimgdata.put((byte) (rwidth / 256));
			bufimgdata.put((byte) (worker % 256));
			bufimgdata.put((byte) (worker / 256));
			bufimgdata.put(datatmp);

			this.mServiceManager.dataTransfer(bufimgdata.array());

			// Advance by exactly the bytes just sent so the next band starts on the first row it
			// has not yet printed.
			offset = offset + (worker * rwidth);
		}

		return 0;
	}

	/** Image density 0..3 as the percent threshold BitmapManager takes; other values pass as they are. */
	private static int densityThreshold(int level) {
		return (level >= 0 && level <= 3) ? new int[] { 50, 35, 50, 65 }[level] : level;
	}

	/**
	 * Print a bitmap.
	 * @param bmp
	 *            Bitmap object.
	 * @param x
	 *            X coordinate.
	 * @param width
	 *            Image width.
	 * @param level
	 *            Image density. (Default=0, Entry=1, Middle=2, High=3)
	 * @return success 0, failure 1, not support 2.
	 */
	public int printBitmap(Bitmap bmp, int x, int width, int level) {
		if (bmp == null) {
			return 3;
		}

		// Width -1 means the printer's maximum width; 0 or negative means the bitmap's own width;
		// any result is capped at the maximum.
		int maxwidth = this.mServiceManager.getMaxWidth();
		if ( width == -1 ) {
			width =  maxwidth;
		} else if ( width == 0 || width < 0 ) {
			width = bmp.getWidth();
		}
		width = (width > maxwidth) ? maxwidth : width;

		// Height is taken for the final width, so the bitmap is scaled to keep its aspect ratio.
		int height = BitmapManager.getBitmapHeight(bmp, width);

		byte[] data = BitmapManager.bitmapToPrinterData(mSimpleName, bmp, width, densityThreshold(level),
				0, false);

		// The raster result is reused through maxwidth and returned as the status code.
		maxwidth = this.printRasterBitImage(data, x, width, height);

		return maxwidth;
	}

	/**
	 * Print a bitmap.
	 * @param bmp
	 *            Bitmap object.
	 * @param x
	 *            X coordinate.
	 * @param width
	 *            Image width.
	 * @param level
	 *            Image density. (Default=0, Entry=1, Middle=2, High=3)
	 * @param failSafe
	 *            Fail safe mode value.
	 * @return success 0, failure 1, not support 2.
	 */
	public int printBitmap(Bitmap bmp, int x, int width, int level,
			boolean failSafe) {
		Message msg;
		Bundle msgbundle;

		byte[] data;

		int rtn = 3;

		if (bmp == null) {
			return rtn;
		}

		// Without fail-safe this falls through to the plain overload, which does not catch
		// conversion errors.
		if (!failSafe) {
			return printBitmap(bmp, x, width, level);
		}

		int maxwidth = this.mServiceManager.getMaxWidth();
		if ( width == -1 ) {
			width =  maxwidth;
		} else if ( width == 0 || width < 0 ) {
			width = bmp.getWidth();
		}
		width = (width > maxwidth) ? maxwidth : width;

		int height = BitmapManager.getBitmapHeight(bmp, width);

		// In fail-safe mode a conversion failure raises message 129 and returns 4 rather than
		// throwing.
		try {
			data = BitmapManager.bitmapToPrinterData(mSimpleName, bmp, width, densityThreshold(level),
					0, true);
		} catch (RuntimeException e) {
			e.printStackTrace();

			msgbundle = new Bundle();
			msgbundle.putInt("PRINTER.DEVICE.HASHCODE", mHashCode);
			msgbundle.putString("PRINTER.DEVICE.NAME", mDeviceName);

			msg = this.mAppHandler.obtainMessage(129,
					-1,
					-1,
					null);
			msg.setData(msgbundle);
			mAppHandler.sendMessage(msg);

			return 4;
		}
		rtn = this.printRasterBitImage(data, x, width, height);
		return rtn;
	}

	/**
	 * Print a bitmap file.
	 * @param filename
	 *            Bitmap filename.
	 * @param x
	 *            X coordinate.
	 * @param width
	 *            Image width.
	 * @param level
	 *            Image density. (Default=0, Entry=1, Middle=2, High=3)
	 * @return success 0, failure 1, not support 2.
	 */
	public int printBitmap(String filename, int x, int width, int level) {
		if (filename == null || filename.length() == 0) {
			return 3;
		}

		BitmapFactory.Options option = new BitmapFactory.Options();
		// Bitmaps are decoded at full size in RGB_565; a file that fails to decode gives null,
		// which the bitmap overload returns as 3.
		option.inJustDecodeBounds = false;
		option.inSampleSize = 1;
		option.inPreferredConfig = Bitmap.Config.RGB_565;

		Bitmap bmp = BitmapFactory.decodeFile(filename, option);
		return printBitmap(bmp, x, width, level);
	}

	/**
	 * Print a bitmap file.
	 * @param filename
	 *            Bitmap filename.
	 * @param x
	 *            X coordinate.
	 * @param maxwidth
	 *            Image max width.
	 * @param level
	 *            Image density. (Default=0, Entry=1, Middle=2, High=3)
	 * @param failSafe
	 *            Fail safe mode value.
	 * @return success 0, failure 1, not support 2.
	 */
	public int printBitmap(String filename, int x, int maxwidth, int level,
			boolean failSafe) {
		if (filename == null || filename.length() == 0) {
			return 3;
		}

		BitmapFactory.Options option = new BitmapFactory.Options();
		option.inJustDecodeBounds = false;
		option.inSampleSize = 1;
		option.inPreferredConfig = Bitmap.Config.RGB_565;

		Bitmap bmp = BitmapFactory.decodeFile(filename, option);
		return printBitmap(bmp, x, maxwidth, level, failSafe);
	}

	/**
	 * Print a bitmap use byte array.
	 * @param data
	 *            Image data.
	 * @param x
	 *            X coordinate.
	 * @param width
	 *            Image width.
	 * @param height
	 *            Image Height.
	 * @return success 0, failure 1, not support 2.
	 */
	public int printBitmap(byte[] data, int x, int width, int height) {
		Message msg;
		Bundle msgbundle;

		if (data == null) {
			return 3;
		}

		// Raw raster data above 196480 bytes is refused with message 130 and return 1, and nothing
		// is sent.
		if (data.length > 196480) {
			msgbundle = new Bundle();
			msgbundle.putInt("PRINTER.DEVICE.HASHCODE", mHashCode);
			msgbundle.putString("PRINTER.DEVICE.NAME", mDeviceName);

			msg = this.mAppHandler.obtainMessage(130,
					-1,
					-1,
					null);
			msg.setData(msgbundle);
			mAppHandler.sendMessage(msg);

			return 1;
		}

		byte[] alignData = Builder.buildAlignment(mSimpleName, x);
		byte[] command = Builder.build(mSimpleName,
				"RASTER_BIT_IMAGE_NORMAL");

		if (command == null) {

			msgbundle = new Bundle();
			msgbundle.putInt("PRINTER.DEVICE.HASHCODE", mHashCode);
			msgbundle.putString("PRINTER.DEVICE.NAME", mDeviceName);

			msg = this.mAppHandler.obtainMessage(132,
					-1,
					-1,
					null);
			msg.setData(msgbundle);
			mAppHandler.sendMessage(msg);

			return 2;
		}

		int rwidth = BitmapManager.bytesOfWidth(width);

		// Unlike the bitmap path this sends the whole array as one raster command without
		// splitting into bands, so height must fit the two size bytes.
		ByteBuffer bufdata = ByteBuffer.allocate(alignData.length + command.length + 4
				+ data.length);
		bufdata.put(alignData);
		bufdata.put(command);
		bufdata.put((byte) (rwidth % 256));
		bufdata.put((byte) (rwidth / 256));
		bufdata.put((byte) (height % 256));
		bufdata.put((byte) (height / 256));
		bufdata.put(data);

		this.mServiceManager.dataTransfer(bufdata.array());

		return 0;
	}

	/**
	 * Upload a bitmap to the NV memory.
	 * @param bmp
	 *            Bitmap object.
	 * @param width
	 *            Image width.
	 * @param halftone
	 *            Halftone value.
	 * @param failSafe
	 *            Fail safe mode value.
	 * @param imageNumber
	 *            NV memory number.
	 * @return success 0, failure 1, not support 2.
	 */
	public int uploadNVImage(Bitmap bmp, int width, int halftone, boolean failSafe,
			int imageNumber) {
		if (bmp == null) {
			return 3;
		}

		Message msg;
		Bundle msgbundle;
		ByteBuffer bufdata;

		byte[] header = Builder.build(mSimpleName,
				"NV_IMAGE_DEFINITION");
		byte[] imgNo = Builder.build(mSimpleName,
				"NV_IMAGE_DEFINITION_FUNCTION");
		if (header == null || imgNo == null) {
			msgbundle = new Bundle();
			msgbundle.putInt("PRINTER.DEVICE.HASHCODE", mHashCode);
			msgbundle.putString("PRINTER.DEVICE.NAME", mDeviceName);

			msg = this.mAppHandler.obtainMessage(132,
					19,
					-1,
					null);
			msg.setData(msgbundle);
			mAppHandler.sendMessage(msg);

			return 2;
		}
		// Images stored in NV memory are limited to 512 pixels wide, whatever the connected
		// printer's print width is.
		int maxnvwidth = 512;
		if ( width == -1 ) {
			width =  maxnvwidth;
		} else if ( width == 0 || width < 0 ) {
			width = bmp.getWidth();
		}
		width = (width > maxnvwidth) ? maxnvwidth : width;

		byte[] data = null;
		try {
			data = BitmapManager.bitmapToPrinterData(mSimpleName, bmp, width, halftone, 0, failSafe);
		} catch (RuntimeException e) {
			e.printStackTrace();
			Log.e(TAG, e.toString());

			msgbundle = new Bundle();
			msgbundle.putInt("PRINTER.DEVICE.HASHCODE", mHashCode);
			msgbundle.putString("PRINTER.DEVICE.NAME", mDeviceName);

			msg = this.mAppHandler.obtainMessage(129,
					-1,
					-1,
					null);
			msg.setData(msgbundle);
			mAppHandler.sendMessage(msg);
			return 1;
		}

		// The raster data is refused above 65535 bytes before the header is built.
		if (data.length > 65535) {
			msgbundle = new Bundle();
			msgbundle.putInt("PRINTER.DEVICE.HASHCODE", mHashCode);
			msgbundle.putString("PRINTER.DEVICE.NAME", mDeviceName);

			msg = this.mAppHandler.obtainMessage(130,
					-1,
					-1,
					null);
			msg.setData(msgbundle);
			mAppHandler.sendMessage(msg);

			return 1;
		}

		int rheight = BitmapManager
				.getBitmapHeight(bmp, width);
		// Body length is 2 length bytes, the function bytes, 2 ASCII digits of the image number,
		// one 0x01 byte, 4 size bytes, the 0x31 byte and the raster data.
		int bodysize = 2 + imgNo.length + 2 + 1 + 4 + 1 + data.length;

		bufdata = ByteBuffer.allocate(header.length + bodysize);

		bufdata.put(header);
		// The length field counts everything after the first 5 bytes of the whole command, written
		// low byte first.
		bufdata.put((byte) ((header.length + bodysize - 5) % 256));
		bufdata.put((byte) ((header.length + bodysize - 5) / 256));
		bufdata.put(imgNo);
		// The image number goes out as two ASCII digits, so only 0 to 99 map to two digit
		// characters; 7 becomes '0','7' and 42 becomes '4','2'.
		bufdata.put((byte) (imageNumber / 10 + 0x30)); // 0x30 == '0'
		bufdata.put((byte) (imageNumber % 10 + 0x30));
		bufdata.put((byte) 0x01);
		// The upload header gives the width in pixels, not bytes, and the height scaled to that
		// width, both low byte first.
		bufdata.put((byte) (width % 256));
		bufdata.put((byte) (width / 256));
		bufdata.put((byte) (rheight % 256));
		bufdata.put((byte) (rheight / 256));
		bufdata.put((byte) 0x31);
		bufdata.put(data);

		this.mServiceManager.executeCmd(
				19, 0, bufdata.array());

		return 0;
	}

	/**
	 * Upload a bitmap to the NV memory.
	 * @param filename
	 *            Bitmap filename.
	 * @param width
	 *            Image width.
	 * @param halftone
	 *            Halftone value.
	 * @param failSafe
	 *            Fail safe mode value.
	 * @param imageNumber
	 *            NV memory number.
	 * @return success 0, failure 1, not support 2.
	 */
	public int uploadNVImage(String filename, int width, int halftone, boolean failSafe,
			int imageNumber) {
		BitmapFactory.Options option = new BitmapFactory.Options();
		option.inJustDecodeBounds = false;
		option.inSampleSize = 1;
		option.inPreferredConfig = Bitmap.Config.RGB_565;

		Bitmap bmp = BitmapFactory.decodeFile(filename, option);
		return uploadNVImage(bmp, width, halftone, failSafe, imageNumber);
	}

	/**
	 * Get keycodes for NV memory image.
	 */
	public void getNVImageKeyCodes() {
		this.mServiceManager.executeCmd(
				18, 0, null);

	}

	/**
	 * Remove a NV memory image.
	 * @param imageNumber
	 *            NV memory number.
	 * @return success 0, failure 1, not support 2.
	 */
	public int removeNVImage(int imageNumber) {
		byte[] command = Builder.build(mSimpleName,
				"NV_IMAGE_REMOVAL");
		if (command == null) {
			Bundle msgbundle = new Bundle();
			msgbundle.putInt("PRINTER.DEVICE.HASHCODE", mHashCode);
			msgbundle.putString("PRINTER.DEVICE.NAME", mDeviceName);

			Message msg = this.mAppHandler.obtainMessage(132,
					-1,
					-1,
					null);
			msg.setData(msgbundle);
			mAppHandler.sendMessage(msg);

			return 2;
		} else {
			ByteBuffer data = ByteBuffer.allocate(command.length + 2);

			data.put(command);
			data.put((byte) (imageNumber / 10 + 0x30)); // 0x30 == '0'
			data.put((byte) (imageNumber % 10 + 0x30));
			// Single and all-image removal both use command 20; only the bytes passed differ.
			this.mServiceManager.executeCmd(
					20, 0, data.array());
		}
		return 0;
	}

	/**
	 * Remove all NV memory image.
	 * @return success 0, failure 1, not support 2.
	 */
	public int removeAllNVImage() {
		byte[] command = Builder.build(mSimpleName,
				"NV_IMAGE_ALL_REMOVAL");
		if (command == null) {
			Message msg;
			Bundle msgbundle;

			msgbundle = new Bundle();
			msgbundle.putInt("PRINTER.DEVICE.HASHCODE", mHashCode);
			msgbundle.putString("PRINTER.DEVICE.NAME", mDeviceName);

			msg = this.mAppHandler.obtainMessage(132,
					-1,
					-1,
					null);
			msg.setData(msgbundle);
			mAppHandler.sendMessage(msg);

			return 2;
		} else {
			this.mServiceManager.executeCmd(
					20, 0, command);
			return 0;
		}
	}

	/**
	 * Print a NV memory image.
	 * @param imageNumber
	 *            NV memory number.
	 * @return success 0, failure 1, not support 2.
	 */
	public int printNVImage(int imageNumber) {
		byte[] header = Builder
				.build(mSimpleName, "NV_IMAGE_PRINT");
		byte[] printNo = Builder.build(mSimpleName,
				"NV_IMAGE_PRINT_FOOTER");
		if (header == null || printNo == null) {
			Message msg;
			Bundle msgbundle;

			msgbundle = new Bundle();
			msgbundle.putInt("PRINTER.DEVICE.HASHCODE", mHashCode);
			msgbundle.putString("PRINTER.DEVICE.NAME", mDeviceName);

			msg = this.mAppHandler.obtainMessage(132,
					-1,
					-1,
					null);
			msg.setData(msgbundle);
			mAppHandler.sendMessage(msg);

			return 2;
		} else {
			ByteBuffer data = ByteBuffer.allocate(header.length + 2
					+ printNo.length);

			data.put(header);
			data.put((byte) (imageNumber / 10 + 0x30)); // 0x30 == '0'
			data.put((byte) (imageNumber % 10 + 0x30));
			data.put(printNo);
			// Printing a stored image goes out as raw data, not through executeCmd, unlike upload
			// and removal.
			this.mServiceManager.dataTransfer(data.array());
		}
		return 0;
	}

	/**
	 * Kick out a cash drawer.
	 * @param pulse
	 *            A cash drawer kick out a pulse time(msec); not sent, the model's command fixes it.
	 * @return success 0, failure 1, not support 2.
	 */
	public int kickOutDrawer(int pulse) {
		this.mServiceManager.executeCmd(
				32, 0, null);

		return 0;
	}

	/**
	 * Execute a direct io.
	 * @param data
	 *            A byte command array.
	 * @return success 0, failure 1, not support 2.
	 */
	public int executeDirectIO(byte[] data) {
		// Empty or null input returns 3 without sending.
		if (data == null || data.length == 0) {
			return 3;
		}

		this.mServiceManager.executeCmd(9,
				0, data);

		return 0;
	}

	/**
	 * Print a Self-test page.
	 */
	public int printSelfTest() {
		byte[] data = Builder.build(this.mSimpleName, "SELF_TEST");
		Message msg;
		Bundle msgbundle;
		if (data == null) {
			msgbundle = new Bundle();
			msgbundle.putInt("PRINTER.DEVICE.HASHCODE", mHashCode);
			msgbundle.putString("PRINTER.DEVICE.NAME", mDeviceName);

			msg = this.mAppHandler.obtainMessage(132,
					-1,
					-1,
					null);
			msg.setData(msgbundle);
			mAppHandler.sendMessage(msg);
			return 2;
		} else {
			this.mServiceManager.dataTransfer(data);
		}

		return 0;
	}

	/**
	 * Firmware update is not handled and always returns 2.
	 */
	public int updateFirmware(String binFilePath) {

		return 2;

	}
}
