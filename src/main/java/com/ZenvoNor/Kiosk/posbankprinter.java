/*
 * Drives a printer through a printer library loaded by class name, turning the library's Handler
 * messages into B4A events so that one Print call can run as a resumable sequence. The library
 * posts message codes to mPrinterMsgHandler. GotMessageHandle maps the codes held in
 * _printermessages to the empty subs DiscoveryFinished, ConnSucceeded and DataWriteCompleted.
 * ResumableSub_Print waits on those subs in turn: discover, connect to the first device, write,
 * disconnect. Initialize must run first, since it builds the BA, fills the message codes and
 * stores the module that receives Print_completed.
 */
package com.ZenvoNor.Kiosk;

import android.os.Handler;
import android.os.Message;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class posbankprinter extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Table of this class's subs by name, shared by all instances and filled by reflection only on
     * the first initialization.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // The BA is created once per instance; a repeated call skips this block and only reruns
        // the globals below.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.ZenvoNor.Kiosk.posbankprinter");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // In shell mode _class_globals is invoked by reflection, otherwise through the event
        // system; either way every field it sets is reset on each call.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", posbankprinter.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Wrapper around the library's manager object; _class_globals creates it empty and the Print flow
 * gives it a new instance on every run.
 */
public anywheresoftware.b4j.object.JavaObject _mprintermanager = null;
/**
 * Module or class that receives Print_completed; set by Initialize.
 */
public Object _mcallback = null;
public com.ZenvoNor.Kiosk.posbankprinter._printermessages _printermessages = null;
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
// Printer library messages are forwarded to GotMessageHandle on the UI thread
public final Handler mPrinterMsgHandler = new Handler(new Handler.Callback() {
@Override
public boolean handleMessage(Message message) {
// Only the message code is forwarded; any arg or obj the library attaches is dropped. The Handler
// was built without a Looper, so it is bound to the looper of the thread that constructed this
// object.
int what = message.what;
posbankprinter.this.ba.raiseEventFromUI(this, "gotmessagehandle", what);
// Returning true marks the message as handled, so the Handler does not pass it on to its own
// handleMessage.
return true;
}
});
/**
 * Holder for the library's message codes; the values used at runtime are assigned in
 * _class_globals.
 */
