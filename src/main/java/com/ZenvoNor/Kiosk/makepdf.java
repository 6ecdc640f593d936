/*
 * Builds a one-page PDF invoice from stored sales data and prints PDFs on a network receipt
 * printer as page images. _generafattura reads the header, detail lines, per-rate totals,
 * recipient and point of sale through _main._ssql. It works out the page height first, then draws
 * everything top to bottom, saves the file under Archivio_Fatture and can place two copies in
 * PRINT. _stampapdf calls _convertipdfimg, which renders each PDF page to a PNG file in
 * PrintSupport, then reads those files back by index and prints them. _initialize must run before
 * the other methods, since it sets up ba and the objects that _class_globals creates.
 */
package com.ZenvoNor.Kiosk;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * Instances are set up through _initialize. callSub at the end resolves no sub names, so callers
 * reach the methods directly.
 */
public class makepdf extends  B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Maps sub names to reflected methods. It is static, so it is filled once from the first
     * instance's class and handed to every later BA.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Builds the BA only on the first call for this instance, then resets the class globals on
     * every call. In shell mode _class_globals is invoked by reflection; otherwise it is reached
     * by raising the class_globals event. Either way, _fonts, _pdfcanvas and _pdfreader become
     * fresh objects.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.ZenvoNor.Kiosk.makepdf");
            // Only the first instance loads the sub table. Later instances reuse the static copy
            // passed to the BA constructor above.
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", com.ZenvoNor.Kiosk.makepdf.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public com.rootsoft.pdfwriter.StandardFonts _fonts = null;
public anywheresoftware.b4a.objects.drawable.CanvasWrapper _pdfcanvas = null;
/**
 * PDF renderer used by _convertipdfimg. Each call opens it with Initialize for one file and closes
 * it after the last page.
 */
public uk.co.valravo.RenderPDF.RenderPDF _pdfreader = null;
public b4a.example.dateutils _dateutils = null;
public com.ZenvoNor.Kiosk.main _main = null;
public com.ZenvoNor.Kiosk.settings _settings = null;
public com.ZenvoNor.Kiosk.utils _utils = null;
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
 * Reached from innerInitialize, which discards the returned empty string. It replaces the three
 * helper objects with new instances.
 */
public String  _class_globals() throws Exception{
_fonts = new com.rootsoft.pdfwriter.StandardFonts();
_pdfcanvas = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
_pdfreader = new uk.co.valravo.RenderPDF.RenderPDF();
return "";
}
// Renders the PDF into PNG images under PrintSupport and returns its page count
public int  _convertipdfimg(String _pdfname,String _path) throws Exception{
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _mbit = null;
int _c = 0;
int _r = 0;
anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _out = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _b = null;
_mbit = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
// Creates the output folder when it is missing, so OpenOutput below has somewhere to write.
// _pdfname and _path go to the renderer in that order, and _stampapdf passes its own arguments
// through unchanged.
if (anywheresoftware.b4a.keywords.Common.File.Exists(_main._targetdir,"PrintSupport")==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.File.MakeDir(_main._targetdir,"PrintSupport");
 };
// Opening and counting are guarded apart from rendering. If the PDF cannot be opened or counted,
// the error is logged and 0 is returned, so _stampapdf reads no page images.
try {
_pdfreader.Initialize(_pdfname,_path);
_c = _pdfreader.GetPageCount();
 } 
       catch (Exception e22) {
			ba.setLastException(e22);
anywheresoftware.b4a.keywords.Common.LogImpl("473859112",anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage(),0);
return 0;
 };
// Failures while rendering are caught without changing _c. A file that opens but fails on its
// second page still reports its full page count, and pages already written stay on disk.
try {
{
final int step14 = 1;
final int limit14 = (int) (_c-1);
_r = (int) (0) ;
// Counts _r from 0 to _c - 1. With _c at 0 the limit is -1 and the body never runs.
for (;(step14 > 0 && _r <= limit14) || (step14 < 0 && _r >= limit14) ;_r = ((int)(0 + _r + step14))  ) {
// Render mode and density are set again before each page, so every RenderPage call below uses
// print rendering at density 100.
_pdfreader.SetRenderForPrint(anywheresoftware.b4a.keywords.Common.True);
_pdfreader.SetDensity((int) (100));
anywheresoftware.b4a.keywords.Common.LogImpl("473859098","Bitmap Density: "+BA.NumberToString(_pdfreader.GetDensity()),0);
_out = new anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper();
_b = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
// Each page is written as JPG_APG<index>.png, with the index starting at 0. _stampapdf reads the
// images back by that same name pattern, so the two must stay in step.
_out = anywheresoftware.b4a.keywords.Common.File.OpenOutput(_main._targetdir+"/PrintSupport","JPG_APG"+BA.NumberToString(_r)+".png",anywheresoftware.b4a.keywords.Common.False);
// Wraps the bitmap returned by RenderPage so it can be compressed into the open stream.
_b.Initialize3(_pdfreader.RenderPage(_r));
// PNG is lossless, so Android ignores the quality value of 100. The stream is closed before the
// next page opens a new file.
_b.WriteToStream((java.io.OutputStream)(_out.getObject()),(int) (100),BA.getEnumFromString(android.graphics.Bitmap.CompressFormat.class,"PNG"));
_out.Close();
 }
};
// Releases the renderer only after the last page has been written. The next call re-initializes it
// with another file.
_pdfreader.Close();
 } 
       catch (Exception e23) {
			ba.setLastException(e23);
anywheresoftware.b4a.keywords.Common.LogImpl("473859112",anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage(),0);
 };
// The page count returned here is what _stampapdf uses as the number of JPG_APG files to read.
return _c;
}
/**
 * Returns an empty string on every path; its result is the PDF file it writes. _numdoc serves as
 * the Logotipo filter in every sales query and as the prefix of both the printed number and the
 * file name. _docnum selects Progressivo.
 */
