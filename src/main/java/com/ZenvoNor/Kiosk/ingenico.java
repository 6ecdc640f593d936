/*
 * Drives a payment terminal over TCP: each operation opens a socket, wraps it in an AsyncStreams
 * with event prefix ConnStream, and writes one frame made of STX, an ASCII payload that starts
 * with _codicetml, ETX and a trailing check byte. Replies come back through _connstream_newdata,
 * which joins split replies in _rxbuffer, cuts fixed-offset fields into _mapesitotransazione and
 * reports to the _callback module through statoPos_event, statoPos_message or statoPos_closing.
 * The socket, the stream and the saved amount are instance fields shared by every operation, so
 * only one exchange should run at a time. A payment that gets error 90 re-activates the terminal
 * and resends the last amount. _initialize must run before any operation, because class_globals
 * resets all fields. The _get_ methods only build printer control strings and do not touch the
 * socket.
 */
package com.ZenvoNor.Kiosk;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * Each public _name method is a sub that the BA runtime can call by its lowercase name; the
 * ResumableSub_ classes hold the state of subs that suspend on events or timers.
 */
public class ingenico extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Shared by every instance and filled once from the first instance's class, so later instances
     * skip the reflection scan.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Builds the BA context only on the first call, then runs class_globals, which resets every
     * field to its default. Shell mode calls _class_globals through reflection; otherwise the call
     * goes through raiseEvent2.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.ZenvoNor.Kiosk.ingenico");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", ingenico.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 /**
  * Holds the runtime keyword helpers (Log, WaitFor, CallSubDelayed, Bit and so on) that every
  * method here goes through.
  */
 public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Host that Connect dials; an empty value makes InvioPagamento and CancellaTransazione stop before
 * connecting.
 */
public String _ipdispositivo = "";
/**
 * Kept as text and turned into the port number with Double.parseDouble before the cast to int, so
 * "9100" gives 9100; text that is not numeric throws NumberFormatException.
 */
public String _portadispositivo = "";
/**
 * Starts every outgoing payload, and a reply is parsed as a terminal reply only when it contains
 * this text.
 */
public String _codicetml = "";
/**
 * Module that receives the statoPos_ events and DailyClose_completed; InvioPagamento_completed
 * goes to main instead.
 */
public Object _callback = null;
public anywheresoftware.b4a.randomaccessfile.AsyncStreams _ingenicostream = null;
public anywheresoftware.b4a.objects.SocketWrapper _ingenicosocket = null;
/**
 * Cleared at the start of each parsed reply, so it holds the fields of the latest reply only; the
 * caller should read it when statoPos_event arrives.
 */
public anywheresoftware.b4a.objects.collections.Map _mapesitotransazione = null;
/**
 * Saved by InvioPagamento so that the error-90 path can resend the same amount after
 * re-activation.
 */
public double _totaleinviotransazione = 0;
/**
 * Holds the text of a reply that began with STX but has not yet brought its ETX; the next NewData
 * event puts it in front of the new bytes.
 */
public String _rxbuffer = "";
/**
 * Set true only after a type E reply with error 00 has been parsed completely; every other reply
 * path sets it false.
 */
public boolean _successotransazione = false;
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
 * Starts the activation exchange; the result reaches this class as ActivateEFTPOS_completed, which
 * the payment retry in ConnStream_NewData waits for.
 */
public void  _activateeftpos() throws Exception{
ResumableSub_ActivateEFTPOS rsub = new ResumableSub_ActivateEFTPOS(this);
rsub.resume(ba, null);
}
/**
 * A state machine: each case is one step, and a return after WaitFor suspends it until the named
 * event resumes it with its arguments in result.
 */
public static class ResumableSub_ActivateEFTPOS extends BA.ResumableSub {
public ResumableSub_ActivateEFTPOS(com.ZenvoNor.Kiosk.ingenico parent) {
this.parent = parent;
}
com.ZenvoNor.Kiosk.ingenico parent;
/**
 * Final result reported in ActivateEFTPOS_completed; stays false unless the frame is written and
 * the stream later terminates.
 */
boolean _success = false;
boolean _successful = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{
anywheresoftware.b4a.agraham.byteconverter.ByteConverter _convert = null;
byte[] _arrstxstring = null;
byte[] _arretxstring = null;
String _strinvio = "";
byte[] _okarrbytes = null;
String _tmpstring = "";
byte _lcr = (byte)0;


        // Loops until a case returns; the catch at the bottom moves to catchState when that value
        // is set, otherwise it rethrows.
        while (true) {
            try {
            switch (state) {
                case -1:
return;

case 0:
this.state = 1;
_success = parent.__c.False;
if (true) break;

case 1:
//if
this.state = 6;
// A socket that is already initialized is reused as it is. Only a missing or uninitialized one is
// initialized here before Connect.
if (parent._ingenicosocket == null || parent.__c.Not(parent._ingenicosocket.IsInitialized())) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 6;
parent._ingenicosocket = new anywheresoftware.b4a.objects.SocketWrapper();
if (parent._ingenicostream == null) parent._ingenicostream = new anywheresoftware.b4a.randomaccessfile.AsyncStreams();
parent._ingenicosocket.Initialize("ingenicoSocket");
 if (true) break;

case 5:
this.state = 6;
 if (true) break;

case 6:
this.state = 7;
// Waits up to 15000 ms; the outcome arrives as ingenicoSocket_Connected, the event prefix given in
// Initialize, and is read at step 26.
parent._ingenicosocket.Connect(ba,parent._ipdispositivo,(int)(Double.parseDouble(parent._portadispositivo)),(int)(15000));
parent.__c.LogImpl("45308429","CONNETTO ACTIVATE POS...",0);
parent._dbutils._scrivilogingenico(parent.getActivityBA(),parent._main._targetdir,"CONNETTO ActivateEFTPOS");
parent.__c.WaitFor("ingenicosocket_connected", ba, this, null);
this.state = 26;
return;
case 26:
this.state = 7;
_successful = (boolean) result[0];
 if (true) break;

case 7:
//if
this.state = 25;
if (_successful) { 
this.state = 9;
}else {
this.state = 24;
}if (true) break;

case 9:
this.state = 10;
parent.__c.LogImpl("45308434","CONNESSO ACTIVATE POS",0);
 if (true) break;

case 10:
//if
this.state = 22;
if (parent._ingenicosocket.IsInitialized()) { 
this.state = 12;
}if (true) break;

case 12:
this.state = 13;
parent.__c.LogImpl("45308436","ACTIVATE POS SOCKET INIZIALIZZATO",0);
 if (true) break;

case 13:
//if
this.state = 16;
if (parent._ingenicostream.IsInitialized()) { 
this.state = 15;
}if (true) break;

case 15:
this.state = 16;
parent._ingenicostream.Close();
 if (true) break;

case 16:
//try
this.state = 21;
this.catchState = 20;
this.state = 18;
if (true) break;

case 18:
this.state = 21;
this.catchState = 20;
// Any earlier stream was closed in step 15, so the new AsyncStreams always reads from and writes
// to the socket that has just connected.
parent._ingenicostream.Initialize(ba,parent._ingenicosocket.getInputStream(),parent._ingenicosocket.getOutputStream(),"ConnStream");
 if (true) break;

// Reached when the stream cannot be opened; it reports false to this class and returns at once,
// skipping the common close at step 25.
case 20:
this.state = 21;
this.catchState = 0;
parent.__c.ToastMessageShow(BA.ObjectToCharSequence("Impossibile collegarsi al POS"),parent.__c.True);
parent._ingenicostream.Close();
parent._ingenicosocket.Close();
parent.__c.CallSubDelayed2(ba,parent,"ActivateEFTPOS_completed",(Object)(parent.__c.False));
return;

case 21:
this.state = 22;
this.catchState = 0;
parent._dbutils._scrivilogingenico(parent.getActivityBA(),parent._main._targetdir,"CONNESSO E INVIO ActivateEFTPOS");
_convert = new anywheresoftware.b4a.agraham.byteconverter.ByteConverter();
_arrstxstring = _convert.HexToBytes("02");
_arretxstring = _convert.HexToBytes("03");
// Fixed activation payload placed after _codicetml; its meaning comes from the terminal protocol.
_strinvio = parent._codicetml+"0a0000000000000000";
_okarrbytes = new byte[(int) (0)];
_tmpstring = "";
// message framed as STX + payload + ETX, followed by the LRC byte
_okarrbytes = (_tmpstring = _tmpstring+parent.__c.BytesToString(_arrstxstring,(int) (0),_arrstxstring.length,"UTF-8")+_strinvio+parent.__c.BytesToString(_arretxstring,(int) (0),_arretxstring.length,"UTF-8")).getBytes("UTF-8");
// _calcolalrc XORs all frame bytes, STX and ETX included, and the XOR with 0x7f flips the low
// seven bits, so a raw value of 0x40 becomes 0x3F.
_lcr = parent._calcolalrc(_okarrbytes);
_lcr = (byte) (parent.__c.Bit.Xor(_lcr,(int)(0x7f)));
// Grows the frame by one zero byte, which the next line overwrites with the check byte.
_okarrbytes = parent._redimarray_byte((int) (_okarrbytes.length+1),_okarrbytes);
_okarrbytes[(int) (_okarrbytes.length-1)] = _lcr;
parent._ingenicostream.Write(_okarrbytes);
// Stays suspended until the terminal side ends the stream, so activation counts as successful only
// after that close.
parent.__c.WaitFor("connstream_terminated", ba, this, null);
this.state = 27;
return;
case 27:
this.state = 22;
_success = parent.__c.True;
 if (true) break;

case 22:
this.state = 25;
 if (true) break;

case 24:
this.state = 25;
parent.__c.LogImpl("45308481","IMPOSSIBILE CONNETTERSI",0);
// _successful is false on this path, so the result reported is false.
_success = _successful;
 if (true) break;

// Joined by every path except the step-20 failure; both the stream and the socket are closed
// before the result is posted with CallSubDelayed2, so the caller runs after this sub has
// finished.
case 25:
this.state = -1;
parent._ingenicostream.Close();
parent._ingenicosocket.Close();
parent.__c.CallSubDelayed2(ba,parent,"ActivateEFTPOS_completed",(Object)(_success));
 if (true) break;
}
            }
       catch (Exception e) {
			if (this.catchState == 0)
				throw e;
			this.state = this.catchState;
			ba.setLastException(e);}
        }
}
}
/**
 * Has no body; the boolean posted under this name is picked up by the WaitFor on
 * activateeftpos_completed in ConnStream_NewData.
 */
