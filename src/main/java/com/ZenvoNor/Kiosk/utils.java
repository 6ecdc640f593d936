package com.ZenvoNor.Kiosk;

import anywheresoftware.b4a.BA;

public class utils {
private static utils mostCurrent = new utils();
        public static Object getObject() {
        throw new RuntimeException("Code module does not support this method.");}

public anywheresoftware.b4a.keywords.Common __c = null;
public com.ZenvoNor.Kiosk.main _main = null;
public b4a.example.dateutils _dateutils = null;
public com.ZenvoNor.Kiosk.settings _settings = null;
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
 * Sets the fiscal holder of each row of the order: a price-list row takes the holder of its product
 * (Listino.IDIntFiscale), a free row the one stored with it (Ordine_RigheLibere.IDIntFiscale).
 * Rows whose source holds no holder (0 or NULL) keep the one they were written with.
 */
public static String  _aggiornaintestatariosudettagliordine(anywheresoftware.b4a.BA _ba,long _idordine) throws Exception{
// This runs before the free-row update, so a row matched by both takes the free row's holder. The
// EXISTS test keeps rows whose product has no holder from being set to NULL.
mostCurrent._main._ssql.ExecNonQuery2("UPDATE Ordine_Det SET IDIntFiscale = (SELECT Listino.IDIntFiscale FROM Listino WHERE Listino.ID_Prodotto = Ordine_Det.ID_Prodotto) WHERE Ordine_Det.ID_Ordine = ? AND EXISTS (SELECT 1 FROM Listino WHERE Listino.ID_Prodotto = Ordine_Det.ID_Prodotto AND IFNULL(Listino.IDIntFiscale,0) <> 0)",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_idordine)}));
// Matched by order and row number (Riga_Ordine = Riga), not by product.
mostCurrent._main._ssql.ExecNonQuery2("UPDATE Ordine_Det SET IDIntFiscale = (SELECT Ordine_RigheLibere.IDIntFiscale FROM Ordine_RigheLibere WHERE Ordine_RigheLibere.ID_Ordine = Ordine_Det.ID_Ordine AND Ordine_RigheLibere.Riga_Ordine = Ordine_Det.Riga) WHERE Ordine_Det.ID_Ordine = ? AND EXISTS (SELECT 1 FROM Ordine_RigheLibere WHERE Ordine_RigheLibere.ID_Ordine = Ordine_Det.ID_Ordine AND Ordine_RigheLibere.Riga_Ordine = Ordine_Det.Riga AND IFNULL(Ordine_RigheLibere.IDIntFiscale,0) <> 0)",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_idordine)}));
return "";
}
/**
 * Number of decimals of the unit price for a unit of measure (Tab_UnitaMisura_Gestione), 2 when the
 * unit has no row.
 */
public static int  _calcoladecimaliprezzounitamisura(anywheresoftware.b4a.BA _ba,long _idunmisura) throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _cur = null;
int _decimali = 0;
_cur = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
// Also kept when the unit's value is NULL, since the query leaves such rows out.
_decimali = (int) (2);
_cur = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), mostCurrent._main._ssql.ExecQuery2("SELECT DecimaliPrzProdotti FROM Tab_UnitaMisura_Gestione WHERE IDTab = ? AND DecimaliPrzProdotti IS NOT NULL",new String[]{BA.NumberToString(_idunmisura)}));
if (_cur.getRowCount()>0) { 
_cur.setPosition((int) (0));
_decimali = _cur.GetInt("DecimaliPrzProdotti");
 };
_cur.Close();
return _decimali;
}
/**
 * Department number of an order row, as written in the department's description
 * (Tab_RepartiReg_Descrizioni.Descrizione, which the receipt matches to find the VAT rate). A free
 * row has its own department (Ordine_RigheLibere.IDReparto); a price-list product falls in the
 * department whose associated VAT is the product's VAT. 0 when no numeric description is found.
 */
