/*
 * Runs a single-client TCP server that exchanges length-prefixed UTF-8 strings, zlib-compressed
 * when is_zip is set, and reports them to a host module as events named after a given prefix.
 * Initialize stores the module, prefix and compression mode and starts the keep-alive timer; Start
 * then opens the port and listens on it. An accepted connection feeds outStream_NewData. That
 * handler sorts messages into _JSONAccepted or _NewString events and restarts the CheckStream
 * watchdog, which otherwise raises _StreamLost. An error or termination runs outStream_Terminated,
 * which closes everything and listens again on the same port.
 */
package com.ZenvoNor.Kiosk;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class serversocketmanager extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.ZenvoNor.Kiosk.serversocketmanager");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", serversocketmanager.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Listening socket; replaced by a new, uninitialized object whenever the connection is torn down.
 */
public anywheresoftware.b4a.objects.SocketWrapper.ServerSocketWrapper _mysocket = null;
/**
 * Socket of the currently accepted client.
 */
public anywheresoftware.b4a.objects.SocketWrapper _skt = null;
public anywheresoftware.b4a.objects.Timer _keepalive = null;
/**
 * Despite its name, this carries both directions of the client connection; it is set up in prefix
 * mode on each new connection.
 */
public anywheresoftware.b4a.randomaccessfile.AsyncStreams _outstream = null;
/**
 * Port given to Start and reused when the socket is reopened.
 */
public int _port = 0;
/**
 * Module that receives the events; _eventname is the prefix of their sub names, so a prefix of srv
 * gives srv_NewString.
 */
public Object _module = null;
public String _eventname = "";
/**
 * Logging is on only when this is 1; the value is also passed as the _StreamLost argument.
 */
public int _progressivo = 0;
/**
 * Both ends must agree on this, since every message is either zlib-compressed or sent as plain
 * UTF-8 according to this one flag.
 */
