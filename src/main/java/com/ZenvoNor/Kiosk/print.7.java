package com.ZenvoNor.Kiosk;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.sql.SQL;

public class print extends B4AClass.ImplB4AClass implements BA.SubDelegator{

public String _protocollo = "";
public String _aliasprinter = "";
/**
 * Builds the daily closing report as one printer command string and writes it to the spooler
 * folder under a file name made from the current timestamp and the printer alias. It always
 * returns "". Each section is a separate query over Vendite_testa for the current company, limited
 * to sales after the given start date and time.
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
// These formats drive the header date and time. They are changed again before the file name is
// built.
DateTime.setDateFormat("dd-MM-yyyy");
DateTime.setTimeFormat("HH:mm");
_dialogo = _dialogo+_get_cambiadimensionefont((int) (24));
_dialogo = _dialogo+_get_impostaallineamento((int) (48))+_get_scrivitesto_senzainvio("CHIUSURA GIORNALIERA ")+_get_cambiadimensionefont((int) (8));
_filtrodata = "";
// Optional upper bound on date and time of the sales
if (anywheresoftware.b4a.keywords.Common.Not(_adata==null || _attime==null) && !_adata.equals("null") && !_attime.equals("null")) { 
// The bounds compare digits with separators stripped, so a time of "14:30" becomes 1430. Both
// bounds are strict. A sale exactly at the start or end date and time falls outside the range.
_filtrodata = "AND (( CAST(REPLACE(Vendite_testa.DataDoc,'/','') AS Numeric)  < ? OR  (CAST(REPLACE(Vendite_testa.DataDoc,'/','') AS Numeric)  = ? AND CAST(REPLACE(Vendite_testa.OraDoc,':','') AS Numeric) < ?))) ";
 };
if (_filtrodata.length()==0) { 
// The parameter order must match the placeholders. Every query puts the three start-bound "?"
// first and appends _filtrodata after them, so the end-bound values come last. A query that added
// its own "?" before _filtrodata would shift every bound.
_parametridata = new String[]{_dadata,_dadata,_dattime};
 }else {
_parametridata = new String[]{_dadata,_dadata,_dattime,_adata,_adata,_attime};
 };
// The header shows operator id and name only when both are given. Otherwise it shows the current
// date and time, in the formats set above.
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
// The loop runs for _n = 0, 1 and 2 inclusive. The "Altro" branch below cannot be reached with
// these bounds.
for (;(step110 > 0 && _n <= limit110) || (step110 < 0 && _n >= limit110) ;_n = ((int)(0 + _n + step110))  ) {
_tipdoc = "";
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
// A document type with no sales prints nothing and adds nothing to the grand total. Its SUM would
// come back as NULL rather than 0.
if (_cursore.GetInt("Vendite")!=0) { 
// The grand total printed after the loop is the sum of these three per-type totals.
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
// This counts only receipts that carry a non-zero discount. It uses the same date window and
// parameters as the document totals.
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
// Each detail line is scaled by TotaleV/(TotaleV+ValoreSconto), which spreads the header discount
// across the lines. For example, a line of 50 on a sale with TotaleV 90 and discount 10 counts as
// 45. The *1.0 forces floating-point division.
_selectiva = "SELECT SUM(ValoreDet) AS Totale, Tab_IVA_Gestione.Aliquota AS Aliquota FROM   (SELECT    ((Vendite_det.Totale*Vendite_testa.TotaleV*1.0)/(Vendite_testa.TotaleV+Vendite_testa.ValoreSconto)) AS ValoreDet, Vendite_det.IDIva FROM         Vendite_det INNER JOIN Vendite_testa ON Vendite_det.NumDoc = Vendite_testa.NumDoc WHERE Vendite_testa.ID_Azienda = "+main._company_id+" AND Vendite_testa.Logotipo <> "+_filtrologo+" AND ( CAST(REPLACE(Vendite_testa.DataDoc,'/','') AS Numeric)  > ? OR  (CAST(REPLACE(Vendite_testa.DataDoc,'/','') AS Numeric)  = ? And CAST(REPLACE(Vendite_testa.OraDoc,':','') AS Numeric) > ?)) "+_filtrodata+" ) AS VistaDet INNER JOIN Tab_IVA_Gestione ON VistaDet.IDIva = Tab_IVA_Gestione.IDTab GROUP BY Tab_IVA_Gestione.Aliquota";
_cursore = (anywheresoftware.b4a.sql.SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), main._ssql.ExecQuery2(_selectiva,_parametridata));
{
final int step162 = 1;
// With no rows the limit is -1 and the loop body never runs. The same holds for the payment,
// category and unit loops.
final int limit162 = (int) ((_cursore.getRowCount()-1));
_n = (int) (0) ;
for (;(step162 > 0 && _n <= limit162) || (step162 < 0 && _n >= limit162) ;_n = ((int)(0 + _n + step162))  ) {
_cursore.setPosition(_n);
// Net amount = gross * 100 / (100 + rate)
_prezzototale = _cursore.GetDouble("Totale")*100.0;
_divisoreiva = _cursore.GetDouble("Aliquota")+100.0;
// For example, gross 122 at rate 22 gives 12200/122 = 100.00 taxable. The columns are padded to
// 13, 14 and 13 characters to line up under the heading.
_dialogo = _dialogo+_get_scrivitesto(_riempistringa(BA.NumberToString(_cursore.GetDouble("Aliquota"))+" %",(int) (13)," ")+_riempistringa(utils._formattaprezzo(getActivityBA(),BA.NumberToString(Common.Round2(_prezzototale/_divisoreiva,(int) (2)))),(int) (14)," ")+_riempistringa(utils._formattaprezzo(getActivityBA(),BA.NumberToString(Common.Round2(_cursore.GetDouble("Totale"),(int) (2)))),(int) (13)," "));
 }
};
_cursore.Close();
_dialogo = _dialogo+_get_cambiadimensionefont((int) (8));
_dialogo = _dialogo+_get_scrivitesto("");
_dialogo = _dialogo+_get_scrivitesto("----- Pagamenti -----------------------------");
_dialogo = _dialogo+_get_cambiadimensionefont((int) (0));
// Payments are grouped by payment id. The printed description comes from one row of each group.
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
// Only rows of type 'L' are joined to the price list and to descriptions with IDLingua 0. A
// missing category shows as '*ELIMINATA*', type 'C' rows as '*COPERTI*', and everything else as
// '*ALTRO*'. The non-'L' rows have a NULL IDTab, so they share a single group.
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
// Unit codes outside the CASE list produce a NULL label. Rows are ordered from the highest total
// down.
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
// The page length is set before the cut command so the cut falls after the last printed line.
_dialogo = _dialogo+_get_impostalunghezzapagina((int) (5));
_dialogo = _dialogo+_get_tagliapagina();
// This format makes DateTime.Date return a millisecond timestamp, e.g.
// yyyyMMddHHmmssSSS_alias.txt, which keeps spooler file names distinct. The format stays set after
// the method returns.
DateTime.setDateFormat("yyyyMMddHHmmssSSS");
_nomefilestampante = "";
// The printer is looked up by the id stored in main; its alias becomes part of the file name.
_selectiva = "SELECT Tab_Stampanti_Descrizioni.Descrizione AS Desc, Tab_Stampanti.Alias AS Alias FROM Tab_Stampanti LEFT JOIN Tab_Stampanti_Descrizioni ON Tab_Stampanti.ID = Tab_Stampanti_Descrizioni.IDTab WHERE Tab_Stampanti.ID = "+BA.NumberToString(main._idstampante);
_cursore2 = (anywheresoftware.b4a.sql.SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), main._ssql.ExecQuery(_selectiva));
// If the printer id is not found, only a message is shown and no file is written, so the built
// report is discarded.
if (_cursore2.getRowCount()==0) { 
Common.ToastMessageShow(BA.ObjectToCharSequence(utils._traduciparole(getActivityBA(),"Errore nella query del Print : GeneraRiepilogo()",main._linguakiosk)),false);
 }else {
_cursore2.setPosition((int) (0));
_aliasprinter = "";
_aliasprinter = _cursore2.GetString("Alias");
_nomefilestampante = DateTime.Date(DateTime.getNow())+"_"+_aliasprinter+".txt";
// The spooler file is written for every protocol except IMINPRINT
if (!_protocollo.equals("IMINPRINT")) { 
// The file goes into the PRINT subfolder of the spooler target directory.
File.WriteString(printspooler._targetdir+"/PRINT",_nomefilestampante,_dialogo);
 };
 };
return "";
}
}