public void  _activateeftpos_completed(boolean _res) throws Exception{
}
/**
 * Sends the cancel frame over the connection that is already open and returns true once it is
 * written; it returns false without sending when the socket is missing, not connected, or its
 * stream is not initialized. Any exception is logged and also gives false.
 */
public boolean  _annullatransazione() throws Exception{
anywheresoftware.b4a.agraham.byteconverter.ByteConverter _convert = null;
byte[] _arrstxstring = null;
byte[] _arretxstring = null;
String _strinvio = "";
byte[] _okarrbytes = null;
String _tmpstring = "";
byte _lcr = (byte)0;
boolean _annulla = false;

_annulla = __c.False;
try {
if (_ingenicosocket != null && _ingenicosocket.IsInitialized() && _ingenicosocket.getConnected() && _ingenicostream.IsInitialized()) { 
_convert = new anywheresoftware.b4a.agraham.byteconverter.ByteConverter();
_arrstxstring = _convert.HexToBytes("02");
_arretxstring = _convert.HexToBytes("03");
// Cancel payload made of _codicetml followed by the fixed text 0X1, framed and checked like the
// other commands.
_strinvio = _codicetml+"0X"+"1";
_tmpstring = "";
_okarrbytes = (_tmpstring = _tmpstring+__c.BytesToString(_arrstxstring,(int) (0),_arrstxstring.length,"UTF-8")+_strinvio+__c.BytesToString(_arretxstring,(int) (0),_arretxstring.length,"UTF-8")).getBytes("UTF-8");
_lcr = _calcolalrc(_okarrbytes);
_lcr = (byte) (__c.Bit.Xor(_lcr,(int)(0x7f)));
_okarrbytes = _redimarray_byte((int) (_okarrbytes.length+1),_okarrbytes);
_okarrbytes[(int) (_okarrbytes.length-1)] = _lcr;
_ingenicostream.Write(_okarrbytes);
_annulla = __c.True;
 };
 } 
       catch (Exception e) {
			ba.setLastException(e);
__c.LogImpl("45570597",BA.ObjectToString(__c.LastException(getActivityBA())),0);
 };
return _annulla;
}
/**
 * Pairs byte i of each array; the result has the length of _first, so _second must be at least as
 * long.
 */
public byte[]  _arrayxor(byte[] _first,byte[] _second) throws Exception{
byte[] _result = null;
int _i = 0;

_result = new byte[_first.length];
for (_i = 0; _i <= _first.length-1; _i++) {
_result[_i] = (byte) (__c.Bit.Xor(_first[_i],_second[_i]));
 }
return _result;
}
/**
 * Seeds with the first byte and folds in the rest, so a one-byte array returns that byte; for 0x02
 * 0x41 0x03 the result is 0x02^0x41=0x43, then 0x43^0x03=0x40. An empty array throws on the first
 * index.
 */
public byte  _calcolalrc(byte[] _dati) throws Exception{
byte _lrc = (byte)0;
int _i = 0;

_lrc = _dati[(int) (0)];
// XOR of every byte after the first, up to and including the last one
for (_i = 1; _i <= _dati.length-1; _i++) {
_lrc = (byte) (__c.Bit.Xor(_lrc,_dati[_i]));
 }
return _lrc;
}
/**
 * Tries to cancel on the live connection first and connects again only if that fails.
 */
public void  _cancellatransazione() throws Exception{
ResumableSub_CancellaTransazione rsub = new ResumableSub_CancellaTransazione(this);
rsub.resume(ba, null);
}
/**
 * Unlike the other operations it posts no completion event; failures are reported to _callback as
 * statoPos_closing.
 */
