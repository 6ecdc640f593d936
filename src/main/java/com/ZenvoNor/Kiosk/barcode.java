/*
 * Turns text into Code 128 barcode bitmaps with ZXing, and turns bitmaps into ESC/POS raster image
 * commands that are either returned as strings or written to a printer connection through
 * AsyncStreams. _initialize must run first. It sets up the B4A context, whose class_globals step
 * leaves _nativeme as a bare JavaObject, and only then wraps this instance in _nativeme so the
 * _drawcode128 wrappers can reach the Java drawing methods by name. The raster methods share one
 * scheme: an optional resize through _resizebitmap, a header holding the bytes per row and the row
 * count, then each row's pixels packed eight per byte. In the GS v 0 variants each row is preceded
 * by _wdthbytes zero bytes. The two stream-writing variants finish with feed and cut commands and
 * then call _utils._sleep2 with 100.
 */
package com.ZenvoNor.Kiosk;

import android.graphics.Bitmap;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.object.JavaObject;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * One instance holds one BA context and one _nativeme wrapper, while the reflected sub table is
 * static and shared by every instance.
 */
public class barcode extends  anywheresoftware.b4a.B4AClass.ImplB4AClass implements BA.SubDelegator{


	/**
	 * Filled from the first instance's reflected methods and reused by every later instance, so
	 * loadHtSubs runs only while this field is still null.
	 */
	private static HashMap<String, Method> htSubs;

	/**
	 * Creates the BA context only when ba is still null, so calling _initialize again keeps the
	 * same context. The globals step below runs on every call, however, and resets _nativeme.
	 */
	private void innerInitialize(BA _ba) throws Exception {
		if (ba == null) {
			ba = new BA(_ba, this, htSubs, "com.ZenvoNor.Kiosk.barcode");
			if (htSubs == null) {
				ba.loadHtSubs(this.getClass());
				htSubs = ba.htSubs;
			}
			
		}
		// In shell mode the globals sub is invoked directly by reflection with a null argument;
		// otherwise it is raised as the class_globals event.
		if (BA.isShellModeRuntimeCheck(ba))
			this.getClass().getMethod("_class_globals", barcode.class).invoke(this, new Object[] {null});
		else
			ba.raiseEvent2(null, true, "class_globals", false);
	}

