/*
 * Turns order, invoice, closing and payment data from the database in main._ssql into printer
 * output for one printer. _initialize reads that printer's row and sets _protocollo to ESCPOS,
 * ESCCASIO or IMINPRINT. The _get_ helpers then return escape-sequence text for ESCPOS and
 * ESCCASIO; for IMINPRINT they drive _iminprintutil at once and return empty strings. The _genera
 * methods join those pieces into one document and, except under IMINPRINT, write it as a
 * timestamped .txt file into printspooler._targetdir plus /PRINT. A second group of methods,
 * without the _get_ prefix, writes bytes straight to main._astreams; _stampacomanda,
 * _stampamatrice and _stampariepilogo close main._astreams and main._printsocket when they finish.
 * Many methods read shared state in main, above all the paid-row arrays main._a_paga_riga and
 * main._a_paga_qnta, and change the global DateTime formats.
 */
package com.ZenvoNor.Kiosk;
import android.graphics.Bitmap;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.byteconverter.ByteConverter;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.sql.SQL;

import b4a.example.dateutils;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * B4A class module: each instance stands for one printer chosen by _initialize and keeps its
 * protocol and layout choices in the fields below. As a BA.SubDelegator it can be asked for subs
 * by name, but callSub answers SubNotFound for every name.
 */
public class print extends B4AClass.ImplB4AClass implements BA.SubDelegator {
/**
 * Shared by all instances. The first innerInitialize fills it through loadHtSubs, and every later
 * instance passes the same map to its own BA.
 */
private static HashMap<String, Method> htSubs;
public Common __c = null;

/**
 * Printer alias bound to both ? placeholders of the _stampacomanda query. Inside this class only
 * _class_globals assigns it, to the empty string, so callers set it before calling that method.
 */
public String _stampasu = "";
public long _idprinter = 0L;
/**
 * Set by _initialize to ESCPOS, ESCCASIO or IMINPRINT, and every _get_ helper branches on it.
 * Before _initialize it is empty. Text getters then still return trimmed text plus a line feed,
 * size and alignment getters return nothing, and _get_tagliapagina reaches its last branch and
 * returns a full cut.
 */
public String _protocollo = "";
/**
 * Alias from Tab_Stampanti. Every spool file name built here ends with it, and _generariepilogo
 * overwrites it with the alias of main._idstampante.
 */
public String _aliasprinter = "";
/**
 * Description from Tab_Stampanti_Descrizioni. _initialize compares the same column with
 * InnerPrinter and BluetoothPrinter to choose the protocol.
 */
public String _descprinter = "";
/**
 * Language id passed to utils._traduciparole and utils._getdescelemento for printed words and
 * element names. _initialize turns a negative stored value into 0.
 */
public long _idlinguastampante = 0L;
/**
 * Operator whose alias closes _generamatrice. When it is 0, that method copies
 * Ordine_Testa.ID_Operatore into it. Apart from _class_globals nothing here resets it, so later
 * orders printed by the same instance keep that operator.
 */
public long _utenteinstampa_id = 0L;
/**
 * Created for every instance by _class_globals, but _initialize initializes it only when the
 * protocol is IMINPRINT. Only the IMINPRINT branches of the getters and _generamatrice call it.
 */
public iminprintutils _iminprintutil = null;
/**
 * True only on the ESCPOS path when Tab_Stampanti_Gestione.TipoTaglio is 1. _get_tagliapagina then
 * sends GS V 49 instead of GS V 48.
 */
public boolean _tagliocartaparz = false;
/**
 * Module references that nothing in this class assigns. The code reaches these modules through
 * their class names, as in main._ssql or utils._formattaprezzo, and Java binds such static members
 * without reading the reference.
 */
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
 * Creates this instance's BA once, then runs the class globals: by reflection in shell mode,
 * otherwise through raiseEvent2. Either way every field goes back to its default and a new
 * _iminprintutil is made, so values set before this call are lost. This is why _initialize calls
 * it first.
 */
private void innerInitialize(BA _ba) throws Exception{
if (this.ba == null) {
this.ba = new BA(_ba, this, htSubs, "com.ZenvoNor.Kiosk.print");
// Only the first instance loads the sub table; it is then cached in the static htSubs for all
// others.
if (htSubs == null) {
this.ba.loadHtSubs(getClass());
htSubs = this.ba.htSubs;
}
}
// Both branches end in _class_globals; only the way it is invoked differs.
if (BA.isShellModeRuntimeCheck(this.ba)) {
getClass().getMethod("_class_globals", print.class).invoke(this, new Object[]{null});
} else {
this.ba.raiseEvent2(null, true, "class_globals", false);
}
}
/**
 * Makes a line printable as plain ASCII. Acute and grave vowels become the letter plus an
 * apostrophe. Other accented letters lose the accent. The euro sign and & both become E, ß becomes
 * ss, and the pipe, asterisk and degree characters are removed. For example Caffè & più becomes
 * Caffe' E piu'. Each replacement outputs only ASCII, so no later step can undo an earlier one. A
 * null line throws NullPointerException at the first replace.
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
// A carriage return becomes a space and a line feed is removed, so a CR LF line break between two
// words leaves them on one line separated by one space.
_linea = _linea.replace(BA.ObjectToString(__c.Chr((int) (13))),BA.ObjectToString(" "));
_linea = _linea.replace(BA.ObjectToString(__c.Chr((int) (10))),BA.ObjectToString(""));
_linea = _linea.replace("|","");
_linea = _linea.replace("*","");
_linea = _linea.replace("°","");
return _linea;
}
/**
 * Returns the value unchanged unless it is null or the four-letter text null; both of those become
 * the empty string.
 */
public String  _controllanull(String _valore) throws Exception{
if (_valore != null && !_valore.equals("null")) {
return _valore;
}
return "";
}
/**
 * Resets every per-printer field to its default and creates a fresh iminprintutils.
 * innerInitialize runs it, so _initialize fills in printer data only after this reset.
 */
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
/**
 * Writes the drawer pulse straight to main._astreams whatever _protocollo is. _get_apricassetto is
 * the document-building form: it returns the same five characters, or nothing under IMINPRINT.
 */
public String  _apricassetto() throws Exception{
String _comando = "";
_sleep2((long) (20));
// ESC p: pulse on the cash drawer connector
_comando = BA.ObjectToString(__c.Chr(27))+BA.ObjectToString(__c.Chr(112))+BA.ObjectToString(__c.Chr(48))+BA.ObjectToString(__c.Chr(55))+BA.ObjectToString(__c.Chr(121));
// The string is encoded as UTF-8; every character here is below 128, so each one becomes exactly
// one byte on the stream.
main._astreams.Write(_comando.getBytes("UTF8"));
return "";
}
/**
 * Writes ESC ! with _dimen as the mode byte directly to the stream. _cambiadimfontimin maps the
 * same values for IMINPRINT: 0, 8, 16, 24, 32, 40, 48 and 56 have their own sizes there.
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
 * Turns an ESC ! mode value into a text size and a text style on the IMINPRINT printer. Only the
 * eight values 0 to 56 in steps of 8 have their own pair. Any other value, such as the 14, 20 or
 * 60 used elsewhere in this class, falls to size 25 and style 0, the same as 0. For example 40
 * gives size 35 style 1, and 56 gives size 40 style 3.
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
 * Starts ResumableSub_EpsonFPMate_StampaMatrice and returns when the sub first waits, on its HTTP
 * job. The three arguments become the sub's _id_ordine, _titolo and _tipoordine, in that order. So
 * _path must be the order id, and _protocol the order type: TAVOLO, ASPORTO, or anything else for
 * the counter layout. The outcome reaches main later through EpsonFPMate_StampaMatrice_completed.
 */
public void  _epsonfpmate_stampamatrice(String _path,String _prodotti,String _protocol) throws Exception{
ResumableSub_EpsonFPMate_StampaMatrice rsub = new ResumableSub_EpsonFPMate_StampaMatrice(this,_path,_prodotti,_protocol);
rsub.resume(ba, null);
}
/**
 * Splits a compact string of at least twelve characters, ddMMyy followed by HHmmss, into dd/MM/yy
 * and HH:mm. For example 150324093012 gives 15/03/24 and 09:30; the seconds are not part of the
 * result. A shorter string throws StringIndexOutOfBoundsException at one of the substring calls.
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
// Index 0 receives the date and index 1 the time; _stampatransazione reads them in that order.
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
 * Gives the same two-element output as _formattadata for a string that starts with a three-digit
 * day count instead of a date, followed by HHmm. The count is added in days to 1 January of the
 * current year: 045 gives 15 February, and 000 gives 1 January itself. The year therefore always
 * comes from the device clock, never from the input.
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
// DateTime formats are global. This method leaves the date format as ddMMyy, so later
// DateTime.Date calls anywhere print in that format until someone sets it again.
DateTime.setDateFormat("dd/MM/yy");
_inizioanno = DateTime.DateParse("01/01/"+BA.NumberToString(DateTime.GetYear(DateTime.getNow())));
// Double.parseDouble accepts leading zeros, so 045 means 45 days. A non-numeric prefix throws
// NumberFormatException.
_datacalcolata = DateTime.Add(_inizioanno,(int) (0),(int) (0),(int) (Double.parseDouble(_giornoanno)));
DateTime.setDateFormat("ddMMyy");
_datastampata = DateTime.Date(_datacalcolata);
// Cutting the ddMMyy text at 2 and 4 yields day, month and two-digit year, which are then joined
// with slashes.
_giorno = _datastampata.substring((int) (0),(int) (2));
_mese = _datastampata.substring((int) (2),(int) (4));
_anno = _datastampata.substring((int) (4));
_ore = _orario.substring((int) (0),(int) (2));
_minuti = _orario.substring((int) (2),(int) (4));
_out[(int) (0)] = _giorno+"/"+_mese+"/"+_anno;
_out[(int) (1)] = _ore+":"+_minuti;
return _out;
}


/**
 * Builds a kitchen ticket for the rows of order _idordine that are not printed yet (Stampato =
 * '0') and belong to the printer with alias _alias, then writes it as one spool file. Rows are
 * grouped into sections by their delivery output OC. Each section gets a title, and a full header
 * when the printer cuts on a change of output. _riferimento is printed once near the top and _coda
 * at the very end. When no row matches, nothing is written.
 */
public String  _generacomanda(String _idordine,String _riferimento,String _alias,String _coda) throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _cursore = null;
anywheresoftware.b4a.sql.SQL.CursorWrapper _cursore2 = null;
anywheresoftware.b4a.sql.SQL.CursorWrapper _cursore3 = null;
anywheresoftware.b4a.sql.SQL.CursorWrapper _cursore4 = null;
anywheresoftware.b4a.sql.SQL.CursorWrapper _tot = null;
anywheresoftware.b4a.sql.SQL.CursorWrapper _tav = null;
String _query = "";
String _elementi = "";
String _s = "";
String _nr_sala = "";
String _op = "";
int _i = 0;
int _k = 0;
String _ricevuta = "";
String _str2 = "";
int _jj = 0;
int _m_x = 0;
String[] _righe = null;
int _id_tavolo = 0;
int _domicilio = 0;
String _notes = "";
boolean _alcune_personalizzazioni = false;
String _aliasquery = "";
String _nomefile = "";
String _percorso = "";
_cursore = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_cursore2 = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_query = "";
_elementi = "";
_s = "";
_nr_sala = "";
_op = "";
_ricevuta = "";
_str2 = "0";
// StampaNrSala decides whether table headers show the room before the table number (value 1).
// StampaOperatore decides whether the tail adds an Utente line (value 1). The Flag_azienda row
// must exist: GetInt on an empty cursor throws.
_query = "SELECT StampaNrSala, StampaOperatore ";
_query = _query+"FROM Flag_azienda ";
_query = _query+"WHERE ";
_query = _query+"IDAzienda = "+main._company_id;
_cursore2 = (anywheresoftware.b4a.sql.SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), main._ssql.ExecQuery(_query));
_cursore2.setPosition((int) (0));
_nr_sala = BA.NumberToString(_cursore2.GetInt("StampaNrSala"));
_op = BA.NumberToString(_cursore2.GetInt("StampaOperatore"));
_cursore2.Close();
// the alias is placed inside quoted SQL literals
_aliasquery = String.valueOf(_alias).replace("'", "''");
// First half of the UNION: price-list rows, routed to a printer through Listino.ID_Stampante. It
// is parked in _elementi and appended after the free-rows query built next.
_query = "SELECT     ";
_query = _query+"Ordine_Det.Riga AS RIGA, Ordine_Det.Descrizione AS Prod, Ordine_Det.Qta AS Quant, Ordine_Det.ID_Ordine, Ordine_Det.OrdineConsegna AS OC, Tab_Stampanti_Gestione.TagliaCambioUscita AS TCU, Ordine_det.NoteRiga as NOTE, Tab_Stampanti_Gestione.MostraDaConsCon As ConsConProd, Tab_Stampanti_Gestione.MostraDaConsConCat As ConsConCat, Tab_Stampanti.ID As IDStp ";
_query = _query+"FROM         Ordine_Det INNER JOIN Listino ON Ordine_Det.ID_Prodotto = Listino.ID_Prodotto INNER JOIN Tab_Stampanti ON Listino.ID_Stampante = Tab_Stampanti.ID INNER JOIN Tab_Stampanti_Gestione ON Tab_Stampanti.ID = Tab_Stampanti_Gestione.IDTab ";
_query = _query+"WHERE     Ordine_Det.ID_Ordine = "+_idordine+" AND Tab_Stampanti.Alias = '"+_aliasquery+"' AND Ordine_Det.Stampato = '0' ";
_query = _query+"ORDER BY ";
_query = _query+"Ordine_Det.OrdineConsegna, Ordine_Det.Riga ";
_elementi = _query;
// free rows assigned to this printer, joined with the price list products
_query = "SELECT     ";
// Free rows reach a printer through any of the five IDStampante columns of Ordine_RigheLibere. One
// free row can therefore appear on the tickets of up to five printers.
_query = _query+"Ordine_Det.Riga AS RIGA, Ordine_Det.Descrizione AS Prod, Ordine_Det.Qta AS Quant, Ordine_Det.ID_Ordine, Ordine_Det.OrdineConsegna AS OC, Tab_Stampanti_Gestione.TagliaCambioUscita AS TCU, Ordine_det.NoteRiga as NOTE, Tab_Stampanti_Gestione.MostraDaConsCon as ConsConProd, Tab_Stampanti_Gestione.MostraDaConsConCat as ConsConCat, Tab_Stampanti.ID as IDStp ";
_query = _query+"FROM         Ordine_Det INNER JOIN Ordine_RigheLibere ON Ordine_Det.ID_Ordine = Ordine_RigheLibere.ID_Ordine AND Ordine_Det.Riga = Ordine_RigheLibere.Riga_Ordine INNER JOIN Tab_Stampanti ON Ordine_RigheLibere.IDStampante = Tab_Stampanti.ID OR Ordine_RigheLibere.IDStampante2 = Tab_Stampanti.ID OR Ordine_RigheLibere.IDStampante3 = Tab_Stampanti.ID OR Ordine_RigheLibere.IDStampante4 = Tab_Stampanti.ID OR Ordine_RigheLibere.IDStampante5 = Tab_Stampanti.ID INNER JOIN Tab_Stampanti_Gestione ON Tab_Stampanti.ID = Tab_Stampanti_Gestione.IDTab ";
_query = _query+"WHERE     Ordine_Det.ID_Ordine = "+_idordine+" AND Tab_Stampanti.Alias = '"+_aliasquery+"' AND Ordine_Det.Stampato = '0'  ";
// UNION, not UNION ALL, drops identical result rows, so a row matched by both halves prints once.
// The section logic below relies on rows arriving grouped by OC, which the trailing ORDER BY on
// OrdineConsegna and Riga asks for.
_query = _query+"UNION "+_elementi;
_cursore = (anywheresoftware.b4a.sql.SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), main._ssql.ExecQuery(_query));
// With no unprinted row for this printer the method returns at once, before any text or file is
// created.
if (_cursore.getRowCount()==0) { 
if (true) return "";};
if (main._tipostampante.equals("EPSOT") || main._tipostampante.equals("AURES")) { 
 };
// The opening font and alignment come before the loop, so they lead the text even when the first
// row's header sets them again.
_ricevuta = _ricevuta+_get_impostafont(60);
_ricevuta = _ricevuta+_get_impostaallineamento(49);
_tot = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_ricevuta = _ricevuta+_get_impostaallineamento(48);
{
final int step60 = 1;
final int limit60 = (int) (_cursore.getRowCount()-1);
_i = (int) (0) ;
// One pass per ticket row. The cursor stays on the current row for the whole pass, so every
// GetString below reads that row.
for (;_i <=limit60 ;_i = _i + step60 ) {
_cursore.setPosition(_i);
// a new delivery output starts a new section
if ((_str2.equals(_cursore.GetString("OC")) == false) || _i==0) { 
// A new header, and the closing of the previous ticket, happen only on the first row or when this
// row's printer has TagliaCambioUscita = 1. Otherwise the new output gets only its title, on the
// same ticket.
if ((_cursore.GetString("TCU").equals("1")) || _i==0) { 
// Before starting a new header, the previous section is closed with its "to deliver with" block
// and its tail. The cursor is already on the new row, so these use the new row's printer and the
// previous section's OC kept in _str2.
if (_i!=0) { 
if (_cursore.GetInt("ConsConProd")==1) { 
_ricevuta = _ricevuta+_get_daconsegnarecon(_idordine,_cursore.GetLong("IDStp"),(int)(Double.parseDouble(_str2)),"PRO");
 }else if(_cursore.GetInt("ConsConCat")==1) { 
_ricevuta = _ricevuta+_get_daconsegnarecon(_idordine,_cursore.GetLong("IDStp"),(int)(Double.parseDouble(_str2)),"CAT");
 };
// _op is the StampaOperatore flag read above. The tail closes the previous section with time,
// date, a five-line feed and a cut, so that section becomes its own slip.
_ricevuta = _ricevuta+_get_stampacoda(_op,"");
 };
_ricevuta = _ricevuta+_get_impostafont(60);
_ricevuta = _ricevuta+_get_impostaallineamento(49);
_tav = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
// The header follows ID_Tavolo: -1 means a counter order, 0 takeaway or delivery, and any other
// value a table. A missing order head also falls back to the counter header.
_query = "SELECT ID_Tavolo, Domicilio FROM Ordine_Testa WHERE ID_Ordine = "+_idordine;
_tav = (anywheresoftware.b4a.sql.SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), main._ssql.ExecQuery(_query));
if (_tav.getRowCount()!=0) { 
_tav.setPosition((int) (0));
_id_tavolo = _tav.GetInt("ID_Tavolo");
_domicilio = _tav.GetInt("Domicilio");
if (_id_tavolo==-1) { 
_ricevuta = _ricevuta+_get_stampatestata_cas(_idordine);
 }else if(_id_tavolo==0) { 
_ricevuta = _ricevuta+_get_stampatestata_asp_dom(_idordine);
 }else {
// _nr_sala is passed as the type flag: 1 prints the room name (at most five characters) before the
// table number.
_ricevuta = _ricevuta+_get_stampatestata_tav(_idordine,_nr_sala);
 };
 }else {
_ricevuta = _ricevuta+_get_stampatestata_cas(_idordine);
 };
_tav.Close();
 };
// The reference is added only on the first row, so it appears once per ticket file, even when
// later sections start new headers.
if ((_riferimento.trim()).equals("") == false && _i==0) { 
_ricevuta = _ricevuta+_get_impostaallineamento(48);
_ricevuta = _ricevuta+_get_cambiadimensionefont(0);
_ricevuta = _ricevuta+_get_scrivitesto(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int)(10))));
_ricevuta = _ricevuta+_get_scrivitesto("RIF.");
_ricevuta = _ricevuta+_get_cambiadimensionefont((int) (16));
_ricevuta = _ricevuta+_get_scrivitesto(_riferimento.trim());
_ricevuta = _ricevuta+_get_cambiadimensionefont(0);
_ricevuta = _ricevuta+_get_scrivitesto(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int)(10))));
 };
_cursore2 = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
// The section title comes from the Tab_Parametri Uscite row whose Riga equals OC. Without such a
// row, OC -1 prints *** URGENTE *** and any other value *** P n ***; for example OC 2 prints *** P
// 2 ***.
_query = "SELECT Descrizione FROM Tab_Parametri WHERE IDAzienda = "+main._company_id+" AND Ini = 'Uscite' AND Riga = "+BA.NumberToString(_cursore.GetInt("OC"));
_cursore2 = (anywheresoftware.b4a.sql.SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), main._ssql.ExecQuery(_query));
if (_cursore2.getRowCount()>0) { 
_cursore2.setPosition((int) (0));
_s = _cursore2.GetString("Descrizione");
 }else {
if ((_cursore.GetString("OC")).equals("-1")) { 
_s = "*** URGENTE ***";
 }else {
_s = "*** P "+_cursore.GetString("OC")+" ***";
 };
 };
_cursore2.Close();
_ricevuta = _ricevuta+_get_cambiadimensionefont(0);
_ricevuta = _ricevuta+_get_scrivitesto(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int)(10))));
_ricevuta = _ricevuta+_get_impostaallineamento(48);
// The title is printed in the largest size used here and framed by blank lines in normal size, so
// it stands apart from the rows.
_ricevuta = _ricevuta+_get_cambiadimensionefont((int) (56));
_ricevuta = _ricevuta+_get_scrivitesto(_s);
_ricevuta = _ricevuta+_get_cambiadimensionefont(0);
_ricevuta = _ricevuta+_get_scrivitesto(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int)(10))));
 };
// Stored after the header check, so the next row can compare against it, and so the closing block
// of this section can use this OC.
_str2 = _cursore.GetString("OC");
_ricevuta = _ricevuta+_get_cambiadimensionefont((int) (48));
_ricevuta = _ricevuta+_get_indenta("  ");
// Quantity and a space go out without a line feed, so the first description line below lands on
// the same printed line as the quantity.
_ricevuta = _ricevuta+_get_scrivitesto_senzatrim(_cursore.GetString("Quant")+" ");
_elementi = _cursore.GetString("Prod");
// product description split over lines of at most 19 characters
_righe = utils._ottienimultirigasmart(getActivityBA(),_elementi,(int) (19));
{
// Walks the description pieces returned by utils._ottienimultirigasmart; an empty description
// gives an empty array and no text.
final int step132 = 1;
final int limit132 = (int) (_righe.length-1);
_m_x = (int) (0) ;
for (;_m_x <=limit132 ;_m_x = _m_x + step132 ) {
// Continuation lines start with two spaces so they sit under the description rather than under the
// quantity. Each piece is cleaned by _controllastringascontrino and ends with its own line feed.
if (_m_x>0) { 
_ricevuta = _ricevuta+_get_scrivitesto_senzatrim("  ");};
_ricevuta = _ricevuta+_get_scrivitesto(_controllastringascontrino(_righe[_m_x]));
 }
};
// The note is read now because _cursore2 and _cursore3 are reused for the sub-queries. It prints
// after all personalisations, variations and sub-products of the row.
_notes = _cursore.GetString("NOTE");
_cursore2 = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_cursore3 = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
// Personalisations of this order row, each printed as >> description << with the markers smaller
// than the text.
_query = "SELECT ";
_query = _query+"Tab_PersProdotti_Descrizioni.Descrizione As ALIAS ";
_query = _query+"FROM (Ordine_Personalizzazioni INNER JOIN Tab_PersProdotti ON Ordine_Personalizzazioni.ID_Pers = Tab_PersProdotti.ID) INNER JOIN Tab_PersProdotti_Descrizioni ON Ordine_Personalizzazioni.ID_Pers = Tab_PersProdotti_Descrizioni.IDTab ";
_query = _query+"WHERE ";
_query = _query+"Ordine_Personalizzazioni.ID_Ordine = "+_idordine+" ";
_query = _query+"AND Ordine_Personalizzazioni.Riga_Ordine = "+_cursore.GetString("RIGA");
_cursore2 = (anywheresoftware.b4a.sql.SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), main._ssql.ExecQuery(_query));
// True when the row has personalisations or, set below, variations. At the end of the row it adds
// a blank line that separates the row from the next one.
_alcune_personalizzazioni = _cursore2.getRowCount()!=0;
{
final int step152 = 1;
final int limit152 = (int) (_cursore2.getRowCount()-1);
_jj = (int) (0) ;
for (;_jj <=limit152 ;_jj = _jj + step152 ) {
_cursore2.setPosition(_jj);
_ricevuta = _ricevuta+_get_cambiadimensionefont((int) (48));
_ricevuta = _ricevuta+_get_indenta("    ");
_ricevuta = _ricevuta+_get_cambiadimensionefont((int) (8));
_ricevuta = _ricevuta+_get_scrivitesto_senzainvio(">>");
_ricevuta = _ricevuta+_get_cambiadimensionefont((int) (40));
_ricevuta = _ricevuta+_get_scrivitesto_senzainvio(_cursore2.GetString("ALIAS"));
_ricevuta = _ricevuta+_get_cambiadimensionefont((int) (8));
_ricevuta = _ricevuta+_get_scrivitesto("<<");
 }
};
// Variations of the whole row, printed as the variation type description, a space, then the
// ingredient description, indented and in size 32.
_query = "Select Tab_TipiVariazioni_Descrizioni.Descrizione As ALIAS, Tab_Ingredienti_Descrizioni.Descrizione As INGR ";
_query = _query+"FROM (Ordine_Variazioni INNER JOIN Tab_TipiVariazioni_Descrizioni ON Ordine_Variazioni.ID_Tipo_Variazione = Tab_TipiVariazioni_Descrizioni.IDTab) INNER JOIN Tab_Ingredienti_Descrizioni ON Ordine_Variazioni.ID_Ingrediente = Tab_Ingredienti_Descrizioni.IDTab ";
_query = _query+"WHERE ";
_query = _query+"Ordine_Variazioni.ID_Ordine = "+_idordine+" ";
_query = _query+"AND Ordine_Variazioni.Riga_Ordine = "+_cursore.GetString("RIGA");
_cursore3 = (anywheresoftware.b4a.sql.SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), main._ssql.ExecQuery(_query));
if (_cursore3.getRowCount()!=0) { 
_alcune_personalizzazioni = true;};
{
final int step167 = 1;
final int limit167 = (int) (_cursore3.getRowCount()-1);
_jj = (int) (0) ;
for (;_jj <=limit167 ;_jj = _jj + step167 ) {
_cursore3.setPosition(_jj);
_ricevuta = _ricevuta+_get_cambiadimensionefont((int) (32));
_ricevuta = _ricevuta+_get_indenta("     ");
_ricevuta = _ricevuta+_get_scrivitesto(_cursore3.GetString("ALIAS")+" "+_cursore3.GetString("INGR"));
 }
};
// Sub-products of a composite row. Each is printed after a dash and followed by its own
// variations, found through the sub-row number SRIGA.
_cursore4 = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_query = "Select ";
_query = _query+"Listino.Prodotto As PROD, Ordine_RigheMultiple.Riga_Prodotto As SRIGA ";
_query = _query+"FROM (Ordine_RigheMultiple INNER JOIN Ordine_Det ON (Ordine_Det.ID_Ordine = Ordine_RigheMultiple.ID_Ordine) AND (Ordine_RigheMultiple.Riga_Ordine = Ordine_Det.Riga)) INNER JOIN Listino ON Ordine_RigheMultiple.ID_Prodotto = Listino.ID_Prodotto ";
_query = _query+"WHERE ";
_query = _query+"Ordine_Det.ID_Ordine = "+_idordine+" ";
_query = _query+"AND Ordine_RigheMultiple.Riga_Ordine = "+_cursore.GetString("RIGA");
_cursore4 = (anywheresoftware.b4a.sql.SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), main._ssql.ExecQuery(_query));
{
final int step218 = 1;
final int limit218 = (int) (_cursore4.getRowCount()-1);
_jj = (int) (0) ;
for (;_jj <=limit218 ;_jj = _jj + step218 ) {
_cursore4.setPosition(_jj);
_ricevuta = _ricevuta+_get_cambiadimensionefont((int) (48));
_ricevuta = _ricevuta+_get_scrivitesto("   -"+_cursore4.GetString("PROD"));
// variations of the single sub-product
_query = "Select ";
_query = _query+"Tab_TipiVariazioni_Descrizioni.Descrizione As ALIAS, Tab_Ingredienti_Descrizioni.Descrizione As INGR ";
_query = _query+"FROM (Ordine_Variazioni INNER JOIN Tab_TipiVariazioni_Descrizioni ON Ordine_Variazioni.ID_Tipo_Variazione = Tab_TipiVariazioni_Descrizioni.ID) INNER JOIN Tab_Ingredienti_Descrizioni ON Ordine_Variazioni.ID_Ingrediente = Tab_Ingredienti_Descrizioni.IDTab ";
_query = _query+"WHERE ";
_query = _query+"Ordine_Variazioni.ID_Ordine = "+_idordine+" ";
_query = _query+"AND Ordine_Variazioni.SottoRiga_Ordine = "+_cursore4.GetString("SRIGA");
_cursore3 = (anywheresoftware.b4a.sql.SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), main._ssql.ExecQuery(_query));
{
final int step240 = 1;
final int limit240 = (int) (_cursore3.getRowCount()-1);
_k = (int) (0) ;
for (;_k <=limit240 ;_k = _k + step240 ) {
_cursore3.setPosition(_k);
_ricevuta = _ricevuta+_get_cambiadimensionefont((int) (14));
_ricevuta = _ricevuta+_get_scrivitesto("     "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int)(62)))+_cursore3.GetString("ALIAS")+" "+_cursore3.GetString("INGR"));
 }
};
 }
};
// Notes print as a small Note: label followed by the text in a larger size, then two line feeds.
// _notes must not be null here, because equals on null throws.
if ((_notes).equals("") == false) { 
_ricevuta = _ricevuta+_get_cambiadimensionefont((int) (48));
_ricevuta = _ricevuta+_get_indenta("    ");
_ricevuta = _ricevuta+_get_cambiadimensionefont((int) (8));
_ricevuta = _ricevuta+_get_scrivitesto_senzainvio("Note:");
_ricevuta = _ricevuta+_get_indenta(" ");
_ricevuta = _ricevuta+_get_cambiadimensionefont((int) (40));
_ricevuta = _ricevuta+_get_scrivitesto_senzainvio(_notes);
_ricevuta = _ricevuta+_get_scrivitesto(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int)(10))));
_ricevuta = _ricevuta+_get_scrivitesto(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int)(10))));
 };
if (_cursore2.IsInitialized()) { 
_cursore2.Close();};
if (_cursore3.IsInitialized()) { 
_cursore3.Close();};
// The blank line comes only after rows that had extras, so plain rows stay close together.
if (_alcune_personalizzazioni) { 
_ricevuta = _ricevuta+_get_cambiadimensionefont((int) (0));
_ricevuta = _ricevuta+_get_scrivitesto(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int)(10))));
 };
 }
};
// After the loop the cursor still points at the last row. The final to-deliver-with block
// therefore uses the last row's printer id and OC. When both flags are set, ConsConProd wins over
// ConsConCat.
if (_cursore.GetInt("ConsConProd")==1) { 
_ricevuta = _ricevuta+_get_daconsegnarecon(_idordine,_cursore.GetLong("IDStp"),(int)(Double.parseDouble(_cursore.GetString("OC"))),"PRO");
 }else if(_cursore.GetInt("ConsConCat")==1) { 
_ricevuta = _ricevuta+_get_daconsegnarecon(_idordine,_cursore.GetLong("IDStp"),(int)(Double.parseDouble(_cursore.GetString("OC"))),"CAT");
 };
_cursore.Close();
// _coda is the caller's closing text: it prints after the time and date of the tail and before the
// cut.
_ricevuta = _ricevuta+_get_stampacoda(_op,_coda);
// The file name is the current time to the millisecond, an underscore and the alias, for example
// 20240315093012123_BAR.txt. DateTime's global date format stays yyyyMMddHHmmssSSS afterwards.
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("yyyyMMddHHmmssSSS");
_nomefile = anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+"_"+_alias+".txt";
// Under IMINPRINT every getter has already printed its piece while the text was built and returned
// an empty string, so no file is written.
if (_protocollo.equals("IMINPRINT") == false) { 
_percorso = printspooler._targetdir;
anywheresoftware.b4a.keywords.Common.File.WriteString(_percorso+"/PRINT",_nomefile,_ricevuta);
 };
return "";
}

	/**
	 * Builds the text of an invoice for order _numdoc, paying only the rows listed in
	 * main._a_paga_riga, and drops it as a .txt file into the print spooler's PRINT folder. It
	 * always returns an empty string.
	 */
	public String _generafattura(String _numdoc, String _logotipofat, String _numfattura, String _ragsoc, String _ivaeanagrafe, String _indirizzo, String _citta) throws Exception{
		// Width of the separator in characters: 48 on EPSOT, 28 on AURES, 0 for any other printer
		// type. With 0, _riempistringa returns an empty rule.
		int _lunghezzaprint = 0;
		String _ricevutaprint = "";
		anywheresoftware.b4a.sql.SQL.CursorWrapper _recordset1 = null;
		String _sbase = "";
		int[] _index_iva = null;
		double[] _imponibili = null;
		int _valoreiva = 0;
		anywheresoftware.b4a.sql.SQL.CursorWrapper _right1 = null;
		boolean _trovato = false;
		int _i = 0;
		int _ii = 0;
		double _tslorduto = 0;
		double _variazioni = 0;
		double _importoriga = 0;
		long _adesso = 0;
		String _filestampa = "";
if ((main._tipostampante).equals("EPSOT")) { 
_lunghezzaprint = (int) (48);
 }else if((main._tipostampante).equals("AURES")) { 
_lunghezzaprint = (int) (28);
 };
_ricevutaprint = "";
_ricevutaprint = _ricevutaprint+_get_impostaallineamento((int) (50));
_ricevutaprint = _ricevutaprint+_get_cambiadimensionefont((int) (8));
// The invoice number goes through utils._riempistringasx with width 6 and fill character 0 before
// being printed in size 8.
_ricevutaprint = _ricevutaprint+_get_scrivitesto("FATTURA n "+utils._riempistringasx(getActivityBA(),_numfattura,(int) (6),"0"));
_ricevutaprint = _ricevutaprint+_get_scrivitesto(_riempistringa("",_lunghezzaprint,"_")+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10))));
_ricevutaprint = _ricevutaprint+_get_impostaallineamento((int) (49));
// Customer lines are printed centred exactly as passed, one per line, with an extra line feed
// after the city.
_ricevutaprint = _ricevutaprint+_get_scrivitesto(_ragsoc);
_ricevutaprint = _ricevutaprint+_get_scrivitesto(_ivaeanagrafe);
_ricevutaprint = _ricevutaprint+_get_scrivitesto(_indirizzo);
_ricevutaprint = _ricevutaprint+_get_scrivitesto(_citta+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10))));
_sbase = "SELECT Ordine_Det.Descrizione As PROD, Ordine_Det.Qta As QUANT"+" , Ordine_Det.Prezzo As PREZ, "+" Ordine_Det.Riga As Rig"+" FROM (Ordine_Det INNER JOIN Ordine_Testa ON Ordine_Det.ID_Ordine = Ordine_Testa.ID_Ordine)"+" WHERE Ordine_Testa.ID_Ordine = ?";
_sbase = _sbase+"  UNION SELECT Ordine_Det.Descrizione As PROD, Ordine_Det.Qta As QUANT"+" , Ordine_Det.Prezzo As PREZ, "+" Ordine_Det.Riga As Rig"+" FROM Ordine_det WHERE Ordine_Det.[ID_Ordine] = ?"+" AND (Ordine_Det.Pagato <> 'S') AND"+" (Ordine_Det.Riga > 0) AND"+" (Ordine_Det.TipoRiga = 'M') "+" ORDER BY Ordine_Det.Riga";
_recordset1 = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_recordset1 = (anywheresoftware.b4a.sql.SQL.CursorWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), main._ssql.ExecQuery2(_sbase,new String[]{_numdoc,_numdoc}))) ;
_ricevutaprint = _ricevutaprint+_get_cambiadimensionefont((int) (0));
_ricevutaprint = _ricevutaprint+_get_impostaallineamento((int) (50));
_ricevutaprint = _ricevutaprint+_get_scrivitesto("EURO"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10))));
// Parallel arrays that always grow together. _index_iva holds each distinct VAT rate met so far,
// and _imponibili, at the same index, the gross amount charged at that rate.
_index_iva = new int[(int) (0)];
_imponibili = new double[(int) (0)];
{
final int step90 = 1;
// Each entry of main._a_paga_riga is an order row number. main._a_paga_qnta is read with the
// same index, so it must be at least as long.
final int limit90 = (int) (main._a_paga_riga.length-1);
// Each entry of main._a_paga_riga names one row to invoice; its quantity is the entry at the same
// index of main._a_paga_qnta.
_i = (int) (0) ;
for (;_i <= limit90 ;_i = _i + step90 ) {
// Looks up the paid row by its number. The query must return a row, since setPosition(0) and the
// reads below assume one.
_sbase = "SELECT Ordine_Det.Descrizione As PROD, Ordine_Det.Qta As QUANT"+" , Ordine_Det.Prezzo As PREZ, "+" Ordine_Det.Riga As Rig, Ordine_Det.ID_Prodotto AS IDProd"+" FROM (Ordine_Det INNER JOIN Ordine_Testa ON Ordine_Det.ID_Ordine = Ordine_Testa.ID_Ordine)"+" WHERE Ordine_Testa.ID_Ordine = ?"+" AND Ordine_det.Riga = "+BA.NumberToString(main._a_paga_riga[_i]);
_recordset1 = (anywheresoftware.b4a.sql.SQL.CursorWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), main._ssql.ExecQuery2(_sbase,new String[]{_numdoc}))) ;
_ricevutaprint = _ricevutaprint+_get_impostaallineamento((int) (48));
_recordset1.setPosition((int) (0));
// Per-unit value of the row's variations, added to the unit price. With quantity 2, price 3.50 and
// variations 0.50, the line shows 8,00 and 8.00 is added to the total.
_variazioni = utils._calcolavalorevariazioni(getActivityBA(),_numdoc,BA.NumberToString(main._a_paga_riga[_i]),(int) (0));
if (_variazioni!=0) { 
_ricevutaprint = _ricevutaprint+_get_scrivitesto(BA.NumberToString(main._a_paga_qnta[_i])+"x "+_controllastringascontrino(_recordset1.GetString("PROD"))+"+Variaz.");
 }else {
_ricevutaprint = _ricevutaprint+_get_scrivitesto(BA.NumberToString(main._a_paga_qnta[_i])+"x "+_controllastringascontrino(_recordset1.GetString("PROD")));
 };
