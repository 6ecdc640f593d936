package com.ZenvoNor.Kiosk;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.sql.SQL;

public class print extends B4AClass.ImplB4AClass implements BA.SubDelegator{

/**
 * Prints a PRECONTO or another receipt type for an order, then cuts the page, opens the drawer,
 * logs the print and closes the printer connection. Callers must reopen the connection before the
 * next print.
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
if ((_tipostampa).equals("PRECONTO")) { 
_cambiadimensionefont((int) (20));
_scrivitesto(_riempistringa("",_letterefinoadoveoclusepagina,"-"));
_cambiadimensionefont((int) (60));
_scrivitesto(_tipostampa);
final SQL.CursorWrapper _rs = new SQL.CursorWrapper();
_cambiadimensionefont((int) (14));
// The table number is optional. Orders with no table, such as takeaway, match no row and print the
// order line without "Tav.".
_rs.setObject((android.database.Cursor)(main._ssql.ExecQuery2("SELECT Tab_Tavoli.Numero_Tavolo As TAV FROM Tab_Tavoli INNER JOIN Ordine_Testa ON Tab_Tavoli.ID_Tavolo = Ordine_Testa.ID_Tavolo WHERE Ordine_Testa.ID_Ordine = ?",new String[]{_codiceordine})));
if (_rs.getRowCount()>0) { 
_rs.setPosition((int) (0));
_scrivitesto("Ordine "+BA.NumberToString(main._idpuntovendita)+_riempistringasx(_codiceordine,(int) (7-_codiceordine.length()),"0")+"  -  Tav. "+_rs.GetString("TAV"));
 }else {
_scrivitesto("Ordine "+BA.NumberToString(main._idpuntovendita)+_riempistringasx(_codiceordine,(int) (7-_codiceordine.length()),"0"));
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
_scrivitesto("Ordine "+BA.NumberToString(main._idpuntovendita)+_riempistringasx(_codiceordine,(int) (7-_codiceordine.length()),"0")+"  -  Tav. "+_rs.GetString("TAV"));
 }else {
_scrivitesto("Ordine "+BA.NumberToString(main._idpuntovendita)+_riempistringasx(_codiceordine,(int) (7-_codiceordine.length()),"0"));
 };
_rs.Close();
 };
final SQL.CursorWrapper _rs = new SQL.CursorWrapper();
// The first SELECT returns every row of the order. The second adds unpaid 'M' rows with Riga > 0.
// UNION drops rows returned by both, and the result is ordered by Riga, so each row prints once
// and in sequence.
_rs.setObject((android.database.Cursor)(main._ssql.ExecQuery2("SELECT Ordine_Det.Descrizione As PROD, Ordine_Det.Qta As QUANT , Ordine_Det.Prezzo As PREZ,  Ordine_Det.Riga As Rig FROM (Ordine_Det INNER JOIN Ordine_Testa ON Ordine_Det.ID_Ordine = Ordine_Testa.ID_Ordine) WHERE Ordine_Testa.ID_Ordine = ?  UNION SELECT Ordine_Det.Descrizione As PROD, Ordine_Det.Qta As QUANT , Ordine_Det.Prezzo As PREZ,  Ordine_Det.Riga As Rig FROM Ordine_det WHERE Ordine_Det.[ID_Ordine]= ? AND (Ordine_Det.Pagato <> 'S') AND (Ordine_Det.Riga > 0) AND (Ordine_Det.TipoRiga = 'M')  ORDER BY Ordine_Det.Riga",new String[]{_codiceordine,_codiceordine})));
_cambiadimensionefont((int) (14));
// Every type except PRECONTO is marked NON FISCALE both above the item list and below the total.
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
// The variation amount is added to the unit price before multiplying by quantity. For example, 2 x
// (5.00 + 0.50) = 11.00.
_addprezz = utils._calcolavalorevariazioni(getActivityBA(),_codiceordine,_rs.GetString("Rig"),0);
// "+Variaz." is appended only when the variations add a non-zero amount. A row whose variations
// sum to zero prints as plain.
if (_addprezz!=0) { 
_scrivitesto(_rs.GetString("QUANT")+"x "+_controllastringascontrino(_rs.GetString("PROD"))+"+Variaz.");
 }else {
_scrivitesto(_rs.GetString("QUANT")+"x "+_controllastringascontrino(_rs.GetString("PROD")));
 };
_impostaallineamento((int) (50));
_scrivitesto(utils._formattaprezzo(getActivityBA(),anywheresoftware.b4a.keywords.Common.NumberFormat(_rs.GetDouble("QUANT")*(_rs.GetDouble("PREZ")+_addprezz),(int) (0),(int) (2))));
// The total is summed from the unrounded double values, while each row prints rounded to 2
// decimals. The printed rows can therefore differ from the total by a cent.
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
// Each loop runs its own query for a single row number. That row's stored price is used, but the
// printed quantity and line total come from _a_paga_qnta, not from Qta.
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
_scrivitesto(utils._formattaprezzo(getActivityBA(),anywheresoftware.b4a.keywords.Common.NumberFormat(main._a_paga_qnta[_i]*(_rs.GetDouble("PREZ")+_addprezz),(int) (0),(int) (2))));
_sommapreconto = (double) (_sommapreconto+(main._a_paga_qnta[_i]*(_rs.GetDouble("PREZ")+_addprezz)));
 }
};
 };
_impostaallineamento((int) (50));
_cambiadimensionefont((int) (24));
if ((_tipostampa).equals("PRECONTO") == false) { 
// The whole "TOTALE EURO ..." string, including the amount already formatted by the inner call,
// passes through utils._formattaprezzo a second time.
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
// The queue message is printed only when it is not blank after trimming.
if ((main._testo_codamessaggio.trim()).equals("") == false) { 
_impostaallineamento((int) (49));
_scrivitesto(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10))));
_scrivitesto(main._testo_codamessaggio);
_scrivitesto(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10))));
 };
long _d = 0L;
_d = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
// These set the global DateTime formats, so later date and time formatting elsewhere in the app
// uses dd/MM/yyyy and HH:mm.
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("dd/MM/yyyy");
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH:mm");
_cambiadimensionefont((int) (2));
_impostaallineamento((int) (50));
_scrivitesto(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10)))+anywheresoftware.b4a.keywords.Common.DateTime.Time(_d));
_scrivitesto(anywheresoftware.b4a.keywords.Common.DateTime.Date(_d));
_impostalunghezzapagina((int) (5));
_tagliapagina();
// Only this receipt opens the cash drawer. The summary does not.
_apricassetto();
utils._scrivi_log(getActivityBA(),"STAMPA","",0,"S","STAMPATA "+_tipostampa+" ORDINE "+_codiceordine+" SU "+main._ipstampante);
// The stream is closed before the socket that carries it.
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
_d = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("dd/MM/yyyy");
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH:mm");
String _datastampa = "";
// Date and time are captured once, so the header and every later use show the same moment.
_datastampa = anywheresoftware.b4a.keywords.Common.DateTime.Date(_d);
String _orastampa = "";
_orastampa = anywheresoftware.b4a.keywords.Common.DateTime.Time(_d);
int _letterefinoadoveoclusepagina = 0;
_letterefinoadoveoclusepagina = (int) (0);
if ((main._tipostampante).equals("EPSOT")) { 
_letterefinoadoveoclusepagina = (int) (21);}
else if((main._tipostampante).equals("AURES")) { 
_letterefinoadoveoclusepagina = (int) (28);};
_impostaallineamento((int) (49));
_cambiadimensionefont((int) (40));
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
// This line prints even when no table is found. Only the "Tavolo" line depends on the query above.
_scrivitesto("ORDINE N. "+BA.NumberToString(main._idpuntovendita)+_riempistringasx(_codiceordine,(int) (7-_codiceordine.length()),"0")+" del "+_datastampa);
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
// A new cursor wrapper is created on each pass, and only the last one is closed.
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
// Fixed columns are 34 characters for the description, 4 for the quantity and 8 for "E <amount>",
// each followed by a space.
_scrivitesto(_riempistringa(_descrizione,_lettere," ")+_riempistringasx(_rs1.GetString("QUANT"),(int) (4)," ")+" "+_riempistringasx(_totale,(int) (8)," ")+" ");
_sommapreconto = (double) (_sommapreconto+(_rs1.GetDouble("QUANT")*(_rs1.GetDouble("PREZ")+_addprezz)));
 };
 }
};
_impostaallineamento((int) (50));
_cambiadimensionefont((int) (8));
_scrivitesto(utils._formattaprezzo(getActivityBA(),"\nTOTALE E "+anywheresoftware.b4a.keywords.Common.NumberFormat(_sommapreconto,(int) (0),(int) (2)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10))));
_impostalunghezzapagina((int) (5));
_tagliapagina();
utils._scrivi_log(getActivityBA(),"RIEPILOGO","",0,"S","STAMPATO RIEPILOGO ORDINE "+_codiceordine+" SU "+main._ipstampante);
main._astreams.Close();
main._printsocket.Close();
return "";
}
/**
 * Prints the header of a takeaway or home-delivery order. It does not cut the page or close the
 * connection, so the caller continues printing afterwards. The order is expected to exist, because
 * row 0 is read without a count check.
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
_scrivitesto("Ordine "+BA.NumberToString(main._idpuntovendita)+_riempistringasx(_codiceordine,(int) (7-_codiceordine.length()),"0")+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10))));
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
// Empty notes are skipped. The two blank lines before the notes set them apart from the address
// block.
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
 * Prints the counter-order header in fixed columns of 6, 16, 16 and 10 characters. It does not
 * close the connection and reads row 0 without a count check.
 */
public String  _stampatestata_cas(String _codiceordine) throws Exception{
		anywheresoftware.b4a.sql.SQL.CursorWrapper _rs = null;
_impostaallineamento((int) (48));
_cambiadimensionefont((int) (0));
// The first line holds the column captions in a small font. The next line repeats the same column
// widths in a larger font so the values sit under their captions.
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
 * Prints the table header with the table, covers and order number. The INNER JOINs need the order
 * to have both a table and a room, because row 0 is read without a count check.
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
// The room name is cut to 5 characters. For example, room "Terrazza" with table "4" prints as
// "Terra.4".
if (_rs.GetString("STANZA").trim().length()>5) { 
_tavolo = _rs.GetString("STANZA").trim().substring((int) (0),(int) (5))+"."+_rs.GetString("TAV").trim();
 }else {
_tavolo = _rs.GetString("STANZA").trim()+"."+_rs.GetString("TAV").trim();
 };
 }else {
// Without room names, the table number is printed untrimmed, unlike in the room branch.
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
}