public static class ResumableSub_CancellaTransazione extends BA.ResumableSub {
public ResumableSub_CancellaTransazione(com.ZenvoNor.Kiosk.ingenico parent) {
this.parent = parent;
}
com.ZenvoNor.Kiosk.ingenico parent;
boolean _succ = false;
boolean _success = false;
boolean _successful = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{


        while (true) {
            try {
            switch (state) {
                case -1:
return;

case 0:
this.state = 1;
if (true) break;

case 1:
//if
this.state = 4;
// Without a terminal code, host or port it quits before any network call.
if (parent._codicetml.equals("") || parent._ipdispositivo.equals("") || parent._portadispositivo.equals("")) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
return;

case 4:
this.state = 5;
// A true result means the cancel frame went out on the current connection, and the sub ends at
// step 33.
_succ = parent._annullatransazione();
if (true) break;

case 5:
//if
this.state = 33;
if (!_succ) { 
this.state = 7;
}if (true) break;

case 7:
this.state = 8;
_success = parent.__c.False;
if (true) break;

case 8:
//if
this.state = 13;
// An initialized socket is reused as it is, with no Close before Connect.
if (parent._ingenicosocket != null && parent._ingenicosocket.IsInitialized()) { 
this.state = 12;
}else {
this.state = 10;
}if (true) break;

case 10:
this.state = 13;
parent._ingenicosocket = new anywheresoftware.b4a.objects.SocketWrapper();
parent._ingenicosocket.Initialize("ingenicoSocket");
 if (true) break;

case 12:
this.state = 13;
 if (true) break;

case 13:
this.state = 14;
parent._ingenicosocket.Connect(ba,parent._ipdispositivo,(int)(Double.parseDouble(parent._portadispositivo)),(int)(15000));
parent.__c.LogImpl("45505047","CONNETTO PER ANNULLO...",0);
parent.__c.WaitFor("ingenicosocket_connected", ba, this, null);
this.state = 34;
return;
case 34:
this.state = 14;
_successful = (boolean) result[0];
if (true) break;

case 14:
//if
this.state = 32;
if (_successful) { 
this.state = 16;
}else {
this.state = 31;
}if (true) break;

case 16:
this.state = 17;
parent.__c.LogImpl("45505050","CONNESSO PER ANNULLO",0);
 if (true) break;

case 17:
//if
this.state = 29;
if (parent._ingenicosocket.IsInitialized()) { 
this.state = 19;
}if (true) break;

case 19:
this.state = 20;
 if (true) break;

case 20:
//if
this.state = 23;
if (parent._ingenicostream != null && parent._ingenicostream.IsInitialized()) { 
this.state = 22;
}if (true) break;

case 22:
this.state = 23;
parent._ingenicostream.Close();
 if (true) break;

case 23:
//try
this.state = 28;
this.catchState = 27;
this.state = 25;
if (true) break;

case 25:
this.state = 28;
this.catchState = 27;
// A new AsyncStreams replaces any earlier one, after it was closed in step 22, so the reply events
// come from this connection.
parent._ingenicostream = new anywheresoftware.b4a.randomaccessfile.AsyncStreams();
parent._ingenicostream.Initialize(ba,parent._ingenicosocket.getInputStream(),parent._ingenicosocket.getOutputStream(),"ConnStream");
 if (true) break;

// Stream setup failed: it closes both objects, tells _callback through statoPos_closing and
// returns.
case 27:
this.state = 28;
this.catchState = 0;
parent._ingenicostream.Close();
parent._ingenicosocket.Close();
parent.__c.CallSubDelayed2(ba,parent._callback,"statoPos_closing",(Object)("Impossibile collegarsi al POS"));
return;

case 28:
this.state = 29;
this.catchState = 0;
// Sends the cancel frame again, now that the socket is connected and the stream is open; its
// return value is not checked.
parent._annullatransazione();
_success = parent.__c.True;
 if (true) break;

case 29:
this.state = 32;
 if (true) break;

case 31:
this.state = 32;
parent.__c.LogImpl("45505077","IMPOSSIBILE CONNETTERSI",0);
_success = _successful;
parent.__c.CallSubDelayed2(ba,parent._callback,"statoPos_closing",(Object)("Impossibile connettersi"));
 if (true) break;

case 32:
this.state = 33;
 if (true) break;

case 33:
this.state = -1;
return;
}
            }
       catch (Exception e) {
			if (this.catchState == 0)
				throw e;
			this.state = this.catchState;
			ba.setLastException(e);}
        }
}
}
/**
 * Runs from innerInitialize before _initialize stores its arguments; it creates the socket, stream
 * and map objects, but none of them is initialized yet.
 */
public String  _class_globals() throws Exception{
_ipdispositivo = "";
_portadispositivo = "";
_codicetml = "";
_callback = new Object();
_ingenicostream = new anywheresoftware.b4a.randomaccessfile.AsyncStreams();
_ingenicosocket = new anywheresoftware.b4a.objects.SocketWrapper();
_mapesitotransazione = new anywheresoftware.b4a.objects.collections.Map();
_totaleinviotransazione = 0;
_successotransazione = false;
return "";
}
/**
 * Closes the stream and the socket when they are initialized and sets them to null, so the next
 * operation creates fresh objects. An exception is written to the terminal log instead of being
 * thrown.
 */
public String  _closesocket() throws Exception{
try {
if (_ingenicostream.IsInitialized()) { 
_ingenicostream.Close();
_ingenicostream = (anywheresoftware.b4a.randomaccessfile.AsyncStreams) (__c.Null);
 };
if (_ingenicosocket.IsInitialized()) { 
_ingenicosocket.Close();
_ingenicosocket = (anywheresoftware.b4a.objects.SocketWrapper) (__c.Null);
 };
__c.LogImpl("45439499","LANCIO CHIUSURA STREAM",0);
 } 
       catch (Exception e) {
			ba.setLastException(e);
_dbutils._scrivilogingenico(getActivityBA(),_main._targetdir,"ERRORE RUNTIME INGENICO STREAM O INGENICO SOCKET A NULL");
 };
return "";
}
/**
 * Handles one terminal reply; a reply that arrives over several NewData events is put together
 * first. Reply fields are read at fixed character offsets in the text, decoded as UTF-8.
 */
public void  _connstream_newdata(byte[] _buffer) throws Exception{
ResumableSub_ConnStream_NewData rsub = new ResumableSub_ConnStream_NewData(this,_buffer);
rsub.resume(ba, null);
}
/**
 * One instance per NewData event. An instance that waits (error 01 or 90) can overlap with later
 * NewData events, which all share _rxbuffer and _mapesitotransazione.
 */