_ricevutaprint = _ricevutaprint+_get_impostaallineamento((int) (50));
// Formatted by utils._formattaprezzo, after which every dot becomes a comma for the printed
// amount.
_ricevutaprint = _ricevutaprint+_get_scrivitesto(utils._formattaprezzo(getActivityBA(),anywheresoftware.b4a.keywords.Common.NumberFormat((main._a_paga_qnta[_i]*(_recordset1.GetDouble("PREZ")+_variazioni)),(int) (0),(int) (2))).replace(".",","));
_importoriga = main._a_paga_qnta[_i]*(_recordset1.GetDouble("PREZ")+_variazioni);
_tslorduto = _tslorduto+_importoriga;
// aliquota IVA del reparto associato al prodotto
_sbase = "SELECT   Tab_IVA_Gestione.Aliquota AS IVA "+"FROM \t (Tab_RepartiReg_Descrizioni INNER JOIN Tab_RepartiReg_Gestione ON Tab_RepartiReg_Descrizioni.IDTab = Tab_RepartiReg_Gestione.IDTab) INNER JOIN Tab_IVA_Gestione ON Tab_RepartiReg_Gestione.IDIvaAssociata = Tab_IVA_Gestione.IDTab "+"WHERE Tab_RepartiReg_Descrizioni.Descrizione = '"+BA.NumberToString(utils._calcolarepartoprodotto(getActivityBA(),(int)(Double.parseDouble(_recordset1.GetString("IDProd"))),main._a_paga_riga[_i],_numdoc))+"'";
_right1 = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_right1 = (anywheresoftware.b4a.sql.SQL.CursorWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), main._ssql.ExecQuery(_sbase)));
// When the product's department has no VAT row, the rate defaults to 10.
if (_right1.getRowCount()==0) { 
_valoreiva = (int) (10);
 }else {
_right1.setPosition((int) (0));
_valoreiva = _right1.GetInt("IVA");
 };
// Reset for each row: it tells whether the rate was already in the arrays.
_trovato = false;
// somma l'importo all'imponibile della stessa aliquota, se già presente
{
final int step132 = 1;
final int limit132 = (int) (_index_iva.length-1);
_ii = (int) (0) ;
for (;_ii <= limit132 ;_ii = _ii + step132 ) {
if (_index_iva[_ii]==_valoreiva) { 
_imponibili[_ii] = _imponibili[_ii]+_importoriga;
_trovato = true;
 };
 }
};
// A rate seen for the first time grows both arrays by one and stores the rate and this line's
// amount at the new last index. For example lines at 10, 22 and 10 leave rates [10, 22], with both
// 10% lines summed at index 0.
if (_trovato==false) { 
_index_iva = utils._redimarray_integer(getActivityBA(),(int) (_index_iva.length+1),_index_iva);
_imponibili = utils._redimarray_double(getActivityBA(),(int) (_imponibili.length+1),_imponibili);
_index_iva[(int) (_index_iva.length-1)] = _valoreiva;
_imponibili[(int) (_imponibili.length-1)] = _importoriga;
 };
 }
};
_ricevutaprint = _ricevutaprint+_get_impostaallineamento((int) (50));
_ricevutaprint = _ricevutaprint+_get_scrivitesto(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10))));
// Column heading of the VAT table; each rate row below fills three 13-character columns under it.
_ricevutaprint = _ricevutaprint+_get_scrivitesto("     ALIQUITA   IMPONIBILE        LORDO");
{
final int step196 = 1;
final int limit196 = (int) (_index_iva.length-1);
_ii = (int) (0) ;
for (;_ii <= limit196 ;_ii = _ii + step196 ) {
// Each row shows the rate right-aligned in 13 columns, then the net amount gross × 100 / (100 +
// rate), then the gross, both rounded to two decimals, right-aligned in 13 and with a decimal
// comma. For 22% and a gross of 12.20 the net is 1220 / 122 = 10.00. A value longer than 13
// characters is printed without padding.
_ricevutaprint = _ricevutaprint+_get_scrivitesto(_riempistringasx(BA.NumberToString(_index_iva[_ii]),(int) (13)," ")+_riempistringasx(utils._formattaprezzo(getActivityBA(),BA.NumberToString(anywheresoftware.b4a.keywords.Common.Round2(_imponibili[_ii]*100.0/(double)(_index_iva[_ii]+100),(int) (2)))),(int) (13)," ").replace(".",",")+_riempistringasx(utils._formattaprezzo(getActivityBA(),BA.NumberToString(anywheresoftware.b4a.keywords.Common.Round2(_imponibili[_ii],(int) (2)))),(int) (13)," ").replace(".",","));
 }
};
_impostaallineamento((int) (50));
_ricevutaprint = _ricevutaprint+_get_cambiadimensionefont((int) (8));
_ricevutaprint = _ricevutaprint+_get_scrivitesto(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10))));
// The total is the sum of the gross line amounts, formatted with two decimals and a decimal comma.
_ricevutaprint = _ricevutaprint+_get_scrivitesto("TOTALE EURO                            "+utils._formattaprezzo(getActivityBA(),anywheresoftware.b4a.keywords.Common.NumberFormat(_tslorduto,(int) (0),(int) (2))).replace(".",","));
_ricevutaprint = _ricevutaprint+_get_scrivitesto(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10))));
_ricevutaprint = _ricevutaprint+_get_impostaallineamento((int) (49));
_ricevutaprint = _ricevutaprint+_get_cambiadimensionefont((int) (14));
// The optional closing message from main._testo_codamessaggio is centred between blank lines; a
// blank message prints nothing.
if ((main._testo_codamessaggio.trim()).equals("") == false) { 
_ricevutaprint = _ricevutaprint+_get_impostaallineamento((int) (49));
_ricevutaprint = _ricevutaprint+_get_scrivitesto(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10))));
_ricevutaprint = _ricevutaprint+_get_scrivitesto(main._testo_codamessaggio);
_ricevutaprint = _ricevutaprint+_get_scrivitesto(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10))));
 };
// Print time and date, right-aligned in small size. Setting the formats changes DateTime's global
// state.
_adesso = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("dd/MM/yyyy");
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH:mm");
_ricevutaprint = _ricevutaprint+_get_cambiadimensionefont((int) (2));
_ricevutaprint = _ricevutaprint+_get_impostaallineamento((int) (50));
_ricevutaprint = _ricevutaprint+_get_scrivitesto(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10)))+anywheresoftware.b4a.keywords.Common.DateTime.Time(_adesso));
_ricevutaprint = _ricevutaprint+_get_scrivitesto(anywheresoftware.b4a.keywords.Common.DateTime.Date(_adesso));
// A five-line feed, the cut and the drawer pulse close the document, in that order.
_ricevutaprint = _ricevutaprint+_get_impostalunghezzapagina((int) (5));
_ricevutaprint = _ricevutaprint+_get_tagliapagina();
_ricevutaprint = _ricevutaprint+_get_apricassetto();
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("yyyyMMddHHmmssSSS");
// The spool file name ends with _logotipofat instead of the printer alias.
_filestampa = anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+"_"+_logotipofat+".txt";
// il file viene lasciato nella cartella dello spooler di stampa
if ((_protocollo).equals("IMINPRINT") == false) { 
anywheresoftware.b4a.keywords.Common.File.WriteString(printspooler._targetdir+"/PRINT",_filestampa,_ricevutaprint);
 };
return "";
}
/**
 * Builds one invoice for all FAT_D sales of one customer (IDCliente plus DeviceCliente) that are
 * not processed yet (Evaso = 0) and dated between _datada and _datao inclusive, then writes it to
 * the spool folder. The customer block comes from the registry, the number from Tab_progressivi
 * and the lines from Vendite_det.
 */
public String  _generafatturadifferita(String _numdoc, String _datada, String _datao, String _idcliente, String _devicecliente, String _logotipo) throws Exception{
 int _lunghezzaprint = 0;
 String _ricevutaprint = "";
 anywheresoftware.b4a.sql.SQL.CursorWrapper _recordset1 = null;
 String _sbase = "";
 int[] _index_iva = null;
 double[] _imponibili = null;
 int _valoreiva = 0;
 anywheresoftware.b4a.sql.SQL.CursorWrapper _right = null;
 boolean _trovato = false;
 int _i = 0;
 int _ii = 0;
 double _tslorduto = 0;
 double _importoriga = 0;
 long _adesso = 0;
 String _filestampa = "";
 String _ragsoc = "";
 String _indirizzo = "";
 String _citta = "";
 String _ivaeanagrafe = "";
 int _progf = 0;
// Separator width as in _generafattura: 48, 28, or 0 for other printer types.
if ((main._tipostampante).equals("EPSOT")) { 
_lunghezzaprint = (int) (48);
 }else if((main._tipostampante).equals("AURES")) { 
_lunghezzaprint = (int) (28);
 };
// DataDoc has its slashes removed and is cast to an integer; each bound date is cast the same way,
// so both must use the same digit order. For example 15/03/2024 becomes 15032024.
_sbase = "SELECT \t Anagrafica_EntitaContabili.RagioneSociale AS RagioneSociale,"+" Anagrafica_EntitaContabili.PartitaIva AS PartitaIva,"+" Anagrafica_EntitaContabili.CodiceFiscale AS CodiceFiscale,"+" Anagrafica_EntitaContabili.Indirizzo AS Indirizzo,"+" Anagrafica_EntitaContabili.Citta AS Citta,"+" Anagrafica_EntitaContabili.Provincia AS Provincia "+"FROM \t\tVendite_testa INNER JOIN Anagrafica_EntitaContabili ON"+" Vendite_testa.IDCliente = Anagrafica_EntitaContabili.ID And"+" Vendite_testa.DeviceCliente = Anagrafica_EntitaContabili.Device "+"WHERE  \tVendite_testa.Logotipo = 'FAT_D' AND Vendite_testa.Evaso = 0 AND "+"CAST(REPLACE(Vendite_testa.DataDoc,'/','') As Int) >= CAST(? As Int)"+" AND "+"CAST(REPLACE(Vendite_testa.DataDoc,'/','') As Int) <= CAST(? As Int)"+" AND "+"Vendite_testa.IDCliente = ?"+" AND "+"Vendite_testa.DeviceCliente = ? ";
_right = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_right = (anywheresoftware.b4a.sql.SQL.CursorWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), main._ssql.ExecQuery2(_sbase,new String[]{_datada,_datao,_idcliente,_devicecliente})));
// The customer block is read from the first matching sale. With no matching sale the reads below
// fail.
_right.setPosition((int) (0));
_ragsoc = _right.GetString("RagioneSociale");
// The VAT number is shown when it is not blank; otherwise the fiscal code is shown with its own
// label.
if ((_right.GetString("PartitaIva").trim()).equals("") == false) { 
_ivaeanagrafe = "P.IVA: "+_right.GetString("PartitaIva");
 }else {
_ivaeanagrafe = "COD.F: "+_right.GetString("CodiceFiscale");
 };
_indirizzo = _right.GetString("Indirizzo");
// City and province share one line, separated by a space.
_citta = _right.GetString("Citta")+" "+_right.GetString("Provincia");
_right.Close();
_right = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
// Highest Progressivo stored for the document type named by Flag_Azienda.Logotipo_Fat. That value
// is printed as the invoice number exactly as found.
_sbase = "SELECT MAX(CAST(Progressivo  as decimal)) As 'Pro'  FROM Tab_progressivi WHERE TipoDoc = (SELECT  Logotipo_Fat FROM Flag_Azienda) ";
_right = (anywheresoftware.b4a.sql.SQL.CursorWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), main._ssql.ExecQuery(_sbase)));
_right.setPosition((int) (0));
// nessun progressivo registrato: si parte da 1
if (_right.GetString("Pro")==null) { 
_progf = (int) (1);
 }else {
_progf = (int)(Double.parseDouble(_right.GetString("Pro")));
 };
_right.Close();
_ricevutaprint = "";
_ricevutaprint = _ricevutaprint+_get_impostaallineamento((int) (50));
_ricevutaprint = _ricevutaprint+_get_cambiadimensionefont((int) (8));
_ricevutaprint = _ricevutaprint+_get_scrivitesto("FATTURA n "+utils._riempistringasx(getActivityBA(),BA.NumberToString(_progf),(int) (6),"0"));
_ricevutaprint = _ricevutaprint+_get_scrivitesto(_riempistringa("",_lunghezzaprint,"_")+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10))));
_ricevutaprint = _ricevutaprint+_get_impostaallineamento((int) (49));
_ricevutaprint = _ricevutaprint+_get_scrivitesto(_ragsoc);
_ricevutaprint = _ricevutaprint+_get_scrivitesto(_ivaeanagrafe);
_ricevutaprint = _ricevutaprint+_get_scrivitesto(_indirizzo);
_ricevutaprint = _ricevutaprint+_get_scrivitesto(_citta+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10))));
// Sale lines of the same filtered sales. Totale is read as PREZ and already holds the line amount,
// so no quantity is applied; Rig is the constant 1.
_sbase = "SELECT \tVendite_det.Descrizione As PROD, Vendite_det.Qta As QUANT"+" , Vendite_det.Totale As PREZ, "+" 1 As Rig, Vendite_det.IDIva as IDIva"+" FROM \t\t(Vendite_testa \tINNER JOIN Anagrafica_EntitaContabili ON Vendite_testa.IDCliente = Anagrafica_EntitaContabili.ID And Vendite_testa.DeviceCliente = Anagrafica_EntitaContabili.Device)"+" INNER JOIN Vendite_det ON Vendite_testa.Logotipo = Vendite_det.Logotipo AND Vendite_testa.Progressivo = Vendite_det.Progressivo AND Vendite_testa.nCassa = Vendite_det.nCassa AND Vendite_testa.Progressivo = Vendite_det.Progressivo AND Vendite_testa.ID_Azienda = Vendite_det.Id_Azienda AND Vendite_testa.Anno = Vendite_det.Anno"+" WHERE  \tVendite_testa.Logotipo = 'FAT_D' AND Vendite_testa.Evaso = 0 AND "+"CAST(REPLACE(Vendite_testa.DataDoc,'/','') As Int) >= CAST(? As Int)"+" AND "+"CAST(REPLACE(Vendite_testa.DataDoc,'/','') As Int) <= CAST(? As Int)"+" AND "+"Vendite_testa.IDCliente = ?"+" AND "+"Vendite_testa.DeviceCliente = ?";
_recordset1 = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_recordset1 = (anywheresoftware.b4a.sql.SQL.CursorWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), main._ssql.ExecQuery2(_sbase,new String[]{_datada,_datao,_idcliente,_devicecliente}))) ;
_ricevutaprint = _ricevutaprint+_get_cambiadimensionefont((int) (0));
_ricevutaprint = _ricevutaprint+_get_impostaallineamento((int) (50));
_ricevutaprint = _ricevutaprint+_get_scrivitesto("EURO"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10))));
_index_iva = new int[(int) (0)];
_imponibili = new double[(int) (0)];
{
final int step71 = 1;
final int limit71 = (int) (_recordset1.getRowCount()-1);
_i = (int) (0) ;
for (;_i <= limit71 ;_i = _i + step71 ) {
_recordset1.setPosition(_i);
_ricevutaprint = _ricevutaprint+_get_impostaallineamento((int) (48));
// Descriptions go through the utils version of _controllastringascontrino, not this class's own.
_ricevutaprint = _ricevutaprint+_get_scrivitesto(utils._controllastringascontrino(getActivityBA(),_recordset1.GetString("PROD")));
_ricevutaprint = _ricevutaprint+_get_impostaallineamento((int) (50));
_ricevutaprint = _ricevutaprint+_get_scrivitesto(utils._formattaprezzo(getActivityBA(),anywheresoftware.b4a.keywords.Common.NumberFormat(_recordset1.GetDouble("PREZ"),(int) (0),(int) (2))).replace(".",","));
// Each line's gross is Totale as stored; adding it to _tslorduto builds the invoice total.
_importoriga = _recordset1.GetDouble("PREZ");
_tslorduto = _tslorduto+_importoriga;
// The rate comes straight from the line's IDIva. A missing Tab_IVA_Gestione row gives 10, as in
// _generafattura.
_sbase = "SELECT   Aliquota AS IVA ";
_sbase = _sbase+"FROM \t Tab_IVA_Gestione WHERE IDTab = "+_recordset1.GetString("IDIva");
_right = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_right = (anywheresoftware.b4a.sql.SQL.CursorWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), main._ssql.ExecQuery(_sbase)));
if (_right.getRowCount()==0) { 
_valoreiva = (int) (10);
 }else {
_right.setPosition((int) (0));
_valoreiva = _right.GetInt("IVA");
 };
_trovato = false;
// somma l'importo all'imponibile della stessa aliquota, se già presente
{
final int step103 = 1;
final int limit103 = (int) (_index_iva.length-1);
_ii = (int) (0) ;
for (;_ii <= limit103 ;_ii = _ii + step103 ) {
if (_index_iva[_ii]==_valoreiva) { 
_imponibili[_ii] = _imponibili[_ii]+_importoriga;
_trovato = true;
 };
 }
};
// Same rule as in _generafattura: an unseen rate extends both arrays, a known rate adds to its
// existing sum.
if (_trovato==false) { 
_index_iva = utils._redimarray_integer(getActivityBA(),(int) (_index_iva.length+1),_index_iva);
_imponibili = utils._redimarray_double(getActivityBA(),(int) (_imponibili.length+1),_imponibili);
_index_iva[(int) (_index_iva.length-1)] = _valoreiva;
_imponibili[(int) (_imponibili.length-1)] = _importoriga;
 };
 }
};
_ricevutaprint = _ricevutaprint+_get_impostaallineamento((int) (50));
_ricevutaprint = _ricevutaprint+_get_scrivitesto(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10))));
_ricevutaprint = _ricevutaprint+_get_scrivitesto("     ALIQUITA   IMPONIBILE        LORDO");
{
final int step138 = 1;
final int limit138 = (int) (_index_iva.length-1);
_ii = (int) (0) ;
for (;_ii <= limit138 ;_ii = _ii + step138 ) {
// Same three-column breakdown as the immediate invoice: for 10% and 55.00 gross the net shows
// 50,00 (5500 / 110).
_ricevutaprint = _ricevutaprint+_get_scrivitesto(_riempistringasx(BA.NumberToString(_index_iva[_ii]),(int) (13)," ")+_riempistringasx(utils._formattaprezzo(getActivityBA(),BA.NumberToString(anywheresoftware.b4a.keywords.Common.Round2(_imponibili[_ii]*100.0/(double)(_index_iva[_ii]+100),(int) (2)))),(int) (13)," ").replace(".",",")+_riempistringasx(utils._formattaprezzo(getActivityBA(),BA.NumberToString(anywheresoftware.b4a.keywords.Common.Round2(_imponibili[_ii],(int) (2)))),(int) (13)," ").replace(".",","));
 }
};
_impostaallineamento((int) (50));
_ricevutaprint = _ricevutaprint+_get_cambiadimensionefont((int) (8));
_ricevutaprint = _ricevutaprint+_get_scrivitesto(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10))));
// The total is the sum of the Totale values of all listed lines.
_ricevutaprint = _ricevutaprint+_get_scrivitesto("TOTALE EURO                            "+utils._formattaprezzo(getActivityBA(),anywheresoftware.b4a.keywords.Common.NumberFormat(_tslorduto,(int) (0),(int) (2))).replace(".",","));
_ricevutaprint = _ricevutaprint+_get_scrivitesto(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10))));
_ricevutaprint = _ricevutaprint+_get_impostaallineamento((int) (49));
_ricevutaprint = _ricevutaprint+_get_cambiadimensionefont((int) (14));
if ((main._testo_codamessaggio.trim()).equals("") == false) { 
_ricevutaprint = _ricevutaprint+_get_impostaallineamento((int) (49));
_ricevutaprint = _ricevutaprint+_get_scrivitesto(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10))));
_ricevutaprint = _ricevutaprint+_get_scrivitesto(main._testo_codamessaggio);
_ricevutaprint = _ricevutaprint+_get_scrivitesto(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10))));
 };
_adesso = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("dd/MM/yyyy");
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH:mm");
_ricevutaprint = _ricevutaprint+_get_cambiadimensionefont((int) (2));
_ricevutaprint = _ricevutaprint+_get_impostaallineamento((int) (50));
_ricevutaprint = _ricevutaprint+_get_scrivitesto(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10)))+anywheresoftware.b4a.keywords.Common.DateTime.Time(_adesso));
_ricevutaprint = _ricevutaprint+_get_scrivitesto(anywheresoftware.b4a.keywords.Common.DateTime.Date(_adesso));
_ricevutaprint = _ricevutaprint+_get_impostalunghezzapagina((int) (5));
_ricevutaprint = _ricevutaprint+_get_tagliapagina();
_ricevutaprint = _ricevutaprint+_get_apricassetto();
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("yyyyMMddHHmmssSSS");
// The spool file name ends with _logotipo.
_filestampa = anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+"_"+_logotipo+".txt";
// il file viene lasciato nella cartella dello spooler di stampa
if ((_protocollo).equals("IMINPRINT") == false) { 
anywheresoftware.b4a.keywords.Common.File.WriteString(printspooler._targetdir+"/PRINT",_filestampa,_ricevutaprint);
 };
return "";
}


    /**
     * Prints the rows listed in main._a_paga_riga of order _xidordine as one receipt. Rows whose
     * product has OpzStampaSingola = 1 are left out and handed to _generamatricisingole at the
     * end. The return value is always the empty string.
     */
    public String _generamatrice(String _xidordine, long _xidpos) throws Exception {
        // Receipt text for the ordinary rows; for IMINPRINT it stays mostly empty, because the
        // getters print as they go.
        String _varstmpa = "";
        SQL.CursorWrapper _rs = null;
        SQL.CursorWrapper _crd = null;
        CanvasWrapper.BitmapWrapper _bmp = null;
        barcode _c = null;
        String[] _righe = null;
        String _telefono = "";
        String _pagato = "";
        String _strsconto = "";
        String _codicebarre = "";
        String _nomefile = "";
        int _i = 0;
        int _k = 0;
        boolean _sstampanforestiante = false;
        int _intestazionestampata = 0;
        int _lunghcont = 0;
        int _nordine = 0;
        int _decimali = 0;
        long _now = 0;
        double _ntotale = 0;
        double _ntotriga = 0;
        double _dbltotsconto = 0;
        double _nsconto = 0;

        // _sstampanforestiante records that at least one row is for single printing and must go to
        // _generamatricisingole. _intestazionestampata records that at least one ordinary row
        // exists; only then is this receipt built.
        _sstampanforestiante = false;
        _intestazionestampata = 0;
        // Rows flagged for single printing are left to _generamatricisingole
        for (_i = 0; _i <= main._a_paga_riga.length-1; _i++) {
// Rows missing from the order change neither flag, so a list made only of missing rows prints
// nothing here.
_rs = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), main._ssql.ExecQuery("SELECT Listino.OpzStampaSingola AS StampaSingola FROM Ordine_Det INNER JOIN Listino ON Ordine_Det.ID_Prodotto = Listino.ID_Prodotto WHERE Ordine_det.ID_Ordine = "+_xidordine+" AND Ordine_det.Riga = "+BA.NumberToString(main._a_paga_riga[_i])));
if (_rs.getRowCount()!=0) { 
_rs.setPosition((int) (0));
if (_rs.GetInt("StampaSingola")==1) { 
_rs.Close();
_sstampanforestiante = anywheresoftware.b4a.keywords.Common.True;
continue;
 };
// Set for any existing row that is not single-print, so one such row is enough to build the
// receipt.
_intestazionestampata = (int) (1);
 };
_rs.Close();
 }
;
if (_intestazionestampata!=0) { 
// _lunghcont is the character count for the dashed rules: 21 on EPSOT, 28 on AURES, 0 otherwise.
// Because the fill is four dashes per step, 21 becomes 24 dashes.
if (main._tipostampante.equals("EPSOT")) { 
_lunghcont = (int) (21);
 }else if(main._tipostampante.equals("AURES")) { 
_lunghcont = (int) (28);
 };
if ((_protocollo).equals("IMINPRINT")) { 
// Under IMINPRINT a logo.png in the internal folder is printed first as a bitmap, scaled to fit
// 175 by 75 dip while keeping its proportions.
if (File.Exists(File.getDirInternal(),"logo.png")) { 
_bmp = Common.LoadBitmapResize(File.getDirInternal(),"logo.png",anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (175)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (75)),anywheresoftware.b4a.keywords.Common.True);
new barcode()._initialize(ba);
_iminprintutil._printsinglebitmap(_bmp);
 };
 };
_varstmpa = _varstmpa+_get_impostafont((int) (49));
_varstmpa = _varstmpa+_get_impostaallineamento((int) (49));
// Fiscal holder whose ID is the POS id passed in; the fallback query below reads the same column
// list.
_rs = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), main._ssql.ExecQuery("SELECT RagioneSociale, Indirizzo, Citta, Cap, Provincia, PartitaIva, Telefono, Cellulare FROM Anagrafica_EntitaContabili WHERE IDAzienda = "+main._company_id+" AND (IntestatarioFiscale = 1) AND ID = "+BA.NumberToString(_xidpos)));
// If no fiscal holder matches this POS id, the point of sale record for main._idpuntovendita is
// used instead.
if (_rs.getRowCount()==0) { 
_rs.Close();
// Fall back to the point of sale record
_rs = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), main._ssql.ExecQuery("SELECT RagioneSociale, Indirizzo, Citta, Cap, Provincia, PartitaIva, Telefono, Cellulare FROM Anagrafica_EntitaContabili WHERE PuntoVendita = '1' AND ID = "+BA.NumberToString(main._idpuntovendita)));
 };
// Each address field is printed only when not null. Cap and Citta are sent without a line feed, so
// Cap, Citta and Provincia share one line, for example 10100 Torino (TO).
if (_rs.getRowCount()!=0) { 
_rs.setPosition((int) (0));
if (_rs.GetString("RagioneSociale")!= null) { 
_varstmpa = _varstmpa+_get_cambiadimensionefont((int) (24));
// The company name is split into lines of at most 30 characters by utils._ottienimultirigasmart
// and printed in size 24.
_righe = utils._ottienimultirigasmart(getActivityBA(),utils._controllastringascontrino(getActivityBA(),_rs.GetString("RagioneSociale")),(int) (30));
for (_k = 0; _k <= _righe.length-1; _k++) {
_varstmpa = _varstmpa+_get_scrivitesto(_righe[_k]);
 }
 };
// For every company id except the two listed, the size goes back to 0 after the name. For those
// two the address lines stay in size 24.
if ((main._company_id).equals(BA.NumberToString(2399)) == false && (main._company_id).equals(BA.NumberToString(2381)) == false) { 
_varstmpa = _varstmpa+_get_cambiadimensionefont((int) (0));
 };
if (_rs.GetString("Indirizzo")!= null) { 
_varstmpa = _varstmpa+_get_scrivitesto(utils._controllastringascontrino(getActivityBA(),_rs.GetString("Indirizzo")));
 };
if (_rs.GetString("Cap")!= null) { 
_varstmpa = _varstmpa+_get_scrivitesto_senzatrim(_rs.GetString("Cap"));
 };
if (_rs.GetString("Citta")!= null) { 
_varstmpa = _varstmpa+_get_scrivitesto_senzatrim(" "+utils._controllastringascontrino(getActivityBA(),_rs.GetString("Citta"))+" ");
 };
if (_rs.GetString("Provincia")!= null) { 
_varstmpa = _varstmpa+_get_scrivitesto("("+utils._controllastringascontrino(getActivityBA(),_rs.GetString("Provincia"))+")");
 };
if (_rs.GetString("PartitaIva")!= null) { 
_varstmpa = _varstmpa+_get_scrivitesto("P.IVA "+_rs.GetString("PartitaIva"));
 };
_telefono = "";
// Telefono wins. Cellulare is used only when Telefono is null or empty, and no phone line is
// printed when both are missing.
if (_rs.GetString("Telefono")!= null) { 
_telefono = _rs.GetString("Telefono");
 };
if (_telefono.equals("")) { 
if (_rs.GetString("Cellulare")!= null) { 
_telefono = _rs.GetString("Cellulare");
 };
 };
if (anywheresoftware.b4a.keywords.Common.Not(_telefono.equals(""))) { 
_varstmpa = _varstmpa+_get_scrivitesto("Tel. "+utils._controllastringascontrino(getActivityBA(),_telefono));
 };
_varstmpa = _varstmpa+_get_scrivitesto("");
 };
_rs.Close();
_nordine = 0;
// Prefix of the printed order number: the terminal progressive when main._modsagraiol is set or
// for the listed company id, otherwise the point of sale id.
if (main._modsagraiol==anywheresoftware.b4a.keywords.Common.True || (main._company_id).equals(BA.NumberToString(2197))) { 
_nordine = main._progressivoterminale;
 }else {
_nordine = main._idpuntovendita;
 };
// One row per order, with table number, account name and delivery person alias each taken through
// a LEFT JOIN. A missing link gives a null column, not a missing row.
_rs = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), main._ssql.ExecQuery("SELECT Tab_Tavoli.Numero_Tavolo As TAV, Ordine_Testa.Coperti, Ordine_Testa.ID_Tavolo, Ordine_Testa.Domicilio, Ordine_Testa.PersonaRif, Tab_Conti.NomeConto AS CNT, Ordine_Testa.IDConto, Ordine_Testa.ID_Operatore, Ordine_Testa.OraConsegna, Ordine_Testa.Pagato, Ordine_Testa.DataOrdine, Archivio_Utenti.Alias AS Alias FROM Ordine_Testa LEFT JOIN Tab_Tavoli ON Tab_Tavoli.ID_Tavolo = Ordine_Testa.ID_Tavolo LEFT JOIN Tab_Conti ON Ordine_Testa.IDConto = Tab_Conti.ID LEFT JOIN Archivio_Utenti ON Ordine_Testa.IDFattorino = Archivio_Utenti.ID WHERE Ordine_Testa.ID_Ordine = "+_xidordine));
if (_rs.getRowCount()>0) { 
_rs.setPosition((int) (0));
_pagato = _rs.GetString("Pagato");
_rs.GetString("DataOrdine");
if (_utenteinstampa_id==0) { 
_utenteinstampa_id = (long)(Double.parseDouble(_rs.GetString("ID_Operatore")));
 };
// Table orders. In the normal mode the line is the translated word Ordine, the prefix, the id
// padded to 4 with zeros, and the table: prefix 3, id 42 and table 12 give Ordine 30042  -  Tav.
// 12. In the other mode table and covers are printed large on one line.
if (_rs.GetString("TAV")!= null && _rs.GetLong("ID_Tavolo")!=0) { 
if (main._modsagraiol==anywheresoftware.b4a.keywords.Common.False && (main._company_id).equals(BA.NumberToString(2197))==anywheresoftware.b4a.keywords.Common.False) { 
_varstmpa = _varstmpa+_get_cambiadimensionefont((int) (16));
_varstmpa = _varstmpa+_get_scrivitesto(utils._traduciparole(getActivityBA(),"Ordine",_idlinguastampante)+" "+BA.NumberToString(_nordine)+_riempistringasx(_xidordine,(int) (4),"0")+"  -  Tav. "+_rs.GetString("TAV"));
 }else {
// The listed company id gets a dashed rule before the table line and keeps size 16 for the Tav.
// label.
if ((main._company_id).equals(BA.NumberToString(2385))) { 
_varstmpa = _varstmpa+_get_cambiadimensionefont((int) (0));
_varstmpa = _varstmpa+_get_scrivitesto(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10)))+"\t-----------------------------------------------");
_varstmpa = _varstmpa+_get_cambiadimensionefont((int) (16));
 }else {
_varstmpa = _varstmpa+_get_cambiadimensionefont((int) (0));
 };
_varstmpa = _varstmpa+_get_scrivitesto_senzatrim("Tav. ");
_varstmpa = _varstmpa+_get_cambiadimensionefont((int) (56));
_varstmpa = _varstmpa+_get_scrivitesto_senzatrim(_rs.GetString("TAV")+"            ");
_varstmpa = _varstmpa+_get_cambiadimensionefont((int) (0));
_varstmpa = _varstmpa+_get_scrivitesto_senzatrim("Cop. ");
_varstmpa = _varstmpa+_get_cambiadimensionefont((int) (48));
_varstmpa = _varstmpa+_get_scrivitesto_senzatrim(BA.NumberToString(_rs.GetInt("Coperti")));
_varstmpa = _varstmpa+_get_cambiadimensionefont((int) (0));
_varstmpa = _varstmpa+_get_scrivitesto("");
_varstmpa = _varstmpa+_get_scrivitesto("");
 };
 }else if(_rs.GetString("CNT")!= null && _rs.GetLong("IDConto")!=0) { 
if (main._modsagraiol==anywheresoftware.b4a.keywords.Common.True) { 
_varstmpa = _varstmpa+_get_cambiadimensionefont((int) (0));
_varstmpa = _varstmpa+_get_scrivitesto_senzatrim(utils._traduciparole(getActivityBA(),"Conto",_idlinguastampante)+" ");
_varstmpa = _varstmpa+_get_cambiadimensionefont((int) (56));
_varstmpa = _varstmpa+_get_scrivitesto_senzatrim(_rs.GetString("CNT")+"          ");
_varstmpa = _varstmpa+_get_cambiadimensionefont((int) (0));
_varstmpa = _varstmpa+_get_scrivitesto_senzatrim("Cop. ");
_varstmpa = _varstmpa+_get_cambiadimensionefont((int) (48));
_varstmpa = _varstmpa+_get_scrivitesto_senzatrim(BA.NumberToString(_rs.GetInt("Coperti")));
_varstmpa = _varstmpa+_get_cambiadimensionefont((int) (0));
_varstmpa = _varstmpa+_get_scrivitesto("");
_varstmpa = _varstmpa+_get_scrivitesto("");
 }else {
_varstmpa = _varstmpa+_get_cambiadimensionefont((int) (16));
_varstmpa = _varstmpa+_get_scrivitesto(utils._traduciparole(getActivityBA(),"Ordine",_idlinguastampante)+" "+BA.NumberToString(_nordine)+_riempistringasx(_xidordine,(int) (4),"0")+"  -  Conto "+_rs.GetString("CNT"));
 };
 }else if(_rs.GetLong("ID_Tavolo")==0 && _rs.GetLong("IDConto")==0) { 
_varstmpa = _varstmpa+_get_cambiadimensionefont((int) (0));
_varstmpa = _varstmpa+_get_scrivitesto(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10)))+"\t-----------------------------------------------");
_varstmpa = _varstmpa+_get_cambiadimensionefont((int) (56));
if (_rs.GetInt("Domicilio")==0) { 
_varstmpa = _varstmpa+_get_scrivitesto("- "+utils._traduciparole(getActivityBA(),"ASPORTO",_idlinguastampante)+" -");
_varstmpa = _varstmpa+_get_scrivitesto("");
 }else if(_rs.GetInt("Domicilio")==1) { 
_varstmpa = _varstmpa+_get_scrivitesto("- "+utils._traduciparole(getActivityBA(),"DOMICILIO",_idlinguastampante)+" -");
_varstmpa = _varstmpa+_get_scrivitesto("");
 };
