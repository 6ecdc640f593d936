/*
 * Keeps a per-company queue of pending sync operations in the SQLite database held by main._ssql,
 * and offers helpers that read query rows into maps and rewrite date and time strings into one
 * fixed text form. The queue methods look up the existing row for an entity and then insert,
 * delete or leave it, so that an entity still pending as new ('N') stays new, and a deletion of it
 * drops the row instead. The status helpers count or test pending rows per table.
 * caricalistadaquery relies on ottienilistacampi to learn column types from the table schema
 * before reading each row. All methods share state through main's fields (_ssql, _company_id,
 * _disp_seriale_id, _servizio1, _servizio2), which must be set before any call.
 */
package com.ZenvoNor.Kiosk;

import anywheresoftware.b4a.BA;

import java.util.Arrays;

public class apiutils {
	/**
	 * Static instance whose _main field every static method uses to reach the shared database
	 * connection, company id, device id and service flags.
	 */
	private static apiutils mostCurrent = new apiutils();
/**
 * Always throws, because the module is used only through its static methods and has no object to
 * hand out.
 */
public static Object getObject() {
    throw new RuntimeException("Code module does not support this method.");}
public anywheresoftware.b4a.keywords.Common __c = null;
public b4a.example.dateutils _dateutils = null;
public com.ZenvoNor.Kiosk.main _main = null;
public com.ZenvoNor.Kiosk.settings _settings = null;
public com.ZenvoNor.Kiosk.utils _utils = null;
public com.ZenvoNor.Kiosk.sp_skt _sp_skt = null;
public com.ZenvoNor.Kiosk.printspooler _printspooler = null;
public com.ZenvoNor.Kiosk.usermonitor _usermonitor = null;
public com.ZenvoNor.Kiosk.syncservice _syncservice = null;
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
 * Returns true only when no Anagrafica_EntitaContabili row has Modificato = 'N'. For example, two
 * such rows give a row count of 2 and a result of false. The cursor is closed on both branches
 * before returning.
 */
public static boolean  _anagrafichenuoveinviate(anywheresoftware.b4a.BA _ba) throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _objcursore = null;
_objcursore = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_objcursore.setObject(mostCurrent._main._ssql.ExecQuery("SELECT * FROM Anagrafica_EntitaContabili WHERE Modificato = 'N' "));
if (_objcursore.getRowCount()==0) { 
_objcursore.Close();
if (true) return anywheresoftware.b4a.keywords.Common.True;
 }else {
_objcursore.Close();
if (true) return anywheresoftware.b4a.keywords.Common.False;
 };
return false;
}
/**
 * Returns a List with one Map per row of _query, keyed by the column names of _tabella. Each value
 * is read with a getter chosen from that table's schema. A query that returns no rows gives an
 * empty, initialized list.
 */
public static anywheresoftware.b4a.objects.collections.List  _caricalistadaquery(anywheresoftware.b4a.BA _ba,String _query,String _tabella) throws Exception{
anywheresoftware.b4a.objects.collections.List _listarecord = null;
anywheresoftware.b4a.objects.collections.List _listacampi = null;
anywheresoftware.b4a.sql.SQL.CursorWrapper _objcursore = null;
int _v1 = 0;
anywheresoftware.b4a.objects.collections.Map _rec = null;
int _v2 = 0;
String[] _item = null;
_listarecord = new anywheresoftware.b4a.objects.collections.List();
_listarecord.Initialize();
_listacampi = new anywheresoftware.b4a.objects.collections.List();
_objcursore = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_rec = new anywheresoftware.b4a.objects.collections.Map();
// The schema of _tabella, not the query's own column list, decides which keys each map gets and
// which getter reads each one. This means _query should select columns that exist in _tabella.
_listacampi = _ottienilistacampi(_ba,_tabella);
_objcursore.setObject(mostCurrent._main._ssql.ExecQuery(_query));
{
final int step7 = 1;
final int limit7 = (int) (_objcursore.getRowCount()-1);
// Runs once per result row. A zero row count gives a limit of -1, so the body never runs.
for (_v1 = (int) (0) ; (step7 > 0 && _v1 <= limit7) || (step7 < 0 && _v1 >= limit7); _v1 = ((int)(0 + _v1 + step7)) ) {
_objcursore.setPosition(_v1);
// Initializing _rec again before each row means every map added to _listarecord starts empty,
// instead of carrying values over from the previous row.
_rec.Initialize();
{
final int step11 = 1;
final int limit11 = (int) (_listacampi.getSize()-1);
for (_v2 = (int) (0) ; (step11 > 0 && _v2 <= limit11) || (step11 < 0 && _v2 >= limit11); _v2 = ((int)(0 + _v2 + step11)) ) {
_item = new String[(int) (2)];
Arrays.fill(_item,"");
// Replaces the placeholder array with the schema entry {column name, "LONG" or "TEXT"} that
// ottienilistacampi built.
_item = (String[])(_listacampi.Get(_v2));
if ((_item[(int) (1)]).equals("LONG")) { 
// whole numbers are stored as Long, the others as Double
if (_objcursore.GetDouble(_item[(int) (0)])%1==0) { 
_rec.Put((Object)(_item[(int) (0)]),(Object)(_objcursore.GetLong(_item[(int) (0)])));
 }else {
_rec.Put((Object)(_item[(int) (0)]),(Object)(_objcursore.GetDouble(_item[(int) (0)])));
 };
 }else if((_item[(int) (1)]).equals("TEXT")) { 
_rec.Put((Object)(_item[(int) (0)]),(Object)(_objcursore.GetString(_item[(int) (0)])));
 };
 }
};
_listarecord.Add((Object)(_rec.getObject()));
 }
};
_objcursore.Close();
if (true) return _listarecord;
return null;
}
/**
 * Sums the pending rows for the current company in Sinc_Listino, Sinc_Tabella and Sinc_Utenti,
 * then adds Anagrafica_EntitaContabili rows marked 'N' or 'M'. For example, counts of 3, 0 and 2
 * plus 1 changed record return 6.
 */