public boolean _is_zip = false;
public anywheresoftware.b4a.objects.Timer _checkstream = null;
public boolean _connected = false;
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
_mysocket = new anywheresoftware.b4a.objects.SocketWrapper.ServerSocketWrapper();
_skt = new anywheresoftware.b4a.objects.SocketWrapper();
_keepalive = new anywheresoftware.b4a.objects.Timer();
_outstream = new anywheresoftware.b4a.randomaccessfile.AsyncStreams();
_port = 0;
_module = new Object();
_eventname = "";
_progressivo = 0;
_is_zip = anywheresoftware.b4a.keywords.Common.True;
_checkstream = new anywheresoftware.b4a.objects.Timer();
_connected = anywheresoftware.b4a.keywords.Common.False;
return "";
}
/**
 * innerInitialize reruns _class_globals, so the fields below are set after it or they would be
 * reset.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _mainmodule,String _prefix,boolean _iszip) throws Exception{
innerInitialize(_ba);
_module = _mainmodule;
_eventname = _prefix;
// The keep-alive runs every 5000 ms (500*10) from the moment of initialization, and the
// stream-lost watchdog uses 15000 ms (1000*15) but stays off until data arrives.
_is_zip = _iszip;
_keepalive.Initialize(ba,"KeepAlive",(long) (500*10));
_keepalive.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_checkstream.Initialize(ba,"CheckStream",(long) (1000*15));
// CheckStream is enabled only by incoming data in outStream_NewData.
_checkstream.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}
public String  _checkstream_tick() throws Exception{
// The tick does not disable its timer, so while no data arrives _StreamLost is raised every 15000
// ms; each received message restarts that count.
if (_progressivo==1) { 
anywheresoftware.b4a.keywords.Common.LogImpl("479233028","CheckStream_Tick non inizializzato",0);};
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,_module,_eventname+"_StreamLost",(Object)(_progressivo));
return "";
}
public String  _keepalive_tick() throws Exception{
anywheresoftware.b4a.randomaccessfile.CompressedStreams _c = null;
byte[] _bc = null;
// The timer is paused while the message is written and restarted afterwards.
_keepalive.setEnabled(anywheresoftware.b4a.keywords.Common.False);
// Before any client connects, and after a teardown replaces the stream with a new object, the
// stream is uninitialized and nothing is sent.
if (_outstream.IsInitialized()) { 
if (_is_zip==anywheresoftware.b4a.keywords.Common.True) { 
_c = new anywheresoftware.b4a.randomaccessfile.CompressedStreams();
// Compressed in the same zlib format that the receiving side decompresses in outStream_NewData.
_bc = _c.CompressBytes("#KEEPALIVE#".getBytes("UTF8"),"zlib");
_outstream.Write(_bc);
 }else {
_outstream.Write("#KEEPALIVE#".getBytes("UTF8"));
 };
 };
_keepalive.setEnabled(anywheresoftware.b4a.keywords.Common.True);
return "";
}
public String  _mysocket_newconnection(boolean _success,anywheresoftware.b4a.objects.SocketWrapper _s) throws Exception{
anywheresoftware.b4a.objects.streams.File.InputStreamWrapper _instream = null;
anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _outstrean = null;
if (_progressivo==1) { 
anywheresoftware.b4a.keywords.Common.LogImpl("478839810","NUOVA CONNESSIONE: Success = "+BA.ObjectToString(_success),0);};
// A failed accept changes nothing, and the socket is not set to listen again.
if (_success) { 
_connected = anywheresoftware.b4a.keywords.Common.True;
_skt = _s;
_instream = new anywheresoftware.b4a.objects.streams.File.InputStreamWrapper();
_outstrean = new anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper();
_instream.setObject((java.io.InputStream)(_skt.getInputStream()));
_outstrean.setObject((java.io.OutputStream)(_skt.getOutputStream()));
// Prefix mode frames each message with a big-endian length, so each NewData delivers one whole
// message from a peer using the same framing. Listen is not called again here, so a second client
// is not accepted until teardown reopens the socket.
_outstream.InitializePrefix(ba,(Object)(_instream.getObject()),anywheresoftware.b4a.keywords.Common.True,(Object)(_outstrean.getObject()),"outStream");
 };
return "";
}
public String  _outstream_error() throws Exception{
// An error ends the connection the same way as a normal close.
_connected = anywheresoftware.b4a.keywords.Common.False;
_outstream_terminated();
return "";
}
public String  _outstream_newdata(byte[] _buffer) throws Exception{
String _jc = "";
anywheresoftware.b4a.randomaccessfile.CompressedStreams _c = null;
byte[] _bc = null;
_connected = anywheresoftware.b4a.keywords.Common.True;
// restart the stream-lost watchdog
_checkstream.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_checkstream.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_jc = "";
if (_is_zip==anywheresoftware.b4a.keywords.Common.True) { 
_c = new anywheresoftware.b4a.randomaccessfile.CompressedStreams();
_bc = _c.DecompressBytes(_buffer,"zlib");
_jc = anywheresoftware.b4a.keywords.Common.BytesToString(_bc,(int) (0),_bc.length,"UTF8");
 }else {
_jc = anywheresoftware.b4a.keywords.Common.BytesToString(_buffer,(int) (0),_buffer.length,"UTF8");
 };
// Keep-alive messages only refresh the watchdog and the connected flag; because this test comes
// first, a message containing both #KEEPALIVE# and #OK# is dropped.
if (_jc.contains("#KEEPALIVE#")) { 
}else if(_jc.contains("#OK#")) { 
// Any message containing #OK# anywhere is passed on whole as accepted; all others go to
// _NewString.
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,_module,_eventname+"_JSONAccepted",(Object)(_jc));
 }else {
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,_module,_eventname+"_NewString",(Object)(_jc));
 };
return "";
}
public void  _outstream_terminated() throws Exception{
ResumableSub_outStream_Terminated rsub = new ResumableSub_outStream_Terminated(this);
rsub.resume(ba, null);
}
// Closes the connection and reopens the server socket on the same port
public static class ResumableSub_outStream_Terminated extends BA.ResumableSub {
public ResumableSub_outStream_Terminated(com.ZenvoNor.Kiosk.serversocketmanager parent) {
this.parent = parent;
}
com.ZenvoNor.Kiosk.serversocketmanager parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
                return;

            case 0:
                this.state = 1;
                // Clears the connected flag and closes the stream, the client socket and the
                // listener before anything is rebuilt.
                parent._connected = anywheresoftware.b4a.keywords.Common.False;
                parent._outstream.Close();
                parent._skt.Close();
                parent._mysocket.Close();
                break;

case 1:
this.state = 6;
if (parent._progressivo==1) { 
this.state = 3;
}
break;

case 3:
this.state = 6;
anywheresoftware.b4a.keywords.Common.LogImpl("479036426","outStream_Terminated: appena chiuso il socket",0);
break;

case 6:
this.state = 7;
// Fresh, uninitialized objects replace the closed ones, so KeepAlive sends nothing until a new
// client connects.
parent._outstream = new anywheresoftware.b4a.randomaccessfile.AsyncStreams();
parent._skt = new anywheresoftware.b4a.objects.SocketWrapper();
parent._mysocket = new anywheresoftware.b4a.objects.SocketWrapper.ServerSocketWrapper();
break;

case 7:
// try
this.state = 18;
// An exception from Initialize goes to state 17, which logs the port number and still reaches
// state 18.
this.catchState = 17;
this.state = 9;
break;

case 9:
this.state = 10;
this.catchState = 17;
break;

case 10:
this.state = 15;
if (parent._progressivo==1) { 
this.state = 12;
}
break;

case 12:
this.state = 15;
anywheresoftware.b4a.keywords.Common.LogImpl("479036436","outStream_Terminated: reinizializzo il socket",0);
break;

case 15:
this.state = 18;
// Reopens on the port last given to Start.
parent._mysocket.Initialize(ba,parent._port,"mySocket");
// Waits 100 ms after opening before continuing.
anywheresoftware.b4a.keywords.Common.Sleep(parent.getActivityBA(),this,(int) (100));
this.state = 19;
return;
case 19:
this.state = 18;
break;

case 17:
this.state = 18;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("479036442","ServerSocketManager.outStreamTerminated: Porta "+BA.NumberToString(parent._port)+" già in uso.",0);
break;

case 18:
this.state = -1;
this.catchState = 0;
// Sleep(0) yields once to the message queue before Listen is called.
anywheresoftware.b4a.keywords.Common.Sleep(parent.getActivityBA(),this,(int) (0));
this.state = 20;
return;
case 20:
this.state = -1;
// The catch path also leads here, so Listen is only called when Initialize succeeded.
if (parent._mysocket.IsInitialized()) {
parent._mysocket.Listen();
}
break;

            default:
                break;
            }
        } catch (Exception e) {
            if (catchState == 0) {
                throw e;
            }
            this.state = catchState;
            ba.setLastException(e);
        }
    }
}
}
/**
 * Returns True once the bytes are handed to AsyncStreams, which writes them in the background, so
 * True does not mean the client has received them; any exception returns False.
 */
