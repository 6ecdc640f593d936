/*
 * Drives a card payment terminal over a TCP socket: it frames payment and cancel requests, parses
 * the terminal's fixed-width replies, and reports results to the main activity or to a
 * caller-supplied callback object. `_initialize` must run first; it runs the class globals, then
 * stores the callback, address, port and terminal code. `InvioPagamento` and `CancellaTransazione`
 * are resumable state machines that open the socket, wait for its connected event, and wrap it in
 * an `AsyncStreams` with the `ConnStream` prefix. Replies then arrive through
 * `_connstream_newdata`, which fills `_mapesitotransazione` and closes the connection when the
 * result code is 00 or 01. The remaining members are string and byte helpers plus printer
 * control-sequence builders.
 */
package com.ZenvoNor.Kiosk;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class ingenico17 extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Sub lookup table, loaded once by the first instance and shared by every later instance
     * through the static field.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // The `BA` is created only on the first call, so calling `_initialize` again reuses it and
        // only re-runs the class globals.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.ZenvoNor.Kiosk.ingenico17");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // In shell mode `_class_globals` is called through reflection; otherwise it is raised as
        // the `class_globals` event. Either way every field below is reset.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", com.ZenvoNor.Kiosk.ingenico17.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.agraham.byteconverter.ByteConverter _convert = null;
public String _portadispositivo = "";
/**
 * Receives `statoPos_closing` notifications through `CallSubDelayed2`. It is set by `_initialize`;
 * until then it holds the placeholder object made in `_class_globals`.
 */
public Object _callback = null;
public anywheresoftware.b4a.randomaccessfile.AsyncStreams _ingenicostream = null;
public anywheresoftware.b4a.objects.SocketWrapper _ingenicosocket = null;
public anywheresoftware.b4a.objects.collections.Map _mapesitotransazione = null;
public double _totaleinviotransazione = 0;
public boolean _successotransazione = false;
/**
 * Single-byte start and end delimiters set in `_class_globals`. Every frame is built by decoding
 * them to strings around the message and re-encoding the whole as UTF-8.
 */
public byte[] _arrstxstring = null;
public byte[] _arretxstring = null;
public String _ipdispositivo = "";
public String _codicetml = "";
/**
 * Set true only after a payment frame is written. It is cleared when a reply with result code 00
 * or 01 arrives.
 */
public boolean _transazioneincorso = false;
public boolean _success2 = false;
public boolean _transazioneannullata = false;
public boolean _connessokiosk = false;
/**
 * Holds a reply that began with the start byte but had no end byte yet. It is prepended to the
 * next chunk and cleared as soon as it is read.
 */
