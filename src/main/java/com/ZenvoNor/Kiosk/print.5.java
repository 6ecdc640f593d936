package com.ZenvoNor.Kiosk;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.byteconverter.ByteConverter;

public class print extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    public String _protocollo = "";
    public iminprintutils _iminprintutil = null;

/**
 * Builds one ESC/POS receipt for order _id_ordine and writes it to the spooler's PRINT folder as a
 * .txt file. _tipo "PRECONTO" lists every row of the order; any other value lists only the rows in
 * main._a_paga_riga with quantities from main._a_paga_qnta. Nothing is built or written unless
 * at least one selected row is not marked for single printing. Always returns an empty string.
 */
public String  _generamatrice_old(String _id_ordine,String _tipo,String _nomescontrino,String _ritiropag) throws Exception{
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
for (;(step22 > 0 && _x <= limit22) || (step22 < 0 && _x >= limit22) ;_x = ((int)(0 + _x + step22))  ) {
_ssqlprod = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_stringa = "SELECT Listino.OpzStampaSingola AS StampaSingola FROM Ordine_Det INNER JOIN Listino ON Ordine_Det.ID_Prodotto = Listino.ID_Prodotto WHERE Ordine_det.ID_Ordine = ? AND Ordine_det.Riga = "+BA.NumberToString(main._a_paga_riga[_x]);
_ssqlprod = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), main._ssql.ExecQuery2(_stringa, new String[]{_id_ordine}));
// A row with no matching Listino entry returns no rows and does not set _stampa, so it cannot on
// its own cause printing.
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
// Any other printer type leaves the width at 0, so every separator line from _riempistringa is
// built with width 0.
if (main._tipostampante.equals("EPSOT") ) { 
_larghcontrino = (int) (21);};
if (main._tipostampante.equals("AURES") ) { 
_larghcontrino = (int) (28);};
_stringa = "";
_stringa = _stringa+_get_impostafont((int) (49));
_stringa = _stringa+_get_impostaallineamento((int) (49));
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
// "42" becomes "0000042". An id longer than seven characters gives a negative pad count to
// _riempistringasx.
_stringa = _stringa+_get_scrivitesto("Ordine "+BA.NumberToString(main._idpuntovendita)+_riempistringasx(_id_ordine,(int) (7-_id_ordine.length()),"0")+"  -  Tav. "+_ss.GetString("TAV"));
 }else {
_stringa = _stringa+_get_scrivitesto("Ordine "+BA.NumberToString(main._idpuntovendita)+_riempistringasx(_id_ordine,(int) (7-_id_ordine.length()),"0"));
 };
_ss.Close();
_stringa = _stringa+_get_cambiadimensionefont((int) (20));
_stringa = _stringa+_get_scrivitesto(_riempistringa("",_larghcontrino,"-"));
 }else {
_stringa = _stringa+_get_cambiadimensionefont((int) (60));
_stringa = _stringa+_get_impostaallineamento((int) (49));
_stringa = _stringa+_get_scrivitesto("Ordine KIOSKO");
_data_corrente = 0L;
_data_corrente = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
// These formats are global to DateTime and stay set after this call until the file name step below
// changes the date format again.
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("dd/MM/yyyy");
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH:mm");
// Any _ritiropag other than "TAVOLO" or "ASPORTO" prints the counter-pickup header.
if (_ritiropag.equals("TAVOLO")) { 
_stringa = _stringa+_get_scrivitesto("");
_stringa = _stringa+_get_scrivitesto(BA.NumberToString(main._progressivoterminale)+" - "+BA.NumberToString((int) (0))+_riempistringasx(_id_ordine,(int) (7-_id_ordine.length()),"0"));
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
_stringa = _stringa+_get_scrivitesto(BA.NumberToString(main._progressivoterminale)+" - "+BA.NumberToString((int) (0))+_riempistringasx(_id_ordine,(int) (7-_id_ordine.length()),"0"));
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
_stringa = _stringa+_get_scrivitesto(BA.NumberToString(main._progressivoterminale)+" - "+BA.NumberToString((int) (0))+_riempistringasx(_id_ordine,(int) (7-_id_ordine.length()),"0"));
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
// The UNION merges every row of the order with its unpaid 'M' rows. Identical results collapse
// into one, so an unpaid 'M' row is not listed twice. This cursor is read only in the PRECONTO
// branch.
_ssqlprodotti = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), main._ssql.ExecQuery2("SELECT Ordine_Det.Descrizione As PROD, Ordine_Det.Qta As QUANT , Ordine_Det.Prezzo As PREZ,  Ordine_Det.Riga As Rig FROM (Ordine_Det INNER JOIN Ordine_Testa ON Ordine_Det.ID_Ordine = Ordine_Testa.ID_Ordine) WHERE Ordine_Testa.ID_Ordine = ?  UNION SELECT Ordine_Det.Descrizione As PROD, Ordine_Det.Qta As QUANT , Ordine_Det.Prezzo As PREZ,  Ordine_Det.Riga As Rig FROM Ordine_det WHERE Ordine_Det.[ID_Ordine]= ? AND (Ordine_Det.Pagato <> 'S') AND (Ordine_Det.Riga > 0) AND (Ordine_Det.TipoRiga = 'M')  ORDER BY Ordine_Det.Riga", new String[]{_id_ordine, _id_ordine}));
_stringa = _stringa+_get_cambiadimensionefont((int) (14));
if (!_tipo.equals("PRECONTO") ) { 
_stringa = _stringa+_get_scrivitesto("");
 };
