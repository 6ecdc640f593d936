/*
 * Drives an automatic cash device over a TCP socket and shows a payment overlay on the kiosk
 * screen. `_initialize` must run first: it stores the activity and callback object and resets the
 * fields through `class_globals`. `_connect` then opens the socket, sends a handshake and reports
 * `connect_completed`. `_iniziapagamento` and `_backofficecashlogy` run only while the socket is
 * connected; each writes a request, suspends until `astream_newdata` delivers the reply and reads
 * the status from the shared `_text` and `_arr` fields. Payment ends by calling
 * `iniziapagamento_completed` on the callback with the outcome.
 */
package com.ZenvoNor.Kiosk;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class cashlogy extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Map of sub names to methods, static so it is filled by the first instance's
     * `innerInitialize` and reused by every later instance.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Creates this instance's BA only when `ba` is still null, so a second call keeps the existing
     * one. It then runs `class_globals`, either by reflection in shell mode or through
     * `raiseEvent2`, which resets every field below.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.ZenvoNor.Kiosk.cashlogy");
            // Only the first instance loads the sub table; later ones pass the already loaded
            // `htSubs` into the BA constructor.
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) {
            java.lang.reflect.Method m = this.getClass().getMethod("_class_globals", com.ZenvoNor.Kiosk.cashlogy.class);
            m.invoke(this, new Object[] {null});
        }
        else {
            
            ba.raiseEvent2(null, true, "class_globals", false);
        }
    }

public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Filled from `main._ipautomaticcash` in `class_globals`; `_connect` uses it as the host.
 */
public java.lang.String _cashlogyip = "";
/**
 * Set true only when the handshake reply status is "0"; set false again by `_initialize`, a failed
 * connect or an ER:GENERIC reply.
 */
public boolean _isconnected = false;
public anywheresoftware.b4a.randomaccessfile.AsyncStreams _astream = null;
public anywheresoftware.b4a.objects.SocketWrapper _socket = null;
public String _str = "";
public anywheresoftware.b4a.objects.ActivityWrapper _mactivity = null;
/**
 * Object on which `connect_completed` and `iniziapagamento_completed` are called; set by
 * `_initialize`.
 */
public Object _mcallback = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlshadow = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlcontainer = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbldapagare = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblistruzione = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblresto = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblesito = null;
/**
 * Fields of the last reply split on '#'. Because replies begin with '#', element 0 is empty and
 * the status sits at index 1. For example, "#0#1250#0#" splits to "", "0", "1250", "0".
 */
public String[] _arr = null;
public String _text = "";
/**
 * Amount of the current payment in cents, compared against the amount the device reports at index
 * 2 of its reply.
 */
public int _prezzo = 0;
public String _campo = "";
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
 * Event handler for the `astream` prefix: decodes the bytes as UTF-8, logs them and splits them
 * into `_arr`, the same parsing the resumable subs do after their waits.
 */
public String  _astream_newdata(byte[] _buffer) throws Exception{
_text = "";
_text = anywheresoftware.b4a.keywords.Common.BytesToString(_buffer,(int) (0),_buffer.length,"UTF8");
anywheresoftware.b4a.keywords.Common.LogImpl("432964612",_text,anywheresoftware.b4a.keywords.Common.Colors.Blue);
// The empty array is replaced on the next line by the split result.
_arr = new String[(int) (0)];
_arr = anywheresoftware.b4a.keywords.Common.Regex.Split("#",_text);
return "";
}
/**
 * Starts the resumable sub and returns to the caller at its first wait; the device reply is
 * handled later on the same instance.
 */