public String _rxbuffer = "";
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
public String  _class_globals() throws Exception{
_convert = new anywheresoftware.b4a.agraham.byteconverter.ByteConverter();
_portadispositivo = "";
_callback = new Object();
_ingenicostream = new anywheresoftware.b4a.randomaccessfile.AsyncStreams();
_ingenicosocket = new anywheresoftware.b4a.objects.SocketWrapper();
_mapesitotransazione = new anywheresoftware.b4a.objects.collections.Map();
_totaleinviotransazione = 0;
_successotransazione = false;
_convert = new anywheresoftware.b4a.agraham.byteconverter.ByteConverter();
// STX / ETX frame delimiters
_arrstxstring = _convert.HexToBytes("02");
_arretxstring = _convert.HexToBytes("03");
_ipdispositivo = "";
_codicetml = "";
_transazioneincorso = false;
_success2 = false;
_transazioneannullata = false;
_connessokiosk = false;
return "";
}
public void  _cancellatransazione() throws Exception{
// Builds a fresh state machine for each call and runs it synchronously up to its first wait point.
// The method itself returns to the caller at that point.
ResumableSub_CancellaTransazione rsub = new ResumableSub_CancellaTransazione(this);
rsub.resume(ba, null);
}
// Resumable sub: sends the cancel request, reconnecting to the POS first if needed
public static class ResumableSub_CancellaTransazione extends BA.ResumableSub {
public ResumableSub_CancellaTransazione(com.ZenvoNor.Kiosk.ingenico17 parent) {
this.parent = parent;
}
com.ZenvoNor.Kiosk.ingenico17 parent;
boolean _succ = false;
boolean _success = false;
boolean _successful = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // `state` selects the next block; `return` suspends at a wait point and `resume` re-enters at
    // the stored state. When an exception is thrown while `catchState` is nonzero, execution jumps
    // to that state instead of propagating.
    while (true) {
        try {
        switch (state) {
            case -1:
{
return;}
case 0:
this.state = 1;
break;

case 1:
this.state = 4;
// With any of address, port or terminal code empty, state 3 returns without sending anything or
// notifying the callback.
if (parent._ipdispositivo.equals("") || parent._portadispositivo.equals("") || parent._codicetml.equals("")) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
return;

case 4:
this.state = 5;
// First attempt reuses the current connection. `_annullatransazione` returns false without sending
// when the socket is not connected or the stream is not initialized, and that leads to the
// reconnect path.
_succ = parent._annullatransazione();
break;

case 5:
this.state = 33;
if (_succ==parent.__c.False) { 
this.state = 7;
}
break;

case 7:
this.state = 8;
_success = parent.__c.False;
break;

case 8:
this.state = 13;
// A live socket is kept and any other one is replaced by a new wrapper. Both branches still reach
// state 13, which calls `Connect`.
if (parent._ingenicosocket!= null && !parent.__c.Not(parent._ingenicosocket.IsInitialized()) && parent._ingenicosocket.getConnected()) { 
this.state = 12;
}else { 
this.state = 10;
}
break;

case 10:
this.state = 13;
parent._ingenicosocket = new anywheresoftware.b4a.objects.SocketWrapper();
// The event prefix `ingenicoSocket` makes the socket's Connected event match the name awaited in
// state 13.
parent._ingenicosocket.Initialize("ingenicoSocket");
break;

case 12:
this.state = 13;
break;

case 13:
this.state = 14;
// The port is stored as a string and parsed as a double before truncation, so "8080" and "8080.0"
// both give 8080. The timeout is 15000 ms.
parent._ingenicosocket.Connect(ba,parent._ipdispositivo,(int) Double.parseDouble(parent._portadispositivo),(int) (15000));
parent.__c.LogImpl("422216727","CONNETTO PER ANNULLO...",0);
// Suspends until the connected event fires. `result[0]` then carries its boolean, read in state
// 34.
parent.__c.WaitFor("ingenicosocket_connected", ba, this, null);
this.state = 34;
return;
case 34:
this.state = 14;
_successful = (Boolean) result[0];
break;

case 14:
this.state = 32;
if (_successful==parent.__c.True) { 
this.state = 16;
}else {
this.state = 31;
}
break;

case 16:
this.state = 17;
parent.__c.LogImpl("422216730","CONNESSO PER ANNULLO",0);
break;

case 17:
this.state = 29;
if (parent._ingenicosocket.IsInitialized()) { 
this.state = 19;
}
break;

case 19:
this.state = 20;
break;

case 20:
this.state = 23;
// An old stream is closed before a new one is bound to the reconnected socket, so the old stream
// no longer delivers events for this connection.
if (parent._ingenicostream!= null && parent._ingenicostream.IsInitialized()) { 
this.state = 22;
}
break;

case 22:
this.state = 23;
parent._ingenicostream.Close();
break;

case 23:
this.state = 28;
// From here until state 28 clears it, a failure while building the stream jumps to state 27.
this.catchState = 27;
this.state = 25;
break;

case 25:
this.state = 28;
this.catchState = 27;
parent._ingenicostream = new anywheresoftware.b4a.randomaccessfile.AsyncStreams();
// The `ConnStream` prefix routes incoming bytes to `_connstream_newdata` and stream closure to
// `_connstream_terminated`.
parent._ingenicostream.Initialize(ba,parent._ingenicosocket.getInputStream(),parent._ingenicosocket.getOutputStream(),"ConnStream");
break;

case 27:
this.state = 28;
this.catchState = 0;
parent._ingenicostream.Close();
parent._ingenicosocket.Close();
// Notifies the callback, not the main activity, and ends the sub with both wrappers closed.
parent.__c.CallSubDelayed2(ba,parent._callback,"statoPos_closing",(Object)("Impossibile collegarsi al POS"));
return;

case 28:
this.state = 29;
this.catchState = 0;
// Second send of the cancel frame, now over the fresh stream. Its return value is not examined.
parent._annullatransazione();
_success = parent.__c.True;
break;

case 29:
this.state = 32;
break;

case 31:
this.state = 32;
parent.__c.LogImpl("422216757","IMPOSSIBILE CONNETTERSI",0);
_success = _successful;
// Connection failure is reported to the callback; nothing is resent.
parent.__c.CallSubDelayed2(ba,parent._callback,"statoPos_closing",(Object)("Impossibile connettersi"));
break;

case 32:
this.state = 33;
break;

case 33:
this.state = -1;
break;

            }
        }
        catch (Exception e) {
            if (this.catchState == 0)
                throw e;
            this.state = this.catchState;
            ba.setLastException(e);
        }
    }
}
}
/**
 * Sends the cancel request synchronously. It returns true only if the frame was handed to `Write`,
 * and false when the link is not ready or any step throws, because the exception is logged rather
 * than rethrown.
 */
