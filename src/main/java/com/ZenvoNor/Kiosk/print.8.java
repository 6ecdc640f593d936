package com.ZenvoNor.Kiosk;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

/**
 * Builds printer commands as strings for the protocol in _protocollo: "ESCPOS", "ESCCASIO" or
 * "IMINPRINT". For IMINPRINT most getters return "" and call _iminprintutil directly, so the order
 * of the calls becomes the print order.
 */
public class print extends B4AClass.ImplB4AClass implements BA.SubDelegator{
public String _protocollo = "";
public String _aliasprinter = "";
public iminprintutils _iminprintutil = null;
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
// The loop covers indexes 0 to length-1. An empty array prints nothing.
for (_i = (int) (0); (step6 > 0 && _i <= limit6) || (step6 < 0 && _i >= limit6); _i = ((int)(0 + _i + step6))) {
_sql1 = "Select Listino.ID_Prodotto as ID, Ordine_Det.Descrizione as Prod, Ordine_Det.Qta As Quant, Ordine_Det.Prezzo As Pre, Ordine_Det.Riga As Rig, Listino.IDUnMisura, Ordine_Det.NoteRiga FROM Ordine_Det LEFT JOIN Listino ON Ordine_Det.ID_Prodotto = Listino.ID_Prodotto AND Ordine_Det.TipoRiga <> 'T' WHERE Ordine_Det.ID_Ordine = "+BA.NumberToString(_lngordine)+" AND Ordine_det.Riga = "+BA.NumberToString(main._a_paga_riga[_i]);
_c1.setObject((android.database.Cursor)(main._ssql.ExecQuery(_sql1)));
// Rows missing from Ordine_Det are skipped and produce no ticket.
if (_c1.getRowCount()==0) { 
continue;}
_c1.setPosition((int) (0));
// either one ticket per unit, each marked "1", or a single ticket carrying the quantity
_ii = _c1.GetInt("Quant");
if (main._tagliandiprodottosingoli) { 
_strquantita = "1";}
else {
_strquantita = BA.NumberToString(_ii);
// _ii is reused as the copy count. In single mode a quantity of 3 gives three tickets marked "1".
// Otherwise one ticket reads " 3x...". A quantity of 0 or less in single mode gives no ticket.
_ii = (int) (1);}
{
final int step15 = 1;
final int limit15 = (int) (_ii-1);
for (_k = (int) (0); (step15 > 0 && _k <= limit15) || (step15 < 0 && _k >= limit15); _k = ((int)(0 + _k + step15))) {
_strmessaggior = "";
// Every ticket is rebuilt from scratch, so each copy is a complete ticket with its own header.
_strmessaggior = _strmessaggior+_get_impostaallineamento((int) (0x31));
_strmessaggior = _strmessaggior+_get_cambiadimensionefont((int) (0x30));
_strmessaggior = _strmessaggior+_get_scrivitesto(utils._riempistringasx(getActivityBA(),"",(int) (20),"*"));
_strmessaggior = _strmessaggior+_get_scrivitesto("VALIDO PER IL RITIRO");
_strmessaggior = _strmessaggior+_get_scrivitesto("DELLA CONSUMAZIONE");
_strmessaggior = _strmessaggior+_get_scrivitesto(utils._riempistringasx(getActivityBA(),"",(int) (20),"*"));
_strmessaggior = _strmessaggior+_get_impostaallineamento((int) (0x30));
_strmessaggior = _strmessaggior+_get_cambiadimensionefont((int) (0));
// The order header is read again on every copy. Only the table and the account name are used, and
// each is printed only when it is not null.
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
_strmessaggior = _strmessaggior+_get_scrivitesto(utils._riempistringasx(getActivityBA(),_strquantita,(int) (2)," ")+"x"+_strdescrizione);
_strmessaggior = _strmessaggior+_get_cambiadimensionefont((int) (0));
// The note is read now but printed only after the customisations, variations and sub-products,
// near the foot of the ticket.
_strnote = _controllastringascontrino(_c1.GetString("NoteRiga"));
// product customisations
_curpers = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_curpers.setObject((android.database.Cursor)(main._ssql.ExecQuery("SELECT Ordine_Personalizzazioni.ID_Pers FROM Ordine_Personalizzazioni WHERE Ordine_Personalizzazioni.ID_Ordine = "+BA.NumberToString(_lngordine)+" AND Ordine_Personalizzazioni.Riga_Ordine = "+BA.NumberToString(main._a_paga_riga[_i]))));
_curpers.getRowCount();
{
final int step53 = 1;
final int limit53 = (int) (_curpers.getRowCount()-1);
// This loop reuses _ii. That does not affect the copy loop, whose limit was fixed earlier and
// which counts with _k.
for (_ii = (int) (0); (step53 > 0 && _ii <= limit53) || (step53 < 0 && _ii >= limit53); _ii = ((int)(0 + _ii + step53))) {
_curpers.setPosition(_ii);
_strmessaggior = _strmessaggior+_get_scrivitesto_senzatrim("  ~~"+utils._controllastringaxml(getActivityBA(),utils._getdescelemento(getActivityBA(),_curpers.GetLong("ID_Pers"),"Tab_PersProdotti",main._linguakiosk),true)+"~~");
_strmessaggior = _strmessaggior+_get_scrivitesto("");
 }
};
// variations of the main line
_curvar = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
// SottoRiga_Ordine = 0 limits this query to variations of the main line. Variations of
// sub-products are fetched per sub-row below.
_curvar.setObject((android.database.Cursor)(main._ssql.ExecQuery("Select Ordine_Variazioni.ID_Tipo_Variazione, Ordine_Variazioni.ID_Ingrediente FROM Ordine_Variazioni WHERE Ordine_Variazioni.ID_Ordine = "+BA.NumberToString(_lngordine)+" AND Ordine_Variazioni.Riga_Ordine = "+BA.NumberToString(main._a_paga_riga[_i])+" AND Ordine_Variazioni.SottoRiga_Ordine = 0 ")));
_curvar.getRowCount();
{
final int step65 = 1;
final int limit65 = (int) (_curvar.getRowCount()-1);
for (_ii = (int) (0); (step65 > 0 && _ii <= limit65) || (step65 < 0 && _ii >= limit65); _ii = ((int)(0 + _ii + step65))) {
_curvar.setPosition(_ii);
// The variation type and the ingredient description are joined with no separator, then cleaned as
// a single string.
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
// _curvar is replaced for each sub-product. Its query is filtered by that sub-product's SRIGA.
_curvar.setObject((android.database.Cursor)(main._ssql.ExecQuery("Select Ordine_Variazioni.ID_Tipo_Variazione, Ordine_Variazioni.ID_Ingrediente FROM Ordine_Variazioni WHERE Ordine_Variazioni.ID_Ordine = "+BA.NumberToString(_lngordine)+" AND Ordine_Variazioni.Riga_Ordine = "+BA.NumberToString(main._a_paga_riga[_i])+" AND Ordine_Variazioni.SottoRiga_Ordine = "+BA.NumberToString(_curprodmul.GetInt("SRIGA"))+" ")));
{
final int step83 = 1;
final int limit83 = (int) (_curvar.getRowCount()-1);
for (_j = (int) (0); (step83 > 0 && _j <= limit83) || (step83 < 0 && _j >= limit83); _j = ((int)(0 + _j + step83))) {
_curvar.setPosition(_j);
// The seven-space indent places sub-product variations under the "     -" sub-product lines.
_strdescrizione = "       "+_controllastringascontrino(utils._getdescelemento(getActivityBA(),_curvar.GetLong("ID_Tipo_Variazione"),"Tab_TipiVariazioni",main._linguakiosk)+utils._getdescelemento(getActivityBA(),_curvar.GetLong("ID_Ingrediente"),"Tab_Ingredienti",main._linguakiosk));
_strmessaggior = _strmessaggior+_get_scrivitesto_senzatrim(_strdescrizione);
_strmessaggior = _strmessaggior+_get_scrivitesto("");
 }
};
 }
};
if (_strnote!= null && (_strnote).equals("") == false) { 
_strmessaggior = _strmessaggior+_get_scrivitesto_senzatrim(_strnote);
_strmessaggior = _strmessaggior+_get_scrivitesto("");
 };
_strmessaggior = _strmessaggior+_get_scrivitesto("");
_strmessaggior = _strmessaggior+_get_scrivitesto("");
_now = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
// These formats set the global DateTime state. They are overwritten at line 147, so anything that
// later relies on DateTime.Date output gets the spool-name format.
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("dd/MM/yyyy");
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH:mm");
_strmessaggior = _strmessaggior+_get_cambiadimensionefont((int) (2));
_strmessaggior = _strmessaggior+_get_impostaallineamento((int) (0x32));
// The leading newline gives a blank line before the time. The time and the date come from the same
// _now, so they cannot differ.
_strmessaggior = _strmessaggior+_get_scrivitesto(BA.ObjectToString(Common.Chr((int) (10)))+anywheresoftware.b4a.keywords.Common.DateTime.Time(_now));
_strmessaggior = _strmessaggior+_get_scrivitesto(anywheresoftware.b4a.keywords.Common.DateTime.Date(_now));
_strmessaggior = _strmessaggior+_get_impostalunghezzapagina((int) (6));
_strmessaggior = _strmessaggior+_get_tagliapagina();
// spool file name: timestamp down to the millisecond plus the printer alias
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("yyyyMMddHHmmssSSS");
// A name such as 20240101123045123_alias.txt. Two tickets built in the same millisecond for the
// same alias would get the same name.
_nomefile = anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+"_"+_aliasprinter+".txt";
// IMINPRINT has no spool file because its text was sent to the device as it was built.
if ((_protocollo).equals("IMINPRINT") == false) { 
anywheresoftware.b4a.keywords.Common.File.WriteString(printspooler._targetdir+"/PRINT",_nomefile,_strmessaggior);
 };
 }
};
 }
};
return "";
}
/**
 * Gives an empty string for IMINPRINT, so callers can always concatenate the result.
 */