public static class ResumableSub_ConnStream_NewData extends BA.ResumableSub {
public ResumableSub_ConnStream_NewData(com.ZenvoNor.Kiosk.ingenico parent,byte[] _buffer) {
this.parent = parent;
this._buffer = _buffer;
}
com.ZenvoNor.Kiosk.ingenico parent;
byte[] _buffer;
String _mfr = "";
String _terminalidentifier = "";
String _rfuvalue = "";
String _tipomessaggio = "";
String _error = "";
String _msg1error = "";
String _msg2error = "";
String _msgwarningcardin = "";
String _rfu = "";
boolean _success = false;
String _terminalstatus = "";
String _cardstatus = "";
String _esitoactivatepos = "";
String _transactionresult = "";
String _acquirerid = "";
String _transactiontype = "";
String _ticketnumberecho = "";
String _cardtype = "";
String _stan = "";
String _amount = "";
String _date = "";
String _approvaltype = "";
String _acquirername = "";
String _pan = "";
String _cardin = "";
String _serviceid = "";
String _preauthorizationcode = "";
String _receiptrows = "";
String _header = "";
String _firstrow = "";
String _secondrow = "";
String _messaggiocortesia = "";
String _footer = "";
String _messageforpos = "";
String _approvalcode = "";
String _merchantidentifier = "";
String _issuercode = "";
String _actioncode = "";
String _authorizationresponse = "";
String _operationtype = "";
String _transactionidentifier = "";
anywheresoftware.b4a.agraham.byteconverter.ByteConverter _convert = null;
byte[] _arretxstring = null;
String _tmpstring = "";
String _emvadditionaldata = "";
String _emvrfu = "";
String _emvtvr = "";
String _emvac = "";
String _emviad = "";
String _emvarc = "";
String _emvappllabel = "";
String _emvatc = "";
String _emvtcc = "";
String _emvtt = "";
String _emvtrcc = "";
String _emvun = "";
String _emvtsi = "";
String _emvtac = "";
String _emvcvmr = "";
String _emvauc = "";
String _emvaip = "";
String _emviac = "";
String _emvcid = "";
String _emvops = "";
String _emvapplpn = "";
String _emvctq = "";
String _emvaid = "";
String _emvrfutwo = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{


        while (true) {
            switch (state) {
                case -1:
return;

case 0:
this.state = 1;
// Prepends any held partial reply. The buffer is cleared before the check, so a reply that is
// still incomplete is stored again in full on the next line.
_mfr = parent._rxbuffer+parent.__c.BytesToString(_buffer,(int) (0),_buffer.length,"UTF-8");
parent._rxbuffer = "";
// A reply that arrives in pieces is held until its ETX byte is received.
if (_mfr.startsWith(BA.ObjectToString(parent.__c.Chr((int) (2)))) && !_mfr.contains(BA.ObjectToString(parent.__c.Chr((int) (3))))) {
parent._rxbuffer = _mfr;
return;
}
// Field offsets below count from the first character of this assembled text, including a leading
// STX if there is one.
parent.__c.LogImpl("45636098","-> "+_mfr,0);
parent._dbutils._scrivilogingenico(parent.getActivityBA(),parent._main._targetdir,"ConnStream_NewData: "+_mfr);
if (true) break;

case 1:
//if
this.state = 36;
// Checked in order: text containing _codicetml is parsed as a terminal reply, M01INIZIO is
// forwarded as its own event, and text containing z is ignored.
if (_mfr.contains(parent._codicetml)) { 
this.state = 3;
}else if(_mfr.contains("M01INIZIO")) { 
this.state = 33;
}else if(_mfr.contains("z")) { 
this.state = 35;
}if (true) break;

case 3:
this.state = 4;
// Characters 0 to 8 are the identifier, 9 is the rfu value, 10 is the message type and 11 to 12
// are the two-character error code used by both switches below.
_terminalidentifier = _mfr.substring((int) (0),(int) (9));
parent._mapesitotransazione.Clear();
parent._mapesitotransazione.Put((Object)("TerminalIdentifier"),(Object)(_terminalidentifier));
_rfuvalue = _mfr.substring((int) (9),(int) (10));
parent._mapesitotransazione.Put((Object)("rfuValue"),(Object)(_rfuvalue));
_tipomessaggio = _mfr.substring((int) (10),(int) (11));
parent._mapesitotransazione.Put((Object)("tipoMessaggio"),(Object)(_tipomessaggio));
parent.__c.LogImpl("45636110",_terminalidentifier,0);
parent.__c.LogImpl("45636111",_rfuvalue,0);
parent.__c.LogImpl("45636112",_tipomessaggio,0);
_error = "";
_error = _error+_mfr.substring((int) (11),(int) (13));
// The text for the code comes from utils and is only logged.
parent.__c.LogImpl("45636116",parent._utils._ingenico_error(parent.getActivityBA(),_error),0);
 if (true) break;

case 4:
//select on the message type
this.state = 31;
// Types F, I, a and E have branches; any other type leaves the map with its first three entries
// and reports nothing.
if (_tipomessaggio.equals("F")) {
this.state = 6;
}else if (_tipomessaggio.equals("I")) {
this.state = 22;
}else if (_tipomessaggio.equals("a")) {
this.state = 24;
}else if (_tipomessaggio.equals("E")) {
this.state = 26;
}
if (true) break;

case 6:
this.state = 7;
// A type F reply must be at least 50 characters long: two 16-character message fields at 13 and
// 29, a warning flag at 45 and rfu at 46 to 49. These values are not stored in the map.
_msg1error = _mfr.substring((int) (13),(int) (29));
_msg2error = _mfr.substring((int) (29),(int) (45));
_msgwarningcardin = _mfr.substring((int) (45),(int) (46));
_rfu = _mfr.substring((int) (46),(int) (50));
if (true) break;

case 7:
//select on the error code
this.state = 20;
if (_error.equals("01")) {
this.state = 9;
}else if (_error.equals("90")) {
this.state = 11;
}else {
this.state = 19;
}
if (true) break;

case 9:
this.state = 20;
// Error 01: shows a waiting message, waits for the stream to end, then reports F with the code
// through statoPos_event.
parent.__c.CallSubDelayed2(ba,parent._callback,"statoPos_message",(Object)("Annullo transazione, attendere..."));
parent.__c.LogImpl("45636128","Attendo chiusura stream per annullamento transazione",parent.__c.Colors.Magenta);
parent.__c.WaitFor("connstream_terminated", ba, this, null);
this.state = 37;
return;
case 37:
this.state = 20;
parent.__c.CallSubDelayed3(ba,parent._callback,"statoPos_event",(Object)(_tipomessaggio),(Object)(_error));
parent._successotransazione = parent.__c.False;
 if (true) break;

// Error 90: the connection is dropped and the terminal is activated again, and the payment is
// retried with the saved amount.
case 11:
this.state = 12;
parent._ingenicostream.Close();
parent._ingenicosocket.Close();
parent.__c.CallSubDelayed2(ba,parent._callback,"statoPos_message",(Object)("Attivo POS, attendere..."));
parent._activateeftpos();
// Resumes with the boolean that the ActivateEFTPOS resumable posted under this name.
parent.__c.WaitFor("activateeftpos_completed", ba, this, null);
this.state = 38;
return;
case 38:
this.state = 12;
_success = (boolean) result[0];
if (true) break;

case 12:
//if
this.state = 17;
if (_success) { 
this.state = 14;
}else {
this.state = 16;
}if (true) break;

case 14:
this.state = 17;
// Waits 3000 ms after a successful activation before resending the payment with
// _totaleinviotransazione.
parent.__c.Sleep(parent.getActivityBA(),this,(int) (3000));
this.state = 39;
return;
case 39:
this.state = 17;
parent._inviopagamento(parent._totaleinviotransazione);
 if (true) break;

case 16:
this.state = 17;
parent.__c.CallSubDelayed2(ba,parent._callback,"statoPos_closing",(Object)("Impossibile collegarsi al POS"));
 if (true) break;

case 17:
this.state = 20;
parent._successotransazione = parent.__c.False;
// Returns here instead of moving on to the end state; nothing else follows this branch.
return;

case 19:
this.state = 20;
parent.__c.CallSubDelayed3(ba,parent._callback,"statoPos_event",(Object)(_tipomessaggio),(Object)(_error));
parent._successotransazione = parent.__c.False;
 if (true) break;

case 20:
this.state = 31;
 if (true) break;

case 22:
this.state = 31;
 if (true) break;

case 24:
this.state = 31;
// Type a carries one-character terminal status, card status and activation result at 11, 12 and
// 13; they are only logged.
_terminalstatus = _mfr.substring((int) (11),(int) (12));
_cardstatus = _mfr.substring((int) (12),(int) (13));
_esitoactivatepos = _mfr.substring((int) (13),(int) (14));
parent.__c.LogImpl("45636194",_terminalstatus,0);
parent.__c.LogImpl("45636195",_cardstatus,0);
parent.__c.LogImpl("45636196",_esitoactivatepos,0);
 if (true) break;

case 26:
this.state = 27;
// For type E, characters 11 to 12 serve as both _error and TransactionResult.
_transactionresult = _mfr.substring((int) (11),(int) (13));
parent._mapesitotransazione.Put((Object)("TransactionResult"),(Object)(_transactionresult));
 if (true) break;

case 27:
//if
this.state = 30;
// Any result other than 00 is reported as event E with that code and stops the parse, so the map
// then holds only the header fields and TransactionResult.
if (_error.equals("00") == false) { 
this.state = 29;
}if (true) break;

case 29:
this.state = 30;
parent.__c.CallSubDelayed3(ba,parent._callback,"statoPos_event",(Object)("E"),(Object)(_transactionresult));
parent._successotransazione = parent.__c.False;
return;

case 30:
this.state = 31;
// The approved reply must reach at least offset 284 and contain an ETX; each field is stored under
// its own key, as listed below.
_acquirerid = _mfr.substring((int) (13),(int) (24));
parent._mapesitotransazione.Put((Object)("AcquirerID"),(Object)(_acquirerid));
_transactiontype = _mfr.substring((int) (24),(int) (27));
parent._mapesitotransazione.Put((Object)("TransactionType"),(Object)(_transactiontype));
_ticketnumberecho = _mfr.substring((int) (27),(int) (33));
parent._mapesitotransazione.Put((Object)("TicketNumberEcho"),(Object)(_ticketnumberecho));
_cardtype = _mfr.substring((int) (33),(int) (34));
parent._mapesitotransazione.Put((Object)("CardType"),(Object)(_cardtype));
_stan = _mfr.substring((int) (34),(int) (40));
parent._mapesitotransazione.Put((Object)("STAN"),(Object)(_stan));
_amount = _mfr.substring((int) (40),(int) (48));
parent._mapesitotransazione.Put((Object)("Amount"),(Object)(_amount));
_date = _mfr.substring((int) (48),(int) (60));
parent._mapesitotransazione.Put((Object)("date"),(Object)(_date));
_approvaltype = _mfr.substring((int) (60),(int) (61));
parent._mapesitotransazione.Put((Object)("ApprovalType"),(Object)(_approvaltype));
_acquirername = _mfr.substring((int) (61),(int) (77));
parent._mapesitotransazione.Put((Object)("AcquirerName"),(Object)(_acquirername));
_pan = _mfr.substring((int) (77),(int) (96));
parent._mapesitotransazione.Put((Object)("PAN"),(Object)(_pan));
_cardin = _mfr.substring((int) (96),(int) (97));
parent._mapesitotransazione.Put((Object)("cardIn"),(Object)(_cardin));
_serviceid = _mfr.substring((int) (97),(int) (101));
parent._mapesitotransazione.Put((Object)("ServiceID"),(Object)(_serviceid));
_preauthorizationcode = _mfr.substring((int) (101),(int) (113));
parent._mapesitotransazione.Put((Object)("PreAuthorizationCode"),(Object)(_preauthorizationcode));
_rfu = _mfr.substring((int) (113),(int) (114));
parent._mapesitotransazione.Put((Object)("rfu"),(Object)(_rfu));
// 120 characters of receipt text, cut into five 24-character rows: header, two body rows, the
// courtesy message and the footer.
_receiptrows = _mfr.substring((int) (114),(int) (234));
_header = _receiptrows.substring((int) (0),(int) (24));
parent._mapesitotransazione.Put((Object)("header"),(Object)(_header));
_firstrow = _receiptrows.substring((int) (24),(int) (48));
parent._mapesitotransazione.Put((Object)("firstRow"),(Object)(_firstrow));
_secondrow = _receiptrows.substring((int) (48),(int) (72));
parent._mapesitotransazione.Put((Object)("secondRow"),(Object)(_secondrow));
_messaggiocortesia = _receiptrows.substring((int) (72),(int) (96));
parent._mapesitotransazione.Put((Object)("messaggioCortesia"),(Object)(_messaggiocortesia));
_footer = _receiptrows.substring((int) (96),(int) (120));
parent._mapesitotransazione.Put((Object)("footer"),(Object)(_footer));
_messageforpos = _mfr.substring((int) (234),(int) (250));
parent._mapesitotransazione.Put((Object)("MessageforPOS"),(Object)(_messageforpos));
_approvalcode = _mfr.substring((int) (250),(int) (256));
parent._mapesitotransazione.Put((Object)("ApprovalCode"),(Object)(_approvalcode));
_merchantidentifier = _mfr.substring((int) (256),(int) (271));
parent._mapesitotransazione.Put((Object)("MerchantIdentifier"),(Object)(_merchantidentifier));
_issuercode = _mfr.substring((int) (271),(int) (276));
parent._mapesitotransazione.Put((Object)("IssuerCode"),(Object)(_issuercode));
_actioncode = _mfr.substring((int) (276),(int) (279));
parent._mapesitotransazione.Put((Object)("ActionCode"),(Object)(_actioncode));
_authorizationresponse = _mfr.substring((int) (279),(int) (281));
parent._mapesitotransazione.Put((Object)("AuthorizationResponse"),(Object)(_authorizationresponse));
_operationtype = _mfr.substring((int) (281),(int) (282));
parent._mapesitotransazione.Put((Object)("OperationType"),(Object)(_operationtype));
_transactionidentifier = _mfr.substring((int) (282),(int) (284));
parent._mapesitotransazione.Put((Object)("TransactionIdentifier"),(Object)(_transactionidentifier));
_convert = new anywheresoftware.b4a.agraham.byteconverter.ByteConverter();
_arretxstring = _convert.HexToBytes("03");
_tmpstring = "";
// Single-character ETX string used to find where the EMV block ends.
_tmpstring = parent.__c.BytesToString(_arretxstring,(int) (0),_arretxstring.length,"UTF-8");
// EMV data runs from offset 284 up to the byte before ETX; a shorter block is padded to the 338
// characters read below.
_emvadditionaldata = parent._riempistringa(_mfr.substring((int) (284),(int) (_mfr.indexOf(_tmpstring)-1)),(int) (338)," ");
// Fixed widths within the padded block: for example, characters 14 to 23 give EmvTVR and 40 to 103
// give EmvIAD; the last field runs from 275 to 338.
_emvrfu = _emvadditionaldata.substring((int) (0),(int) (14));
parent._mapesitotransazione.Put((Object)("EmvRFU"),(Object)(_emvrfu));
_emvtvr = _emvadditionaldata.substring((int) (14),(int) (24));
parent._mapesitotransazione.Put((Object)("EmvTVR"),(Object)(_emvtvr));
_emvac = _emvadditionaldata.substring((int) (24),(int) (40));
parent._mapesitotransazione.Put((Object)("EmvAC"),(Object)(_emvac));
_emviad = _emvadditionaldata.substring((int) (40),(int) (104));
parent._mapesitotransazione.Put((Object)("EmvIAD"),(Object)(_emviad));
_emvarc = _emvadditionaldata.substring((int) (104),(int) (106));
parent._mapesitotransazione.Put((Object)("EmvARC"),(Object)(_emvarc));
_emvappllabel = _emvadditionaldata.substring((int) (106),(int) (122));
parent._mapesitotransazione.Put((Object)("APPLLABEL"),(Object)(_emvappllabel));
_emvatc = _emvadditionaldata.substring((int) (122),(int) (126));
parent._mapesitotransazione.Put((Object)("EmvATC"),(Object)(_emvatc));
_emvtcc = _emvadditionaldata.substring((int) (126),(int) (129));
parent._mapesitotransazione.Put((Object)("EmvTCC"),(Object)(_emvtcc));
_emvtt = _emvadditionaldata.substring((int) (129),(int) (131));
parent._mapesitotransazione.Put((Object)("EmvTT"),(Object)(_emvtt));
_emvtrcc = _emvadditionaldata.substring((int) (131),(int) (134));
parent._mapesitotransazione.Put((Object)("EmvTrCC"),(Object)(_emvtrcc));
_emvun = _emvadditionaldata.substring((int) (134),(int) (142));
parent._mapesitotransazione.Put((Object)("EmvUN"),(Object)(_emvun));
_emvtsi = _emvadditionaldata.substring((int) (142),(int) (146));
parent._mapesitotransazione.Put((Object)("EmvTSI"),(Object)(_emvtsi));
_emvtac = _emvadditionaldata.substring((int) (146),(int) (176));
parent._mapesitotransazione.Put((Object)("EmvTAC"),(Object)(_emvtac));
_emvcvmr = _emvadditionaldata.substring((int) (176),(int) (182));
parent._mapesitotransazione.Put((Object)("EmvCVMR"),(Object)(_emvcvmr));
_emvauc = _emvadditionaldata.substring((int) (182),(int) (186));
parent._mapesitotransazione.Put((Object)("EmvAUC"),(Object)(_emvauc));
_emvaip = _emvadditionaldata.substring((int) (186),(int) (190));
parent._mapesitotransazione.Put((Object)("EmvAIP"),(Object)(_emvaip));
_emviac = _emvadditionaldata.substring((int) (190),(int) (220));
parent._mapesitotransazione.Put((Object)("EmvIAC"),(Object)(_emviac));
_emvcid = _emvadditionaldata.substring((int) (220),(int) (222));
parent._mapesitotransazione.Put((Object)("EmvCID"),(Object)(_emvcid));
_emvops = _emvadditionaldata.substring((int) (222),(int) (223));
parent._mapesitotransazione.Put((Object)("EmvOPS"),(Object)(_emvops));
_emvapplpn = _emvadditionaldata.substring((int) (223),(int) (239));
parent._mapesitotransazione.Put((Object)("EmvApplPN"),(Object)(_emvapplpn));
_emvctq = _emvadditionaldata.substring((int) (239),(int) (243));
parent._mapesitotransazione.Put((Object)("EmvCTQ"),(Object)(_emvctq));
_emvaid = _emvadditionaldata.substring((int) (243),(int) (275));
parent._mapesitotransazione.Put((Object)("EmvAID"),(Object)(_emvaid));
_emvrfutwo = _emvadditionaldata.substring((int) (275),(int) (338));
parent._mapesitotransazione.Put((Object)("EmvRFUTwo"),(Object)(_emvrfutwo));
// Set before the event so that the callback sees success when it handles E with result 00.
parent._successotransazione = parent.__c.True;
parent.__c.CallSubDelayed3(ba,parent._callback,"statoPos_event",(Object)("E"),(Object)(_transactionresult));
// Sets both the socket and the stream to null, so the next payment builds a new connection.
parent._closesocket();
parent.__c.LogImpl("45636398","",0);
 if (true) break;

case 31:
this.state = 36;
 if (true) break;

case 33:
this.state = 36;
parent.__c.CallSubDelayed3(ba,parent._callback,"statoPos_event",(Object)("M01INIZIO"),(Object)(""));
parent._successotransazione = parent.__c.False;
 if (true) break;

case 35:
this.state = 36;
 if (true) break;

case 36:
this.state = -1;
return;
}
        }
}
}
/**
 * Raised by AsyncStreams under the ConnStream prefix when the stream ends; it forwards the close
 * to main as Ingenico_ChiusuraStream.
 */