public String  _generafattura(boolean _flagstampa,String _numdoc,int _docnum,int _annoesercizio,int _id_azienda,int _idcomputed,String _device) throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _rst = null;
anywheresoftware.b4a.sql.SQL.CursorWrapper _rs_det = null;
anywheresoftware.b4a.sql.SQL.CursorWrapper _rsiva = null;
anywheresoftware.b4a.sql.SQL.CursorWrapper _rs_customer = null;
anywheresoftware.b4a.sql.SQL.CursorWrapper _rs_lu = null;
anywheresoftware.b4a.sql.SQL.CursorWrapper _rst_puntivendita = null;
anywheresoftware.b4a.sql.SQL.CursorWrapper _rs_rif = null;
String _tempquery = "";
double _percsc = 0;
double _totaledoc = 0;
String _tk = "";
double _valsc = 0;
String _orasc = "";
anywheresoftware.b4a.keywords.constants.TypefaceWrapper _param = null;
anywheresoftware.b4a.keywords.constants.TypefaceWrapper _param_normal = null;
anywheresoftware.b4a.objects.Accessibility.Accessibility2 _su = null;
int _fontsize = 0;
int _fontsize2 = 0;
int _fontsize3 = 0;
com.rootsoft.pdfwriter.PaperSize _papersize = null;
String _pagewidth = "";
int _tempy = 0;
long _dimy2000 = 0L;
anywheresoftware.b4a.objects.PdfDocumentWrapper _pdf = null;
long _dimy = 0L;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper _recsx = null;
String _nomerif = "";
String _tstr_rif = "";
String _cstr = "";
String[] _test = null;
String[] _indirizzo = null;
int _i = 0;
int _riga = 0;
long _dataapp = 0L;
double _ali = 0;
double _impo = 0;
double _iva = 0;
double _totimpo = 0;
double _totiva = 0;
String _thepdfname = "";
anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _out = null;
_rst = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_rs_det = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_rsiva = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_rs_customer = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_rs_lu = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_tempquery = "";
_percsc = 0;
_totaledoc = 0;
_orasc = "";
// Only the Logotipo value is bound as a parameter. The numeric filters are concatenated into the
// SQL text.
_tempquery = "SELECT * FROM Vendite_Testa WHERE ID_Azienda = "+BA.NumberToString(_id_azienda)+" AND Progressivo = "+BA.NumberToString(_docnum)+" AND Logotipo = ? AND Anno = "+BA.NumberToString(_annoesercizio);
_rst = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), _main._ssql.ExecQuery2(_tempquery,new String[] {String.valueOf(_numdoc)}));
// With no matching header there is nothing to draw, so the method returns before opening any other
// cursor.
if (_rst.getRowCount()==0) { 
_rst.Close();
if (true) return "";
 };
_rst.setPosition((int) (0));
_tempquery = "SELECT\t\t";
// Per-rate totals for the VAT summary. The INNER JOIN drops detail rows whose IDIva has no
// Tab_IVA_Gestione entry. The detail query below uses a LEFT JOIN, so such rows are listed on the
// page but add nothing to the summary.
_tempquery = _tempquery+"Vendite_det.Logotipo AS Logotipo, Vendite_det.Progressivo AS Progressivo, Tab_IVA_Gestione.Aliquota AS ValoreIva, SUM(Vendite_det.Totale) As Totale ";
_tempquery = _tempquery+"FROM     \t";
_tempquery = _tempquery+"Vendite_det ";
_tempquery = _tempquery+"INNER JOIN Tab_IVA_Gestione ON ";
_tempquery = _tempquery+"\tVendite_det.IDIva = Tab_IVA_Gestione.IDTab ";
_tempquery = _tempquery+"WHERE     \t";
_tempquery = _tempquery+"Vendite_det.Logotipo = ? ";
_tempquery = _tempquery+"AND Vendite_det.Progressivo = \'"+BA.NumberToString(_docnum)+"\' ";
_tempquery = _tempquery+"AND Vendite_det.Id_Azienda = "+BA.NumberToString(_id_azienda)+" ";
_tempquery = _tempquery+"AND Vendite_det.Anno = "+BA.NumberToString(_annoesercizio)+" ";
_tempquery = _tempquery+"GROUP BY \t";
_tempquery = _tempquery+"Vendite_det.Logotipo, Vendite_det.Progressivo,Tab_IVA_Gestione.Aliquota ";
_rsiva = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), _main._ssql.ExecQuery2(_tempquery,new String[] {String.valueOf(_numdoc)}));
_tempquery = "SELECT ";
// One row per detail line, in the order the database returns them. The same cursor drives both the
// page-height count and the rows that are drawn.
_tempquery = _tempquery+"    Tab_IVA_Gestione.Aliquota AS ValoreIva, Vendite_det.IDProdotto AS IDProd, Vendite_det.Descrizione AS Desc, Vendite_det.Qta AS Qta, Vendite_det.Totale AS Totale, Vendite_det.Rif_FatDiff AS Rif_FatDiff, Vendite_det.Prezzo AS Prezzo ";
_tempquery = _tempquery+"FROM         Vendite_det LEFT JOIN Tab_IVA_Gestione ON Vendite_det.IDIva = Tab_IVA_Gestione.IDTab ";
_tempquery = _tempquery+"WHERE     \t";
_tempquery = _tempquery+"Vendite_det.Logotipo = ? ";
_tempquery = _tempquery+"AND Vendite_det.Progressivo = \'"+BA.NumberToString(_docnum)+"\' ";
_tempquery = _tempquery+"AND Vendite_det.Id_Azienda = "+BA.NumberToString(_id_azienda)+" ";
_tempquery = _tempquery+"AND Vendite_det.Anno = \'"+BA.NumberToString(_annoesercizio)+"\' ";
_rs_det = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), _main._ssql.ExecQuery2(_tempquery,new String[] {String.valueOf(_numdoc)}));
_tempquery = "SELECT     ";
// Recipient lookup by _idcomputed, the bound _device and the company. Only the first row is read.
_tempquery = _tempquery+"Anagrafica_EntitaContabili.RagioneSociale, Anagrafica_EntitaContabili.Indirizzo, Anagrafica_EntitaContabili.Cap, Anagrafica_EntitaContabili.Citta, Anagrafica_EntitaContabili.Provincia, Anagrafica_EntitaContabili.CodiceFiscale, Anagrafica_EntitaContabili.PartitaIva, Anagrafica_EntitaContabili.GYBSincronizzato, Anagrafica_EntitaContabili.PEC, Anagrafica_EntitaContabili.CUU, Anagrafica_EntitaContabili.GYBUserCode, Anagrafica_EntitaContabili.GYBUserId, Tab_Nazioni.Codice AS Nazione ";
_tempquery = _tempquery+"FROM       Anagrafica_EntitaContabili LEFT JOIN Tab_Nazioni ON Anagrafica_EntitaContabili.IDNazione = Tab_Nazioni.ID ";
_tempquery = _tempquery+"WHERE     ";
_tempquery = _tempquery+"Anagrafica_EntitaContabili.ID = "+BA.NumberToString(_idcomputed)+" ";
_tempquery = _tempquery+"AND Anagrafica_EntitaContabili.Device = ? ";
_tempquery = _tempquery+"AND Anagrafica_EntitaContabili.IDAzienda = "+BA.NumberToString(_id_azienda)+" ";
_rs_customer = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), _main._ssql.ExecQuery2(_tempquery,new String[] {String.valueOf(_device)}));
// Counts distinct non-zero Rif_FatDiff values. For example, lines that point at two earlier
// documents give nRif = 2, which sizes the extra room for reference lines.
_tempquery = "SELECT COUNT(*) AS nRif FROM (";
_tempquery = _tempquery+"SELECT \t";
_tempquery = _tempquery+"Vendite_det.Rif_FatDiff ";
_tempquery = _tempquery+"FROM         Vendite_det ";
_tempquery = _tempquery+"WHERE     \t";
_tempquery = _tempquery+"Vendite_det.Logotipo = ? ";
_tempquery = _tempquery+"AND Vendite_det.Progressivo = \'"+BA.NumberToString(_docnum)+"\' ";
_tempquery = _tempquery+"AND Vendite_det.Id_Azienda = "+BA.NumberToString(_id_azienda)+" ";
_tempquery = _tempquery+"AND Vendite_det.Anno = \'"+BA.NumberToString(_annoesercizio)+"\' ";
_tempquery = _tempquery+"AND Vendite_det.Rif_FatDiff <> 0 ";
_tempquery = _tempquery+"GROUP BY Vendite_det.Rif_FatDiff";
_tempquery = _tempquery+") ";
_rs_lu = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), _main._ssql.ExecQuery2(_tempquery,new String[] {String.valueOf(_numdoc)}));
// Without a recipient the invoice is abandoned. The five cursors opened so far are closed before
// returning.
if (_rs_customer.getRowCount()==0) { 
anywheresoftware.b4a.keywords.Common.LogImpl("473793599","GYBServie GYB_InviaFattura: Impossibile estrarre il destinatario",0);
_rst.Close();
_rsiva.Close();
_rs_det.Close();
_rs_customer.Close();
_rs_lu.Close();
if (true) return "";
 };