public boolean  _annullatransazione() throws Exception{
boolean _success = false;
String _messaggio = "";
byte[] _arrbytes = null;
byte _calclrc = (byte)0;
byte _elrc = (byte)0;
_success = __c.False;
try {
// `_ingenicostream` is checked last, so a stream that is null while the socket is connected throws
// here and ends in the catch block.
if (_ingenicosocket!= null && _ingenicosocket.IsInitialized() && _ingenicosocket.getConnected() && _ingenicostream.IsInitialized()) { 
_convert = new anywheresoftware.b4a.agraham.byteconverter.ByteConverter();
// Message layout is terminal code, "0S", terminal code again, then eight zeros. With an
// eight-character code the body is 26 characters.
_messaggio = _codicetml+"0S"+_codicetml+"00000000";
// Frame: STX + message + ETX, followed by the LRC xor 0x7F
_arrbytes = (__c.BytesToString(_arrstxstring,(int) (0),_arrstxstring.length,"UTF-8")+_messaggio+__c.BytesToString(_arretxstring,(int) (0),_arretxstring.length,"UTF-8")).getBytes("UTF-8");
_calclrc = _calcolalrc(_arrbytes);
// Example: frame bytes 0x02, 0x41, 0x03 give an LRC of 0x40, and 0x40 xor 0x7F gives the trailing
// byte 0x3F.
_elrc = (byte) (__c.Bit.Xor(_calclrc,(int) (127)));
// Grows the array by one zeroed slot that the next line overwrites with the check byte. The check
// byte is appended as a raw byte, not through the string encoding.
_arrbytes = _redimarray_byte((int) (_arrbytes.length+1),_arrbytes);
_arrbytes[(int) (_arrbytes.length-1)] = _elrc;
__c.LogImpl("422282266","INVIO ANNULLO "+__c.BytesToString(_arrbytes,(int) (0),_arrbytes.length,"UTF-8"),0);
_ingenicostream.Write(_arrbytes);
_success = __c.True;
}
 } 
       catch (Exception e) {
			ba.setLastException(e);
__c.LogImpl("422282275",BA.ObjectToString(__c.LastException(getActivityBA())),0);
 };
return _success;
}
/**
 * XORs the two arrays position by position into a result the length of `_ar1`. `_ar2` must be at
 * least as long, or indexing past its end throws.
 */
public byte[]  _arrayxor(byte[] _ar1,byte[] _ar2) throws Exception{
byte[] _res = null;
int _t = 0;
_res = new byte[(int) (_ar1.length)];
{
final int step3 = 1;
final int limit3 = (int) (_ar1.length-1);
for (_t = (int) (0) ; (step3 > 0 && _t <= limit3) || (step3 < 0 && _t >= limit3); _t = ((int)(0 + _t + step3)) ) {
_res[_t] = (byte) (__c.Bit.Xor(_ar1[_t],_ar2[_t]));
 }
};
return _res;
}
/**
 * Returns the XOR of every byte, index 0 included, so both delimiters count in the check value. It
 * needs at least one byte, since `_ar[0]` is read before the loop.
 */
