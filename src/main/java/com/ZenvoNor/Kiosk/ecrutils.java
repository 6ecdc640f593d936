/*
 * Builds outgoing data for a device and reads the numeric status codes in its replies, all through
 * static methods that need no instance. On the sending side, strings are collected into a growing
 * instruction array. Each string can get a one-character length prefix (its length plus 32) and
 * can be framed between STX and ETX as UTF-8 bytes. On the receiving side, a reply packet is
 * trimmed and the text after a known format prefix is cut out. Its length character is dropped,
 * and the remaining decimal code is mapped to an Italian message or tested as a malfunction. The
 * message table and the malfunction test both compare exact decimal strings, so they must be kept
 * in step.
 */
package com.ZenvoNor.Kiosk;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

import b4a.example.dateutils;

public class ecrutils {
	/**
	 * Single shared instance through which the static methods reach other modules: _utils for
	 * resizing arrays, and _main for the application name used as the message-box title.
	 */
	private static ecrutils mostCurrent = new ecrutils();
	public Common __c = null;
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
	public httppost _httppost = null;
	public httputils2service _httputils2service = null;
	public importainavvio _importainavvio = null;
	public s_skt _s_skt = null;
	public scaricaimg _scaricaimg = null;
	public starter _starter = null;


/**
 * Always throws, because the module is used only through its static methods and there is no object
 * to hand out.
 */
public static Object  getObject() {
		throw new RuntimeException("Code module does not support this method.");}
/**
 * Callers must keep the returned array. The instruction is written into the array that
 * _redimarray_string returns, which is asked to be one longer than _p_matrice. For example, a
 * 2-entry array gives length 3, and index 2 receives _p_istruzione.
 */
public static String[]  _ela_aggiungiistruzione(anywheresoftware.b4a.BA _ba,String[] _p_matrice,String _p_istruzione) throws Exception{
String[] _appoggio = null;
// grows the array by one slot and puts the new instruction at the end
_appoggio = mostCurrent._utils._redimarray_string(_ba,(int) (_p_matrice.length+1),_p_matrice);
_appoggio[(int) (_appoggio.length-1)] = _p_istruzione;
return _appoggio;
}
/**
 * UTF-8 encoding makes each non-ASCII character take more than one byte, so the byte count can
 * exceed the string length plus 2. For example, "AB" gives the four bytes 2, 65, 66, 3.
 */
public static byte[]  _ela_bytes(anywheresoftware.b4a.BA _ba,String _p_stringa) throws Exception{
// frames the string between STX (2) and ETX (3)
return (BA.ObjectToString(Common.Chr((int) (2)))+_p_stringa+BA.ObjectToString(Common.Chr((int) (3)))).getBytes("UTF8");
}
/**
 * Example: "ABC" has length 3, which gives Chr(35), that is '#'. An empty string gives a space
 * (32). The prefix counts Java characters, not encoded bytes.
 */
public static String  _ela_prefix(anywheresoftware.b4a.BA _ba,String _p_stringa) throws Exception{
// length of the string encoded as a character offset by 32
return BA.ObjectToString(Common.Chr((int) (_p_stringa.length()+32)));
}
/**
 * Puts the length character in front of its text, so "ABC" becomes "#ABC".
 * _olivetti_estraiprimocodice reads such a field back by decoding that first character.
 */
public static String  _ela_value(anywheresoftware.b4a.BA _ba,String _p_stringa) throws Exception{
return _ela_prefix(_ba,_p_stringa)+_p_stringa;
}
/**
 * Matches only the exact decimal text of the code, so "05" or " 5" fall through to the end. Codes
 * 10 through 25 alternate between two messages: even numbers give the nearly-out-of-paper message
 * and odd numbers the out-of-paper one.
 */
public static String  _olivetti_codiceerrore(anywheresoftware.b4a.BA _ba,String _p_stringa) throws Exception{
if ((_p_stringa).equals(BA.NumberToString(0))) { 
return "OK";};
if ((_p_stringa).equals(BA.NumberToString(1))) { 
return "Periferica sconnessa";};
if ((_p_stringa).equals(BA.NumberToString(2))) { 
return "Comando non gestito";};
if ((_p_stringa).equals(BA.NumberToString(3))) { 
return "Stringa non valida";};
if ((_p_stringa).equals(BA.NumberToString(4))) { 
return "Slittamento carta";};
if ((_p_stringa).equals(BA.NumberToString(5))) { 
return "Comando non compatibile";};
if ((_p_stringa).equals(BA.NumberToString(6))) { 
return "Coperchio aperto";};
if ((_p_stringa).equals(BA.NumberToString(7))) { 
return "Anomalia carta o anomalia stampante";};
if ((_p_stringa).equals(BA.NumberToString(8))) { 
return "Anomalia generica";};
if ((_p_stringa).equals(BA.NumberToString(9))) { 
return "Supero limite temperatura";};
if ((_p_stringa).equals(BA.NumberToString(10))) { 
return "Carta quasi finita";};
if ((_p_stringa).equals(BA.NumberToString(11))) { 
return "Carta finita";};
if ((_p_stringa).equals(BA.NumberToString(12))) { 
return "Carta quasi finita";};
if ((_p_stringa).equals(BA.NumberToString(13))) { 
return "Carta finita";};
if ((_p_stringa).equals(BA.NumberToString(14))) { 
return "Carta quasi finita";};
if ((_p_stringa).equals(BA.NumberToString(15))) { 
return "Carta finita";};
if ((_p_stringa).equals(BA.NumberToString(16))) { 
return "Carta quasi finita";};
if ((_p_stringa).equals(BA.NumberToString(17))) { 
return "Carta finita";};
if ((_p_stringa).equals(BA.NumberToString(18))) { 
return "Carta quasi finita";};
if ((_p_stringa).equals(BA.NumberToString(19))) { 
return "Carta finita";};
if ((_p_stringa).equals(BA.NumberToString(20))) { 
return "Carta quasi finita";};
if ((_p_stringa).equals(BA.NumberToString(21))) { 
return "Carta finita";};
if ((_p_stringa).equals(BA.NumberToString(22))) { 
return "Carta quasi finita";};
if ((_p_stringa).equals(BA.NumberToString(23))) { 
return "Carta finita";};
if ((_p_stringa).equals(BA.NumberToString(24))) { 
return "Carta quasi finita";};
if ((_p_stringa).equals(BA.NumberToString(25))) { 
return "Carta finita";};
if ((_p_stringa).equals(BA.NumberToString(26))) { 
return "Chipcard inserita";};
if ((_p_stringa).equals(BA.NumberToString(27))) { 
return "Chipcard assente";};
if ((_p_stringa).equals(BA.NumberToString(29))) { 
return "Richiesta esecuzione rapporto fiscale per cambio giorno lavorativo";};
if ((_p_stringa).equals(BA.NumberToString(30))) { 
return "Fine memoria fiscale";};
if ((_p_stringa).equals(BA.NumberToString(31))) { 
return "Chiamate stac esaurite";};
if ((_p_stringa).equals(BA.NumberToString(32))) { 
return "Overflow registro";};
if ((_p_stringa).equals(BA.NumberToString(33))) { 
return "Sconto non valido";};
if ((_p_stringa).equals(BA.NumberToString(34))) { 
return "Promozione non valida";};
if ((_p_stringa).equals(BA.NumberToString(35))) { 
return "Totale scontrino negativo";};
if ((_p_stringa).equals(BA.NumberToString(37))) { 
return "Obbligo trasformazione in euro";};
if ((_p_stringa).equals(BA.NumberToString(38))) { 
return "Data minore di ultimo rapporto fiscale";};
if ((_p_stringa).equals(BA.NumberToString(39))) { 
return "Data maggiore di ultimo rapporto fiscale";};
if ((_p_stringa).equals(BA.NumberToString(40))) { 
return "Rapporto fiscale aperto";};
if ((_p_stringa).equals(BA.NumberToString(41))) { 
return "Monitor";};
if ((_p_stringa).equals(BA.NumberToString(42))) { 
return "Scontrino fiscale aperto";};
if ((_p_stringa).equals(BA.NumberToString(43))) { 
return "Scontrino non fiscale aperto";};
if ((_p_stringa).equals(BA.NumberToString(44))) { 
return "Attesa pagamento";};
if ((_p_stringa).equals(BA.NumberToString(45))) { 
return "Attesa chiusura scontrino";};
if ((_p_stringa).equals(BA.NumberToString(46))) { 
return "Appendice scontrino aperta";};
if ((_p_stringa).equals(BA.NumberToString(47))) { 
return "Sezione aperta";};
if ((_p_stringa).equals(BA.NumberToString(48))) { 
return "Documento aperto";};
if ((_p_stringa).equals(BA.NumberToString(49))) { 
return "Scontrino periodico aperto";};
if ((_p_stringa).equals(BA.NumberToString(50))) { 
return "Errore fisco Tx";};
if ((_p_stringa).equals(BA.NumberToString(51))) { 
return "Errore frame Rx";};
if ((_p_stringa).equals(BA.NumberToString(52))) { 
return "Errore stato generali modem";};
if ((_p_stringa).equals(BA.NumberToString(53))) { 
return "Database non formattato";};
if ((_p_stringa).equals(BA.NumberToString(54))) { 
return "Elemento gi\u00e0 esistente";};
if ((_p_stringa).equals(BA.NumberToString(55))) { 
return "Elemento non esistente";};
if ((_p_stringa).equals(BA.NumberToString(56))) { 
return "Database pieno";};
if ((_p_stringa).equals(BA.NumberToString(60))) { 
return "Quasi fine inchiostro";};
if ((_p_stringa).equals(BA.NumberToString(61))) { 
return "Fine inchiostro";};
if ((_p_stringa).equals(BA.NumberToString(62))) { 
return "Cartuccia assente";};
if ((_p_stringa).equals(BA.NumberToString(82))) { 
return "Errore attesa restart";};
if ((_p_stringa).equals(BA.NumberToString(83))) { 
return "Macchina gi\u00e0 fiscalizzata";};
if ((_p_stringa).equals(BA.NumberToString(85))) { 
return "Errore bruciatura EPROM";};
if ((_p_stringa).equals(BA.NumberToString(95))) { 
return "Errore ID integrazione";};
if ((_p_stringa).equals(BA.NumberToString(101))) { 
return "Giornale elettronico esaurito";};
if ((_p_stringa).equals(BA.NumberToString(130))) { 
return "Buffer overflow (fattura ordinaria)";};
if ((_p_stringa).equals(BA.NumberToString(131))) { 
return "Dimensione modulo non sufficiente (fattura/ricevuta)";};
if ((_p_stringa).equals(BA.NumberToString(132))) { 
return "Buffer overflow (fattura/overflow)";};
if ((_p_stringa).equals(BA.NumberToString(140))) { 
return "Barcode troppo lungo";};
if ((_p_stringa).equals(BA.NumberToString(996))) { 
return "Stampante occupata per servicing";};
if ((_p_stringa).equals(BA.NumberToString(997))) { 
return "Stampa non completata (controllare carta, coperchio aperto o cartuccia)";};
if ((_p_stringa).equals(BA.NumberToString(998))) { 
return "Stampa non completata (controllare carta, coperchio aperto o cartuccia)";};
if ((_p_stringa).equals(BA.NumberToString(999))) { 
return "Chiave in assetto locale";};
// Fallback for any unlisted or malformed code, including 28 and 36. These cannot be told apart
// from a real 0, which also returns "OK".
return "OK";
}
/**
 * Returns true only for the codes listed in the test below. Anything unlisted or not in plain
 * decimal form gives false, consistent with _olivetti_codiceerrore returning "OK" for unknown
 * codes.
 */
public static boolean  _olivetti_codicemalfunzionamento(anywheresoftware.b4a.BA _ba,String _p_stringa) throws Exception{
if ((_p_stringa).equals(BA.NumberToString(0))) { 
return false;
 };
// every known error code except 0 and 27 counts as a malfunction
if ((_p_stringa).equals(BA.NumberToString(1)) || (_p_stringa).equals(BA.NumberToString(2)) || (_p_stringa).equals(BA.NumberToString(3)) || (_p_stringa).equals(BA.NumberToString(4)) || (_p_stringa).equals(BA.NumberToString(5)) || (_p_stringa).equals(BA.NumberToString(6)) || (_p_stringa).equals(BA.NumberToString(7)) || (_p_stringa).equals(BA.NumberToString(8)) || (_p_stringa).equals(BA.NumberToString(9)) || (_p_stringa).equals(BA.NumberToString(10)) || (_p_stringa).equals(BA.NumberToString(11)) || (_p_stringa).equals(BA.NumberToString(12)) || (_p_stringa).equals(BA.NumberToString(13)) || (_p_stringa).equals(BA.NumberToString(14)) || (_p_stringa).equals(BA.NumberToString(15)) || (_p_stringa).equals(BA.NumberToString(16)) || (_p_stringa).equals(BA.NumberToString(17)) || (_p_stringa).equals(BA.NumberToString(18)) || (_p_stringa).equals(BA.NumberToString(19)) || (_p_stringa).equals(BA.NumberToString(20)) || (_p_stringa).equals(BA.NumberToString(21)) || (_p_stringa).equals(BA.NumberToString(22)) || (_p_stringa).equals(BA.NumberToString(23)) || (_p_stringa).equals(BA.NumberToString(24)) || (_p_stringa).equals(BA.NumberToString(25)) || (_p_stringa).equals(BA.NumberToString(26)) || (_p_stringa).equals(BA.NumberToString(29)) || (_p_stringa).equals(BA.NumberToString(30)) || (_p_stringa).equals(BA.NumberToString(31)) || (_p_stringa).equals(BA.NumberToString(32)) || (_p_stringa).equals(BA.NumberToString(33)) || (_p_stringa).equals(BA.NumberToString(34)) || (_p_stringa).equals(BA.NumberToString(35)) || (_p_stringa).equals(BA.NumberToString(37)) || (_p_stringa).equals(BA.NumberToString(38)) || (_p_stringa).equals(BA.NumberToString(39)) || (_p_stringa).equals(BA.NumberToString(40)) || (_p_stringa).equals(BA.NumberToString(41)) || (_p_stringa).equals(BA.NumberToString(42)) || (_p_stringa).equals(BA.NumberToString(43)) || (_p_stringa).equals(BA.NumberToString(44)) || (_p_stringa).equals(BA.NumberToString(45)) || (_p_stringa).equals(BA.NumberToString(46)) || (_p_stringa).equals(BA.NumberToString(47)) || (_p_stringa).equals(BA.NumberToString(48)) || (_p_stringa).equals(BA.NumberToString(49)) || (_p_stringa).equals(BA.NumberToString(50)) || (_p_stringa).equals(BA.NumberToString(51)) || (_p_stringa).equals(BA.NumberToString(52)) || (_p_stringa).equals(BA.NumberToString(53)) || (_p_stringa).equals(BA.NumberToString(54)) || (_p_stringa).equals(BA.NumberToString(55)) || (_p_stringa).equals(BA.NumberToString(56)) || (_p_stringa).equals(BA.NumberToString(60)) || (_p_stringa).equals(BA.NumberToString(61)) || (_p_stringa).equals(BA.NumberToString(62)) || (_p_stringa).equals(BA.NumberToString(82)) || (_p_stringa).equals(BA.NumberToString(83)) || (_p_stringa).equals(BA.NumberToString(85)) || (_p_stringa).equals(BA.NumberToString(95)) || (_p_stringa).equals(BA.NumberToString(101)) || (_p_stringa).equals(BA.NumberToString(130)) || (_p_stringa).equals(BA.NumberToString(131)) || (_p_stringa).equals(BA.NumberToString(132)) || (_p_stringa).equals(BA.NumberToString(140)) || (_p_stringa).equals(BA.NumberToString(996)) || (_p_stringa).equals(BA.NumberToString(997)) || (_p_stringa).equals(BA.NumberToString(998)) || (_p_stringa).equals(BA.NumberToString(999))) { 
return true;
 };
return false;
}
/**
 * Returns false after showing the matching message in a message box titled with the application
 * name when the reply holds a malfunction code. It returns true otherwise, including when no code
 * can be extracted. Example: with a three-character format and the trimmed packet format+"!5", the
 * text after the format is "!5". Dropping its length character leaves "5", a malfunction ("Comando
 * non compatibile"), so the result is false.
 */
public static boolean  _olivetti_elaboracodice(anywheresoftware.b4a.BA _ba,String _packet,String _formato) throws Exception{
String _codice = "";
String _trimmed = _packet.trim();
// the code follows the format prefix; a packet shorter than the prefix yields an empty code
if (_formato.length() <= _trimmed.length()) { 
_codice = _trimmed.substring(_formato.length(),_trimmed.length());}
else {
_codice = "";
 };
// Drops the length character that precedes the code. Unlike _olivetti_estraicodice, the text after
// the format is not trimmed first, so whitespace between the format and that character changes
// which character gets dropped.
if (_codice.length()!=0) { 
_codice = _codice.substring((int) (1));};
if (_olivetti_codicemalfunzionamento(_ba,_codice)) { 
Common.Msgbox(BA.ObjectToCharSequence(_olivetti_codiceerrore(_ba,_codice)),BA.ObjectToCharSequence(mostCurrent._main._applicationname),_ba);
return false;
 };
return true;
}
/**
 * Performs the same extraction as _olivetti_elaboracodice but returns the code text instead of
 * judging it or showing anything. It also trims the text after the format before dropping its
 * first character.
 */
public static String  _olivetti_estraicodice(anywheresoftware.b4a.BA _ba,String _packet,String _formato) throws Exception{
String _codice = "";
// As in _olivetti_elaboracodice, a trimmed packet shorter than the format yields an empty code.
if (_formato.length() > _packet.trim().length()) { 
return _codice;};
_codice = _packet.trim().substring(_formato.length(),_packet.trim().length()).trim();
// A packet made of only the format, or the format plus whitespace, returns empty here.
if (_codice.length()==0) { 
return _codice;};
return _codice.substring((int) (1));
}
/**
 * Reads the first length-prefixed field of a packet. The first character's code minus 32 gives the
 * field length, and that many following characters are returned. Example: "#ABCDE" starts with '#'
 * (35), so the length is 3 and the result is "ABC". An empty or all-whitespace packet returns "0",
 * which the code-table methods treat as no error.
 */
public static String  _olivetti_estraiprimocodice(anywheresoftware.b4a.BA _ba,String _packet) throws Exception{
String _prima = "";
int _chario = 0;
boolean _trovato = false;
String _appoggio = "";
_packet = _packet.trim();
if (_packet.equals("")) { 
return BA.NumberToString(0);};
// the first character encodes the length of the code that follows (offset by 32)
_prima = _packet.substring((int) (0),(int) (1));
// Counts up to the first character's code minus 32. The loop always ends, because trim has removed
// every leading character at or below 32. The first character is therefore at least 33, and the
// smallest length found is 1; a space prefix meaning length 0 is stripped by trim and never read
// here.
while (_trovato==Common.False) {
if (Common.Chr((int) (_chario+32))==BA.ObjectToChar(_prima)) { 
_trovato = Common.True;}
else {
_chario = (int) (_chario+1);
 };
 }
;
// Throws StringIndexOutOfBoundsException when the packet holds fewer characters than the prefix
// announces. Characters after the field are ignored.
_appoggio = _packet.substring((int) (1),_chario+1);
return _appoggio;
}
/**
 * This module has no globals to set up, so the method changes nothing and returns an empty string.
 */
public static String  _process_globals() throws Exception{
return "";
}
}