_rs_customer.setPosition((int) (0));
// Discount as a percentage of the gross total. For example, ValoreSconto 10 and TotaleV 90 give 10
// * 100 / 100 = 10. Because this is double arithmetic, a gross of 0 yields NaN or infinity rather
// than an exception.
_percsc = (_rst.GetDouble("ValoreSconto")*100)/(double)(_rst.GetDouble("TotaleV")+_rst.GetDouble("ValoreSconto"));
_totaledoc = anywheresoftware.b4a.keywords.Common.Round2(_rst.GetDouble("TotaleV"),(int) (2));
_tk = _rst.GetString("RecoverCode");
_valsc = _rst.GetDouble("ValoreSconto");
// Sets the app-wide DateTime time format and leaves it changed. The time printed below comes from
// the OraDoc text, not from this format.
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("hh:mm");
_orasc = _rst.GetString("OraDoc");
// Keeps only the first five characters, so 14:35:20 becomes 14:35. Shorter values are used as they
// are.
if (_orasc.length()>5) { 
_orasc = _orasc.substring((int) (0),(int) (5));
 };
_param = new anywheresoftware.b4a.keywords.constants.TypefaceWrapper();
_param_normal = new anywheresoftware.b4a.keywords.constants.TypefaceWrapper();
// Every DrawText call below uses this monospace face, so values padded with spaces line up in
// their columns.
_param = (anywheresoftware.b4a.keywords.constants.TypefaceWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.constants.TypefaceWrapper(), anywheresoftware.b4a.keywords.constants.TypefaceWrapper.MONOSPACE);
_param_normal = (anywheresoftware.b4a.keywords.constants.TypefaceWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.constants.TypefaceWrapper(), anywheresoftware.b4a.keywords.constants.TypefaceWrapper.DEFAULT);
_su = new anywheresoftware.b4a.objects.Accessibility.Accessibility2();
_su.GetUserFontScale();
// Sizes are divided by the user's font scale. At scale 1.0 they are 60, 50 and 40; at 1.3 they
// truncate to 46, 38 and 30.
_fontsize = (int) (60/(double)_su.GetUserFontScale());
_fontsize2 = (int) (50/(double)_su.GetUserFontScale());
_fontsize3 = (int) (40/(double)_su.GetUserFontScale());
_papersize = new com.rootsoft.pdfwriter.PaperSize();
_tempy = 0;
// Page width is kept as text and parsed back to 908 wherever a width is needed.
_pagewidth = BA.NumberToString(908);
_dimy2000 = 0L;
_dimy = 0L;
// taller page when a discount has to be shown
if (_valsc!=0) { 
_dimy2000 = 2200L;
 }else {
_dimy2000 = 2000L;
 };