    public anywheresoftware.b4a.keywords.Common __c = null;
	/**
	 * Starts null and becomes an empty JavaObject in _class_globals. It only wraps this instance
	 * after _initialize, and _drawcode128 and _drawcode128_2 depend on that wrapping.
	 */
	public JavaObject _nativeme = null;
	public b4a.example.dateutils _dateutils = null;
	public com.ZenvoNor.Kiosk.main _main = null;
	public com.ZenvoNor.Kiosk.settings _settings = null;
	/**
	 * Used only by the two stream-writing variants, after their final cut command.
	 */
	public com.ZenvoNor.Kiosk.utils _utils = null;
	public com.ZenvoNor.Kiosk.sp_skt _sp_skt = null;
	public com.ZenvoNor.Kiosk.printspooler _printspooler = null;
	public com.ZenvoNor.Kiosk.usermonitor _usermonitor = null;
	public com.ZenvoNor.Kiosk.syncservice _syncservice = null;
	public com.ZenvoNor.Kiosk.apiutils _apiutils = null;
	public com.ZenvoNor.Kiosk.autostart _autostart = null;
	public com.ZenvoNor.Kiosk.dbutils _dbutils = null;
	public com.ZenvoNor.Kiosk.ecrutils _ecrutils = null;
	public com.ZenvoNor.Kiosk.httppost _httppost = null;
	public com.ZenvoNor.Kiosk.httputils2service _httputils2service = null;
	public com.ZenvoNor.Kiosk.importainavvio _importainavvio = null;
	public com.ZenvoNor.Kiosk.s_skt _s_skt = null;
	public com.ZenvoNor.Kiosk.scaricaimg _scaricaimg = null;
	public com.ZenvoNor.Kiosk.starter _starter = null;
	/**
	 * Replaces _nativeme with a fresh, unwrapped JavaObject, which is why _initialize has to wrap
	 * it again afterwards.
	 */
	public String  _class_globals() throws Exception{
_nativeme = new JavaObject();
return "";
}
/**
 * Calls drawCode128 on this instance through the _nativeme reflection wrapper and wraps the
 * returned 200 by 100 Android Bitmap as a B4A BitmapWrapper.
 */
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper  _drawcode128(String _data) throws Exception{
return (anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper(), (android.graphics.Bitmap)(_nativeme.RunMethod("drawCode128",new Object[]{(Object)(_data)})));
}
/**
 * Same path as _drawcode128, but it reaches drawCode128_2, so the bitmap is 400 by 100.
 */
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper  _drawcode128_2(String _data) throws Exception{
return (anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper(), (android.graphics.Bitmap)(_nativeme.RunMethod("drawCode128_2",new Object[]{(Object)(_data)})));
}
/**
 * Builds the whole printer command as a string with one char per byte: ESC @ to initialise the
 * printer, then a GS v 0 image of the bitmap at half size, with _wdth pixels (rounded down to a
 * multiple of 8) of blank margin on the left. Nothing is sent here; the caller must convert the
 * string and write it.
 */
public String  _getbitmapescpos(anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp,int _wdth) throws Exception{
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _wbitmap = null;
int _x = 0;
int _y = 0;
byte _bc = 0;
int _bpr = 0;
int _alignedwdth = 0;
double _wdthbytes = 0;
String _data = "";
_wbitmap = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_x = 0;
_y = 0;
_bc = (byte) (0);
_bpr = 0;
// Halving truncates, so a 201 by 99 bitmap becomes 100 by 49. The header and the loops below use
// this scaled copy, not _bmp.
_wbitmap = _resizebitmap(_bmp,(int) (_bmp.getWidth()/(double)2),(int) (_bmp.getHeight()/(double)2));
anywheresoftware.b4a.keywords.Common.LogImpl("","rastering2 bitmap: width="+BA.NumberToString(_wbitmap.getWidth())+" height="+BA.NumberToString(_wbitmap.getHeight()),0);
anywheresoftware.b4a.keywords.Common.LogImpl("",anywheresoftware.b4a.keywords.Common.BytesToString(new byte[]{(byte) (27),(byte) (64)},(int) (0),(int) (2),"UTF-8"),0);
_data = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0x1b)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (64)));
// width truncated to a multiple of 8 pixels
_alignedwdth = anywheresoftware.b4a.keywords.Common.Bit.And(_wdth,(int) (0xfff8));
// GS v 0: raster bit image
_data = _data+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0x1D)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0x76)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0x30)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0x30)));
// Always a whole number, because _alignedwdth is a multiple of 8. With _wdth 100, _alignedwdth is
// 96 and _wdthbytes is 12.
_wdthbytes = _alignedwdth/(double)8;
// bytes per row and number of rows, low byte first
_data = _data+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(anywheresoftware.b4a.keywords.Common.Bit.And((int) ((_wbitmap.getWidth()+7)/(double)8+_wdthbytes),(int) (0xff))))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(anywheresoftware.b4a.keywords.Common.Bit.ShiftRight((int) ((_wbitmap.getWidth()+7)/(double)8+_wdthbytes),(int) (8))))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(anywheresoftware.b4a.keywords.Common.Bit.And(_wbitmap.getHeight(),(int) (0xff))))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(anywheresoftware.b4a.keywords.Common.Bit.ShiftRight(_wbitmap.getHeight(),(int) (8))));
{
// The declared row width has to equal what each row actually emits. Example: for a 200-pixel
// scaled width and _wdthbytes 12, the header says int(207/8 + 12) = 37, and each row below writes
// 12 margin bytes plus 25 pixel bytes.
final int step49 = 1;
// A zero-height bitmap gives a limit of -1, so no rows follow the header.
final int limit49 = (int) (_wbitmap.getHeight()-1);
_y = (int) (0) ;
for (;(step49 > 0 && _y <= limit49) || (step49 < 0 && _y >= limit49) ;_y = ((int)(0 + _y + step49))  ) {
{
final int step51 = 1;
// Left margin: the zero bytes have no bits set, so they print nothing. When _wdth is below 8 this
// loop is skipped.
final int limit51 = (int) (_wdthbytes-1);
_x = (int) (0) ;
for (;(step51 > 0 && _x <= limit51) || (step51 < 0 && _x >= limit51) ;_x = ((int)(0 + _x + step51))  ) {
_data = _data+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0)));
}
};
{
// Walks the row in 8-pixel groups. A final partial group, such as x = 200 for width 201, still
// yields one full byte, which is why the header rounds up with +7.
final int step54 = 8;
final int limit54 = (int) (_wbitmap.getWidth()-1);
_x = (int) (0) ;
for (;(step54 > 0 && _x <= limit54) || (step54 < 0 && _x >= limit54) ;_x = ((int)(0 + _x + step54))  ) {
// Must be reset for every group, or bits from the previous byte would carry over.
_bc = (byte) (0);
{
final int step56 = 1;
final int limit56 = (int) (7);
_bpr = (int) (0) ;
for (;(step56 > 0 && _bpr <= limit56) || (step56 < 0 && _bpr >= limit56) ;_bpr = ((int)(0 + _bpr + step56))  ) {
// Pixels past the right edge are never read, so the unused low bits of a partial group stay 0
// (blank).
if (_x+_bpr<_wbitmap.getWidth()) { 
// any non-white pixel sets its bit, most significant first
if (anywheresoftware.b4a.keywords.Common.Bit.And(_wbitmap.GetPixel(_x+_bpr,_y),(int) (0xffffff))!=(int) (0xffffff)) { 
// Example: dark pixels at offsets 0 and 2 give 0x80 | 0x20 = 0xA0.
_bc = (byte) anywheresoftware.b4a.keywords.Common.Bit.Or(_bc,anywheresoftware.b4a.keywords.Common.Bit.ShiftRight((int) (0x80),_bpr));
 };
 };
 }
};
_data = _data+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(_bc));
 }
};
 }
};
// Logs the entire command, raw image bytes included.
anywheresoftware.b4a.keywords.Common.LogImpl("",_data,0);
return _data;
}
/**
 * Writes straight to _assi instead of building a string. It sends centring (ESC a 1), a GS v 0
 * image of the bitmap at double size, the _descrizione text on a new line, a 5-line feed (ESC d 5)
 * and a cut (GS V 0). It always returns null; its output is only what it writes.
 */