public static long  _elementidasincronizzare(anywheresoftware.b4a.BA _ba) throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _objcursore = null;
String _query = "";
long _totale = 0L;
_objcursore = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_query = "";
_query = "SELECT COUNT(*) AS Tot FROM Sinc_Listino WHERE IDAzienda = "+mostCurrent._main._company_id+" ";
_objcursore.setObject(mostCurrent._main._ssql.ExecQuery(_query));
_totale = 0L;
// COUNT(*) returns one row even when nothing matches, so this guard only protects the read. An
// empty table adds 0.
if (_objcursore.getRowCount()!=0) { 
_objcursore.setPosition((int) (0));
_totale = _objcursore.GetLong("Tot");
 };
_objcursore.Close();
// The same cursor wrapper is reused, which is why each earlier result is closed before the next
// query is assigned.
_query = "SELECT COUNT(*) AS Tot FROM Sinc_Tabella WHERE IDAzienda = "+mostCurrent._main._company_id+" ";
_objcursore.setObject(mostCurrent._main._ssql.ExecQuery(_query));
if (_objcursore.getRowCount()!=0) { 
_objcursore.setPosition((int) (0));
_totale = (long) (_totale+_objcursore.GetLong("Tot"));
 };
_objcursore.Close();
_query = "SELECT COUNT(*) AS Tot FROM Sinc_Utenti WHERE IDAzienda = "+mostCurrent._main._company_id+" ";
_objcursore.setObject(mostCurrent._main._ssql.ExecQuery(_query));
if (_objcursore.getRowCount()!=0) { 
_objcursore.setPosition((int) (0));
_totale = (long) (_totale+_objcursore.GetLong("Tot"));
 };
_objcursore.Close();
// Unlike the three queue counts above, this count has no IDAzienda filter, so it includes records
// of every company.
_query = "SELECT COUNT(*) AS Tot FROM Anagrafica_EntitaContabili WHERE Modificato = 'N' OR Modificato = 'M' ";
_objcursore.setObject(mostCurrent._main._ssql.ExecQuery(_query));
if (_objcursore.getRowCount()!=0) { 
_objcursore.setPosition((int) (0));
_totale = (long) (_totale+_objcursore.GetLong("Tot"));
 };
_objcursore.Close();
if (true) return _totale;
return 0L;
}
/**
 * True when the current company has no Sinc_Listino row with Operazione 'N'. Rows queued as 'M' or
 * 'D' do not make the price list count as unsynchronized.
 */