_pdf = new anywheresoftware.b4a.objects.PdfDocumentWrapper();
_pdf.Initialize();
_rs_lu.setPosition((int) (0));
// Adds 71.5 units per referenced document to the base height, truncated by the long cast. For
// example, base 2000 with nRif 1 gives 2071. The count cursor is closed as soon as it has been
// read.
_dimy = (long) (_dimy2000+_rs_lu.GetInt("nRif")*(1.3*55));
_rs_lu.Close();
// Dry run over the details at width 23, the same width the drawing loop uses. It adds the parts
// beyond the first of each description to _tempy. Example: height 2071, three rows and one
// description split in two give StartPage 2071 + (3 + 1) * 55 = 2291.
for (_i = 0; _i <= _rs_det.getRowCount()-1; _i++) {
_rs_det.setPosition(_i);
_test = utils._ottienimultirigasmart(ba,_rs_det.GetString("Desc").replace("\u2019","\'"),(int) (23));
if (_test.length>1) { 
_tempy = (int) (_tempy+_test.length-1);
 };
 }
;
// The page width is fixed at 908. The height adds 55 per detail row and 55 per extra wrapped
// description line, counted above in _tempy.
_pdf.StartPage((int) (Double.parseDouble(_pagewidth)),(int) (_dimy+(_rs_det.getRowCount()+_tempy)*55));
// Fills the page white before anything is drawn on it.
_pdf.getCanvas().DrawColor(anywheresoftware.b4a.keywords.Common.Colors.White);
_recsx = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper();
// _tempy is now the running baseline for drawing. It starts at 50, and each text line moves it
// down by 55.
_tempy = (int) (50);
// header with the point of sale's details, when one is configured
_tempquery = "SELECT * FROM Anagrafica_EntitaContabili WHERE IDAzienda = "+_main._company_id+" AND PuntoVendita = '1' ";
// The point of sale is chosen by _main._company_id, not by the _id_azienda argument. Only its
// first row is used.
_rst_puntivendita = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), _main._ssql.ExecQuery(_tempquery));
if (_rst_puntivendita.getRowCount()!=0) { 
_rst_puntivendita.setPosition((int) (0));
// The name is split at width 22 and the address at width 32. Each part is drawn on its own line.
_test = utils._ottienimultirigasmart(ba,_rst_puntivendita.GetString("RagioneSociale").toUpperCase().replace("\u2019","\'"),(int) (22));
_indirizzo = utils._ottienimultirigasmart(ba,_rst_puntivendita.GetString("Indirizzo").toUpperCase().replace("\u2019","\'"),(int) (32));
// The frame starts at x 5, y 50. Its right and bottom edges are set after the text is drawn, so it
// encloses however many lines there turn out to be.
_recsx.Initialize((int) (5),(int) (50),(int) (10),(int) (50));
// The first baseline sits 55 below the top of the frame.
_tempy = (int) (105);
for (_riga = 0; _riga <= _test.length-1; _riga++) {
_pdf.getCanvas().DrawText(ba,_test[_riga],(float) (20),(float) (_tempy),_param.getObject(),(float) (_fontsize),anywheresoftware.b4a.keywords.Common.Colors.Black,BA.getEnumFromString(android.graphics.Paint.Align.class,"LEFT"));
_tempy = (int) (_tempy+55);
 }
;
for (_riga = 0; _riga <= _indirizzo.length-1; _riga++) {
_pdf.getCanvas().DrawText(ba,_indirizzo[_riga],(float) (20),(float) (_tempy),_param.getObject(),(float) (_fontsize3),anywheresoftware.b4a.keywords.Common.Colors.Black,BA.getEnumFromString(android.graphics.Paint.Align.class,"LEFT"));
_tempy = (int) (_tempy+55);
 }
;
_pdf.getCanvas().DrawText(ba,_rst_puntivendita.GetString("Citta").toUpperCase().replace("\u2019","\'")+", "+_rst_puntivendita.GetString("Cap").toUpperCase()+", "+_rst_puntivendita.GetString("Provincia").toUpperCase(),(float) (20),(float) (_tempy),_param.getObject(),(float) (_fontsize3),anywheresoftware.b4a.keywords.Common.Colors.Black,BA.getEnumFromString(android.graphics.Paint.Align.class,"LEFT"));
_tempy = (int) (_tempy+55);
// A null or empty PartitaIva falls back to printing CodiceFiscale. The recipient block below uses
// the same rule.
if (_rst_puntivendita.GetString("PartitaIva")== null || (_rst_puntivendita.GetString("PartitaIva")).equals("")) { 
_pdf.getCanvas().DrawText(ba,"COD.F: "+_rst_puntivendita.GetString("CodiceFiscale").toUpperCase(),(float) (20),(float) (_tempy),_param.getObject(),(float) (_fontsize3),anywheresoftware.b4a.keywords.Common.Colors.Black,BA.getEnumFromString(android.graphics.Paint.Align.class,"LEFT"));
 }else {
_pdf.getCanvas().DrawText(ba,"P.IVA: "+_rst_puntivendita.GetString("PartitaIva").toUpperCase(),(float) (20),(float) (_tempy),_param.getObject(),(float) (_fontsize3),anywheresoftware.b4a.keywords.Common.Colors.Black,BA.getEnumFromString(android.graphics.Paint.Align.class,"LEFT"));
 };
_tempy = (int) (_tempy+55);
_recsx.setRight((int) (Double.parseDouble(_pagewidth)));
_recsx.setBottom(_tempy);
// Draws an outline only, since the fill flag is False. The stroke is 5 dip converted to the
// current density.
_pdf.getCanvas().DrawRect(_recsx.getObject(),anywheresoftware.b4a.keywords.Common.Colors.LightGray,anywheresoftware.b4a.keywords.Common.False,(float)(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5))));
// Leaves a 110 gap before the recipient block. Without a point of sale, _tempy is still 50 and the
// recipient block starts there.
_tempy = (int) (_tempy+110);
 };