_varstmpa = _varstmpa+_get_cambiadimensionefont((int) (32));
_varstmpa = _varstmpa+_get_scrivitesto_senzatrim("Consegna: ");
_varstmpa = _varstmpa+_get_cambiadimensionefont((int) (56));
_varstmpa = _varstmpa+_get_scrivitesto(_rs.GetString("OraConsegna"));
if (_rs.GetInt("Domicilio")==1 && _rs.GetString("Alias")!= null) { 
_varstmpa = _varstmpa+_get_cambiadimensionefont((int) (32));
_varstmpa = _varstmpa+_get_scrivitesto_senzatrim("Fattorino: ");
_varstmpa = _varstmpa+_get_cambiadimensionefont((int) (56));
_varstmpa = _varstmpa+_get_scrivitesto(_rs.GetString("Alias"));
 };
_varstmpa = _varstmpa+_get_cambiadimensionefont((int) (0));
_varstmpa = _varstmpa+_get_scrivitesto("");
 };
// For the listed company id a non-empty reference person is printed large and left-aligned, before
// alignment goes back to centre.
if ((main._company_id).equals(BA.NumberToString(2385))) { 
if (_rs.GetString("PersonaRif")!= null && (_rs.GetString("PersonaRif")).equals("")==anywheresoftware.b4a.keywords.Common.False) { 
_varstmpa = _varstmpa+_get_impostaallineamento((int) (48));
_varstmpa = _varstmpa+_get_cambiadimensionefont((int) (56));
_varstmpa = _varstmpa+_get_scrivitesto_senzatrim("    Rif. ");
_varstmpa = _varstmpa+_get_cambiadimensionefont((int) (56));
_varstmpa = _varstmpa+_get_scrivitesto(utils._controllastringascontrino(getActivityBA(),_rs.GetString("PersonaRif")));
_varstmpa = _varstmpa+_get_impostaallineamento((int) (49));
 };
 };
 }else {
// Without an order head _pagato is N, so the paid-online banner below is skipped.
_pagato = "N";
 };
_rs.Close();
_varstmpa = _varstmpa+_get_impostaallineamento((int) (49));
// With main._modsagraiol set, the title is the configured text, unless it is blank or exactly
// MATRICE; in those cases COPIA CLIENTE is printed. In the other mode a blank title prints
// nothing.
if (main._modsagraiol==anywheresoftware.b4a.keywords.Common.True) { 
_varstmpa = _varstmpa+_get_cambiadimensionefont((int) (56));
if (main._titolostampamatrice.trim().equals("") == false && (main._titolostampamatrice.trim()).equals("MATRICE")==anywheresoftware.b4a.keywords.Common.False) { 
_varstmpa = _varstmpa+_get_scrivitesto(utils._controllastringascontrino(getActivityBA(),main._titolostampamatrice));
 }else {
_varstmpa = _varstmpa+_get_scrivitesto("COPIA CLIENTE");
 };
 }else {
if (main._titolostampamatrice.trim().equals("") == false) { 
_varstmpa = _varstmpa+_get_cambiadimensionefont((int) (56));
_varstmpa = _varstmpa+_get_scrivitesto(utils._controllastringascontrino(getActivityBA(),main._titolostampamatrice));
 };
 };
_varstmpa = _varstmpa+_get_scrivitesto(utils._traduciparole(getActivityBA(),"Ordine",_idlinguastampante)+" "+_xidordine);
if (_protocollo.equals("ESCCASIO")) { 
_varstmpa = _varstmpa+_get_cambiadimensionefont((int) (0));
 };
_varstmpa = _varstmpa+_get_cambiadimensionefont((int) (8));
// NFR licence notice, framed by carriage returns and a line feed, in size 8.
if ((main._codicecanone).equals("NFR")) { 
_varstmpa = _varstmpa+_get_cambiadimensionefont((int) (8));
_varstmpa = _varstmpa+_get_scrivitesto_senzatrim(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (13)))+"- LICENZA NON DESTINATA ALLA VENDITA -"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (13))));
 };
if (main._stampanfsumat) { 
_varstmpa = _varstmpa+_get_scrivitesto("NON FISCALE");
 };
if ((main._company_id).equals(BA.NumberToString(2385))) { 
_varstmpa = _varstmpa+_get_cambiadimensionefont((int) (0));
_varstmpa = _varstmpa+_get_scrivitesto(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10)))+"\t-----------------------------------------------");
 };
_varstmpa = _varstmpa+_get_impostaallineamento((int) (50));
_varstmpa = _varstmpa+_get_scrivitesto("EURO"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10))));
_ntotale = 0;
for (_i = 0; _i <= main._a_paga_riga.length-1; _i++) {
_rs = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), main._ssql.ExecQuery("SELECT Ordine_Det.Descrizione As PROD, Ordine_Det.Qta As QUANT , Ordine_Det.Prezzo As PREZ,  Ordine_Det.Riga As Rig, Listino.OpzStampaSingola AS StampaSingola, Ordine_Det.ScontoV AS ScontoV, Ordine_Det.ScontoP AS ScontoP, Ordine_Det.ID_Prodotto AS ID_Prodotto, Ordine_Det.TipoRiga AS TipoRiga FROM (Ordine_Det INNER JOIN Ordine_Testa ON Ordine_Det.ID_Ordine = Ordine_Testa.ID_Ordine) LEFT JOIN Listino ON Ordine_Det.ID_Prodotto = Listino.ID_Prodotto WHERE Ordine_Testa.ID_Ordine = "+_xidordine+" AND Ordine_det.Riga = "+BA.NumberToString(main._a_paga_riga[_i])));
// A paid row missing from the order ends the whole method here: no total, no spool file and no
// single-print slips.
if (_rs.getRowCount()==0) { 
return "";
 };
_varstmpa = _varstmpa+_get_impostaallineamento((int) (48));
_rs.setPosition((int) (0));
// Single-print rows are left out of this receipt and its total; the flag keeps them for
// _generamatricisingole.
if (_rs.GetInt("StampaSingola")==1) { 
_rs.Close();
_sstampanforestiante = anywheresoftware.b4a.keywords.Common.True;
 }else {
if (main._modsagraiol==anywheresoftware.b4a.keywords.Common.True) { 
_varstmpa = _varstmpa+_get_cambiadimensionefont((int) (24));
 };
// A row with variations gets the +Variaz. suffix; their value is already part of the row total
// read below.
if (utils._calcolavalorevariazioni(getActivityBA(),_xidordine,BA.NumberToString(main._a_paga_riga[_i]),(int) (0))!=0) { 
_varstmpa = _varstmpa+_get_scrivitesto(BA.NumberToString(main._a_paga_qnta[_i])+"x "+_controllastringascontrino(_rs.GetString("PROD"))+"+Variaz.");
 }else {
_varstmpa = _varstmpa+_get_scrivitesto(BA.NumberToString(main._a_paga_qnta[_i])+"x "+_controllastringascontrino(_rs.GetString("PROD")));
 };
// Sub-products of a composite row
_crd = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), main._ssql.ExecQuery("Select Ordine_RigheMultiple.ID_Prodotto AS IDSottoProd, Ordine_RigheMultiple.Riga_Prodotto As SRIGA FROM Ordine_RigheMultiple WHERE Ordine_RigheMultiple.ID_Ordine = "+_xidordine+" AND Ordine_RigheMultiple.Riga_Ordine = "+BA.NumberToString(main._a_paga_riga[_i])));
// Each sub-product prints after a dash, with its name in the printer's language.
for (_k = 0; _k <= _crd.getRowCount()-1; _k++) {
_crd.setPosition(_k);
_varstmpa = _varstmpa+_get_scrivitesto_senzatrim("   -");
_varstmpa = _varstmpa+_get_scrivitesto(utils._controllastringascontrino(getActivityBA(),utils._getdescelemento(getActivityBA(),_crd.GetLong("IDSottoProd"),"Listino",_idlinguastampante)));
 }
_crd.Close();
// _ntotriga is the amount for one unit of the row. The quantity from main._a_paga_qnta is
// applied separately.
_ntotriga = utils._calcolatotalerigaordine(getActivityBA(),(int) (Double.parseDouble(_xidordine)),_rs.GetInt("Rig"));
_varstmpa = _varstmpa+_get_impostaallineamento((int) (50));
if (main._modsagraiol==anywheresoftware.b4a.keywords.Common.True) { 
_varstmpa = _varstmpa+_get_cambiadimensionefont((int) (8));
 };
// When the product's category type is C, the unit amount is shown in brackets, with the decimals
// of its unit of measure (2 when none is found), before the line amount. For quantity 3 and a unit
// amount of 1.25 the bracket holds 1.25 and the line amount is 3.75.
if ((utils._ottienitipocategoria(getActivityBA(),_rs.GetLong("ID_Prodotto"))).equals("C")) { 
_crd = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), main._ssql.ExecQuery("SELECT Tab_UnitaMisura_Gestione.DecimaliPrzProdotti As DecimaliPrzProdotti FROM Ordine_Det INNER JOIN Listino ON Ordine_Det.ID_Prodotto = Listino.ID_Prodotto AND Ordine_Det.TipoRiga <> 'T' INNER JOIN Tab_UnitaMisura_Gestione ON Listino.IDUnMisura = Tab_UnitaMisura_Gestione.IDTab WHERE Ordine_Det.ID_Ordine = "+_xidordine+" AND Ordine_Det.Riga = "+BA.NumberToString(main._a_paga_riga[_i])));
if (_crd.getRowCount()>0) { 
_crd.setPosition((int) (0));
_decimali = _crd.GetInt("DecimaliPrzProdotti");
 }else {
_decimali = (int) (2);
 };
_crd.Close();
_varstmpa = _varstmpa+_get_scrivitesto("("+utils._formattaprezzo(getActivityBA(),BA.NumberToString(utils._round5up(getActivityBA(),_ntotriga,_decimali)))+")     "+utils._formattaprezzo(getActivityBA(),BA.NumberToString(utils._round5up(getActivityBA(),main._a_paga_qnta[_i]*_ntotriga,(int) (2)))));
 }else {
_varstmpa = _varstmpa+_get_scrivitesto(utils._formattaprezzo(getActivityBA(),BA.NumberToString(utils._round5up(getActivityBA(),main._a_paga_qnta[_i]*_ntotriga,(int) (2)))));
 };
// ScontoV is the discount amount and ScontoP its percentage. A discount line appears only when the
// amount is not zero. A whole percentage prints as an integer, for example 10%; any other prints
// with two decimals; a ScontoP of 0 prints no percentage.
_dbltotsconto = utils._round5up(getActivityBA(),_rs.GetDouble("ScontoV"),(int) (2));
_nsconto = _rs.GetDouble("ScontoP");
if (_dbltotsconto!=0) { 
if (_nsconto!=0) { 
if (_nsconto % 1.0==0) { 
_strsconto = BA.NumberToString(anywheresoftware.b4a.keywords.Common.Round(_nsconto))+"%";
 }else {
_strsconto = utils._formattaprezzo(getActivityBA(),BA.NumberToString(utils._round5up(getActivityBA(),_nsconto,(int) (2))))+"%";
 };
 }else {
_strsconto = "";
 };
_varstmpa = _varstmpa+_get_impostaallineamento((int) (48));
_varstmpa = _varstmpa+_get_scrivitesto("SCONTO "+_strsconto);
_varstmpa = _varstmpa+_get_impostaallineamento((int) (50));
_varstmpa = _varstmpa+_get_scrivitesto(utils._formattaprezzo(getActivityBA(),BA.NumberToString(0-_dbltotsconto)));
 };
// Running total: quantity × unit amount − discount, for example 2 × 4.00 − 1.00 = 7.00; covers are
// added below.
_ntotale = _ntotale+main._a_paga_qnta[_i]*_ntotriga-_dbltotsconto;
_rs.Close();
 };
 }
;
if (main._numcoperti>0) { 
_varstmpa = _varstmpa+_get_impostaallineamento((int) (48));
_varstmpa = _varstmpa+_get_scrivitesto(BA.NumberToString(main._numcoperti)+"x "+utils._traduciparole(getActivityBA(),"COPERTI",_idlinguastampante));
_varstmpa = _varstmpa+_get_impostaallineamento((int) (50));
_varstmpa = _varstmpa+_get_scrivitesto(utils._formattaprezzo(getActivityBA(),Common.NumberFormat((double) main._numcoperti*main._prezzocoperto,0,(int) (2))));
_ntotale = _ntotale+((double) main._numcoperti*main._prezzocoperto);
 };
_varstmpa = _varstmpa+_get_impostaallineamento((int) (50));
utils._round5up(getActivityBA(),Double.parseDouble(utils._calcolatotaleordineid(getActivityBA(),_xidordine)),(int) (2));
// Pagato O prints a white-on-black DOC. PAGATO ONLINE banner in size 32, centred; the two
// _get_sfondonero calls switch the inversion on and off.
if (_pagato.equals("O")) { 
_varstmpa = _varstmpa+_get_impostaallineamento((int) (49));
_varstmpa = _varstmpa+_get_cambiadimensionefont((int) (32));
_varstmpa = _varstmpa+_get_sfondonero(anywheresoftware.b4a.keywords.Common.True);
_varstmpa = _varstmpa+_get_scrivitesto("_  DOC. PAGATO ONLINE  _");
_varstmpa = _varstmpa+_get_sfondonero(anywheresoftware.b4a.keywords.Common.False);
_varstmpa = _varstmpa+_get_impostaallineamento((int) (50));
 };
_varstmpa = _varstmpa+_get_cambiadimensionefont((int) (24));
// The total line includes covers and discounts and is rounded by utils._round5up to two decimals.
_varstmpa = _varstmpa+_get_scrivitesto(utils._formattaprezzo(getActivityBA(),BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10)))+utils._traduciparole(getActivityBA(),"TOTALE",_idlinguastampante)+" EURO                        "+utils._formattaprezzo(getActivityBA(),BA.NumberToString(utils._round5up(getActivityBA(),_ntotale,(int) (2)))))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10))));
_varstmpa = _varstmpa+_get_impostaallineamento((int) (49));
_varstmpa = _varstmpa+_get_cambiadimensionefont((int) (0));
if (main._stampanfsumat) { 
_varstmpa = _varstmpa+_get_scrivitesto("NON FISCALE");
 };
if (main._testo_codamessaggio.trim().equals("") == false) { 
_varstmpa = _varstmpa+_get_impostaallineamento((int) (49));
_varstmpa = _varstmpa+_get_scrivitesto(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10))));
_varstmpa = _varstmpa+_get_scrivitesto(main._testo_codamessaggio);
_varstmpa = _varstmpa+_get_scrivitesto(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10))));
 };
// Operator alias from _utenteinstampa_id; no line is printed when no user has that id.
_rs = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), main._ssql.ExecQuery("SELECT Alias FROM Archivio_Utenti WHERE ID = "+BA.NumberToString(_utenteinstampa_id)));
if (_rs.getRowCount()!=0) { 
_rs.setPosition((int) (0));
_varstmpa = _varstmpa+_get_impostaallineamento((int) (48));
_varstmpa = _varstmpa+_get_cambiadimensionefont((int) (0));
_varstmpa = _varstmpa+_get_scrivitesto(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10))));
_varstmpa = _varstmpa+_get_scrivitesto("Operatore "+_rs.GetString("Alias"));
 };
_rs.Close();
// Print time and date, right-aligned; this changes DateTime's global formats.
_now = DateTime.getNow();
DateTime.setDateFormat("dd/MM/yyyy");
DateTime.setTimeFormat("HH:mm");
_varstmpa = _varstmpa+_get_cambiadimensionefont((int) (0));
_varstmpa = _varstmpa+_get_impostaallineamento((int) (50));
_varstmpa = _varstmpa+_get_scrivitesto(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10)))+DateTime.Time(_now));
_varstmpa = _varstmpa+_get_scrivitesto(DateTime.Date(_now));
// Barcode payload: terminal progressive, #ASK#, order id, for example 5#ASK#42.
_codicebarre = BA.NumberToString(main._progressivoterminale)+"#ASK#"+_xidordine;
_varstmpa = _varstmpa+_get_scrivitesto("");
_varstmpa = _varstmpa+_get_impostafont((int) (48));
_varstmpa = _varstmpa+_get_cambiadimensionefont((int) (40));
_varstmpa = _varstmpa+_get_impostaallineamento((int) (49));
// The dashed frame around the footer message uses _lunghcont, so its width follows the printer
// type.
_varstmpa = _varstmpa+_get_scrivitesto(_riempistringa("",_lunghcont,"----"));
_varstmpa = _varstmpa+_get_cambiadimensionefont((int) (24));
_varstmpa = _varstmpa+_get_cambiadimensionefont((int) (40));
if ((main._mod_tablet).equals("I")) { 
_varstmpa = _varstmpa+_get_scrivitesto("RITIRA IL TUO ORDINE");
 }else if(main._tipopagselez.equals("CASSA")) { 
_varstmpa = _varstmpa+_get_scrivitesto("RECARSI IN CASSA "+anywheresoftware.b4a.keywords.Common.CRLF+"PER PAGARE L'ORDINE");
 }else if(main._tipopagselez.equals("C")) { 
_varstmpa = _varstmpa+_get_scrivitesto("PAGAMENTO EFFETTUATO IN CONTANTI ");
 }else if(main._tipopagselez.equals("CA")) { 
_varstmpa = _varstmpa+_get_scrivitesto("PAGAMENTO EFFETTUATO CON POS ");
 };
_varstmpa = _varstmpa+_get_scrivitesto(_riempistringa("",_lunghcont,"----"));
if ((main._mod_tablet).equals("I")) { 
_varstmpa = _varstmpa+_get_impostalunghezzapagina((int) (5));
_varstmpa = _varstmpa+_get_tagliapagina();
 }else if ((_protocollo).equals("IMINPRINT")==anywheresoftware.b4a.keywords.Common.False) { 
_varstmpa = _varstmpa+_get_scrivitesto("");
_varstmpa = _varstmpa+_get_cambiadimensionefont((int) (0));
_varstmpa = _varstmpa+_get_stampabarcodeescpos(_codicebarre);
_varstmpa = _varstmpa+_get_scrivitesto(_codicebarre);
_varstmpa = _varstmpa+_get_impostalunghezzapagina((int) (5));
_varstmpa = _varstmpa+_get_tagliapagina();
 }else {
// The iMin printer receives the barcode as a bitmap
_c = new barcode();
_c._initialize(ba);
_bmp = _c._drawcode128_2(BA.NumberToString(main._progressivoterminale)+"#ASK#"+_xidordine);
_iminprintutil._printsinglebitmap(_bmp);
_varstmpa = _varstmpa+_get_cambiadimensionefont((int) (24));
_varstmpa = _varstmpa+_get_scrivitesto(BA.NumberToString(main._progressivoterminale)+" - "+_xidordine);
_varstmpa = _varstmpa+_get_tagliapagina();
 };
// The drawer pulse ends every receipt; then the file is named with the printer alias.
_varstmpa = _varstmpa+_get_apricassetto();
DateTime.setDateFormat("yyyyMMddHHmmssSSS");
_nomefile = DateTime.Date(DateTime.getNow())+"_"+_aliasprinter+".txt";
if ((_protocollo).equals("IMINPRINT")==anywheresoftware.b4a.keywords.Common.False) { 
File.WriteString(printspooler._targetdir+"/PRINT",_nomefile,_varstmpa);
 };
 };
// Single-print rows are handled even when no ordinary row was printed, because this check sits
// outside the receipt block.
if (_sstampanforestiante==anywheresoftware.b4a.keywords.Common.True) { 
_generamatricisingole(_xidordine);
 };
return "";
}

/**
 * Builds one ESC/POS receipt for order _id_ordine and writes it to the spooler's PRINT folder as a
 * .txt file. _tipo "PRECONTO" lists every row of the order; any other value lists only the rows in
 * main._a_paga_riga with quantities from main._a_paga_qnta. Nothing is built or written unless
 * at least one selected row is not marked for single printing. Always returns an empty string.
 */
public String  _generamatrice_old(String _id_ordine,String _tipo,String _nomescontrino,String _ritiropag) throws Exception{
// Index shared by the selection loop and both listing loops.
int _x = 0;
String _stringa = "";
String _sccontrino = "";
ByteConverter _ba = null;
double _tot = 0;
String _askstring = "";
int _larghcontrino = 0;
barcode _bcode = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmpbarcode = null;
anywheresoftware.b4a.sql.SQL.CursorWrapper _ssqlprod = null;
anywheresoftware.b4a.sql.SQL.CursorWrapper _ss = null;
anywheresoftware.b4a.sql.SQL.CursorWrapper _ssqlprodotti = null;
long _data_corrente = 0L;
double _valvar = 0;
String _stringa_query = "";
boolean _stampa = false;
_x = 0;
_stringa = "";
_sccontrino = "";
_ba = new ByteConverter();
_tot = 0;
_askstring = "";
_larghcontrino = 0;
// the receipt is printed only when at least one line is not marked for single printing
{
final int step22 = 1;
// An empty main._a_paga_riga gives limit -1, so the loop never runs, _stampa stays false and
// nothing is printed, even for a PRECONTO receipt.
final int limit22 = (int) (main._a_paga_riga.length-1);
_x = (int) (0) ;
// The loop test allows for a negative step, but with step 1 it reduces to _x <= limit22.
for (;(step22 > 0 && _x <= limit22) || (step22 < 0 && _x >= limit22) ;_x = ((int)(0 + _x + step22))  ) {
_ssqlprod = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
// Only the single-print flag is read here. Rows whose product has it set are skipped; any other
// existing row sets _stampa.
_stringa = "SELECT Listino.OpzStampaSingola AS StampaSingola FROM Ordine_Det INNER JOIN Listino ON Ordine_Det.ID_Prodotto = Listino.ID_Prodotto WHERE Ordine_det.ID_Ordine = ? AND Ordine_det.Riga = "+BA.NumberToString(main._a_paga_riga[_x]);
_ssqlprod = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), main._ssql.ExecQuery2(_stringa, new String[]{_id_ordine}));
if (_ssqlprod.getRowCount()!=0) { 
_ssqlprod.setPosition((int) (0));
if (_ssqlprod.GetInt("StampaSingola")==1) { 
_ssqlprod.Close();
continue;
 }else {
_stampa = true;
 };
 };
_ssqlprod.Close();
 }
};
if (_stampa) { 
_larghcontrino = 0;
// Receipt width for the dashed rules: 21 on EPSOT, 28 on AURES, 0 otherwise.
if (main._tipostampante.equals("EPSOT") ) { 
_larghcontrino = (int) (21);};
if (main._tipostampante.equals("AURES") ) { 
_larghcontrino = (int) (28);};
_stringa = "";
_stringa = _stringa+_get_impostafont((int) (49));
_stringa = _stringa+_get_impostaallineamento((int) (49));
// PRECONTO header: a dashed rule, KIOSKO in size 60, the order number with the table when the
// order has one, and another rule.
if (_tipo.equals("PRECONTO") ) { 
_stringa = _stringa+_get_cambiadimensionefont((int) (20));
_stringa = _stringa+_get_scrivitesto(_riempistringa("",_larghcontrino,"-"));
_stringa = _stringa+_get_cambiadimensionefont((int) (60));
_stringa = _stringa+_get_scrivitesto("KIOSKO");
_ss = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_stringa = _stringa+_get_cambiadimensionefont((int) (14));
_ss = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), main._ssql.ExecQuery2("SELECT Tab_Tavoli.Numero_Tavolo As TAV FROM Tab_Tavoli INNER JOIN Ordine_Testa ON Tab_Tavoli.ID_Tavolo = Ordine_Testa.ID_Tavolo WHERE Ordine_Testa.ID_Ordine = ?", new String[]{_id_ordine}));
if (_ss.getRowCount()>0) { 
_ss.setPosition((int) (0));
// The order id is left-padded with zeros to seven characters after the point-of-sale id, e.g. id
// "42" becomes "0000042". An id of seven characters or more is printed as it is.
_stringa = _stringa+_get_scrivitesto("Ordine "+BA.NumberToString(main._idpuntovendita)+_riempistringasx(_id_ordine,(int) (7),"0")+"  -  Tav. "+_ss.GetString("TAV"));
 }else {
_stringa = _stringa+_get_scrivitesto("Ordine "+BA.NumberToString(main._idpuntovendita)+_riempistringasx(_id_ordine,(int) (7),"0"));
 };
_ss.Close();
_stringa = _stringa+_get_cambiadimensionefont((int) (20));
_stringa = _stringa+_get_scrivitesto(_riempistringa("",_larghcontrino,"-"));
 }else {
// Other receipt types get Ordine KIOSKO and a layout chosen by _ritiropag. TAVOLO prints
// main._nrtav and main._sala, ASPORTO prints main._nomecliente, and anything else prints AL BANCO.
_stringa = _stringa+_get_cambiadimensionefont((int) (60));
_stringa = _stringa+_get_impostaallineamento((int) (49));
_stringa = _stringa+_get_scrivitesto("Ordine KIOSKO");
_data_corrente = 0L;
_data_corrente = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("dd/MM/yyyy");
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH:mm");
if (_ritiropag.equals("TAVOLO")) { 
_stringa = _stringa+_get_scrivitesto("");
// The number line is the terminal, a dash, then 0 followed by the id padded to 7: terminal 5 and
// id 42 give 5 - 00000042.
_stringa = _stringa+_get_scrivitesto(BA.NumberToString(main._progressivoterminale)+" - "+BA.NumberToString((int) (0))+_riempistringasx(_id_ordine,(int) (7),"0"));
_stringa = _stringa+_get_scrivitesto("");
_stringa = _stringa+_get_cambiadimensionefont((int) (8));
_stringa = _stringa+_get_impostaallineamento((int) (49));
_stringa = _stringa+_get_scrivitesto(anywheresoftware.b4a.keywords.Common.DateTime.Date(_data_corrente)+" - "+anywheresoftware.b4a.keywords.Common.DateTime.Time(_data_corrente));
_stringa = _stringa+_get_impostafont((int) (48));
_stringa = _stringa+_get_cambiadimensionefont((int) (40));
_stringa = _stringa+_get_impostaallineamento((int) (0));
_stringa = _stringa+_get_scrivitesto(_riempistringa("",_larghcontrino,"----"));
_stringa = _stringa+_get_cambiadimensionefont((int) (60));
_stringa = _stringa+_get_impostaallineamento((int) (49));
_stringa = _stringa+_get_scrivitesto("Tav. "+main._nrtav+" - "+main._sala);
_stringa = _stringa+_get_cambiadimensionefont((int) (8));
 }else if(_ritiropag.equals("ASPORTO")) { 
_stringa = _stringa+_get_scrivitesto("");
_stringa = _stringa+_get_scrivitesto(BA.NumberToString(main._progressivoterminale)+" - "+BA.NumberToString((int) (0))+_riempistringasx(_id_ordine,(int) (7),"0"));
_stringa = _stringa+_get_scrivitesto("");
_stringa = _stringa+_get_cambiadimensionefont((int) (8));
_stringa = _stringa+_get_impostaallineamento((int) (49));
_stringa = _stringa+_get_scrivitesto(anywheresoftware.b4a.keywords.Common.DateTime.Date(_data_corrente)+" - "+anywheresoftware.b4a.keywords.Common.DateTime.Time(_data_corrente));
_stringa = _stringa+_get_impostafont((int) (48));
_stringa = _stringa+_get_cambiadimensionefont((int) (40));
_stringa = _stringa+_get_impostaallineamento((int) (0));
_stringa = _stringa+_get_scrivitesto(_riempistringa("",_larghcontrino,"----"));
_stringa = _stringa+_get_cambiadimensionefont((int) (60));
_stringa = _stringa+_get_impostaallineamento((int) (49));
_stringa = _stringa+_get_scrivitesto("Asporto: "+main._nomecliente);
_stringa = _stringa+_get_cambiadimensionefont((int) (8));
 }else {
_stringa = _stringa+_get_scrivitesto(BA.NumberToString(main._progressivoterminale)+" - "+BA.NumberToString((int) (0))+_riempistringasx(_id_ordine,(int) (7),"0"));
_stringa = _stringa+_get_scrivitesto("");
_stringa = _stringa+_get_scrivitesto(anywheresoftware.b4a.keywords.Common.DateTime.Date(_data_corrente)+" - "+anywheresoftware.b4a.keywords.Common.DateTime.Time(_data_corrente));
_stringa = _stringa+_get_cambiadimensionefont((int) (60));
_stringa = _stringa+_get_impostafont((int) (48));
_stringa = _stringa+_get_cambiadimensionefont((int) (40));
_stringa = _stringa+_get_impostaallineamento((int) (0));
_stringa = _stringa+_get_scrivitesto(_riempistringa("",_larghcontrino,"----"));
_stringa = _stringa+_get_cambiadimensionefont((int) (60));
_stringa = _stringa+_get_impostaallineamento((int) (49));
_stringa = _stringa+_get_scrivitesto("AL BANCO: ");
_stringa = _stringa+_get_cambiadimensionefont((int) (8));
 };
 };
_ssqlprodotti = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
// Whole-order query used only by the PRECONTO branch; the other branch reassigns the cursor row by
// row.
_ssqlprodotti = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), main._ssql.ExecQuery2("SELECT Ordine_Det.Descrizione As PROD, Ordine_Det.Qta As QUANT , Ordine_Det.Prezzo As PREZ,  Ordine_Det.Riga As Rig FROM (Ordine_Det INNER JOIN Ordine_Testa ON Ordine_Det.ID_Ordine = Ordine_Testa.ID_Ordine) WHERE Ordine_Testa.ID_Ordine = ?  UNION SELECT Ordine_Det.Descrizione As PROD, Ordine_Det.Qta As QUANT , Ordine_Det.Prezzo As PREZ,  Ordine_Det.Riga As Rig FROM Ordine_det WHERE Ordine_Det.[ID_Ordine]= ? AND (Ordine_Det.Pagato <> 'S') AND (Ordine_Det.Riga > 0) AND (Ordine_Det.TipoRiga = 'M')  ORDER BY Ordine_Det.Riga", new String[]{_id_ordine, _id_ordine}));
_stringa = _stringa+_get_cambiadimensionefont((int) (14));
if (!_tipo.equals("PRECONTO") ) { 
_stringa = _stringa+_get_scrivitesto("");
 };
_stringa = _stringa+_get_impostaallineamento((int) (50));
_stringa = _stringa+_get_scrivitesto("EURO"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10))));
// PRECONTO lists every row at its stored quantity. The total adds quantity × (price + variations)
// per row, for example 3 × (2.00 + 0.50) = 7.50.
if (_tipo.equals("PRECONTO")) { 
{
final int step185 = 1;
final int limit185 = (int) (_ssqlprodotti.getRowCount()-1);
_x = (int) (0) ;
for (;(step185 > 0 && _x <= limit185) || (step185 < 0 && _x >= limit185) ;_x = ((int)(0 + _x + step185))  ) {
_ssqlprodotti.setPosition(_x);
_stringa = _stringa+_get_impostaallineamento((int) (48));
_valvar = 0;
_valvar = utils._calcolavalorevariazioni(getActivityBA(),_id_ordine,_ssqlprodotti.GetString("Rig"),0);
if (_valvar==0) { 
_stringa = _stringa+_get_scrivitesto(_ssqlprodotti.GetString("QUANT")+"x "+_controllastringascontrino(_ssqlprodotti.GetString("PROD")));
 }else {
_stringa = _stringa+_get_scrivitesto(_ssqlprodotti.GetString("QUANT")+"x "+_controllastringascontrino(_ssqlprodotti.GetString("PROD"))+"+Variaz.");
 };
_stringa = _stringa+_get_impostaallineamento((int) (50));
_stringa = _stringa+_get_scrivitesto(utils._formattaprezzo(getActivityBA(),anywheresoftware.b4a.keywords.Common.NumberFormat((_ssqlprodotti.GetDouble("QUANT")*(_ssqlprodotti.GetDouble("PREZ")+_valvar)),(int) (0),(int) (2))));
_tot = (double) (_tot+(_ssqlprodotti.GetDouble("QUANT")*(_ssqlprodotti.GetDouble("PREZ")+_valvar)));
 }
};
if (main._numcoperti>0) { 
_stringa = _stringa+_get_impostaallineamento((int) (48));
_stringa = _stringa+_get_scrivitesto(BA.NumberToString(main._numcoperti)+"x COPERTI");
_stringa = _stringa+_get_impostaallineamento((int) (50));
_stringa = _stringa+_get_scrivitesto(utils._formattaprezzo(getActivityBA(),anywheresoftware.b4a.keywords.Common.NumberFormat((main._numcoperti*main._prezzocoperto),(int) (0),(int) (2))));
_tot = (double) (_tot+(main._numcoperti*main._prezzocoperto));
 };
 }else {
{
// Other types list only paid rows, at paid quantities. Each row must exist, since setPosition(0)
// is not checked.
final int step223 = 1;
final int limit223 = (int) (main._a_paga_riga.length-1);
_x = (int) (0) ;
for (;(step223 > 0 && _x <= limit223) || (step223 < 0 && _x >= limit223) ;_x = ((int)(0 + _x + step223))  ) {
_stringa_query = "SELECT Ordine_Det.Descrizione As PROD, Ordine_Det.Qta As QUANT , Ordine_Det.Prezzo As PREZ,  Ordine_Det.Riga As Rig FROM (Ordine_Det INNER JOIN Ordine_Testa ON Ordine_Det.ID_Ordine = Ordine_Testa.ID_Ordine) WHERE Ordine_Testa.ID_Ordine = ? AND Ordine_det.Riga = "+BA.NumberToString(main._a_paga_riga[_x]);
_ssqlprodotti = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), main._ssql.ExecQuery2(_stringa_query, new String[]{_id_ordine}));
_stringa = _stringa+_get_impostaallineamento((int) (48));
_ssqlprodotti.setPosition((int) (0));
_valvar = 0;
_valvar = utils._calcolavalorevariazioni(getActivityBA(),_id_ordine,BA.NumberToString(main._a_paga_riga[_x]),0);
if (_valvar==0) { 
_stringa = _stringa+_get_scrivitesto(BA.NumberToString(main._a_paga_qnta[_x])+"x "+_controllastringascontrino(_ssqlprodotti.GetString("PROD")));
 }else {
_stringa = _stringa+_get_scrivitesto(BA.NumberToString(main._a_paga_qnta[_x])+"x "+_controllastringascontrino(_ssqlprodotti.GetString("PROD"))+"+Variaz.");
 };
_stringa = _stringa+_get_impostaallineamento((int) (50));
_stringa = _stringa+_get_scrivitesto(utils._formattaprezzo(getActivityBA(),anywheresoftware.b4a.keywords.Common.NumberFormat((main._a_paga_qnta[_x]*(_ssqlprodotti.GetDouble("PREZ")+_valvar)),(int) (0),(int) (2))));
_tot = (double) (_tot+(main._a_paga_qnta[_x]*(_ssqlprodotti.GetDouble("PREZ")+_valvar)));
 }
};
if (main._numcoperti>0) { 
_stringa = _stringa+_get_impostaallineamento((int) (48));
_stringa = _stringa+_get_scrivitesto(BA.NumberToString(main._numcoperti)+"x COPERTI");
_stringa = _stringa+_get_impostaallineamento((int) (50));
_stringa = _stringa+_get_scrivitesto(utils._formattaprezzo(getActivityBA(),anywheresoftware.b4a.keywords.Common.NumberFormat((main._numcoperti*main._prezzocoperto),(int) (0),(int) (2))));
_tot = (double) (_tot+(main._numcoperti*main._prezzocoperto));
 };
 };
_stringa = _stringa+_get_impostaallineamento((int) (49));
_stringa = _stringa+_get_cambiadimensionefont((int) (14));
if ((main._testo_codamessaggio.trim().equals("")) == false) { 
_stringa = _stringa+_get_impostaallineamento((int) (49));
_stringa = _stringa+_get_scrivitesto(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10))));
_stringa = _stringa+_get_scrivitesto(main._testo_codamessaggio);
_stringa = _stringa+_get_scrivitesto(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10))));
 };
// Barcode payload terminal#ASK#order. The IMINPRINT bitmap further down adds a trailing #.
_askstring = BA.NumberToString(main._progressivoterminale)+"#ASK#"+_id_ordine;
_stringa = _stringa+_get_scrivitesto("");
_stringa = _stringa+_get_impostafont((int) (48));
_stringa = _stringa+_get_cambiadimensionefont((int) (40));
_stringa = _stringa+_get_impostaallineamento((int) (0));
_stringa = _stringa+_get_scrivitesto(_riempistringa("",_larghcontrino,"----"));
_stringa = _stringa+_get_impostaallineamento((int) (49));
_stringa = _stringa+_get_cambiadimensionefont((int) (24));
_stringa = _stringa+_get_cambiadimensionefont((int) (40));
// Footer as in _generamatrice, except that CASSA with main._fatturaischecked also asks the
// customer to collect the invoice.
if (main._mod_tablet.equals("I")) { 
_stringa = _stringa+_get_scrivitesto("RITIRA IL TUO ORDINE");
 }else if(main._tipopagselez.equals("CASSA")) { 
if (main._fatturaischecked) { 
_stringa = _stringa+_get_scrivitesto("RECARSI IN CASSA PER PAGARE L'ORDINE E RITIRARE ED EMETTERE LA TUA FATTURA");
 }else {
_stringa = _stringa+_get_scrivitesto("RECARSI IN CASSA PER PAGARE L'ORDINE");
 };
 }else if(main._tipopagselez.equals("C")) { 
_stringa = _stringa+_get_scrivitesto("PAGAMENTO EFFETTUATO IN CONTANTI ");
 }else if(main._tipopagselez.equals("CA")) { 
_stringa = _stringa+_get_scrivitesto("PAGAMENTO EFFETTUATO CON POS ");
 };
