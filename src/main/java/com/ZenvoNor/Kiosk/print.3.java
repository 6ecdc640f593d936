package com.ZenvoNor.Kiosk;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class print extends B4AClass.ImplB4AClass
	implements BA.SubDelegator
{

	public String _protocollo = "";

	/**
	 * Builds the text of an invoice for order _numdoc, paying only the rows listed in
	 * main._a_paga_riga, and drops it as a .txt file into the print spooler's PRINT folder. It
	 * always returns an empty string.
	 */
	public String _generafattura(String _numdoc, String _logotipofat, String _numfattura, String _ragsoc, String _ivaeanagrafe, String _indirizzo, String _citta) throws Exception{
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
// Width in characters of the separator line. Only "EPSOT" and "AURES" set it; any other printer
// type leaves it at 0 when the underscore rule is built.
if ((main._tipostampante).equals("EPSOT")) { 
_lunghezzaprint = (int) (48);
 }else if((main._tipostampante).equals("AURES")) { 
_lunghezzaprint = (int) (28);
 };
_ricevutaprint = "";
_ricevutaprint = _ricevutaprint+_get_impostaallineamento((int) (50));
_ricevutaprint = _ricevutaprint+_get_cambiadimensionefont((int) (8));
_ricevutaprint = _ricevutaprint+_get_scrivitesto("FATTURA n "+utils._riempistringasx(getActivityBA(),_numfattura,(int) (6),"0"));
_ricevutaprint = _ricevutaprint+_get_scrivitesto(_riempistringa("",_lunghezzaprint,"_")+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10))));
_ricevutaprint = _ricevutaprint+_get_impostaallineamento((int) (49));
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
_index_iva = new int[(int) (0)];
_imponibili = new double[(int) (0)];
{
final int step90 = 1;
// Each entry of main._a_paga_riga is an order row number. main._a_paga_qnta is read with the
// same index, so it must be at least as long.
final int limit90 = (int) (main._a_paga_riga.length-1);
_i = (int) (0) ;
for (;_i <= limit90 ;_i = _i + step90 ) {
_sbase = "SELECT Ordine_Det.Descrizione As PROD, Ordine_Det.Qta As QUANT"+" , Ordine_Det.Prezzo As PREZ, "+" Ordine_Det.Riga As Rig, Ordine_Det.ID_Prodotto AS IDProd"+" FROM (Ordine_Det INNER JOIN Ordine_Testa ON Ordine_Det.ID_Ordine = Ordine_Testa.ID_Ordine)"+" WHERE Ordine_Testa.ID_Ordine = ?"+" AND Ordine_det.Riga = "+BA.NumberToString(main._a_paga_riga[_i]);
_recordset1 = (anywheresoftware.b4a.sql.SQL.CursorWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), main._ssql.ExecQuery2(_sbase,new String[]{_numdoc}))) ;
_ricevutaprint = _ricevutaprint+_get_impostaallineamento((int) (48));
// Assumes the row query returned at least one record for this row number.
_recordset1.setPosition((int) (0));
_variazioni = utils._calcolavalorevariazioni(getActivityBA(),_numdoc,BA.NumberToString(main._a_paga_riga[_i]),(int) (0));
if (_variazioni!=0) { 
_ricevutaprint = _ricevutaprint+_get_scrivitesto(BA.NumberToString(main._a_paga_qnta[_i])+"x "+_controllastringascontrino(_recordset1.GetString("PROD"))+"+Variaz.");
 }else {
_ricevutaprint = _ricevutaprint+_get_scrivitesto(BA.NumberToString(main._a_paga_qnta[_i])+"x "+_controllastringascontrino(_recordset1.GetString("PROD")));
 };
_ricevutaprint = _ricevutaprint+_get_impostaallineamento((int) (50));
_ricevutaprint = _ricevutaprint+_get_scrivitesto(utils._formattaprezzo(getActivityBA(),anywheresoftware.b4a.keywords.Common.NumberFormat((main._a_paga_qnta[_i]*(_recordset1.GetDouble("PREZ")+_variazioni)),(int) (0),(int) (2))).replace(".",","));
// Gross line amount is quantity times (unit price plus variations). Example: 2 x (4.50 + 0.50) =
// 10.00. The same value was formatted for printing just above, so both must change together.
_importoriga = main._a_paga_qnta[_i]*(_recordset1.GetDouble("PREZ")+_variazioni);
_tslorduto = _tslorduto+_importoriga;
// aliquota IVA del reparto associato al prodotto
_sbase = "SELECT   Tab_IVA_Gestione.Aliquota AS IVA "+"FROM \t (Tab_RepartiReg_Descrizioni INNER JOIN Tab_RepartiReg_Gestione ON Tab_RepartiReg_Descrizioni.IDTab = Tab_RepartiReg_Gestione.IDTab) INNER JOIN Tab_IVA_Gestione ON Tab_RepartiReg_Gestione.IDIvaAssociata = Tab_IVA_Gestione.IDTab "+"WHERE Tab_RepartiReg_Descrizioni.Descrizione = '"+BA.NumberToString(utils._calcolarepartoprodotto(getActivityBA(),(int)(Double.parseDouble(_recordset1.GetString("IDProd"))),main._a_paga_riga[_i],_numdoc))+"'";
_right1 = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_right1 = (anywheresoftware.b4a.sql.SQL.CursorWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), main._ssql.ExecQuery(_sbase)));
// If no rate is found for the product's department, the rate defaults to 10.
if (_right1.getRowCount()==0) { 
_valoreiva = (int) (10);
 }else {
_right1.setPosition((int) (0));
_valoreiva = _right1.GetInt("IVA");
 };
