package com.ZenvoNor.Kiosk;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;

import b4a.example.dateutils;

import java.lang.reflect.Method;
import java.util.HashMap;

public class print extends B4AClass.ImplB4AClass implements BA.SubDelegator {
private static HashMap<String, Method> htSubs;
public Common __c = null;

public String _stampasu = "";
public long _idprinter = 0L;
public String _protocollo = "";
public String _aliasprinter = "";
public String _descprinter = "";
public long _idlinguastampante = 0L;
public long _utenteinstampa_id = 0L;
public iminprintutils _iminprintutil = null;
public boolean _tagliocartaparz = false;
public dateutils _dateutils = null;
public main _main = null;
public settings _settings = null;
public utils _utils = null;
public sp_skt _sp_skt = null;
public printspooler _printspooler = null;
public usermonitor _usermonitor = null;
public syncservice _syncservice = null;
public apiutils _apiutils = null;
public autostart _autostart = null;
public dbutils _dbutils = null;
public ecrutils _ecrutils = null;
public httppost _httppost = null;
public httputils2service _httputils2service = null;
public importainavvio _importainavvio = null;
public s_skt _s_skt = null;
public scaricaimg _scaricaimg = null;
public starter _starter = null;

/**
 * The first instance builds the sub lookup table and caches it in the static htSubs, so later
 * instances reuse it instead of scanning the class again.
 */
private void innerInitialize(BA _ba) throws Exception{
if (this.ba == null) {
this.ba = new BA(_ba, this, htSubs, "com.ZenvoNor.Kiosk.print");
if (htSubs == null) {
this.ba.loadHtSubs(getClass());
htSubs = this.ba.htSubs;
}
}
if (BA.isShellModeRuntimeCheck(this.ba)) {
getClass().getMethod("_class_globals", print.class).invoke(this, new Object[]{null});
} else {
this.ba.raiseEvent2(null, true, "class_globals", false);
}
}
/**
 * Flattens text for receipt printing. Acute and grave accents become the base letter plus an
 * apostrophe, so "è" gives "e'". "€" and "&" both become "E". Characters not listed pass through
 * unchanged.
 */
public String  _controllastringascontrino(String _linea) throws Exception{
_linea = _linea.replace("’","'");
_linea = _linea.replace("á","a'");
_linea = _linea.replace("à","a'");
_linea = _linea.replace("â","a");
_linea = _linea.replace("å","a");
_linea = _linea.replace("ã","a");
_linea = _linea.replace("ä","a");
_linea = _linea.replace("æ","a");
_linea = _linea.replace("Á","A'");
_linea = _linea.replace("À","A'");
_linea = _linea.replace("Æ","A");
_linea = _linea.replace("é","e'");
_linea = _linea.replace("è","e'");
_linea = _linea.replace("ê","e");
_linea = _linea.replace("ë","e");
_linea = _linea.replace("È","E'");
_linea = _linea.replace("É","E'");
_linea = _linea.replace("Ë","E");
_linea = _linea.replace("€","E");
_linea = _linea.replace("&","E");
_linea = _linea.replace("ì","i'");
_linea = _linea.replace("í","i'");
_linea = _linea.replace("î","i");
_linea = _linea.replace("ï","i");
_linea = _linea.replace("Í","I'");
_linea = _linea.replace("Ì","I'");
_linea = _linea.replace("Î","I");
_linea = _linea.replace("Ï","I");
_linea = _linea.replace("ò","o'");
_linea = _linea.replace("ó","o'");
_linea = _linea.replace("ô","o");
_linea = _linea.replace("ø","o");
_linea = _linea.replace("õ","o");
_linea = _linea.replace("ö","o");
_linea = _linea.replace("Ó","O'");
_linea = _linea.replace("Ò","O'");
_linea = _linea.replace("Ô","O");
_linea = _linea.replace("Õ","O");
_linea = _linea.replace("Ø","O");
_linea = _linea.replace("Ö","O");
_linea = _linea.replace("ù","u'");
_linea = _linea.replace("ú","u'");
_linea = _linea.replace("û","u");
_linea = _linea.replace("ü","u");
_linea = _linea.replace("Ú","U'");
_linea = _linea.replace("Ù","U'");
_linea = _linea.replace("Û","U");
_linea = _linea.replace("Ü","U");
_linea = _linea.replace("ç","c");
_linea = _linea.replace("Ç","C");
_linea = _linea.replace("ñ","n");
_linea = _linea.replace("Ñ","N");
_linea = _linea.replace("ÿ","y");
_linea = _linea.replace("ß",	"ss");
// CR becomes a space before LF is removed, so "a\r\nb" becomes "a b" and a bare LF joins the lines
// with no gap.
_linea = _linea.replace(BA.ObjectToString(__c.Chr((int) (13))),BA.ObjectToString(" "));
_linea = _linea.replace(BA.ObjectToString(__c.Chr((int) (10))),BA.ObjectToString(""));
_linea = _linea.replace("|","");
_linea = _linea.replace("*","");
_linea = _linea.replace("°","");
return _linea;
}
/**
 * The literal text "null" is treated like a null reference, so both come back as an empty string.
 */
public String  _controllanull(String _valore) throws Exception{
if (_valore != null && !_valore.equals("null")) {
return _valore;
}
return "";
}
public String  _class_globals() throws Exception{
_stampasu = "";
_idprinter = 0L;
_protocollo = "";
_aliasprinter = "";
_descprinter = "";
_idlinguastampante = 0L;
_utenteinstampa_id = 0L;
_iminprintutil = new iminprintutils();
_tagliocartaparz = false;
return "";
}
public String  _apricassetto() throws Exception{
String _comando = "";
// Waits briefly before sending so the drawer command is not merged with bytes still being written.
_sleep2((long) (20));
// ESC p: pulse on the cash drawer connector
_comando = BA.ObjectToString(__c.Chr(27))+BA.ObjectToString(__c.Chr(112))+BA.ObjectToString(__c.Chr(48))+BA.ObjectToString(__c.Chr(55))+BA.ObjectToString(__c.Chr(121));
// Every character here is below 128, so UTF-8 encodes each one as a single raw byte.
main._astreams.Write(_comando.getBytes("UTF8"));
return "";
}
/**
 * _dimen must stay within 0..127. A larger value would be UTF-8 encoded as two bytes and corrupt
 * the command.
 */
public String  _cambiadimensionefont(int _dimen) throws Exception{
String _espontemp = "";
_sleep2((long) (10));
// ESC !: select print mode
_espontemp = BA.ObjectToString(__c.Chr(27))+BA.ObjectToString(__c.Chr(33))+BA.ObjectToString(__c.Chr((int) (_dimen)));
main._astreams.Write(_espontemp.getBytes("UTF8"));
return "";
}
/**
 * Maps the same mode values used by cambiadimensionefont (0, 8, 16 … 56) to a size and style on
 * the iMin printer. Any other value falls back to size 25, style 0.
 */
public String  _cambiadimfontimin(int _dimen) throws Exception{
if ((_dimen==0)) { 
_iminprintutil._settextsize((int) (25));
_iminprintutil._settextstyle((int) (0));
 }else if((_dimen==8)) { 
_iminprintutil._settextsize((int) (25));
_iminprintutil._settextstyle((int) (1));
 }else if((_dimen==16)) { 
_iminprintutil._settextsize((int) (30));
_iminprintutil._settextstyle((int) (0));
 }else if((_dimen==24)) { 
_iminprintutil._settextsize((int) (30));
_iminprintutil._settextstyle((int) (1));
 }else if((_dimen==32)) { 
_iminprintutil._settextsize((int) (35));
_iminprintutil._settextstyle((int) (0));
 }else if((_dimen==40)) { 
_iminprintutil._settextsize((int) (35));
_iminprintutil._settextstyle((int) (1));
 }else if((_dimen==48)) { 
_iminprintutil._settextsize((int) (40));
_iminprintutil._settextstyle((int) (2));
 }else if((_dimen==56)) { 
_iminprintutil._settextsize((int) (40));
_iminprintutil._settextstyle((int) (3));
 }else {
_iminprintutil._settextsize((int) (25));
_iminprintutil._settextstyle((int) (0));
 };
return "";
}
/**
 * Starts the resumable sub and returns before it finishes. Callers cannot rely on the printout
 * being done when this returns.
 */
public void  _epsonfpmate_stampamatrice(String _path,String _prodotti,String _protocol) throws Exception{
ResumableSub_EpsonFPMate_StampaMatrice rsub = new ResumableSub_EpsonFPMate_StampaMatrice(this,_path,_prodotti,_protocol);
rsub.resume(ba, null);
}
/**
 * Expects at least 12 characters in the form ddMMyyHHmmss. Anything shorter throws
 * StringIndexOutOfBoundsException. For example, "050324143012" gives {"05/03/24", "14:30"}.
 */
public String[]  _formattadata(String _sdate) throws Exception{
String _data = "";
String _orario = "";
String _anno = "";
String _mese = "";
String _giorno = "";
String _ore = "";
String _minuti = "";
String[] _out = null;
_out = new String[(int) (2)];
_data = _sdate.substring((int) (0),(int) (6));
_orario = _sdate.substring((int) (6));
_giorno = _data.substring((int) (0),(int) (2));
_mese = _data.substring((int) (2),(int) (4));
_anno = _data.substring((int) (4),(int) (6));
_ore = _orario.substring((int) (0),(int) (2));
_minuti = _orario.substring((int) (2),(int) (4));
_orario.substring((int) (4),(int) (6));
_out[(int) (0)] = _giorno+"/"+_mese+"/"+_anno;
_out[(int) (1)] = _ore+":"+_minuti;
return _out;
}
/**
 * Expects at least 7 characters: a three-digit day count followed by HHmm.
 */
public String[]  _formattadata17(String _sdate) throws Exception{
String _giornoanno = "";
String _orario = "";
String _datastampata = "";
String _anno = "";
String _mese = "";
String _giorno = "";
String _ore = "";
String _minuti = "";
long _inizioanno = 0L;
long _datacalcolata = 0L;
String[] _out = null;
_out = new String[(int) (2)];
// the first three digits are a day count added to January 1st of the current year
_giornoanno = _sdate.substring((int) (0),(int) (3));
_orario = _sdate.substring((int) (3));
DateTime.setDateFormat("dd/MM/yy");
// The year comes from the device clock, not from _sdate.
_inizioanno = DateTime.DateParse("01/01/"+BA.NumberToString(DateTime.GetYear(DateTime.getNow())));
// The day count is added to January 1st, so "032" falls on February 2nd and "000" is January 1st
// itself.
_datacalcolata = DateTime.Add(_inizioanno,(int) (0),(int) (0),(int) (Double.parseDouble(_giornoanno)));
// DateTime's date format is global and is left as "ddMMyy" after this method. Any later DateParse
// or Date call elsewhere sees this format.
DateTime.setDateFormat("ddMMyy");
_datastampata = DateTime.Date(_datacalcolata);
_giorno = _datastampata.substring((int) (0),(int) (2));
_mese = _datastampata.substring((int) (2),(int) (4));
_anno = _datastampata.substring((int) (4));
_ore = _orario.substring((int) (0),(int) (2));
_minuti = _orario.substring((int) (2),(int) (4));
_out[(int) (0)] = _giorno+"/"+_mese+"/"+_anno;
_out[(int) (1)] = _ore+":"+_minuti;
return _out;
}
}