public static int  _calcolarepartoprodotto(anywheresoftware.b4a.BA _ba,int _idprodotto,int _riga,String _idordine) throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _cur = null;
int _reparto = 0;
int _i = 0;
_cur = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_reparto = (int) (0);
// The free row is tried first, so a row present in Ordine_RigheLibere uses its own department even
// if it also has a product.
_cur = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), mostCurrent._main._ssql.ExecQuery2("SELECT Tab_RepartiReg_Descrizioni.Descrizione AS Reparto FROM Ordine_RigheLibere INNER JOIN Tab_RepartiReg_Descrizioni ON Ordine_RigheLibere.IDReparto = Tab_RepartiReg_Descrizioni.IDTab WHERE Ordine_RigheLibere.ID_Ordine = ? AND Ordine_RigheLibere.Riga_Ordine = ?",new String[]{_idordine,BA.NumberToString(_riga)}));
if (_cur.getRowCount()==0) { 
_cur.Close();
// Several departments can share the product's VAT. Ordering by IDTab makes the lowest one with a
// numeric description win.
_cur = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), mostCurrent._main._ssql.ExecQuery2("SELECT Tab_RepartiReg_Descrizioni.Descrizione AS Reparto FROM Listino INNER JOIN Tab_RepartiReg_Gestione ON Listino.IDIva = Tab_RepartiReg_Gestione.IDIvaAssociata INNER JOIN Tab_RepartiReg_Descrizioni ON Tab_RepartiReg_Gestione.IDTab = Tab_RepartiReg_Descrizioni.IDTab WHERE Listino.ID_Prodotto = ? ORDER BY Tab_RepartiReg_Gestione.IDTab",new String[]{BA.NumberToString(_idprodotto)}));
 };
{
final int step8 = 1;
final int limit8 = (int) (_cur.getRowCount()-1);
_i = (int) (0) ;
for (;_i <= limit8 ;_i = _i + step8 ) {
_cur.setPosition(_i);
// Descriptions that are not numbers are skipped, not treated as errors, and the first numeric one
// ends the loop.
if (_cur.GetString("Reparto")!= null && anywheresoftware.b4a.keywords.Common.IsNumber(_cur.GetString("Reparto").trim())) { 
// Parsed as a double and then truncated, so " 3.0 " gives 3 and "3.5" gives 3.
_reparto = (int) (Double.parseDouble(_cur.GetString("Reparto").trim()));
if (true) break;
 };
 }
};
_cur.Close();
return _reparto;
}
/**
 * Total of an order as a number in a string: for each row that is not cancelled, quantity times
 * the unit amount (price plus variations, see _calcolatotalerigaordine) less the row discount
 * (ScontoV), rounded to 2 decimals.
 */
public static String  _calcolatotaleordineid(anywheresoftware.b4a.BA _ba,String _idordine) throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _cur = null;
double _totale = 0;
int _i = 0;
_cur = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_totale = 0;
// NULL RigaAnnullata counts as not cancelled, and NULL Qta or ScontoV count as 0.
_cur = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), mostCurrent._main._ssql.ExecQuery2("SELECT Riga, IFNULL(Qta,0) AS Qta, IFNULL(ScontoV,0) AS ScontoV FROM Ordine_Det WHERE ID_Ordine = ? AND (RigaAnnullata IS NULL OR RigaAnnullata = 0)",new String[]{_idordine}));
{
final int step5 = 1;
final int limit5 = (int) (_cur.getRowCount()-1);
_i = (int) (0) ;
for (;_i <= limit5 ;_i = _i + step5 ) {
_cur.setPosition(_i);
// ScontoV is taken once per row, not per unit: Qta 2, unit amount 3.50 and ScontoV 1 add 6.00.
// _idordine must be numeric text, or parseDouble throws.
_totale = _totale+_cur.GetDouble("Qta")*_calcolatotalerigaordine(_ba,(int) (Double.parseDouble(_idordine)),_cur.GetInt("Riga"))-_cur.GetDouble("ScontoV");
 }
};
_cur.Close();
// Rounded only once on the total, so the rows are summed unrounded.
return BA.NumberToString(_round5up(_ba,_totale,(int) (2)));
}
/**
 * Amount of one unit of an order row: its price (stored without variations) plus the value of the
 * variations of the main line, the same sum the receipts print (price + _calcolavalorevariazioni).
 * 0 when the row does not exist.
 */
public static double  _calcolatotalerigaordine(anywheresoftware.b4a.BA _ba,int _idordine,int _riga) throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _cur = null;
double _importo = 0;
_cur = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_importo = 0;
_cur = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), mostCurrent._main._ssql.ExecQuery2("SELECT IFNULL(Prezzo,0) AS Prezzo FROM Ordine_Det WHERE ID_Ordine = ? AND Riga = ?",new String[]{BA.NumberToString(_idordine),BA.NumberToString(_riga)}));
if (_cur.getRowCount()>0) { 
_cur.setPosition((int) (0));
// Only the variations of sub-row 0 are added. Those of the products of a composite row are not
// part of this amount.
_importo = _cur.GetDouble("Prezzo")+_calcolavalorevariazioni(_ba,BA.NumberToString(_idordine),BA.NumberToString(_riga),(int) (0));
 };
_cur.Close();
return _importo;
}
/**
 * Extra price of the variations on an order row: the sum of the prices of its Ordine_Variazioni
 * (variation type and ingredient, priced in Gestione_Variazioni). _sottoriga is the sub-row
 * (SottoRiga_Ordine): 0 is the main line, n the n-th product of a composite row.
 */