public static boolean  _listinosincronizzato(anywheresoftware.b4a.BA _ba) throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _objcursore = null;
String _query = "";
boolean _sincronizzato = false;
_objcursore = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_query = "";
_query = "SELECT Operazione FROM Sinc_Listino WHERE IDAzienda = "+mostCurrent._main._company_id+" AND Operazione = 'N' ";
_objcursore.setObject(mostCurrent._main._ssql.ExecQuery(_query));
_sincronizzato = (_objcursore.getRowCount()==0);
_objcursore.Close();
if (true) return _sincronizzato;
return false;
}
public static anywheresoftware.b4a.objects.collections.List  _ottienilistacampi(anywheresoftware.b4a.BA _ba,String _tabella) throws Exception{
anywheresoftware.b4a.objects.collections.List _campi = null;
anywheresoftware.b4a.sql.SQL.CursorWrapper _objcursore = null;
int _v2 = 0;
String[] _item = null;
String _type = "";
_campi = new anywheresoftware.b4a.objects.collections.List();
_objcursore = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_campi.Initialize();
_objcursore.setObject(mostCurrent._main._ssql.ExecQuery("PRAGMA table_info("+_tabella+")"));
{
final int step4 = 1;
final int limit4 = (int) (_objcursore.getRowCount()-1);
for (_v2 = (int) (0) ; (step4 > 0 && _v2 <= limit4) || (step4 < 0 && _v2 >= limit4); _v2 = ((int)(0 + _v2 + step4)) ) {
_objcursore.setPosition(_v2);
_item = new String[(int) (2)];
Arrays.fill(_item,"");
_item[(int) (0)] = _objcursore.GetString("name");
_type = "";
_type = _objcursore.GetString("type");
// The declared type is matched exactly after upper-casing. So "integer" maps to LONG, but "REAL",
// "VARCHAR(20)" or "NUMERIC(10,2)" fall to the final branch and are read as text.
if ((_type.toUpperCase()).equals("NUMERIC")) { 
_item[(int) (1)] = "LONG";
 }else if((_type.toUpperCase()).equals("TEXT")) { 
_item[(int) (1)] = "TEXT";
 }else if((_type.toUpperCase()).equals("INT")) { 
_item[(int) (1)] = "LONG";
 }else if((_type.toUpperCase()).equals("INTEGER")) { 
_item[(int) (1)] = "LONG";
 }else {
_item[(int) (1)] = "TEXT";
 };
_campi.Add((Object)(_item));
 }
};
_objcursore.Close();
if (true) return _campi;
return null;
}
/**
 * Returns the date part of _s as "yyyy-MM-dd" followed by "T00:00:00", so any time of day in the
 * input is discarded. Null or empty input returns the fixed value "1900-01-01T00:00:00".
 */
public static String  _post_getdate(anywheresoftware.b4a.BA _ba,String _s,String _format) throws Exception{
long _datacompleta = 0L;
if (_s== null) { 
if (true) return "1900-01-01T00:00:00";
 };
if ((_s).equals("")) { 
if (true) return "1900-01-01T00:00:00";
 };
if (_s.contains("/Date(")) { 
// value in the form /Date(milliseconds)/
_datacompleta = 0L;
// The text between "/Date(" and ")/" is parsed as a millisecond count. For example, "/Date(1500)/"
// gives 1500. Any other characters left there, such as a zone suffix, make parseDouble throw, and
// this branch has no catch.
_datacompleta = (long) (Double.parseDouble(_s.replace("/Date(","").replace(")/","")));
// DateTime formats are process-wide. After this method returns, the date format stays "yyyy-MM-dd"
// for later callers, and on the parse branch the time format stays "HH:mm:ss".
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("yyyy-MM-dd");
if (true) return anywheresoftware.b4a.keywords.Common.DateTime.Date(_datacompleta)+"T00:00:00";
 }else {
try {
// _s is parsed with the caller's date pattern, with the time fixed at midnight. For example, an
// input in "dd/MM/yyyy" order comes back in year-month-day order.
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat(_format);
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH:mm:ss");
_datacompleta = anywheresoftware.b4a.keywords.Common.DateTime.DateTimeParse(_s,"00:00:00");
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("yyyy-MM-dd");
if (true) return (anywheresoftware.b4a.keywords.Common.DateTime.Date(_datacompleta))+"T00:00:00";
 } 
       catch (Exception e8) {
			(_ba.processBA != null ? _ba.processBA : _ba).setLastException(e8);
if (true) return _s;
 };
 };
return "";
}
/**
 * Returns "1900-01-01T" plus the time of _s re-rendered as HH:mm:ss. For example, "14:05" with
 * format "HH:mm" gives "1900-01-01T14:05:00". Null or empty input returns the fixed midnight
 * value.
 */
public static String  _post_gettime(anywheresoftware.b4a.BA _ba,String _s,String _format) throws Exception{
if (_s== null || (_s).equals("")) { 
if (true) return "1900-01-01T00:00:00";
 };
try {
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("yyyy-MM-dd");
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat(_format);
// A fixed date of 1900-01-01 is paired with _s so that DateTimeParse, which needs both parts,
// parses only the time.
long _ora = anywheresoftware.b4a.keywords.Common.DateTime.DateTimeParse("1900-01-01",_s);
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH:mm:ss");
if (true) return ("1900-01-01T"+anywheresoftware.b4a.keywords.Common.DateTime.Time(_ora));
 } 
       catch (Exception e10) {
			(_ba.processBA != null ? _ba.processBA : _ba).setLastException(e10);
// On failure, _s is returned as given, and the time format stays at the caller's pattern.
if (true) return _s;
 };
return "";
}
/**
 * Queues an operator-log change for the current company, or does nothing when _servizio1 is false.
 * With no existing row, the given operation is inserted. With an existing row, 'D' deletes it and
 * re-inserts 'D' only if the old operation was not 'N'. Any other operation leaves the existing
 * row as it is.
 */