public byte[]  _getbytesforbitmap3(anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp,int _wdth,anywheresoftware.b4a.randomaccessfile.AsyncStreams _assi,String _descrizione) throws Exception{
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _wbitmap = null;
int _x = 0;
int _y = 0;
byte _bc = 0;
int _bpr = 0;
int _alignedwdth = 0;
double _wdthbytes = 0;
_wbitmap = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_x = 0;
_y = 0;
_bc = (byte) (0);
_bpr = 0;
// Doubling each side makes a 200 by 100 barcode 400 by 200, which is 50 packed bytes per row plus
// the margin. The header below uses this scaled size.
_wbitmap = _resizebitmap(_bmp,(int) (_bmp.getWidth()*2),(int) (_bmp.getHeight()*2));
anywheresoftware.b4a.keywords.Common.LogImpl("","rastering2 bitmap: width="+BA.NumberToString(_wbitmap.getWidth())+" height="+BA.NumberToString(_wbitmap.getHeight()),0);
// Every byte here is below 0x80, so the UTF-8 encoding leaves them unchanged and the printer
// receives exactly ESC a 1.
_assi.Write((BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0x1b)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (97)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (49)))).getBytes("UTF8"));
_assi.Write(new byte[]{});
// width truncated to a multiple of 8 pixels
_alignedwdth = anywheresoftware.b4a.keywords.Common.Bit.And(_wdth,(int) (0xfff8));
// GS v 0: raster bit image
_assi.Write(new byte[]{(byte) (0x1D),(byte) (0x76),(byte) (0x30),(byte) (0x30)});
// Whole number for the same reason as in _getbitmapescpos, because _alignedwdth is a multiple of
// 8.
_wdthbytes = _alignedwdth/(double)8;
// bytes per row and number of rows, low byte first
_assi.Write(new byte[]{(byte) ((anywheresoftware.b4a.keywords.Common.Bit.And((int) ((_wbitmap.getWidth()+7)/(double)8+_wdthbytes),(int) (0xff)))),(byte) ((anywheresoftware.b4a.keywords.Common.Bit.ShiftRight((int) ((_wbitmap.getWidth()+7)/(double)8+_wdthbytes),(int) (8)))),(byte) ((anywheresoftware.b4a.keywords.Common.Bit.And(_wbitmap.getHeight(),(int) (0xff)))),(byte) ((anywheresoftware.b4a.keywords.Common.Bit.ShiftRight(_wbitmap.getHeight(),(int) (8))))});
{
// One image row per bitmap row. Each row costs _wdthbytes + ceil(width / 8) separate Write calls,
// since every byte is written on its own.
final int step70 = 1;
final int limit70 = (int) (_wbitmap.getHeight()-1);
_y = (int) (0) ;
for (;(step70 > 0 && _y <= limit70) || (step70 < 0 && _y >= limit70) ;_y = ((int)(0 + _y + step70))  ) {
{
final int step71 = 1;
final int limit71 = (int) (_wdthbytes-1);
_x = (int) (0) ;
for (;(step71 > 0 && _x <= limit71) || (step71 < 0 && _x >= limit71) ;_x = ((int)(0 + _x + step71))  ) {
// Margin byte with no dots, written one at a time.
_assi.Write(new byte[]{(byte) (0)});
}
};
{
final int step73 = 8;
final int limit73 = (int) (_wbitmap.getWidth()-1);
_x = (int) (0) ;
for (;(step73 > 0 && _x <= limit73) || (step73 < 0 && _x >= limit73) ;_x = ((int)(0 + _x + step73))  ) {
// Cleared for each 8-pixel group.
_bc = (byte) (0);
{
final int step75 = 1;
final int limit75 = (int) (7);
_bpr = (int) (0) ;
for (;(step75 > 0 && _bpr <= limit75) || (step75 < 0 && _bpr >= limit75) ;_bpr = ((int)(0 + _bpr + step75))  ) {
if (_x+_bpr<_wbitmap.getWidth()) { 
// a pixel darker than mid-grey sets its bit, most significant first (scaling greys the edges of the
// bars, which would close the gaps between them if every non-white pixel counted)
if (anywheresoftware.b4a.keywords.Common.Bit.And(_wbitmap.GetPixel(_x+_bpr,_y),(int) (0xff))<(int) (0x80)) { 
// Only the low byte of the pixel is tested. Example: 0xFF7F7F7F has low byte 0x7F and sets its
// bit, while 0xFF808080 does not.
_bc = (byte) anywheresoftware.b4a.keywords.Common.Bit.Or(_bc,anywheresoftware.b4a.keywords.Common.Bit.ShiftRight((int) (0x80),_bpr));
 };
 };
 }
};
// One packed byte per group, so the byte count per row matches the header's rounded-up width.
_assi.Write(new byte[]{_bc});
 }
};
 }
};
// Centring is sent again before the description text that follows.
_assi.Write((BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0x1b)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (97)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (49)))).getBytes("UTF8"));
// A line feed first ends the image, then the description follows, indented by three spaces.
// Because of UTF-8, any non-ASCII character in _descrizione becomes several bytes.
_assi.Write((BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0x0a)))+"   "+_descrizione).getBytes("UTF8"));
// ESC d 5 feeds five lines so the printed content clears the cutter.
_assi.Write((BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0x1b)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0x64)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0x05)))).getBytes("UTF8"));
// GS V 0 cuts the paper after the feed.
_assi.Write((BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0x1D)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0x56)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0x30)))).getBytes("UTF8"));
_utils._sleep2(getActivityBA(),(long) (100));
return null;
}
/**
 * Same stream output as _getbytesforbitmap3, except that the bitmap is used at its own size, any
 * non-white pixel counts as a dot, and it ends with the feed and cut without a description. It
 * always returns null.
 */