public static double  _calcolavalorevariazioni(anywheresoftware.b4a.BA _ba,String _idordine,String _riga,int _sottoriga) throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _cur = null;
double _valore = 0;
_cur = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_valore = 0;
// A variation with no matching Gestione_Variazioni row adds nothing, because the inner join drops
// it.
_cur = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), mostCurrent._main._ssql.ExecQuery2("SELECT IFNULL(SUM(Gestione_Variazioni.Prezzo),0) AS Valore FROM Ordine_Variazioni INNER JOIN Gestione_Variazioni ON Ordine_Variazioni.ID_Tipo_Variazione = Gestione_Variazioni.ID_TipoVariazione AND Ordine_Variazioni.ID_Ingrediente = Gestione_Variazioni.ID_Ingrediente WHERE Ordine_Variazioni.ID_Ordine = ? AND Ordine_Variazioni.Riga_Ordine = ? AND Ordine_Variazioni.SottoRiga_Ordine = ?",new String[]{_idordine,_riga,BA.NumberToString(_sottoriga)}));
// SUM with IFNULL always yields exactly one row, 0 when nothing matches, so position 0 always
// exists.
_cur.setPosition((int) (0));
_valore = _cur.GetDouble("Valore");
_cur.Close();
return _valore;
}
/**
 * Makes a value fit between quotes in SQL: each ' is doubled. A missing value gives "null", which
 * the importers in dbutils write as SQL NULL (as they do with the text "null").
 */
public static String  _controllastringaquery(anywheresoftware.b4a.BA _ba,String _valore) throws Exception{
if (_valore== null) { 
if (true) return "null";};
// Example: "Dell'Arte" gives "Dell''Arte".
return _valore.replace("'","''");
}
/**
 * Flattens text for receipt printing, as the receipts do (print._controllastringascontrino): "è"
 * gives "e'", "€" and "&" both become "E".
 */
public static String  _controllastringascontrino(anywheresoftware.b4a.BA _ba,String _linea) throws Exception{
if (true) return new com.ZenvoNor.Kiosk.print()._controllastringascontrino(_linea);
return "";
}
/**
 * Escapes text for XML content: & < > become entities. With _semplifica the text is first flattened
 * as for a receipt (_controllastringascontrino), which already turns & into E.
 */
public static String  _controllastringaxml(anywheresoftware.b4a.BA _ba,String _testo,boolean _semplifica) throws Exception{
if (_semplifica) { 
// Flattening comes before escaping. Otherwise the & of the entities added below would become E.
_testo = _controllastringascontrino(_ba,_testo);};
// & is replaced first so that the & of &lt; and &gt; is not escaped a second time.
_testo = _testo.replace("&","&amp;");
_testo = _testo.replace("<","&lt;");
_testo = _testo.replace(">","&gt;");
return _testo;
}
/**
 * Copies every file of _origine into _destinazione (made if missing); sub-folders are skipped.
 */
public static String  _copyfiles(anywheresoftware.b4a.BA _ba,String _origine,String _destinazione) throws Exception{
anywheresoftware.b4a.objects.collections.List _files = null;
String _nome = "";
int _i = 0;
// With an empty name, MakeDir makes _destinazione itself.
anywheresoftware.b4a.keywords.Common.File.MakeDir(_destinazione,"");
_files = new anywheresoftware.b4a.objects.collections.List();
_files = anywheresoftware.b4a.keywords.Common.File.ListFiles(_origine);
{
final int step4 = 1;
final int limit4 = (int) (_files.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit4 ;_i = _i + step4 ) {
_nome = BA.ObjectToString(_files.Get(_i));
if (anywheresoftware.b4a.keywords.Common.File.IsDirectory(_origine,_nome)==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.File.Copy(_origine,_nome,_destinazione,_nome);};
 }
};
return "";
}
/**
 * Answers a "#ASK#" request for an order: writes the order, one list of rows per order table (the
 * form dbutils._importjsonordine* read back), to main._dirskt as "<yyyyMMdd>_<HHmmss>_Ordine_<id>.JSON",
 * the file sp_skt sends and deletes once it is acknowledged. Every caller passes False for
 * _opzione and nothing in the code tells what True would change, so it is not read.
 */