_stringa = _stringa+_get_impostaallineamento((int) (0));
_stringa = _stringa+_get_scrivitesto(_riempistringa("",_larghcontrino,"----"));
// PRECONTO shows the total between short dashed lines; other types show it in size 24,
// right-aligned.
if (_tipo.equals("PRECONTO") ) { 
_stringa = _stringa+_get_scrivitesto(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10)))+"------------");
_stringa = _stringa+_get_scrivitesto("TOTALE DA PAGARE EURO       "+utils._formattaprezzo(getActivityBA(),anywheresoftware.b4a.keywords.Common.NumberFormat(_tot,(int) (0),(int) (2))));
_stringa = _stringa+_get_scrivitesto("------------"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10))));
 }else {
_stringa = _stringa+_get_scrivitesto("");
_stringa = _stringa+_get_impostaallineamento((int) (50));
_stringa = _stringa+_get_cambiadimensionefont((int) (24));
_stringa = _stringa+_get_scrivitesto(utils._formattaprezzo(getActivityBA(),BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10)))+"TOTALE DA PAGARE EURO     "+utils._formattaprezzo(getActivityBA(),anywheresoftware.b4a.keywords.Common.NumberFormat(_tot,(int) (0),(int) (2))))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10))));
 };
if (main._mod_tablet.equals("I")) { 
_stringa = _stringa+_get_impostalunghezzapagina((int) (2));
_stringa = _stringa+"<numOrd>"+_id_ordine+"<numOrd>";
 }else {
if (!_protocollo.equals("IMINPRINT")) { 
_stringa = _stringa+_get_scrivitesto("");
_stringa = _stringa+_get_cambiadimensionefont((int) (0));
_stringa = _stringa+_get_stampabarcodeescpos(_askstring);
_stringa = _stringa+_get_scrivitesto(_askstring);
 };
_stringa = _stringa+_get_impostalunghezzapagina((int) (5));
_stringa = _stringa+_get_tagliapagina();
 };
_stringa = _stringa+_get_apricassetto();
// IMIN printers get the barcode as a bitmap instead of an ESC/POS command
if (_protocollo.equals("IMINPRINT") && main._mod_tablet.equals("C")) { 
// The barcode prints only in tablet mode C; the id text and a cut follow it.
_bcode = new barcode();
_bmpbarcode = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_bcode._initialize(ba);
_bmpbarcode = _bcode._drawcode128_2(BA.NumberToString(main._progressivoterminale)+"#ASK#"+_id_ordine+"#");
_iminprintutil._printsinglebitmap(_bmpbarcode);
_stringa = _stringa+_get_cambiadimensionefont((int) (24));
_stringa = _stringa+_get_scrivitesto(BA.NumberToString(main._progressivoterminale)+" - "+_id_ordine);
_stringa = _stringa+_get_tagliapagina();
 };
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("yyyyMMddHHmmssSSS");
// The file name ends with _nomescontrino rather than the printer alias.
_sccontrino = anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+"_"+_nomescontrino+".txt";
if (!_protocollo.equals("IMINPRINT")) { 
anywheresoftware.b4a.keywords.Common.File.WriteString(printspooler._targetdir+"/PRINT",_sccontrino,_stringa);
 };
 };
return "";
}

    // Generation of per-piece (matrice) single labels
    public String _generamatricisingole(String _idordine) throws Exception {
        // Prints one slip per unit for every paid row whose product has OpzStampaSingola = 1. Each
        // slip has its own header, single-unit price, footer and cut, and all slips go into one
        // spool file. Rows without the flag are skipped. A paid row missing from the order makes
        // setPosition(0) and GetInt fail.
        String _ret = "";

        // starts the loop on the order items
        int limit1 = main._a_paga_riga.length - 1;
        // Walks the parallel arrays main._a_paga_riga and main._a_paga_qnta, which must have
        // at least as many entries as each other's index; the row number at index1 selects the
        // order line.
        for (int index1 = 0; index1 <= limit1; index1++) {
            // LOADS THE ORDER ROW DETAILS
            SQL.CursorWrapper _cur = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), main._ssql.ExecQuery(
                "SELECT Ordine_Det.Descrizione As PROD, Ordine_Det.Qta As QUANT , Ordine_Det.Prezzo As PREZ,  Ordine_Det.Riga As Rig, Listino.OpzStampaSingola AS StampaSingola " +
                "FROM (Ordine_Det INNER JOIN Ordine_Testa ON Ordine_Det.ID_Ordine = Ordine_Testa.ID_Ordine) " +
                "LEFT JOIN Listino ON Ordine_Det.ID_Prodotto = Listino.ID_Prodotto " +
                "WHERE Ordine_Testa.ID_Ordine = " + _idordine + " AND Ordine_det.Riga" + " = " + BA.NumberToString(main._a_paga_riga[index1])));
            // LEFT JOIN on Listino: a row without a price-list product reads StampaSingola as
            // null, which GetInt gives as 0, so it is skipped.
            _cur.setPosition(0);
            if (_cur.GetInt("StampaSingola") != 1) {
                _cur.Close();
            } else {
                // if the flag is present I prepare for the print
                int _numstampe = (int) (main._a_paga_qnta[index1] - 1.0);
                // The slip count is the paid quantity truncated: 3 gives slips 0 to 2; 2.5 gives
                // (int) 1.5 = 1, so two slips; 0 or less gives none.
                for (int _x = 0; _x <= _numstampe; _x++) {

                    //---------------------------------------------------------- PRINT HEADER OF THE FISCAL RECEIPT
                    _ret = _ret + _get_impostaallineamento(49);
                    // Header from the point of sale record only; unlike _generamatrice, no fiscal
                    // holder is looked up.
                    SQL.CursorWrapper _cr = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), main._ssql.ExecQuery(
                        "SELECT RagioneSociale, Indirizzo, Citta, Cap, Provincia, PartitaIva, Telefono, Cellulare " +
                        "FROM Anagrafica_EntitaContabili " +
                        "WHERE PuntoVendita = '1' AND ID = " + BA.NumberToString(main._idpuntovendita)));
                    if (_cr.getRowCount() != 0) {
                        _cr.setPosition(0);

                        if (_cr.GetString("RagioneSociale") != null) {
                            _ret = _ret + _get_cambiadimensionefont(24);
                            String[] righe = utils._ottienimultirigasmart(getActivityBA(), utils._controllastringascontrino(getActivityBA(), _cr.GetString("RagioneSociale")), 30);

                            for (int i = 0; i <= righe.length - 1; i++) {
                                _ret = _ret +
                                _get_scrivitesto(righe[i]);
                            }
                        }
                        // Same rule as in _generamatrice: the size returns to 0 after the name
                        // except for the two listed company ids.
                        if (main._company_id.equals(BA.NumberToString(2399)) || main._company_id.equals(BA.NumberToString(2381))) {
                        } else {
                            _ret = _ret + _get_cambiadimensionefont(0);
                        }

                        if (_cr.GetString("Indirizzo") != null) {
                            _ret = _ret + _get_scrivitesto(utils._controllastringascontrino(getActivityBA(), _cr.GetString("Indirizzo")));
                        }

                        if (_cr.GetString("Cap") != null) {
                            _ret = _ret + _get_scrivitesto_senzatrim(_cr.GetString("Cap"));
                        }

                        if (_cr.GetString("Citta") != null) {
                            _ret = _ret + _get_scrivitesto_senzatrim(" " + utils._controllastringascontrino(getActivityBA(), _cr.GetString("Citta")) + " ");
                        }

                        if (_cr.GetString("Provincia") != null) {
                            _ret = _ret + _get_scrivitesto("(" + utils._controllastringascontrino(getActivityBA(), _cr.GetString("Provincia")) + ")");
                        }

                        if (_cr.GetString("PartitaIva") != null) {
                            _ret = _ret + _get_scrivitesto("P.IVA " + _cr.GetString("PartitaIva"));
                        }

                        // Telefono wins; Cellulare fills in only when Telefono is null or empty.
                        String _tmpTel = "";

                        if (_cr.GetString("Telefono") != null) {
                            _tmpTel = _cr.GetString("Telefono");
                        }

                        if (_tmpTel.equals("")) {
                            if (_cr.GetString("Cellulare") != null) {
                                _tmpTel = _cr.GetString("Cellulare");
                            }
                        }

                        if (!_tmpTel.equals("")) {
                            _ret = _ret + _get_scrivitesto("Tel. " + utils._controllastringascontrino(getActivityBA(), _tmpTel));
                        }

                        _ret = _ret + _get_scrivitesto("");
                    }
                    _cr.Close();
                    //----------------------------------------------------------/ END OF PRINT HEADER OF THE FISCAL RECEIPT
                    int _lunghezza = 0;
                    // Width for the dashed rules, as in _generamatrice: 21, 28, or 0 for other
                    // printer types.
                    if (main._tipostampante.equals("EPSOT")) {
                        _lunghezza = 21;
                    } else if (main._tipostampante.equals("AURES")) {
                        _lunghezza = 28;
                    }
                    _ret = _ret + _get_impostafont(49);
                    // IMPOSTO ALLINEAMENTO A CENTRO
                    _ret = _ret + _get_impostaallineamento(49);
                    // NFR licence notice, identical to the one on the main receipt.
                    if (main._codicecanone.equals("NFR")) {
                        _ret = _ret + _get_cambiadimensionefont(8);
                        _ret = _ret + _get_scrivitesto_senzatrim(BA.ObjectToString(Common.Chr(13)) + "- LICENZA NON DESTINATA ALLA VENDITA -"
                        + BA.ObjectToString(Common.Chr(10)) + BA.ObjectToString(Common.Chr(13)));
                    }
                    // Here a blank title prints nothing, whatever the mode; there is no COPIA
                    // CLIENTE fallback as in _generamatrice.
                    if (main._titolostampamatrice.trim().equals("") == false) {
                        _ret = _ret + _get_cambiadimensionefont(56);
                        _ret = _ret + _get_scrivitesto(utils._controllastringascontrino(getActivityBA(), main._titolostampamatrice));
                    }
                    // CALCULATE THE ORDER NUMBER
                    int puntovendita;
                    // Prefix of the order number, chosen as in _generamatrice.
                    if (main._modsagraiol || main._company_id.equals(BA.NumberToString(2197))) {
                        puntovendita = main._progressivoterminale;
                    } else {
                        puntovendita = main._idpuntovendita;
                    }
                    // TAKE THE TABLE
                    if (!main._modsagraiol && !main._company_id.equals(BA.NumberToString(2197))) {
                        //options to display the order in a jumbo size
                        _ret = _ret + _get_cambiadimensionefont(20);
                    }
                    // Order number with the id padded to 4 zeros, plus the table when the order
                    // has one.
                    SQL.CursorWrapper _cur2 = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), main._ssql.ExecQuery("SELECT Tab_Tavoli.Numero_Tavolo As TAV FROM Tab_Tavoli INNER JOIN Ordine_Testa ON " +
                    "Tab_Tavoli.ID_Tavolo = Ordine_Testa.ID_Tavolo WHERE Ordine_Testa.ID_Ordine = " + _idordine));
                    if (_cur2.getRowCount() > 0) {
                        _cur2.setPosition(0);
                        // fa stampare il numero di ordine + el tavolo come prima riga
                        _ret = _ret + _get_scrivitesto(utils._traduciparole(getActivityBA(), "Ordine", _idlinguastampante) + " " + BA.NumberToString(puntovendita) + _riempistringasx(_idordine, 4, "0") +
                            "  -  Tav. " + _cur2.GetString("TAV"));
                    }
                    else {
                        _ret = _ret + _get_scrivitesto(utils._traduciparole(getActivityBA(), "Ordine", _idlinguastampante) + " " + BA.NumberToString(puntovendita) + _riempistringasx(_idordine, 4, "0"));
                    }
                    _cur2.Close();
                    _ret = _ret + _get_cambiadimensionefont(14);
                    if (main._stampanfsumat) {
                        _ret = _ret + _get_scrivitesto("NON FISCALE");
                    }
                    _ret = _ret + _get_impostaallineamento(50);
                    _ret = _ret + _get_cambiadimensionefont(8);
                    _ret = _ret + _get_scrivitesto("EURO" + BA.ObjectToString(Common.Chr(10)));
                    // IMPOSTO ALLINEAMENTO A SINISTRA
                    _ret = _ret + _get_impostaallineamento(48);
                    // set back to the normal size of the stampts
                    _ret = _ret + _get_cambiadimensionefont(0);
                    // RECUPER IL NOME DEL PRODOTTO
                    // ATTENZIONE: IL PREZZO è AL NETTO DELLE VARIAZIONI
                    // CALCULATE THE VALUE OF VARIATIONS
                    double valoreVariazioni = utils._calcolavalorevariazioni(getActivityBA(), _idordine, BA.NumberToString(main._a_paga_riga[index1]), 0);
                    // Every slip shows 1x, since each one stands for a single unit; the variations
                    // here only add the +Variaz. suffix and are priced below.
                    if (valoreVariazioni != 0.0) {
                        _ret = _ret + _get_scrivitesto(" 1x " + _controllastringascontrino(_cur.GetString("PROD")) + "+Variaz.");
                    } else {
                        _ret = _ret + _get_scrivitesto(" 1x " + _controllastringascontrino(_cur.GetString("PROD")));
                    }
                    // Control if it is a multiple
                    SQL.CursorWrapper _cur3 = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), main._ssql.ExecQuery("Select Ordine_RigheMultiple.ID_Prodotto AS IDSottoProd, Ordine_RigheMultiple.Riga_Prodotto As SRIGA " +
                    "FROM Ordine_RigheMultiple WHERE Ordine_RigheMultiple.ID_Ordine = " +
                    _idordine + " AND Ordine_RigheMultiple.Riga_Ordine = " + BA.NumberToString(main._a_paga_riga[index1])));
                    int limitU = _cur3.getRowCount() - 1;
                    for (int _u = 0; _u <= limitU; _u++) {
                        _cur3.setPosition(_u);
                        // print the single sub-product
                        _ret = _ret + _get_scrivitesto_senzatrim("   -");
                        // Sub-products print after a dash with their names in the printer's
                        // language, as on the main receipt.
                        _ret = _ret + _get_scrivitesto(utils._controllastringascontrino(getActivityBA(), utils._getdescelemento(getActivityBA(), _cur3.GetLong("IDSottoProd"), "Listino", _idlinguastampante)));
                    }
                    _cur3.Close();
                    //STAMPO PREZZO MATRICE
                    _ret = _ret + _get_cambiadimensionefont(8);
                    _ret = _ret + _get_impostaallineamento(50);

                    // Slip price for one unit: stored price plus variation value, rounded by
                    // utils._round5up to two decimals, for example 4.00 + 0.50 = 4.50. Discounts
                    // and covers do not appear on single slips.
                    _ret = _ret + _get_scrivitesto(utils._formattaprezzo(getActivityBA(), BA.NumberToString(utils._round5up(getActivityBA(),
                    _cur.GetDouble("PREZ").doubleValue() + valoreVariazioni, 2))));
                    _cur.GetDouble("PREZ").doubleValue();
                    _ret = _ret + _get_impostaallineamento(50);
                    utils._round5up(getActivityBA(),
                    Double.parseDouble(utils._calcolatotaleordineid(getActivityBA(), _idordine)), 2);
                    _ret = _ret + _get_cambiadimensionefont(24);
                    // ACCAPO
                    _ret = _ret + _get_scrivitesto("");
                    //----- IMPOSTO ALLINEAMENTO A CENTRO
                    _ret = _ret + _get_impostaallineamento(49);
                    _ret = _ret + _get_cambiadimensionefont(14);
                    // NON FISCALE is repeated under the price when main._stampanfsumat is set.
                    if (main._stampanfsumat) {
                        _ret = _ret + _get_scrivitesto("NON FISCALE");
                    }
                    // PRINTS THE MESSAGE
                    if (main._testo_codamessaggio.trim().equals("") == false) {
                        _ret = _ret + _get_impostaallineamento(49);
                        _ret = _ret + _get_scrivitesto(BA.ObjectToString(Common.Chr(10)));
                        _ret = _ret + _get_scrivitesto(main._testo_codamessaggio);
                        _ret = _ret + _get_scrivitesto(BA.ObjectToString(Common.Chr(10)));
                    }

                    // Print time and date per slip; the formats are set again on each pass.
                    long _now = DateTime.getNow();
                    DateTime.setDateFormat("dd/MM/yyyy");
                    DateTime.setTimeFormat("HH:mm");
                    _ret = _ret + _get_cambiadimensionefont(2);
                    _ret = _ret + _get_impostaallineamento(50);
                    //STAMPA DATA
                    _ret = _ret + _get_scrivitesto(BA.ObjectToString(Common.Chr(10)) + DateTime.Time(_now));
                    _ret = _ret + _get_scrivitesto(DateTime.Date(_now));
                    int _iddep = main._idpuntovendita;
                    // barcode content: terminal#ASK#order
                    String _news = BA.NumberToString(main._progressivoterminale) + "#ASK#" + _idordine;

                    // A blank line, font 48 and size 40 prepare the footer frame.
                    _ret = _ret + _get_scrivitesto("");
                    _ret = _ret + _get_impostafont(48);
                    _ret = _ret + _get_cambiadimensionefont(40);

                    _ret = _ret + _get_impostaallineamento(0);
                    _ret = _ret + _get_scrivitesto(_riempistringa("", _lunghezza, "----"));
                    _ret = _ret + _get_impostaallineamento(49);
                    _ret = _ret + _get_cambiadimensionefont(24);
                    _ret = _ret + _get_cambiadimensionefont(40);
                    // Footer message chosen as in _generamatrice, except that the CASSA text
                    // breaks its line with \n instead of CRLF.
                    if (main._mod_tablet.equals("I")) {
                        _ret = _ret + _get_scrivitesto("RITIRA IL TUO ORDINE");
                    } else {
                        if (main._tipopagselez.equals("CASSA")) {
                            _ret = _ret + _get_scrivitesto("RECARSI IN CASSA " + "\n" +
                            "PER PAGARE L'ORDINE");
                        } else if (main._tipopagselez.equals("C")) {
                            _ret = _ret + _get_scrivitesto("PAGAMENTO EFFETTUATO IN CONTANTI ");
                        } else if (main._tipopagselez.equals("CA")) {
                            _ret = _ret + _get_scrivitesto("PAGAMENTO EFFETTUATO CON POS ");
                        }
                    }
                    _ret = _ret + _get_impostaallineamento(0);
                    _ret = _ret + _get_scrivitesto(_riempistringa("", _lunghezza, "----"));
                    //STAMPA - MOD Di 1* CHAR + BARCODE + TESTO BARCODE

                    if (main._mod_tablet.equals("I")) {
                        // Ending as in _generamatrice, except that IMINPRINT gets no barcode here,
                        // only the feed and cut.
                        _ret = _ret + _get_impostalunghezzapagina(5);
                        _ret = _ret + _get_tagliapagina();
                    } else {
                        if (_protocollo.equals("IMINPRINT") == false) {
                            _ret = _ret + _get_scrivitesto("");
                            _ret = _ret + _get_cambiadimensionefont(0);
                            _ret = _ret + _get_stampabarcodeescpos(_news);

                            _ret = _ret + _get_scrivitesto(_news);
                        }
                        _ret = _ret + _get_impostalunghezzapagina(5);
                        _ret = _ret + _get_tagliapagina();
                    }
                    // apro il cassetto
                    _ret = _ret + _get_apricassetto();
                }
                // Closed once all slips of this row are built; rows without the flag closed their
                // cursor at the check above.
                _cur.Close();
            }

        }
        // generates a unique name for the file
        DateTime.setDateFormat("yyyyMMddHHmmssSSS");
        // All slips of all rows share one file. When no row is flagged, _ret stays empty and,
        // outside IMINPRINT, an empty file is still written.
        String _filename = DateTime.Date(DateTime.getNow()) + "_" + _aliasprinter + ".txt";
        if (_protocollo.equals("IMINPRINT") == false) {
            // writes string on the disk (file.writestring(dir,name,content))
            File.WriteString(printspooler._targetdir + "/PRINT", _filename, _ret);
        }
        return "";
    }

/**
 * Builds the daily closing report for sales after _dadata and _dattime and, when given, before
 * _adata and _attime. It covers counts and totals per document type, discounts, VAT rates,
 * payments, categories and sales units. The report is written under the alias of
 * main._idstampante; when that printer is not found, a toast is shown and nothing is written.
 */
public String  _generariepilogo(String _dadata,String _dattime,String _adata,String _attime,String _idoperatore,String _operatore) throws Exception{
String _dialogo = "";
String _sql = "";
anywheresoftware.b4a.sql.SQL.CursorWrapper _cursore = null;
String _tipdoc = "";
String _filtrologo = "";
String _selectiva = "";
double _prezzototale = 0;
double _divisoreiva = 0;
String _filtrodata = "";
String _nomefilestampante = "";
anywheresoftware.b4a.sql.SQL.CursorWrapper _cursore2 = null;
String[] _parametridata = null;
int _n = 0;
double _prezzovoce = 0;
// Sales whose Logotipo is 'M' followed by the receipt logotype are left out of the summary sections
_filtrologo = "'M' || (SELECT Flag_Azienda.Logotipo_Scontrino FROM Flag_Azienda WHERE Flag_Azienda.IDAzienda = "+main._company_id+")";
DateTime.setDateFormat("dd-MM-yyyy");
DateTime.setTimeFormat("HH:mm");
_dialogo = _dialogo+_get_cambiadimensionefont((int) (24));
// The heading stays on the same line as the date or operator text that follows, because it is sent
// without a line feed.
_dialogo = _dialogo+_get_impostaallineamento((int) (48))+_get_scrivitesto_senzainvio("CHIUSURA GIORNALIERA ")+_get_cambiadimensionefont((int) (8));
_filtrodata = "";
// Optional upper bound on date and time of the sales
if (anywheresoftware.b4a.keywords.Common.Not(_adata==null || _attime==null) && !_adata.equals("null") && !_attime.equals("null")) { 
_filtrodata = "AND (( CAST(REPLACE(Vendite_testa.DataDoc,'/','') AS Numeric)  < ? OR  (CAST(REPLACE(Vendite_testa.DataDoc,'/','') AS Numeric)  = ? AND CAST(REPLACE(Vendite_testa.OraDoc,':','') AS Numeric) < ?))) ";
 };
// The parameter array must match the ? count: three for the lower bound, six when the upper bound
// is added. A sale dated _dadata passes only when its time is strictly later: with _dattime 0930 a
// sale at 10:15 passes and one at 09:30 does not.
if (_filtrodata.length()==0) { 
_parametridata = new String[]{_dadata,_dadata,_dattime};
 }else {
_parametridata = new String[]{_dadata,_dadata,_dattime,_adata,_adata,_attime};
 };
// Without operator data the header shows the current date and time; otherwise it shows the
// operator id and name.
if (_idoperatore==null || _operatore==null || _idoperatore.equals("null") || _operatore.equals("null")) { 
_dialogo = _dialogo+_get_scrivitesto_senzatrim(" "+DateTime.Date(DateTime.getNow())+" "+DateTime.Time(DateTime.getNow()));
 }else {
_dialogo = _dialogo+_get_scrivitesto_senzatrim(" "+_idoperatore+" "+_operatore);
 };
_dialogo = _dialogo+_get_scrivitesto(" ");
_dialogo = _dialogo+_get_scrivitesto(" ");
_dialogo = _dialogo+_get_scrivitesto("----- Documenti -----------------------------");
_dialogo = _dialogo+_get_cambiadimensionefont((int) (0));
_prezzovoce = 0;
// One pass per document type: receipts, invoices, unpaid
{
final int step110 = 1;
final int limit110 = (int) (2);
_n = (int) (0) ;
for (;(step110 > 0 && _n <= limit110) || (step110 < 0 && _n >= limit110) ;_n = ((int)(0 + _n + step110))  ) {
_tipdoc = "";
// Pass 0 counts receipts (Flag_Azienda.Logotipo_Scontrino), pass 1 invoices (Logotipo_Fat), pass 2
// deferred invoices (FAT_D).
if (_n==0) { 
_tipdoc = "(SELECT Flag_Azienda.Logotipo_Scontrino FROM Flag_Azienda WHERE Flag_Azienda.IDAzienda = "+main._company_id+")";
 };
if (_n==1) { 
_tipdoc = "(SELECT Flag_Azienda.Logotipo_Fat FROM Flag_Azienda WHERE Flag_Azienda.IDAzienda = "+main._company_id+")";
 };
if (_n==2) { 
_tipdoc = "'FAT_D'";
 };
_sql = "SELECT     SUM(Vendite_testa.TotaleV) AS Totale, COUNT(*) AS Vendite FROM         Vendite_testa WHERE\tVendite_testa.Logotipo = "+_tipdoc+" AND Vendite_testa.ID_Azienda = "+main._company_id+" AND ( CAST(REPLACE(Vendite_testa.DataDoc,'/','') AS Numeric)  > ? OR  (CAST(REPLACE(Vendite_testa.DataDoc,'/','') AS Numeric)  = ? AND CAST(REPLACE(Vendite_testa.OraDoc,':','') AS Numeric) > ?)) "+_filtrodata;
_cursore = (anywheresoftware.b4a.sql.SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), main._ssql.ExecQuery2(_sql,_parametridata));
if (_cursore.getRowCount()!=0) { 
_cursore.setPosition((int) (0));
// Types without sales print nothing. The others print count and total, and their totals add up in
// _prezzovoce for the TOTALE EURO line.
if (_cursore.GetInt("Vendite")!=0) { 
_prezzovoce = _prezzovoce+_cursore.GetDouble("Totale");
if (_n==0) { 
_dialogo = _dialogo+_get_scrivitesto("Totale scontrini    "+BA.NumberToString(_cursore.GetInt("Vendite")));
 }else if(_n==1) { 
_dialogo = _dialogo+_get_scrivitesto("Totale fatture      "+BA.NumberToString(_cursore.GetInt("Vendite")));
 }else if(_n==2) { 
_dialogo = _dialogo+_get_scrivitesto("Totale non riscossi "+BA.NumberToString(_cursore.GetInt("Vendite")));
 }else {
_dialogo = _dialogo+_get_scrivitesto("Altro               "+BA.NumberToString(_cursore.GetInt("Vendite")));
 };
_dialogo = _dialogo+_get_scrivitesto_senzatrim("               EURO "+utils._formattaprezzo(getActivityBA(),BA.NumberToString(Common.Round2(_cursore.GetDouble("Totale"),(int) (2)))));
_dialogo = _dialogo+_get_scrivitesto("");
 };
 };
_cursore.Close();
 }
};
_dialogo = _dialogo+_get_cambiadimensionefont((int) (8));
_dialogo = _dialogo+_get_scrivitesto("---------------------------------------------");
_dialogo = _dialogo+_get_cambiadimensionefont((int) (24));
_dialogo = _dialogo+_get_scrivitesto("TOTALE EURO "+utils._formattaprezzo(getActivityBA(),BA.NumberToString(Common.Round2(_prezzovoce,(int) (2)))));
_dialogo = _dialogo+_get_cambiadimensionefont((int) (8));
// Only receipts with a non-zero ValoreSconto are counted and summed here.
_sql = "SELECT     COUNT(*) AS nSconti, SUM(Vendite_testa.ValoreSconto) AS Sconto FROM         Vendite_testa WHERE\tVendite_testa.Logotipo = (SELECT Flag_Azienda.Logotipo_Scontrino FROM Flag_Azienda WHERE Flag_Azienda.IDAzienda = "+main._company_id+") AND Vendite_testa.ID_Azienda = "+main._company_id+" AND Vendite_testa.Logotipo <> "+_filtrologo+" AND ( CAST(REPLACE(Vendite_testa.DataDoc,'/','') AS Numeric)  > ? OR (CAST(REPLACE(Vendite_testa.DataDoc,'/','') AS Numeric)  = ? AND CAST(REPLACE(Vendite_testa.OraDoc,':','') AS Numeric) > ?)) "+_filtrodata+"AND Vendite_testa.ValoreSconto <> 0 ";
_cursore = (anywheresoftware.b4a.sql.SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), main._ssql.ExecQuery2(_sql,_parametridata));
if (anywheresoftware.b4a.keywords.Common.Not(_cursore.getRowCount()==0)) { 
_cursore.setPosition((int) (0));
if (anywheresoftware.b4a.keywords.Common.Not(_cursore.GetInt("nSconti")==0)) { 
_dialogo = _dialogo+_get_scrivitesto("");
_dialogo = _dialogo+_get_scrivitesto("");
_dialogo = _dialogo+_get_scrivitesto("----- Sconti --------------------------------");
_dialogo = _dialogo+_get_cambiadimensionefont((int) (0));
_dialogo = _dialogo+_get_scrivitesto(BA.NumberToString(_cursore.GetInt("nSconti"))+" sconti. Totale sconti EURO "+BA.NumberToString(_cursore.GetDouble("Sconto")));
 };
 };
_cursore.Close();
_dialogo = _dialogo+_get_cambiadimensionefont((int) (8));
_dialogo = _dialogo+_get_scrivitesto("");
_dialogo = _dialogo+_get_scrivitesto("");
_dialogo = _dialogo+_get_scrivitesto("----- Aliquote IVA --------------------------");
_dialogo = _dialogo+_get_scrivitesto("ALIQUITA     IMPONIBILE    LORDO");
_dialogo = _dialogo+_get_cambiadimensionefont((int) (0));
_selectiva = "SELECT SUM(ValoreDet) AS Totale, Tab_IVA_Gestione.Aliquota AS Aliquota FROM   (SELECT    ((Vendite_det.Totale*Vendite_testa.TotaleV*1.0)/(Vendite_testa.TotaleV+Vendite_testa.ValoreSconto)) AS ValoreDet, Vendite_det.IDIva FROM         Vendite_det INNER JOIN Vendite_testa ON Vendite_det.NumDoc = Vendite_testa.NumDoc WHERE Vendite_testa.ID_Azienda = "+main._company_id+" AND Vendite_testa.Logotipo <> "+_filtrologo+" AND ( CAST(REPLACE(Vendite_testa.DataDoc,'/','') AS Numeric)  > ? OR  (CAST(REPLACE(Vendite_testa.DataDoc,'/','') AS Numeric)  = ? And CAST(REPLACE(Vendite_testa.OraDoc,':','') AS Numeric) > ?)) "+_filtrodata+" ) AS VistaDet INNER JOIN Tab_IVA_Gestione ON VistaDet.IDIva = Tab_IVA_Gestione.IDTab GROUP BY Tab_IVA_Gestione.Aliquota";
_cursore = (anywheresoftware.b4a.sql.SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), main._ssql.ExecQuery2(_selectiva,_parametridata));
{
final int step162 = 1;
final int limit162 = (int) ((_cursore.getRowCount()-1));
_n = (int) (0) ;
for (;(step162 > 0 && _n <= limit162) || (step162 < 0 && _n >= limit162) ;_n = ((int)(0 + _n + step162))  ) {
_cursore.setPosition(_n);
// Net amount = gross * 100 / (100 + rate)
_prezzototale = _cursore.GetDouble("Totale")*100.0;
_divisoreiva = _cursore.GetDouble("Aliquota")+100.0;
// Rate, net and gross, padded on the right to 13, 14 and 13 characters; 122.00 gross at 22% shows
// a net of 100.00.
_dialogo = _dialogo+_get_scrivitesto(_riempistringa(BA.NumberToString(_cursore.GetDouble("Aliquota"))+" %",(int) (13)," ")+_riempistringa(utils._formattaprezzo(getActivityBA(),BA.NumberToString(Common.Round2(_prezzototale/_divisoreiva,(int) (2)))),(int) (14)," ")+_riempistringa(utils._formattaprezzo(getActivityBA(),BA.NumberToString(Common.Round2(_cursore.GetDouble("Totale"),(int) (2)))),(int) (13)," "));
 }
};
_cursore.Close();
_dialogo = _dialogo+_get_cambiadimensionefont((int) (8));
_dialogo = _dialogo+_get_scrivitesto("");
_dialogo = _dialogo+_get_scrivitesto("----- Pagamenti -----------------------------");
_dialogo = _dialogo+_get_cambiadimensionefont((int) (0));
// Payment totals grouped by IDPagamento and labelled with their description, padded to 30
// characters before the amount.
_selectiva = "SELECT     Vendite_Pagamenti.Descrizione AS Pagamento, SUM(Vendite_Pagamenti.Valore) AS Totale  FROM         Vendite_Pagamenti INNER JOIN Vendite_testa ON Vendite_Pagamenti.NumDoc = Vendite_testa.NumDoc WHERE Vendite_testa.ID_Azienda = "+main._company_id+" AND Vendite_testa.Logotipo <> "+_filtrologo+" AND ( CAST(REPLACE(Vendite_testa.DataDoc,'/','') AS Numeric)  > ? OR  (CAST(REPLACE(Vendite_testa.DataDoc,'/','') AS Numeric)  = ? And CAST(REPLACE(Vendite_testa.OraDoc,':','') AS Numeric) > ?)) "+_filtrodata+"GROUP BY Vendite_Pagamenti.IDPagamento";
_cursore = (anywheresoftware.b4a.sql.SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), main._ssql.ExecQuery2(_selectiva,_parametridata));
{
final int step178 = 1;
final int limit178 = (int) ((_cursore.getRowCount()-1));
_n = (int) (0) ;
for (;(step178 > 0 && _n <= limit178) || (step178 < 0 && _n >= limit178) ;_n = ((int)(0 + _n + step178))  ) {
_cursore.setPosition(_n);
_dialogo = _dialogo+_get_scrivitesto(utils._riempistringa(getActivityBA(),"Totale "+_cursore.GetString("Pagamento"),(int) (30)," ")+" EURO "+utils._formattaprezzo(getActivityBA(),BA.NumberToString(Common.Round2(_cursore.GetDouble("Totale"),(int) (2)))));
 }
};
_cursore.Close();
_dialogo = _dialogo+_get_cambiadimensionefont((int) (8));
_dialogo = _dialogo+_get_scrivitesto("");
_dialogo = _dialogo+_get_scrivitesto("----- Categorie -----------------------------");
_dialogo = _dialogo+_get_cambiadimensionefont((int) (0));
// Category totals over the detail lines. L rows use their category name, or *ELIMINATA* when the
// category no longer exists; C rows are labelled *COPERTI*; other rows *ALTRO*.
_selectiva = "SELECT Tab_Categorie_Descrizioni.IDTab, (CASE WHEN Vendite_det.TipoRiga = 'L' AND Tab_Categorie_Descrizioni.IDTab IS NOT NULL THEN Tab_Categorie_Descrizioni.Descrizione WHEN Vendite_det.TipoRiga = 'L' AND Tab_Categorie_Descrizioni.IDTab IS NULL THEN '*ELIMINATA*' WHEN Vendite_det.TipoRiga = 'C' THEN '*COPERTI*' WHEN Vendite_det.TipoRiga = 'M' THEN '*ALTRO*' ELSE '*ALTRO*' END) AS Descrizione, SUM(Vendite_det.Totale) AS Totale FROM Vendite_Testa INNER JOIN Vendite_det ON Vendite_det.NumDoc = Vendite_testa.NumDoc LEFT JOIN Listino ON Vendite_det.IDProdotto = Listino.ID_Prodotto AND Vendite_det.TipoRiga = 'L' LEFT JOIN Tab_Categorie_Descrizioni ON Listino.ID_Categoria = Tab_Categorie_Descrizioni.IDTab AND Tab_Categorie_Descrizioni.IDLingua = 0 WHERE Vendite_testa.ID_Azienda = "+main._company_id+" AND Vendite_testa.Logotipo <> "+_filtrologo+" AND ( CAST(REPLACE(Vendite_testa.DataDoc,'/','') AS Numeric)  > ? OR  (CAST(REPLACE(Vendite_testa.DataDoc,'/','') AS Numeric)  = ? And CAST(REPLACE(Vendite_testa.OraDoc,':','') AS Numeric) > ?)) "+_filtrodata+"GROUP BY  Tab_Categorie_Descrizioni.IDTab, Tab_Categorie_Descrizioni.Descrizione ORDER BY Descrizione";
_cursore = (anywheresoftware.b4a.sql.SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), main._ssql.ExecQuery2(_selectiva,_parametridata));
{
final int step200 = 1;
final int limit200 = (int) ((_cursore.getRowCount()-1));
_n = (int) (0) ;
for (;(step200 > 0 && _n <= limit200) || (step200 < 0 && _n >= limit200) ;_n = ((int)(0 + _n + step200))  ) {
_cursore.setPosition(_n);
_dialogo = _dialogo+_get_scrivitesto(utils._riempistringa(getActivityBA(),_cursore.GetString("Descrizione"),(int) (30)," ")+" EURO "+utils._formattaprezzo(getActivityBA(),BA.NumberToString(Common.Round2(_cursore.GetDouble("Totale"),(int) (2)))));
 }
};
_cursore.Close();
_dialogo = _dialogo+_get_cambiadimensionefont((int) (8));
_dialogo = _dialogo+_get_scrivitesto("");
_dialogo = _dialogo+_get_scrivitesto("----- Unita' di vendita ---------------------");
_dialogo = _dialogo+_get_cambiadimensionefont((int) (0));
// Sales unit codes B, A, D, C and T, and their kiosk variants ending in K, get readable names;
// totals are listed from highest to lowest.
_selectiva = "SELECT (CASE WHEN UnitaVendita = 'B' THEN 'Banco' WHEN UnitaVendita = 'A' THEN 'Asporto' WHEN UnitaVendita = 'D' THEN 'Domicilio' WHEN UnitaVendita = 'C' THEN 'Conti' WHEN UnitaVendita = 'T' THEN 'Tavoli' WHEN UnitaVendita = 'BK' THEN 'Banco kiosk' WHEN UnitaVendita = 'AK' THEN 'Asporto kiosk' WHEN UnitaVendita = 'DK' THEN 'Domicilio kiosk' WHEN UnitaVendita = 'OK' THEN 'Ombrellone kiosk' WHEN UnitaVendita = 'TK' THEN 'Tavoli kiosk' END)  as 'Unita', SUM(TotaleV) AS 'Totale' FROM     Vendite_testa WHERE Vendite_testa.ID_Azienda = "+main._company_id+" AND Vendite_testa.Logotipo <> "+_filtrologo+" AND ( CAST(REPLACE(Vendite_testa.DataDoc,'/','') AS Numeric)  > ? OR  (CAST(REPLACE(Vendite_testa.DataDoc,'/','') AS Numeric)  = ? And CAST(REPLACE(Vendite_testa.OraDoc,':','') AS Numeric) > ?)) "+_filtrodata+"GROUP BY UnitaVendita ORDER BY Totale DESC ";
_cursore = (anywheresoftware.b4a.sql.SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), main._ssql.ExecQuery2(_selectiva,_parametridata));
{
final int step211 = 1;
final int limit211 = (int) ((_cursore.getRowCount()-1));
_n = (int) (0) ;
for (;(step211 > 0 && _n <= limit211) || (step211 < 0 && _n >= limit211) ;_n = ((int)(0 + _n + step211))  ) {
_cursore.setPosition(_n);
_dialogo = _dialogo+_get_scrivitesto(utils._riempistringa(getActivityBA(),"Totale "+_cursore.GetString("Unita"),(int) (30)," ")+" EURO "+utils._formattaprezzo(getActivityBA(),BA.NumberToString(Common.Round2(_cursore.GetDouble("Totale"),(int) (2)))));
 }
};
_cursore.Close();
_dialogo = _dialogo+_get_scrivitesto("");
_dialogo = _dialogo+_get_scrivitesto("");
// Two blank lines, a five-line feed and the cut end the report.
_dialogo = _dialogo+_get_impostalunghezzapagina((int) (5));
_dialogo = _dialogo+_get_tagliapagina();
DateTime.setDateFormat("yyyyMMddHHmmssSSS");
_nomefilestampante = "";
// The printer is looked up by the id stored in main; its alias becomes part of the file name.
_selectiva = "SELECT Tab_Stampanti_Descrizioni.Descrizione AS Desc, Tab_Stampanti.Alias AS Alias FROM Tab_Stampanti LEFT JOIN Tab_Stampanti_Descrizioni ON Tab_Stampanti.ID = Tab_Stampanti_Descrizioni.IDTab WHERE Tab_Stampanti.ID = "+BA.NumberToString(main._idstampante);
_cursore2 = (anywheresoftware.b4a.sql.SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), main._ssql.ExecQuery(_selectiva));
if (_cursore2.getRowCount()==0) { 
Common.ToastMessageShow(BA.ObjectToCharSequence(utils._traduciparole(getActivityBA(),"Errore nella query del Print : GeneraRiepilogo()",main._linguakiosk)),false);
 }else {
_cursore2.setPosition((int) (0));
// This overwrites the instance's _aliasprinter, so later spool files from this instance also carry
// this alias.
_aliasprinter = "";
_aliasprinter = _cursore2.GetString("Alias");
_nomefilestampante = DateTime.Date(DateTime.getNow())+"_"+_aliasprinter+".txt";
// The spooler file is written for every protocol except IMINPRINT
if (!_protocollo.equals("IMINPRINT")) { 
File.WriteString(printspooler._targetdir+"/PRINT",_nomefilestampante,_dialogo);
 };
 };