public static String  _preparaagg_logoperatore(anywheresoftware.b4a.BA _ba,long _seriale,String _operazione,long _iddisp) throws Exception{
String _query = "";
anywheresoftware.b4a.sql.SQL.CursorWrapper _objcursore = null;
boolean _dainserire = false;
String _operazioneDb = "";
if (mostCurrent._main._servizio1==anywheresoftware.b4a.keywords.Common.False) { 
if (true) return "";};
_query = "";
_objcursore = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_query = "SELECT Operazione FROM Sinc_Log_Operatori WHERE IDAzienda = "+mostCurrent._main._company_id+" AND IDDisp = "+BA.NumberToString(_iddisp)+"  AND IDLog = "+BA.NumberToString(_seriale)+"  ";
_objcursore.setObject(mostCurrent._main._ssql.ExecQuery(_query));
if (_objcursore.getRowCount()!=0) { 
_objcursore.setPosition((int) (0));
_operazioneDb = "";
_operazioneDb = _objcursore.GetString("Operazione");
if ((_operazione).equals("D")) { 
// a record still pending as new is dropped without sending the deletion
_dainserire = (_operazioneDb.equals("N"))==anywheresoftware.b4a.keywords.Common.False;
// Deleting before the conditional insert keeps at most one queue row per key. For example, an old
// 'M' followed by 'D' ends as a single 'D' row, while an old 'N' followed by 'D' ends with no row.
mostCurrent._main._ssql.ExecNonQuery("DELETE FROM Sinc_Log_Operatori WHERE IDAzienda = "+mostCurrent._main._company_id+" AND IDDisp = "+BA.NumberToString(_iddisp)+"  AND IDLog = "+BA.NumberToString(_seriale)+" ");
 }else if((_operazione).equals("M")) { 
// a record still pending as new stays new when modified
if ((_operazioneDb).equals("N")) { 
_operazione = "N";
 };
 };
 }else {
_dainserire = anywheresoftware.b4a.keywords.Common.True;
 };
_objcursore.Close();
if (_dainserire) { 
// Numeric keys are concatenated into the statement, while the operation code is passed as a bound
// parameter.
_query = "INSERT INTO Sinc_Log_Operatori (IDAzienda, IDLog, IDDisp, Operazione) VALUES ("+mostCurrent._main._company_id+", "+BA.NumberToString(_seriale)+", "+BA.NumberToString(_iddisp)+", ?)";
mostCurrent._main._ssql.ExecNonQuery2(_query,anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_operazione}));
 };
if (true) return "";
return "";
}
/**
 * Queues an accounting-entity change, gated by _servizio2 and keyed by company, this device,
 * entity id and the device string _did. Only a missing row causes an insert. There is no deletion
 * branch, so 'D' on an already queued entity leaves the existing row unchanged.
 */
public static String  _prepataagg_anagrafica(anywheresoftware.b4a.BA _ba,long _iddoc,String _did,String _operazione) throws Exception{
String _query = "";
anywheresoftware.b4a.sql.SQL.CursorWrapper _objcursore = null;
boolean _dainserire = false;
String _operazioneDb = "";
if (mostCurrent._main._servizio2==anywheresoftware.b4a.keywords.Common.False) { 
if (true) return "";};
_query = "";
_query = "SELECT Operazione FROM Sinc_Anagrafiche WHERE IDAzienda = "+mostCurrent._main._company_id+" AND IDDisp = "+BA.NumberToString(mostCurrent._main._disp_seriale_id)+"  AND IDEntita = "+BA.NumberToString(_iddoc)+"  AND DeviceEntita = ?  ";
_objcursore = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_objcursore.setObject(mostCurrent._main._ssql.ExecQuery2(_query,new String[]{_did}));
_dainserire = false;
if (_objcursore.getRowCount()!=0) { 
_objcursore.setPosition((int) (0));
_operazioneDb = "";
_operazioneDb = _objcursore.GetString("Operazione");
if ((_operazione).equals("M")) { 
if ((_operazioneDb).equals("N")) { 
_operazione = "N";
 };
 };
 }else {
_dainserire = anywheresoftware.b4a.keywords.Common.True;
 };
_objcursore.Close();
if (_dainserire) { 
_query = "INSERT INTO Sinc_Anagrafiche (IDAzienda, IDEntita, DeviceEntita, IDDisp, Operazione) VALUES ("+mostCurrent._main._company_id+", "+BA.NumberToString(_iddoc)+", ?, "+BA.NumberToString(mostCurrent._main._disp_seriale_id)+", ?)";
mostCurrent._main._ssql.ExecNonQuery2(_query,anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_did,_operazione}));
 };