public static String  _creajson_ordine(anywheresoftware.b4a.BA _ba,int _idordine,boolean _opzione) throws Exception{
String[] _tabelle = null;
anywheresoftware.b4a.objects.collections.Map _ordine = null;
anywheresoftware.b4a.objects.collections.Map _righe = null;
anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator _json = null;
long _now = 0L;
int _i = 0;
// Table names are concatenated into the SQL, so only the names in this fixed list reach the query.
_tabelle = new String[]{"Ordine_Testa","Ordine_Det","Ordine_RigheLibere","Ordine_RigheMultiple","Ordine_Personalizzazioni","Ordine_Variazioni"};
_ordine = new anywheresoftware.b4a.objects.collections.Map();
_ordine.Initialize();
{
final int step4 = 1;
final int limit4 = (int) (_tabelle.length-1);
_i = (int) (0) ;
for (;_i <= limit4 ;_i = _i + step4 ) {
_righe = new anywheresoftware.b4a.objects.collections.Map();
_righe = mostCurrent._dbutils._executejson_db(_ba,mostCurrent._main._ssql,"SELECT * FROM "+_tabelle[_i]+" WHERE ID_Ordine = ?",new String[]{BA.NumberToString(_idordine)},(int) (0),mostCurrent._dbutils._readtablestructure(_ba,_tabelle[_i],mostCurrent._main._ssql),_tabelle[_i]);
_ordine.Put((Object)(_tabelle[_i]),_righe.Get((Object)(_tabelle[_i])));
 }
};
_json = new anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator();
_json.Initialize(_ordine);
// Date and time come from one timestamp, so the name cannot mix two instants across midnight.
_now = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
// DateFormat and TimeFormat are process-wide. They stay set after this call and change how any
// later DateTime.Date or DateTime.Time formats.
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("yyyyMMdd");
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HHmmss");
// ToPrettyString(1) indents each level by one space.
anywheresoftware.b4a.keywords.Common.File.WriteString(mostCurrent._main._dirskt,anywheresoftware.b4a.keywords.Common.DateTime.Date(_now)+"_"+anywheresoftware.b4a.keywords.Common.DateTime.Time(_now)+"_Ordine_"+BA.NumberToString(_idordine)+".JSON",_json.ToPrettyString((int) (1)));
return "";
}
/**
 * Creates an empty order header for the current company and returns its ID_Ordine (the rowid);
 * the caller fills in the rest. Every caller passes False for _opzione and nothing in the code
 * tells what True would change, so it is not read.
 */
public static long  _createstataordineindipendente(anywheresoftware.b4a.BA _ba,boolean _opzione) throws Exception{
// Only ID_Azienda is set, and the other columns take their defaults.
mostCurrent._main._ssql.ExecNonQuery2("INSERT INTO Ordine_Testa (ID_Azienda) VALUES (?)",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(mostCurrent._main._company_id)}));
// last_insert_rowid is per connection, so it must run on the same _ssql right after the INSERT.
return (long) (Double.parseDouble(mostCurrent._main._ssql.ExecQuerySingleResult("SELECT last_insert_rowid()")));
}
/**
 * Day close: deletes every local order with all its rows.
 */
public static String  _elimina_tutti_gli_ordini(anywheresoftware.b4a.BA _ba) throws Exception{
// Rows are deleted before Ordine_Testa, so if the sequence stops midway no row is left under a
// deleted header.
mostCurrent._main._ssql.ExecNonQuery("DELETE FROM Ordine_Variazioni");
mostCurrent._main._ssql.ExecNonQuery("DELETE FROM Ordine_Personalizzazioni");
mostCurrent._main._ssql.ExecNonQuery("DELETE FROM Ordine_RigheMultiple");
mostCurrent._main._ssql.ExecNonQuery("DELETE FROM Ordine_RigheLibere");
mostCurrent._main._ssql.ExecNonQuery("DELETE FROM Ordine_Det");
mostCurrent._main._ssql.ExecNonQuery("DELETE FROM Ordine_Testa");
return "";
}
/**
 * Shows an amount with two decimals. It works on the number at the end of the text, so it also
 * takes a whole line ending with an amount ("TOTALE EURO 12.5" gives "TOTALE EURO 12.50"): no
 * decimals get ".00", one decimal gets a "0", more than two are rounded half up. A text that does
 * not end with a number comes back unchanged.
 */