public byte[]  _getbytesforbitmap4(anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _wbitmap,int _wdth,anywheresoftware.b4a.randomaccessfile.AsyncStreams _assi) throws Exception{
int _x = 0;
int _y = 0;
byte _bc = 0;
int _bpr = 0;
int _alignedwdth = 0;
double _wdthbytes = 0;
new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_x = 0;
_y = 0;
_bc = (byte) (0);
_bpr = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("","rastering2 bitmap: width="+BA.NumberToString(_wbitmap.getWidth())+" height="+BA.NumberToString(_wbitmap.getHeight()),0);
// Centring, sent as three ASCII bytes that UTF-8 encoding leaves unchanged.
_assi.Write((BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0x1b)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (97)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (49)))).getBytes("UTF8"));
_assi.Write(new byte[]{});
// width truncated to a multiple of 8 pixels
_alignedwdth = anywheresoftware.b4a.keywords.Common.Bit.And(_wdth,(int) (0xfff8));
// GS v 0: raster bit image
_assi.Write(new byte[]{(byte) (0x1D),(byte) (0x76),(byte) (0x30),(byte) (0x30)});
// Whole number because _alignedwdth is a multiple of 8. For example, _wdth 64 gives 8 margin bytes
// per row.
_wdthbytes = _alignedwdth/(double)8;
// bytes per row and number of rows, low byte first
_assi.Write(new byte[]{(byte) ((anywheresoftware.b4a.keywords.Common.Bit.And((int) ((_wbitmap.getWidth()+7)/(double)8+_wdthbytes),(int) (0xff)))),(byte) ((anywheresoftware.b4a.keywords.Common.Bit.ShiftRight((int) ((_wbitmap.getWidth()+7)/(double)8+_wdthbytes),(int) (8)))),(byte) ((anywheresoftware.b4a.keywords.Common.Bit.And(_wbitmap.getHeight(),(int) (0xff)))),(byte) ((anywheresoftware.b4a.keywords.Common.Bit.ShiftRight(_wbitmap.getHeight(),(int) (8))))});
{
// The rows come from _wbitmap directly, so its height is the row count written in the header.
final int step18 = 1;
final int limit18 = (int) (_wbitmap.getHeight()-1);
_y = (int) (0) ;
for (;(step18 > 0 && _y <= limit18) || (step18 < 0 && _y >= limit18) ;_y = ((int)(0 + _y + step18))  ) {
{
final int step19 = 1;
final int limit19 = (int) (_wdthbytes-1);
_x = (int) (0) ;
for (;(step19 > 0 && _x <= limit19) || (step19 < 0 && _x >= limit19) ;_x = ((int)(0 + _x + step19))  ) {
// Margin byte with no dots, written on its own.
_assi.Write(new byte[]{(byte) (0)});
}
};
{
final int step21 = 8;
final int limit21 = (int) (_wbitmap.getWidth()-1);
_x = (int) (0) ;
for (;(step21 > 0 && _x <= limit21) || (step21 < 0 && _x >= limit21) ;_x = ((int)(0 + _x + step21))  ) {
_bc = (byte) (0);
{
final int step23 = 1;
final int limit23 = (int) (7);
_bpr = (int) (0) ;
for (;(step23 > 0 && _bpr <= limit23) || (step23 < 0 && _bpr >= limit23) ;_bpr = ((int)(0 + _bpr + step23))  ) {
// Keeps the unused bits of a final partial group at 0.
if (_x+_bpr<_wbitmap.getWidth()) { 
// any non-white pixel sets its bit, most significant first
if (anywheresoftware.b4a.keywords.Common.Bit.And(_wbitmap.GetPixel(_x+_bpr,_y),(int) (0xffffff))!=(int) (0xffffff)) { 
// Example: a single dark pixel at offset 7 gives 0x80 >> 7 = 0x01.
_bc = (byte) anywheresoftware.b4a.keywords.Common.Bit.Or(_bc,anywheresoftware.b4a.keywords.Common.Bit.ShiftRight((int) (0x80),_bpr));
 };
 };
 }
};
// One Write per packed byte.
_assi.Write(new byte[]{_bc});
 }
};
 }
};
// ESC d 5, a five-line feed after the image.
_assi.Write((BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0x1b)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0x64)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0x05)))).getBytes("UTF8"));
// GS V 0 paper cut, after which the method calls _utils._sleep2 and returns null.
_assi.Write((BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0x1D)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0x56)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0x30)))).getBytes("UTF8"));
_utils._sleep2(getActivityBA(),(long) (100));
return null;
}
/**
 * Returns a string rather than writing to a stream. It concatenates ESC a 1, the four size bytes
 * and the packed pixel bytes of the bitmap at its own size, and turns each byte array into text
 * through ByteConverter.StringFromBytes with UTF-8.
 */