public void  _backofficecashlogy() throws Exception{
ResumableSub_BackofficeCashlogy rsub = new ResumableSub_BackofficeCashlogy(this);
rsub.resume(ba, null);
}
public static class ResumableSub_BackofficeCashlogy extends BA.ResumableSub {
public ResumableSub_BackofficeCashlogy(com.ZenvoNor.Kiosk.cashlogy parent) {
this.parent = parent;
}
com.ZenvoNor.Kiosk.cashlogy parent;
String _stringaimporto = "";
byte[] _buffer = null;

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
this.state = 10;
// With no open connection the state jumps to 10 and ends: nothing is sent and no message appears.
if (parent._socket.getConnected()) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
_stringaimporto = "#G#1#1#1#1#1#1#1#1#1#1#1#1#1#1#1#";
// The request is written before the wait is registered on the next line; the reply arrives through
// the `astream_newdata` event and resumes this sub in state 11 with the bytes in `result[0]`.
parent._astream.Write(_stringaimporto.getBytes("UTF8"));
anywheresoftware.b4a.keywords.Common.WaitFor("astream_newdata", ba, this, (Object)(_buffer));
this.state = 11;
return;
case 11:
this.state = 4;
_buffer = (byte[]) result[0];
;
parent._text = anywheresoftware.b4a.keywords.Common.BytesToString(_buffer,(int) (0),_buffer.length,"UTF8");
anywheresoftware.b4a.keywords.Common.LogImpl("432899078",parent._text,anywheresoftware.b4a.keywords.Common.Colors.Blue);
parent._arr = anywheresoftware.b4a.keywords.Common.Regex.Split("#",parent._text);
if (true) break;

case 4:
this.state = 9;
// Status "0" and "WR:LEVEL" each show their own toast; any other status ends the sub without a
// message.
if ((parent._arr[(int) (1)]).equals("0")) { 
this.state = 6;
}else if((parent._arr[(int) (1)]).equals("WR:LEVEL")) { 
this.state = 8;
}if (true) break;

case 6:
this.state = 9;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Backoffice chiuso"),anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.LogImpl("432899082","Backoffice chiuso",0);
 if (true) break;

case 8:
this.state = 9;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Backoffice chiuso, controllare la disponibilità di denaro"),anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.LogImpl("432899086","Backoffice chiuso, controllare la disponibilità di denaro",0);
 if (true) break;

case 9:
this.state = 10;
;
 if (true) break;

case 10:
this.state = -1;
;
if (true) break;

            }
        }
    }
}
/**
 * Resets every field for a new instance. The socket and stream become new wrappers that are not
 * yet initialized, which `_connect` checks before closing them.
 */
public String  _class_globals() throws Exception{
_cashlogyip = "";
// The device address is read once, when the class globals are set. A later change in main takes
// effect only for instances created after that change.
_cashlogyip = com.ZenvoNor.Kiosk.main._ipautomaticcash;
// Called from `innerInitialize`, so the address of the device comes from `main` at creation time.
_isconnected = anywheresoftware.b4a.keywords.Common.False;
_astream = new anywheresoftware.b4a.randomaccessfile.AsyncStreams();
_socket = new anywheresoftware.b4a.objects.SocketWrapper();
_str = "";
_mactivity = new anywheresoftware.b4a.objects.ActivityWrapper();
_mcallback = new Object();
_pnlshadow = new anywheresoftware.b4a.objects.PanelWrapper();
_pnlcontainer = new anywheresoftware.b4a.objects.PanelWrapper();
_lbldapagare = new anywheresoftware.b4a.objects.LabelWrapper();
_lblistruzione = new anywheresoftware.b4a.objects.LabelWrapper();
_lblresto = new anywheresoftware.b4a.objects.LabelWrapper();
_lblesito = new anywheresoftware.b4a.objects.LabelWrapper();
// An empty array, so filling it has no effect; reading index 1 before a reply arrives would fail.
_arr = new String[(int) (0)];
java.util.Arrays.fill(_arr,"");
_text = "";
_prezzo = 0;
_campo = "";
return "";
}
/**
 * Starts the connect sequence and returns at its first wait; the outcome reaches the caller only
 * through `connect_completed`.
 */