public boolean  _sendstream(String _jsonstring) throws Exception{
anywheresoftware.b4a.randomaccessfile.CompressedStreams _c = null;
byte[] _bc = null;
try {
if (_is_zip) { 
_c = new anywheresoftware.b4a.randomaccessfile.CompressedStreams();
// Compressed with zlib, so the peer must decompress each message.
_bc = _c.CompressBytes(_jsonstring.getBytes("UTF8"),"zlib");
_outstream.Write(_bc);
 }else {
_outstream.Write(_jsonstring.getBytes("UTF8"));
 };
if (true) return anywheresoftware.b4a.keywords.Common.True;
 } 
       catch (Exception e) {
			ba.setLastException(e);
if (true) return anywheresoftware.b4a.keywords.Common.False;
 };
return false;
}
public String  _start(int _p) throws Exception{
_port = _p;
// A zero port is rejected with an error string, but it has already been stored in _port.
if (_port==0) { 
if (true) return "Errore. Porta non valida";};
// A running server is closed before reopening, so Start can be called again to change the port.
if (_mysocket.IsInitialized()) { 
_outstream.Close();
_skt.Close();
_mysocket.Close();
 };
try {
_mysocket.Initialize(ba,_port,"mySocket");
// Listen waits asynchronously; a client arrives through mySocket_NewConnection.
_mysocket.Listen();
// Success returns the device's IP address and failure returns the error string below, so callers
// tell them apart by content.
if (true) return _mysocket.GetMyIP();
 } 
       catch (Exception e) {
			ba.setLastException(e);
if (true) return "Porta già in uso";
 };
return "";
}
/**
 * Stop turns both timers off and Start does not turn them back on; only Initialize re-enables the
 * keep-alive.
 */
public String  _stop() throws Exception{
_keepalive.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_checkstream.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_outstream.Close();
_skt.Close();
_mysocket.Close();
return "";
}

@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