public String  _getbytesforbitmap5_get(anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _wbitmap,int _wdth) throws Exception{
anywheresoftware.b4a.agraham.byteconverter.ByteConverter _assi = null;
anywheresoftware.b4a.phone.Phone _ph = null;
int _x = 0;
int _y = 0;
byte _bc = 0;
int _bpr = 0;
int _alignedwdth = 0;
double _wdthbytes = 0;
String _cmd = "";
_assi = new anywheresoftware.b4a.agraham.byteconverter.ByteConverter();
_ph = new anywheresoftware.b4a.phone.Phone();
_x = 0;
_y = 0;
_bc = (byte) (0);
_bpr = 0;
if (!(_ph.getModel()).equals("") && !(_ph.getModel()).equals("")) { 
(_ph.getModel()).equals("");
 };
anywheresoftware.b4a.keywords.Common.LogImpl("","rastering2 bitmap: width="+BA.NumberToString(_wbitmap.getWidth())+" height="+BA.NumberToString(_wbitmap.getHeight()),0);
_cmd = "";
_cmd = _cmd+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0x1b)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (97)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (49)));
_cmd = _cmd+_assi.StringFromBytes(new byte[]{},"UTF8");
// width truncated to a multiple of 8 pixels
_alignedwdth = anywheresoftware.b4a.keywords.Common.Bit.And(_wdth,(int) (0xfff8));
_cmd = _cmd+_assi.StringFromBytes(new byte[]{},"UTF8");
// With _wdth 0 this is 0, and the size bytes count only the pixel bytes, ceil(width / 8).
_wdthbytes = _alignedwdth/(double)8;
// bytes per row and number of rows, low byte first
_cmd = _cmd+_assi.StringFromBytes(new byte[]{(byte) ((anywheresoftware.b4a.keywords.Common.Bit.And((int) ((_wbitmap.getWidth()+7)/(double)8+_wdthbytes),(int) (0xff)))),(byte) ((anywheresoftware.b4a.keywords.Common.Bit.ShiftRight((int) ((_wbitmap.getWidth()+7)/(double)8+_wdthbytes),(int) (8)))),(byte) ((anywheresoftware.b4a.keywords.Common.Bit.And(_wbitmap.getHeight(),(int) (0xff)))),(byte) ((anywheresoftware.b4a.keywords.Common.Bit.ShiftRight(_wbitmap.getHeight(),(int) (8))))},"UTF8");
{
final int step30 = 1;
final int limit30 = (int) (_wbitmap.getHeight()-1);
_y = (int) (0) ;
for (;(step30 > 0 && _y <= limit30) || (step30 < 0 && _y >= limit30) ;_y = ((int)(0 + _y + step30))  ) {
{
final int step31 = 1;
final int limit31 = (int) (_wdthbytes-1);
_x = (int) (0) ;
for (;(step31 > 0 && _x <= limit31) || (step31 < 0 && _x >= limit31) ;_x = ((int)(0 + _x + step31))  ) {
_cmd = _cmd+_assi.StringFromBytes(new byte[]{},"UTF8");
}
};
{
// Same 8-pixel grouping as the other variants: a width of 17 gives three groups, at x = 0, 8 and
// 16.
final int step33 = 8;
final int limit33 = (int) (_wbitmap.getWidth()-1);
_x = (int) (0) ;
for (;(step33 > 0 && _x <= limit33) || (step33 < 0 && _x >= limit33) ;_x = ((int)(0 + _x + step33))  ) {
_bc = (byte) (0);
{
final int step35 = 1;
final int limit35 = (int) (7);
_bpr = (int) (0) ;
for (;(step35 > 0 && _bpr <= limit35) || (step35 < 0 && _bpr >= limit35) ;_bpr = ((int)(0 + _bpr + step35))  ) {
if (_x+_bpr<_wbitmap.getWidth()) { 
// any non-white pixel sets its bit, most significant first
if (anywheresoftware.b4a.keywords.Common.Bit.And(_wbitmap.GetPixel(_x+_bpr,_y),(int) (0xffffff))!=(int) (0xffffff)) { 
// Example: dark pixels at offsets 1 and 3 give 0x40 | 0x10 = 0x50.
_bc = (byte) anywheresoftware.b4a.keywords.Common.Bit.Or(_bc,anywheresoftware.b4a.keywords.Common.Bit.ShiftRight((int) (0x80),_bpr));
 };
 };
 }
};
// Each packed byte is converted to text on its own and appended.
_cmd = _cmd+_assi.StringFromBytes(new byte[]{_bc},"UTF8");
 }
};
 }
};
return _cmd;
}
/**
 * Must run before any other method. innerInitialize comes first because its class_globals step
 * resets _nativeme; doing the wrap first would leave _nativeme as an empty JavaObject.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
// wraps this instance so RunMethod reaches drawCode128 / drawCode128_2
_nativeme = (JavaObject) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new JavaObject(), this);
return "";
}
/**
 * Draws the whole source (a null source rectangle) stretched over a new mutable bitmap of exactly
 * _width by _height. Aspect ratio is kept only when both sides scale alike: 200 by 100 to 400 by
 * 200 keeps it, while 200 by 100 to 100 by 100 squeezes it.
 */
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper  _resizebitmap(anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp,int _width,int _height) throws Exception{
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _rbitmap = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper _canvas = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper _r = null;
_rbitmap = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_rbitmap.InitializeMutable(_width,_height);
_canvas = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
_canvas.Initialize2((android.graphics.Bitmap)(_rbitmap.getObject()));
_r = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper();
_r.Initialize((int) (0),(int) (0),_width,_height);
_canvas.DrawBitmap((android.graphics.Bitmap)(_bmp.getObject()),(android.graphics.Rect)(anywheresoftware.b4a.keywords.Common.Null),(android.graphics.Rect)(_r.getObject()));
return _rbitmap;
}
/**
 * Builds the same string layout as _getbitmapescpos but from _bmp at its original size, prefixed
 * with ESC @ and a line feed, and without logging the result.
 */