if (true) return "";
return "";
}
/**
 * Same queue rule as the operator log, applied to Sinc_Listino and keyed by product id and the
 * device passed in _disp, gated by _servizio1. A 'D' on a product still queued as 'N' removes it
 * without queuing the deletion.
 */
public static String  _prepataagg_articolo(anywheresoftware.b4a.BA _ba,long _idart,String _operazione,long _disp) throws Exception{
String _query = "";
anywheresoftware.b4a.sql.SQL.CursorWrapper _objcursore = null;
boolean _dainserire = false;
String _operazioneDb = "";
if (mostCurrent._main._servizio1==anywheresoftware.b4a.keywords.Common.False) { 
if (true) return "";};
_query = "";
_objcursore = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_query = "SELECT Operazione FROM Sinc_Listino WHERE IDAzienda = "+mostCurrent._main._company_id+" AND IDDisp = "+BA.NumberToString(_disp)+"  AND IDProdotto = "+BA.NumberToString(_idart)+"  ";
_objcursore.setObject(mostCurrent._main._ssql.ExecQuery(_query));
_dainserire = false;
if (_objcursore.getRowCount()!=0) { 
_objcursore.setPosition((int) (0));
_operazioneDb = "";
_operazioneDb = _objcursore.GetString("Operazione");
if ((_operazione).equals("D")) { 
_dainserire = (_operazioneDb.equals("N"))==anywheresoftware.b4a.keywords.Common.False;
mostCurrent._main._ssql.ExecNonQuery("DELETE FROM Sinc_Listino WHERE IDAzienda = "+mostCurrent._main._company_id+" AND IDDisp = "+BA.NumberToString(_disp)+"  AND IDProdotto = "+BA.NumberToString(_idart)+" ");
 }else if((_operazione).equals("M")) { 
if ((_operazioneDb).equals("N")) { 
_operazione = "N";
 };
 };
 }else {
_dainserire = anywheresoftware.b4a.keywords.Common.True;
 };
_objcursore.Close();
if (_dainserire) { 
_query = "INSERT INTO Sinc_Listino (IDAzienda, IDProdotto, IDDisp, Operazione) VALUES ("+mostCurrent._main._company_id+", "+BA.NumberToString(_idart)+", "+BA.NumberToString(_disp)+", ?)";
mostCurrent._main._ssql.ExecNonQuery2(_query,anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_operazione}));
 };
if (true) return "";
return "";
}
/**
 * Queues a fidelity change, gated by _servizio2. An existing row is never changed. With no row,
 * every operation except 'D' is inserted.
 */
public static String  _prepataagg_fidelity(anywheresoftware.b4a.BA _ba,long _idfidelity,String _operazione) throws Exception{
String _query = "";
anywheresoftware.b4a.sql.SQL.CursorWrapper _objcursore = null;
boolean _dainserire = false;
String _operazioneDb = "";
if (mostCurrent._main._servizio2==anywheresoftware.b4a.keywords.Common.False) { 
if (true) return "";};
_query = "";
_query = "SELECT Operazione FROM Sinc_Fidelity WHERE IDAzienda = "+mostCurrent._main._company_id+" AND IDDisp = "+BA.NumberToString(mostCurrent._main._disp_seriale_id)+"  AND IDFidelity = "+BA.NumberToString(_idfidelity)+"  ";
_objcursore = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_objcursore.setObject(mostCurrent._main._ssql.ExecQuery(_query));
_dainserire = false;
if (_objcursore.getRowCount()!=0) { 
_objcursore.setPosition((int) (0));
_operazioneDb = "";
_operazioneDb = _objcursore.GetString("Operazione");
if ((_operazione).equals("M")) { 
if ((_operazioneDb).equals("N")) { 
_operazione = "N";
 };
 };
 }else {
_dainserire = anywheresoftware.b4a.keywords.Common.True;
// A deletion with nothing queued returns at once. The cursor is closed first because this path
// skips the Close below.
if ((_operazione).equals("D")) { 
_objcursore.Close();
if (true) return "";
 };
 };
_objcursore.Close();
if (_dainserire) { 
_query = "INSERT INTO Sinc_Fidelity (IDAzienda, IDFidelity, IDDisp, Operazione) VALUES ("+mostCurrent._main._company_id+", "+BA.NumberToString(_idfidelity)+", "+BA.NumberToString(mostCurrent._main._disp_seriale_id)+", ?)";
mostCurrent._main._ssql.ExecNonQuery2(_query,anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_operazione}));
 };