public static class _printermessages{
public boolean IsInitialized;
public int PRINTER_MSG_STATE_CHANGED;
public int PRINTER_MSG_CONN_SUCCEEDED;
public int PRINTER_MSG_CONN_FAILED;
public int PRINTER_MSG_CONN_LOST;
public int PRINTER_MSG_CONN_CLOSED;
public int PRINTER_MSG_DATA_WRITE_COMPLETED;
public int PRINTER_MSG_DATA_RECEIVED;
public int PRINTER_MSG_DEVICE_NAME;
public int PRINTER_MSG_TOAST;
public int PRINTER_MSG_COMPLETE_PROCESS_BITMAP;
public int PRINTER_MSG_DISCOVERY_STARTED;
public int PRINTER_MSG_DISCOVERY_FINISHED;
public int PRINTER_MSG_USB_DEVICE_SET;
public int PRINTER_MSG_USB_SERIAL_DEVICE_SET;
public int PRINTER_MSG_SERIAL_DEVICE_SET;
public int PRINTER_MSG_BLUETOOTH_DEVICE_SET;
public int PRINTER_MSG_NETWORK_DEVICE_SET;
public int PRINTER_MSG_ERROR_INVALID_ARGUMENT;
public int PRINTER_MSG_ERROR_NV_MEMORY_CAPACITY;
public int PRINTER_MSG_ERROR_OUT_OF_MEMORY;
public int PRINTER_MSG_ERROR_CLASSES_NOT_FOUND;
public int PRINTER_MSG_ERROR_CMD_NOT_SUPPORTED;

/**
 * Resets every code to 0 and marks the holder initialized; _class_globals assigns the codes
 * without going through here.
 */
public void Initialize() {
IsInitialized = true;
PRINTER_MSG_STATE_CHANGED = 0;
PRINTER_MSG_CONN_SUCCEEDED = 0;
PRINTER_MSG_CONN_FAILED = 0;
PRINTER_MSG_CONN_LOST = 0;
PRINTER_MSG_CONN_CLOSED = 0;
PRINTER_MSG_DATA_WRITE_COMPLETED = 0;
PRINTER_MSG_DATA_RECEIVED = 0;
PRINTER_MSG_DEVICE_NAME = 0;
PRINTER_MSG_TOAST = 0;
PRINTER_MSG_COMPLETE_PROCESS_BITMAP = 0;
PRINTER_MSG_DISCOVERY_STARTED = 0;
PRINTER_MSG_DISCOVERY_FINISHED = 0;
PRINTER_MSG_USB_DEVICE_SET = 0;
PRINTER_MSG_USB_SERIAL_DEVICE_SET = 0;
PRINTER_MSG_SERIAL_DEVICE_SET = 0;
PRINTER_MSG_BLUETOOTH_DEVICE_SET = 0;
PRINTER_MSG_NETWORK_DEVICE_SET = 0;
PRINTER_MSG_ERROR_INVALID_ARGUMENT = 0;
PRINTER_MSG_ERROR_NV_MEMORY_CAPACITY = 0;
PRINTER_MSG_ERROR_OUT_OF_MEMORY = 0;
PRINTER_MSG_ERROR_CLASSES_NOT_FOUND = 0;
PRINTER_MSG_ERROR_CMD_NOT_SUPPORTED = 0;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
public String  _class_globals() throws Exception{
_mprintermanager = new anywheresoftware.b4j.object.JavaObject();
_mcallback = new Object();
_printermessages = new com.ZenvoNor.Kiosk.posbankprinter._printermessages();
// Each code must equal what the library puts in Message.what, since GotMessageHandle compares them
// directly; for example, 2 and 3 both lead to ConnSucceeded, and 17 leads to DataWriteCompleted.
_printermessages.PRINTER_MSG_STATE_CHANGED = (int) (0+1);
_printermessages.PRINTER_MSG_CONN_SUCCEEDED = (int) (0+2);
_printermessages.PRINTER_MSG_CONN_FAILED = (int) (0+3);
_printermessages.PRINTER_MSG_CONN_LOST = (int) (0+4);
_printermessages.PRINTER_MSG_CONN_CLOSED = (int) (0+5);
_printermessages.PRINTER_MSG_DATA_WRITE_COMPLETED = (int) (0+17);
_printermessages.PRINTER_MSG_DATA_RECEIVED = (int) (0+16);
_printermessages.PRINTER_MSG_DEVICE_NAME = (int) (0+32);
_printermessages.PRINTER_MSG_TOAST = (int) (0+47);
_printermessages.PRINTER_MSG_COMPLETE_PROCESS_BITMAP = (int) (0+49);
_printermessages.PRINTER_MSG_DISCOVERY_STARTED = (int) (0+62);
_printermessages.PRINTER_MSG_DISCOVERY_FINISHED = (int) (0+79);
_printermessages.PRINTER_MSG_USB_DEVICE_SET = (int) (0+65);
_printermessages.PRINTER_MSG_USB_SERIAL_DEVICE_SET = (int) (0+66);
_printermessages.PRINTER_MSG_SERIAL_DEVICE_SET = (int) (0+67);
_printermessages.PRINTER_MSG_BLUETOOTH_DEVICE_SET = (int) (0+68);
_printermessages.PRINTER_MSG_NETWORK_DEVICE_SET = (int) (0+69);
_printermessages.PRINTER_MSG_ERROR_INVALID_ARGUMENT = (int) (0+128);
_printermessages.PRINTER_MSG_ERROR_NV_MEMORY_CAPACITY = (int) (0+130);
_printermessages.PRINTER_MSG_ERROR_OUT_OF_MEMORY = (int) (0+129);
_printermessages.PRINTER_MSG_ERROR_CLASSES_NOT_FOUND = (int) (0+131);
_printermessages.PRINTER_MSG_ERROR_CMD_NOT_SUPPORTED = (int) (0+132);
return "";
}
/**
 * The callback is stored after innerInitialize because _class_globals overwrites _mcallback with a
 * fresh Object.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _callback) throws Exception{
innerInitialize(_ba);
_mcallback = _callback;
return "";
}
public boolean  _gotmessagehandle(int _msg) throws Exception{
// A failed connection raises the same ConnSucceeded event, with Success False, so the Print flow
// waiting on it resumes and skips the write.
if (_msg==_printermessages.PRINTER_MSG_CONN_SUCCEEDED || _msg==_printermessages.PRINTER_MSG_CONN_FAILED) {
anywheresoftware.b4a.keywords.Common.LogImpl("476414979","",0);
// The call is posted through the message queue, and its boolean becomes result[0] of the waiting
// Print flow: code 2 gives True and code 3 gives False.
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,this,"ConnSucceeded",(Object)(_msg==_printermessages.PRINTER_MSG_CONN_SUCCEEDED));
} else if (_msg==_printermessages.PRINTER_MSG_DATA_WRITE_COMPLETED) {
anywheresoftware.b4a.keywords.Common.LogImpl("476414982","",0);
anywheresoftware.b4a.keywords.Common.CallSubDelayed(ba,this,"DataWriteCompleted");
} else if (_msg==_printermessages.PRINTER_MSG_DISCOVERY_FINISHED) {
anywheresoftware.b4a.keywords.Common.LogImpl("476414985","",0);
anywheresoftware.b4a.keywords.Common.CallSubDelayed(ba,this,"DiscoveryFinished");
} else {
// Any other code, such as 1 or 16, is only logged and resumes nothing.
anywheresoftware.b4a.keywords.Common.LogImpl("476414988","",0);
}
// Every message is reported as handled.
return anywheresoftware.b4a.keywords.Common.True;
}
/**
 * Starts the flow, which returns to the caller as soon as it reaches its first Wait For; the end
 * is signalled to the callback through Print_completed.
 */
public void  _print(byte[] _bytes) throws Exception{
ResumableSub_Print rsub = new ResumableSub_Print(this,_bytes);
rsub.resume(ba, null);
}
// Discovers printers, connects to the first one, writes the bytes and disconnects
public static class ResumableSub_Print extends BA.ResumableSub {
public ResumableSub_Print(com.ZenvoNor.Kiosk.posbankprinter parent,byte[] _bytes) {
this.parent = parent;
this._bytes = _bytes;
}
com.ZenvoNor.Kiosk.posbankprinter parent;
byte[] _bytes;
/**
 * The sub's locals live in fields so they survive between resume calls.
 */
Object _handler = null;
Object _act = null;
anywheresoftware.b4a.agraham.reflection.Reflection _r = null;
anywheresoftware.b4j.object.JavaObject _mobj = null;
anywheresoftware.b4j.object.JavaObject _mdevlistvalues = null;
Object[] _mdevices = null;
anywheresoftware.b4j.object.JavaObject _mprinter = null;
boolean _success = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // Each pass runs the block for the current state; a return suspends the sub until a waited
    // event calls resume again, and state -1 ends it.
    while (true) {
        try {
        switch (state) {
            case -1:
                return;

            case 0:
                this.state = 1;
                break;
            case 1:
                // try
                this.state = 14;
                // From here on, any exception jumps to state 13, which logs it and then continues
                // to 14, so Print_completed is raised whether printing worked or not.
                this.catchState = 13;
                this.state = 3;
                break;
            case 3:
                this.state = 4;
                this.catchState = 13;
// Gets mPrinterMsgHandler by calling returnMyHandler reflectively on this object, so the library
// posts its messages into GotMessageHandle.
_handler = ((anywheresoftware.b4j.object.JavaObject) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), parent)).RunMethod("returnMyHandler",new Object[]{});
_act = new Object();
_r = new anywheresoftware.b4a.agraham.reflection.Reflection();
// The application context is obtained through the Reflection library and handed to the manager.
_act = (Object)(_r.GetContext(ba));
// The manager is created anew on every Print, with the context, the message handler and a null
// third argument.
parent._mprintermanager.InitializeNewInstance("com.pelribex.printer.PrinterManager",new Object[]{_act,_handler,anywheresoftware.b4a.keywords.Common.Null});
// Discovery runs asynchronously; its end arrives as code 79, which GotMessageHandle turns into a
// DiscoveryFinished call.
parent._mprintermanager.RunMethod("startDiscovery",new Object[]{(Object)(4)});
// Suspends here; state 15 runs when DiscoveryFinished is called.
anywheresoftware.b4a.keywords.Common.WaitFor("discoveryfinished", ba, this, null);
this.state = 15;
return;
case 15:
this.state = 4;
_mobj = new anywheresoftware.b4j.object.JavaObject();
// Reads the discovered devices only after discovery has finished; a null list leaves _mobj
// uninitialized, and the flow goes straight to completion.
_mobj = (anywheresoftware.b4j.object.JavaObject) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), (java.lang.Object)(parent._mprintermanager.RunMethod("getDeviceList",new Object[]{})));
_mdevlistvalues = new anywheresoftware.b4j.object.JavaObject();
break;

case 4:
this.state = 11;
// JavaObject.IsInitialized is false when the wrapped object is null.
if (_mobj.IsInitialized()) { 
this.state = 6;
}
break;

case 6:
this.state = 7;
// The list is read through its values() view and copied to an array, so device order follows that
// collection's iteration order.
_mdevlistvalues = (anywheresoftware.b4j.object.JavaObject) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), (java.lang.Object)(_mobj.RunMethod("values",new Object[]{})));
_mdevices = (Object[]) (_mdevlistvalues.RunMethod("toArray",new Object[]{}));
_mprinter = new anywheresoftware.b4j.object.JavaObject();
break;