public void  _connect() throws Exception{
ResumableSub_connect rsub = new ResumableSub_connect(this);
rsub.resume(ba, null);
}
public static class ResumableSub_connect extends BA.ResumableSub {
public ResumableSub_connect(com.ZenvoNor.Kiosk.cashlogy parent) {
this.parent = parent;
}
com.ZenvoNor.Kiosk.cashlogy parent;
boolean _successful = false;
byte[] _buffer = null;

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
// A stream or socket left from an earlier call is closed before reconnecting, so repeated calls do
// not keep two connections to the device.
if (parent._astream.IsInitialized()) { 
this.state = 3;
;}
if (true) break;

case 3:
this.state = 4;
parent._astream.Close();
;
if (true) break;

case 4:
this.state = 7;
if (parent._socket.IsInitialized()) { 
this.state = 6;
;}
if (true) break;

case 6:
this.state = 7;
parent._socket.Close();
;
if (true) break;

case 7:
this.state = 8;
// Initialized with the "socket" prefix so the connect result is raised as `socket_connected`, the
// event waited for below.
parent._socket.Initialize("socket");
// The device listens on TCP port 8092 unless the settings give another. A timeout of 0 leaves the
// wait to the socket's default behaviour.
parent._socket.Connect(ba,parent._cashlogyip,parent._main._portacashlogy,(int) (0));
// Resumes in state 20; `result[0]` is the success flag that the socket passes with the event.
anywheresoftware.b4a.keywords.Common.WaitFor("socket_connected", ba, this, null);
this.state = 20;
return;
case 20:
this.state = 8;
_successful = (Boolean) result[0];
;
if (true) break;

case 8:
this.state = 19;
if (_successful) { 
this.state = 10;
}else {
this.state = 18;
}if (true) break;

case 10:
this.state = 11;
anywheresoftware.b4a.keywords.Common.LogImpl("432768012","connesso a: "+parent._cashlogyip,0);
// Pauses one second after the connect before the streams are wrapped and the handshake is written.
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,1000);
this.state = 21;
return;
case 21:
this.state = 11;
;
// The "astream" prefix makes incoming data raise `astream_newdata`, which every wait in this class
// listens for.
parent._astream.Initialize(ba,(java.io.InputStream)(parent._socket.getInputStream()),(java.io.OutputStream)(parent._socket.getOutputStream()),"astream");
// handshake request; the device answers with a '#'-separated status
parent._astream.Write("#I#".getBytes("UTF8"));
anywheresoftware.b4a.keywords.Common.WaitFor("astream_newdata", ba, this, (Object)(_buffer));
this.state = 22;
return;
case 22:
this.state = 11;
_buffer = (byte[]) result[0];
;
parent._text = anywheresoftware.b4a.keywords.Common.BytesToString(_buffer,(int) (0),_buffer.length,"UTF8");
anywheresoftware.b4a.keywords.Common.LogImpl("432768018",parent._text,anywheresoftware.b4a.keywords.Common.Colors.Blue);
parent._arr = anywheresoftware.b4a.keywords.Common.Regex.Split("#",parent._text);
if (true) break;

case 11:
this.state = 16;
// Status "0" marks the device connected and "ER:GENERIC" marks it not connected. Any other status
// leaves `_isconnected` as it was and does not hide the progress dialog.
if ((parent._arr[(int) (1)]).equals("0")) { 
this.state = 13;
}else if((parent._arr[(int) (1)]).equals("ER:GENERIC")) { 
this.state = 15;
}if (true) break;

case 13:
this.state = 16;
anywheresoftware.b4a.keywords.Common.LogImpl("432768021","Connessione a Cashlogy avvenuta correttamente",0);
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
parent._isconnected = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 15:
this.state = 16;
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
parent._isconnected = anywheresoftware.b4a.keywords.Common.False;
 if (true) break;