return "";
}


/**
 * Prints one pickup ticket per line in main._a_paga_riga and writes each ticket to a .txt file
 * in the PRINT spool folder. Always returns "". With IMINPRINT nothing is written to a file,
 * because the getters have already printed while the text was built.
 */
public String  _generatagliandiprodotti(long _lngordine) throws Exception{
int _i = 0;
String _sql1 = "";
anywheresoftware.b4a.sql.SQL.CursorWrapper _c = null;
anywheresoftware.b4a.sql.SQL.CursorWrapper _c1 = null;
anywheresoftware.b4a.sql.SQL.CursorWrapper _curpers = null;
anywheresoftware.b4a.sql.SQL.CursorWrapper _curprodmul = null;
anywheresoftware.b4a.sql.SQL.CursorWrapper _curvar = null;
String _strdescrizione = "";
String _strnote = "";
String _strquantita = "";
String _strmessaggior = "";
String _nomefile = "";
long _now = 0L;
int _ii = 0;
int _k = 0;
int _j = 0;
_c1 = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_c = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_curpers = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_curprodmul = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_curvar = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
{
final int step6 = 1;
final int limit6 = (int) (main._a_paga_riga.length-1);
for (_i = (int) (0); (step6 > 0 && _i <= limit6) || (step6 < 0 && _i >= limit6); _i = ((int)(0 + _i + step6))) {
// Paid row joined with its product. A row missing from the order is skipped with no ticket.
_sql1 = "Select Listino.ID_Prodotto as ID, Ordine_Det.Descrizione as Prod, Ordine_Det.Qta As Quant, Ordine_Det.Prezzo As Pre, Ordine_Det.Riga As Rig, Listino.IDUnMisura, Ordine_Det.NoteRiga FROM Ordine_Det LEFT JOIN Listino ON Ordine_Det.ID_Prodotto = Listino.ID_Prodotto AND Ordine_Det.TipoRiga <> 'T' WHERE Ordine_Det.ID_Ordine = "+BA.NumberToString(_lngordine)+" AND Ordine_det.Riga = "+BA.NumberToString(main._a_paga_riga[_i]);
_c1.setObject((android.database.Cursor)(main._ssql.ExecQuery(_sql1)));
if (_c1.getRowCount()==0) { 
continue;}
_c1.setPosition((int) (0));
// either one ticket per unit, each marked "1", or a single ticket carrying the quantity
_ii = _c1.GetInt("Quant");
if (main._tagliandiprodottosingoli) { 
_strquantita = "1";}
else {
_strquantita = BA.NumberToString(_ii);
_ii = (int) (1);}
{
final int step15 = 1;
// With Quant 3 and main._tagliandiprodottosingoli on, three tickets each read 1x; with it off, one
// ticket reads 3x. Quant is read with GetInt, so a fractional quantity is cut to its integer part.
final int limit15 = (int) (_ii-1);
for (_k = (int) (0); (step15 > 0 && _k <= limit15) || (step15 < 0 && _k >= limit15); _k = ((int)(0 + _k + step15))) {
_strmessaggior = "";
// 0x31 centres, 0x30 left-aligns and 0x32 right-aligns: the same codes as 49, 48 and 50 elsewhere
// in this class.
_strmessaggior = _strmessaggior+_get_impostaallineamento((int) (0x31));
_strmessaggior = _strmessaggior+_get_cambiadimensionefont((int) (0x30));
_strmessaggior = _strmessaggior+_get_scrivitesto(utils._riempistringasx(getActivityBA(),"",(int) (20),"*"));
_strmessaggior = _strmessaggior+_get_scrivitesto("VALIDO PER IL RITIRO");
_strmessaggior = _strmessaggior+_get_scrivitesto("DELLA CONSUMAZIONE");
_strmessaggior = _strmessaggior+_get_scrivitesto(utils._riempistringasx(getActivityBA(),"",(int) (20),"*"));
_strmessaggior = _strmessaggior+_get_impostaallineamento((int) (0x30));
_strmessaggior = _strmessaggior+_get_cambiadimensionefont((int) (0));
// Table number and account name are printed only when the joins find them.
_c.setObject((android.database.Cursor)(main._ssql.ExecQuery("SELECT Ordine_Testa.*, Tab_Tavoli.Numero_Tavolo, Tab_Conti.NomeConto FROM Ordine_Testa LEFT JOIN Tab_Tavoli ON Ordine_Testa.ID_Tavolo = Tab_Tavoli.ID_Tavolo LEFT JOIN Tab_Conti ON Ordine_Testa.IDConto = Tab_Conti.ID WHERE Ordine_Testa.ID_Ordine = "+BA.NumberToString(_lngordine))));
if (_c.getRowCount()!=0) { 
_c.setPosition((int) (0));
if (_c.GetString("Numero_Tavolo")!= null) { 
_strmessaggior = _strmessaggior+_get_scrivitesto("TAVOLO:    "+_c.GetString("Numero_Tavolo"));
 };
if (_c.GetString("NomeConto")!= null) { 
_strmessaggior = _strmessaggior+_get_scrivitesto("CONTO:     "+_c.GetString("NomeConto"));};
 };
_c.Close();
_strmessaggior = _strmessaggior+_get_scrivitesto("");
_strmessaggior = _strmessaggior+_get_cambiadimensionefont((int) (0x38));
_strdescrizione = utils._controllastringascontrino(getActivityBA(),_c1.GetString("Prod"));
// Quantity right-aligned in 2 columns, then x and the description, in size 0x38.
_strmessaggior = _strmessaggior+_get_scrivitesto(utils._riempistringasx(getActivityBA(),_strquantita,(int) (2)," ")+"x"+_strdescrizione);
_strmessaggior = _strmessaggior+_get_cambiadimensionefont((int) (0));
_strnote = _controllastringascontrino(_c1.GetString("NoteRiga"));
// product customisations
_curpers = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_curpers.setObject((android.database.Cursor)(main._ssql.ExecQuery("SELECT Ordine_Personalizzazioni.ID_Pers FROM Ordine_Personalizzazioni WHERE Ordine_Personalizzazioni.ID_Ordine = "+BA.NumberToString(_lngordine)+" AND Ordine_Personalizzazioni.Riga_Ordine = "+BA.NumberToString(main._a_paga_riga[_i]))));
_curpers.getRowCount();
{
final int step53 = 1;
final int limit53 = (int) (_curpers.getRowCount()-1);
for (_ii = (int) (0); (step53 > 0 && _ii <= limit53) || (step53 < 0 && _ii >= limit53); _ii = ((int)(0 + _ii + step53))) {
_curpers.setPosition(_ii);
// Personalisation names pass through utils._controllastringaxml and are framed by ~~, in the kiosk
// language rather than the printer's.
_strmessaggior = _strmessaggior+_get_scrivitesto_senzatrim("  ~~"+utils._controllastringaxml(getActivityBA(),utils._getdescelemento(getActivityBA(),_curpers.GetLong("ID_Pers"),"Tab_PersProdotti",main._linguakiosk),true)+"~~");
_strmessaggior = _strmessaggior+_get_scrivitesto("");
 }
};
// variations of the main line
_curvar = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
// SottoRiga_Ordine 0 selects the variations of the main line; sub-products use their own SRIGA
// below.
_curvar.setObject((android.database.Cursor)(main._ssql.ExecQuery("Select Ordine_Variazioni.ID_Tipo_Variazione, Ordine_Variazioni.ID_Ingrediente FROM Ordine_Variazioni WHERE Ordine_Variazioni.ID_Ordine = "+BA.NumberToString(_lngordine)+" AND Ordine_Variazioni.Riga_Ordine = "+BA.NumberToString(main._a_paga_riga[_i])+" AND Ordine_Variazioni.SottoRiga_Ordine = 0 ")));
_curvar.getRowCount();
{
final int step65 = 1;
final int limit65 = (int) (_curvar.getRowCount()-1);
for (_ii = (int) (0); (step65 > 0 && _ii <= limit65) || (step65 < 0 && _ii >= limit65); _ii = ((int)(0 + _ii + step65))) {
_curvar.setPosition(_ii);
// Type and ingredient names are joined with no space between them and cleaned together.
_strdescrizione = "  "+_controllastringascontrino(utils._getdescelemento(getActivityBA(),_curvar.GetLong("ID_Tipo_Variazione"),"Tab_TipiVariazioni",main._linguakiosk)+utils._getdescelemento(getActivityBA(),_curvar.GetLong("ID_Ingrediente"),"Tab_Ingredienti",main._linguakiosk));
_strmessaggior = _strmessaggior+_get_scrivitesto_senzatrim(_strdescrizione);
_strmessaggior = _strmessaggior+_get_scrivitesto("");
 }
};
// sub-products of a multiple line, each with its own variations
_curprodmul = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_curprodmul.setObject((android.database.Cursor)(main._ssql.ExecQuery("Select Listino.ID_Prodotto AS IDProd, Listino.Prodotto As PROD, Ordine_RigheMultiple.Riga_Prodotto As SRIGA FROM (Ordine_RigheMultiple INNER JOIN Ordine_Det ON (Ordine_Det.ID_Ordine = Ordine_RigheMultiple.ID_Ordine) AND (Ordine_RigheMultiple.Riga_Ordine = Ordine_Det.Riga)) INNER JOIN Listino ON Ordine_RigheMultiple.ID_Prodotto = Listino.ID_Prodotto WHERE Ordine_Det.ID_Ordine = "+BA.NumberToString(_lngordine)+" AND Ordine_RigheMultiple.Riga_Ordine = "+BA.NumberToString(main._a_paga_riga[_i]))));
{
final int step75 = 1;
final int limit75 = (int) (_curprodmul.getRowCount()-1);
for (_ii = (int) (0); (step75 > 0 && _ii <= limit75) || (step75 < 0 && _ii >= limit75); _ii = ((int)(0 + _ii + step75))) {
_curprodmul.setPosition(_ii);
_strdescrizione = "     -"+utils._controllastringascontrino(getActivityBA(),_curprodmul.GetString("PROD"));
_strmessaggior = _strmessaggior+_get_scrivitesto_senzatrim(_strdescrizione);
_strmessaggior = _strmessaggior+_get_scrivitesto("");
_curvar = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_curvar.setObject((android.database.Cursor)(main._ssql.ExecQuery("Select Ordine_Variazioni.ID_Tipo_Variazione, Ordine_Variazioni.ID_Ingrediente FROM Ordine_Variazioni WHERE Ordine_Variazioni.ID_Ordine = "+BA.NumberToString(_lngordine)+" AND Ordine_Variazioni.Riga_Ordine = "+BA.NumberToString(main._a_paga_riga[_i])+" AND Ordine_Variazioni.SottoRiga_Ordine = "+BA.NumberToString(_curprodmul.GetInt("SRIGA"))+" ")));
{
final int step83 = 1;
final int limit83 = (int) (_curvar.getRowCount()-1);
for (_j = (int) (0); (step83 > 0 && _j <= limit83) || (step83 < 0 && _j >= limit83); _j = ((int)(0 + _j + step83))) {
_curvar.setPosition(_j);
_strdescrizione = "       "+_controllastringascontrino(utils._getdescelemento(getActivityBA(),_curvar.GetLong("ID_Tipo_Variazione"),"Tab_TipiVariazioni",main._linguakiosk)+utils._getdescelemento(getActivityBA(),_curvar.GetLong("ID_Ingrediente"),"Tab_Ingredienti",main._linguakiosk));
_strmessaggior = _strmessaggior+_get_scrivitesto_senzatrim(_strdescrizione);
_strmessaggior = _strmessaggior+_get_scrivitesto("");
 }
};
 }
};
// The note, when present, follows all extras of the row.
if (_strnote!= null && (_strnote).equals("") == false) { 
_strmessaggior = _strmessaggior+_get_scrivitesto_senzatrim(_strnote);
_strmessaggior = _strmessaggior+_get_scrivitesto("");
 };
_strmessaggior = _strmessaggior+_get_scrivitesto("");
_strmessaggior = _strmessaggior+_get_scrivitesto("");
_now = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("dd/MM/yyyy");
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH:mm");
_strmessaggior = _strmessaggior+_get_cambiadimensionefont((int) (2));
_strmessaggior = _strmessaggior+_get_impostaallineamento((int) (0x32));
_strmessaggior = _strmessaggior+_get_scrivitesto(BA.ObjectToString(Common.Chr((int) (10)))+anywheresoftware.b4a.keywords.Common.DateTime.Time(_now));
_strmessaggior = _strmessaggior+_get_scrivitesto(anywheresoftware.b4a.keywords.Common.DateTime.Date(_now));
// Six feed lines before the cut, one more than the other documents here use.
_strmessaggior = _strmessaggior+_get_impostalunghezzapagina((int) (6));
_strmessaggior = _strmessaggior+_get_tagliapagina();
// spool file name: timestamp down to the millisecond plus the printer alias
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("yyyyMMddHHmmssSSS");
_nomefile = anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+"_"+_aliasprinter+".txt";
if ((_protocollo).equals("IMINPRINT") == false) { 
// One file per ticket, written inside the unit loop.
anywheresoftware.b4a.keywords.Common.File.WriteString(printspooler._targetdir+"/PRINT",_nomefile,_strmessaggior);
 };
 }
};
 }
};
return "";
}
/**
 * Returns nothing under IMINPRINT. ESCPOS, ESCCASIO and any other protocol get the same
 * five-character sequence.
 */
public String  _get_apricassetto() throws Exception{
// ESC p: opens the cash drawer
return (_protocollo.equals("IMINPRINT")?"":BA.ObjectToString(Common.Chr((int) (27)))+BA.ObjectToString(Common.Chr((int) (112)))+BA.ObjectToString(Common.Chr((int) (48)))+BA.ObjectToString(Common.Chr((int) (55)))+BA.ObjectToString(Common.Chr((int) (121))));
}
/**
 * Empty under IMINPRINT. Every other protocol gets this fixed four-character escape sequence;
 * there is no ESCCASIO variant.
 */
public String  _get_beep() throws Exception{
return (_protocollo.equals("IMINPRINT")?"":BA.ObjectToString(Common.Chr((int) (27)))+BA.ObjectToString(Common.Chr((int) (66)))+BA.ObjectToString(Common.Chr((int) (2)))+BA.ObjectToString(Common.Chr((int) (1))));
}
/**
 * ESCPOS gets ESC ! with the value. IMINPRINT applies the value at once through _cambiadimfontimin
 * and gets an empty string. ESCCASIO and any other protocol also get an empty string, so size
 * changes are dropped there.
 */
public String  _get_cambiadimensionefont(int _valore) throws Exception{
String _return = "";
_return = "";
if ((_protocollo).equals("ESCPOS")) { 
_return = BA.ObjectToString(Common.Chr((int) (0x1b)))+BA.ObjectToString(Common.Chr((int) (0x21)))+BA.ObjectToString(Common.Chr(_valore));
 }else 
{ 
if ((_protocollo).equals("IMINPRINT")) { 
_cambiadimfontimin(_valore);
 }}
;
return _return;
}
/**
 * Lists what goes out together with this section from other printers, under a Da consegnare con:
 * heading. _cicloinvio is the OC of the section and _inidstampante the printer to exclude.
 */
public String  _get_daconsegnarecon(String _inordine,long _inidstampante,int _cicloinvio,String _conprodattivo) throws Exception{
String _ret = "";
String _sql = "";
anywheresoftware.b4a.sql.SQL.CursorWrapper _curconsegna = null;
int _i = 0;
_ret = "";
_sql = "";
_curconsegna = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
// PRO lists each product of the order with the same OrdineConsegna that is not sent yet (Inviato =
// 0) and goes to another printer. CAT lists the categories of those products, once each through
// GROUP BY. Any other mode, or no matching row, returns an empty string.
if ((_conprodattivo).equals("PRO")) { 
_sql = "SELECT     Ordine_Det.Descrizione AS Prodotto FROM         (Ordine_Det INNER JOIN  Listino ON Ordine_Det.ID_Prodotto = Listino.ID_Prodotto) WHERE (Ordine_Det.ID_Ordine = "+_inordine+") And (Ordine_Det.Inviato = 0) And (Listino.ID_Stampante <> "+BA.NumberToString(_inidstampante)+") And (Ordine_Det.OrdineConsegna = "+BA.NumberToString(_cicloinvio)+") ";
_curconsegna.setObject((android.database.Cursor)(main._ssql.ExecQuery(_sql)));
if (_curconsegna.getRowCount()>0) { 
_ret = _ret+_get_impostaallineamento((int) (0x30));
_ret = _ret+_get_cambiadimensionefont((int) (8));
_ret = _ret+_get_scrivitesto("");
_ret = _ret+_get_scrivitesto("Da consegnare con: ");
_ret = _ret+_get_cambiadimensionefont((int) (0));
{
final int step16 = 1;
final int limit16 = (int) (_curconsegna.getRowCount()-1);
for (_i = (int) (0); (step16 > 0 && _i <= limit16) || (step16 < 0 && _i >= limit16); _i = ((int)(0 + _i + step16))) {
_curconsegna.setPosition(_i);
_ret = _ret+_get_scrivitesto(utils._controllastringascontrino(getActivityBA(),_curconsegna.GetString("Prodotto")));
 }
};
 };
_curconsegna.Close();
 }else if((_conprodattivo).equals("CAT")){ 
_sql = "SELECT    Listino.ID_Categoria, Tab_Categorie_Descrizioni.Descrizione FROM     (Ordine_Det INNER JOIN  Listino ON Ordine_Det.ID_Prodotto = Listino.ID_Prodotto) INNER JOIN Tab_Categorie_Descrizioni ON Listino.ID_Categoria = Tab_Categorie_Descrizioni.IDTab WHERE (Ordine_Det.ID_Ordine = "+_inordine+") And (Ordine_Det.Inviato = 0) And (Listino.ID_Stampante <> "+BA.NumberToString(_inidstampante)+") And (Ordine_Det.OrdineConsegna = "+BA.NumberToString(_cicloinvio)+") GROUP BY Listino.ID_Categoria, Tab_Categorie_Descrizioni.Descrizione ";
_curconsegna.setObject((android.database.Cursor)(main._ssql.ExecQuery(_sql)));
if (_curconsegna.getRowCount()>0) { 
_ret = _ret+_get_impostaallineamento((int) (0x30));
_ret = _ret+_get_cambiadimensionefont((int) (8));
_ret = _ret+_get_scrivitesto("");
_ret = _ret+_get_scrivitesto("Da consegnare con: ");
_ret = _ret+_get_cambiadimensionefont((int) (0));
{
final int step51 = 1;
final int limit51 = (int) (_curconsegna.getRowCount()-1);
for (_i = (int) (0); (step51 > 0 && _i <= limit51) || (step51 < 0 && _i >= limit51); _i = ((int)(0 + _i + step51))) {
_curconsegna.setPosition(_i);
_ret = _ret+_get_scrivitesto(utils._controllastringascontrino(getActivityBA(),_curconsegna.GetString("Descrizione")));
 }
};
 };
_curconsegna.Close();
 };
return _ret;
}
/**
 * ESCPOS passes the value on as ESC a n. ESCCASIO and IMINPRINT accept only 0x30 left, 0x31 centre
 * and 0x32 right: for them a value such as 0 matches nothing, returns an empty string and leaves
 * the alignment as it was.
 */
public String  _get_impostaallineamento(int _valore) throws Exception{
String _return = "";
_return = "";
if ((_protocollo).equals("ESCPOS")) { 
_return = BA.ObjectToString(Common.Chr((int) (0x1b)))+BA.ObjectToString(Common.Chr((int) (0x61)))+BA.ObjectToString(Common.Chr(_valore));
 }else 
{ 
if ((_protocollo).equals("ESCCASIO")) { 
if (_valore==0x30) { // left
_return = BA.ObjectToString(Common.Chr((int) (0x1b)))+BA.ObjectToString(Common.Chr((int) (0x7C)))+BA.ObjectToString(Common.Chr((int) (0x6c)))+BA.ObjectToString(Common.Chr((int) (0x41)));
 }else 
{ 
if (_valore==0x31) { // centered
_return = BA.ObjectToString(Common.Chr((int) (0x1b)))+BA.ObjectToString(Common.Chr((int) (0x7C)))+BA.ObjectToString(Common.Chr((int) (0x63)))+BA.ObjectToString(Common.Chr((int) (0x41)));
 }else 
{ 
if (_valore==0x32) { // right
_return = BA.ObjectToString(Common.Chr((int) (0x1b)))+BA.ObjectToString(Common.Chr((int) (0x7C)))+BA.ObjectToString(Common.Chr((int) (0x72)))+BA.ObjectToString(Common.Chr((int) (0x41)));
 }}}
;
 }else 
{ 
if ((_protocollo).equals("IMINPRINT")) { 
if (_valore==0x30) { 
_iminprintutil._setalignment((int) (0));
 }else 
{ 
if (_valore==0x31) { 
_iminprintutil._setalignment((int) (1));
 }else 
{ 
if (_valore==0x32) { 
_iminprintutil._setalignment((int) (2));
 }}}
;
 }}
;
 }
;
return _return;
}
/**
 * ESCPOS sends ESC M with the value. ESCCASIO returns one fixed sequence whatever the value.
 * IMINPRINT does nothing and gets an empty string.
 */
public String  _get_impostafont(int _valore) throws Exception{
String _ret = "";
_ret = "";
if ((_protocollo).equals("ESCPOS")) { 
_ret = BA.ObjectToString(Common.Chr((int) (0x1b)))+BA.ObjectToString(Common.Chr((int) (0x4d)))+BA.ObjectToString(Common.Chr(_valore));
 }else 
{ 
if ((_protocollo).equals("ESCCASIO")) { 
_ret = BA.ObjectToString(Common.Chr((int) (0x1b)))+BA.ObjectToString(Common.Chr((int) (0x7C)))+BA.NumberToString(2)+BA.ObjectToString(Common.Chr((int) (0x66)))+BA.ObjectToString(Common.Chr((int) (0x54)));
 }else 
{ 
if ((_protocollo).equals("IMINPRINT")) { 
 }}
;
 }
;
return _ret;
}
/**
 * ESCPOS sends ESC E with the value. ESCCASIO chooses between two sequences by value 0 or not.
 * IMINPRINT sets text style 1 for any value, 0 included.
 */
public String  _get_impostagrassetto(int _valore) throws Exception{
String _ret = "";
_ret = "";
if ((_protocollo).equals("ESCPOS")) { 
_ret = BA.ObjectToString(Common.Chr((int) (0x1b)))+BA.ObjectToString(Common.Chr((int) (0x45)))+BA.ObjectToString(Common.Chr(_valore));
 }else 
{ 
if ((_protocollo).equals("ESCCASIO")) { 
if (_valore==0) { 
_ret = BA.ObjectToString(Common.Chr((int) (0x1b)))+BA.ObjectToString(Common.Chr((int) (0x7C)))+BA.ObjectToString(Common.Chr((int) (0x31)))+BA.ObjectToString(Common.Chr((int) (0x43)));
 }else {
_ret = BA.ObjectToString(Common.Chr((int) (0x1b)))+BA.ObjectToString(Common.Chr((int) (0x7C)))+BA.ObjectToString(Common.Chr((int) (0x62)))+BA.ObjectToString(Common.Chr((int) (0x43)));
 };
 }else 
{ 
if ((_protocollo).equals("IMINPRINT")) { 
_iminprintutil._settextstyle((int) (1));
 }}
;
 }
;
return _ret;
}
/**
 * ESC d n feeds n lines. Empty under IMINPRINT, which feeds inside _get_tagliapagina instead.
 */
public String  _get_impostalunghezzapagina(int _valore) throws Exception{
return (_protocollo.equals("IMINPRINT")?"":BA.ObjectToString(Common.Chr((int) (27)))+BA.ObjectToString(Common.Chr((int) (100)))+BA.ObjectToString(Common.Chr(_valore)));
}
/**
 * ESC V n for rotation; empty under IMINPRINT.
 */
public String  _get_rotazione(int _valore) throws Exception{
return (_protocollo.equals("IMINPRINT")?"":BA.ObjectToString(Common.Chr((int) (27)))+BA.ObjectToString(Common.Chr((int) (86)))+BA.ObjectToString(Common.Chr(_valore)));
}
/**
 * Outside IMINPRINT it returns the trimmed text plus a line feed: "  abc " becomes abc and a line
 * feed. Under IMINPRINT it prints the untrimmed text plus a line feed at once and returns an empty
 * string. A null text throws.
 */