public String  _connstream_terminated() throws Exception{
__c.LogImpl("45701634","CHIUSURA STREAM",0);
__c.CallSubDelayed(ba,(Object)(_main.getObject()),"Ingenico_ChiusuraStream");
return "";
}
/**
 * Runs the daily close command; the result goes to _callback as DailyClose_completed.
 */
public void  _dailyclose() throws Exception{
ResumableSub_DailyClose rsub = new ResumableSub_DailyClose(this);
rsub.resume(ba, null);
}
/**
 * Follows the same connect, open-stream and write steps as ActivateEFTPOS, but waits a fixed time
 * after writing instead of waiting for the stream to end.
 */
public static class ResumableSub_DailyClose extends BA.ResumableSub {
public ResumableSub_DailyClose(com.ZenvoNor.Kiosk.ingenico parent) {
this.parent = parent;
}
com.ZenvoNor.Kiosk.ingenico parent;
boolean _success = false;
boolean _successful = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{
anywheresoftware.b4a.agraham.byteconverter.ByteConverter _convert = null;
byte[] _arrstxstring = null;
byte[] _arretxstring = null;
String _strinvio = "";
byte[] _okarrbytes = null;
String _tmpstring = "";
byte _lcr = (byte)0;


        while (true) {
            try {
            switch (state) {
                case -1:
return;

case 0:
this.state = 1;
_success = parent.__c.False;
if (true) break;

case 1:
//if
this.state = 4;
// Only a missing or uninitialized socket is replaced; a live one is passed to Connect as it is.
if (parent._ingenicosocket == null || parent._ingenicosocket.IsInitialized()==parent.__c.False) { 
this.state = 3;
}
if (true) break;

case 3:
this.state = 4;
parent._ingenicosocket = new anywheresoftware.b4a.objects.SocketWrapper();
if (parent._ingenicostream == null) parent._ingenicostream = new anywheresoftware.b4a.randomaccessfile.AsyncStreams();
parent._ingenicosocket.Initialize("ingenicoSocket");
 if (true) break;

case 4:
this.state = 5;
parent._ingenicosocket.Connect(ba,parent._ipdispositivo,(int)(Double.parseDouble(parent._portadispositivo)),(int)(15000));
parent.__c.LogImpl("45373960","CONNETTO DAILY CLOSSE...",0);
parent._dbutils._scrivilogingenico(parent.getActivityBA(),parent._main._targetdir,"CONNETTO ActivateEFTPOS");
parent.__c.WaitFor("ingenicosocket_connected", ba, this, null);
this.state = 24;
return;
case 24:
this.state = 5;
_successful = (boolean) result[0];
if (true) break;

case 5:
//if
this.state = 23;
if (_successful) { 
this.state = 7;
}else {
this.state = 22;
}if (true) break;

case 7:
this.state = 8;
parent.__c.LogImpl("45373965","CONNESSO DAILY CLOSSE",0);
 if (true) break;

case 8:
//if
this.state = 20;
if (parent._ingenicosocket.IsInitialized()) { 
this.state = 10;
}if (true) break;

case 10:
this.state = 11;
parent.__c.LogImpl("45373967","DAILY CLOSSE SOCKET INIZIALIZZATO",0);
 if (true) break;

case 11:
//if
this.state = 14;
if (parent._ingenicostream.IsInitialized()) { 
this.state = 13;
}if (true) break;

case 13:
this.state = 14;
parent._ingenicostream.Close();
 if (true) break;

case 14:
//try
this.state = 19;
this.catchState = 18;
this.state = 16;
if (true) break;

case 16:
this.state = 19;
this.catchState = 18;
// On failure, catchState 18 routes to the step that shows a toast, closes both objects and posts
// DailyClose_completed false, skipping step 23.
parent._ingenicostream.Initialize(ba,parent._ingenicosocket.getInputStream(),parent._ingenicosocket.getOutputStream(),"ConnStream");
 if (true) break;

case 18:
this.state = 19;
this.catchState = 0;
parent.__c.ToastMessageShow(BA.ObjectToCharSequence("Impossibile collegarsi al POS"),parent.__c.True);
parent._ingenicostream.Close();
parent._ingenicosocket.Close();
parent.__c.CallSubDelayed2(ba,parent._callback,"DailyClose_completed",(Object)(parent.__c.False));
return;

case 19:
this.state = 20;
this.catchState = 0;
parent._dbutils._scrivilogingenico(parent.getActivityBA(),parent._main._targetdir,"CONNESSO E INVIO Chiusura giornaliera");
_convert = new anywheresoftware.b4a.agraham.byteconverter.ByteConverter();
_arrstxstring = _convert.HexToBytes("02");
_arretxstring = _convert.HexToBytes("03");
// Fixed daily close payload placed after _codicetml, framed and checked like the other commands.
_strinvio = parent._codicetml+"0C0000000000000000";
_okarrbytes = new byte[(int) (0)];
_tmpstring = "";
// message framed as STX + payload + ETX, followed by the LRC byte
_okarrbytes = (_tmpstring = _tmpstring+parent.__c.BytesToString(_arrstxstring,(int) (0),_arrstxstring.length,"UTF-8")+_strinvio+parent.__c.BytesToString(_arretxstring,(int) (0),_arretxstring.length,"UTF-8")).getBytes("UTF-8");
_lcr = parent._calcolalrc(_okarrbytes);
_lcr = (byte) (parent.__c.Bit.Xor(_lcr,(int)(0x7f)));
_okarrbytes = parent._redimarray_byte((int) (_okarrbytes.length+1),_okarrbytes);
_okarrbytes[(int) (_okarrbytes.length-1)] = _lcr;
parent._ingenicostream.Write(_okarrbytes);
// After the write it pauses 3000 ms, then reports success; no reply is checked here, and any reply
// is still handled by ConnStream_NewData until step 23 closes the stream.
parent.__c.Sleep(parent.getActivityBA(),this,(int) (3000));
this.state = 25;
return;
case 25:
this.state = 20;
_success = parent.__c.True;
 if (true) break;

case 20:
this.state = 23;
 if (true) break;

case 22:
this.state = 23;
parent.__c.LogImpl("45374013","IMPOSSIBILE CONNETTERSI",0);
_success = _successful;
 if (true) break;

case 23:
this.state = -1;
parent._ingenicostream.Close();
parent._ingenicosocket.Close();
parent.__c.CallSubDelayed2(ba,parent._callback,"DailyClose_completed",(Object)(_success));
 if (true) break;
}
            }
       catch (Exception e) {
			if (this.catchState == 0)
				throw e;
			this.state = this.catchState;
			ba.setLastException(e);}
        }
}
}
/**
 * Input must be at least 12 characters: for abcdefghijkl it returns ab/cd/ef and gh:ij, and the
 * last two characters kl are dropped.
 */