// recipient block
_test = utils._ottienimultirigasmart(ba,_rs_customer.GetString("RagioneSociale").toUpperCase().replace("\u2019","\'"),(int) (32));
_indirizzo = utils._ottienimultirigasmart(ba,_rs_customer.GetString("Indirizzo").toUpperCase().replace("\u2019","\'"),(int) (32));
_pdf.getCanvas().DrawText(ba,"DESTINATARIO",(float) (20),(float) (_tempy),_param.getObject(),(float) (_fontsize),anywheresoftware.b4a.keywords.Common.Colors.Gray,BA.getEnumFromString(android.graphics.Paint.Align.class,"LEFT"));
// Moves down half a step of 27.5, truncated by the int cast. For example, 50 becomes 77, which is
// also the top of the recipient frame.
_tempy = (int) (_tempy+(55/(double)2));
_recsx.Initialize((int) (5),_tempy,(int) (10),_tempy);
_tempy = (int) (_tempy+55);
for (_riga = 0; _riga <= _test.length-1; _riga++) {
_pdf.getCanvas().DrawText(ba,_test[_riga],(float) (20),(float) (_tempy),_param.getObject(),(float) (_fontsize3),anywheresoftware.b4a.keywords.Common.Colors.Black,BA.getEnumFromString(android.graphics.Paint.Align.class,"LEFT"));
_tempy = (int) (_tempy+55);
 }
;
for (_riga = 0; _riga <= _indirizzo.length-1; _riga++) {
_pdf.getCanvas().DrawText(ba,_indirizzo[_riga],(float) (20),(float) (_tempy),_param.getObject(),(float) (_fontsize3),anywheresoftware.b4a.keywords.Common.Colors.Black,BA.getEnumFromString(android.graphics.Paint.Align.class,"LEFT"));
_tempy = (int) (_tempy+55);
 }
;
_pdf.getCanvas().DrawText(ba,_rs_customer.GetString("Citta").toUpperCase().replace("\u2019","\'")+", "+_rs_customer.GetString("Cap").toUpperCase()+", "+_rs_customer.GetString("Provincia").toUpperCase(),(float) (20),(float) (_tempy),_param.getObject(),(float) (_fontsize3),anywheresoftware.b4a.keywords.Common.Colors.Black,BA.getEnumFromString(android.graphics.Paint.Align.class,"LEFT"));
_tempy = (int) (_tempy+55);
if (_rs_customer.GetString("PartitaIva")== null || (_rs_customer.GetString("PartitaIva")).equals("")) { 
_pdf.getCanvas().DrawText(ba,"COD.F: "+_rs_customer.GetString("CodiceFiscale").toUpperCase(),(float) (20),(float) (_tempy),_param.getObject(),(float) (_fontsize3),anywheresoftware.b4a.keywords.Common.Colors.Black,BA.getEnumFromString(android.graphics.Paint.Align.class,"LEFT"));
 }else {
_pdf.getCanvas().DrawText(ba,"P.IVA: "+_rs_customer.GetString("PartitaIva").toUpperCase(),(float) (20),(float) (_tempy),_param.getObject(),(float) (_fontsize3),anywheresoftware.b4a.keywords.Common.Colors.Black,BA.getEnumFromString(android.graphics.Paint.Align.class,"LEFT"));
 };
_tempy = (int) (_tempy+55);
_recsx.setRight((int) (Double.parseDouble(_pagewidth)));
_recsx.setBottom(_tempy);
_pdf.getCanvas().DrawRect(_recsx.getObject(),anywheresoftware.b4a.keywords.Common.Colors.LightGray,anywheresoftware.b4a.keywords.Common.False,(float)(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5))));
_tempy = (int) (_tempy+110);
// The printed number is _numdoc followed by _docnum passed through utils._riempistringasx with 8
// and "0". The file name further down uses the same form, so the printed number and the archived
// name match.
_pdf.getCanvas().DrawText(ba,"FATTURA N.  "+_numdoc+utils._riempistringasx(ba,BA.NumberToString(_docnum),(int) (8),"0"),(float) (20),(float) (_tempy),_param.getObject(),(float) (_fontsize),anywheresoftware.b4a.keywords.Common.Colors.Black,BA.getEnumFromString(android.graphics.Paint.Align.class,"LEFT"));
_tempy = (int) (_tempy+55);
_nomerif = "";
// yyyy-mm-dd is shown as dd-mm-yyyy
if (_rst.GetString("DataDoc").length()==10) { 
_nomerif = "DATA  "+_rst.GetString("DataDoc").substring((int) (8),(int) (10))+"-"+_rst.GetString("DataDoc").substring((int) (5),(int) (7))+"-"+_rst.GetString("DataDoc").substring((int) (0),(int) (4));
 }else {
_nomerif = "DATA  "+_rst.GetString("DataDoc");
 };
_pdf.getCanvas().DrawText(ba,_nomerif,(float) (20),(float) (_tempy),_param.getObject(),(float) (_fontsize2),anywheresoftware.b4a.keywords.Common.Colors.Gray,BA.getEnumFromString(android.graphics.Paint.Align.class,"LEFT"));
// A tab separates the label from the time. The time is drawn at x 600 on the same baseline as the
// date.
_nomerif = "ORA"+"\t"+_orasc;
_pdf.getCanvas().DrawText(ba,_nomerif,(float) (600),(float) (_tempy),_param.getObject(),(float) (_fontsize2),anywheresoftware.b4a.keywords.Common.Colors.Gray,BA.getEnumFromString(android.graphics.Paint.Align.class,"LEFT"));
_tempy = (int) (_tempy+110);
// Column heading above the amounts at x 700. A carriage-return character is appended to the text.
_nomerif = "   EURO"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (13)));
_pdf.getCanvas().DrawText(ba,_nomerif,(float) (700),(float) (_tempy),_param.getObject(),(float) (_fontsize2),anywheresoftware.b4a.keywords.Common.Colors.Gray,BA.getEnumFromString(android.graphics.Paint.Align.class,"LEFT"));
_tempy = (int) (_tempy+55);
// invoice lines; a reference line is drawn each time Rif_FatDiff changes
_dataapp = 0L;
{
// _dataapp holds the last reference seen and starts at 0. Rows with Rif_FatDiff 0 therefore never
// trigger a lookup, and a reference that comes back after a different one is drawn again.
final int step141 = 1;
final int limit141 = (int) (_rs_det.getRowCount()-1);
_i = (int) (0);
for (;(step141 > 0 && _i <= limit141) || (step141 < 0 && _i >= limit141) ;_i = ((int)(0 + _i + step141)) ) {
_rs_det.setPosition(_i);
if (_dataapp!=_rs_det.GetLong("Rif_FatDiff").longValue()) { 
_rs_rif = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
// Looks up the referenced document by NumDoc. When no row matches, nothing is drawn, but _dataapp
// still moves on, so the following rows do not repeat the lookup.
_tempquery = "SELECT Progressivo, DataDoc, TotaleV FROM Vendite_Testa WHERE NumDoc = "+BA.NumberToString(_rs_det.GetLong("Rif_FatDiff"));
_rs_rif = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), _main._ssql.ExecQuery(_tempquery));
if (_rs_rif.getRowCount()!=0) { 
_rs_rif.setPosition((int) (0));
_tempy = (int) (_tempy+(55/(double)2));
// The left side shows the referenced document's Progressivo and DataDoc. Its TotaleV, rounded to 2
// decimals, goes at x 700.
_tstr_rif = "Rif. s.f. "+BA.NumberToString(_rs_rif.GetLong("Progressivo"))+" del "+_rs_rif.GetString("DataDoc");
_pdf.getCanvas().DrawText(ba,_tstr_rif,(float) (20),(float) (_tempy),_param.getObject(),(float) (_fontsize3),anywheresoftware.b4a.keywords.Common.Colors.Black,BA.getEnumFromString(android.graphics.Paint.Align.class,"LEFT"));
_tstr_rif = utils._riempistringasx(ba,utils._formattaprezzo(ba,BA.NumberToString(anywheresoftware.b4a.keywords.Common.Round2(_rs_rif.GetDouble("TotaleV"),(int) (2)))),(int) (7)," ");
_pdf.getCanvas().DrawText(ba,_tstr_rif,(float) (700),(float) (_tempy),_param.getObject(),(float) (_fontsize2),anywheresoftware.b4a.keywords.Common.Colors.Black,BA.getEnumFromString(android.graphics.Paint.Align.class,"LEFT"));
_tempy = (int) (_tempy+55);
 };
_rs_rif.Close();
_dataapp = _rs_det.GetLong("Rif_FatDiff");
 };