_stringa = _stringa+_get_impostaallineamento((int) (50));
_stringa = _stringa+_get_scrivitesto("EURO"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10))));
if (_tipo.equals("PRECONTO")) { 
{
final int step185 = 1;
final int limit185 = (int) (_ssqlprodotti.getRowCount()-1);
_x = (int) (0) ;
for (;(step185 > 0 && _x <= limit185) || (step185 < 0 && _x >= limit185) ;_x = ((int)(0 + _x + step185))  ) {
_ssqlprodotti.setPosition(_x);
_stringa = _stringa+_get_impostaallineamento((int) (48));
_valvar = 0;
// The value of the row's variations is added to the unit price before multiplying by quantity,
// e.g. qty 2, price 3.50 and variations 0.50 give 8.00.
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
// The cover charge is added only when there are covers, as count times unit price, e.g. 3 x 1.50 =
// 4.50.
if (main._numcoperti>0) { 
_stringa = _stringa+_get_impostaallineamento((int) (48));
_stringa = _stringa+_get_scrivitesto(BA.NumberToString(main._numcoperti)+"x COPERTI");
_stringa = _stringa+_get_impostaallineamento((int) (50));
_stringa = _stringa+_get_scrivitesto(utils._formattaprezzo(getActivityBA(),anywheresoftware.b4a.keywords.Common.NumberFormat((main._numcoperti*main._prezzocoperto),(int) (0),(int) (2))));
_tot = (double) (_tot+(main._numcoperti*main._prezzocoperto));
 };
 }else {
{
final int step223 = 1;
final int limit223 = (int) (main._a_paga_riga.length-1);
_x = (int) (0) ;
for (;(step223 > 0 && _x <= limit223) || (step223 < 0 && _x >= limit223) ;_x = ((int)(0 + _x + step223))  ) {
_stringa_query = "SELECT Ordine_Det.Descrizione As PROD, Ordine_Det.Qta As QUANT , Ordine_Det.Prezzo As PREZ,  Ordine_Det.Riga As Rig FROM (Ordine_Det INNER JOIN Ordine_Testa ON Ordine_Det.ID_Ordine = Ordine_Testa.ID_Ordine) WHERE Ordine_Testa.ID_Ordine = ? AND Ordine_det.Riga = "+BA.NumberToString(main._a_paga_riga[_x]);
// Each selected row gets its own query. The cursor is not closed, and setPosition(0) assumes the
// row exists in this order.
_ssqlprodotti = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), main._ssql.ExecQuery2(_stringa_query, new String[]{_id_ordine}));
_stringa = _stringa+_get_impostaallineamento((int) (48));
_ssqlprodotti.setPosition((int) (0));
_valvar = 0;
_valvar = utils._calcolavalorevariazioni(getActivityBA(),_id_ordine,BA.NumberToString(main._a_paga_riga[_x]),0);
if (_valvar==0) { 
// The quantity comes from the payment selection, not the stored Qta, so part of a row can be
// billed.
_stringa = _stringa+_get_scrivitesto(BA.NumberToString(main._a_paga_qnta[_x])+"x "+_controllastringascontrino(_ssqlprodotti.GetString("PROD")));
 }else {
_stringa = _stringa+_get_scrivitesto(BA.NumberToString(main._a_paga_qnta[_x])+"x "+_controllastringascontrino(_ssqlprodotti.GetString("PROD"))+"+Variaz.");
 };
_stringa = _stringa+_get_impostaallineamento((int) (50));
_stringa = _stringa+_get_scrivitesto(utils._formattaprezzo(getActivityBA(),anywheresoftware.b4a.keywords.Common.NumberFormat((main._a_paga_qnta[_x]*(_ssqlprodotti.GetDouble("PREZ")+_valvar)),(int) (0),(int) (2))));
// The total is the sum of selected quantity times (price + variations) plus the cover charge added
// below.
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
// This text is encoded into the ESC/POS barcode and also printed as plain text beneath it.
_askstring = BA.NumberToString(main._progressivoterminale)+"#ASK#"+_id_ordine;
_stringa = _stringa+_get_scrivitesto("");
_stringa = _stringa+_get_impostafont((int) (48));
_stringa = _stringa+_get_cambiadimensionefont((int) (40));
_stringa = _stringa+_get_impostaallineamento((int) (0));
_stringa = _stringa+_get_scrivitesto(_riempistringa("",_larghcontrino,"----"));
_stringa = _stringa+_get_impostaallineamento((int) (49));
_stringa = _stringa+_get_cambiadimensionefont((int) (24));
_stringa = _stringa+_get_cambiadimensionefont((int) (40));
// Tablet mode "I" shows the pickup message and replaces the payment messages. An unknown payment
// type prints no message.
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
if (_tipo.equals("PRECONTO") ) { 
_stringa = _stringa+_get_scrivitesto(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10)))+"------------");
_stringa = _stringa+_get_scrivitesto("TOTALE DA PAGARE EURO       "+utils._formattaprezzo(getActivityBA(),anywheresoftware.b4a.keywords.Common.NumberFormat(_tot,(int) (0),(int) (2))));
_stringa = _stringa+_get_scrivitesto("------------"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10))));
 }else {
_stringa = _stringa+_get_scrivitesto("");
_stringa = _stringa+_get_impostaallineamento((int) (50));
_stringa = _stringa+_get_cambiadimensionefont((int) (24));
// formattaprezzo is applied twice here, once to the number and again to the whole line.
_stringa = _stringa+_get_scrivitesto(utils._formattaprezzo(getActivityBA(),BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10)))+"TOTALE DA PAGARE EURO     "+utils._formattaprezzo(getActivityBA(),anywheresoftware.b4a.keywords.Common.NumberFormat(_tot,(int) (0),(int) (2))))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10))));
 };