public String[]  _formattadata(String _data) throws Exception{
String _d_data = "";
String _t_data = "";
String _dd_data = "";
String _mm_data = "";
String _aa_data = "";
String _h_data = "";
String _minuti_data = "";
String _ss_data = "";

_d_data = _data.substring((int) (0),(int) (6));
_t_data = _data.substring((int) (6));
_dd_data = _d_data.substring((int) (0),(int) (2));
_mm_data = _d_data.substring((int) (2),(int) (4));
_aa_data = _d_data.substring((int) (4),(int) (6));
_h_data = _t_data.substring((int) (0),(int) (2));
_minuti_data = _t_data.substring((int) (2),(int) (4));
_ss_data = _t_data.substring((int) (4),(int) (6));
return new String[]{_dd_data+"/"+_mm_data+"/"+_aa_data,_h_data+":"+_minuti_data};
}
/**
 * Returns an empty string, so no drawer command is emitted.
 */
public String  _get_apricassetto() throws Exception{
return "";
}
/**
 * Each _get_ control string is built from character 27 followed by a fixed command character and
 * one parameter character; the values are fixed by the printer, not by this class.
 */
public String  _get_beep() throws Exception{
return (BA.ObjectToString(__c.Chr((int) (27)))+BA.ObjectToString(__c.Chr((int) (66)))+BA.ObjectToString(__c.Chr((int) (2)))+BA.ObjectToString(__c.Chr((int) (1))));
}
/**
 * The parameter is passed to Chr as it is, so it must be a value between 0 and 255 to fit in one
 * byte when sent.
 */
