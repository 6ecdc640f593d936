package com.ZenvoNor.Kiosk;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.sql.SQL;

public class print extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    public anywheresoftware.b4a.keywords.Common __c = null;
    
	public String  _protocollo = "";
	public String  _aliasprinter = "";
	
	/**
	 * Prints the queue footer: an optional user header, then time and date, page length and a
	 * paper cut.
	 */
	public static class ResumableSub_StampaCoda extends BA.ResumableSub {
		public ResumableSub_StampaCoda(com.ZenvoNor.Kiosk.print parent,String _stampaoper) {
			this.parent = parent;
			this._stampaoper = _stampaoper;
		}
		com.ZenvoNor.Kiosk.print parent;
		String _stampaoper;
		String _desc = "";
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
// Only "1" prints the user header; any other value, including null-free empty, goes straight to
// the date block.
if ((_stampaoper).equals("1")) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
// The description is always empty here, so the header line reads "Utente " with nothing after it.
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
// Date and time formats are set globally, so later DateTime.Date/Time calls anywhere use these
// until changed again.
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("dd/MM/yyyy");
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH:mm");
parent._cambiadimensionefont((int) (2));
parent._impostaallineamento((int) (50));
// The line feed is prepended so the time starts on a fresh line after whatever was printed before.
parent._scrivitesto(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10)))+anywheresoftware.b4a.keywords.Common.DateTime.Time(_v_data));
parent._scrivitesto(anywheresoftware.b4a.keywords.Common.DateTime.Date(_v_data));
parent._impostalunghezzapagina((int) (5));
parent._tagliapagina();
// Yields 50 ms after the cut so the paper cut is handed to the stream before the sub finishes;
// state 5 resumes here.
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
if (_ms > 1000L) {
this.state = 3;
}if (true) break;

case 3:
this.state = 6;
// Waits longer than one second are capped at 1000 ms.
_ms = 1000L;
if (true) break;

case 6:
this.state = 7;
_now = DateTime.getNow();
if (true) break;

case 7:
this.state = 10;
// Busy-waits by yielding with Sleep(0) each round until the clock passes start plus ms; with ms
// zero or negative it still checks once and may return at once.
if (DateTime.getNow() <= _now + _ms) {
this.state = 9;
}if (true) break;

case 9:
this.state = 7;
// Sleep(0) returns control to the message loop, so the UI keeps running while waiting; execution
// resumes in state 11 and loops back to the check.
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

	public static class ResumableSub_EpsonFPMate_StampaMatrice extends BA.ResumableSub {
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
		com.ZenvoNor.Kiosk.print parent;
		String _id_ordine;
		String _titolo;
		String _tipoordine;

		public ResumableSub_EpsonFPMate_StampaMatrice(com.ZenvoNor.Kiosk.print parent,String _id_ordine,String _titolo,String _tipoordine) {
			this.parent = parent;
			this._id_ordine = _id_ordine;
			this._titolo = _titolo;
			this._tipoordine = _tipoordine;
		}
	}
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
 * Builds a payment receipt as printer command text and writes it to the spooler folder; returns ""
 * in every case, including when response is not initialized.
 */
