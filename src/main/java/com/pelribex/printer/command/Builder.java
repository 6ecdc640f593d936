/*
 * Resolves a printer model string and a command name to the raw command bytes for that model,
 * using reflection on per-model classes under com.pelribex.printer.model. The model string is
 * reduced to the first matching series name from PrinterConstants.PRINTER_MODEL_SERIES, which
 * becomes the simple class name; the command name string is then read as a static field of that
 * class, and build returns its byte[] value. The build* wrappers turn an int or boolean into one
 * of the CMD_NAME constants, and some then append a parameter byte in a new buffer or overwrite
 * the last byte of the looked-up array. Every lookup returns null when the class or field is
 * absent, so callers must null-check before sending.
 */
package com.pelribex.printer.command;

import com.pelribex.printer.PrinterConstants;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;

/**
 * Holds only static members: byte arrays and bytes that can be used directly, CMD_NAME strings
 * that are reflection keys into the model classes, and the static lookup and wrapper methods.
 */
public final class Builder {

	/**
	 * Fixed byte sequence that callers can send as is, without going through build or any model
	 * class.
	 */
	public static final byte[] CMD_INITIALIZATION = { 0x1B, 0x40 };

	public static final byte DRAWER_PIN3_HIGH = 0x01;
	public static final byte NV_IMAGE_DEFINITION_COLORS_NUMBER = 0x01;
	public static final byte NV_IMAGE_DEFINITION_COLOR1 = 0x31;
	public static final byte NV_IMAGE_KEY_CODE_LIST_ACK = 0x06;

	// Command name list
	public static final String CMD_NAME_INITIALIZATION = "INITIALIZATION";
	/**
	 * Each CMD_NAME value is the exact string that build passes to getDeclaredField. It must match
	 * the field name in the model class character for character, spelling included, or the lookup
	 * returns null.
	 */
	public static final String CMD_NAME_LINE_FEED = "LINE_FEED";
	public static final String CMD_NAME_ALIGNMENT_CENTER = "ALIGNMENT_CENTER";
	public static final String CMD_NAME_ALIGNMENT_LEFT = "ALIGNMENT_LEFT";
	public static final String CMD_NAME_ALIGNMENT_RIGHT = "ALIGNMENT_RIGHT";
	public static final String CMD_NAME_SELECT_FONT_A = "SELECT_FONT_A";
	public static final String CMD_NAME_SELECT_FONT_B = "SELECT_FONT_B";
	public static final String CMD_NAME_SELECT_FONT_C = "SELECT_FONT_C";
	public static final String CMD_NAME_CHARACTER_SIZE = "CHARACTER_SIZE";

	public static final String CMD_NAME_NV_IMAGE_PRINT = "NV_IMAGE_PRINT";
	public static final String CMD_NAME_NV_IMAGE_DEFINITION = "NV_IMAGE_DEFINITION";
	public static final String CMD_NAME_NV_IMAGE_KEY_CODE_LIST = "NV_IMAGE_KEY_CODE_LIST";

	public static final String CMD_NAME_QR_CODE_STORE = "QR_CODE_STORE";
	public static final String CMD_NAME_QR_CODE_PRINT = "QR_CODE_PRINT";

	public static final String CMD_NAME_PRINTER_ID_MODEL_ID = "PRINTER_ID_MODEL_ID";
	public static final String CMD_NAME_PRINTER_ID_TYPE_ID = "PRINTER_ID_TYPE_ID";
	public static final String CMD_NAME_PRINTER_ID_FEATURE_ID = "PRINTER_ID_FEATURE_ID";
	public static final String CMD_NAME_PRINTER_ID_FIRMWARE_VERSION = "PRINTER_ID_FIRMWARE_VERSION";
	public static final String CMD_NAME_PRINTER_ID_PRINTER_MODEL = "PRINTER_ID_PRINTER_MODEL";
	public static final String CMD_NAME_PRINTER_ID_CODE_PAGE = "PRINTER_ID_CODE_PAGE";
	public static final String CMD_NAME_PRINTER_ID_MANUFACTURER = "PRINTER_ID_MANUFACTURER";
	public static final String CMD_NAME_PRINTER_ID_PRODUCT_SERIAL = "PRINTER_ID_PRODUCT_SERIAL";

	/**
	 * Joined with a dot and the series name to form a fully qualified class name. For a series
	 * name S, the class loaded is com.pelribex.printer.model.S, so every series entry must also be
	 * a valid Java class simple name.
	 */
	private static final String MODEL_PREFIX = "com.pelribex.printer.model";