public byte  _calcolalrc(byte[] _ar) throws Exception{
byte _res = (byte)0;
int _t = 0;
_res = (byte) (0);
_res = _ar[(int) (0)];
{
final int step3 = 1;
final int limit3 = (int) (_ar.length-2);
// The loop index runs from 0 to length-2 and reads `_ar[t+1]`, which covers indices 1 through
// length-1 exactly once.
for (_t = (int) (0) ; (step3 > 0 && _t <= limit3) || (step3 < 0 && _t >= limit3); _t = ((int)(0 + _t + step3)) ) {
_res = (byte) (__c.Bit.Xor(_res,_ar[(int) (_t+1)]));
 }
};
return _res;
}
public String  _closesocket() throws Exception{
try {
__c.LogImpl("422085634","LANCIO CHIUSURA STREAM",0);
// Both wrappers are set to null after closing. A second call then throws in the `IsInitialized`
// check and lands in the catch block, which writes the log line through `dbutils`.
if (_ingenicostream.IsInitialized()) { 
_ingenicostream.Close();
_ingenicostream = (anywheresoftware.b4a.randomaccessfile.AsyncStreams) (__c.Null);};
if (_ingenicosocket.IsInitialized()) { 
_ingenicosocket.Close();
_ingenicosocket = (anywheresoftware.b4a.objects.SocketWrapper) (__c.Null);};
 } 
       catch (Exception e) {
			ba.setLastException(e);
_dbutils._scrivilogingenico(getActivityBA(),_main._targetdir,"ERRORE RUNTIME INGENICO STREAM O INGENICO SOCKET A NULL");
__c.LogImpl("422085647",BA.ObjectToString(__c.LastException(getActivityBA())),0);
 };
return "";
}
public String  _closesocketconmsg() throws Exception{
try {
__c.LogImpl("422151170","LANCIO CHIUSURA STREAM",0);
if (_ingenicostream.IsInitialized()) { 
_ingenicostream.Close();
_ingenicostream = (anywheresoftware.b4a.randomaccessfile.AsyncStreams) (__c.Null);};
if (_ingenicosocket.IsInitialized()) { 
_ingenicosocket.Close();
_ingenicosocket = (anywheresoftware.b4a.objects.SocketWrapper) (__c.Null);};
// Differs from `_closesocket` only in this notification, which is posted after the close so the
// callback sees the link already down.
__c.CallSubDelayed2(ba,_callback,"statoPos_closing",(Object)("CONNESSIONE AL POS CHIUSA"+"\n"+"ATTENDERE 5 SECONDI PRIMA DI RIPROVARE"));
 } 
       catch (Exception e) {
			ba.setLastException(e);
_dbutils._scrivilogingenico(getActivityBA(),_main._targetdir,"ERRORE RUNTIME INGENICO STREAM O INGENICO SOCKET A NULL");
__c.LogImpl("422151183",BA.ObjectToString(__c.LastException(getActivityBA())),0);
 };
return "";
}
public String  _connstream_newdata(byte[] _buffer) throws Exception{
String _mess = "";
String _termid = "";
String _tipomes = "";
String _tr = "";
String _msgtr = "";
String _acqid = "";
String _ttype = "";
String _cardtype = "";
String _stan = "";
String _date = "";
String _pan = "";
String _authcode = "";
String _opertype = "";
String _transactionidentifier = "";
// Bytes are decoded as UTF-8 per chunk, so a multi-byte character split across two chunks is not
// rejoined.
_mess = _rxbuffer+__c.BytesToString(_buffer,(int) (0),_buffer.length,"UTF-8");
_rxbuffer = "";
// A frame that arrives in pieces is held until its ETX byte is received.
if (_mess.startsWith(__c.BytesToString(_arrstxstring,(int) (0),_arrstxstring.length,"UTF-8")) && !_mess.contains(__c.BytesToString(_arretxstring,(int) (0),_arretxstring.length,"UTF-8"))) {
_rxbuffer = _mess;
return "";
}
__c.LogImpl("422347778",_mess,__c.Colors.Blue);
// The POS response is parsed by fixed field offsets
if (_mess.contains(_codicetml) && _mess.length() >= 37) { 
_termid = _mess.substring((int) (1),(int) (9));
// The map is cleared on each qualifying reply, so it never mixes fields from two replies.
_mapesitotransazione.Clear();
_mapesitotransazione.Put((Object)("TerminalIdentifier"),(Object)(_termid));
_tipomes = _mess.substring((int) (10),(int) (11));
_mapesitotransazione.Put((Object)("tipoMessaggio"),(Object)(_tipomes));
_tr = _mess.substring((int) (11),(int) (13));
_msgtr = _mess.substring((int) (13),(int) (37)).trim();
switch (BA.switchObjectToInt(_tipomes,"E")) {
case 0:
// Type E replies shorter than 72 characters are skipped after the first fields are stored, because
// the reads below go up to index 72.
if (_mess.length() < 72) {
 break;
}
_mapesitotransazione.Put((Object)("TransactionResult"),(Object)(_tr));
_acqid = _mess.substring((int) (49),(int) (60));
_mapesitotransazione.Put((Object)("AcquirerID"),(Object)(_acqid));
// Transaction type (32 to 35) and PAN (13 to 32) overlap the display-text range 13 to 37 read
// above; each key gets its own substring.
_ttype = _mess.substring((int) (32),(int) (35));
_mapesitotransazione.Put((Object)("TransactionType"),(Object)(_ttype));
_cardtype = _mess.substring((int) (48),(int) (49));
_mapesitotransazione.Put((Object)("CardType"),(Object)(_cardtype));
_stan = _mess.substring((int) (60),(int) (66));
_mapesitotransazione.Put((Object)("STAN"),(Object)(_stan));
_date = _mess.substring((int) (41),(int) (48));
_mapesitotransazione.Put((Object)("date"),(Object)(_date));
_pan = _mess.substring((int) (13),(int) (32));
_mapesitotransazione.Put((Object)("PAN"),(Object)(_pan));
_authcode = _mess.substring((int) (35),(int) (41));
_mapesitotransazione.Put((Object)("PreAuthorizationCode"),(Object)(_authcode));
_opertype = _mess.substring((int) (9),(int) (10));
_mapesitotransazione.Put((Object)("OperationType"),(Object)(_opertype));
_transactionidentifier = _mess.substring((int) (66),(int) (72));
_mapesitotransazione.Put((Object)("TransactionIdentifier"),(Object)(_transactionidentifier));
// Code 00 reports success to `main` and closes silently. Code 01 sends the display text to `main`
// as a closing message and then closes with the wait notice to the callback. Any other code leaves
// `_transazioneincorso` and the socket unchanged.
if (_tr.equals("00")) { 
_success2 = __c.True;
_transazioneincorso = __c.False;
__c.CallSubNew3(ba,_main.getObject(),"statoPos_event",(Object)(_tipomes),(Object)(_tr));
_closesocket();
 }else if(_tr.equals("01")) { 
_success2 = __c.False;
_transazioneincorso = __c.False;
__c.CallSubNew2(ba,_main.getObject(),"statoPos_closing",(Object)(_msgtr));
_closesocketconmsg();
 };
 break;
default:
// Any message type other than E only shows this toast; no fields beyond the first three are
// stored.
__c.ToastMessageShow(BA.ObjectToCharSequence("Operazione conclusa"),__c.False);
 break;
}
;
 }else if(_mess.contains("z")) { 
 };
return "";
}
public String  _connstream_terminated() throws Exception{
// Runs when the stream ends. The wrappers are closed but not set to null, unlike in
// `_closesocket`.
_ingenicosocket.Close();
_ingenicostream.Close();
__c.LogImpl("422413316","CHIUSURA STREAM",0);
return "";
}
// Splits a "ddMMyyHHmmss" value into {"dd/MM/yy", "HH:mm"}
public String[]  _formattadata(String _datanostra) throws Exception{
String _ggmmyy = "";
String _hhmmss = "";
String _gg = "";
String _mm = "";
String _yy = "";
String _hh = "";
String _min = "";
String _ss = "";
String[] _formattata = null;
// Needs at least 12 characters. For example, "250324143005" yields {"25/03/24", "14:30"}; the
// seconds are extracted but not returned.
_ggmmyy = _datanostra.substring((int) (0),(int) (6));
_hhmmss = _datanostra.substring((int) (6));
_gg = _ggmmyy.substring((int) (0),(int) (2));
_mm = _ggmmyy.substring((int) (2),(int) (4));
_yy = _ggmmyy.substring((int) (4),(int) (6));
_hh = _hhmmss.substring((int) (0),(int) (2));
_min = _hhmmss.substring((int) (2),(int) (4));
_ss = _hhmmss.substring((int) (4),(int) (6));
_formattata = new String[]{_gg+"/"+_mm+"/"+_yy,_hh+":"+_min};
return _formattata;
}
public String  _get_apricassetto() throws Exception{
return "";
}
public String  _get_beep() throws Exception{
// Builds a fixed four-character control sequence from character codes. The printer helpers below
// follow the same pattern, with the integer argument usually sent as the last character.
return BA.ObjectToString(__c.Chr((int) (0x1b)))+BA.ObjectToString(__c.Chr((int) (0x42)))+BA.ObjectToString(__c.Chr((int) (0x02)))+BA.ObjectToString(__c.Chr((int) (0x01)));
}
public String  _get_cambiadimensionefont(int _dim) throws Exception{
// `_dim` goes out as a raw character code, so only 0 to 255 fits in one byte when the string is
// later encoded for a single-byte printer stream.
return BA.ObjectToString(__c.Chr((int) (0x1b)))+BA.ObjectToString(__c.Chr((int) (0x21)))+BA.ObjectToString(__c.Chr(_dim));
}
public String  _get_impostaallineamento(int _tipo) throws Exception{
return (BA.ObjectToString(__c.Chr((int) (0x1b)))+BA.ObjectToString(__c.Chr((int) (0x61)))+BA.ObjectToString(__c.Chr(_tipo)));
}
public String  _get_impostafont(int _tipo) throws Exception{
return BA.ObjectToString(__c.Chr((int) (0x1b)))+BA.ObjectToString(__c.Chr((int) (0x4d)))+BA.ObjectToString(__c.Chr(_tipo));
}
public String  _get_impostafont2(int _tipo) throws Exception{
return BA.ObjectToString(__c.Chr((int) (0x1b)))+BA.ObjectToString(__c.Chr((int) (0x26)))+BA.ObjectToString(__c.Chr(_tipo));
}
public String  _get_impostagrassetto(int _tipo) throws Exception{
return BA.ObjectToString(__c.Chr((int) (0x1b)))+BA.ObjectToString(__c.Chr((int) (0x45)))+BA.ObjectToString(__c.Chr(_tipo));
}
public String  _get_impostalunghezzapagina(int _tipo) throws Exception{
return BA.ObjectToString(__c.Chr((int) (0x1b)))+BA.ObjectToString(__c.Chr((int) (0x64)))+BA.ObjectToString(__c.Chr(_tipo));
}
public String  _get_indenta(String _str) throws Exception{
return "";
}
public String  _get_rotazione(int _tipo) throws Exception{
return BA.ObjectToString(__c.Chr((int) (0x1b)))+BA.ObjectToString(__c.Chr((int) (0x56)))+BA.ObjectToString(__c.Chr(_tipo));
}
public String  _get_scrivitesto(String _str) throws Exception{
String _tmpstring = "";
_tmpstring = (_str == null ? "" : _str);
// A null input becomes an empty line. Surrounding whitespace is removed and one line feed,
// character 10, is appended.
return (_tmpstring.trim())+BA.ObjectToString(__c.Chr((int) (10)));
}
public String  _get_scrivitesto_senzainvio(String _str) throws Exception{
String _tmpstring = "";
_tmpstring = (_str == null ? "" : _str);
return (_tmpstring.trim());
}
public String  _get_scrivitesto_senzatrim(String _str) throws Exception{
return _str;
}
/**
 * The flag only chooses the final character, 1 or 0; the two leading characters are the same in
 * both cases.
 */
