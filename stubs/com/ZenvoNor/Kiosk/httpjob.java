/*
 * Stand-in for B4A's HttpJob class module (outside code, written from its callers), in generated
 * form. _download/_poststring prepare the request and hand the job to httputils2service, which sends
 * it after the caller's code has set it up; when the reply is in, JobDone is raised on the target
 * with the job as sender and argument, so a Wait For (job) JobDone resumes.
 */
package com.ZenvoNor.Kiosk;

import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;
import java.util.HashMap;

public class httpjob extends anywheresoftware.b4a.B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.ZenvoNor.Kiosk.httpjob");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        if (BA.isShellModeRuntimeCheck(ba))
            this.getClass().getMethod("_class_globals", com.ZenvoNor.Kiosk.httpjob.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public String _jobname = "";
public boolean _success = false;
public String _errormessage = "";
public Object _target = null;
public com.ZenvoNor.Kiosk.httputils2service.Request _req = null;
public byte[] _reply = null;
public String  _class_globals() throws Exception{
_jobname = "";
_success = false;
_errormessage = "";
_target = new Object();
// the request exists from the start: callers set its timeout before _download/_poststring
_req = new com.ZenvoNor.Kiosk.httputils2service.Request("GET","",null,null);
_reply = null;
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba,String _name,Object _targetmodule) throws Exception{
innerInitialize(_ba);
_jobname = _name;
_target = _targetmodule;
return "";
}
public String  _download(String _link) throws Exception{
_req.prepare("GET",_link,null,null);
com.ZenvoNor.Kiosk.httputils2service._submitjob(this);
return "";
}
public String  _poststring(String _link,String _text) throws Exception{
_req.prepare("POST",_link,_text.getBytes("UTF8"),"application/x-www-form-urlencoded");
com.ZenvoNor.Kiosk.httputils2service._submitjob(this);
return "";
}
public com.ZenvoNor.Kiosk.httputils2service.Request  _getrequest() throws Exception{
return _req;
}
public String  _complete(boolean _ok,byte[] _body,String _error) throws Exception{
_success = _ok;
_reply = _body;
_errormessage = _error;
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,_target,"JobDone",this);
return "";
}
public String  _getstring() throws Exception{
return new String(_reply,"UTF8");
}
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper  _getbitmap() throws Exception{
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _b = null;
_b = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_b.setObject(android.graphics.BitmapFactory.decodeByteArray(_reply,0,_reply.length));
return _b;
}
/**
 * Only drops the reply held in memory, unlike B4A's HttpJob, whose Release deletes the temporary
 * file the reply was saved to.
 */
public String  _release() throws Exception{
_reply = null;
return "";
}
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