if (main._mod_tablet.equals("I")) { 
_stringa = _stringa+_get_impostalunghezzapagina((int) (2));
// The order number sits between two <numOrd> markers in place of the barcode and paper cut.
_stringa = _stringa+"<numOrd>"+_id_ordine+"<numOrd>";
 }else {
// The ESC/POS barcode is left out for IMINPRINT, which prints a bitmap barcode below instead.
if (!_protocollo.equals("IMINPRINT")) { 
_stringa = _stringa+_get_scrivitesto("");
_stringa = _stringa+_get_cambiadimensionefont((int) (0));
_stringa = _stringa+_get_stampabarcodeescpos(_askstring);
_stringa = _stringa+_get_scrivitesto(_askstring);
 };
_stringa = _stringa+_get_impostalunghezzapagina((int) (5));
_stringa = _stringa+_get_tagliapagina();
 };
// The cash-drawer command is added in every mode.
_stringa = _stringa+_get_apricassetto();
// IMIN printers get the barcode as a bitmap instead of an ESC/POS command
if (_protocollo.equals("IMINPRINT") && main._mod_tablet.equals("C")) { 
_bcode = new barcode();
_bmpbarcode = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_bcode._initialize(ba);
// The bitmap payload has a trailing "#" that _askstring lacks.
_bmpbarcode = _bcode._drawcode128_2(BA.NumberToString(main._progressivoterminale)+"#ASK#"+_id_ordine+"#");
// The bitmap is sent straight to the printer while the text is still being built, so it comes out
// before any text output.
_iminprintutil._printsinglebitmap(_bmpbarcode);
_stringa = _stringa+_get_cambiadimensionefont((int) (24));
_stringa = _stringa+_get_scrivitesto(BA.NumberToString(main._progressivoterminale)+" - "+_id_ordine);
_stringa = _stringa+_get_tagliapagina();
 };
// Setting this format changes the global DateTime format. It turns the current time into a
// sortable prefix down to milliseconds, so two receipts with the same _nomescontrino still get
// different file names.
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("yyyyMMddHHmmssSSS");
_sccontrino = anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+"_"+_nomescontrino+".txt";
// With IMINPRINT no file is written, so the text built in _stringa, including the cut added above,
// is not sent by this method.
if (!_protocollo.equals("IMINPRINT")) { 
anywheresoftware.b4a.keywords.Common.File.WriteString(printspooler._targetdir+"/PRINT",_sccontrino,_stringa);
 };
 };
return "";
}
}