public String  _get_setreverse(boolean _reverse) throws Exception{
if ((_reverse)) { 
return (BA.ObjectToString(__c.Chr((int) (0x1b))))+(BA.ObjectToString(__c.Chr((int) (0x7b))))+(BA.ObjectToString(__c.Chr((int) (0x01))));
}
return (BA.ObjectToString(__c.Chr((int) (0x1b))))+(BA.ObjectToString(__c.Chr((int) (0x7b))))+(BA.ObjectToString(__c.Chr((int) (0x00))));
}
public String  _get_sfondonero(boolean _reverse) throws Exception{
if ((_reverse)) { 
return (BA.ObjectToString(__c.Chr((int) (0x1d))))+(BA.ObjectToString(__c.Chr((int) (0x42))))+(BA.ObjectToString(__c.Chr((int) (0x01))));
}
return (BA.ObjectToString(__c.Chr((int) (0x1d))))+(BA.ObjectToString(__c.Chr((int) (0x42))))+(BA.ObjectToString(__c.Chr((int) (0x00))));
}
public String  _get_stampabarcode(String _barcode) throws Exception{
return "";
}
public String  _get_tagliapagina() throws Exception{
return (BA.ObjectToString(__c.Chr((int) (0x1d))))+(BA.ObjectToString(__c.Chr((int) (0x56))))+(BA.ObjectToString(__c.Chr((int) (0x30))));
}
public String  _getlunghstr(String _str) throws Exception{
// Returns the character count as text; a null argument throws.
return BA.NumberToString(_str.length());
}
/**
 * Target of the socket's Connected event. The resumable subs receive the same event through
 * `WaitFor`, and that is how their connect step resumes.
 */