case 7:
this.state = 10;
// With no device found, the flow skips connecting and ends through states 10, 11 and 14.
if (_mdevices.length>0) { 
this.state = 9;
}
break;

case 9:
this.state = 10;
// Only the first device is used; connectDevice returns the printer object that is later used for
// writing and disconnecting.
_mprinter = (anywheresoftware.b4j.object.JavaObject) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), (java.lang.Object)(parent._mprintermanager.RunMethod("connectDevice",new Object[]{_mdevices[(int) (0)]})));
// Resumes when ConnSucceeded is called, which happens for either code 2 or code 3.
anywheresoftware.b4a.keywords.Common.WaitFor("connsucceeded", ba, this, null);
this.state = 16;
return;
case 16:
this.state = 10;
// result[0] is the Boolean passed by GotMessageHandle.
_success = ((Boolean) result[0]);
// On False nothing is written and no disconnect is sent.
if (_success) { 
this.state = 18;
}if (true) break;

case 18:
this.state = 10;
// The bytes go to the printer unchanged, so they must already be in the form the printer expects.
_mprinter.RunMethod("executeDirectIO",new Object[]{(Object)(_bytes)});
// Waits for code 17 before disconnecting, so the connection is not closed while data is still
// being written.
anywheresoftware.b4a.keywords.Common.WaitFor("datawritecompleted", ba, this, null);
this.state = 17;
return;
case 17:
this.state = 10;
_mprinter.RunMethod("disconnect",new Object[]{});
break;