	/**
	 * These identifier requests share their first two bytes and differ only in the third. They are
	 * public arrays, so a caller that writes into one changes it for every other user.
	 */
	public static final byte[] CMD_PRINTER_ID_MODEL_ID = { 0x1D, 0x49, 0x01 };
	public static final byte[] CMD_PRINTER_ID_TYPE_ID = { 0x1D, 0x49, 0x02 };
	public static final byte[] CMD_PRINTER_ID_FEATURE_ID = { 0x1D, 0x49, 0x03 };
	public static final byte[] CMD_PRINTER_ID_FIRMWARE_VERSION = { 0x1D, 0x49, 0x41 };
	public static final byte[] CMD_PRINTER_ID_MANUFACTURER = { 0x1D, 0x49, 0x42 };
	public static final byte[] CMD_PRINTER_ID_PRINTER_MODEL = { 0x1D, 0x49, 0x43 };
	public static final byte[] CMD_PRINTER_ID_CODE_PAGE = { 0x1D, 0x49, 0x45 };
	public static final byte[] CMD_PRINTER_ID_PRODUCT_SERIAL = { 0x1D, 0x49, 0x44 };

	/**
	 * Single-byte value, equal to NV_IMAGE_KEY_CODE_LIST_ACK above.
	 */
	public final static byte[] CMD_ACK = { 0x06 };

	/**
	 * Scans the series list in array order and returns the first entry that occurs anywhere inside
	 * the model string as a substring. Order therefore decides ties: if both "AB" and "AB-2" are
	 * entries and "AB" comes first, the model "AB-2 rev1" resolves to "AB".
	 */
	private static String getModelSimpleName(String model) {

		int length = PrinterConstants.PRINTER_MODEL_SERIES.length;
		for (int i = 0; i < length; i++) {
			// contains is case-sensitive and needs a non-null model, which is why both callers
			// replace null before calling.
			if (model.contains(PrinterConstants.PRINTER_MODEL_SERIES[i]))
				return PrinterConstants.PRINTER_MODEL_SERIES[i];
		}

		// Reached when no series entry matches. The callers then try to load a class literally
		// named Unknown in the model package.
		return "Unknown";
	}