if (true) return "";
return "";
}
/**
 * Queues an order change with no service-flag check, so it acts whatever _servizio1 and _servizio2
 * hold. Only a missing row for this company, device and order id causes an insert.
 */
public static String  _prepataagg_ordine(anywheresoftware.b4a.BA _ba,long _idordine,String _operazione) throws Exception{
String _query = "";
anywheresoftware.b4a.sql.SQL.CursorWrapper _objcursore = null;
boolean _dainserire = false;
String _operazioneDb = "";
_query = "";
_query = "SELECT Operazione FROM Sinc_Ordine WHERE IDAzienda = "+mostCurrent._main._company_id+" AND IDDisp = "+BA.NumberToString(mostCurrent._main._disp_seriale_id)+"  AND ID_Ordine = "+BA.NumberToString(_idordine)+"  ";
_objcursore = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_objcursore.setObject(mostCurrent._main._ssql.ExecQuery(_query));
_dainserire = false;
if (_objcursore.getRowCount()!=0) { 
_objcursore.setPosition((int) (0));
_operazioneDb = "";
_operazioneDb = _objcursore.GetString("Operazione");
if ((_operazione).equals("M")) { 
if ((_operazioneDb).equals("N")) { 
_operazione = "N";
 };
 };
 }else {
_dainserire = anywheresoftware.b4a.keywords.Common.True;
 };
_objcursore.Close();
if (_dainserire) { 
_query = "INSERT INTO Sinc_Ordine (IDAzienda, ID_Ordine, IDDisp, Operazione) VALUES ("+mostCurrent._main._company_id+", "+BA.NumberToString(_idordine)+", "+BA.NumberToString(mostCurrent._main._disp_seriale_id)+", ?)";
mostCurrent._main._ssql.ExecNonQuery2(_query,anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_operazione}));
 };
if (true) return "";
return "";
}
/**
 * Queues a booking change, gated by _servizio2. The lookup and delete match only company and
 * booking id, while the insert also records this device's id. 'D' on a row queued as 'N' drops it
 * without queuing the deletion.
 */
public static String  _prepataagg_prenotazione(anywheresoftware.b4a.BA _ba,long _idprenotazione,String _operazione) throws Exception{
String _query = "";
anywheresoftware.b4a.sql.SQL.CursorWrapper _objcursore = null;
boolean _dainserire = false;
String _operazioneDb = "";
if (mostCurrent._main._servizio2==anywheresoftware.b4a.keywords.Common.False) { 
if (true) return "";};
_query = "";
_query = "SELECT Operazione FROM Sinc_Prenotazioni WHERE IDAzienda = "+mostCurrent._main._company_id+" AND IDPrenotazione = "+BA.NumberToString(_idprenotazione)+"  ";
_objcursore = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_objcursore.setObject(mostCurrent._main._ssql.ExecQuery(_query));
_dainserire = false;
if (_objcursore.getRowCount()!=0) { 
_objcursore.setPosition((int) (0));
_operazioneDb = "";
_operazioneDb = _objcursore.GetString("Operazione");
if ((_operazione).equals("D")) { 
_dainserire = (_operazioneDb.equals("N"))==anywheresoftware.b4a.keywords.Common.False;
mostCurrent._main._ssql.ExecNonQuery("DELETE FROM Sinc_Prenotazioni WHERE IDAzienda = "+mostCurrent._main._company_id+" AND IDPrenotazione = "+BA.NumberToString(_idprenotazione)+"  ");
 }else if((_operazione).equals("M")) { 
if ((_operazioneDb).equals("N")) { 
_operazione = "N";
 };
 };
 }else {
_dainserire = anywheresoftware.b4a.keywords.Common.True;
 };
_objcursore.Close();
// Logged on every call that gets past the service check, whether or not a row is then inserted.
anywheresoftware.b4a.keywords.Common.LogImpl("428770342","Impostata stanza da aggiornare "+BA.NumberToString(_idprenotazione),anywheresoftware.b4a.keywords.Common.Colors.Cyan);
if (_dainserire) { 
_query = "INSERT INTO Sinc_Prenotazioni (IDAzienda, IDPrenotazione, IDDisp, Operazione) VALUES ("+mostCurrent._main._company_id+", "+BA.NumberToString(_idprenotazione)+", "+BA.NumberToString(mostCurrent._main._disp_seriale_id)+",?)";
mostCurrent._main._ssql.ExecNonQuery2(_query,anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_operazione}));
 };
