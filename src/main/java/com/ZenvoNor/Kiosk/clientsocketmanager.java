/*
 * Keeps a TCP client connection open to a set host and port and passes text messages to a caller
 * module. A 3-second monitor timer reconnects when the socket is down and opens a prefix-mode
 * AsyncStreams once the socket connects. A 20-second timeout timer closes the connection when no
 * data arrives, and a 5-second keep-alive timer sends a marker string. Payloads in both directions
 * are zlib-compressed when the zip flag is set. Call _initialize before _start; events go to subs
 * named with the given prefix plus _JSONAccepted, _NewString or _Terminated.
 */
package com.ZenvoNor.Kiosk;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;
import java.util.HashMap;

public class clientsocketmanager extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static HashMap<String, Method> htSubs; 
    /**
     * Creates the BA context once per instance and loads the static sub table only on first use
     * across all instances, then runs class_globals so every field gets fresh objects before
     * _initialize overwrites some of them.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.ZenvoNor.Kiosk.clientsocketmanager");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) {
			this.getClass().getMethod("_class_globals", clientsocketmanager.class).invoke(this, new Object[] {null});
		}
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }
    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.SocketWrapper _connsocket = null;
public anywheresoftware.b4a.randomaccessfile.AsyncStreams _connstream = null;
public anywheresoftware.b4a.objects.Timer _monitor = null;
public anywheresoftware.b4a.objects.Timer _timeout = null;
public String _ip = "";
public int _port = 0;
/**
 * Object whose subs receive the forwarded events, named by _eventname plus a suffix.
 */
public Object _module = null;
public String _eventname = "";
/**
 * True from a Connect call until the Connected event or a refresh finds the socket up; each
 * monitor tick sets _connected to its negation.
 */
public boolean _connecting = false;
public boolean _connected = false;
public boolean _is_zip = false;
/**
 * Raised only while _sendstring runs, so a timeout tick in that window returns without closing
 * anything.
 */
public boolean _locktimeout = false;
public anywheresoftware.b4a.objects.Timer _keepalive = null;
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
_connsocket = new anywheresoftware.b4a.objects.SocketWrapper();
_connstream = new anywheresoftware.b4a.randomaccessfile.AsyncStreams();
_monitor = new anywheresoftware.b4a.objects.Timer();
_timeout = new anywheresoftware.b4a.objects.Timer();
_ip = "";
_port = 0;
_module = new Object();
_eventname = "";
_connecting = false;
_connected = false;
// traffic is zlib-compressed by default
_is_zip = true;
_locktimeout = false;
_keepalive = new anywheresoftware.b4a.objects.Timer();
return "";
}
/**
 * On failure both objects are closed and the next monitor tick tries again; on success a stream is
 * built only if none is initialized yet.
 */
public String  _connsocket_connected(boolean _successful) throws Exception{
if (_successful==__c.False) { 
_connstream.Close();
_connsocket.Close();
if (true) return "";
 };
if (_connstream == null) { 
if (true) return "";};
if (_connstream.IsInitialized()==__c.False) { 
_connstream = new anywheresoftware.b4a.randomaccessfile.AsyncStreams();
try {
_connstream.InitializePrefix(ba,(java.io.InputStream)(_connsocket.getInputStream()),__c.True,(java.io.OutputStream)(_connsocket.getOutputStream()),"ConnStream");
 } 
       catch (Exception e) {
			// A failed stream setup is recorded and swallowed, and _refresh retries it on a later
			// tick while the socket stays connected.
			ba.setLastException(e);};
 };
// Starts the no-data window; _connstream_newdata restarts it for each message.
_timeout.setEnabled(__c.True);
_connecting = __c.False;
return "";
}
/**
 * Prefix mode delivers one whole message per call; a message containing "#OK#" anywhere, such as
 * "A#OK#", goes to _JSONAccepted, exactly "#KEEPALIVE#" is dropped, and anything else goes to
 * _NewString.
 */
public String  _connstream_newdata(byte[] _buffer) throws Exception{
anywheresoftware.b4a.randomaccessfile.CompressedStreams _cs = null;
String _data = "";
_data = "";
if (_is_zip==__c.True) { 
_cs = new anywheresoftware.b4a.randomaccessfile.CompressedStreams();
// fall back to the raw bytes when the data is not compressed
try { 
_buffer = _cs.DecompressBytes(_buffer,"zlib");
_data = __c.BytesToString(_buffer,(int) (0),_buffer.length,"UTF8");
 } 
       catch (Exception e) {
			ba.setLastException(e);_data = __c.BytesToString(_buffer,(int) (0),_buffer.length,"UTF8");};
 }else {
_data = __c.BytesToString(_buffer,(int) (0),_buffer.length,"UTF8");
 };
// any received data restarts the timeout
_timeout.setEnabled(__c.False);
_timeout.setEnabled(__c.True);
if (_data.contains("#OK#")) { 
__c.CallSubNew2(ba,_module,_eventname+"_JSONAccepted",(Object)(_data));
 }else if((_data).equals("#KEEPALIVE#")) { 
if (true) return "";
 }else {
__c.CallSubNew2(ba,_module,_eventname+"_NewString",(Object)(_data));
 };
return "";
}
/**
 * Forwards stream termination to the caller without closing the socket here.
 */