public void  _ingenicosocket_connected(boolean _successful) throws Exception{
}
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _cbk,String _ipdisp,String _porta,String _codicetml) throws Exception{
// Runs the class globals before the assignments below, so the stored parameters are not
// overwritten by the defaults.
innerInitialize(_ba);
_callback = _cbk;
_ipdispositivo = _ipdisp;
_portadispositivo = _porta;
this._codicetml = _codicetml;
_mapesitotransazione.Initialize();
return "";
}
public void  _inviopagamento(double _totalepag) throws Exception{
// Returns to the caller at the first wait point. The outcome is reported later through
// `InvioPagamento_completed`, `statoPos_*` subs on `main`, or the callback.
ResumableSub_InvioPagamento rsub = new ResumableSub_InvioPagamento(this,_totalepag);
rsub.resume(ba, null);
}
// Resumable sub: connects to the POS and sends the payment request for the given total
public static class ResumableSub_InvioPagamento extends BA.ResumableSub {
public ResumableSub_InvioPagamento(com.ZenvoNor.Kiosk.ingenico17 parent,double _totalepag) {
this.parent = parent;
this._totalepag = _totalepag;
}
com.ZenvoNor.Kiosk.ingenico17 parent;
double _totalepag;
boolean _success = false;
boolean _successful = false;
int _tot = 0;
String _totaleformattato = "";
byte[] _okarrbytes = null;
String _mess = "";
String _tmpstring = "";
byte _lcr = (byte)0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
{
return;}
case 0:
this.state = 1;
// Total kept on the instance for later reference; the frame itself is built from the local copy
// `_totalepag`.
parent._totaleinviotransazione = _totalepag;
_success = parent.__c.False;
// the wrappers may have been set to null by a previous close
if (parent._ingenicostream == null) parent._ingenicostream = new anywheresoftware.b4a.randomaccessfile.AsyncStreams();
if (parent._ingenicosocket == null) parent._ingenicosocket = new anywheresoftware.b4a.objects.SocketWrapper();
break;

case 1:
this.state = 4;
if (parent._ingenicostream.IsInitialized()) {
this.state = 3;
}
break;

case 3:
this.state = 4;
// Any earlier stream and socket are closed before the socket is initialized again, so each payment
// starts on a new connection.
parent._ingenicostream.Close();
break;

case 4:
this.state = 7;
if (parent._ingenicosocket.IsInitialized()) {
this.state = 6;
}
break;

case 6:
this.state = 7;
parent._ingenicosocket.Close();
break;

case 7:
this.state = 8;
// The prefix `ingenicoSocket` ties this socket's Connected event to the wait in state 15.
parent._ingenicosocket.Initialize("ingenicoSocket");
break;

case 8:
this.state = 15;
if (parent._ipdispositivo.equals("") || parent._portadispositivo.equals("") || parent._codicetml.equals("")) { 
this.state = 10;
}
break;

case 10:
this.state = 11;
break;

case 11:
this.state = 14;
// If `main` is paused it is started first, so the following call to `InvioPagamento_completed` has
// a running activity to reach.
if (parent.__c.IsPaused(ba,parent._main.getObject())) { 
this.state = 13;
}
break;

case 13:
this.state = 14;
parent.__c.StartActivity(ba,parent._main.getObject());
break;

case 14:
this.state = 15;
parent.__c.CallSubNew2(ba,parent._main.getObject(),"InvioPagamento_completed",(Object)(parent.__c.False));
return;

case 15:
this.state = 16;
// Same port parsing and 15000 ms timeout as in the cancel flow.
parent._ingenicosocket.Connect(ba,parent._ipdispositivo,(int) Double.parseDouble(parent._portadispositivo),(int) (15000));
parent.__c.LogImpl("422675477","CONNETTO...",0);
parent.__c.WaitFor("ingenicosocket_connected", ba, this, null);
this.state = 32;
return;
case 32:
this.state = 16;
_successful = (Boolean) result[0];
break;

case 16:
this.state = 31;
if (_successful==parent.__c.True) { 
this.state = 18;
}else {
this.state = 30;
}
break;

case 18:
this.state = 19;
parent.__c.LogImpl("422675481","CONNESSO",0);
break;

case 19:
this.state = 28;
// Stream creation runs under `catchState` 23; a failure there closes both wrappers and reports
// false to `main`.
this.catchState = 23;
this.state = 21;
break;

case 21:
this.state = 28;
this.catchState = 23;
parent._ingenicostream.Initialize(ba,parent._ingenicosocket.getInputStream(),parent._ingenicosocket.getOutputStream(),"ConnStream");
break;

case 23:
this.state = 24;
this.catchState = 0;
parent.__c.ToastMessageShow(BA.ObjectToCharSequence("Impossibile collegarsi al POS"),parent.__c.True);
parent._ingenicostream.Close();
parent._ingenicosocket.Close();
break;

case 24:
this.state = 27;
if (parent.__c.IsPaused(ba,parent._main.getObject())) { 
this.state = 26;
}
break;

case 26:
this.state = 27;
parent.__c.StartActivity(ba,parent._main.getObject());
break;

case 27:
this.state = 28;
parent.__c.CallSubNew2(ba,parent._main.getObject(),"InvioPagamento_completed",(Object)(parent.__c.False));
return;

case 28:
this.state = 31;
this.catchState = 0;
parent.__c.CallSubNew2(ba,parent._main.getObject(),"statoPos_message",(Object)("SEGUIRE LE INDICAZIONI NEL TASTIERINO"));
// amount in cents, left-padded with zeros to 8 digits
_tot = (int) (parent.__c.Round(parent.__c.Round2(_totalepag,(int) (2))*100.0));
_totaleformattato = parent._utils._riempistringasx(parent.getActivityBA(),BA.NumberToString(_tot),(int) (8),"0");
_okarrbytes = new byte[(int) (0)];
_mess = "";
// Layout is terminal code, "0P", terminal code, five zeros, then the 8-digit amount. With an
// eight-character code this is 31 characters.
_mess = parent._codicetml+"0P"+parent._codicetml+"00000"+_totaleformattato;
// Asks the `utils` helper to pad to the current length plus 128, then appends eight more zeros.
_mess = parent._utils._riempistringa(parent.getActivityBA(),_mess,(int) (_mess.length()+128),"0")+"00000000";
_okarrbytes = new byte[(int) (0)];
_tmpstring = "";
// Frame: STX + message + ETX, followed by the LRC xor 0x7F
_tmpstring = parent.__c.BytesToString(parent._arrstxstring,(int) (0),parent._arrstxstring.length,"UTF-8")+_mess+parent.__c.BytesToString(parent._arretxstring,(int) (0),parent._arretxstring.length,"UTF-8");
_okarrbytes = _tmpstring.getBytes("UTF-8");
_lcr = parent._calcolalrc(_okarrbytes);
_lcr = (byte) (parent.__c.Bit.Xor(_lcr,(int) (127)));
_okarrbytes = parent._redimarray_byte((int) (_okarrbytes.length+1),_okarrbytes);
_okarrbytes[(int) (_okarrbytes.length-1)] = _lcr;
parent.__c.LogImpl("422675516","INVIO PAGAMENTO "+parent.__c.BytesToString(_okarrbytes,(int) (0),_okarrbytes.length,"UTF-8"),0);
parent._ingenicostream.Write(_okarrbytes);
// Marks the transaction open only after the write call; a reply with code 00 or 01 clears it.
parent._transazioneincorso = parent.__c.True;
_success = parent.__c.True;
break;

case 30:
this.state = 31;
parent.__c.LogImpl("422675521","IMPOSSIBILE CONNETTERSI",0);
parent.__c.ToastMessageShow(BA.ObjectToCharSequence("Impossibile collegarsi al POS"),parent.__c.True);
// Waits 1000 ms after the toast before closing. The closing message sent to the callback tells the
// user to wait before retrying.
parent.__c.Sleep(parent.getActivityBA(),this,(int) (1000));
this.state = 33;
return;
case 33:
this.state = 31;
parent._closesocketconmsg();
break;

case 31:
this.state = -1;
break;

            }
        }
        catch (Exception e) {
            if (this.catchState == 0)
                throw e;
            this.state = this.catchState;
            ba.setLastException(e);
        }
    }
}
}
/**
 * Returns a new array of the requested size: it copies the overlapping prefix of `_source` and
 * zero-fills the rest. A negative size gives an empty array. For example, {1,2,3} with size 4
 * gives {1,2,3,0}, and with size 2 gives {1,2}.
 */