// _index_iva and _imponibili are parallel arrays with one entry per distinct rate, in the order
// each rate is first met. Both grow by one together, so their lengths always match.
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
final int step196 = 1;
final int limit196 = (int) (_index_iva.length-1);
_ii = (int) (0) ;
for (;_ii <= limit196 ;_ii = _ii + step196 ) {
// The gross total per rate is turned into a net amount as gross * 100 / (rate + 100), rounded to 2
// decimals. Example: 122.00 at rate 22 gives 100.00. The "IMPONIBILE" column shows this net value
// and "LORDO" shows the stored gross sum. Decimal points become commas after formatting.
_ricevutaprint = _ricevutaprint+_get_scrivitesto(_riempistringasx(BA.NumberToString(_index_iva[_ii]),(int) (13)," ")+_riempistringasx(utils._formattaprezzo(getActivityBA(),BA.NumberToString(anywheresoftware.b4a.keywords.Common.Round2(_imponibili[_ii]*100.0/(double)(_index_iva[_ii]+100),(int) (2)))),(int) (13)," ").replace(".",",")+_riempistringasx(utils._formattaprezzo(getActivityBA(),BA.NumberToString(anywheresoftware.b4a.keywords.Common.Round2(_imponibili[_ii],(int) (2)))),(int) (13)," ").replace(".",","));
 }
};
_impostaallineamento((int) (50));
_ricevutaprint = _ricevutaprint+_get_cambiadimensionefont((int) (8));
_ricevutaprint = _ricevutaprint+_get_scrivitesto(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10))));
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
// These date and time formats are process-wide. They have to be set here, before the printed time
// and date are formatted.
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("dd/MM/yyyy");
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH:mm");
_ricevutaprint = _ricevutaprint+_get_cambiadimensionefont((int) (2));
_ricevutaprint = _ricevutaprint+_get_impostaallineamento((int) (50));
_ricevutaprint = _ricevutaprint+_get_scrivitesto(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10)))+anywheresoftware.b4a.keywords.Common.DateTime.Time(_adesso));
_ricevutaprint = _ricevutaprint+_get_scrivitesto(anywheresoftware.b4a.keywords.Common.DateTime.Date(_adesso));
_ricevutaprint = _ricevutaprint+_get_impostalunghezzapagina((int) (5));
_ricevutaprint = _ricevutaprint+_get_tagliapagina();
_ricevutaprint = _ricevutaprint+_get_apricassetto();
// The date format is switched to a millisecond timestamp for the file name, and it stays that way
// after this method returns. Two invoices with the same type created in the same millisecond get
// the same name.
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("yyyyMMddHHmmssSSS");
_filestampa = anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+"_"+_logotipofat+".txt";
// il file viene lasciato nella cartella dello spooler di stampa
if ((_protocollo).equals("IMINPRINT") == false) { 
// With protocol "IMINPRINT" the text is built but no file is written.
anywheresoftware.b4a.keywords.Common.File.WriteString(printspooler._targetdir+"/PRINT",_filestampa,_ricevutaprint);
 };