public String  _get_cambiadimensionefont(int _dimensione) throws Exception{
return (BA.ObjectToString(__c.Chr((int) (27)))+BA.ObjectToString(__c.Chr((int) (33)))+BA.ObjectToString(__c.Chr(_dimensione)));
}
public String  _get_impostaallineamento(int _style) throws Exception{
return (BA.ObjectToString(__c.Chr((int) (27)))+BA.ObjectToString(__c.Chr((int) (97)))+BA.ObjectToString(__c.Chr(_style)));
}
public String  _get_impostafont(int _carattere) throws Exception{
return (BA.ObjectToString(__c.Chr((int) (27)))+BA.ObjectToString(__c.Chr((int) (77)))+BA.ObjectToString(__c.Chr(_carattere)));
}
public String  _get_impostafont2(int _carattere) throws Exception{
return (BA.ObjectToString(__c.Chr((int) (27)))+BA.ObjectToString(__c.Chr((int) (38)))+BA.ObjectToString(__c.Chr(_carattere)));
}
public String  _get_impostagrassetto(int _attivo) throws Exception{
return (BA.ObjectToString(__c.Chr((int) (27)))+BA.ObjectToString(__c.Chr((int) (69)))+BA.ObjectToString(__c.Chr(_attivo)));
}
public String  _get_impostalunghezzapagina(int _lunghezza) throws Exception{
return (BA.ObjectToString(__c.Chr((int) (27)))+BA.ObjectToString(__c.Chr((int) (100)))+BA.ObjectToString(__c.Chr(_lunghezza)));
}
public String  _get_indenta(String _testostr) throws Exception{
return "";
}
public String  _get_rotazione(int _nquarti) throws Exception{
return (BA.ObjectToString(__c.Chr((int) (27)))+BA.ObjectToString(__c.Chr((int) (86)))+BA.ObjectToString(__c.Chr(_nquarti)));
}
/**
 * Null counts as empty text; the text is trimmed and character 10 is added, so " ab " becomes "ab"
 * plus a line feed.
 */
public String  _get_scrivitesto(String _testostr) throws Exception{
return ((_testostr == null ? "" : _testostr).trim())+BA.ObjectToString(__c.Chr((int) (10)));
}
/**
 * Same trim as _get_scrivitesto, without the trailing line feed.
 */
public String  _get_scrivitesto_senzainvio(String _testostr) throws Exception{
return ((_testostr == null ? "" : _testostr).trim());
}
public String  _get_scrivitesto_senzatrim(String _testostr) throws Exception{
return (_testostr);
}
/**
 * The two strings differ only in the last character, 1 or 0.
 */
public String  _get_setreverse(boolean _on) throws Exception{
if (_on) { 
return (BA.ObjectToString(__c.Chr((int) (27)))+BA.ObjectToString(__c.Chr((int) (123)))+BA.ObjectToString(__c.Chr((int) (1))));
 }else {
return (BA.ObjectToString(__c.Chr((int) (27)))+BA.ObjectToString(__c.Chr((int) (123)))+BA.ObjectToString(__c.Chr((int) (0))));
 }
}
/**
 * Uses prefix 29 instead of 27; the last character is 1 or 0.
 */
public String  _get_sfondonero(boolean _istruefalse) throws Exception{
if (_istruefalse) { 
return (BA.ObjectToString(__c.Chr((int) (29)))+BA.ObjectToString(__c.Chr((int) (66)))+BA.ObjectToString(__c.Chr((int) (1))));
 }else {
return (BA.ObjectToString(__c.Chr((int) (29)))+BA.ObjectToString(__c.Chr((int) (66)))+BA.ObjectToString(__c.Chr((int) (0))));
 }
}
public String  _get_stampabarcode(String _testo) throws Exception{
return "";
}
/**
 * Fixed three-character sequence with prefix 29 and no parameter.
 */
public String  _get_tagliapagina() throws Exception{
return (BA.ObjectToString(__c.Chr((int) (29)))+BA.ObjectToString(__c.Chr((int) (86)))+BA.ObjectToString(__c.Chr((int) (48))));
}
/**
 * Returns the character count as text, so "abc" gives "3".
 */
public String  _getlunghstr(String _stringa) throws Exception{
return (BA.NumberToString(_stringa.length()));
}
/**
 * Must be called before any operation. The arguments are stored after innerInitialize, because
 * class_globals resets these fields, and the map is initialized last for the same reason.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _callbackmodule,String _ip,String _porta,String _codice) throws Exception{
innerInitialize(_ba);
_callback = _callbackmodule;
_ipdispositivo = _ip;
_portadispositivo = _porta;
_codicetml = _codice;
_mapesitotransazione.Initialize();
return "";
}
/**
 * Sends a payment for an amount in currency units; the caller gets InvioPagamento_completed on
 * main once the frame is written or the attempt fails, while the terminal's answer arrives later
 * through ConnStream_NewData.
 */