public String  _testbarcode(anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp,int _wdth) throws Exception{
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _wbitmap = null;
int _x = 0;
int _y = 0;
byte _bc = 0;
int _bpr = 0;
int _alignedwdth = 0;
double _wdthbytes = 0;
String _data = "";
anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _assi = null;
_wbitmap = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_x = 0;
_y = 0;
_bc = (byte) (0);
_bpr = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("","rastering2 bitmap: width="+BA.NumberToString(_bmp.getWidth())+" height="+BA.NumberToString(_bmp.getHeight()),0);
_assi = new anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper();
_assi.InitializeToBytesArray((int) (0));
_data = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0x1b)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (64)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10)));
// width truncated to a multiple of 8 pixels
_alignedwdth = anywheresoftware.b4a.keywords.Common.Bit.And(_wdth,(int) (0xfff8));
// GS v 0: raster bit image
_data = _data+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0x1D)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0x76)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0x30)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0x30)));
// Whole number because _alignedwdth is a multiple of 8. For example, _wdth 15 truncates to 8 and
// gives one margin byte.
_wdthbytes = _alignedwdth/(double)8;
// bytes per row and number of rows, low byte first
_data = (_data)+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(anywheresoftware.b4a.keywords.Common.Bit.And((int) ((_bmp.getWidth()+7)/(double)8+_wdthbytes),(int) (0xff))))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(anywheresoftware.b4a.keywords.Common.Bit.ShiftRight((int) ((_bmp.getWidth()+7)/(double)8+_wdthbytes),(int) (8))))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(anywheresoftware.b4a.keywords.Common.Bit.And(_bmp.getHeight(),(int) (0xff))))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(anywheresoftware.b4a.keywords.Common.Bit.ShiftRight(_bmp.getHeight(),(int) (8))));
{
final int step6 = 1;
final int limit6 = (int) (_bmp.getHeight()-1);
_y = (int) (0) ;
for (;(step6 > 0 && _y <= limit6) || (step6 < 0 && _y >= limit6) ;_y = ((int)(0 + _y + step6))  ) {
{
final int step8 = 1;
final int limit8 = (int) (_wdthbytes-1);
_x = (int) (0) ;
for (;(step8 > 0 && _x <= limit8) || (step8 < 0 && _x >= limit8) ;_x = ((int)(0 + _x + step8))  ) {
_data = _data+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0)));
}
};
{
// Groups of 8 pixels taken from _bmp itself; for a width of 9 there are two groups, at x = 0 and x
// = 8.
final int step11 = 8;
final int limit11 = (int) (_bmp.getWidth()-1);
_x = (int) (0) ;
for (;(step11 > 0 && _x <= limit11) || (step11 < 0 && _x >= limit11) ;_x = ((int)(0 + _x + step11))  ) {
_bc = (byte) (0);
{
final int step13 = 1;
final int limit13 = (int) (7);
_bpr = (int) (0) ;
for (;(step13 > 0 && _bpr <= limit13) || (step13 < 0 && _bpr >= limit13) ;_bpr = ((int)(0 + _bpr + step13))  ) {
if (_x+_bpr<_bmp.getWidth()) { 
// any non-white pixel sets its bit, most significant first
if (anywheresoftware.b4a.keywords.Common.Bit.And(_bmp.GetPixel(_x+_bpr,_y),(int) (0xffffff))!=(int) (0xffffff)) { 
_bc = (byte) anywheresoftware.b4a.keywords.Common.Bit.Or(_bc,anywheresoftware.b4a.keywords.Common.Bit.ShiftRight((int) (0x80),_bpr));
 };
 };
 }
};
// One char per packed byte, matching the rounded-up count in the header.
_data = _data+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(_bc));
 }
};
 }
};
return _data;
}
/**
 * Records the sender and then always answers SubNotFound, so this delegator never runs a sub by
 * name itself.
 */