public String  _get_apricassetto() throws Exception{
// ESC p: opens the cash drawer
return (_protocollo.equals("IMINPRINT")?"":BA.ObjectToString(Common.Chr((int) (27)))+BA.ObjectToString(Common.Chr((int) (112)))+BA.ObjectToString(Common.Chr((int) (48)))+BA.ObjectToString(Common.Chr((int) (55)))+BA.ObjectToString(Common.Chr((int) (121))));
}
public String  _get_beep() throws Exception{
return (_protocollo.equals("IMINPRINT")?"":BA.ObjectToString(Common.Chr((int) (27)))+BA.ObjectToString(Common.Chr((int) (66)))+BA.ObjectToString(Common.Chr((int) (2)))+BA.ObjectToString(Common.Chr((int) (1))));
}
/**
 * ESC ! for ESCPOS. ESCCASIO gets no command. IMINPRINT changes the size on the device and returns
 * "".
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
 * Lists the other unsent items, from printers other than _inidstampante, in the same delivery
 * cycle. "PRO" lists each product, "CAT" lists each distinct category, and any other mode returns
 * "". _inordine is placed into the SQL as is.
 */
public String  _get_daconsegnarecon(String _inordine,long _inidstampante,int _cicloinvio,String _conprodattivo) throws Exception{
String _ret = "";
String _sql = "";
anywheresoftware.b4a.sql.SQL.CursorWrapper _curconsegna = null;
int _i = 0;
_ret = "";
_sql = "";
_curconsegna = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
if ((_conprodattivo).equals("PRO")) { 
_sql = "SELECT     Ordine_Det.Descrizione AS Prodotto FROM         (Ordine_Det INNER JOIN  Listino ON Ordine_Det.ID_Prodotto = Listino.ID_Prodotto) WHERE (Ordine_Det.ID_Ordine = "+_inordine+") And (Ordine_Det.Inviato = 0) And (Listino.ID_Stampante <> "+BA.NumberToString(_inidstampante)+") And (Ordine_Det.OrdineConsegna = "+BA.NumberToString(_cicloinvio)+") ";
_curconsegna.setObject((android.database.Cursor)(main._ssql.ExecQuery(_sql)));
if (_curconsegna.getRowCount()>0) { 
// The header is added only when at least one row matches, so an empty result returns "".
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
// The GROUP BY gives each category once, however many products it holds.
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
 * Accepts 0x30 (left), 0x31 (centered) or 0x32 (right). For ESCPOS the value goes into ESC a
 * unchanged. ESCCASIO and IMINPRINT ignore any other value.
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
// IMINPRINT uses 0, 1 and 2 in place of 0x30, 0x31 and 0x32.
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
public String  _get_impostafont(int _valore) throws Exception{
String _ret = "";
_ret = "";
if ((_protocollo).equals("ESCPOS")) { 
// ESC M takes _valore as given. ESCCASIO ignores _valore, and IMINPRINT does nothing.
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
public String  _get_impostagrassetto(int _valore) throws Exception{
String _ret = "";
_ret = "";
if ((_protocollo).equals("ESCPOS")) { 
// ESC E takes _valore. ESCCASIO treats 0 as one command and every other value as the other.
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
// IMINPRINT sets style 1 whatever _valore is.
_iminprintutil._settextstyle((int) (1));
 }}
;
 }
;
return _ret;
}
public String  _get_impostalunghezzapagina(int _valore) throws Exception{
// ESC d with _valore. Before the cut, the ticket uses 6.
return (_protocollo.equals("IMINPRINT")?"":BA.ObjectToString(Common.Chr((int) (27)))+BA.ObjectToString(Common.Chr((int) (100)))+BA.ObjectToString(Common.Chr(_valore)));
}
public String  _get_rotazione(int _valore) throws Exception{
// ESC V with _valore as given.
return (_protocollo.equals("IMINPRINT")?"":BA.ObjectToString(Common.Chr((int) (27)))+BA.ObjectToString(Common.Chr((int) (86)))+BA.ObjectToString(Common.Chr(_valore)));
}
public String  _get_scrivitesto(String _valore) throws Exception{
String _ret = "";
_ret = "";
if ((_protocollo).equals("IMINPRINT") == false) { 
// Text is trimmed only for file protocols. Callers that need leading spaces use
// _get_scrivitesto_senzatrim. A null _valore would fail here.
_ret = _valore.trim()+BA.ObjectToString(Common.Chr((int) (0x0A)));
 }else {
// the iMin printer prints directly instead of returning the text
_iminprintutil._printtext(_valore+BA.ObjectToString(Common.Chr((int) (0x0A))));
 };
return _ret;
}
}