public void  _inviopagamento(double _totalepag) throws Exception{
ResumableSub_InvioPagamento rsub = new ResumableSub_InvioPagamento(this,_totalepag);
rsub.resume(ba, null);
}
public static class ResumableSub_InvioPagamento extends BA.ResumableSub {
public ResumableSub_InvioPagamento(com.ZenvoNor.Kiosk.ingenico parent,double _totalepag) {
this.parent = parent;
this._totalepag = _totalepag;
}
com.ZenvoNor.Kiosk.ingenico parent;
double _totalepag;
boolean _success = false;
boolean _successful = false;
anywheresoftware.b4a.agraham.byteconverter.ByteConverter _convert = null;
byte[] _arrstxstring = null;
byte[] _arretxstring = null;
int _tot = 0;
String _totaleformattato = "";
String _strinvio = "";
byte[] _okarrbytes = null;
String _tmpstring = "";
byte _lcr = (byte)0;

@Override
public void resume(BA ba, Object[] result) throws Exception{


        while (true) {
            try {
            switch (state) {
                case -1:
return;

case 0:
this.state = 1;
// Saved before any check so that the error-90 retry in ConnStream_NewData resends the same amount.
parent._totaleinviotransazione = _totalepag;
_success = parent.__c.False;
if (true) break;

case 1:
//if
this.state = 6;
// An initialized socket is closed and initialized again before the Connect below.
if (parent._ingenicosocket == null || parent.__c.Not(parent._ingenicosocket.IsInitialized())) { 
this.state = 3;
}
else {
this.state = 5;
}if (true) break;

case 3:
this.state = 6;
parent._ingenicosocket = new anywheresoftware.b4a.objects.SocketWrapper();
if (parent._ingenicostream == null) parent._ingenicostream = new anywheresoftware.b4a.randomaccessfile.AsyncStreams();
parent._ingenicosocket.Initialize("ingenicoSocket");
 if (true) break;

case 5:
this.state = 6;
parent._ingenicosocket.Close();
parent._ingenicosocket.Initialize("ingenicoSocket");
 if (true) break;

case 6:
this.state = 9;
if (true) break;

case 9:
//if
this.state = 10;
// Missing settings post false to main and return. The socket has already been prepared in the
// steps above.
if (parent._codicetml.equals("") || parent._ipdispositivo.equals("") || parent._portadispositivo.equals("")) { 
this.state = 8;
}if (true) break;

case 8:
this.state = 9;
parent.__c.CallSubDelayed2(ba,(Object)(parent._main.getObject()),"InvioPagamento_completed",(Object)(parent.__c.False));
return;

case 10:
this.state = 11;
// Waits up to 15000 ms; the outcome arrives as ingenicoSocket_Connected and is read at step 29.
parent._ingenicosocket.Connect(ba,parent._ipdispositivo,(int)(Double.parseDouble(parent._portadispositivo)),(int)(15000));
parent.__c.LogImpl("45963795","CONNETTO...",0);
parent.__c.WaitFor("ingenicosocket_connected", ba, this, null);
this.state = 29;
return;
case 29:
this.state = 11;
_successful = (boolean) result[0];
if (true) break;

case 11:
//if
this.state = 28;
if (_successful) { 
this.state = 13;
}else {
this.state = 27;
}if (true) break;

case 13:
this.state = 14;
parent.__c.LogImpl("45963798","CONNESSO",0);
 if (true) break;

case 14:
//if
this.state = 25;
if (parent._ingenicosocket.IsInitialized()) { 
this.state = 16;
}if (true) break;

case 16:
this.state = 17;
 if (true) break;

case 17:
//if
this.state = 20;
if (parent._ingenicostream.IsInitialized()) { 
this.state = 19;
}if (true) break;

case 19:
this.state = 20;
parent._ingenicostream.Close();
 if (true) break;

case 20:
//try
this.state = 24;
this.catchState = 23;
this.state = 21;
if (true) break;

case 21:
this.state = 24;
this.catchState = 23;
parent._ingenicostream.Initialize(ba,parent._ingenicosocket.getInputStream(),parent._ingenicosocket.getOutputStream(),"ConnStream");
 if (true) break;

case 23:
this.state = 24;
this.catchState = 0;
parent.__c.ToastMessageShow(BA.ObjectToCharSequence("Impossibile collegarsi al POS"),parent.__c.True);
parent._ingenicostream.Close();
parent._ingenicosocket.Close();
parent.__c.CallSubDelayed2(ba,(Object)(parent._main.getObject()),"InvioPagamento_completed",(Object)(parent.__c.False));
return;

case 24:
this.state = 25;
this.catchState = 0;
_convert = new anywheresoftware.b4a.agraham.byteconverter.ByteConverter();
_arrstxstring = _convert.HexToBytes("02");
_arretxstring = _convert.HexToBytes("03");
// amount in cents, left-padded with zeros to 8 digits
_tot = (int) (parent.__c.Round(_totalepag*100));
_totaleformattato = parent._utils._riempistringasx(parent.getActivityBA(),BA.NumberToString(_tot),(int) (8),"0");
// Fixed text around the amount comes from the terminal protocol; only _codicetml and the amount
// vary.
_strinvio = parent._codicetml+"0P10"+"01"+_totaleformattato+"220*0000000000000";
_okarrbytes = new byte[(int) (0)];
_tmpstring = "";
// message framed as STX + payload + ETX, followed by the LRC byte
_okarrbytes = (_tmpstring = _tmpstring+parent.__c.BytesToString(_arrstxstring,(int) (0),_arrstxstring.length,"UTF-8")+_strinvio+parent.__c.BytesToString(_arretxstring,(int) (0),_arretxstring.length,"UTF-8")).getBytes("UTF-8");
_lcr = parent._calcolalrc(_okarrbytes);
_lcr = (byte) (parent.__c.Bit.Xor(_lcr,(int)(0x7f)));
_okarrbytes = parent._redimarray_byte((int) (_okarrbytes.length+1),_okarrbytes);
_okarrbytes[(int) (_okarrbytes.length-1)] = _lcr;
parent._dbutils._scrivilogingenico(parent.getActivityBA(),parent._main._targetdir,"INVIO PAGAMENTO "+_tmpstring);
parent.__c.LogImpl("45963838","INVIO PAGAMENTO "+parent.__c.BytesToString(_okarrbytes,(int) (0),_okarrbytes.length,"UTF-8"),0);
parent._ingenicostream.Write(_okarrbytes);
// Success here means only that the frame was written; approval is reported later as
// statoPos_event.
_success = parent.__c.True;
 if (true) break;

case 25:
this.state = 28;
 if (true) break;

case 27:
this.state = 28;
parent._dbutils._scrivilogingenico(parent.getActivityBA(),parent._main._targetdir,"IMPOSSIBILE CONNETTERSI PAGAMENTO  ");
parent.__c.LogImpl("45963845","IMPOSSIBILE CONNETTERSI",0);
_success = _successful;
// On a failed connection the callback gets statoPos_closing, and main still gets
// InvioPagamento_completed false at step 28.
parent.__c.CallSubDelayed2(ba,parent._callback,"statoPos_closing",(Object)("Impossibile connettersi"));
 if (true) break;

case 28:
this.state = -1;
parent.__c.CallSubDelayed2(ba,(Object)(parent._main.getObject()),"InvioPagamento_completed",(Object)(_success));
 if (true) break;
}
            }
       catch (Exception e) {
			if (this.catchState == 0)
				throw e;
			this.state = this.catchState;
			ba.setLastException(e);}
        }
}
}
/**
 * Has no body; each Connect outcome is read by the WaitFor on ingenicosocket_connected in the
 * resumable subs.
 */
public void  _ingenicosocket_connected(boolean _successful) throws Exception{
}
/**
 * Copies the first _precision bytes and fills the rest with zeros: precision 4 with [1,2] gives
 * [1,2,0,0], precision 1 gives [1], and a negative precision gives an empty array.
 */
public byte[]  _redimarray_byte(int _precision,byte[] _infile) throws Exception{
byte[] _outfile = null;
int _i = 0;

if (_precision<0) { 
_precision = (int) (0);};
_outfile = new byte[_precision];
for (_i = 0; _i <= _precision-1; _i++) {
if (_i<_infile.length) { 
try {_outfile[_i] = _infile[_i];}catch(Exception e){ba.setLastException(e);};
 }else {
_outfile[_i] = (byte) (0);
 };
 }
return _outfile;
}
/**
 * Appends _char until the length reaches _larghezza; a longer string is returned unchanged. With a
 * multi-character _char the result can go past the width, so "ab" padded to 5 with "xy" gives
 * "abxyxy".
 */
public String  _riempistringa(String _stringa,int _larghezza,String _char) throws Exception{
if (_stringa == null) {
return BA.ObjectToString(_stringa.equals(""));
 }
while (_stringa.length()<_larghezza) {
_stringa = _stringa+_char;
 }
return _stringa;
}
/**
 * Builds the padding with _riempistringa on an empty string: "12" with width 5 and "0" gives "000"
 * plus "12", which is "00012". When the string is already at the width or longer, the padding is
 * empty.
 */
public String  _riempistringasx(String _stringa,int _larghezza,String _char) throws Exception{
if (_stringa == null) {
return BA.ObjectToString(_stringa.equals(""));
 }
return _riempistringa("",(int) (_larghezza-_stringa.length()),_char)+_stringa;
}
/**
 * Stores the sender for the call and reports SubNotFound for every name, so no sub is dispatched
 * through this method.
 */
@Override
public Object callSub(String _sub, Object _sender, Object[] _args) throws Exception {
BA.senderHolder.set(_sender);
return BA.SubDelegator.SubNotFound;
}
}