public static String  _formattaprezzo(anywheresoftware.b4a.BA _ba,String _prezzo) throws Exception{
int _inizio = 0;
String _importo = "";
String _intero = "";
String _decimali = "";
_inizio = _prezzo.length();
// Walks back over digits, dots and commas. In "TOTALE EURO 12.5" it stops at the space before
// 12.5.
while (_inizio>0 && ("0123456789.,").indexOf(_prezzo.charAt((int) (_inizio-1)))>=0) {
_inizio = (int) (_inizio-1);
 }
// the amount starts with a digit: a "." or "," before it belongs to the text
while (_inizio<_prezzo.length() && ("0123456789").indexOf(_prezzo.charAt(_inizio))<0) {
_inizio = (int) (_inizio+1);
 }
// No digit at the end, which includes an empty text, so the text comes back unchanged.
if (_inizio>=_prezzo.length()) { 
if (true) return _prezzo;};
_importo = _prezzo.substring(_inizio);
// Without a point, ".00" is appended to the whole text, so "1,000" gives "1,000.00". _prezzo must
// not be null.
if (_importo.contains(".")==anywheresoftware.b4a.keywords.Common.False) { 
if (true) return _prezzo+".00";};
// lastIndexOf means that with several points only the last one starts the decimals.
_intero = _importo.substring((int) (0),_importo.lastIndexOf("."));
_decimali = _importo.substring((int) (_importo.lastIndexOf(".")+1));
if (_decimali.length()>2) { 
// Commas are dropped before parsing, so "1,234.567" becomes 1234.57 and the commas are not put
// back.
_importo = BA.NumberToString(_round5up(_ba,Double.parseDouble(_intero.replace(",","")+"."+_decimali),(int) (2)));
// NumberToString writes whole numbers with no point (2.999 rounds to 3 and prints "3"). The added
// "." keeps the split below working.
if (_importo.contains(".")==anywheresoftware.b4a.keywords.Common.False) { 
_importo = _importo+".";};
_intero = _importo.substring((int) (0),_importo.lastIndexOf("."));
_decimali = _importo.substring((int) (_importo.lastIndexOf(".")+1));
 };
// Example: decimals "5" become "50", and the empty decimals of "3." become "00".
while (_decimali.length()<2) {
_decimali = _decimali+"0";
 }
return _prezzo.substring((int) (0),_inizio)+_intero+"."+_decimali;
}
/**
 * Description of an element of a coded table (<table>_Descrizioni, by IDTab) in the given
 * language, else in the default language (IDLingua 0), else "".
 */
public static String  _getdescelemento(anywheresoftware.b4a.BA _ba,long _id,String _tabella,long _lingua) throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _cur = null;
String _descrizione = "";
_cur = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_descrizione = "";
// _tabella is concatenated into the SQL, so it must be a table-name prefix.
_cur = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), mostCurrent._main._ssql.ExecQuery2("SELECT Descrizione FROM ["+_tabella+"_Descrizioni] WHERE IDTab = ? AND IDLingua = ? AND Descrizione IS NOT NULL",new String[]{BA.NumberToString(_id),BA.NumberToString(_lingua)}));
// Language 0 is not queried twice.
if (_cur.getRowCount()==0 && _lingua!=0) { 
_cur.Close();
_cur = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), mostCurrent._main._ssql.ExecQuery2("SELECT Descrizione FROM ["+_tabella+"_Descrizioni] WHERE IDTab = ? AND IDLingua = 0 AND Descrizione IS NOT NULL",new String[]{BA.NumberToString(_id)}));
 };
if (_cur.getRowCount()>0) { 
_cur.setPosition((int) (0));
_descrizione = _cur.GetString("Descrizione");
 };
_cur.Close();
return _descrizione;
}
/**
 * Text for the error code of an Ingenico reply, for the log: the codes ingenico acts on ("00" no
 * error, "01" transaction cancelled, "90" terminal to activate), any other as "Errore <code>".
 */
public static String  _ingenico_error(anywheresoftware.b4a.BA _ba,String _codice) throws Exception{
// _codice must not be null, since equals is called on it.
if ((_codice).equals("00")) { 
if (true) return "OK";};
if ((_codice).equals("01")) { 
if (true) return "Transazione annullata";};
if ((_codice).equals("90")) { 
if (true) return "POS da attivare";};
return "Errore "+_codice;
}
/**
 * Adds the stock row of a product to Listino_Depositi, all quantities 0. Deposit 0 means the
 * current point of sale and an empty device the back office ("BO"), the row that sp_skt then
 * updates.
 */
public static String  _inizializza_listino_depositi(anywheresoftware.b4a.BA _ba,long _idprodotto,long _iddeposito,String _devdeposito,String _tipodisponibilita) throws Exception{
// 0 and "" select the defaults, and any other value is stored as given. _devdeposito must not be
// null.
if (_iddeposito==0) { 
_iddeposito = (long) (mostCurrent._main._idpuntovendita);};
if ((_devdeposito).equals("")) { 
_devdeposito = "BO";};
mostCurrent._main._ssql.ExecNonQuery2("INSERT INTO Listino_Depositi (IDTab, IDDeposito, DevDeposito, Esistenza, Disponibilita, Impegnato, TipoDisponibilita) VALUES (?, ?, ?, 0, 0, 0, ?)",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_idprodotto),(Object)(_iddeposito),(Object)(_devdeposito),(Object)(_tipodisponibilita)}));
return "";
}
/**
 * Adds the stock row of an ingredient to Tab_Ingredienti_Depositi, all quantities 0, with the same
 * defaults as _inizializza_listino_depositi.
 */