public String  _stampatransazione(anywheresoftware.b4a.objects.collections.Map _response,double _importo) throws Exception{
String _tmp = "";
String _x = "";
String _txtx = "";
String[] _datax = null;
if (_response.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
return "";};
// Layout depends on the payment protocol: "95" prints merchant and acquirer lines, "17" prints
// only the acquirer; any other value produces just the page length and cut.
if ((main._tipoprotocollopaga).equals("95")) { 
_txtx = "";
_tmp = _tmp+_get_cambiadimensionefont((int) (8));
_tmp = _tmp+_get_impostaallineamento((int) (49));
_tmp = _tmp+_get_scrivitesto(BA.ObjectToString(_response.Get((Object)("AcquirerName"))));
_tmp = _tmp+_get_cambiadimensionefont((int) (24));
_tmp = _tmp+_get_scrivitesto("ACQUISTO");
_tmp = _tmp+_get_cambiadimensionefont((int) (8));
_tmp = _tmp+_get_impostaallineamento((int) (48));
_x = "Eserc."+_riempistringasx(BA.ObjectToString(_response.Get((Object)("MerchantIdentifier"))).trim(),(int) (26)," ")+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10)));
_tmp = _tmp+_get_scrivitesto_senzatrim(_x);
anywheresoftware.b4a.keywords.Common.LogImpl("419333147",_getlunghstr(BA.ObjectToString(_response.Get((Object)("MerchantIdentifier")))),0);
_x = "AIIC."+_riempistringasx(BA.ObjectToString(_response.Get((Object)("AcquirerID"))),(int) (27)," ")+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10)));
_tmp = _tmp+_get_scrivitesto_senzatrim(_x);
_datax = _formattadata(BA.ObjectToString(_response.Get((Object)("date"))));
// Pads the time so the line fills 32 columns; "DATA: " is 6 characters, so a 10-character date
// leaves 16 for the right part.
_x = "DATA: "+_datax[(int) (0)]+_riempistringasx("ORA: "+_datax[(int) (1)],(int) (32-(_datax[(int) (0)].length()+6))," ")+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10)));
_tmp = _tmp+_get_scrivitesto_senzatrim(_x);
// The 3 subtracted with TML is one less than the 4 characters of "TML ", so this line is padded to
// 33 columns, not 32.
_x = "TML "+BA.ObjectToString(_response.Get((Object)("TerminalIdentifier")))+_riempistringasx("STAN "+BA.ObjectToString(_response.Get((Object)("STAN"))),(int) (32-(BA.ObjectToString(_response.Get((Object)("TerminalIdentifier"))).length()+3))," ")+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10)));
_tmp = _tmp+_get_scrivitesto_senzatrim(_x);
_txtx = "";
if ((BA.ObjectToString(_response.Get((Object)("ApprovalType")))).equals("0")) { 
_txtx = "Offline";}
else if((BA.ObjectToString(_response.Get((Object)("ApprovalType")))).equals("1")) { 
_txtx = "Online";};
_x = "Mod. "+_txtx+_riempistringasx("I.C. "+BA.ObjectToString(_response.Get((Object)("TransactionType"))),(int) (32-(_txtx.length()+5))," ")+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10)));
_tmp = _tmp+_get_scrivitesto_senzatrim(_x);
// The padding width reuses the Mod. text length, so the width here does not follow the approval
// code length.
_x = "AUT. "+BA.ObjectToString(_response.Get((Object)("ApprovalCode")))+_riempistringasx("I.C. "+BA.ObjectToString(_response.Get((Object)("TransactionType"))),(int) (32-(_txtx.length()+5))," ")+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10)));
_tmp = _tmp+_get_scrivitesto_senzatrim(_x);
// The amount is rounded to 2 decimals before formatting.
_tmp = _tmp+_get_scrivitesto("IMPORTO EUR. "+utils._formattaprezzo(getActivityBA(),BA.NumberToString(utils._round5up(getActivityBA(),_importo,(int) (2)))));
}
else if((main._tipoprotocollopaga).equals("17")) { 
anywheresoftware.b4a.keywords.Common.LogImpl("419333176","richiamo stampa transazione",Colors.Yellow);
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
_tmp = _tmp+_get_impostalunghezzapagina((int) (5));
_tmp = _tmp+_get_tagliapagina();
// The millisecond timestamp plus printer alias gives a file name that sorts by creation time; this
// also changes the global date format for later calls.
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("yyyyMMddHHmmssSSS");
_x = anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+"_"+_aliasprinter+".txt";
// With IMINPRINT the text is built but never written to the spooler.
if ((_protocollo).equals("IMINPRINT") == false) { 
anywheresoftware.b4a.keywords.Common.File.WriteString(printspooler._targetdir+"/PRINT",_x,_tmp);
};
return "";
}
public String  _tagliapagina() throws Exception{
String _tempo = "";
// Waits half a second before cutting so earlier output reaches the printer first.
_sleep2(500L);
// ESC/POS paper cut command (GS V 0)
_tempo = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (29)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (86)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (48)));
// Written straight to the shared stream as UTF-8; the three bytes are all ASCII so the encoding
// does not change them.
main._astreams.Write(_tempo.getBytes("UTF8"));
return "";
}
}