case 16:
this.state = 19;
;
// The handshake reply is cleared before the callback runs, so `_arr` is empty again until the next
// reply.
parent._text = "";
parent._arr = new String[(int) (0)];
java.util.Arrays.fill(parent._arr,"");
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,parent._mcallback,"connect_completed",(Object)(parent._isconnected));
 if (true) break;

case 18:
this.state = 19;
// Path for a failed socket connect: no handshake is sent, and the callback still gets
// `connect_completed` with false.
anywheresoftware.b4a.keywords.Common.LogImpl("432768034","Connessione a Cashlogy non avvenuta",0);
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
parent._isconnected = anywheresoftware.b4a.keywords.Common.False;
parent._text = "";
parent._arr = new String[(int) (0)];
java.util.Arrays.fill(parent._arr,"");
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,parent._mcallback,"connect_completed",(Object)(parent._isconnected));
 if (true) break;

case 19:
this.state = -1;
;
if (true) break;

            }
        }
    }
}
/**
 * Builds the payment overlay: a full-screen shadow panel with a centered 600×550 dip container
 * holding three labels. The title height is one fifth of the container height, 110 dip at that
 * size. The labels are placed at 100 dip, 110+200=310 dip and 2×110+200=420 dip from the container
 * top. Each call initializes the wrappers again and adds a new shadow panel to the activity.
 */
public String  _drawcashlogy() throws Exception{
int _containerwidth = 0;
int _containerheigth = 0;
int _titleheight = 0;
anywheresoftware.b4a.objects.drawable.ColorDrawable _bg = null;
_pnlshadow.Initialize(ba,"pnlShadow");
_pnlcontainer.Initialize(ba,"");
_lbldapagare.Initialize(ba,"");
_lblistruzione.Initialize(ba,"");
_lblesito.Initialize(ba,"lblEsito");
_lblresto.Initialize(ba,"");
_containerwidth = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (600));
_containerheigth = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (550));
_titleheight = (int) (_containerheigth/(double)5);
// The shadow covers the whole activity, so the screen behind it stays visible but dimmed while
// payment runs.
_mactivity.AddView((android.view.View)(_pnlshadow.getObject()),(int) (0),(int) (0),_mactivity.getWidth(),_mactivity.getHeight());
// container centered on the screen
_pnlshadow.AddView((android.view.View)(_pnlcontainer.getObject()),(int) ((_mactivity.getWidth()-_containerwidth)/(double)2),(int) ((_mactivity.getHeight()-_containerheigth)/(double)2),_containerwidth,_containerheigth);
_pnlcontainer.SetVisibleAnimated((int) (500),anywheresoftware.b4a.keywords.Common.True);
_bg = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
// Light grey fill with 25 dip rounded corners.
_bg.Initialize(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (230),(int) (230),(int) (230)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (25)));
_pnlcontainer.setBackground((android.graphics.drawable.Drawable)(_bg.getObject()));
// Black at alpha 100 of 255, which gives the translucent dimming.
_pnlshadow.setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (100),(int) (0),(int) (0),(int) (0)));
_pnlcontainer.AddView((android.view.View)(_lblistruzione.getObject()),(int) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent(100),_containerwidth,_titleheight);
_pnlcontainer.AddView((android.view.View)(_lbldapagare.getObject()),(int) (0),(int) (_titleheight+anywheresoftware.b4a.keywords.Common.DipToCurrent(200)),_containerwidth,_titleheight);
_pnlcontainer.AddView((android.view.View)(_lblresto.getObject()),(int) (0),(int) (_titleheight*2+anywheresoftware.b4a.keywords.Common.DipToCurrent(200)),_containerwidth,_titleheight);
_lblistruzione.setText(BA.ObjectToCharSequence(_utils._traduciparole(ba,"SEGUI LE ISTRUZIONI SUL SECONDO SCHERMO",_main._linguakiosk)));
_lblistruzione.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Red);
_lblistruzione.setTextSize((float) (40));
_lblistruzione.setPadding(new int[]{anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (25)),(int) (0),(int) (0),(int) (0)});
_lblistruzione.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_HORIZONTAL);
_lbldapagare.setText(BA.ObjectToCharSequence(_utils._traduciparole(ba,"DA PAGARE",_main._linguakiosk)));
_lbldapagare.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
_lbldapagare.setTextSize((float) (33));
_lbldapagare.setPadding(new int[]{anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (25)),(int) (0),(int) (0),(int) (0)});
_lbldapagare.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_HORIZONTAL);
_lblresto.setText(BA.ObjectToCharSequence(_utils._traduciparole(ba,"RESTO",_main._linguakiosk)));
_lblresto.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
_lblresto.setTextSize((float) (33));
_lblresto.setPadding(new int[]{anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (25)),(int) (0),(int) (0),(int) (0)});
_lblresto.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_HORIZONTAL);
// The change label stays hidden until `_iniziapagamento` fills it from the device reply.
_lblresto.setVisible(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Must be called before `_connect` or a payment, since it sets up BA, the activity that hosts the
 * overlay and the callback target. It also creates the SELFCASH folder in the default external
 * directory when it is missing.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.ActivityWrapper _activity,Object _callback) throws Exception{
innerInitialize(_ba);
_mactivity = _activity;
_mcallback = _callback;
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),"SELFCASH")==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.File.MakeDir(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),"SELFCASH");
 };