public String  _get_scrivitesto(String _valore) throws Exception{
String _ret = "";
_ret = "";
if ((_protocollo).equals("IMINPRINT") == false) { 
_ret = _valore.trim()+BA.ObjectToString(Common.Chr((int) (0x0A)));
 }else {
// the iMin printer prints directly instead of returning the text
_iminprintutil._printtext(_valore+BA.ObjectToString(Common.Chr((int) (0x0A))));
 };
return _ret;
}


	/**
	 * Same as _get_scrivitesto but without a line feed, so the next piece continues on the same
	 * line. Under IMINPRINT the trimmed text is printed at once.
	 */
	public String _get_scrivitesto_senzainvio(String _testo) throws Exception
	{
		// protocollo IMIN!!!
		if (_protocollo.equals("IMINPRINT")) 
		{
			_iminprintutil._printtext(_testo.trim());
			_testo = "";
		}
		else
			_testo = _testo.trim();
		return _testo;
	}
	// stringa non convertita, senza trim
	public String _get_scrivitesto_senzatrim(String _testo) throws Exception 
	{
		// protocollo IMIN!!!
		if (_protocollo.equals("IMINPRINT")) 
		{
			// Under IMINPRINT the text is printed untouched and nothing is returned. Other
			// protocols get it back with its spaces and without a line feed, so it joins the next
			// piece on one line.
			_iminprintutil._printtext(_testo);
			_testo = "";
		}
		return _testo;
	}
	// imposta sfondo del testo (nero con scritta bianca, oppure no)
	public String _get_sfondonero(boolean _che) throws Exception 
	{
		// non fa nulla per iMin
		if (_protocollo.equals("IMINPRINT")) 
		{
			// Under IMINPRINT nothing is sent. Otherwise GS B 1 turns white-on-black printing on
			// and GS B 0 turns it off, so callers use it in on and off pairs around the text.
			return "";
		}
			
		String _indice = "";
		
		if (_che)
			_indice = BA.ObjectToString(Common.Chr(29))+BA.ObjectToString(Common.Chr(66))+BA.ObjectToString(Common.Chr(1));
		else
			_indice = BA.ObjectToString(Common.Chr(29))+BA.ObjectToString(Common.Chr(66))+BA.ObjectToString(Common.Chr(0));
		
		return _indice;
	}
	// stampa un barcode
	public String _get_stampabarcodeescpos(String _libero) throws Exception 
	{
		// Only ESCPOS gets a barcode; every other protocol gets an empty string.
		String _indice = "";
		
		if (_protocollo.equals("ESCPOS")) {
			BA.ObjectToString(Common.Chr(29));
			BA.ObjectToString(Common.Chr(4));
			
			_indice = _indice+BA.ObjectToString(Common.Chr(29));//GS
			_indice = _indice+BA.ObjectToString(Common.Chr(107));// k
			_indice = _indice+BA.ObjectToString(Common.Chr(73)); // codice 128
			// GS k 73 takes a length byte and then the data. The length counts the two-byte {B
			// prefix, which selects code set B, plus the text: 5#ASK#42 (8 characters) gives 10.
			_indice = _indice+BA.ObjectToString(Common.Chr((_libero.length()+2)) );
			_indice = _indice+BA.ObjectToString(Common.Chr(123));
			_indice = _indice+BA.ObjectToString(Common.Chr(66));
			_indice = _indice+_libero;
		}
		
		return _indice;
	}
	// foglietto di coda con data e ora
	public String _get_stampacoda(String _tipostampa, String _testo) throws Exception
	{
		// Tail of a ticket. Type 1 adds an Utente line; then come time and date in small size on
		// the right, an optional centred text, a five-line feed and the cut.
		String _indicestampa = "";

		if (_tipostampa.equals("1"))
		{
			_indicestampa = _indicestampa+_get_scrivitesto(BA.ObjectToString(Common.Chr(10)));
			_indicestampa = _indicestampa+_get_impostaallineamento(49);
			_indicestampa = _indicestampa+_get_cambiadimensionefont(8);
			_indicestampa = _indicestampa+_get_scrivitesto("Utente ");
		}

		// Reading the time once keeps the printed time and date from one moment; the format
		// changes are global.
		long _adesso = DateTime.getNow();
		DateTime.setDateFormat("dd/MM/yyyy");
		DateTime.setTimeFormat("HH:mm");

		_indicestampa = _indicestampa+_get_cambiadimensionefont(2);
		_indicestampa = _indicestampa+_get_impostaallineamento(50);
		_indicestampa = _indicestampa+_get_scrivitesto(BA.ObjectToString(Common.Chr(10))+DateTime.Time(_adesso));
		_indicestampa = _indicestampa+_get_scrivitesto(DateTime.Date(_adesso));

		// A blank text prints nothing, so callers may pass an empty string.
		if (!_testo.trim().equals(""))
		{
			_indicestampa = _indicestampa+_get_cambiadimensionefont(0);
			_indicestampa = _indicestampa+_get_impostaallineamento(49);
			_indicestampa = _indicestampa+_get_scrivitesto(_testo);
		}

		_indicestampa = _indicestampa+_get_impostalunghezzapagina(5);
		return _indicestampa+_get_tagliapagina();
	}
	// testata per asporto e domicilio
	public String _get_stampatestata_asp_dom(String _idinput) throws Exception 
	{
		// Header for takeaway and delivery orders. A white-on-black banner names the terminal.
		// Then come the delivery kind with time and date, the order number, and the customer block
		// when a customer is linked. The order head must exist, since setPosition(0) is not
		// checked.
		String _indicestampa = ""+_get_scrivitesto("");
		_indicestampa = _indicestampa+_get_impostaallineamento(49);
		_indicestampa = _indicestampa+_get_sfondonero(true);
		_indicestampa = _indicestampa+_get_cambiadimensionefont(56);
		_indicestampa = _indicestampa+_get_scrivitesto("Effettuato da Kiosk n. "+BA.NumberToString(main._progressivoterminale));
		_indicestampa = _indicestampa+_get_sfondonero(false);
		_indicestampa = _indicestampa+_get_scrivitesto("");

		SQL.CursorWrapper _cursordati = new SQL.CursorWrapper();
		_cursordati = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(),
				main._ssql.ExecQuery2("SELECT Ordine_Testa.OraConsegna As ORA, Ordine_Testa.DataConsegna As DATA, Ordine_Testa.Note As NOTE, Ordine_Testa.PersonaRif As RIF, Ordine_Testa.Domicilio As DOM, Anagrafica_EntitaContabili.RagioneSociale As RAG_SOC, Anagrafica_EntitaContabili.Cognome As COGN, Anagrafica_EntitaContabili.Nome As NOME, Anagrafica_EntitaContabili.Indirizzo As INDIR, Anagrafica_EntitaContabili.Citta As CITTA, Anagrafica_EntitaContabili.Cap As CAP, Anagrafica_EntitaContabili.Telefono As TELEF FROM Ordine_Testa LEFT JOIN Anagrafica_EntitaContabili   ON Ordine_Testa.IDCliente = Anagrafica_EntitaContabili.ID AND Ordine_Testa.DeviceCliente = Anagrafica_EntitaContabili.Device WHERE Ordine_Testa.ID_Ordine = ?",
				new String[]{_idinput}));

		_indicestampa = _indicestampa+_get_cambiadimensionefont(16);
		_cursordati.setPosition(0);

		// DOM 0 means takeaway and 1 delivery; any other value prints neither line.
		if (_cursordati.GetInt("DOM") == 0)
		{
			_indicestampa = _indicestampa+_get_scrivitesto(" - ASPORTO - ");
			_indicestampa = _indicestampa+_get_scrivitesto("CONSEGNA ORE "+_cursordati.GetString("ORA")+" DEL "+_cursordati.GetString("DATA"));
		}
		if (_cursordati.GetInt("DOM") == 1)
		{
			_indicestampa = _indicestampa+_get_scrivitesto(" - DOMICILIO - ");
			_indicestampa = _indicestampa+_get_scrivitesto("CONSEGNA ORE "+_cursordati.GetString("ORA")+" DEL "+_cursordati.GetString("DATA"));
		}

		// numero ordine = punto vendita + id ordine riempito di zeri a sinistra
		String _numeroordine = BA.NumberToString(main._idpuntovendita)+_riempistringasx(_idinput, 7, "0");
		// The order number is the point of sale id followed by the id padded to 7 zeros: point of
		// sale 3 and id 42 give Ordine 30000042.
		_indicestampa = _indicestampa+_get_cambiadimensionefont(16);
		_indicestampa = _indicestampa+_get_scrivitesto("Ordine "+_numeroordine+BA.ObjectToString(Common.Chr(10)));
		_indicestampa = _indicestampa+_get_scrivitesto(BA.ObjectToString(Common.Chr(10)));
		_indicestampa = _indicestampa+_get_impostaallineamento(49);
		_indicestampa = _indicestampa+_get_cambiadimensionefont(1);

		// dati del cliente, se presente
		if (_cursordati.GetString("RAG_SOC") != null)
		{
			_indicestampa = _indicestampa+_get_scrivitesto(_cursordati.GetString("RAG_SOC"));
			_indicestampa = _indicestampa+_get_scrivitesto(_cursordati.GetString("INDIR"));
			_indicestampa = _indicestampa+_get_scrivitesto(_cursordati.GetString("CITTA")+" "+_cursordati.GetString("CAP"));
			_indicestampa = _indicestampa+_get_scrivitesto("Tel. "+_cursordati.GetString("TELEF"));
		}

		// After the customer block the text goes back to left alignment and size 16 for the notes.
		_indicestampa = _indicestampa+_get_impostaallineamento(48);
		_indicestampa = _indicestampa+_get_cambiadimensionefont(16);

		if (!_cursordati.GetString("NOTE").trim().equals(""))
		{
			_indicestampa = _indicestampa+_get_scrivitesto(BA.ObjectToString(Common.Chr(10)));
			_indicestampa = _indicestampa+_get_scrivitesto(BA.ObjectToString(Common.Chr(10)));
			_indicestampa = _indicestampa+_get_scrivitesto(_cursordati.GetString("NOTE"));
		}

		_indicestampa = _indicestampa+_get_scrivitesto(BA.ObjectToString(Common.Chr(10)));
		_cursordati.Close();
		return _indicestampa;
	}
	// testata per ordine al banco
	public String _get_stampatestata_cas(String _idinput) throws Exception 
	{
		// Header for counter orders: a banner naming the terminal, then two rows of fixed-width
		// columns (6, 16, 16 and 10 characters) with ORDINE / AL BANCO on the left and ORDINE /
		// the id on the right, then the order notes when not blank.
		String _indicestampa = ""+_get_scrivitesto("");
		_indicestampa += _get_impostaallineamento(1+48);
		_indicestampa += _get_sfondonero(true);
		_indicestampa += _get_cambiadimensionefont(56);
		_indicestampa += _get_scrivitesto("Effettuato da Kiosk n. "+BA.NumberToString(main._progressivoterminale));
		_indicestampa += _get_sfondonero(false);
		_indicestampa += _get_scrivitesto("");
		_indicestampa += _get_impostaallineamento(48);
		_indicestampa += _get_cambiadimensionefont(0);

		// _riempistringa pads on the right, so each label sits at the start of its column.
		_indicestampa += _get_scrivitesto(_riempistringa("",6," ")+_riempistringa("ORDINE",16," ")+_riempistringa("",16," ")+_riempistringa("ORDINE",10," "));
		
		_indicestampa += _get_cambiadimensionefont(16);
		
		_indicestampa += _get_scrivitesto(_riempistringa("",6," ")+_riempistringa("AL BANCO",16," ")+_riempistringa("",16," ")+_riempistringa(_idinput,10," "));

		SQL.CursorWrapper _cursordati = new SQL.CursorWrapper();
		_cursordati = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(),
				main._ssql.ExecQuery2("SELECT Note As NOTE FROM Ordine_Testa WHERE ID_Ordine = ?", new String[]{_idinput}));
		// The order head must exist; GetString on an empty cursor throws.
		_cursordati.setPosition(0);

		if (!(_cursordati.GetString("NOTE").trim().equals("")))
		{
			_indicestampa += _get_scrivitesto(BA.ObjectToString(Common.Chr(10)));
			
			_indicestampa += _get_scrivitesto(BA.ObjectToString(Common.Chr(10)));
			_indicestampa += _get_scrivitesto(_cursordati.GetString("NOTE"));
		}

		_cursordati.Close();
		return _indicestampa;
	}
	// testata per ordine al tavolo
	// tipostampa: 1 = stanza abbreviata + numero tavolo, altrimenti solo numero tavolo
	public String _get_stampatestata_tav(String _idinput, String _tipostampa) throws Exception 
	{
		// Header for table orders: a banner naming the terminal, then TAVOLO, COPERTI and ORDINE
		// columns (6, 28, 12 and 10 characters) with the values beneath, then the notes. When the
		// order has no table and room row, only the banner is returned.
		String _indicestampa = ""+_get_scrivitesto("");
		_indicestampa += _get_impostaallineamento(49);
		_indicestampa += _get_sfondonero(true);
		_indicestampa += _get_cambiadimensionefont(56);
		_indicestampa += _get_scrivitesto("Effettuato da Kiosk n. "+BA.NumberToString(main._progressivoterminale));
		_indicestampa += _get_sfondonero(false);
		_indicestampa += _get_scrivitesto("");
		_indicestampa += _get_impostaallineamento(49);
		_indicestampa += _get_cambiadimensionefont(6);

		SQL.CursorWrapper _cursordati = new SQL.CursorWrapper();
		_cursordati = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(),
				main._ssql.ExecQuery2("SELECT        Tab_Tavoli.Numero_Tavolo AS TAV, Ordine_Testa.Coperti AS COP, Tab_Stanze.Desc_Stanza AS STANZA, Ordine_Testa.Note AS NOTE FROM            Tab_Tavoli INNER JOIN Ordine_Testa ON Tab_Tavoli.ID_Tavolo = Ordine_Testa.ID_Tavolo INNER JOIN Tab_Stanze ON Tab_Tavoli.ID_Stanza = Tab_Stanze.ID_Stanza WHERE Ordine_Testa.ID_Ordine = ?",
				new String[]{_idinput}));

		if (_cursordati.getRowCount() != 0)
		{
			_cursordati.setPosition(0);

			String _tavolo = "";
			// With type 1 the room name, cut to five characters, comes before a dot and the table
			// number: room Terrazza and table 12 give Terra.12.
			if (_tipostampa.equals("1"))
			{
				// stanza troncata a 5 caratteri
				if (_cursordati.GetString("STANZA").trim().length() > 5)
					_tavolo = _cursordati.GetString("STANZA").trim().substring(0, 5)+"."+_cursordati.GetString("TAV").trim();
				else
					_tavolo = _cursordati.GetString("STANZA").trim()+"."+_cursordati.GetString("TAV").trim();
			}
			else
				_tavolo = _cursordati.GetString("TAV");

			// Headings in size 0, values below: the table in size 56 padded to 14, covers and id
			// in size 16 on the same line.
			_indicestampa += _get_impostaallineamento(48);
			_indicestampa += _get_cambiadimensionefont(0);
			_indicestampa += _get_scrivitesto(_riempistringa("",6," ")+_riempistringa("TAVOLO",28," ")+_riempistringa("COPERTI",12," ")+_riempistringa("ORDINE",10," "));
			_indicestampa += _get_cambiadimensionefont(56);
			// The table is added without a line feed, and covers and id are sent untrimmed, so all
			// three values share one printed line.
			_indicestampa += _riempistringa(_tavolo,14," ");
			_indicestampa += _get_cambiadimensionefont(16);
			_indicestampa += _get_scrivitesto_senzatrim(_riempistringa(_cursordati.GetString("COP"),12," "));
			_indicestampa += _get_scrivitesto_senzatrim(_riempistringa(_idinput,10," "));

			if (!_cursordati.GetString("NOTE").trim().equals(""))
			{
				_indicestampa += _get_scrivitesto(BA.ObjectToString(Common.Chr(10)));
				_indicestampa += _get_scrivitesto(BA.ObjectToString(Common.Chr(10)));
				_indicestampa += _get_scrivitesto(_cursordati.GetString("NOTE"));
			}
		}

		_cursordati.Close();
		return _indicestampa;
	}
	// taglio carta (totale o parziale)
	public String _get_tagliapagina() throws Exception
	{
		// ESCPOS sends GS V 48 for a full cut, or GS V 49 when _tagliocartaparz is set. ESCCASIO
		// gets its own fixed sequence. IMINPRINT feeds 100 and cuts partially at once, returning
		// nothing. Any other protocol gets a full cut.
		String _indice = "";

		if (_protocollo.equals("ESCPOS"))
		{
			// GS V 48 = taglio totale, GS V 49 = taglio parziale
			if (!_tagliocartaparz)
				_indice = BA.ObjectToString(Common.Chr(29))+BA.ObjectToString(Common.Chr(86))+BA.ObjectToString(Common.Chr(48));
			else
				_indice = BA.ObjectToString(Common.Chr(29))+BA.ObjectToString(Common.Chr(86))+BA.ObjectToString(Common.Chr(49));
		}
		else if (_protocollo.equals("ESCCASIO"))
		{
			_indice = BA.ObjectToString(Common.Chr(27))+BA.ObjectToString(Common.Chr(124))+BA.ObjectToString(Common.Chr(80));
		}
		else if (_protocollo.equals("IMINPRINT"))
		{
			_iminprintutil._printandfeedpaper(100);
			_iminprintutil._partialcut();
			_indice = "";
		}
		else
		{
			_indice = BA.ObjectToString(Common.Chr(29))+BA.ObjectToString(Common.Chr(86))+BA.ObjectToString(Common.Chr(48));
		}

		return _indice;
	}
	/**
	 * Text length as a string, used in log lines of _stampatransazione.
	 */
	public String _getlunghstr(String _testo) throws Exception
	{
		return BA.NumberToString(_testo.length());
	}
	/**
	 * Compresses the bitmap as JPEG at quality 100 into an in-memory stream and returns its bytes;
	 * the 0 only sets the stream's starting size.
	 */
	public byte[] _imagetobytes(CanvasWrapper.BitmapWrapper bitmap) throws Exception 
	{
		File.OutputStreamWrapper _out = new File.OutputStreamWrapper();
		_out.InitializeToBytesArray(0);
		bitmap.WriteToStream(_out.getObject(), 100, BA.getEnumFromString(Bitmap.CompressFormat.class,"JPEG"));
		_out.Close();
		return _out.ToBytesArray();
	}
	// ESC a n: allineamento
	public String _impostaallineamento(int _n) throws Exception
	{
		// The direct writers below send ESC/POS bytes to main._astreams whatever _protocollo is,
		// encoding as UTF-8, so any Chr below 128 stays one byte. They need an open stream.
		String _indice = BA.ObjectToString(Common.Chr(27))+BA.ObjectToString(Common.Chr(97))+BA.ObjectToString(Common.Chr(_n));
		main._astreams.Write(_indice.getBytes("UTF8"));
		return "";
	}
	// ESC M n: font
	public String _impostafont(int _n) throws Exception
	{
		// ESC M n sent at once; unlike _get_impostafont it has no ESCCASIO or IMINPRINT branch.
		String _indice = BA.ObjectToString(Common.Chr(27))+BA.ObjectToString(Common.Chr(77))+BA.ObjectToString(Common.Chr(_n));
		main._astreams.Write(_indice.getBytes("UTF8"));
		return "";
	}
	// ESC E n: grassetto
	public String _impostagrassetto(int _n) throws Exception
	{
		// _sleep2 yields at its first Sleep and returns here, so the write below follows right
		// away.
		_sleep2(10L);
		String _indice = BA.ObjectToString(Common.Chr(27))+BA.ObjectToString(Common.Chr(69))+BA.ObjectToString(Common.Chr(_n));
		main._astreams.Write(_indice.getBytes("UTF8"));
		return "";
	}
	// ESC d n: avanza di n righe
	public String _impostalunghezzapagina(int _n) throws Exception  
	{
		// ESC d n sent at once; used before a cut to move the last printed line past the cutter.
		_sleep2(10L);
		String _indice = BA.ObjectToString(Common.Chr(27))+BA.ObjectToString(Common.Chr(100))+BA.ObjectToString(Common.Chr(_n));
		main._astreams.Write(_indice.getBytes("UTF8"));
		return "";
	}
	/**
	 * Sends the text raw: no trim and no line feed, so the next write continues on the same line.
	 */
	public String _indenta(String _testo) throws Exception
	{
		_sleep2(10L);
		main._astreams.Write(_testo.getBytes("UTF8"));
		return "";
	}
	// legge i dati della stampante e sceglie il protocollo
	public String _initialize(BA ba, long _id) throws Exception
	{
		// Sets up the instance for printer _id: innerInitialize resets all fields first, then the
		// printer row decides alias, description, language and protocol. The order matters,
		// because innerInitialize would otherwise wipe the values read here.
		innerInitialize(ba);
		_idprinter = _id;

		SQL.CursorWrapper _cursordati = new SQL.CursorWrapper();
		_cursordati = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(),
				main._ssql.ExecQuery("SELECT Tab_Stampanti_Descrizioni.Descrizione AS Desc, Tab_Stampanti.Alias AS Alias, Tab_Stampanti_Gestione.IDLinguaStampa AS IDLinguaStampa, Tab_Stampanti_Gestione.TipoTaglio FROM Tab_Stampanti LEFT JOIN Tab_Stampanti_Descrizioni ON Tab_Stampanti.ID = Tab_Stampanti_Descrizioni.IDTab LEFT JOIN Tab_Stampanti_Gestione ON Tab_Stampanti.ID = Tab_Stampanti_Gestione.IDTab WHERE Tab_Stampanti.ID = "
				+ BA.NumberToString(_id)));

		// With no printer row everything stays at its defaults and the protocol becomes ESCPOS.
		if (_cursordati.getRowCount() != 0)
		{
			_cursordati.setPosition(0);
			_aliasprinter = _cursordati.GetString("Alias");
			_descprinter = _cursordati.GetString("Desc");
			_idlinguastampante = _cursordati.GetLong("IDLinguaStampa");
			// A negative language id, from the LEFT JOIN or stored, becomes 0.
			if (_idlinguastampante < 0L)
				_idlinguastampante = 0L;
			_tagliocartaparz = false;

			new Phone();
			// stampante interna dei terminali Casio
			if ((Phone.getModel().equals("V-R200") || Phone.getModel().equals("V-R7000"))
					&& _cursordati.GetString("Desc").equals("InnerPrinter"))
			{
				_protocollo = "ESCCASIO";
			}
			else if (_cursordati.GetString("Desc").equals("BluetoothPrinter") && !main._dirottainterne
					|| _cursordati.GetString("Desc").equals("InnerPrinter") && main._dirottainterne
					&& main._descstampante.equals("BluetoothPrinter"))
			{
				_protocollo = "IMINPRINT";
				// Only this branch initializes _iminprintutil; the other protocols never call it.
				_iminprintutil._initialize(this.ba, this);
			}
			else
			{
				// TipoTaglio 1 selects the partial cut on ESCPOS; any other value keeps the full
				// cut.
				if (_cursordati.GetInt("TipoTaglio") == 1)
					_tagliocartaparz = true;
				_protocollo = "ESCPOS";
			}
		}
		else
		{
			_protocollo = "ESCPOS";
		}

		_cursordati.Close();
		return "";
	}
	// riempie a destra fino alla lunghezza indicata
	public String _riempistringa(String _testo, int _lunghezza, String _carattere) throws Exception
	{
		// Pads on the right by appending the whole fill string until the length is reached, so a
		// multi-character fill can overshoot: ("", 21, "----") gives 24 dashes. Text already long
		// enough is returned unchanged, and a null text throws.
		while (_testo.length() < _lunghezza)
			_testo = _testo+_carattere;
		return _testo;
	}
	/**
	 * Pads on the left: ("42", 7, "0") builds "00000" and returns 0000042. Text longer than the
	 * width gives a negative target, the pad loop never runs, and the text comes back unchanged.
	 */
	public String _riempistringasx(String _testo, int _lunghezza, String _carattere) throws Exception
	{
		return _riempistringa("", _lunghezza-_testo.length(), _carattere)+_testo;
	}
	// ESC V n: rotazione
	public String _rotazione(int _n) throws Exception
	{
		// ESC V n sent at once; _get_rotazione is the document-building twin.
		String _indice = BA.ObjectToString(Common.Chr(27))+BA.ObjectToString(Common.Chr(86))+BA.ObjectToString(Common.Chr(_n));
		main._astreams.Write(_indice.getBytes("UTF8"));
		return "";
	}
	/**
	 * Trimmed text plus a line feed, sent at once after a short _sleep2.
	 */
	public String _scrivitesto(String _testo) throws Exception
	{
		_sleep2(10L);
		String _indice = _testo.trim()+BA.ObjectToString(Common.Chr(10));
		main._astreams.Write(_indice.getBytes("UTF8"));
		return "";
	}
	/**
	 * Trimmed text without a line feed, so the next write continues the same line.
	 */
	public String _scrivitesto_senzainvio(String _testo) throws Exception
	{
		_sleep2(10L);
		String _indice = _testo.trim();
		main._astreams.Write(_indice.getBytes("UTF8"));
		return "";
	}
	/**
	 * Starts ResumableSub_Sleep2 and returns as soon as it first yields, so the caller's next
	 * statement runs at once. The wait itself goes on in the message loop, and any value over 1000
	 * ms is capped at one second.
	 */
	public void _sleep2(long _ms) throws Exception
	{
		new ResumableSub_Sleep2(this, _ms).resume(ba, null);
	}
	// stampa foglietto di coda
	public void _stampacoda(String _numerocoda) throws Exception 
	{
		// Starts ResumableSub_StampaCoda. Every write of that sub happens before its first Sleep,
		// so the tail is already sent when this call returns.
		new ResumableSub_StampaCoda(this, _numerocoda).resume(ba, null);
	}

    /**
     * Prints a kitchen ticket straight to the open stream for the unprinted rows of order idOrdine
     * routed to the printer alias in _stampasu. It uses the same section logic as _generacomanda,
     * without the to-deliver-with blocks and without the Tab_Parametri titles. It logs the print,
     * adds the tail, and closes main._astreams and main._printsocket, so a new connection is
     * needed before the next print.
     */
    public String _stampacomanda(String idOrdine, String opzione) throws Exception {
        new SQL.CursorWrapper();
        new SQL.CursorWrapper();
        SQL.CursorWrapper flagCursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(),
                main._ssql.ExecQuery("SELECT StampaNrSala, StampaOperatore FROM Flag_azienda WHERE IDAzienda = "
                + main._company_id));
        flagCursor.setPosition(0);
        // Both flags are read as strings; StampaNrSala is passed on to _stampatestata_tav, which
        // compares it with 1.
        String stampaNrSala = flagCursor.GetString("StampaNrSala");
        String stampaOperatore = flagCursor.GetString("StampaOperatore");
        flagCursor.Close();
        // The printer alias is passed as a query parameter in both halves of the UNION
        String queryListino = "SELECT     Ordine_Det.Riga AS RIGA, Listino.Prodotto AS Prod, Ordine_Det.Qta AS Quant, Ordine_Det.ID_Ordine, Ordine_Det.OrdineConsegna AS OC, Tab_Stampanti_Gestione.TagliaCambioUscita AS TCU, Ordine_det.NoteRiga as NOTE FROM         Ordine_Det INNER JOIN Listino ON Ordine_Det.ID_Prodotto = Listino.ID_Prodotto INNER JOIN Tab_Stampanti ON Listino.ID_Stampante = Tab_Stampanti.ID INNER JOIN Tab_Stampanti_Gestione ON Tab_Stampanti.ID = Tab_Stampanti_Gestione.IDTab WHERE     Ordine_Det.ID_Ordine = "
                + idOrdine + " AND Tab_Stampanti.Alias = ?"
                + " AND Ordine_Det.Stampato = '0' ORDER BY Ordine_Det.OrdineConsegna, Ordine_Det.Riga ";
        // Free rows here reach a printer only through the first IDStampante column, unlike the
        // five columns in _generacomanda.
        String query = "SELECT     Ordine_Det.Riga AS RIGA, Ordine_Det.Descrizione AS Prod, Ordine_Det.Qta AS Quant, Ordine_Det.ID_Ordine, Ordine_Det.OrdineConsegna AS OC, Tab_Stampanti_Gestione.TagliaCambioUscita AS TCU, Ordine_det.NoteRiga as NOTE FROM         Ordine_Det INNER JOIN Ordine_RigheLibere ON Ordine_Det.ID_Ordine = Ordine_RigheLibere.ID_Ordine AND Ordine_Det.Riga = Ordine_RigheLibere.Riga_Ordine INNER JOIN Tab_Stampanti ON Ordine_RigheLibere.IDStampante = Tab_Stampanti.ID INNER JOIN Tab_Stampanti_Gestione ON Tab_Stampanti.ID = Tab_Stampanti_Gestione.IDTab WHERE     Ordine_Det.ID_Ordine = "
                + idOrdine + " AND Tab_Stampanti.Alias = ? AND Ordine_Det.Stampato = '0'  UNION " + queryListino;
        SQL.CursorWrapper righeCursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(),
                main._ssql.ExecQuery2(query, new String[] { _stampasu, _stampasu }));
        // No matching row means nothing is printed and the stream stays open.
        if (righeCursor.getRowCount() == 0) {
            return "";
        }
        if (!main._tipostampante.equals("EPSOT")) {
            main._tipostampante.equals("AURES");
        }
        // Opening font and alignment go out before the loop, as in _generacomanda.
        _impostafont(60);
        _impostaallineamento(49);
        new SQL.CursorWrapper();
        _impostaallineamento(48);
        int lastRow = righeCursor.getRowCount() - 1;
        String ordineConsegnaPrec = "0";
        // One pass per row; the cursor stays on the current row for all reads.
        for (int row = 0; row <= lastRow; row++) {
            righeCursor.setPosition(row);
            // A new delivery order starts a new section; if the printer cuts on change, a new ticket too
            if (!ordineConsegnaPrec.equals(righeCursor.GetString("OC")) || row == 0) {
                // A new header comes on the first row or when the printer cuts on output change;
                // the previous section is first closed by the tail and cut of _stampacoda.
                if (righeCursor.GetString("TCU").equals("1") || row == 0) {
                    if (row != 0) {
                        _stampacoda(stampaOperatore);
                    }
                    _impostafont(60);
                    _impostaallineamento(49);
                    new SQL.CursorWrapper();
                    SQL.CursorWrapper testaCursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(),
                            main._ssql.ExecQuery("SELECT ID_Tavolo, Domicilio FROM Ordine_Testa WHERE ID_Ordine = "
                            + idOrdine));
                    if (testaCursor.getRowCount() != 0) {
                        testaCursor.setPosition(0);
                        int idTavolo = testaCursor.GetInt("ID_Tavolo");
                        testaCursor.GetInt("Domicilio");
                        // Header by ID_Tavolo: -1 counter, 0 takeaway or delivery, otherwise
                        // table; a missing order head gets the counter header.
                        if (idTavolo == -1) {
                            _stampatestata_cas(idOrdine);
                        } else if (idTavolo == 0) {
                            _stampatestata_asp_dom(idOrdine);
                        } else {
                            _stampatestata_tav(idOrdine, stampaNrSala);
                        }
                    } else {
                        _stampatestata_cas(idOrdine);
                    }
                    testaCursor.Close();
                }
                // OC -1 is titled *** URGENTE ***; any other OC *** P n ***, for example *** P 3
                // ***.
                String intestazioneUscita = righeCursor.GetString("OC").equals("-1") ? "*** URGENTE ***"
                        : "*** P " + righeCursor.GetString("OC") + " ***";
                _cambiadimensionefont(0);
                _scrivitesto(BA.ObjectToString(Common.Chr(10)));
                _impostaallineamento(48);
                _cambiadimensionefont(56);
                _scrivitesto(intestazioneUscita);
                _cambiadimensionefont(0);
                _scrivitesto(BA.ObjectToString(Common.Chr(10)));
            }
            // Stored so the next row can tell whether a new section begins.
            ordineConsegnaPrec = righeCursor.GetString("OC");
            _cambiadimensionefont(48);
            _indenta("  ");
            // A description shorter than 20 characters fits on the quantity line. A longer one is
            // cut at 20, and the rest goes on an indented second line: a 25-character name prints
            // 20 characters, then the last 5.
            if (righeCursor.GetString("Prod").length() < 20) {
                _scrivitesto(righeCursor.GetString("Quant") + " " + _controllastringascontrino(righeCursor.GetString("Prod")));
            } else {
                _scrivitesto(righeCursor.GetString("Quant") + " "
                        + _controllastringascontrino(righeCursor.GetString("Prod").substring(0, 20)));
                _cambiadimensionefont(48);
                _indenta("    ");
                _scrivitesto(_controllastringascontrino(righeCursor.GetString("Prod")
                        .substring(20, righeCursor.GetString("Prod").length())));
            }
            String note = righeCursor.GetString("NOTE");
            new SQL.CursorWrapper();
            new SQL.CursorWrapper();
            String queryPers = "SELECT Tab_PersProdotti_Descrizioni.Descrizione As ALIAS FROM (Ordine_Personalizzazioni INNER JOIN Tab_PersProdotti ON Ordine_Personalizzazioni.ID_Pers = Tab_PersProdotti.ID) INNER JOIN Tab_PersProdotti_Descrizioni ON Ordine_Personalizzazioni.ID_Pers = Tab_PersProdotti_Descrizioni.IDTab WHERE Ordine_Personalizzazioni.ID_Ordine = "
                    + idOrdine + " AND Ordine_Personalizzazioni.Riga_Ordine = " + righeCursor.GetString("RIGA");
            SQL.CursorWrapper persCursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(),
                    main._ssql.ExecQuery(queryPers));
            // 1 when the row has personalisations or variations; it adds a blank line after the
            // row.
            int rigaConExtra = persCursor.getRowCount() != 0 ? 1 : 0;
            int lastPers = persCursor.getRowCount() - 1;
            // Personalisations as >> name <<, as in _generacomanda.
            for (int p = 0; p <= lastPers; p++) {
                persCursor.setPosition(p);
                _cambiadimensionefont(48);
                _indenta("    ");
                _cambiadimensionefont(8);
                _scrivitesto_senzainvio(">>");
                _cambiadimensionefont(40);
                _scrivitesto_senzainvio(persCursor.GetString("ALIAS"));
                _cambiadimensionefont(8);
                _scrivitesto("<<");
            }
            String queryVar = "Select Tab_TipiVariazioni_Descrizioni.Descrizione As ALIAS, Tab_Ingredienti_Descrizioni.Descrizione As INGR FROM (Ordine_Variazioni INNER JOIN Tab_TipiVariazioni_Descrizioni ON Ordine_Variazioni.ID_Tipo_Variazione = Tab_TipiVariazioni_Descrizioni.IDTab) INNER JOIN Tab_Ingredienti_Descrizioni ON Ordine_Variazioni.ID_Ingrediente = Tab_Ingredienti_Descrizioni.IDTab WHERE Ordine_Variazioni.ID_Ordine = "
                    + idOrdine + " AND Ordine_Variazioni.Riga_Ordine = " + righeCursor.GetString("RIGA");
            SQL.CursorWrapper varCursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(),
                    main._ssql.ExecQuery(queryVar));
            if (varCursor.getRowCount() != 0) {
                rigaConExtra = 1;
            }
            int lastVar = varCursor.getRowCount() - 1;
            // Row variations: type and ingredient, indented in size 32.
            for (int v = 0; v <= lastVar; v++) {
                varCursor.setPosition(v);
                _cambiadimensionefont(32);
                _indenta("     ");
                _scrivitesto(varCursor.GetString("ALIAS") + " " + varCursor.GetString("INGR"));
            }
            new SQL.CursorWrapper();
            SQL.CursorWrapper multipleCursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(),
                    main._ssql.ExecQuery("Select Listino.Prodotto As PROD, Ordine_RigheMultiple.Riga_Prodotto As SRIGA FROM (Ordine_RigheMultiple INNER JOIN Ordine_Det ON (Ordine_Det.ID_Ordine = Ordine_RigheMultiple.ID_Ordine) AND (Ordine_RigheMultiple.Riga_Ordine = Ordine_Det.Riga)) INNER JOIN Listino ON Ordine_RigheMultiple.ID_Prodotto = Listino.ID_Prodotto WHERE Ordine_Det.ID_Ordine = "
                    + idOrdine + " AND Ordine_RigheMultiple.Riga_Ordine = " + righeCursor.GetString("RIGA")));
            int lastMultiple = multipleCursor.getRowCount() - 1;
            // Sub-products with a dash, each followed by its variations looked up by
            // SottoRiga_Ordine.
            for (int m = 0; m <= lastMultiple; m++) {
                multipleCursor.setPosition(m);
                _cambiadimensionefont(48);
                _scrivitesto("   -" + multipleCursor.GetString("PROD"));
                String querySottoVar = "Select Tab_TipiVariazioni_Descrizioni.Descrizione As ALIAS, Tab_Ingredienti_Descrizioni.Descrizione As INGR FROM (Ordine_Variazioni INNER JOIN Tab_TipiVariazioni_Descrizioni ON Ordine_Variazioni.ID_Tipo_Variazione = Tab_TipiVariazioni_Descrizioni.ID) INNER JOIN Tab_Ingredienti_Descrizioni ON Ordine_Variazioni.ID_Ingrediente = Tab_Ingredienti_Descrizioni.IDTab WHERE Ordine_Variazioni.ID_Ordine = "
                        + idOrdine + " AND Ordine_Variazioni.SottoRiga_Ordine = " + multipleCursor.GetString("SRIGA");
                varCursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(),
                        main._ssql.ExecQuery(querySottoVar));
                int lastSottoVar = varCursor.getRowCount() - 1;
                for (int sv = 0; sv <= lastSottoVar; sv++) {
                    varCursor.setPosition(sv);
                    _cambiadimensionefont(14);
                    _scrivitesto("     " + BA.ObjectToString(Common.Chr(62)) + varCursor.GetString("ALIAS") + " "
                            + varCursor.GetString("INGR"));
                }
            }
            // Note label and text on one line, then two line feeds.
            if (!note.equals("")) {
                _cambiadimensionefont(48);
                _indenta("    ");
                _cambiadimensionefont(8);
                _scrivitesto_senzainvio("Note:");
                _indenta(" ");
                _cambiadimensionefont(40);
                _scrivitesto_senzainvio(note);
                _scrivitesto(BA.ObjectToString(Common.Chr(10)));
                _scrivitesto(BA.ObjectToString(Common.Chr(10)));
            }
            if (persCursor.IsInitialized()) {
                persCursor.Close();
            }
            if (varCursor.IsInitialized()) {
                varCursor.Close();
            }
            if (rigaConExtra != 0) {
                _cambiadimensionefont(0);
                _scrivitesto(BA.ObjectToString(Common.Chr(10)));
            }
        }
        // Logs the print with the order id and the alias before the tail is added.
        utils._scrivi_log(getActivityBA(), "STAMPA", "", 0, "S", "STAMPATA COMANDA ORDINE " + idOrdine + " SU " + _stampasu);
        _stampacoda(stampaOperatore);
        // Closing both objects ends the connection; later direct writes need a new stream.
        main._astreams.Close();
        main._printsocket.Close();
        return "";
    }

/**
 * Prints a PRECONTO or another receipt type straight to the open stream. PRECONTO lists the whole
 * order at stored quantities; other types list only the paid rows and are marked NON FISCALE. It
 * ends with time, date, feed, cut and drawer pulse, logs the print, and closes main._astreams and
 * main._printsocket.
 */
public String _stampamatrice(String _codiceordine,String _tipostampa) throws Exception{
		int _letterefinoadoveoclusepagina;
 // the width of the dashed separator depends on the printer model
_letterefinoadoveoclusepagina = (int) (0);
if ((main._tipostampante).equals("EPSOT")) { 
_letterefinoadoveoclusepagina = (int) (21);}
else if((main._tipostampante).equals("AURES")) { 
_letterefinoadoveoclusepagina = (int) (28);};
_impostafont((int) (49));
_impostaallineamento((int) (49));
// PRECONTO frames the title and the order line between dashed rules; other types print the title
// and the order line alone.
if ((_tipostampa).equals("PRECONTO")) { 
_cambiadimensionefont((int) (20));
_scrivitesto(_riempistringa("",_letterefinoadoveoclusepagina,"-"));
_cambiadimensionefont((int) (60));
_scrivitesto(_tipostampa);
final SQL.CursorWrapper _rs = new SQL.CursorWrapper();
_cambiadimensionefont((int) (14));
_rs.setObject((android.database.Cursor)(main._ssql.ExecQuery2("SELECT Tab_Tavoli.Numero_Tavolo As TAV FROM Tab_Tavoli INNER JOIN Ordine_Testa ON Tab_Tavoli.ID_Tavolo = Ordine_Testa.ID_Tavolo WHERE Ordine_Testa.ID_Ordine = ?",new String[]{_codiceordine})));
if (_rs.getRowCount()>0) { 
_rs.setPosition((int) (0));
// The order number is the point of sale id followed by the id padded to 7, plus the table when the
// order has one.
_scrivitesto("Ordine "+BA.NumberToString(main._idpuntovendita)+_riempistringasx(_codiceordine,(int) (7),"0")+"  -  Tav. "+_rs.GetString("TAV"));
 }else {
_scrivitesto("Ordine "+BA.NumberToString(main._idpuntovendita)+_riempistringasx(_codiceordine,(int) (7),"0"));
 };
_rs.Close();
_cambiadimensionefont((int) (20));
_scrivitesto(_riempistringa("",_letterefinoadoveoclusepagina,"-"));
 }else {
_cambiadimensionefont((int) (60));
_scrivitesto(_tipostampa);
final SQL.CursorWrapper _rs = new SQL.CursorWrapper();
_rs.setObject((android.database.Cursor)(main._ssql.ExecQuery2("SELECT Tab_Tavoli.Numero_Tavolo As TAV FROM Tab_Tavoli INNER JOIN Ordine_Testa ON Tab_Tavoli.ID_Tavolo = Ordine_Testa.ID_Tavolo WHERE Ordine_Testa.ID_Ordine = ?",new String[]{_codiceordine})));
if (_rs.getRowCount()>0) { 
_rs.setPosition((int) (0));
_scrivitesto("Ordine "+BA.NumberToString(main._idpuntovendita)+_riempistringasx(_codiceordine,(int) (7),"0")+"  -  Tav. "+_rs.GetString("TAV"));
 }else {
_scrivitesto("Ordine "+BA.NumberToString(main._idpuntovendita)+_riempistringasx(_codiceordine,(int) (7),"0"));
 };
_rs.Close();
 };
final SQL.CursorWrapper _rs = new SQL.CursorWrapper();
// Whole-order query: the first half lists every row, the second half adds unpaid M rows with Riga
// > 0; UNION removes rows found by both.
_rs.setObject((android.database.Cursor)(main._ssql.ExecQuery2("SELECT Ordine_Det.Descrizione As PROD, Ordine_Det.Qta As QUANT , Ordine_Det.Prezzo As PREZ,  Ordine_Det.Riga As Rig FROM (Ordine_Det INNER JOIN Ordine_Testa ON Ordine_Det.ID_Ordine = Ordine_Testa.ID_Ordine) WHERE Ordine_Testa.ID_Ordine = ?  UNION SELECT Ordine_Det.Descrizione As PROD, Ordine_Det.Qta As QUANT , Ordine_Det.Prezzo As PREZ,  Ordine_Det.Riga As Rig FROM Ordine_det WHERE Ordine_Det.[ID_Ordine]= ? AND (Ordine_Det.Pagato <> 'S') AND (Ordine_Det.Riga > 0) AND (Ordine_Det.TipoRiga = 'M')  ORDER BY Ordine_Det.Riga",new String[]{_codiceordine,_codiceordine})));
_cambiadimensionefont((int) (14));
if ((_tipostampa).equals("PRECONTO") == false) { 
_scrivitesto("NON FISCALE");
 };
_impostaallineamento((int) (50));
_scrivitesto("EURO"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10))));
int _i = 0;
double _addprezz = 0;
double _sommapreconto = 0;
// PRECONTO prints the whole order at its stored quantities. Other types print only the rows listed
// in main._a_paga_riga.
if ((_tipostampa).equals("PRECONTO")) { 
 // every row of the order
{
final int step222 = 1;
final int limit222 = (int) (_rs.getRowCount()-1);
_i = (int) (0) ;
for (;_i <= limit222 ;_i = _i + step222 ) {
_rs.setPosition(_i);
_impostaallineamento((int) (48));
_addprezz = utils._calcolavalorevariazioni(getActivityBA(),_codiceordine,_rs.GetString("Rig"),0);
if (_addprezz!=0) { 
_scrivitesto(_rs.GetString("QUANT")+"x "+_controllastringascontrino(_rs.GetString("PROD"))+"+Variaz.");
 }else {
_scrivitesto(_rs.GetString("QUANT")+"x "+_controllastringascontrino(_rs.GetString("PROD")));
 };
_impostaallineamento((int) (50));
// Line amount quantity × (price + variations): 2 × (4.00 + 0.50) = 9.00.
_scrivitesto(utils._formattaprezzo(getActivityBA(),anywheresoftware.b4a.keywords.Common.NumberFormat(_rs.GetDouble("QUANT")*(_rs.GetDouble("PREZ")+_addprezz),(int) (0),(int) (2))));
_sommapreconto = (double) (_sommapreconto+(_rs.GetDouble("QUANT")*(_rs.GetDouble("PREZ")+_addprezz)));
 }
};
 }else {
 // only the rows being paid, with the quantities being paid
{
final int step256 = 1;
// main._a_paga_riga and main._a_paga_qnta are read with the same index, so they must have the
// same length and order. If _a_paga_riga is empty, no rows print and the total is 0.
final int limit256 = (int) (main._a_paga_riga.length-1);
_i = (int) (0) ;
for (;_i <= limit256 ;_i = _i + step256 ) {
// The paid branch reassigns the cursor per row, so the whole-order result above is not used here;
// each row must exist, since setPosition(0) is unchecked.
_rs.setObject((android.database.Cursor)(main._ssql.ExecQuery2("SELECT Ordine_Det.Descrizione As PROD, Ordine_Det.Qta As QUANT , Ordine_Det.Prezzo As PREZ,  Ordine_Det.Riga As Rig FROM (Ordine_Det INNER JOIN Ordine_Testa ON Ordine_Det.ID_Ordine = Ordine_Testa.ID_Ordine) WHERE Ordine_Testa.ID_Ordine = ? AND Ordine_det.Riga = "+BA.NumberToString(main._a_paga_riga[_i]),new String[]{_codiceordine})));
_impostaallineamento((int) (48));
_rs.setPosition((int) (0));
_addprezz = utils._calcolavalorevariazioni(getActivityBA(),_codiceordine,BA.NumberToString(main._a_paga_riga[_i]),0);
if (_addprezz!=0) { 
_scrivitesto(BA.NumberToString(main._a_paga_qnta[_i])+"x "+_controllastringascontrino(_rs.GetString("PROD"))+"+Variaz.");
 }else {
_scrivitesto(BA.NumberToString(main._a_paga_qnta[_i])+"x "+_controllastringascontrino(_rs.GetString("PROD")));
 };
_impostaallineamento((int) (50));
// Line amount uses the paid quantity from main._a_paga_qnta, not the stored Qta.
_scrivitesto(utils._formattaprezzo(getActivityBA(),anywheresoftware.b4a.keywords.Common.NumberFormat(main._a_paga_qnta[_i]*(_rs.GetDouble("PREZ")+_addprezz),(int) (0),(int) (2))));
_sommapreconto = (double) (_sommapreconto+(main._a_paga_qnta[_i]*(_rs.GetDouble("PREZ")+_addprezz)));
 }
};
 };