if (true) return "";
return "";
}
/**
 * Queues a room change, gated by _servizio2 and keyed by company and room id only. The inserted
 * row has no device column. The delete and keep-'N' rules match the booking queue.
 */
public static String  _prepataagg_stanza(anywheresoftware.b4a.BA _ba,long _idstanza,String _operazione) throws Exception{
String _query = "";
anywheresoftware.b4a.sql.SQL.CursorWrapper _objcursore = null;
boolean _dainserire = false;
String _operazioneDb = "";
if (mostCurrent._main._servizio2==anywheresoftware.b4a.keywords.Common.False) { 
if (true) return "";};
_query = "";
_query = "SELECT Operazione FROM Sinc_Stanze WHERE IDAzienda = "+mostCurrent._main._company_id+" AND IDStanza = "+BA.NumberToString(_idstanza)+"  ";
_objcursore = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_objcursore.setObject(mostCurrent._main._ssql.ExecQuery(_query));
_dainserire = false;
if (_objcursore.getRowCount()!=0) { 
_objcursore.setPosition((int) (0));
_operazioneDb = "";
_operazioneDb = _objcursore.GetString("Operazione");
if ((_operazione).equals("D")) { 
_dainserire = (_operazioneDb.equals("N"))==anywheresoftware.b4a.keywords.Common.False;
mostCurrent._main._ssql.ExecNonQuery("DELETE FROM Sinc_Stanze WHERE IDAzienda = "+mostCurrent._main._company_id+" AND IDStanza = "+BA.NumberToString(_idstanza)+"  ");
 }else if((_operazione).equals("M")) { 
if ((_operazioneDb).equals("N")) { 
_operazione = "N";
 };
 };
 }else {
_dainserire = anywheresoftware.b4a.keywords.Common.True;
 };
_objcursore.Close();
anywheresoftware.b4a.keywords.Common.LogImpl("428704810","Impostata stanza da aggiornare "+BA.NumberToString(_idstanza),anywheresoftware.b4a.keywords.Common.Colors.Cyan);
if (_dainserire) { 
_query = "INSERT INTO Sinc_Stanze (IDAzienda, IDStanza, Operazione) VALUES ("+mostCurrent._main._company_id+", "+BA.NumberToString(_idstanza)+", ?)";
mostCurrent._main._ssql.ExecNonQuery2(_query,anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_operazione}));
 };
if (true) return "";
return "";
}
/**
 * Queues a change to a row of the named lookup table, gated by _servizio1 and keyed by company,
 * this device, row id and table name. The table name is bound as a parameter in the select, delete
 * and insert.
 */
public static String  _prepataagg_tabella(anywheresoftware.b4a.BA _ba,long _idtavolo,String _operazione,String _nometabella) throws Exception{
String _query = "";
anywheresoftware.b4a.sql.SQL.CursorWrapper _objcursore = null;
boolean _dainserire = false;
String _operazioneDb = "";
if (mostCurrent._main._servizio1==anywheresoftware.b4a.keywords.Common.False) { 
if (true) return "";};
_query = "";
_query = "SELECT Operazione FROM Sinc_Tabella WHERE IDAzienda = "+mostCurrent._main._company_id+" AND IDDisp = "+BA.NumberToString(mostCurrent._main._disp_seriale_id)+"  AND IDTab = "+BA.NumberToString(_idtavolo)+"  AND NomeTabella = ? ";
_objcursore = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_objcursore.setObject(mostCurrent._main._ssql.ExecQuery2(_query,new String[]{_nometabella}));
_dainserire = false;
if (_objcursore.getRowCount()!=0) { 
_objcursore.setPosition((int) (0));
_operazioneDb = "";
_operazioneDb = _objcursore.GetString("Operazione");
if ((_operazione).equals("D")) { 
_dainserire = (_operazioneDb.equals("N"))==anywheresoftware.b4a.keywords.Common.False;
mostCurrent._main._ssql.ExecNonQuery2("DELETE FROM Sinc_Tabella WHERE IDAzienda = "+mostCurrent._main._company_id+" AND IDDisp = "+BA.NumberToString(mostCurrent._main._disp_seriale_id)+"  AND IDTab = "+BA.NumberToString(_idtavolo)+"  AND NomeTabella = ? ",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_nometabella}));
 }else if((_operazione).equals("M")) { 
if ((_operazioneDb).equals("N")) { 
_operazione = "N";
 };
 };
 }else {
_dainserire = anywheresoftware.b4a.keywords.Common.True;
 };
_objcursore.Close();
if (_dainserire) { 
_query = "INSERT INTO Sinc_Tabella (IDAzienda, IDTab, IDDisp, NomeTabella, Operazione) VALUES ("+mostCurrent._main._company_id+", "+BA.NumberToString(_idtavolo)+", "+BA.NumberToString(mostCurrent._main._disp_seriale_id)+", ?, ?)";
mostCurrent._main._ssql.ExecNonQuery2(_query,anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_nometabella,_operazione}));
 };