@Override
	public Object callSub(String sub, Object sender, Object[] args) throws Exception {
		BA.senderHolder.set(sender);
		return BA.SubDelegator.SubNotFound;
	}

	/**
	 * Reached through _nativeme.RunMethod. The output is a fixed 200 by 100 whatever the length of
	 * data.
	 */
	public Bitmap drawCode128(String data) {
		return encodeAsBitmap(data, 200, 100);
	}

	/**
	 * Same as drawCode128 but 400 pixels wide, which gives the bars more room at the same height.
	 */
	public Bitmap drawCode128_2(String data) {
		return encodeAsBitmap(data, 400, 100);
	}

	/**
	 * Asks ZXing for a Code 128 matrix of the requested size and copies it pixel by pixel into a
	 * bitmap of that same width and height.
	 */
	public Bitmap encodeAsBitmap(String contents, int width, int height) {
		MultiFormatWriter writer = new MultiFormatWriter();
		BitMatrix matrix;
		try {
			matrix = writer.encode(contents, BarcodeFormat.CODE_128, width, height);
		} catch (WriterException e) {
			e.printStackTrace();
			matrix = null;
		}
		// RGB_565 stores no alpha and uses 2 bytes per pixel. Pure black and pure white still read
		// back as 0x000000 and 0xFFFFFF in their RGB bits, which the raster methods' pixel tests
		// rely on.
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		// One setPixel call per pixel: 20,000 calls for 200 by 100, and 40,000 for 400 by 100.
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				// black for set modules, white otherwise
				bitmap.setPixel(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
			}
		}
		return bitmap;
	}
}