public static String  _inizializza_tab_ingredienti_depositi(anywheresoftware.b4a.BA _ba,long _idingrediente,long _iddeposito,String _devdeposito,String _tipodisponibilita) throws Exception{
if (_iddeposito==0) { 
_iddeposito = (long) (mostCurrent._main._idpuntovendita);};
if ((_devdeposito).equals("")) { 
_devdeposito = "BO";};
mostCurrent._main._ssql.ExecNonQuery2("INSERT INTO Tab_Ingredienti_Depositi (IDTab, IDDeposito, DevDeposito, Esistenza, Disponibilita, Impegnato, TipoDisponibilita) VALUES (?, ?, ?, 0, 0, 0, ?)",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_idingrediente),(Object)(_iddeposito),(Object)(_devdeposito),(Object)(_tipodisponibilita)}));
return "";
}
/**
 * Sends the order to the kitchen: for each printer that has rows of the order not yet printed (by
 * the product's printer, or one of the five printers of a free row), a print builds the ticket
 * ("comanda") and queues it for the print spooler; then the order's rows are marked printed.
 * Every caller passes False for _opzione and nothing in the code tells what True would change, so
 * it is not read.
 */
public static String  _lanciastampacomanda(anywheresoftware.b4a.BA _ba,int _idordine,boolean _opzione) throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _cur = null;
com.ZenvoNor.Kiosk.print _stampa = null;
int _i = 0;
_cur = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
// UNION drops duplicate printers. A printer named by both a product row and a free row, or twice
// on one free row, gets one ticket.
_cur = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), mostCurrent._main._ssql.ExecQuery2("SELECT Tab_Stampanti.ID AS ID, Tab_Stampanti.Alias AS Alias FROM Ordine_Det INNER JOIN Listino ON Ordine_Det.ID_Prodotto = Listino.ID_Prodotto INNER JOIN Tab_Stampanti ON Listino.ID_Stampante = Tab_Stampanti.ID WHERE Ordine_Det.ID_Ordine = ? AND Ordine_Det.Stampato = 0 UNION SELECT Tab_Stampanti.ID AS ID, Tab_Stampanti.Alias AS Alias FROM Ordine_Det INNER JOIN Ordine_RigheLibere ON Ordine_Det.ID_Ordine = Ordine_RigheLibere.ID_Ordine AND Ordine_Det.Riga = Ordine_RigheLibere.Riga_Ordine INNER JOIN Tab_Stampanti ON Tab_Stampanti.ID IN (Ordine_RigheLibere.IDStampante, Ordine_RigheLibere.IDStampante2, Ordine_RigheLibere.IDStampante3, Ordine_RigheLibere.IDStampante4, Ordine_RigheLibere.IDStampante5) WHERE Ordine_Det.ID_Ordine = ? AND Ordine_Det.Stampato = 0",new String[]{BA.NumberToString(_idordine),BA.NumberToString(_idordine)}));
{
final int step4 = 1;
final int limit4 = (int) (_cur.getRowCount()-1);
_i = (int) (0) ;
for (;_i <= limit4 ;_i = _i + step4 ) {
_cur.setPosition(_i);
// A new print object for each printer, initialised with that printer's ID.
_stampa = new com.ZenvoNor.Kiosk.print();
_stampa._initialize(_ba,_cur.GetLong("ID"));
_stampa._generacomanda(BA.NumberToString(_idordine),"",_cur.GetString("Alias"),"");
 }
};
_cur.Close();
// Sets the process-wide time format before the print time is taken.
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH:mm:ss");
// Rows are marked only after every ticket has been queued. The Stampato = 0 filter leaves the time
// of rows printed earlier unchanged.
mostCurrent._main._ssql.ExecNonQuery2("UPDATE Ordine_Det SET Stampato = 1, Stampato_Ora = ? WHERE ID_Ordine = ? AND Stampato = 0",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow())),(Object)(_idordine)}));
return "";
}
/**
 * Splits a text into lines of at most _lunghezza characters, breaking between words; a word
 * longer than a line is cut. Always at least one line ("" for an empty text).
 */