_cstr = _rs_det.GetString("Desc").replace("\u2019","\'");
// Quantity is read as an integer, padded to width 4 with spaces and drawn at x 20. The description
// parts start at x 150.
_nomerif = utils._riempistringasx(ba,BA.NumberToString(_rs_det.GetInt("Qta")),(int) (4)," ");
_pdf.getCanvas().DrawText(ba,_nomerif,(float) (20),(float) (_tempy),_param.getObject(),(float) (_fontsize3),anywheresoftware.b4a.keywords.Common.Colors.Black,BA.getEnumFromString(android.graphics.Paint.Align.class,"LEFT"));
_test = utils._ottienimultirigasmart(ba,_cstr,(int) (23));
for (_riga = 0; _riga <= _test.length-1; _riga++) {
_pdf.getCanvas().DrawText(ba,_test[_riga],(float) (150),(float) (_tempy),_param.getObject(),(float) (_fontsize3),anywheresoftware.b4a.keywords.Common.Colors.Black,BA.getEnumFromString(android.graphics.Paint.Align.class,"LEFT"));
// _tempy moves down between description parts but not after the last one. The amount below
// therefore lands on the last line of its description.
if (_test.length>0 && _riga<_test.length-1) { 
_tempy = (int) (_tempy+((55)));
 };
 }