if (true) return "";
return "";
}
/**
 * Queues a user change, gated by _servizio1. Only a missing row causes an insert, so 'D' on an
 * already queued user leaves the existing row unchanged.
 */
public static String  _prepataagg_utente(anywheresoftware.b4a.BA _ba,long _idutente,String _operazione) throws Exception{
String _query = "";
anywheresoftware.b4a.sql.SQL.CursorWrapper _objcursore = null;
boolean _dainserire = false;
String _operazioneDb = "";
if (mostCurrent._main._servizio1==anywheresoftware.b4a.keywords.Common.False) { 
if (true) return "";};
_query = "";
_query = "SELECT Operazione FROM Sinc_Utenti WHERE IDAzienda = "+mostCurrent._main._company_id+" AND IDDisp = "+BA.NumberToString(mostCurrent._main._disp_seriale_id)+"  AND IDUtente = "+BA.NumberToString(_idutente)+"  ";
_objcursore = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_objcursore.setObject(mostCurrent._main._ssql.ExecQuery(_query));
_dainserire = false;
if (_objcursore.getRowCount()!=0) { 
_objcursore.setPosition((int) (0));
_operazioneDb = "";
_operazioneDb = _objcursore.GetString("Operazione");
if ((_operazione).equals("M")) { 
if ((_operazioneDb).equals("N")) { 
_operazione = "N";
 };
 };
 }else {
_dainserire = anywheresoftware.b4a.keywords.Common.True;
 };
_objcursore.Close();
if (_dainserire) { 
_query = "INSERT INTO Sinc_Utenti (IDAzienda, IDUtente, IDDisp, Operazione) VALUES ("+mostCurrent._main._company_id+", "+BA.NumberToString(_idutente)+", "+BA.NumberToString(mostCurrent._main._disp_seriale_id)+", ?)";
mostCurrent._main._ssql.ExecNonQuery2(_query,anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_operazione}));
 };
if (true) return "";
return "";
}
/**
 * True when at least one SQLite table name matches _nometabella under LIKE. That match is
 * case-insensitive for ASCII letters and treats '%' and '_' as wildcards, so "user_" would also
 * match "users".
 */
public static boolean  _tabellaesistente(anywheresoftware.b4a.BA _ba,String _nometabella) throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _objcursore = null;
Object _risultato = null;
_risultato = (Object)(anywheresoftware.b4a.keywords.Common.False);
_objcursore = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_objcursore.setObject(mostCurrent._main._ssql.ExecQuery2("SELECT name FROM sqlite_master WHERE type='table' AND name like ?",new String[]{_nometabella}));
if (_objcursore.getRowCount()!=0) { 
_risultato = (Object)(anywheresoftware.b4a.keywords.Common.True);
 };
_objcursore.Close();
if (true) return BA.ObjectToBoolean(_risultato);
return false;
}
/**
 * True when the current company has no Sinc_Tabella row for this table name still marked 'N'. Rows
 * queued as 'M' or 'D' do not count.
 */
public static boolean  _tabellasincronizzata(anywheresoftware.b4a.BA _ba,String _tabella) throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _objcursore = null;
String _query = "";
boolean _sincronizzata = false;
_objcursore = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_query = "";
_query = "SELECT Operazione FROM Sinc_Tabella WHERE IDAzienda = "+mostCurrent._main._company_id+" AND NomeTabella = ? AND Operazione = 'N' ";
_objcursore.setObject(mostCurrent._main._ssql.ExecQuery2(_query,new String[]{_tabella}));
_sincronizzata = (_objcursore.getRowCount()==0);
_objcursore.Close();
if (true) return _sincronizzata;
return false;
}
/**
 * True when no user is queued as new for the current company, with the same 'N'-only test as the
 * price list and table checks.
 */
public static boolean  _utentisincronizzati(anywheresoftware.b4a.BA _ba) throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _objcursore = null;
String _query = "";
boolean _sincronizzati = false;
_objcursore = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_query = "";
_query = "SELECT Operazione FROM Sinc_Utenti WHERE IDAzienda = "+mostCurrent._main._company_id+" AND Operazione = 'N' ";
_objcursore.setObject(mostCurrent._main._ssql.ExecQuery(_query));
_sincronizzati = (_objcursore.getRowCount()==0);
_objcursore.Close();
if (true) return _sincronizzati;
return false;
}
/**
 * The module has no globals to set up, so this only returns an empty string.
 */
public static String  _process_globals() throws Exception{
return "";
}
}