public byte[]  _redimarray_byte(int _new_size,byte[] _source) throws Exception{
byte[] _dest = null;
int _i = 0;
if (_new_size<0) { 
_new_size = (int) (0);}
;
_dest = new byte[(int) (_new_size)];
;
{
final int step4 = 1;
final int limit4 = (int) (_new_size-1);
for (_i = (int) (0) ; (step4 > 0 && _i <= limit4) || (step4 < 0 && _i >= limit4); _i = ((int)(0 + _i + step4)) ) {
if (_i<_source.length) { 
try {
_dest[_i] = _source[_i];
 } 
       catch (Exception e) {
			ba.setLastException(e);};
 }else {
_dest[_i] = (byte) (0);
 };
 }
};
return _dest;
}
/**
 * Appends `_car` until the length reaches at least `_len`, so a multi-character `_car` can
 * overshoot. For example, ("12", 5, "0") gives "12000".
 */
public String  _riempistringa(String _strreplace,int _len,String _car) throws Exception{
if (_strreplace== null) { 
return BA.ObjectToString(_strreplace.equals(""));};
while (_strreplace.length()<_len) {
_strreplace = _strreplace+_car;
 }
;
return _strreplace;
}
public String  _riempistringasx(String _str,int _tot,String _car) throws Exception{
int _nn = 0;
String _tmpstring2 = "";
if (_str== null) { 
return BA.ObjectToString(_str.equals(""));};
// number of padding characters to put on the left
_nn = _tot-_str.length();
_tmpstring2 = _riempistringa("",_nn,_car);
_tmpstring2 = _tmpstring2+_str;
return _tmpstring2;
}
@Override
public Object callSub(String method, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