;
_nomerif = utils._riempistringasx(ba,utils._formattaprezzo(ba,BA.NumberToString(anywheresoftware.b4a.keywords.Common.Round2(_rs_det.GetDouble("Totale"),(int) (2)))),(int) (7)," ");
_pdf.getCanvas().DrawText(ba,_nomerif,(float) (700),(float) (_tempy),_param.getObject(),(float) (_fontsize2),anywheresoftware.b4a.keywords.Common.Colors.Black,BA.getEnumFromString(android.graphics.Paint.Align.class,"LEFT"));
_tempy = (int) (_tempy+55);
 }
};
// Adds an extra blank step before the VAT frame opens.
_tempy = (int) (_tempy+55);
// VAT summary, one row per rate
_recsx.Initialize((int) (5),_tempy,(int) (10),_tempy);
_tempy = (int) (_tempy+55);
_pdf.getCanvas().DrawText(ba,"ALIQ.",(float) (20),(float) (_tempy),_param.getObject(),(float) (_fontsize3),anywheresoftware.b4a.keywords.Common.Colors.Gray,BA.getEnumFromString(android.graphics.Paint.Align.class,"LEFT"));
_pdf.getCanvas().DrawText(ba,"IMPONIBILE",(float) (250),(float) (_tempy),_param.getObject(),(float) (_fontsize3),anywheresoftware.b4a.keywords.Common.Colors.Gray,BA.getEnumFromString(android.graphics.Paint.Align.class,"LEFT"));
_pdf.getCanvas().DrawText(ba,"   IVA",(float) (700),(float) (_tempy),_param.getObject(),(float) (_fontsize3),anywheresoftware.b4a.keywords.Common.Colors.Gray,BA.getEnumFromString(android.graphics.Paint.Align.class,"LEFT"));
_tempy = (int) (_tempy+55);
_ali = 0;
_impo = 0;
_iva = 0;
_totimpo = 0;
_totiva = 0;
{
final int step225 = 1;
final int limit225 = (int) (_rsiva.getRowCount()-1);
_i = (int) (0);
for (;(step225 > 0 && _i <= limit225) || (step225 < 0 && _i >= limit225) ;_i = ((int)(0 + _i + step225)) ) {
_rsiva.setPosition(_i);
_ali = _rsiva.GetDouble("ValoreIva");
// rate total net of the document discount, then split into taxable amount and VAT
_impo = _rsiva.GetDouble("Totale")-(_rsiva.GetDouble("Totale")*_percsc)/(double)100;
_iva = _impo;
// Example for rate 22, Totale 122 and a 10 percent discount: 122 - 12.2 = 109.8, taxable 109.8 *
// 100 / 122 = 90.00, VAT 109.8 - 90 = 19.80.
_impo = anywheresoftware.b4a.keywords.Common.Round2(_iva*100/(double)(_ali+100),(int) (2));
_iva = anywheresoftware.b4a.keywords.Common.Round2(_iva-_impo,(int) (2));
_pdf.getCanvas().DrawText(ba,utils._formattaprezzo(ba,BA.NumberToString(_ali)),(float) (20),(float) (_tempy),_param.getObject(),(float) (_fontsize3),anywheresoftware.b4a.keywords.Common.Colors.Black,BA.getEnumFromString(android.graphics.Paint.Align.class,"LEFT"));
_pdf.getCanvas().DrawText(ba,utils._formattaprezzo(ba,BA.NumberToString(_impo)),(float) (250),(float) (_tempy),_param.getObject(),(float) (_fontsize3),anywheresoftware.b4a.keywords.Common.Colors.Black,BA.getEnumFromString(android.graphics.Paint.Align.class,"LEFT"));
_nomerif = utils._riempistringasx(ba,utils._formattaprezzo(ba,BA.NumberToString(_iva)),(int) (8)," ");
_pdf.getCanvas().DrawText(ba,_nomerif,(float) (700),(float) (_tempy),_param.getObject(),(float) (_fontsize3),anywheresoftware.b4a.keywords.Common.Colors.Black,BA.getEnumFromString(android.graphics.Paint.Align.class,"LEFT"));
_tempy = (int) (_tempy+55);
// The totals add the already rounded values, so TOT. equals the sum of the printed rows.
_totimpo = _totimpo+_impo;
_totiva = _totiva+_iva;
 }
};
// The separator is drawn half a step above the current baseline, between the last rate row and the
// total row.
_pdf.getCanvas().DrawLine((float) (5),(float) (_tempy-(55/(double)2)),(float) (Double.parseDouble(_pagewidth)),(float) (_tempy-(55/(double)2)),anywheresoftware.b4a.keywords.Common.Colors.LightGray,(float)(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5))));
_tempy = (int) (_tempy+55);
_pdf.getCanvas().DrawText(ba,"TOT.",(float) (20),(float) (_tempy),_param.getObject(),(float) (_fontsize2),anywheresoftware.b4a.keywords.Common.Colors.Black,BA.getEnumFromString(android.graphics.Paint.Align.class,"LEFT"));
_pdf.getCanvas().DrawText(ba,utils._formattaprezzo(ba,BA.NumberToString(_totimpo)),(float) (250),(float) (_tempy),_param.getObject(),(float) (_fontsize2),anywheresoftware.b4a.keywords.Common.Colors.Black,BA.getEnumFromString(android.graphics.Paint.Align.class,"LEFT"));
_nomerif = utils._riempistringasx(ba,utils._formattaprezzo(ba,BA.NumberToString(_totiva)),(int) (7)," ");
_pdf.getCanvas().DrawText(ba,_nomerif,(float) (680),(float) (_tempy),_param.getObject(),(float) (_fontsize2),anywheresoftware.b4a.keywords.Common.Colors.Black,BA.getEnumFromString(android.graphics.Paint.Align.class,"LEFT"));
_tempy = (int) (_tempy+55);
// Closes the VAT frame opened before the heading, so it encloses the rate rows and the total.
_recsx.setRight((int) (Double.parseDouble(_pagewidth)));
_recsx.setBottom(_tempy);
_pdf.getCanvas().DrawRect(_recsx.getObject(),anywheresoftware.b4a.keywords.Common.Colors.LightGray,anywheresoftware.b4a.keywords.Common.False,(float)(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5))));
_tempy = (int) (_tempy+55);
// Gross is TotaleV plus ValoreSconto, so 90 + 10 prints 100. The discount row shows ValoreSconto
// rounded to 2 decimals.
if (_valsc!=0) { 
_tempy = (int) (_tempy+55);
_pdf.getCanvas().DrawText(ba,"TOTALE LORDO",(float) (20),(float) (_tempy),_param.getObject(),(float) (_fontsize2),anywheresoftware.b4a.keywords.Common.Colors.Black,BA.getEnumFromString(android.graphics.Paint.Align.class,"LEFT"));
_nomerif = utils._riempistringasx(ba,utils._formattaprezzo(ba,BA.NumberToString(anywheresoftware.b4a.keywords.Common.Round2(_rst.GetDouble("TotaleV").doubleValue()+_valsc,(int) (2)))),(int) (7)," ");
_pdf.getCanvas().DrawText(ba,_nomerif,(float) (700),(float) (_tempy),_param.getObject(),(float) (_fontsize2),anywheresoftware.b4a.keywords.Common.Colors.Black,BA.getEnumFromString(android.graphics.Paint.Align.class,"LEFT"));
_tempy = (int) (_tempy+55);
_pdf.getCanvas().DrawText(ba,"SCONTO EURO",(float) (20),(float) (_tempy),_param.getObject(),(float) (_fontsize2),anywheresoftware.b4a.keywords.Common.Colors.Black,BA.getEnumFromString(android.graphics.Paint.Align.class,"LEFT"));
_nomerif = utils._riempistringasx(ba,utils._formattaprezzo(ba,BA.NumberToString(anywheresoftware.b4a.keywords.Common.Round2(_valsc,(int) (2)))),(int) (7)," ");
_pdf.getCanvas().DrawText(ba,_nomerif,(float) (700),(float) (_tempy),_param.getObject(),(float) (_fontsize2),anywheresoftware.b4a.keywords.Common.Colors.Black,BA.getEnumFromString(android.graphics.Paint.Align.class,"LEFT"));
 };