_impostaallineamento((int) (50));
_cambiadimensionefont((int) (24));
if ((_tipostampa).equals("PRECONTO") == false) { 
// Other types print the total in one line that starts with a line feed; PRECONTO frames it with
// short dashed lines.
_scrivitesto(utils._formattaprezzo(getActivityBA(),"\nTOTALE EURO                        "+utils._formattaprezzo(getActivityBA(),anywheresoftware.b4a.keywords.Common.NumberFormat(_sommapreconto,(int) (0),(int) (2))))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10))));
 }else {
_scrivitesto(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10)))+"------------");
_scrivitesto("TOTALE EURO                        "+utils._formattaprezzo(getActivityBA(),anywheresoftware.b4a.keywords.Common.NumberFormat(_sommapreconto,(int) (0),(int) (2))));
_scrivitesto("------------"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10))));
 };
_impostaallineamento((int) (49));
_cambiadimensionefont((int) (14));
if ((_tipostampa).equals("PRECONTO") == false) { 
_scrivitesto("NON FISCALE");
 };
if ((main._testo_codamessaggio.trim()).equals("") == false) { 
_impostaallineamento((int) (49));
_scrivitesto(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10))));
_scrivitesto(main._testo_codamessaggio);
_scrivitesto(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10))));
 };
long _d = 0L;
_d = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("dd/MM/yyyy");
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH:mm");
_cambiadimensionefont((int) (2));
_impostaallineamento((int) (50));
_scrivitesto(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10)))+anywheresoftware.b4a.keywords.Common.DateTime.Time(_d));
_scrivitesto(anywheresoftware.b4a.keywords.Common.DateTime.Date(_d));
// Feed, cut and drawer pulse are sent directly, with the waits of the direct writers before them.
_impostalunghezzapagina((int) (5));
_tagliapagina();
_apricassetto();
// Logs with main._ipstampante as the printer name, unlike _stampacomanda, which logs the alias.
utils._scrivi_log(getActivityBA(),"STAMPA","",0,"S","STAMPATA "+_tipostampa+" ORDINE "+_codiceordine+" SU "+main._ipstampante);
main._astreams.Close();
main._printsocket.Close();
return "";
}
/**
 * Prints a non-fiscal summary of the rows in main._a_paga_riga at their stored quantities, then
 * cuts the page, logs the print and closes the printer connection.
 */
public String  _stampariepilogo(String _codiceordine) throws Exception{
		int _i = 0;
		long _d = 0L;
		String _totale = "";
		anywheresoftware.b4a.sql.SQL.CursorWrapper _rs1 = null;
		int _lettere = 0;
// Date and time are taken once: the date goes into the order line, and the time is read but not
// printed in this method.
_d = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("dd/MM/yyyy");
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH:mm");
String _datastampa = "";
_datastampa = anywheresoftware.b4a.keywords.Common.DateTime.Date(_d);
String _orastampa = "";
_orastampa = anywheresoftware.b4a.keywords.Common.DateTime.Time(_d);
int _letterefinoadoveoclusepagina = 0;
_letterefinoadoveoclusepagina = (int) (0);
// Width for the dashed rules, chosen as elsewhere.
if ((main._tipostampante).equals("EPSOT")) { 
_letterefinoadoveoclusepagina = (int) (21);}
else if((main._tipostampante).equals("AURES")) { 
_letterefinoadoveoclusepagina = (int) (28);};
_impostaallineamento((int) (49));
_cambiadimensionefont((int) (40));
// Centred heading RIEPILOGO with a non-fiscal note, followed by the table and the order number
// with today's date.
_scrivitesto("RIEPILOGO");
_cambiadimensionefont((int) (0));
_scrivitesto("- non fiscale -");
_cambiadimensionefont((int) (16));
_rs1 = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_rs1.setObject((android.database.Cursor)(main._ssql.ExecQuery2("SELECT Tab_Tavoli.Numero_Tavolo As TAV FROM Tab_Tavoli INNER JOIN Ordine_Testa ON Tab_Tavoli.ID_Tavolo = Ordine_Testa.ID_Tavolo WHERE Ordine_Testa.ID_Ordine = ?",new String[]{_codiceordine})));
if (_rs1.getRowCount()>0) { 
_rs1.setPosition((int) (0));
_scrivitesto("Tavolo "+_rs1.GetString("TAV"));
 };
// Order number: point of sale id and the id padded to 7 zeros, then del and today's date.
_scrivitesto("ORDINE N. "+BA.NumberToString(main._idpuntovendita)+_riempistringasx(_codiceordine,(int) (7),"0")+" del "+_datastampa);
_rs1.Close();
_impostaallineamento((int) (48));
_cambiadimensionefont((int) (0));
_scrivitesto(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10))));
double _addprezz = 0;
double _sommapreconto = 0;
{
final int step552 = 1;
final int limit552 = (int) (main._a_paga_riga.length-1);
_i = (int) (0) ;
for (;_i <= limit552 ;_i = _i + step552 ) {
_rs1 = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_rs1.setObject((android.database.Cursor)(main._ssql.ExecQuery2("SELECT Ordine_Det.Descrizione As PROD, Ordine_Det.Qta As QUANT , Ordine_Det.Prezzo As PREZ,  Ordine_Det.Riga As Rig FROM (Ordine_Det INNER JOIN Ordine_Testa ON Ordine_Det.ID_Ordine = Ordine_Testa.ID_Ordine) WHERE Ordine_Testa.ID_Ordine = ? AND Ordine_det.Riga = "+BA.NumberToString(main._a_paga_riga[_i]),new String[]{_codiceordine})));
 // rows no longer in the order are skipped
if (_rs1.getRowCount()!=0) { 
_rs1.setPosition((int) (0));
_addprezz = utils._calcolavalorevariazioni(getActivityBA(),_codiceordine,_rs1.GetString("Rig"),0);
String _descrizione;
if (_addprezz!=0) { 
_descrizione = _controllastringascontrino(_rs1.GetString("PROD"))+"+Variaz.";
 }else {
_descrizione = _controllastringascontrino(_rs1.GetString("PROD"));
 };
// The line total uses the stored Qta, not main._a_paga_qnta, so it shows each row's full
// quantity.
_totale = "E "+utils._formattaprezzo(getActivityBA(),anywheresoftware.b4a.keywords.Common.NumberFormat(_rs1.GetDouble("QUANT")*(_rs1.GetDouble("PREZ")+_addprezz),(int) (0),(int) (2)));
_lettere = (int) (34);
// Columns: the description padded on the right to 34, the quantity right-aligned in 4, and the
// amount with an E prefix right-aligned in 8. A longer description is not cut, so its line runs
// wider.
_scrivitesto(_riempistringa(_descrizione,_lettere," ")+_riempistringasx(_rs1.GetString("QUANT"),(int) (4)," ")+" "+_riempistringasx(_totale,(int) (8)," ")+" ");
// The total adds quantity × (price + variations) over the rows found.
_sommapreconto = (double) (_sommapreconto+(_rs1.GetDouble("QUANT")*(_rs1.GetDouble("PREZ")+_addprezz)));
 };
 }
};
_impostaallineamento((int) (50));
_cambiadimensionefont((int) (8));
// The total line starts with a line feed, is sent in size 8 and is right-aligned.
_scrivitesto(utils._formattaprezzo(getActivityBA(),"\nTOTALE E "+anywheresoftware.b4a.keywords.Common.NumberFormat(_sommapreconto,(int) (0),(int) (2)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10))));
_impostalunghezzapagina((int) (5));
_tagliapagina();
utils._scrivi_log(getActivityBA(),"RIEPILOGO","",0,"S","STAMPATO RIEPILOGO ORDINE "+_codiceordine+" SU "+main._ipstampante);
main._astreams.Close();
main._printsocket.Close();
return "";
}
/**
 * Takeaway and delivery header written straight to the stream. The customer is joined on IDCliente
 * only. Without a customer only the reference person is printed; with one, name, address, city
 * with postal code, and phone.
 */
public String  _stampatestata_asp_dom(String _codiceordine) throws Exception{
		anywheresoftware.b4a.sql.SQL.CursorWrapper _rs = null;
_rs = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_rs.setObject((android.database.Cursor)(main._ssql.ExecQuery2("SELECT Ordine_Testa.OraConsegna As ORA, Ordine_Testa.DataConsegna As DATA, Ordine_Testa.Note As NOTE, Ordine_Testa.PersonaRif As RIF, Ordine_Testa.Domicilio As DOM, Anagrafica_EntitaContabili.RagioneSociale As RAG_SOC, Anagrafica_EntitaContabili.Cognome As COGN, Anagrafica_EntitaContabili.Nome As NOME, Anagrafica_EntitaContabili.Indirizzo As INDIR, Anagrafica_EntitaContabili.Citta As CITTA, Anagrafica_EntitaContabili.Cap As CAP, Anagrafica_EntitaContabili.Telefono As TELEF FROM Ordine_Testa LEFT JOIN Anagrafica_EntitaContabili ON Ordine_Testa.IDCliente = Anagrafica_EntitaContabili.ID WHERE Ordine_Testa.ID_Ordine = ?",new String[]{_codiceordine})));
_cambiadimensionefont((int) (16));
_rs.setPosition((int) (0));
 // DOM: 0 = takeaway, 1 = home delivery
if (_rs.GetInt("DOM")==0) { 
_scrivitesto(" - ASPORTO - ");
_scrivitesto("CONSEGNA ORE "+_rs.GetString("ORA")+" DEL "+_rs.GetString("DATA"));
 };
if (_rs.GetInt("DOM")==1) { 
_scrivitesto(" - DOMICILIO - ");
_scrivitesto("CONSEGNA ORE "+_rs.GetString("ORA")+" DEL "+_rs.GetString("DATA"));
 };
_cambiadimensionefont((int) (16));
// Order number: point of sale id followed by the id padded to 7 zeros, then an extra line feed.
_scrivitesto("Ordine "+BA.NumberToString(main._idpuntovendita)+_riempistringasx(_codiceordine,(int) (7),"0")+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10))));
_scrivitesto(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10))));
_impostaallineamento((int) (49));
_cambiadimensionefont((int) (1));
 // without a linked customer only the reference person is printed
if (_rs.GetString("RAG_SOC")== null) { 
_scrivitesto(_rs.GetString("RIF"));
 }else {
_scrivitesto(_rs.GetString("RAG_SOC"));
_scrivitesto(_rs.GetString("INDIR"));
_scrivitesto(_rs.GetString("CITTA")+" "+_rs.GetString("CAP"));
_scrivitesto("Tel. "+_rs.GetString("TELEF"));
 };
_impostaallineamento((int) (48));
_cambiadimensionefont((int) (16));
// Notes print after two line feeds when not blank; NOTE must not be null, since trim on null
// throws.
if ((_rs.GetString("NOTE").trim()).equals("") == false) { 
_scrivitesto(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10))));
_scrivitesto(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10))));
_scrivitesto(_rs.GetString("NOTE"));
 };
_scrivitesto(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10))));
_rs.Close();
return "";
}
/**
 * Counter header written straight to the stream: two rows of 6, 16, 16 and 10 character columns
 * with ORDINE / AL BANCO and ORDINE / the id, then the notes when not blank.
 */
public String  _stampatestata_cas(String _codiceordine) throws Exception{
		anywheresoftware.b4a.sql.SQL.CursorWrapper _rs = null;
_impostaallineamento((int) (48));
_cambiadimensionefont((int) (0));
_scrivitesto(_riempistringa("",(int) (6)," ")+_riempistringa("ORDINE",(int) (16)," ")+_riempistringa("",(int) (16)," ")+_riempistringa("ORDINE",(int) (10)," "));
_cambiadimensionefont((int) (16));
_scrivitesto(_riempistringa("",(int) (6)," ")+_riempistringa("AL BANCO",(int) (16)," ")+_riempistringa("",(int) (16)," ")+_riempistringa(_codiceordine,(int) (10)," "));
_rs = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_rs.setObject((android.database.Cursor)(main._ssql.ExecQuery2("SELECT Note As NOTE FROM Ordine_Testa WHERE ID_Ordine = ?",new String[]{_codiceordine})));
_rs.setPosition((int) (0));
if ((_rs.GetString("NOTE").trim()).equals("") == false) { 
_scrivitesto(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10))));
_scrivitesto(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10))));
_scrivitesto(_rs.GetString("NOTE"));
 };
return "";
}
/**
 * Table header written straight to the stream: TAVOLO, COPERTI and ORDINE headings, then the
 * values in 16-character columns, then the notes. The order must have a table and room row, since
 * setPosition(0) is not checked.
 */
public String  _stampatestata_tav(String _codiceordine,String _usanomestanze) throws Exception{
		anywheresoftware.b4a.sql.SQL.CursorWrapper _rs = null;
		String _tavolo = "";
_impostaallineamento((int) (49));
_cambiadimensionefont((int) (6));
_rs = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_rs.setObject((android.database.Cursor)(main._ssql.ExecQuery2("SELECT        Tab_Tavoli.Numero_Tavolo AS TAV, Ordine_Testa.Coperti AS COP, Tab_Stanze.Desc_Stanza AS STANZA, Ordine_Testa.Note AS NOTE FROM            Tab_Tavoli INNER JOIN Ordine_Testa ON Tab_Tavoli.ID_Tavolo = Ordine_Testa.ID_Tavolo INNER JOIN Tab_Stanze ON Tab_Tavoli.ID_Stanza = Tab_Stanze.ID_Stanza WHERE Ordine_Testa.ID_Ordine = ?",new String[]{_codiceordine})));
_rs.setPosition((int) (0));
_tavolo = "";
 // with room names on, the table is printed as "<room, at most 5 chars>.<table>"
if ((_usanomestanze).equals("1")) { 
if (_rs.GetString("STANZA").trim().length()>5) { 
_tavolo = _rs.GetString("STANZA").trim().substring((int) (0),(int) (5))+"."+_rs.GetString("TAV").trim();
 }else {
_tavolo = _rs.GetString("STANZA").trim()+"."+_rs.GetString("TAV").trim();
 };
 }else {
_tavolo = _rs.GetString("TAV");
 };
_impostaallineamento((int) (48));
_cambiadimensionefont((int) (0));
_scrivitesto(_riempistringa("",(int) (6)," ")+_riempistringa("TAVOLO",(int) (16)," ")+_riempistringa("COPERTI",(int) (16)," ")+_riempistringa("ORDINE",(int) (10)," "));
_cambiadimensionefont((int) (16));
_scrivitesto(_riempistringa("",(int) (6)," ")+_riempistringa(_tavolo,(int) (16)," ")+_riempistringa(_rs.GetString("COP"),(int) (16)," ")+_riempistringa(_codiceordine,(int) (10)," "));
if ((_rs.GetString("NOTE").trim()).equals("") == false) { 
_scrivitesto(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10))));
_scrivitesto(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10))));
_scrivitesto(_rs.GetString("NOTE"));
 };
_rs.Close();
return "";
}

	/**
	 * State machine for the ticket tail. State 1 goes to 3 when the operator flag is 1, which
	 * writes an Utente line. State 4 writes time and date, feeds five lines, cuts, then sleeps 50
	 * ms and returns to the caller; state 5 ends once the sleep is over.
	 */
	public static class ResumableSub_StampaCoda extends BA.ResumableSub {
		public ResumableSub_StampaCoda(com.ZenvoNor.Kiosk.print parent,String _stampaoper) {
			this.parent = parent;
			this._stampaoper = _stampaoper;
		}
		com.ZenvoNor.Kiosk.print parent;
		String _stampaoper;
		String _desc = "";
		/**
		 * Time of the tail; it is read once so time and date match.
		 */
		long _v_data = 0L;

		@Override
		public void resume(BA ba, Object[] result) throws Exception{
        
			while (true) {
				switch (state) {
					case -1:
						return;

case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 4;
// Only the text 1 adds the Utente line; any other value goes straight to the date.
if ((_stampaoper).equals("1")) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
_desc = "";
parent._scrivitesto(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10))));
parent._impostaallineamento((int) (49));
parent._cambiadimensionefont((int) (8));
parent._scrivitesto("Utente "+_desc);
if (true) break;

case 4:
this.state = -1;
_v_data = (long) (0);
_v_data = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("dd/MM/yyyy");
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH:mm");
parent._cambiadimensionefont((int) (2));
parent._impostaallineamento((int) (50));
parent._scrivitesto(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10)))+anywheresoftware.b4a.keywords.Common.DateTime.Time(_v_data));
parent._scrivitesto(anywheresoftware.b4a.keywords.Common.DateTime.Date(_v_data));
parent._impostalunghezzapagina((int) (5));
parent._tagliapagina();
// The Sleep hands control back to the caller after all writes; the sub resumes later at state 5
// and finishes.
anywheresoftware.b4a.keywords.Common.Sleep(parent.getActivityBA(),this,(int) (50));
this.state = 5;
return;
case 5:
this.state = -1;
if (true) break;

			}
		}
	}
	}

	// Waits for the given milliseconds (at most one second), yielding while the time has not passed
	public static class ResumableSub_Sleep2 extends BA.ResumableSub {
		/**
		 * States 7, 9 and 11 form a wait loop: while the current time is not past _now + _ms,
		 * Sleep(0) yields once to the message loop and comes back to the time check.
		 */
		public ResumableSub_Sleep2(com.ZenvoNor.Kiosk.print parent,long _ms) {
			this.parent = parent;
			this._ms = _ms;
		}
		com.ZenvoNor.Kiosk.print parent;
		long _ms;
		long _now = 0L;

		@Override
		public void resume(BA ba, Object[] result) throws Exception{

			while (true) {
				switch (state) {
					case -1:
						return;

case 0:
this.state = 1;
_now = 0L;
if (true) break;

case 1:
this.state = 6;
// Any wait longer than one second is capped at 1000 ms.
if (_ms > 1000L) {
this.state = 3;
}if (true) break;

case 3:
this.state = 6;
_ms = 1000L;
if (true) break;

case 6:
this.state = 7;
// Start time of the wait, read once before the loop.
_now = DateTime.getNow();
if (true) break;

case 7:
this.state = 10;
// The loop keeps yielding while the clock has not passed _now + _ms; because the first check is
// always true, the first yield happens at once.
if (DateTime.getNow() <= _now + _ms) {
this.state = 9;
}if (true) break;

case 9:
this.state = 7;
Common.Sleep(parent.getActivityBA(),this,0);
this.state = 11;
return;

case 10:
this.state = -1;
if (true) break;

case 11:
this.state = 7;
if (true) break;

			}
		}
	}
	}

/**
 * Records the sender as the runtime expects, then answers SubNotFound for every sub name.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
public String  _get_indenta(String _x) throws Exception{
return "";
}
public void _jobdone(httpjob _job) throws Exception{
}
/**
 * Builds a payment terminal slip from the response map for protocol 95 or 17 and writes it to the
 * spool folder. Any other protocol produces only a feed and a cut. An uninitialized map returns at
 * once, with no file.
 */
public String  _stampatransazione(anywheresoftware.b4a.objects.collections.Map _response,double _importo) throws Exception{
String _tmp = "";
String _x = "";
String _txtx = "";
String[] _datax = null;
if (_response.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
return "";};
if ((main._tipoprotocollopaga).equals("95")) { 
_txtx = "";
// Protocol 95: acquirer name and ACQUISTO centred, then left-aligned 32-column lines for merchant,
// acquirer, date and time, terminal and STAN, mode, authorisation, and amount.
_tmp = _tmp+_get_cambiadimensionefont((int) (8));
_tmp = _tmp+_get_impostaallineamento((int) (49));
_tmp = _tmp+_get_scrivitesto(BA.ObjectToString(_response.Get((Object)("AcquirerName"))));
_tmp = _tmp+_get_cambiadimensionefont((int) (24));
_tmp = _tmp+_get_scrivitesto("ACQUISTO");
_tmp = _tmp+_get_cambiadimensionefont((int) (8));
_tmp = _tmp+_get_impostaallineamento((int) (48));
// The merchant id is trimmed and right-aligned in 26 columns after Eserc., so with the 6-character
// label the line spans 32.
_x = "Eserc."+_riempistringasx(BA.ObjectToString(_response.Get((Object)("MerchantIdentifier"))).trim(),(int) (26)," ")+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10)));
_tmp = _tmp+_get_scrivitesto_senzatrim(_x);
anywheresoftware.b4a.keywords.Common.LogImpl("419333147",_getlunghstr(BA.ObjectToString(_response.Get((Object)("MerchantIdentifier")))),0);
_x = "AIIC."+_riempistringasx(BA.ObjectToString(_response.Get((Object)("AcquirerID"))),(int) (27)," ")+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10)));
_tmp = _tmp+_get_scrivitesto_senzatrim(_x);
// The date field needs at least twelve characters in ddMMyyHHmmss form, or _formattadata throws.
_datax = _formattadata(BA.ObjectToString(_response.Get((Object)("date"))));
// The time is right-aligned so the line is 32 wide: a date of 8 characters gives a width of 32 −
// (8 + 6) = 18 for ORA: 09:30.
_x = "DATA: "+_datax[(int) (0)]+_riempistringasx("ORA: "+_datax[(int) (1)],(int) (32-(_datax[(int) (0)].length()+6))," ")+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10)));
_tmp = _tmp+_get_scrivitesto_senzatrim(_x);
// The STAN part is right-aligned in 32 − (length of the terminal id + 3) columns: a terminal id of
// 8 characters leaves 21.
_x = "TML "+BA.ObjectToString(_response.Get((Object)("TerminalIdentifier")))+_riempistringasx("STAN "+BA.ObjectToString(_response.Get((Object)("STAN"))),(int) (32-(BA.ObjectToString(_response.Get((Object)("TerminalIdentifier"))).length()+3))," ")+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10)));
_tmp = _tmp+_get_scrivitesto_senzatrim(_x);
_txtx = "";
// ApprovalType 0 prints Offline and 1 prints Online; any other value leaves the mode text empty.
if ((BA.ObjectToString(_response.Get((Object)("ApprovalType")))).equals("0")) { 
_txtx = "Offline";}
else if((BA.ObjectToString(_response.Get((Object)("ApprovalType")))).equals("1")) { 
_txtx = "Online";};
_x = "Mod. "+_txtx+_riempistringasx("I.C. "+BA.ObjectToString(_response.Get((Object)("TransactionType"))),(int) (32-(_txtx.length()+5))," ")+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10)));
_tmp = _tmp+_get_scrivitesto_senzatrim(_x);
_x = "AUT. "+BA.ObjectToString(_response.Get((Object)("ApprovalCode")))+_riempistringasx("I.C. "+BA.ObjectToString(_response.Get((Object)("TransactionType"))),(int) (32-(_txtx.length()+5))," ")+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10)));
_tmp = _tmp+_get_scrivitesto_senzatrim(_x);
// Amount rounded by utils._round5up to two decimals, then formatted by utils._formattaprezzo.
_tmp = _tmp+_get_scrivitesto("IMPORTO EUR. "+utils._formattaprezzo(getActivityBA(),BA.NumberToString(utils._round5up(getActivityBA(),_importo,(int) (2)))));
}
else if((main._tipoprotocollopaga).equals("17")) { 
anywheresoftware.b4a.keywords.Common.LogImpl("419333176","richiamo stampa transazione",Colors.Yellow);
// Protocol 17 has no merchant or mode lines; its date comes from _formattadata17, which expects a
// three-digit day count in front of HHmm.
_tmp = _tmp+_get_cambiadimensionefont((int) (8));
_tmp = _tmp+_get_impostaallineamento((int) (49));
_tmp = _tmp+_get_scrivitesto(BA.ObjectToString(_response.Get((Object)("AcquirerID"))));
_tmp = _tmp+_get_cambiadimensionefont((int) (24));
_tmp = _tmp+_get_scrivitesto("ACQUISTO");
_tmp = _tmp+_get_cambiadimensionefont((int) (8));
_tmp = _tmp+_get_impostaallineamento((int) (48));
_tmp = _tmp+_get_scrivitesto("");
anywheresoftware.b4a.keywords.Common.LogImpl("419333197",_getlunghstr(BA.ObjectToString(_response.Get((Object)("MerchantIdentifier")))),0);
_x = "AIIC."+_riempistringasx(BA.ObjectToString(_response.Get((Object)("AcquirerID"))),(int) (27)," ")+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10)));
_tmp = _tmp+_get_scrivitesto_senzatrim(_x);
_datax = _formattadata17(BA.ObjectToString(_response.Get((Object)("date"))));
_x = "DATA: "+_datax[(int) (0)]+_riempistringasx("ORA: "+_datax[(int) (1)],(int) (32-(_datax[(int) (0)].length()+6))," ")+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10)));
_tmp = _tmp+_get_scrivitesto_senzatrim(_x);
_x = "TML "+BA.ObjectToString(_response.Get((Object)("TerminalIdentifier")))+_riempistringasx("STAN "+BA.ObjectToString(_response.Get((Object)("STAN"))),(int) (32-(BA.ObjectToString(_response.Get((Object)("TerminalIdentifier"))).length()+3))," ")+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10)));
_tmp = _tmp+_get_scrivitesto_senzatrim(_x);
_tmp = _tmp+_get_scrivitesto("IMPORTO EUR. "+utils._formattaprezzo(getActivityBA(),BA.NumberToString(utils._round5up(getActivityBA(),_importo,(int) (2)))));
};
// Both protocols end with a five-line feed and the cut, before the file name is built from the
// time and the alias.
_tmp = _tmp+_get_impostalunghezzapagina((int) (5));
_tmp = _tmp+_get_tagliapagina();
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("yyyyMMddHHmmssSSS");
_x = anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+"_"+_aliasprinter+".txt";
if ((_protocollo).equals("IMINPRINT") == false) { 
anywheresoftware.b4a.keywords.Common.File.WriteString(printspooler._targetdir+"/PRINT",_x,_tmp);
};
return "";
}
/**
 * Waits up to half a second with _sleep2, then sends GS V 0 straight to the stream. It always
 * sends a full cut and does not look at _tagliocartaparz.
 */