return "";
}
/**
 * Builds one deferred invoice covering all open "FAT_D" sales documents of a customer (ID plus
 * device) within a date range. The file is written the same way as in _generafattura, and the
 * method always returns an empty string.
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
if ((main._tipostampante).equals("EPSOT")) { 
_lunghezzaprint = (int) (48);
 }else if((main._tipostampante).equals("AURES")) { 
_lunghezzaprint = (int) (28);
 };
// Dates are compared as integers made from DataDoc with its slashes removed. _datada and _datao
// must therefore be digit strings in the same field order as the stored DataDoc.
_sbase = "SELECT \t Anagrafica_EntitaContabili.RagioneSociale AS RagioneSociale,"+" Anagrafica_EntitaContabili.PartitaIva AS PartitaIva,"+" Anagrafica_EntitaContabili.CodiceFiscale AS CodiceFiscale,"+" Anagrafica_EntitaContabili.Indirizzo AS Indirizzo,"+" Anagrafica_EntitaContabili.Citta AS Citta,"+" Anagrafica_EntitaContabili.Provincia AS Provincia "+"FROM \t\tVendite_testa INNER JOIN Anagrafica_EntitaContabili ON"+" Vendite_testa.IDCliente = Anagrafica_EntitaContabili.ID And"+" Vendite_testa.DeviceCliente = Anagrafica_EntitaContabili.Device "+"WHERE  \tVendite_testa.Logotipo = 'FAT_D' AND Vendite_testa.Evaso = 0 AND "+"CAST(REPLACE(Vendite_testa.DataDoc,'/','') As Int) >= CAST(? As Int)"+" AND "+"CAST(REPLACE(Vendite_testa.DataDoc,'/','') As Int) <= CAST(? As Int)"+" AND "+"Vendite_testa.IDCliente = ?"+" AND "+"Vendite_testa.DeviceCliente = ? ";
_right = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_right = (anywheresoftware.b4a.sql.SQL.CursorWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), main._ssql.ExecQuery2(_sbase,new String[]{_datada,_datao,_idcliente,_devicecliente})));
// Customer data is read from the first matching document only. At least one open document in the
// range is assumed.
_right.setPosition((int) (0));
_ragsoc = _right.GetString("RagioneSociale");
// A blank VAT number falls back to the tax code.
if ((_right.GetString("PartitaIva").trim()).equals("") == false) { 
_ivaeanagrafe = "P.IVA: "+_right.GetString("PartitaIva");
 }else {
_ivaeanagrafe = "COD.F: "+_right.GetString("CodiceFiscale");
 };
_indirizzo = _right.GetString("Indirizzo");
_citta = _right.GetString("Citta")+" "+_right.GetString("Provincia");
_right.Close();
_right = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
// Reads the highest progressive number stored for the document type configured in Flag_Azienda.
_sbase = "SELECT MAX(CAST(Progressivo  as decimal)) As 'Pro'  FROM Tab_progressivi WHERE TipoDoc = (SELECT  Logotipo_Fat FROM Flag_Azienda) ";
_right = (anywheresoftware.b4a.sql.SQL.CursorWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), main._ssql.ExecQuery(_sbase)));
_right.setPosition((int) (0));
// nessun progressivo registrato: si parte da 1
if (_right.GetString("Pro")==null) { 
_progf = (int) (1);
 }else {
// The invoice number printed is this maximum as read, converted through double to int.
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
// PREZ here is Vendite_det.Totale, already a line total, so no quantity is applied below. Rig is a
// constant 1.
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
// Rows are visited by position, from 0 to row count - 1. With no rows the loop is skipped and only
// the header and a zero total are printed.
_recordset1.setPosition(_i);
_ricevutaprint = _ricevutaprint+_get_impostaallineamento((int) (48));
_ricevutaprint = _ricevutaprint+_get_scrivitesto(utils._controllastringascontrino(getActivityBA(),_recordset1.GetString("PROD")));
_ricevutaprint = _ricevutaprint+_get_impostaallineamento((int) (50));
_ricevutaprint = _ricevutaprint+_get_scrivitesto(utils._formattaprezzo(getActivityBA(),anywheresoftware.b4a.keywords.Common.NumberFormat(_recordset1.GetDouble("PREZ"),(int) (0),(int) (2))).replace(".",","));
_importoriga = _recordset1.GetDouble("PREZ");
_tslorduto = _tslorduto+_importoriga;
_sbase = "SELECT   Aliquota AS IVA ";
// The rate is looked up directly by the line's IDIva. A missing rate falls back to 10, as in
// _generafattura.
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
// Same net/gross split per rate as in _generafattura: 110.00 at rate 10 gives 100.00.
_ricevutaprint = _ricevutaprint+_get_scrivitesto(_riempistringasx(BA.NumberToString(_index_iva[_ii]),(int) (13)," ")+_riempistringasx(utils._formattaprezzo(getActivityBA(),BA.NumberToString(anywheresoftware.b4a.keywords.Common.Round2(_imponibili[_ii]*100.0/(double)(_index_iva[_ii]+100),(int) (2)))),(int) (13)," ").replace(".",",")+_riempistringasx(utils._formattaprezzo(getActivityBA(),BA.NumberToString(anywheresoftware.b4a.keywords.Common.Round2(_imponibili[_ii],(int) (2)))),(int) (13)," ").replace(".",","));
 }
};
_impostaallineamento((int) (50));
_ricevutaprint = _ricevutaprint+_get_cambiadimensionefont((int) (8));
_ricevutaprint = _ricevutaprint+_get_scrivitesto(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10))));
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
// The formats are set before printing the time and date, then replaced by the file-name timestamp
// format, which remains set afterwards.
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
_filestampa = anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+"_"+_logotipo+".txt";
// il file viene lasciato nella cartella dello spooler di stampa
if ((_protocollo).equals("IMINPRINT") == false) { 
// Nothing is written when the protocol is "IMINPRINT".
anywheresoftware.b4a.keywords.Common.File.WriteString(printspooler._targetdir+"/PRINT",_filestampa,_ricevutaprint);
 };
return "";
}
}