_tempy = (int) (_tempy+55);
_pdf.getCanvas().DrawText(ba,"TOTALE EURO",(float) (20),(float) (_tempy),_param.getObject(),(float) (_fontsize),anywheresoftware.b4a.keywords.Common.Colors.Black,BA.getEnumFromString(android.graphics.Paint.Align.class,"LEFT"));
// The final total is TotaleV rounded to 2 decimals, drawn in the largest size at x 650.
_nomerif = utils._riempistringasx(ba,utils._formattaprezzo(ba,BA.NumberToString(anywheresoftware.b4a.keywords.Common.Round2(_rst.GetDouble("TotaleV"),(int) (2)))),(int) (7)," ");
_pdf.getCanvas().DrawText(ba,_nomerif,(float) (650),(float) (_tempy),_param.getObject(),(float) (_fontsize),anywheresoftware.b4a.keywords.Common.Colors.Black,BA.getEnumFromString(android.graphics.Paint.Align.class,"LEFT"));
// The underline sits half a step below the total. FinishPage then closes the only page, so nothing
// can be drawn on its canvas afterwards.
_pdf.getCanvas().DrawLine((float) (5),(float) (_tempy+55-(55/(double)2)),(float) (Double.parseDouble(_pagewidth)),(float) (_tempy+55-(55/(double)2)),anywheresoftware.b4a.keywords.Common.Colors.LightGray,(float)(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5))));
_pdf.FinishPage();
// save the PDF and, if requested, queue two copies for printing
if (anywheresoftware.b4a.keywords.Common.File.Exists(_main._targetdir,"Archivio_Fatture")==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.File.MakeDir(_main._targetdir,"Archivio_Fatture");
 };
// The name combines _numdoc and _docnum the same way as the printed number. Running again for the
// same document writes to the same file.
_thepdfname = "Documento_"+_numdoc+utils._riempistringasx(ba,BA.NumberToString(_docnum),(int) (8),"0")+".pdf";
// An empty file is written first. OpenOutput then writes the PDF with append set to False,
// replacing that content.
anywheresoftware.b4a.keywords.Common.File.WriteString(_main._targetdir+"/Archivio_Fatture",_thepdfname,"");
_out = new anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper();
_out = anywheresoftware.b4a.keywords.Common.File.OpenOutput(_main._targetdir+"/Archivio_Fatture",_thepdfname,anywheresoftware.b4a.keywords.Common.False);
_pdf.WriteToStream((java.io.OutputStream)(_out.getObject()));
_out.Close();
// The document is closed only after its bytes have been written to the stream.
_pdf.Close();
// With _flagstampa set, the archived file is copied twice into PRINT, the second time under the
// same name plus _copy. Unlike Archivio_Fatture, PRINT is not created here and must already exist
// under _main._targetdir.
if (_flagstampa) { 
anywheresoftware.b4a.keywords.Common.File.Copy(_main._targetdir+"/Archivio_Fatture",_thepdfname,_main._targetdir+"/PRINT",_thepdfname);
anywheresoftware.b4a.keywords.Common.File.Copy(_main._targetdir+"/Archivio_Fatture",_thepdfname,_main._targetdir+"/PRINT",_thepdfname+"_copy");
};
// Releases the remaining cursors before returning. _rs_lu was closed earlier, right after its
// count was read.
_rst.Close();
_rsiva.Close();
_rs_det.Close();
_rs_customer.Close();
if (true) return "";
return "";
}
/**
 * Call once before any other method. It creates ba and resets the class globals.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
return "";
}
/**
 * Reads a whole file into a byte array. The in-memory output stream starts at 100 bytes and grows
 * as Copy2 moves the input into it.
 */
public byte[] _readfile_asbyte(String _share_dir,String _share_file) throws Exception{
anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _out = null;
anywheresoftware.b4a.objects.streams.File.InputStreamWrapper _in = null;
_out = new anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper();
_out.InitializeToBytesArray((int) (100));
_in = anywheresoftware.b4a.keywords.Common.File.OpenInput(_share_dir,_share_file);
anywheresoftware.b4a.keywords.Common.File.Copy2((java.io.InputStream)(_in.getObject()),(java.io.OutputStream)(_out.getObject()));
if (true) return _out.ToBytesArray();
return null;
}
/**
 * Renders the PDF to images, connects to the printer at _ip and _port, prints each page image and
 * cuts once at the end. Returns false only when an exception is caught in this method.
 */
public boolean  _stampapdf(String _pdfname,String _path,String _ip,String _port) throws Exception{
int _c = 0;
boolean _r = false;
cn.com.zj.zjwfprinter.PrintDemo _pd = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bcomp = null;
String _nome = "";
int _i = 0;
if (anywheresoftware.b4a.keywords.Common.File.Exists(_main._targetdir,"PrintSupport")==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.File.MakeDir(_main._targetdir,"PrintSupport");
 };
_c = 0;
_r = false;
// The result starts as true, and only the catch block below turns it false. A PDF that could not
// be opened gives _c = 0, yet the method still connects, cuts and returns true.
_r = anywheresoftware.b4a.keywords.Common.True;
_c = _convertipdfimg(_pdfname,_path);
try {
_pd = new cn.com.zj.zjwfprinter.PrintDemo();
_pd.initialize(ba);
_bcomp = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
// _port is parsed as a number, so "9100" becomes 9100. A non-numeric value throws inside the try
// and makes the result false.
_pd.connectPT(_ip,(int) (Double.parseDouble(_port)));
// one rendered image per page
{
final int step7 = 1;
final int limit7 = (int) (_c-1);
_i = (int) (0);
for (;(step7 > 0 && _i <= limit7) || (step7 < 0 && _i >= limit7) ;_i = ((int)(0 + _i + step7)) ) {
_nome = "JPG_APG"+BA.NumberToString(_i)+".png";
// Loads the file that _convertipdfimg wrote for page _i. The same _bcomp wrapper is re-initialized
// for each page.
_bcomp.Initialize(_main._targetdir+"/PrintSupport",_nome);
_pd.Print_BMP(cn.com.zj.zjwfprinter.PrintDemo.POSPrintBMP((android.graphics.Bitmap)(_bcomp.getObject()),(int) (500),(int) (0)));
 }
};
// Cuts once after all pages, then closes the connection. An exception before this point skips
// both.
_pd.cut();
_pd.wifiPTclose();
} 
       catch (Exception e20) {
			ba.setLastException(e20);
_r = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.LogImpl("473924656",anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage(),0);
// The message is also written to ERR_Print.txt in _main._targetdir, with line-feed characters
// removed.
anywheresoftware.b4a.keywords.Common.File.WriteString(_main._targetdir,"ERR_Print.txt",anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage().replace(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10))),""));
 };
if (true) return _r;
return false;
}
/**
 * Records the sender and reports every sub name as not found, so nothing in this class is
 * dispatched by name through this path.
 */
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