	/**
	 * Reports whether a model class can be loaded for this model string. It does not check that
	 * any particular command field exists, so build can still return null for a supported model.
	 */
	public static boolean isSupported(String model) {

		// A null model is mapped to "Unknown" rather than passed on, so getModelSimpleName never
		// calls contains on null.
		String modelName = getModelSimpleName((model == null) ? "Unknown"
				: model);
		boolean result = false;
		try {
			// The loaded class is discarded; only the success or failure of loading matters here.
			// Class.forName(String) also runs the class's static initialisers on first load.
			Class.forName(MODEL_PREFIX + "." + modelName);
			result = true;
		} catch (ClassNotFoundException e) {
			// A missing class is reported only through the printed stack trace and a false result;
			// no exception reaches the caller.
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	/**
	 * Looks up the command bytes stored in the static field of the given name
	 * in the model class matching the printer model.
	 */
	public static byte[] build(String model, String name) {

		// Stays null on every failure path, which is how callers learn that the model or the
		// command is unavailable.
		byte[] command = null;

		// Same null-to-"Unknown" substitution as isSupported, so both methods resolve the same
		// class for the same input.
		String modelName = getModelSimpleName((model == null) ? "Unknown"
				: model);
		Class<?> clazz = null;
		try {
			// Each call repeats the class lookup and field reflection, because nothing is cached
			// between calls.
			clazz = Class.forName(MODEL_PREFIX + "." + modelName);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return null;
		}

		Field f = null;
		try {
			// getDeclaredField sees only fields declared in the model class itself, not inherited
			// ones, so each model class must declare every command it supports. A null name makes
			// this call throw NullPointerException, which is not caught here.
			f = clazz.getDeclaredField(name);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
			return null;
		}

		try {
			// For a static field the object argument to get is ignored, so passing name has no
			// effect. The result is a reference to the array stored in the model class, not a
			// copy, so writes into it change what later lookups for that model return. A field
			// whose type is not byte[] makes the cast throw ClassCastException, which is not
			// caught.
			command = (byte[]) f.get(name);
		} catch (IllegalAccessException e) {
			// On an access failure the method still returns command, which is null at this point.
			e.printStackTrace();
		}

		return command;
	}

	// ###################################################################
	// Real-Time Commands
	// ###################################################################
	public static final String CMD_NAME_RECEIPT_MODE = "RECEIPT_MODE";
	public static final String CMD_NAME_DRAWER_CONNECTOR_STATUS = "DRAWER_CONNECTOR_STATUS";
	public static final String CMD_NAME_REAL_TIME_OFF_LINE_STATUS = "REAL_TIME_OFF_LINE_STATUS";
	public static final String CMD_NAME_REAL_TIME_PAPER_ROLL_SENSOR_STATUS = "REAL_TIME_PAPER_ROLL_SENSOR_STATUS";
	public static final String CMD_NAME_REAL_TIME_RECEIVE_BUFFER_DATA_SIZE = "REAL_TIME_RECEIVE_BUFFER_DATA_SIZE";
	public static final String CMD_NAME_REAL_TIME_TPH_POWER_STATUS = "REAL_TIME_TPH_POWER_STATUS";

	public static final String CMD_NAME_DRAWER_CONNECTOR_PIN2_REALTIME = "DRAWER_CONNECTOR_PIN2_REALTIME";
	public static final String CMD_NAME_DRAWER_CONNECTOR_PIN5_REALTIME = "DRAWER_CONNECTOR_PIN5_REALTIME";
	public static final String CMD_NAME_PARTIAL_CUT_NO_FEED = "PARTIAL_CUT_NO_FEED";

	// ###################################################################
	// Cash drawer
	// ###################################################################
	public static final String CMD_NAME_DRAWER_CONNECTOR_PIN2 = "DRAWER_CONNECTOR_PIN2";
	public static final String CMD_NAME_DRAWER_CONNECTOR_PIN5 = "DRAWER_CONNECTOR_PIN5";

	// ###################################################################
	// Printer Action Commands
	// ###################################################################
	public static final String CMD_NAME_PRINT_AND_FEED = "PRINT_AND_FEED";
	public static final String CMD_NAME_PRINT_AND_FEED_N = "PRINT_AND_FEED_N";
	public static final String CMD_NAME_CARRIAGE_RETURN = "CARRIAGE_RETURN";
	public static final String CMD_NAME_PAGE_MODE = "PAGE_MODE";
	public static final String CMD_NAME_PRINT_IN_PAGE_MODE = "PRINT_IN_PAGE_MODE";
	public static final String CMD_NAME_STANDARD_MODE = "STANDARD_MODE";
	public static final String CMD_NAME_SELF_TEST = "SELF_TEST";
	public static final String CMD_NAME_PARTIAL_CUT = "PARTIAL_CUT";
	public static final String CMD_NAME_ENABLE_PRINTER = "ENABLE_PRINTER";
	public static final String CMD_NAME_DISABLE_PRINTER = "DISABLE_PRINTER";
	public static final String CMD_NAME_BIG5_GB2312 = "BIG5_GB2312";
	public static final String CMD_NAME_SHIFT_JIS = "SHIFT_JIS";
	public static final String CMD_NAME_KS5601 = "KS5601";

	// ###################################################################
	// Print Display Commands
	// ###################################################################
	public static final String CMD_NAME_SINGLE_BYTE_FONT = "SINGLE_BYTE_FONT";
	public static final String CMD_NAME_DOUBLE_BYTE_FONT = "DOUBLE_BYTE_FONT";
	public static final String CMD_NAME_UNDERLINE_OFF = "UNDERLINE_OFF";
	public static final String CMD_NAME_UNDERLINE_1DOT_THICK = "UNDERLINE_1DOT_THICK";
	public static final String CMD_NAME_UNDERLINE_2DOT_THICK = "UNDERLINE_2DOT_THICK";
	public static final String CMD_NAME_EMPHASIZED_OFF = "EMPHASIZED_OFF";
	public static final String CMD_NAME_EMPHASIZED_ON = "EMPHASIZED_ON";
	public static final String CMD_NAME_REVERSE_OFF = "REVERSE_OFF";
	public static final String CMD_NAME_REVERSE_ON = "REVERSE_ON";
	public static final String CMD_NAME_INTERNATIONAL_CHARACTER_SET = "INTERNATIONAL_CHARACTER_SET";
	/**
	 * The on and off values keep this spelling, and the model class fields must be named the same
	 * way for the lookup to succeed.
	 */
	public static final String CMD_NAME_KANJI_CHATACTER_OFF = "KANJI_CHATACTER_OFF";
	public static final String CMD_NAME_KANJI_CHATACTER_ON = "KANJI_CHATACTER_ON";
	/**
	 * The constant name and its value differ, so the field looked up in the model class is
	 * CHARACTER_CODE_PAGE, not SET_CODE_PAGE.
	 */
	public static final String CMD_NAME_SET_CODE_PAGE = "CHARACTER_CODE_PAGE";
	public static final String CMD_NAME_SET_LINE_SPACING = "SET_LINE_SPACING";
	public static final String CMD_NAME_SET_LINE_SPACING_DEFAULT = "SET_LINE_SPACING_DEFAULT";

	// ###################################################################
	// Code pages
	// ###################################################################
	public static final String CMD_NAME_CODE_PAGE_1250_CZECH = "CODE_PAGE_1250_CZECH";
	public static final String CMD_NAME_CODE_PAGE_1251_CYRILLIC = "CODE_PAGE_1251_CYRILLIC";
	public static final String CMD_NAME_CODE_PAGE_1252_LATIN1 = "CODE_PAGE_1252_LATIN1";
	public static final String CMD_NAME_CODE_PAGE_1253_GREEK = "CODE_PAGE_1253_GREEK";
	public static final String CMD_NAME_CODE_PAGE_1254_TURKISH = "CODE_PAGE_1254_TURKISH";
	public static final String CMD_NAME_CODE_PAGE_1255_HEBREW_NEW_CODE = "CODE_PAGE_1255_HEBREW_NEW_CODE";
	public static final String CMD_NAME_CODE_PAGE_1256_ARB = "CODE_PAGE_1256_ARB";
	public static final String CMD_NAME_CODE_PAGE_1257_BALTIC = "CODE_PAGE_1257_BALTIC";
	public static final String CMD_NAME_CODE_PAGE_1258_VIETNAM = "CODE_PAGE_1258_VIETNAM";
	public static final String CMD_NAME_CODE_PAGE_437_USA = "CODE_PAGE_437_USA";
	public static final String CMD_NAME_CODE_PAGE_737_GREEK = "CODE_PAGE_737_GREEK";
	public static final String CMD_NAME_CODE_PAGE_775_BALTIC = "CODE_PAGE_775_BALTIC";
	public static final String CMD_NAME_CODE_PAGE_850_MULTILINGUAL = "CODE_PAGE_850_MULTILINGUAL";
	public static final String CMD_NAME_CODE_PAGE_852_LATIN2 = "CODE_PAGE_852_LATIN2";
	public static final String CMD_NAME_CODE_PAGE_855_CYRILLIC = "CODE_PAGE_855_CYRILLIC";
	public static final String CMD_NAME_CODE_PAGE_857_TURKISH = "CODE_PAGE_857_TURKISH";
	public static final String CMD_NAME_CODE_PAGE_858_EURO = "CODE_PAGE_858_EURO";
	public static final String CMD_NAME_CODE_PAGE_860_PORTUGUESE = "CODE_PAGE_860_PORTUGUESE";
	public static final String CMD_NAME_CODE_PAGE_862_HEBREW_DOS_CODE = "CODE_PAGE_862_HEBREW_DOS_CODE";
	public static final String CMD_NAME_CODE_PAGE_863_CCANADIAN_FRENCH = "CODE_PAGE_863_CCANADIAN_FRENCH";
	public static final String CMD_NAME_CODE_PAGE_864_ARABIC = "CODE_PAGE_864_ARABIC";
	public static final String CMD_NAME_CODE_PAGE_865_NORDIC = "CODE_PAGE_865_NORDIC";
	public static final String CMD_NAME_CODE_PAGE_866_CYRILLIC2 = "CODE_PAGE_866_CYRILLIC2";
	public static final String CMD_NAME_CODE_PAGE_928_GREEK = "CODE_PAGE_928_GREEK";
	public static final String CMD_NAME_CODE_PAGE_FARSI = "CODE_PAGE_FARSI";
	public static final String CMD_NAME_CODE_PAGE_HEBREW_OLD_CODE = "CODE_PAGE_HEBREW_OLD_CODE";
	public static final String CMD_NAME_CODE_PAGE_KATAKANA = "CODE_PAGE_KATAKANA";
	public static final String CMD_NAME_CODE_PAGE_KHMER_CAMBODIA = "CODE_PAGE_KHMER_CAMBODIA";
	public static final String CMD_NAME_CODE_PAGE_THAI11 = "CODE_PAGE_THAI11";
	public static final String CMD_NAME_CODE_PAGE_THAI14 = "CODE_PAGE_THAI14";
	public static final String CMD_NAME_CODE_PAGE_THAI16 = "CODE_PAGE_THAI16";
	public static final String CMD_NAME_CODE_PAGE_THAI18 = "CODE_PAGE_THAI18";
	public static final String CMD_NAME_CODE_PAGE_THAI42 = "CODE_PAGE_THAI42";

	// ###################################################################
	// Horizontal Tab
	// ###################################################################
	public static final String CMD_NAME_HORIZONTAL_TAB = "HORIZONTAL_TAB";
	public static final String CMD_NAME_SET_HORIZONTAL_TAB = "SET_HORIZONTAL_TAB";

	// ###################################################################
	// Left Margin
	// ###################################################################
	public static final String CMD_NAME_SET_LEFT_MARGIN = "SET_LEFT_MARGIN";

	// ###################################################################
	// Character spacing, bit image mode, print position
	// ###################################################################
	public static final String CMD_NAME_SET_RIGHT_SIDE_CH_SPACING = "SET_RIGHT_SIDE_CH_SPACING";
	public static final String CMD_NAME_SELECT_BIT_IMAGE_MODE_8DOT_SINGLE_DENSITY = "SELECT_BIT_IMAGE_MODE_8DOT_SINGLE_DENSITY";
	public static final String CMD_NAME_SELECT_BIT_IMAGE_MODE_8DOT_DOUBLE_DENSITY = "SELECT_BIT_IMAGE_MODE_8DOT_DOUBLE_DENSITY";
	public static final String CMD_NAME_SELECT_BIT_IMAGE_MODE_24DOT_SINGLE_DENSITY = "SELECT_BIT_IMAGE_MODE_24DOT_SINGLE_DENSITY";
	public static final String CMD_NAME_SELECT_BIT_IMAGE_MODE_24DOT_DOUBLE_DENSITY = "SELECT_BIT_IMAGE_MODE_24DOT_DOUBLE_DENSITY";
	public static final String CMD_NAME_SELECT_BIT_IMAGE_MODE = "SELECT_BIT_IMAGE_MODE";
	public static final String CMD_NAME_RELATIVE_PRINT_POSITION = "RELATIVE_PRINT_POSITION";
	public static final String CMD_NAME_ABSOLUTE_VERTICAL_POSITION = "ABSOLUTE_VERTICAL_POSITION";
	public static final String CMD_NAME_ABSOLUTE_POSITION = "ABSOLUTE_POSITION";

	// ###################################################################
	// Raster bit image
	// ###################################################################
	public static final String CMD_NAME_RASTER_BIT_IMAGE_NORMAL = "RASTER_BIT_IMAGE_NORMAL";
	public static final String CMD_NAME_RASTER_BIT_IMAGE_DOUBLE_WIDTH = "RASTER_BIT_IMAGE_DOUBLE_WIDTH";
	public static final String CMD_NAME_RASTER_BIT_IMAGE_DOUBLE_HEIGHT = "RASTER_BIT_IMAGE_DOUBLE_HEIGHT";
	public static final String CMD_NAME_RASTER_BIT_IMAGE_QUADRUPLE = "RASTER_BIT_IMAGE_QUADRUPLE";

	// ###################################################################
	// Form Feed
	// ###################################################################
	public static final String CMD_NAME_FORM_FEED = "FORM_FEED";

	// ###################################################################
	// Print Area
	// ###################################################################
	public static final String CMD_NAME_PRINT_AREA = "PRINT_AREA";

	// ###################################################################
	// Cancel
	// ###################################################################
	public static final String CMD_NAME_CANCEL = "CANCEL";

	// ###################################################################
	// Print Box
	// ###################################################################
	public static final String CMD_NAME_PRINT_BOX = "PRINT_BOX";

	// ###################################################################
	// Bar code types
	// ###################################################################
	public static final String CMD_NAME_BAR_CODE_CODE39 = "BAR_CODE_CODE39";
	public static final String CMD_NAME_BAR_CODE_UPC_A = "BAR_CODE_UPC_A";
	public static final String CMD_NAME_BAR_CODE_UPC_E = "BAR_CODE_UPC_E";
	public static final String CMD_NAME_BAR_CODE_EAN8 = "BAR_CODE_EAN8";
	public static final String CMD_NAME_BAR_CODE_EAN13 = "BAR_CODE_EAN13";
	public static final String CMD_NAME_BAR_CODE_ITF = "BAR_CODE_ITF";
	public static final String CMD_NAME_BAR_CODE_CODABAR = "BAR_CODE_CODABAR";
	public static final String CMD_NAME_BAR_CODE_CODE93 = "BAR_CODE_CODE93";
	public static final String CMD_NAME_BAR_CODE_CODE128 = "BAR_CODE_CODE128";

	// ###################################################################
	// Bar code Height
	// ###################################################################
	public static final String CMD_NAME_BAR_CODE_HEIGHT = "BAR_CODE_HEIGHT";

	// ###################################################################
	// HRI characters position (Barcode...)
	// ###################################################################
	public static final String CMD_NAME_HRI_CHARACTERS_NOT_PRINTED = "HRI_CHARACTERS_NOT_PRINTED";
	public static final String CMD_NAME_HRI_CHARACTERS_ABOVE_BAR_CODE = "HRI_CHARACTERS_ABOVE_BAR_CODE";
	public static final String CMD_NAME_HRI_CHARACTERS_BELOW_BAR_CODE = "HRI_CHARACTERS_BELOW_BAR_CODE";
	public static final String CMD_NAME_HRI_CHARACTERS_ABOVE_AND_BELOW_BAR_CODE = "HRI_CHARACTERS_ABOVE_AND_BELOW_BAR_CODE";

	// ###################################################################
	// Bar code Width
	// ###################################################################
	public static final String CMD_NAME_BAR_CODE_WIDTH = "BAR_CODE_WIDTH";

	// ###################################################################
	// Print Mode
	// ###################################################################
	public static final String CMD_NAME_PRINT_MODE = "PRINT_MODE";
	public static final String CMD_NAME_PRINT_LINE = "PRINT_LINE";

	// ###################################################################
	// PowerSaving
	// ###################################################################
	public static final String CMD_NAME_ENABLE_POWER_SAVING_TIME = "ENABLE_POWER_SAVING_TIME";
	public static final String CMD_NAME_DISABLE_POWER_SAVING_TIME = "DISABLE_POWER_SAVING_TIME";
	public static final String CMD_NAME_GET_POWER_SAVING_TIME_STATUS = "GET_POWER_SAVING_TIME_STATUS";

	// ###################################################################
	// Cutter Adjustment
	// ###################################################################
	public static final String CMD_NAME_ADJUSTMENT_CUTTING_POSITION = "ADJUSTMENT_CUTTING_POSITION";
	public static final String CMD_NAME_ADJUSTMENT_STARTING_POSITION = "ADJUSTMENT_STARTING_POSITION";
	public static final String CMD_NAME_BLACK_MARK_PAPER_FORMAT = "BLACK_MARK_PAPER_FORMAT";

	// ###################################################################
	// Automatic Calibration
	// ###################################################################
	public static final String CMD_NAME_AUTOMATIC_CALIBRATION = "AUTOMATIC_CALIBRATION";

	// ###################################################################
	// About Status Auto-back Command
	// ###################################################################
	public static final String CMD_NAME_ENABLE_ASB = "ENABLE_ASB";
	public static final String CMD_NAME_DISABLE_ASB = "DISABLE_ASB";

	// ###################################################################
	// Label Mode
	// ###################################################################
	public static final String CMD_NAME_LABEL_MODE = "LABEL_MODE";

	// ###################################################################
	// Memory Switch
	// ###################################################################
	public static final String CMD_NAME_MEMORY_SWITCH_SETTING_FUNCTION1 = "MEMORY_SWITCH_SETTING_FUNCTION1";
	public static final String CMD_NAME_MEMORY_SWITCH_SETTING_FUNCTION2 = "MEMORY_SWITCH_SETTING_FUNCTION2";
	public static final String CMD_NAME_MEMORY_SWITCH_SETTING_FUNCTION3 = "MEMORY_SWITCH_SETTING_FUNCTION3";
	public static final String CMD_NAME_MEMORY_SWITCH_SETTING_FUNCTION4 = "MEMORY_SWITCH_SETTING_FUNCTION4";
	public static final String CMD_NAME_BS_MEMORY_SWITCH_SETTING_FUNCTION1 = "BS_MEMORY_SWITCH_SETTING_FUNCTION1";
	public static final String CMD_NAME_BS_MEMORY_SWITCH_SETTING_FUNCTION2 = "BS_MEMORY_SWITCH_SETTING_FUNCTION2";
	public static final String CMD_NAME_BS_MEMORY_SWITCH_SETTING_FUNCTION3 = "BS_MEMORY_SWITCH_SETTING_FUNCTION3";
	public static final String CMD_NAME_BS_MEMORY_SWITCH_SETTING_FUNCTION4_2 = "BS_MEMORY_SWITCH_SETTING_FUNCTION4_2";
	public static final String CMD_NAME_BS_MEMORY_SWITCH_SETTING_FUNCTION4_8 = "BS_MEMORY_SWITCH_SETTING_FUNCTION4_8";

	// ###################################################################
	// Two-Color commands
	// ###################################################################
	public static final String CMD_NAME_PRINT_COLOR_BLACK = "PRINT_COLOR_BLACK";
	public static final String CMD_NAME_PRINT_COLOR_RED = "PRINT_COLOR_RED";

	// ###################################################################
	// Character Configuration
	// ###################################################################
	public static final String CMD_NAME_UPSIDE_DOWN_OFF = "UPSIDE_DOWN_OFF";
	public static final String CMD_NAME_UPSIDE_DOWN_ON = "UPSIDE_DOWN_ON";
	public static final String CMD_NAME_DOUBLE_STRIKE_OFF = "DOUBLE_STRIKE_OFF";
	public static final String CMD_NAME_DOUBLE_STRIKE_ON = "DOUBLE_STRIKE_ON";

	// ###################################################################
	// Print Direction
	// ###################################################################
	public static final String CMD_NAME_PRINT_DIRECION_LEFT_TO_RIGHT = "PRINT_DIRECION_LEFT_TO_RIGHT";
	public static final String CMD_NAME_PRINT_DIRECION_RIGHT_TO_LEFT = "PRINT_DIRECION_RIGHT_TO_LEFT";
	public static final String CMD_NAME_PRINT_DIRECION_BOTTOM_TO_TOP = "PRINT_DIRECION_BOTTOM_TO_TOP";
	public static final String CMD_NAME_PRINT_DIRECION_TOP_TO_BOTTOM = "PRINT_DIRECION_TOP_TO_BOTTOM";

	// ###################################################################
	// QR code
	// ###################################################################
	public static final String CMD_NAME_QR_CODE_STORE_PARAMETER = "QR_CODE_STORE_PARAMETER";
	public static final String CMD_NAME_QR_CODE_MODEL1 = "QR_CODE_MODEL1";
	public static final String CMD_NAME_QR_CODE_MODEL2 = "QR_CODE_MODEL2";
	public static final String CMD_NAME_QR_CODE_SIZE = "QR_CODE_SIZE";

	// ###################################################################
	// PDF417
	// ###################################################################
	public static final String CMD_NAME_PDF417_STORE_PARAMETER = "PDF417_STORE_PARAMETER";
	public static final String CMD_NAME_PDF417_STORE = "PDF417_STORE";
	public static final String CMD_NAME_PDF417_PRINT = "PDF417_PRINT";
	public static final String CMD_NAME_PDF417_WIDTH = "PDF417_WIDTH";
	public static final String CMD_NAME_PDF417_HEIGHT = "PDF417_HEIGHT";
	public static final String CMD_NAME_PDF417_COLUMN_NUMBER_AUTO = "PDF417_COLUMN_NUMBER_AUTO";
	public static final String CMD_NAME_PDF417_ROW_NUMBER_AUTO = "PDF417_ROW_NUMBER_AUTO";

	// ###################################################################
	// BPP-100 series
	// Printer Firmware download to BPP-100
	// ###################################################################
	public static final String CMD_NAME_BPP_100_FIRMWARE_DOWNLOAD_OLD = "BPP_100_FIRMWARE_DOWNLOAD_OLD";
	public static final String CMD_NAME_BPP_100_FIRMWARE_DOWNLOAD_NEW = "BPP_100_FIRMWARE_DOWNLOAD_NEW";

	// ###################################################################
	// QR Code (BS Series...)
	// ###################################################################
	public static final String CMD_NAME_QR_CODE_ERROR_CORRECTION_LEVEL = "QR_CODE_ERROR_CORRECTION_LEVEL";
	public static final String CMD_NAME_QR_CODE_VERSION = "QR_CODE_VERSION";

	// ###################################################################
	// About NV Image Commands (BS Series...)
	// ###################################################################
	public static final String CMD_NAME_NV_IMAGE_REMAINING_CAPACITY = "NV_IMAGE_REMAINING_CAPACITY";
	public static final String CMD_NAME_NV_IMAGE_ALL_REMOVAL = "NV_IMAGE_ALL_REMOVAL";
	public static final String CMD_NAME_NV_IMAGE_PRINT_FOOTER = "NV_IMAGE_PRINT_FOOTER";
	public static final String CMD_NAME_NV_IMAGE_REMOVAL = "NV_IMAGE_REMOVAL";
	public static final String CMD_NAME_NV_IMAGE_DEFINITION_FUNCTION = "NV_IMAGE_DEFINITION_FUNCTION";

	// ###################################################################
	// About NV Image Commands (FS Series...)
	// ###################################################################
	public static final String CMD_NAME_FS_DEFINE_NV_IMAGE = "FS_DEFINE_NV_IMAGE";
	public static final String CMD_NAME_FS_PRINT_NV_IMAGE_NORMAL = "FS_PRINT_NV_IMAGE_NORMAL";
	public static final String CMD_NAME_FS_PRINT_NV_IMAGE_DOUBLE_WIDTH = "FS_PRINT_NV_IMAGE_DOUBLE_WIDTH";
	public static final String CMD_NAME_FS_PRINT_NV_IMAGE_DOUBLE_HEIGHT = "FS_PRINT_NV_IMAGE_DOUBLE_HEIGHT";
	public static final String CMD_NAME_FS_PRINT_NV_IMAGE_QUADRUPLE = "FS_PRINT_NV_IMAGE_QUADRUPLE";

	public static final int CMD_SIZE_DRAWER_CONNECTOR_PIN = 5;
	public static final int CMD_SIZE_DRAWER_CONNECTOR_PIN_REALTIME = 4;
	public static final int CMD_SIZE_BAR_CODE_HEIGHT = 2;
	public static final int CMD_SIZE_BAR_CODE_WIDTH = 2;
	public static final int CMD_SIZE_BAR_CODE_PRINT = 3;
	public static final int CMD_SIZE_HRI_CHARACTERS_POSITION = 3;

	/**
	 * true selects the ENABLE_ASB field and false selects DISABLE_ASB; no parameter byte is added.
	 */
	public static byte[] buildASB(String model, boolean enable) {
		if (enable)
			return build(model, CMD_NAME_ENABLE_ASB);
		else
			return build(model, CMD_NAME_DISABLE_ASB);
	}

	public static byte[] buildLineFeed(String model) {
		// Return the print and line feed print position to the beginning of the line
		return build(model, CMD_NAME_LINE_FEED);
	}

	/**
	 * Meant to repeat the line feed command n times in one buffer. The buffer holds exactly n
	 * commands. A negative n makes ByteBuffer.allocate throw IllegalArgumentException, and n of zero
	 * yields an empty array.
	 */
	public static byte[] buildLineFeed(String sModel, int n) {
		// A missing model class or LINE_FEED field makes this null, and the method passes that
		// null on instead of building a buffer.
		byte[] cmd = build(sModel, CMD_NAME_LINE_FEED);
		if (cmd == null)
			return null;
		ByteBuffer bb;
		// The buffer is sized as the command length times n, with no headroom. For a two-byte
		// command and n = 3 that is 6 bytes, filled by three copies in sequence. A product above
		// Integer.MAX_VALUE wraps to a negative size and allocate throws.
		bb = ByteBuffer.allocate(cmd.length * n);
		for (int i = 0; i < n; i++) {
			bb.put(cmd);
		}
		// array() returns the buffer's whole backing array. Because the allocation is exactly the
		// written length, no unused bytes trail the commands.
		return bb.array();
	}

	public static final int CMD_SIZE_QR_CODE_MODEL = 9;

	/**
	 * Returns the PARTIAL_CUT_NO_FEED field bytes unchanged, without any parameter.
	 */
	public static byte[] buildCutPaper(String model) {

		return build(model, CMD_NAME_PARTIAL_CUT_NO_FEED);

	}

	public static byte[] buildCutPaper(String model, int i) {

		// Keeps the parameter within one unsigned byte. Any value outside 0..255 becomes 0: 300
		// and -1 both send 0, while 255 passes and is written as the byte 0xFF.
		if ((i < 0) || (i > 255)) {
			i = 0;
		}
		byte[] cmd = build(model, CMD_NAME_PARTIAL_CUT);
		if (cmd == null)
			return null;
		// Copies the looked-up bytes into a new buffer one byte longer and puts the parameter in
		// the final slot. The array held by the model class is left unchanged, unlike
		// buildCharSize.
		ByteBuffer bb = ByteBuffer.allocate(cmd.length + 1);
		bb.put(cmd);
		bb.put((byte) i);
		return bb.array();
	}

	/**
	 * Maps 0 to left, 1 to center and 2 to right, each a separate field in the model class. The
	 * value selects which field is read and is never written into the bytes.
	 */
	public static byte[] buildAlignment(String model, int i) {

		byte[] command_with_param = null;

		switch (i) {
			case 0:
				command_with_param = Builder.build(model, CMD_NAME_ALIGNMENT_LEFT);
				break;
			case 1:
				command_with_param = Builder.build(model, CMD_NAME_ALIGNMENT_CENTER);
				break;
			case 2:
				command_with_param = Builder.build(model, CMD_NAME_ALIGNMENT_RIGHT);
				break;
			// Any other value, negative or larger than 2, falls back to left alignment.
			default:
				command_with_param = Builder.build(model, CMD_NAME_ALIGNMENT_LEFT);
				break;
		}
		return command_with_param;
	}

	public static final int CMD_SIZE_ALIGNMENT = 3;

	/**
	 * Maps 0, 1 and 2 to fonts A, B and C, each read from its own field, with every other value
	 * falling back to font A. As with alignment, the value only chooses the field.
	 */
	public static byte[] buildCharFont(String model, int i) {
		byte[] command_with_param = null;

		switch (i) {
			case 0:
				command_with_param = Builder.build(model, CMD_NAME_SELECT_FONT_A);
				break;
			case 1:
				command_with_param = Builder.build(model, CMD_NAME_SELECT_FONT_B);
				break;
			case 2:
				command_with_param = Builder.build(model, CMD_NAME_SELECT_FONT_C);
				break;
			default:
				command_with_param = Builder.build(model, CMD_NAME_SELECT_FONT_A);
				break;
		}

		return command_with_param;
	}

	/**
	 * Takes the CHARACTER_SIZE bytes from the model class and writes the size into their last
	 * byte. There is no range check: the int is narrowed to its low 8 bits, so 17 stays 17 and 256
	 * becomes 0.
	 */
	public static byte[] buildCharSize(String model, int i) {

		byte[] command_with_param = null;
		// build hands back the array held in the model class's static field, so the size written
		// below stays in that shared array. Every later CHARACTER_SIZE lookup for the same model
		// class sees this value until another call overwrites it.
		command_with_param = Builder.build(model, CMD_NAME_CHARACTER_SIZE);

		// The last byte of the command carries the size value
		if (command_with_param != null) {
			// Assumes the looked-up array has at least one byte. An empty array would make this
			// index -1, and the write would throw ArrayIndexOutOfBoundsException.
			int l = command_with_param.length - 1;
			command_with_param[l] = (byte) i;
		}
		return command_with_param;

	}

	public static byte[] buildTextUnderline(String model, int i) {// ON / Off

		byte[] command_with_param = null;
		// The switch matches the whole value, not single bits: 4 selects one-dot underline, 8
		// selects two-dot, and anything else turns underline off. A combined value such as 12 or
		// 20 therefore gives UNDERLINE_OFF.
		switch (i) {
			case 4:
				command_with_param = Builder.build(model, CMD_NAME_UNDERLINE_1DOT_THICK);
				break;

			case 8:
				command_with_param = Builder.build(model, CMD_NAME_UNDERLINE_2DOT_THICK);
				break;

			default:
				command_with_param = Builder.build(model, CMD_NAME_UNDERLINE_OFF);
				break;
		}
		return command_with_param;
	}

	/**
	 * Only the exact value 16 selects EMPHASIZED_ON. Every other value gives EMPHASIZED_OFF,
	 * including combinations such as 20 that contain 16.
	 */
	public static byte[] buildTextEmphasized(String model, int i) {

		byte command_with_param[] = null;
		switch (i) {

			case 16:
				command_with_param = Builder.build(model, CMD_NAME_EMPHASIZED_ON);
				break;

			default:
				command_with_param = Builder.build(model, CMD_NAME_EMPHASIZED_OFF);
				break;
		}
		return command_with_param;
	}

	/**
	 * Only the exact value 32 turns reverse printing on. Every other value, including combinations
	 * such as 48 that contain 32, reads the REVERSE_OFF field instead.
	 */
	public static byte[] buildTextReverseOnOff(String model, int i) {

		byte command_with_param[] = null;
		switch (i) {
			case 32:
				command_with_param = Builder.build(model, CMD_NAME_REVERSE_ON);
				break;
			default:
				command_with_param = Builder.build(model, CMD_NAME_REVERSE_OFF);
				break;
		}
		return command_with_param;

	}

}