public String  _connstream_terminated() throws Exception{
__c.CallSubNew(ba,_module,_eventname+"_Terminated");
return "";
}
/**
 * The zip argument overrides the class_globals default; the socket and three timers are set up but
 * not enabled until _start.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _module_tocall,String _event,boolean _zip) throws Exception{
innerInitialize(_ba);
_module = _module_tocall;
_eventname = _event;
_is_zip = _zip;
_connsocket.Initialize("ConnSocket");
_monitor.Initialize(ba,"Monitor",(long) (3000));
_timeout.Initialize(ba,"TimeOut",(long) (20000));
_keepalive.Initialize(ba,"KeepAlive",(long) (5000));
return "";
}
/**
 * When the link is down _sendstring just returns false, so ticks while disconnected send nothing.
 */
public String  _keepalive_tick() throws Exception{
_sendstring("#KEEPALIVE#");
return "";
}
/**
 * Copies part1 to the start and part2 right after it; lengths 3 and 2 give 5 bytes with part2
 * starting at index 3.
 */
public Object  _merge(byte[] _part1,byte[] _part2) throws Exception{
anywheresoftware.b4a.agraham.byteconverter.ByteConverter _bc = null;
byte[] _result = null;
_bc = new anywheresoftware.b4a.agraham.byteconverter.ByteConverter();
_result = new byte[(int) (_part1.length+_part2.length)];
;
_bc.ArrayCopy(_part1,(int) (0),_result,(int) (0),_part1.length);
_bc.ArrayCopy(_part2,(int) (0),_result,_part1.length,_part2.length);
return _result;
}
/**
 * Derives _connected from the state the previous tick left before refreshing it.
 */
public String  _monitor_tick() throws Exception{
_connected = __c.Not(_connecting);
_refresh();
return "";
}
/**
 * A disconnected socket gets an asynchronous Connect with a 1000 ms limit whose outcome arrives in
 * _connsocket_connected.
 */
public String  _refresh() throws Exception{
if (_connsocket.IsInitialized()==__c.False) { 
_connsocket.Initialize("ConnSocket");};
if (_connsocket.getConnected()==__c.False) { 
_connecting = __c.True;
_connsocket.Connect(ba,_ip,_port,(int) (1000));
 }else {
// Covers a socket that is connected but has no stream, such as after stream setup failed in the
// Connected event.
if (_connstream.IsInitialized()==__c.False) { 
try {
_connstream.InitializePrefix(ba,(java.io.InputStream)(_connsocket.getInputStream()),__c.True,(java.io.OutputStream)(_connsocket.getOutputStream()),"ConnStream");
 } 
       catch (Exception e) {
			ba.setLastException(e);};
 };
_connecting = __c.False;
 };
return "";
}
/**
 * Returns true only when socket and stream are both up and Write accepts the UTF-8 bytes,
 * compressed first in zip mode; otherwise it returns false.
 */
public boolean  _sendstring(String _data) throws Exception{
anywheresoftware.b4a.randomaccessfile.CompressedStreams _cs = null;
byte[] _buffer = null;
boolean _res = false;
// keep the timeout from closing the connection while writing
_locktimeout = __c.True;
_buffer = new byte[(int) (0)];
;
_res = false;
if (_connsocket.IsInitialized() && _connsocket.getConnected() && _connstream.IsInitialized()) { 
if (_is_zip==__c.True) { 
_cs = new anywheresoftware.b4a.randomaccessfile.CompressedStreams();
_buffer = _cs.CompressBytes(_data.getBytes("UTF8"),"zlib");
_res = _connstream.Write(_buffer);
 }else {
_res = _connstream.Write(_data.getBytes("UTF8"));
 };
 };
_locktimeout = __c.False;
return _res;
}
/**
 * Runs one tick at once so the first connect does not wait 3 seconds for the monitor.
 */
public String  _start(String _ip_address,int _port_number) throws Exception{
_ip = _ip_address;
_port = _port_number;
_monitor.setEnabled(__c.True);
_monitor_tick();
_keepalive.setEnabled(__c.True);
return "";
}
/**
 * Disabling the monitor keeps _refresh from reconnecting after the close.
 */
public String  _stop() throws Exception{
_connstream.Close();
_connsocket.Close();
_monitor.setEnabled(__c.False);
return "";
}
/**
 * Disables itself and closes both objects, and the still-running monitor reconnects on a later
 * tick.
 */
public String  _timeout_tick() throws Exception{
if (_locktimeout==__c.True) { 
if (true) return "";};
_timeout.setEnabled(__c.False);
__c.LogImpl("433423365","Passato per Timeout_Tick",__c.Colors.Magenta);
_connstream.Close();
_connsocket.Close();
return "";
}
}