public String  _tagliapagina() throws Exception{
String _tempo = "";
_sleep2(500L);
// ESC/POS paper cut command (GS V 0)
_tempo = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (29)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (86)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (48)));
main._astreams.Write(_tempo.getBytes("UTF8"));
return "";
}

    // Builds the order slip as FPMate XML, posts it to the printer over HTTP,
    // reads back the response and reports the outcome to main.
    public static class ResumableSub_EpsonFPMate_StampaMatrice extends BA.ResumableSub {
        public ResumableSub_EpsonFPMate_StampaMatrice(com.ZenvoNor.Kiosk.print parent,String _id_ordine,String _titolo,String _tipoordine) {
            this.parent = parent;
            this._id_ordine = _id_ordine;
            this._titolo = _titolo;
            this._tipoordine = _tipoordine;
        }
        com.ZenvoNor.Kiosk.print parent;
        String _id_ordine;
        String _titolo;
        String _tipoordine;
        /**
         * Loop bounds and steps are fields so that the row and line loops, spread over several
         * states, keep their values between steps.
         */
        int limit55;
        int limit69;
        int step55;
        int step69;
        Map _receiptkey = null;
        String _scontrino = "";
        int _justification = 0;
        int _numcol = 0;
        SQL.CursorWrapper _clicursor = null;
        SQL.CursorWrapper _tescursor = null;
        String _googlemapstr = "";
        double _totale = 0.0;
        String _datacons = "";
        String _oracons = "";
        String _numtavolo = "";
        long _v_data = 0L;
        String _strprogressivo = "";
        String _data = "";
        int _i = 0;
        SQL.CursorWrapper _detcursor = null;
        String _descitem = "";
        int _decprod = 0;
        String _qtaitem = "";
        String _prztotitem = "";
        String[] _arrayprod = null;
        int _p = 0;
        String _strscontop = "";
        double _scontopdet = 0.0;
        String _strsxcop = "";
        String _strdxcop = "";
        String _id_ordine_s = "";
        httpjob _jfpmate = null;
        boolean _succreq = false;
        String _xml = "";
        xml2map _xmlp = null;
        Map _mymap = null;
        Map _envelope = null;
        Map _body = null;
        Map _response = null;
        Map _addinfo = null;
        String _numscontrino = "";
        String _fiscalreceiptamount = "";
        String _fiscalreceiptdate = "";
        String _fiscalreceipttime = "";
        String _zrepnumber = "";
        Map _attributes = null;
        String _success = "";
        String _stato = "";
        String _code = "";
        String _str = "";

        /**
         * Replaces the five XML special characters with their entities: A&B becomes A&amp;B. A
         * null input returns null, which string concatenation then writes as the text null.
         */
        private static String escapeXmlAttr(String s) {
            if (s == null) return null;
            StringBuilder sb = new StringBuilder(s.length());
            for (int k = 0; k < s.length(); k++) {
                char ch = s.charAt(k);
                switch (ch) {
                    case '&': sb.append("&amp;"); break;
                    case '<': sb.append("&lt;"); break;
                    case '>': sb.append("&gt;"); break;
                    case '"': sb.append("&quot;"); break;
                    case '\'': sb.append("&apos;"); break;
                    default: sb.append(ch);
                }
            }
            return sb.toString();
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception{

        while (true) {
            try {
                switch (state) {
                    case -1:
                        return;

                    case 0:
                        this.state = 1;
                        _receiptkey = new Map();
                        _scontrino = "";
                        _justification = (int) (1);
                        // The layout works on 45 columns; centring pads each text on the left to
                        // half the width plus half the text length.
                        _numcol = (int) (45);
                        _clicursor = new SQL.CursorWrapper();
                        _tescursor = new SQL.CursorWrapper();
                        _googlemapstr = "";
                        _totale = 0;
                        _datacons = "";
                        _oracons = "";
                        _numtavolo = "";
                        // The envelope starts with the SOAP wrapper, printerNonFiscal, the display
                        // text and beginNonFiscal, all carrying main._accesso_opermf as operator.
                        _scontrino = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"+BA.ObjectToString(parent.__c.Chr((int) (10)))+"<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\">"+BA.ObjectToString(parent.__c.Chr((int) (10)));
                        _scontrino = _scontrino+BA.ObjectToString(parent.__c.Chr((int) (9)))+"<s:Body>"+BA.ObjectToString(parent.__c.Chr((int) (10)));
                        _scontrino = _scontrino+BA.ObjectToString(parent.__c.Chr((int) (9)))+"<printerNonFiscal>"+BA.ObjectToString(parent.__c.Chr((int) (10)));
                        _scontrino = _scontrino+BA.ObjectToString(parent.__c.Chr((int) (9)))+"<displayText operator=\""+BA.NumberToString(parent._main._accesso_opermf)+"\""+" data=\"\"  />"+BA.ObjectToString(parent.__c.Chr((int) (10)));
                        _scontrino = _scontrino+BA.ObjectToString(parent.__c.Chr((int) (9)))+"<beginNonFiscal operator=\""+BA.NumberToString(parent._main._accesso_opermf)+"\""+" />"+BA.ObjectToString(parent.__c.Chr((int) (10)));
                        // Centred heading: padded to half the line width plus half the text length
                        _scontrino = _scontrino+BA.ObjectToString(parent.__c.Chr((int) (9)))+"<printNormal operator="+"\""+BA.NumberToString(parent._main._accesso_opermf)+"\""+" font="+"\""+"4"+"\""+" data= "+"\""+parent._utils._riempistringasx(parent.getActivityBA(),parent._utils._controllastringascontrino(parent.getActivityBA(),"Ordine KIOSKO"),(int) (_numcol/2.0+(13)/2.0)," ")+"\""+"  />"+BA.ObjectToString(parent.__c.Chr((int) (10)));
                        // An empty font 1 line acts as a blank line; this pattern recurs between
                        // sections.
                        _scontrino = _scontrino+BA.ObjectToString(parent.__c.Chr((int) (9)))+"<printNormal operator="+"\""+BA.NumberToString(parent._main._accesso_opermf)+"\""+" font="+"\""+"1"+"\""+" data= "+"\""+"\""+"  />"+BA.ObjectToString(parent.__c.Chr((int) (10)));
                        // Order head with optional table and account. Delivery date and time are
                        // read, and the table number when present; nothing is read when the row is
                        // missing.
                        _tescursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), parent._main._ssql.ExecQuery2("SELECT Ordine_Testa.*, Tab_Tavoli.Numero_Tavolo, Tab_Conti.NomeConto FROM Ordine_Testa LEFT JOIN Tab_Tavoli ON Ordine_Testa.ID_Tavolo = Tab_Tavoli.ID_Tavolo LEFT JOIN Tab_Conti ON Ordine_Testa.IDConto = Tab_Conti.ID WHERE Ordine_Testa.ID_Ordine = ?", new String[]{_id_ordine}));
                        if (true) break;

                    case 1:
                        this.state = 8;
                        if (_tescursor.getRowCount()!=0) { 
                            this.state = 3;
                        };
                        if (true) break;

                    case 3:
                        this.state = 4;
                        _tescursor.setPosition((int) (0));
                        _datacons = _tescursor.GetString("DataConsegna");
                        _oracons = _tescursor.GetString("OraConsegna");
                        if (true) break;

                    case 4:
                        this.state = 7;
                        if (_tescursor.GetString("Numero_Tavolo")!= null) { 
                            this.state = 6;
                        };
                        if (true) break;

                    case 6:
                        this.state = 7;
                        _numtavolo = _tescursor.GetString("Numero_Tavolo");
                        if (true) break;

                    case 7:
                        this.state = 8;
                        ;
                        if (true) break;

                    case 8:
                        this.state = 9;
                        _tescursor.Close();
                        _v_data = (long) (0);
                        _v_data = DateTime.getNow();
                        DateTime.setDateFormat("dd/MM/yyyy");
                        DateTime.setTimeFormat("HH:mm");
                        // The id is left-padded with zeros to 7 characters, e.g. id "42" gives
                        // "0000042".
                        _strprogressivo = BA.NumberToString(parent._main._progressivoterminale)+" - "+parent._riempistringasx(_id_ordine,(int) (7),"0");
                        // Date and time of printing joined with a dash; the format setting changes
                        // DateTime globally.
                        _data = DateTime.Date(_v_data)+" - "+DateTime.Time(_v_data);
                        if (true) break;

                    case 9:
                        this.state = 16;
                        // TAVOLO adds the table and main._sala, ASPORTO adds main._nomecliente,
                        // and any other type adds AL BANCO; all three start with the progressive
                        // and the date.
                        if (_tipoordine.equals("TAVOLO")) {
                            this.state = 11;
                        }
                        else if (_tipoordine.equals("ASPORTO")) {
                            this.state = 13;
                        }
                        else {
                            this.state = 15;
                        };
                        if (true) break;

                    case 11:
                        this.state = 16;
                        // The progressive, for example 5 - 0000042 (11 characters), is padded to
                        // (int)(22.5 + 5.5) = 28 so it sits in the middle.
                        _scontrino = _scontrino+BA.ObjectToString(parent.__c.Chr((int) (9)))+"<printNormal operator="+"\""+BA.NumberToString(parent._main._accesso_opermf)+"\""+" font="+"\""+"4"+"\""+" data= "+"\""+parent._utils._riempistringasx(parent.getActivityBA(),parent._utils._controllastringascontrino(parent.getActivityBA(),_strprogressivo),(int) (_numcol/2.0+_strprogressivo.length()/2.0)," ")+"\""+"  />"+BA.ObjectToString(parent.__c.Chr((int) (10)));
                        _scontrino = _scontrino+BA.ObjectToString(parent.__c.Chr((int) (9)))+"<printNormal operator="+"\""+BA.NumberToString(parent._main._accesso_opermf)+"\""+" font="+"\""+"1"+"\""+" data= "+"\""+"\""+"  />"+BA.ObjectToString(parent.__c.Chr((int) (10)));
                        _scontrino = _scontrino+BA.ObjectToString(parent.__c.Chr((int) (9)))+"<printNormal operator="+"\""+BA.NumberToString(parent._main._accesso_opermf)+"\""+" font="+"\""+"4"+"\""+" data= "+"\""+parent._utils._riempistringasx(parent.getActivityBA(),parent._utils._controllastringascontrino(parent.getActivityBA(),_data),(int) (_numcol/2.0+_data.length()/2.0)," ")+"\""+"  />"+BA.ObjectToString(parent.__c.Chr((int) (10)));
                        _scontrino = _scontrino+BA.ObjectToString(parent.__c.Chr((int) (9)))+"<printNormal operator="+"\""+BA.NumberToString(parent._main._accesso_opermf)+"\""+" font="+"\""+"2"+"\""+" data= "+"\""+parent._riempistringa("",_numcol,"----")+"\""+"  />"+BA.ObjectToString(parent.__c.Chr((int) (10)));
                        _scontrino = _scontrino+BA.ObjectToString(parent.__c.Chr((int) (9)))+"<printNormal operator="+"\""+BA.NumberToString(parent._main._accesso_opermf)+"\""+" font="+"\""+"4"+"\""+" data= "+"\""+parent._utils._riempistringasx(parent.getActivityBA(),parent._utils._controllastringascontrino(parent.getActivityBA(),"TAVOLO:    "),(int) (_numcol/2.0+(11)/2.0)," ")+_numtavolo+" - "+parent._main._sala+"\""+"  />"+BA.ObjectToString(parent.__c.Chr((int) (10)));
                        if (true) break;

                    case 13:
                        this.state = 16;
                        _scontrino = _scontrino+BA.ObjectToString(parent.__c.Chr((int) (9)))+"<printNormal operator="+"\""+BA.NumberToString(parent._main._accesso_opermf)+"\""+" font="+"\""+"4"+"\""+" data= "+"\""+parent._utils._riempistringasx(parent.getActivityBA(),parent._utils._controllastringascontrino(parent.getActivityBA(),_strprogressivo),(int) (_numcol/2.0+_strprogressivo.length()/2.0)," ")+"\""+"  />"+BA.ObjectToString(parent.__c.Chr((int) (10)));
                        _scontrino = _scontrino+BA.ObjectToString(parent.__c.Chr((int) (9)))+"<printNormal operator="+"\""+BA.NumberToString(parent._main._accesso_opermf)+"\""+" font="+"\""+"1"+"\""+" data= "+"\""+"\""+"  />"+BA.ObjectToString(parent.__c.Chr((int) (10)));
                        _scontrino = _scontrino+BA.ObjectToString(parent.__c.Chr((int) (9)))+"<printNormal operator="+"\""+BA.NumberToString(parent._main._accesso_opermf)+"\""+" font="+"\""+"4"+"\""+" data= "+"\""+parent._utils._riempistringasx(parent.getActivityBA(),parent._utils._controllastringascontrino(parent.getActivityBA(),_data),(int) (_numcol/2.0+_data.length()/2.0)," ")+"\""+"  />"+BA.ObjectToString(parent.__c.Chr((int) (10)));
                        _scontrino = _scontrino+BA.ObjectToString(parent.__c.Chr((int) (9)))+"<printNormal operator="+"\""+BA.NumberToString(parent._main._accesso_opermf)+"\""+" font="+"\""+"2"+"\""+" data= "+"\""+parent._riempistringa("",_numcol,"----")+"\""+"  />"+BA.ObjectToString(parent.__c.Chr((int) (10)));
                        _scontrino = _scontrino+BA.ObjectToString(parent.__c.Chr((int) (9)))+"<printNormal operator="+"\""+BA.NumberToString(parent._main._accesso_opermf)+"\""+" font="+"\""+"4"+"\""+" data= "+"\""+parent._utils._riempistringasx(parent.getActivityBA(),parent._utils._controllastringascontrino(parent.getActivityBA(),"ASPORTO:    "),(int) (_numcol/2.0+(12)/2.0)," ")+escapeXmlAttr(parent._main._nomecliente)+"\""+"  />"+BA.ObjectToString(parent.__c.Chr((int) (10)));
                        if (true) break;

                    case 15:
                        this.state = 16;
                        _scontrino = _scontrino+BA.ObjectToString(parent.__c.Chr((int) (9)))+"<printNormal operator="+"\""+BA.NumberToString(parent._main._accesso_opermf)+"\""+" font="+"\""+"4"+"\""+" data= "+"\""+parent._utils._riempistringasx(parent.getActivityBA(),parent._utils._controllastringascontrino(parent.getActivityBA(),_strprogressivo),(int) (_numcol/2.0+_strprogressivo.length()/2.0)," ")+"\""+"  />"+BA.ObjectToString(parent.__c.Chr((int) (10)));
                        _scontrino = _scontrino+BA.ObjectToString(parent.__c.Chr((int) (9)))+"<printNormal operator="+"\""+BA.NumberToString(parent._main._accesso_opermf)+"\""+" font="+"\""+"1"+"\""+" data= "+"\""+"\""+"  />"+BA.ObjectToString(parent.__c.Chr((int) (10)));
                        _scontrino = _scontrino+BA.ObjectToString(parent.__c.Chr((int) (9)))+"<printNormal operator="+"\""+BA.NumberToString(parent._main._accesso_opermf)+"\""+" font="+"\""+"4"+"\""+" data= "+"\""+parent._utils._riempistringasx(parent.getActivityBA(),parent._utils._controllastringascontrino(parent.getActivityBA(),_data),(int) (_numcol/2.0+_data.length()/2.0)," ")+"\""+"  />"+BA.ObjectToString(parent.__c.Chr((int) (10)));
                        _scontrino = _scontrino+BA.ObjectToString(parent.__c.Chr((int) (9)))+"<printNormal operator="+"\""+BA.NumberToString(parent._main._accesso_opermf)+"\""+" font="+"\""+"2"+"\""+" data= "+"\""+parent._riempistringa("",_numcol,"----")+"\""+"  />"+BA.ObjectToString(parent.__c.Chr((int) (10)));
                        _scontrino = _scontrino+BA.ObjectToString(parent.__c.Chr((int) (9)))+"<printNormal operator="+"\""+BA.NumberToString(parent._main._accesso_opermf)+"\""+" font="+"\""+"4"+"\""+" data= "+"\""+parent._utils._riempistringasx(parent.getActivityBA(),parent._utils._controllastringascontrino(parent.getActivityBA(),"AL BANCO:    "),(int) (_numcol/2.0+(13)/2.0)," ")+"\""+"  />"+BA.ObjectToString(parent.__c.Chr((int) (10)));
                        if (true) break;

                    case 16:
                        this.state = 17;
                        ;
                        _scontrino = _scontrino+BA.ObjectToString(parent.__c.Chr((int) (9)))+"<printNormal operator="+"\""+BA.NumberToString(parent._main._accesso_opermf)+"\""+" font="+"\""+"1"+"\""+" data= "+"\""+"\""+"  />"+BA.ObjectToString(parent.__c.Chr((int) (10)));
                        // EURO is right-aligned in all 45 columns above the amount column.
                        _scontrino = _scontrino+BA.ObjectToString(parent.__c.Chr((int) (9)))+"<printNormal operator="+"\""+BA.NumberToString(parent._main._accesso_opermf)+"\""+" font="+"\""+"2"+"\""+" data= "+"\""+parent._utils._riempistringasx(parent.getActivityBA(),"EURO",_numcol," ")+"\""+"  />"+BA.ObjectToString(parent.__c.Chr((int) (10)));
                        if (true) break;

                    case 17:
                        // loop over the order rows to be paid
                        this.state = 51;
                        // States 100 and 101 hold the row loop test and increment; state 19 is its
                        // body.
                        step55 = 1;
                        limit55 = (int) (parent._main._a_paga_riga.length-1);
                        _i = (int) (0) ;
                        this.state = 100;
                        if (true) break;

                    case 19:
                        this.state = 20;
                        _detcursor = new SQL.CursorWrapper();
                        // Paid row with its unit of measure. A row missing from the order is
                        // skipped at state 20 and adds nothing to the total.
                        _detcursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), parent._main._ssql.ExecQuery2("SELECT  Ordine_Det.Qta, Ordine_Det.Descrizione, Ordine_Det.Prezzo, Ordine_Det.ScontoV, Ordine_Det.ScontoP, Listino.IDUnMisura FROM Ordine_Det LEFT JOIN Listino ON Ordine_Det.ID_Prodotto = Listino.ID_Prodotto WHERE Ordine_Det.ID_Ordine = ? AND Ordine_Det.Riga = "+BA.NumberToString(parent._main._a_paga_riga[_i])+" ", new String[]{_id_ordine}));
                        if (true) break;

                    case 20:
                        this.state = 50;
                        if (_detcursor.getRowCount()!=0) { 
                            this.state = 22;
                        };
                        if (true) break;

                    case 22:
                        this.state = 23;
                        _detcursor.setPosition((int) (0));
                        _descitem = parent._utils._controllastringascontrino(parent.getActivityBA(),_detcursor.GetString("Descrizione"));
                        _decprod = (int) (0);
                        _qtaitem = "";
                        _prztotitem = "";
                        if (true) break;

                    case 23:
                        this.state = 26;
                        // A unit of measure id above 0 supplies the number of decimals; otherwise
                        // 0 decimals are used.
                        if (_detcursor.GetLong("IDUnMisura")>0) { 
                            this.state = 25;
                        };
                        if (true) break;

                    case 25:
                        this.state = 26;
                        _decprod = (int) (parent._utils._calcoladecimaliprezzounitamisura(parent.getActivityBA(),_detcursor.GetLong("IDUnMisura")));
                        if (true) break;

                    case 26:
                        this.state = 27;
                        // _decprod is reused to hold the paid quantity rounded to those decimals,
                        // and that is what prints as quantity. The amount is the row total per
                        // unit × the paid quantity.
                        _decprod = (int) (parent.__c.Round2(parent._main._a_paga_qnta[_i],_decprod));
                        _prztotitem = BA.NumberToString(parent._utils._calcolatotalerigaordine(parent.getActivityBA(),(int)(Double.parseDouble(_id_ordine)),parent._main._a_paga_riga[_i])*parent._main._a_paga_qnta[_i]);
                        // The description is split into lines of at most 33 characters (45 − 12),
                        // leaving room for quantity and amount.
                        _arrayprod = parent._utils._ottienimultirigasmart(parent.getActivityBA(),_descitem,(int) (_numcol-(12)));
                        if (true) break;

                    case 27:
                        // loop over the description lines of the row
                        this.state = 36;
                        // States 102 and 103 hold the description line loop; state 29 is its body.
                        step69 = 1;
                        limit69 = (int) (_arrayprod.length-1);
                        _p = (int) (0) ;
                        this.state = 102;
                        if (true) break;

                    case 29:
                        this.state = 30;
                        if (true) break;

                    case 30:
                        this.state = 35;
                        if (_p==0) { 
                            this.state = 32;
                        }
                        else {
                            this.state = 34;
                        };
                        if (true) break;

                    case 32:
                        // first line carries quantity and row total
                        this.state = 35;
                        // The first line is the quantity right-aligned in 5, the description
                        // padded to 33, and the amount right-aligned in 7: 45 columns in all.
                        _arrayprod[_p] = parent._utils._riempistringasx(parent.getActivityBA(),BA.NumberToString(_decprod)+" ",(int) (5)," ")+parent._utils._riempistringa(parent.getActivityBA(),_arrayprod[_p],(int) (_numcol-(12))," ")+parent._utils._riempistringasx(parent.getActivityBA(),parent._utils._formattaprezzo(parent.getActivityBA(),BA.NumberToString(parent.__c.Round2(Double.parseDouble(_prztotitem),(int) (2)))),(int) (7)," ");
                        if (true) break;

                    case 34:
                        this.state = 35;
                        // Continuation lines are indented by five spaces, so they line up under
                        // the description.
                        _arrayprod[_p] = "     "+_arrayprod[_p];
                        if (true) break;

                    case 35:
                        this.state = 103;
                        _scontrino = _scontrino+BA.ObjectToString(parent.__c.Chr((int) (9)))+"<printNormal operator="+"\""+BA.NumberToString(parent._main._accesso_opermf)+"\""+" font="+"\""+"1"+"\""+" data= "+"\""+_arrayprod[_p]+"\""+"  />"+BA.ObjectToString(parent.__c.Chr((int) (10)));
                        if (true) break;

                    case 36:
                        this.state = 49;
                        // A discount line appears only when ScontoV is not zero; ScontoP, rounded
                        // to two decimals, labels it as a whole or decimal percentage.
                        if (_detcursor.GetDouble("ScontoV").doubleValue()!=0) { 
                            this.state = 38;
                        };
                        if (true) break;

                    case 38:
                        this.state = 39;
                        _strscontop = "";
                        _scontopdet = parent.__c.Round2(_detcursor.GetDouble("ScontoP"),(int) (2));
                        if (true) break;

                    case 39:
                        this.state = 48;
                        if (_scontopdet!=0) { 
                            this.state = 41;
                        };
                        if (true) break;

                    case 41:
                        this.state = 42;
                        if (true) break;

                    case 42:
                        this.state = 47;
                        if (_scontopdet%1==0) { 
                            this.state = 44;
                        }
                        else {
                            this.state = 46;
                        };
                        if (true) break;

                    case 44:
                        this.state = 47;
                        _strscontop = " "+BA.NumberToString(parent.__c.Round(_scontopdet))+"%";
                        if (true) break;

                    case 46:
                        this.state = 47;
                        _strscontop = " "+parent._utils._formattaprezzo(parent.getActivityBA(),BA.NumberToString(_scontopdet))+"%";
                        if (true) break;

                    case 47:
                        this.state = 48;
                        ;
                        if (true) break;

                    case 48:
                        this.state = 49;
                        // The discount amount is shown negative and right-aligned in what remains
                        // of the 45 columns after the label.
                        _scontrino = _scontrino+BA.ObjectToString(parent.__c.Chr((int) (9)))+"<printNormal operator="+"\""+BA.NumberToString(parent._main._accesso_opermf)+"\""+" font="+"\""+"1"+"\""+" data= "+"\""+"   SCONTO : "+_strscontop+parent._utils._riempistringasx(parent.getActivityBA(),parent._utils._formattaprezzo(parent.getActivityBA(),BA.NumberToString(parent.__c.Round2(0-_detcursor.GetDouble("ScontoV"),(int) (2)))),(int) (_numcol-(_strscontop.length()+12))," ")+"\""+"  />"+BA.ObjectToString(parent.__c.Chr((int) (10)));
                        if (true) break;

                    case 49:
                        this.state = 50;
                        // Running total: row amount minus ScontoV, for example 9.00 − 1.00 = 8.00.
                        _totale = _totale+Double.parseDouble(_prztotitem)-_detcursor.GetDouble("ScontoV");
                        if (true) break;

                    case 50:
                        this.state = 101;
                        _detcursor.Close();
                        if (true) break;

                    case 51:
                        this.state = 54;
                        // Covers come from main._numcoperti and main._prezzocoperto: 2 × 1.50 adds
                        // 3.00.
                        if (parent._main._numcoperti>0) { 
                            this.state = 53;
                        };
                        if (true) break;

                    case 53:
                        this.state = 54;
                        _strsxcop = "";
                        _strdxcop = "";
                        _strsxcop = parent._utils._riempistringasx(parent.getActivityBA(),BA.NumberToString(parent._main._numcoperti),(int) (4)," ")+" x COPERTI";
                        _strdxcop = parent._utils._formattaprezzo(parent.getActivityBA(),BA.NumberToString(parent.__c.Round2((parent._main._numcoperti*parent._main._prezzocoperto),(int) (2))));
                        // The covers amount is right-aligned in the columns left after the count
                        // and label.
                        _strdxcop = parent._utils._riempistringasx(parent.getActivityBA(),_strdxcop,(int) (_numcol-_strsxcop.length())," ");
                        _scontrino = _scontrino+BA.ObjectToString(parent.__c.Chr((int) (9)))+"<printNormal operator="+"\""+BA.NumberToString(parent._main._accesso_opermf)+"\""+" font="+"\""+"1"+"\""+" data= "+"\""+_strsxcop+_strdxcop+"\""+"  />"+BA.ObjectToString(parent.__c.Chr((int) (10)));
                        _totale = _totale+parent._main._numcoperti*parent._main._prezzocoperto;
                        if (true) break;

                    case 54:
                        this.state = 55;
                        ;
                        _scontrino = _scontrino+BA.ObjectToString(parent.__c.Chr((int) (9)))+"<printNormal operator="+"\""+BA.NumberToString(parent._main._accesso_opermf)+"\""+" font="+"\""+"1"+"\""+" data= "+"\""+"\""+"  />"+BA.ObjectToString(parent.__c.Chr((int) (10)));
                        _scontrino = _scontrino+BA.ObjectToString(parent.__c.Chr((int) (9)))+"<printNormal operator="+"\""+BA.NumberToString(parent._main._accesso_opermf)+"\""+" font="+"\""+"2"+"\""+" data= "+"\""+parent._riempistringa("",_numcol,"----")+"\""+"  />"+BA.ObjectToString(parent.__c.Chr((int) (10)));
                        if (true) break;

                    case 55:
                        this.state = 58;
                        // The closing message is added when it is not blank.
                        if (parent._main._testo_codamessaggio.trim().equals("")== false) { 
                            this.state = 57;
                        };
                        if (true) break;

                    case 57:
                        this.state = 58;
                        _scontrino = _scontrino+BA.ObjectToString(parent.__c.Chr((int) (9)))+"<printNormal operator="+"\""+BA.NumberToString(parent._main._accesso_opermf)+"\""+" font="+"\""+"1"+"\""+" data= "+"\""+parent._utils._riempistringasx(parent.getActivityBA(),parent._main._testo_codamessaggio,_numcol-parent._main._testo_codamessaggio.length()," ")+"\""+"  />"+BA.ObjectToString(parent.__c.Chr((int) (10)));
                        if (true) break;

                    case 58:
                        this.state = 71;
                        // With main._modsagraiol set, the pay-at-the-till text wins. Otherwise
                        // CASSA chooses between the plain and the invoice wording, C prints the
                        // automatic-payment text, and other values print nothing.
                        if (parent._main._modsagraiol==parent.__c.True) { 
                            this.state = 60;
                        }
                        else if (parent._main._tipopagselez.equals("CASSA")) { 
                            this.state = 62;
                        }
                        else if (parent._main._tipopagselez.equals("C")) { 
                            this.state = 70;
                        };
                        if (true) break;

                    case 60:
                        this.state = 71;
                        _scontrino = _scontrino+BA.ObjectToString(parent.__c.Chr((int) (9)))+"<printNormal operator="+"\""+BA.NumberToString(parent._main._accesso_opermf)+"\""+" font="+"\""+"2"+"\""+" data= "+"\""+"RECARSI IN CASSA"+" \n"+"PER PAGARE L'ORDINE"+"\""+"  />"+BA.ObjectToString(parent.__c.Chr((int) (10)));
                        if (true) break;

                    case 62:
                        this.state = 63;
                        ;
                        if (true) break;

                    case 63:
                        this.state = 68;
                        if (parent._main._fatturaischecked) { 
                            this.state = 65;
                        }
                        else {
                            this.state = 67;
                        };
                        if (true) break;

                    case 65:
                        this.state = 68;
                        _scontrino = _scontrino+BA.ObjectToString(parent.__c.Chr((int) (9)))+"<printNormal operator="+"\""+BA.NumberToString(parent._main._accesso_opermf)+"\""+" font="+"\""+"2"+"\""+" data= "+"\""+"RECARSI IN CASSA PER PAGARE L'ORDINE,"+"\""+"  />"+BA.ObjectToString(parent.__c.Chr((int) (10)));
                        _scontrino = _scontrino+BA.ObjectToString(parent.__c.Chr((int) (9)))+"<printNormal operator="+"\""+BA.NumberToString(parent._main._accesso_opermf)+"\""+" font="+"\""+"2"+"\""+" data= "+"\""+"RITIRARE ED EMETTERE LA TUA FATTURA"+"\""+"  />"+BA.ObjectToString(parent.__c.Chr((int) (10)));
                        if (true) break;

                    case 67:
                        this.state = 68;
                        _scontrino = _scontrino+BA.ObjectToString(parent.__c.Chr((int) (9)))+"<printNormal operator="+"\""+BA.NumberToString(parent._main._accesso_opermf)+"\""+" font="+"\""+"2"+"\""+" data= "+"\""+"RECARSI IN CASSA PER PAGARE L'ORDINE"+"\""+"  />"+BA.ObjectToString(parent.__c.Chr((int) (10)));
                        if (true) break;

                    case 68:
                        this.state = 71;
                        ;
                        if (true) break;

                    case 70:
                        this.state = 71;
                        _scontrino = _scontrino+BA.ObjectToString(parent.__c.Chr((int) (9)))+"<printNormal operator="+"\""+BA.NumberToString(parent._main._accesso_opermf)+"\""+" font="+"\""+"2"+"\""+" data= "+"\""+"PAGAMENTO EFFETTUATO CON IL PAGAMENTO AUTOMATICO "+"\""+"  />"+BA.ObjectToString(parent.__c.Chr((int) (10)));
                        if (true) break;

                    case 71:
                        this.state = 72;
                        ;
                        _scontrino = _scontrino+BA.ObjectToString(parent.__c.Chr((int) (9)))+"<printNormal operator="+"\""+BA.NumberToString(parent._main._accesso_opermf)+"\""+" font="+"\""+"2"+"\""+" data= "+"\""+parent._riempistringa("",_numcol,"----")+"\""+"  />"+BA.ObjectToString(parent.__c.Chr((int) (10)));
                        if (true) break;

                    case 72:
                        this.state = 75;
                        // With main._fatturaischecked set, the invoice data from main._scont_
                        // fields is printed, each value escaped for the XML attribute.
                        if (parent._main._fatturaischecked) { 
                            this.state = 74;
                        };
                        if (true) break;

                    case 74:
                        // invoice data of the customer
                        this.state = 75;
                        _scontrino = _scontrino+BA.ObjectToString(parent.__c.Chr((int) (9)))+"<printNormal operator="+"\""+BA.NumberToString(parent._main._accesso_opermf)+"\""+" font="+"\""+"2"+"\""+" data= "+"\""+escapeXmlAttr(parent._main._scont_ragsociale)+"\""+"  />"+BA.ObjectToString(parent.__c.Chr((int) (10)));
                        _scontrino = _scontrino+BA.ObjectToString(parent.__c.Chr((int) (9)))+"<printNormal operator="+"\""+BA.NumberToString(parent._main._accesso_opermf)+"\""+" font="+"\""+"2"+"\""+" data= "+"\""+escapeXmlAttr(parent._main._scont_indirizzo)+"\""+"  />"+BA.ObjectToString(parent.__c.Chr((int) (10)));
                        _scontrino = _scontrino+BA.ObjectToString(parent.__c.Chr((int) (9)))+"<printNormal operator="+"\""+BA.NumberToString(parent._main._accesso_opermf)+"\""+" font="+"\""+"2"+"\""+" data= "+"\""+escapeXmlAttr(parent._main._scont_cap)+escapeXmlAttr(parent._main._scont_citta)+escapeXmlAttr(parent._main._scont_provincia)+"\""+"  />"+BA.ObjectToString(parent.__c.Chr((int) (10)));
                        _scontrino = _scontrino+BA.ObjectToString(parent.__c.Chr((int) (9)))+"<printNormal operator="+"\""+BA.NumberToString(parent._main._accesso_opermf)+"\""+" font="+"\""+"2"+"\""+" data= "+"\""+"NAZIONE: "+escapeXmlAttr(parent._main._scont_nazione)+"\""+"  />"+BA.ObjectToString(parent.__c.Chr((int) (10)));
                        _scontrino = _scontrino+BA.ObjectToString(parent.__c.Chr((int) (9)))+"<printNormal operator="+"\""+BA.NumberToString(parent._main._accesso_opermf)+"\""+" font="+"\""+"2"+"\""+" data= "+"\""+"CUU: "+escapeXmlAttr(parent._main._scont_cuu)+"\""+"  />"+BA.ObjectToString(parent.__c.Chr((int) (10)));
                        _scontrino = _scontrino+BA.ObjectToString(parent.__c.Chr((int) (9)))+"<printNormal operator="+"\""+BA.NumberToString(parent._main._accesso_opermf)+"\""+" font="+"\""+"2"+"\""+" data= "+"\""+"PEC: "+escapeXmlAttr(parent._main._scont_pec)+"\""+"  />"+BA.ObjectToString(parent.__c.Chr((int) (10)));
                        _scontrino = _scontrino+BA.ObjectToString(parent.__c.Chr((int) (9)))+"<printNormal operator="+"\""+BA.NumberToString(parent._main._accesso_opermf)+"\""+" font="+"\""+"2"+"\""+" data= "+"\""+"P.IVA: "+escapeXmlAttr(parent._main._scont_piva)+"\""+"  />"+BA.ObjectToString(parent.__c.Chr((int) (10)));
                        _scontrino = _scontrino+BA.ObjectToString(parent.__c.Chr((int) (9)))+"<printNormal operator="+"\""+BA.NumberToString(parent._main._accesso_opermf)+"\""+" font="+"\""+"2"+"\""+" data= "+"\""+"C.F.: "+escapeXmlAttr(parent._main._scont_codfiscale)+"\""+"  />"+BA.ObjectToString(parent.__c.Chr((int) (10)));
                        _scontrino = _scontrino+BA.ObjectToString(parent.__c.Chr((int) (9)))+"<printNormal operator="+"\""+BA.NumberToString(parent._main._accesso_opermf)+"\""+" font="+"\""+"2"+"\""+" data= "+"\""+parent._riempistringa("",_numcol,"----")+"\""+"  />"+BA.ObjectToString(parent.__c.Chr((int) (10)));
                        if (true) break;

                    case 75:
                        this.state = 76;
                        ;
                        // Total rounded to two decimals and right-aligned in 34 columns after
                        // TOTALE EURO.
                        _scontrino = _scontrino+BA.ObjectToString(parent.__c.Chr((int) (9)))+"<printNormal operator="+"\""+BA.NumberToString(parent._main._accesso_opermf)+"\""+" font="+"\""+"3"+"\""+" data= "+"\""+"TOTALE EURO"+parent._utils._riempistringasx(parent.getActivityBA(),parent._utils._formattaprezzo(parent.getActivityBA(),BA.NumberToString(parent.__c.Round2(_totale,(int) (2)))),(int) (_numcol-(11))," ")+"\""+"  />"+BA.ObjectToString(parent.__c.Chr((int) (10)));
                        _id_ordine_s = "";
                        _id_ordine_s = BA.NumberToString(parent._main._progressivoterminale)+"#ASK#"+_id_ordine;
                        // CODE128 barcode with the {B prefix and the payload terminal#ASK#order.
                        _scontrino = _scontrino+BA.ObjectToString(parent.__c.Chr((int) (9)))+"<printBarCode operator="+"\""+BA.NumberToString(parent._main._accesso_opermf)+"\""+" position=\"10\" width=\"3\" height=\"125\" hRIPosition=\"2\" hRIFont=\"B\" codeType=\"CODE128\""+" code="+"\""+"{B"+_id_ordine_s+"\""+" />";
                        _scontrino = _scontrino+BA.ObjectToString(parent.__c.Chr((int) (9)))+"<endNonFiscal operator="+"\""+BA.NumberToString(parent._main._accesso_opermf)+"\""+" />"+BA.ObjectToString(parent.__c.Chr((int) (10)));
                        _scontrino = _scontrino+BA.ObjectToString(parent.__c.Chr((int) (9)))+BA.ObjectToString(parent.__c.Chr((int) (9)))+"</printerNonFiscal>"+BA.ObjectToString(parent.__c.Chr((int) (10)));
                        _scontrino = _scontrino+BA.ObjectToString(parent.__c.Chr((int) (9)))+"</s:Body>"+BA.ObjectToString(parent.__c.Chr((int) (10)));
                        _scontrino = _scontrino+"</s:Envelope>"+BA.ObjectToString(parent.__c.Chr((int) (10)));
                        // A copy of the XML goes to the default external folder as
                        // ULTIMO_SCONTRINO_MATRICE.txt, replacing the previous one.
                        parent.__c.File.WriteString(parent.__c.File.getDirDefaultExternal(),"ULTIMO_SCONTRINO_MATRICE.txt",_scontrino);
                        parent.__c.LogImpl("417432874",_scontrino,0);
                        _jfpmate = new httpjob();
                        _jfpmate._initialize(ba,"",parent);
                        parent.__c.LogImpl("417432879",_scontrino,0);
                        // The job posts the XML as text/xml with a 12-second timeout; the sub then
                        // waits for jobdone and resumes at state 104.
                        _jfpmate._poststring("http://"+parent._main._ipmisuratore+"/cgi-bin/fpmate.cgi",_scontrino);
                        _jfpmate._getrequest().SetContentType("text/xml");
                        _jfpmate._getrequest().setTimeout((int) (12000));
                        parent.__c.WaitFor("jobdone", ba, this, _jfpmate);
                        this.state = 104;
                        return;
                    case 76:
                        this.state = 99;
                        // On a successful request the reply is parsed; on failure state 98 logs
                        // the errors and the result stays false.
                        if (_jfpmate._success) { 
                            this.state = 78;
                        }
                        else {
                            this.state = 98;
                        };
                        if (true) break;

                    case 78:
                        this.state = 79;
                        _succreq = parent.__c.True;
                        _xml = "";
                        _xmlp = new xml2map();
                        _xml = _jfpmate._getstring();
                        parent.__c.LogImpl("417432892",_xml,0);
                        _mymap = new Map();
                        _mymap.Initialize();
                        _xmlp._initialize(ba);
                        if (true) break;

                    case 79:
                        this.state = 84;
                        // catchState 83 sends a parse exception to state 83, which logs it and
                        // still ends at state 99.
                        this.catchState = 83;
                        this.state = 81;
                        if (true) break;

                    case 81:
                        this.state = 84;
                        this.catchState = 83;
                        _mymap = _xmlp._parse(_xml);
                        if (true) break;

                    case 83:
                        this.state = 99;
                        this.catchState = 0;
                        _succreq = parent.__c.False;
                        // The parse error is logged and the print counts as failed. Execution
                        // continues at state 99, which releases the job and notifies main.
                        parent.__c.LogImpl("417432900",BA.ObjectToString(parent.__c.LastException(parent.getActivityBA())),0);
                        if (true) break;

                    case 84:
                        this.state = 85;
                        this.catchState = 0;
                        ;
                        _envelope = new Map();
                        // The reply is walked down Envelope, Body, response and addInfo.
                        _envelope = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_mymap.Get("Envelope")));
                        _body = new Map();
                        _body = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_envelope.Get("Body")));
                        _response = new Map();
                        _response = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_body.Get("response")));
                        _addinfo = new Map();
                        _addinfo = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_response.Get("addInfo")));
                        if (true) break;

                    case 85:
                        this.state = 96;
                        // Without addInfo the print counts as failed.
                        if (_addinfo.IsInitialized()) { 
                            this.state = 87;
                        }
                        else {
                            this.state = 95;
                        };
                        if (true) break;

                    case 87:
                        this.state = 88;
                        _numscontrino = BA.ObjectToString(_addinfo.Get((Object)("fiscalReceiptNumber")));
                        _fiscalreceiptamount = BA.ObjectToString(_addinfo.Get((Object)("fiscalReceiptAmount")));
                        _fiscalreceiptdate = BA.ObjectToString(_addinfo.Get((Object)("fiscalReceiptDate")));
                        _fiscalreceipttime = BA.ObjectToString(_addinfo.Get((Object)("fiscalReceiptTime")));
                        _zrepnumber = BA.ObjectToString(_addinfo.Get((Object)("zRepNumber")));
                        _attributes = new Map();
                        _success = BA.ObjectToString((_attributes = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_response.Get("Attributes")))).Get((Object)("success")));
                        _stato = BA.ObjectToString(_attributes.Get((Object)("status")));
                        _code = BA.ObjectToString(_attributes.Get((Object)("code")));
                        parent.__c.LogImpl("417432924",_success,0);
                        parent.__c.LogImpl("417432925",_stato,0);
                        if (true) break;

                    case 88:
                        this.state = 93;
                        // A success attribute of false shows the code and status in a message box
                        // and marks failure; any other value stores the receipt number and the
                        // closing number in _receiptkey.
                        if (_success.equals("false")) { 
                            this.state = 90;
                        }
                        else {
                            this.state = 92;
                        };
                        if (true) break;

                    case 90:
                        this.state = 93;
                        _str = _code+" - "+_stato;
                        parent.__c.MsgboxAsync(BA.ObjectToCharSequence(_str),BA.ObjectToCharSequence("GenialMate"),ba);
                        _succreq = parent.__c.False;
                        if (true) break;

                    case 92:
                        this.state = 93;
                        _receiptkey.Initialize();
                        _receiptkey.Put((Object)("Progressivo"),(Object)(_numscontrino));
                        _receiptkey.Put((Object)("nChiusura"),(Object)(_zrepnumber));
                        if (true) break;

                    case 93:
                        this.state = 96;
                        ;
                        if (true) break;

                    case 95:
                        this.state = 96;
                        _succreq = parent.__c.False;
                        if (true) break;

                    case 96:
                        this.state = 99;
                        ;
                        if (true) break;

                    case 98:
                        this.state = 99;
                        parent.__c.LogImpl("417432942",BA.ObjectToString(_jfpmate._success),0);
                        parent.__c.LogImpl("417432943",_jfpmate._errormessage,0);
                        parent.__c.LogImpl("417432944",parent._httputils2service._lasterrormessage,0);
                        _succreq = parent.__c.False;
                        if (true) break;

                    case 99:
                        this.state = -1;
                        ;
                        // The job is released and main is notified on every path that reaches this
                        // state, with true only after a successful parse without a false success
                        // attribute.
                        _jfpmate._release();
                        parent.__c.CallSubNew2(ba,(Object)(parent._main.getObject()),"EpsonFPMate_StampaMatrice_completed",(Object)(_succreq));
                        if (true) break;

                    case 100:
                        this.state = 51;
                        // The row loop continues while _i is within the limit; otherwise it moves
                        // on to covers at state 51.
                        if (step55 > 0 && _i <= limit55 || step55 < 0 && _i >= limit55) this.state = 19;
                        if (true) break;

                    case 101:
                        this.state = 100;
                        _i = ((int)(0 + _i + step55));
                        if (true) break;

                    case 102:
                        this.state = 36;
                        // Ends the description loop when _p passes its limit, then moves on to the
                        // discount check at state 36.
                        if (step69 > 0 && _p <= limit69 || step69 < 0 && _p >= limit69) this.state = 29;
                        if (true) break;

                    case 103:
                        this.state = 102;
                        _p = ((int)(0 + _p + step69));
                        if (true) break;

                    case 104:
                        this.state = 76;
                        // WaitFor delivers the finished job in result[0]. _succreq is reset to
                        // false here, and state 78 sets it true only after a successful request.
                        _jfpmate = (httpjob) result[0];
                        ;
                        _succreq = parent.__c.False;
                        if (true) break;
                }
            }
            catch (Exception e1) {
                // Outside a try region catchState is 0 and the exception is thrown on; inside one
                // the state machine jumps to the catch state and records the exception for
                // LastException.
                if (catchState == 0)
                    throw e1;
                else {
                    state = catchState;
                    ba.setLastException(e1);
                }
            }
        }
    }
}
}