public static String[]  _ottienimultirigasmart(anywheresoftware.b4a.BA _ba,String _testo,int _lunghezza) throws Exception{
anywheresoftware.b4a.objects.collections.List _righe = null;
String[] _parole = null;
String _parola = "";
String _riga = "";
String[] _risultato = null;
int _i = 0;
_righe = new anywheresoftware.b4a.objects.collections.List();
_righe.Initialize();
// A zero or negative length returns the text whole and untrimmed as a single line.
if (_lunghezza<=0) { 
if (true) return new String[]{_testo};};
// Splitting on single spaces gives empty words where spaces repeat. They are skipped below.
_parole = anywheresoftware.b4a.keywords.Common.Regex.Split(" ",_testo.trim());
_riga = "";
{
final int step8 = 1;
final int limit8 = (int) (_parole.length-1);
_i = (int) (0) ;
for (;_i <= limit8 ;_i = _i + step8 ) {
_parola = _parole[_i];
// Example with length 4: "abcdefghij" adds "abcd" and "efgh", and "ij" starts the next line.
while (_parola.length()>_lunghezza) {
if ((_riga).equals("") == false) { 
_righe.Add((Object)(_riga));
_riga = "";
 };
_righe.Add((Object)(_parola.substring((int) (0),_lunghezza)));
_parola = _parola.substring(_lunghezza);
 }
if ((_parola).equals("")) { 
 }else if((_riga).equals("")) { 
_riga = _parola;
 }else if(_riga.length()+1+_parola.length()<=_lunghezza) { 
_riga = _riga+" "+_parola;
 }else {
_righe.Add((Object)(_riga));
_riga = _parola;
 };
 }
};
// Keeps the last partial line. For an empty text it adds "", so the result is never empty.
if ((_riga).equals("") == false || _righe.getSize()==0) { 
_righe.Add((Object)(_riga));};
_risultato = new String[_righe.getSize()];
{
final int step32 = 1;
final int limit32 = (int) (_righe.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit32 ;_i = _i + step32 ) {
_risultato[_i] = BA.ObjectToString(_righe.Get(_i));
 }
};
return _risultato;
}
/**
 * The next free id of a table: the highest value of _campo plus one (1 for an empty table).
 */
public static long  _ottieninuovoid(anywheresoftware.b4a.BA _ba,String _tabella,String _campo) throws Exception{
// MAX of an empty table is NULL, so IFNULL makes the first id 1. Nothing is reserved: the id must
// be inserted before the next call, or both calls get the same value.
return (long) (Double.parseDouble(mostCurrent._main._ssql.ExecQuerySingleResult("SELECT IFNULL(MAX(["+_campo+"]),0)+1 FROM ["+_tabella+"]")));
}
/**
 * Type code of the category of a product (Tab_Categorie_Gestione.TipoCategoria of its
 * Listino.ID_Categoria), "" when it has none. The receipt prints the unit price of type "C".
 */
public static String  _ottienitipocategoria(anywheresoftware.b4a.BA _ba,long _idprodotto) throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _cur = null;
String _tipo = "";
_cur = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_tipo = "";
_cur = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), mostCurrent._main._ssql.ExecQuery2("SELECT Tab_Categorie_Gestione.TipoCategoria AS Tipo FROM Listino INNER JOIN Tab_Categorie_Gestione ON Listino.ID_Categoria = Tab_Categorie_Gestione.IDTab WHERE Listino.ID_Prodotto = ? AND Tab_Categorie_Gestione.TipoCategoria IS NOT NULL",new String[]{BA.NumberToString(_idprodotto)}));
if (_cur.getRowCount()>0) { 
_cur.setPosition((int) (0));
_tipo = _cur.GetString("Tipo");
 };
_cur.Close();
return _tipo;
}
public static String  _process_globals() throws Exception{
return "";
}
/**
 * A new array of _dimensione elements holding the old values; new elements are 0.
 */
public static double[]  _redimarray_double(anywheresoftware.b4a.BA _ba,int _dimensione,double[] _vettore) throws Exception{
double[] _nuovo = null;
int _i = 0;
// A negative size gives an empty array. A null _vettore leaves every element at its default.
if (_dimensione<0) { 
_dimensione = (int) (0);};
_nuovo = new double[_dimensione];
for (_i = 0; _i <= _dimensione-1; _i++) {
if (_vettore!= null && _i<_vettore.length) { 
_nuovo[_i] = _vettore[_i];};
 }
return _nuovo;
}
/**
 * A new array of _dimensione elements holding the old values; new elements are 0.
 */
public static int[]  _redimarray_integer(anywheresoftware.b4a.BA _ba,int _dimensione,int[] _vettore) throws Exception{
int[] _nuovo = null;
int _i = 0;
if (_dimensione<0) { 
_dimensione = (int) (0);};
_nuovo = new int[_dimensione];
for (_i = 0; _i <= _dimensione-1; _i++) {
if (_vettore!= null && _i<_vettore.length) { 
_nuovo[_i] = _vettore[_i];};
 }
return _nuovo;
}
/**
 * A new array of _dimensione elements holding the old ones; new elements are new, not yet
 * initialised managers.
 */
public static com.ZenvoNor.Kiosk.serversocketmanager[]  _redimarray_serversocketmanager(anywheresoftware.b4a.BA _ba,int _dimensione,com.ZenvoNor.Kiosk.serversocketmanager[] _vettore) throws Exception{
com.ZenvoNor.Kiosk.serversocketmanager[] _nuovo = null;
int _i = 0;
if (_dimensione<0) { 
_dimensione = (int) (0);};
_nuovo = new com.ZenvoNor.Kiosk.serversocketmanager[_dimensione];
for (_i = 0; _i <= _dimensione-1; _i++) {
if (_vettore!= null && _i<_vettore.length) { 
// Old elements are the same objects, not copies.
_nuovo[_i] = _vettore[_i];
 }else {
_nuovo[_i] = new com.ZenvoNor.Kiosk.serversocketmanager();
 };
 }
return _nuovo;
}
/**
 * A new array of _dimensione elements holding the old values; new elements are "".
 */