_isconnected = anywheresoftware.b4a.keywords.Common.False;
return "";
}
/**
 * Starts the payment sequence for price `_prz` in currency units and returns at the first wait.
 */
public void  _iniziapagamento(double _prz) throws Exception{
ResumableSub_iniziapagamento rsub = new ResumableSub_iniziapagamento(this,_prz);
rsub.resume(ba, null);
}
public static class ResumableSub_iniziapagamento extends BA.ResumableSub {
public ResumableSub_iniziapagamento(com.ZenvoNor.Kiosk.cashlogy parent,double _prz) {
this.parent = parent;
this._prz = _prz;
}
com.ZenvoNor.Kiosk.cashlogy parent;
double _prz;
String _stringaimporto = "";
byte[] _buffer = null;
double _resto = 0;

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
this.state = 34;
// With no connection the state jumps to 34: no request, no overlay and no
// `iniziapagamento_completed` call.
if (parent._socket.getConnected()) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
// the amount is sent to the device in cents
parent._prezzo = (int) (anywheresoftware.b4a.keywords.Common.Round(anywheresoftware.b4a.keywords.Common.Round2(_prz,(int) (2))*100));
// The amount in cents is the only variable field of the request; for 12.5 the request carries
// 1250.
_stringaimporto = "#C#1#1#"+BA.NumberToString(parent._prezzo)+"#0#0#0#0#0#0#0#0#";
parent._astream.Write(_stringaimporto.getBytes("UTF8"));
// The overlay is drawn after the request has been written, so it appears while the device is
// collecting the cash.
parent._drawcashlogy();
// This replaces the translated "DA PAGARE" text set by `_drawcashlogy` with the formatted price.
parent._lbldapagare.setText(BA.ObjectToCharSequence("DA PAGARE "+parent._utils._formattaprezzo(ba,BA.NumberToString(anywheresoftware.b4a.keywords.Common.Round2(_prz,(int) (2))))+"€"));
anywheresoftware.b4a.keywords.Common.WaitFor("astream_newdata", ba, this, (Object)(_buffer));
this.state = 35;
return;
case 35:
this.state = 4;
_buffer = (byte[]) result[0];
;
parent._text = anywheresoftware.b4a.keywords.Common.BytesToString(_buffer,(int) (0),_buffer.length,"UTF8");
anywheresoftware.b4a.keywords.Common.LogImpl("432833547",parent._text,anywheresoftware.b4a.keywords.Common.Colors.Blue);
parent._arr = anywheresoftware.b4a.keywords.Common.Regex.Split("#",parent._text);
if (true) break;

case 4:
this.state = 33;
// Index 2 is read as the amount the device reports and compared with `_prezzo`. For price 1250 and
// a reply of "#0#1250#0#", the status is "0" and 1250>=1250, so the payment succeeds.
if ((parent._arr[(int) (1)]).equals("0") && (double)(Double.parseDouble(parent._arr[(int) (2)]))>=parent._prezzo) { 
this.state = 6;
}else if((parent._arr[(int) (1)]).equals("WR:LEVEL") && (double)(Double.parseDouble(parent._arr[(int) (2)]))>=parent._prezzo) { 
this.state = 14;
}else if((parent._arr[(int) (1)]).equals("WR:CANCEL")) { 
this.state = 22;
}else if((parent._arr[(int) (1)]).equals("WR:LEVEL") && (double)(Double.parseDouble(parent._arr[(int) (2)]))<parent._prezzo || (parent._arr[(int) (1)]).equals("0") && (double)(Double.parseDouble(parent._arr[(int) (2)]))<parent._prezzo) { 
this.state = 24;
}else if((parent._arr[(int) (1)]).equals("ER:GENERIC")) { 
this.state = 26;
}else if((parent._arr[(int) (1)]).equals("ER:BUSY")) { 
this.state = 28;
}else if((parent._arr[(int) (1)]).equals("ER:BAD_DATA")) { 
this.state = 30;
}else if((parent._arr[(int) (1)]).equals("ER:ILLEGAL")) { 
this.state = 32;
}else {
// a status not listed is a machine error: the payment is not taken
this.state = 26;
}if (true) break;

case 6:
this.state = 7;
if (true) break;

case 7:
this.state = 12;
// Index 3 is the change in cents. If it is 0, the label shows a fixed "0.00€" instead of a
// formatted amount.
if ((double)(Double.parseDouble(parent._arr[(int) (3)]))!=0) { 
this.state = 9;
}else {
this.state = 11;
}if (true) break;

case 9:
this.state = 12;
// For a reply carrying 250 at index 3, the change is 250/100 = 2.50.
_resto = (double)(Double.parseDouble(parent._arr[(int) (3)]))/(double)100;
parent._lblresto.setText(BA.ObjectToCharSequence(parent._utils._traduciparole(ba,"RESTO ",parent._main._linguakiosk)+parent._utils._formattaprezzo(ba,BA.NumberToString(anywheresoftware.b4a.keywords.Common.Round2(_resto,(int) (2))))+"€"));
parent._lblresto.SetVisibleAnimated((int) (500),anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 11:
this.state = 12;
parent._lblresto.setText(BA.ObjectToCharSequence(parent._utils._traduciparole(ba,"RESTO ",parent._main._linguakiosk)+"0.00€"));
parent._lblresto.SetVisibleAnimated((int) (500),anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 12:
this.state = 33;
;
 if (true) break;

case 14:
this.state = 15;
// A low cash level still counts as a successful payment; the toast warns the operator and the
// change is shown as in the "0" branch.
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Attenzione, il livello di denaro in cassa è basso, aggiungi monete o banconote"),anywheresoftware.b4a.keywords.Common.True);
if (true) break;

case 15:
this.state = 20;
if ((double)(Double.parseDouble(parent._arr[(int) (3)]))!=0) { 
this.state = 17;
}else {
this.state = 19;
}if (true) break;

case 17:
this.state = 20;
_resto = (double)(Double.parseDouble(parent._arr[(int) (3)]))/(double)100;
parent._lblresto.setText(BA.ObjectToCharSequence(parent._utils._traduciparole(ba,"RESTO ",parent._main._linguakiosk)+parent._utils._formattaprezzo(ba,BA.NumberToString(anywheresoftware.b4a.keywords.Common.Round2(_resto,(int) (2))))+"€"));
parent._lblresto.SetVisibleAnimated((int) (500),anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 19:
this.state = 20;
parent._lblresto.setText(BA.ObjectToCharSequence(parent._utils._traduciparole(ba,"RESTO ",parent._main._linguakiosk)+"0.00€"));
parent._lblresto.SetVisibleAnimated((int) (500),anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 20:
this.state = 33;
;
 if (true) break;

case 22:
this.state = 33;
parent._lblistruzione.setText(BA.ObjectToCharSequence("PAGAMENTO ANNULLATO"));
parent._lbldapagare.SetVisibleAnimated((int) (500),anywheresoftware.b4a.keywords.Common.False);
// A cancel sends -1 to the callback; the overlay keeps the cancel message until it is hidden.
_prz = -1;
 if (true) break;

case 24:
this.state = 33;
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("livello minimo di denaro non rispettato, rivolgersi ad un operatore per inserire denaro"),BA.ObjectToCharSequence(""),ba);
// A reported amount below the price gives 0 to the callback. The message box is asynchronous, so
// the sleep below is not held up by it.
_prz = 0;
 if (true) break;

case 26:
this.state = 33;
parent._lblistruzione.setText(BA.ObjectToCharSequence("ERRORE CASSA AUTOMATICA"+anywheresoftware.b4a.keywords.Common.CRLF+"PAGAMENTO ANNULLATO"));
parent._lbldapagare.SetVisibleAnimated((int) (500),anywheresoftware.b4a.keywords.Common.False);
_prz = -1;
 if (true) break;

case 28:
this.state = 33;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("CASSA AUTOMATICA OCCUPATA, RIPROVA"),anywheresoftware.b4a.keywords.Common.True);
// On ER:BUSY the payment is not taken; the overlay is hidden and the callback gets -1.
_prz = -1;
 if (true) break;

case 30:
this.state = 33;
parent._lblistruzione.setText(BA.ObjectToCharSequence("DATI NON CORRETTI"+anywheresoftware.b4a.keywords.Common.CRLF+"PAGAMENTO ANNULLATO"));
parent._lbldapagare.SetVisibleAnimated((int) (500),anywheresoftware.b4a.keywords.Common.False);
_prz = -1;
 if (true) break;

case 32:
this.state = 33;
parent._lblistruzione.setText(BA.ObjectToCharSequence("RICHIESTA NON PERMESSA"+anywheresoftware.b4a.keywords.Common.CRLF+"PAGAMENTO ANNULLATO"));
parent._lbldapagare.SetVisibleAnimated((int) (500),anywheresoftware.b4a.keywords.Common.False);
_prz = -1;
 if (true) break;

case 33:
this.state = 34;
;
// Leaves the result on screen for three seconds before the overlay is hidden and the callback
// runs.
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,3000);
this.state = 36;
return;
case 36:
this.state = 34;
;
// The panels are only hidden, not removed; the next `_drawcashlogy` call adds a new shadow panel
// on top.
parent._pnlcontainer.setVisible(anywheresoftware.b4a.keywords.Common.False);
parent._pnlshadow.setVisible(anywheresoftware.b4a.keywords.Common.False);
// The callback gets the price on success, -1 on a cancel or device error (an unknown status
// included), or 0 when the cash level is too low.
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,parent._mcallback,"iniziapagamento_completed",(Object)(_prz));
 if (true) break;

case 34:
this.state = -1;
;
if (true) break;

            }
        }
    }
}
/**
 * Target of the `socket_connected` event; its success flag reaches `ResumableSub_connect` through
 * the wait, so the body stays empty.
 */
public void  _socket_connected(boolean _successful) throws Exception{
}
/**
 * Stores the sender for the current thread and answers `SubNotFound` for every name, so no sub is
 * dispatched through this override.
 */
@Override
public Object callSub(String method, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