case 10:
this.state = 11;
break;

case 11:
this.state = 14;
break;

case 13:
this.state = 14;
this.catchState = 0;
// catchState is cleared before logging, so an error raised while logging is rethrown instead of
// looping back here.
anywheresoftware.b4a.keywords.Common.LogImpl("476349480",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(parent.getActivityBA())),0);
break;

case 14:
this.state = -1;
this.catchState = 0;
// Every path, including the catch path, ends here and notifies the callback through its
// Print_completed sub.
anywheresoftware.b4a.keywords.Common.CallSubDelayed(ba,parent._mcallback,"Print_completed");
break;

            default:
                break;
            }
        } catch (Exception e) {
            // With no catch state set, the exception leaves the sub; otherwise it is stored for
            // LastException and the matching catch state runs next.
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
 * Empty targets for the delayed calls from GotMessageHandle; a pending Wait For takes the event,
 * and without one the call does nothing.
 */
public void  _discoveryfinished() throws Exception{
}
public void  _datawritecompleted() throws Exception{
}
public void  _connsucceeded(boolean _success) throws Exception{
}
/**
 * Called by name through JavaObject from the Print flow.
 */
public Handler  returnMyHandler() {
return mPrinterMsgHandler;
}

@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// Records the sender and reports the sub as not handled here.
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