public static String[]  _redimarray_string(anywheresoftware.b4a.BA _ba,int _dimensione,String[] _vettore) throws Exception{
String[] _nuovo = null;
int _i = 0;
if (_dimensione<0) { 
_dimensione = (int) (0);};
_nuovo = new String[_dimensione];
for (_i = 0; _i <= _dimensione-1; _i++) {
if (_vettore!= null && _i<_vettore.length) { 
_nuovo[_i] = _vettore[_i];
 }else {
// New elements get "" rather than Java's null.
_nuovo[_i] = "";
 };
 }
return _nuovo;
}
/**
 * Pads on the right until the length reaches _lunghezza, as the receipts do (print._riempistringa).
 */
public static String  _riempistringa(anywheresoftware.b4a.BA _ba,String _testo,int _lunghezza,String _carattere) throws Exception{
if (true) return new com.ZenvoNor.Kiosk.print()._riempistringa(_testo,_lunghezza,_carattere);
return "";
}
/**
 * Pads on the left to a total of _lunghezza, as the receipts do (print._riempistringasx).
 */
public static String  _riempistringasx(anywheresoftware.b4a.BA _ba,String _testo,int _lunghezza,String _carattere) throws Exception{
if (true) return new com.ZenvoNor.Kiosk.print()._riempistringasx(_testo,_lunghezza,_carattere);
return "";
}
/**
 * Rounds to _decimali decimals with halves going up (away from zero), on the decimal value as it
 * is written, so 1.005 gives 1.01.
 */
public static double  _round5up(anywheresoftware.b4a.BA _ba,double _valore,int _decimali) throws Exception{
// valueOf takes the double's shortest decimal text, so 1.005 is rounded as 1.005 and not as the
// binary value just below it. Halves of negatives go away from zero: -2.345 gives -2.35.
return java.math.BigDecimal.valueOf(_valore).setScale(_decimali,java.math.RoundingMode.HALF_UP).doubleValue();
}
/**
 * Writes an entry in the operator log (Log_Operatori) for this company, point of sale and till,
 * with date and time. _idutente is the user ("" for none); with _invia "S" the entry is also queued
 * to be sent to the server.
 */
public static String  _scrivi_log(anywheresoftware.b4a.BA _ba,String _operazione,String _idutente,int _indiceoperazione,String _invia,String _note) throws Exception{
long _id = 0L;
long _utente = 0L;
long _now = 0L;
// The id is taken before the insert and then passed to apiutils.
_id = _ottieninuovoid(_ba,"Log_Operatori","ID");
_utente = 0L;
// A user that is not numeric, or is empty, is logged as 0.
if (anywheresoftware.b4a.keywords.Common.IsNumber(_idutente)) { 
_utente = (long) (Double.parseDouble(_idutente));};
_now = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
// Sets the process-wide formats, and they stay set for later DateTime calls.
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("yyyy-MM-dd");
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH:mm:ss");
mostCurrent._main._ssql.ExecNonQuery2("INSERT INTO Log_Operatori (ID, IDUtente, IDAzienda, IDPV, nCassa, Data, Ora, IndiceOperazione, Operazione, Note) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_id),(Object)(_utente),(Object)(mostCurrent._main._company_id),(Object)(mostCurrent._main._idpuntovendita),(Object)(mostCurrent._main._progressivoterminale),(Object)(anywheresoftware.b4a.keywords.Common.DateTime.Date(_now)),(Object)(anywheresoftware.b4a.keywords.Common.DateTime.Time(_now)),(Object)(_indiceoperazione),(Object)(_operazione),(Object)(_note)}));
// Only the exact, case-sensitive "S" queues the entry. Any other value only writes it locally.
if ((_invia).equals("S")) { 
mostCurrent._apiutils._preparaagg_logoperatore(_ba,_id,"N",(long) (mostCurrent._main._disp_seriale_id));};
return "";
}
/**
 * Pauses the caller for _ms milliseconds: it blocks, since callers go on with their next write
 * right after it.
 */
public static String  _sleep2(anywheresoftware.b4a.BA _ba,long _ms) throws Exception{
// Zero or negative waits skip the sleep. The calling thread blocks, and on the main thread the UI
// does not respond meanwhile.
if (_ms>0) { 
Thread.sleep(_ms);};
return "";
}
/**
 * Translates a word or phrase into the given language. The program holds no translations (no
 * table or list of them exists in the code or the database), so the text comes back as it is,
 * spaces included.
 */
public static String  _traduciparole(anywheresoftware.b4a.BA _ba,String _testo,long _lingua) throws Exception{
return _testo;
}
}
