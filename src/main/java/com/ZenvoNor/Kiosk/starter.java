/*
 * Android service that starts the app's process. Its first creation builds the shared static
 * processBA, runs main.initializeProcessGlobals and prepares ServiceHelper, and later creations
 * reuse that state. The lifecycle callbacks become service_create, service_start and
 * service_destroy events raised through processBA. starter_BR turns a received broadcast into a
 * start of this service.
 */
package com.ZenvoNor.Kiosk;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

public class starter extends  android.app.Service{
	static starter mostCurrent;
	public static BA processBA;
    private ServiceHelper _service; 
	public static Class<?> getObject() {
		return starter.class;
	}
	@Override
	 public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        // processBA is static, so the setup below runs once per process; a re-created service
        // skips it and keeps the existing globals.
        if (processBA == null) {
		    processBA = new BA(this, null, null, "com.ZenvoNor.Kiosk", "com.ZenvoNor.Kiosk.starter");
            try {
                // Any failure to find or run main.initializeProcessGlobals is rethrown, so the
                // service fails to create.
                Class.forName(BA.applicationContext.getPackageName() + ".main").
					getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (starter) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
    }
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	// handleStart is handed to StarterHelper rather than called here. START_NOT_STICKY tells
    	// Android not to re-create the service after it is killed without pending starts.
    	ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
    		    handleStart(intent);
    	    }
        });
		return android.app.Service.START_NOT_STICKY;
    }
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (starter) Start **");
    	processBA.raiseEvent(null, "service_start", ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA));
    }
	@Override
	public void onDestroy() {
        super.onDestroy();
        BA.LogInfo("** Service (starter) Destroy **");
    	processBA.raiseEvent(null, "service_destroy");
        // The service reference and mostCurrent are cleared only after service_destroy has been
        // raised.
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
	}
	@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		// Binding is not offered: the service can only be started.
		return null;
	}
public anywheresoftware.b4a.keywords.Common __c = null;
public com.ZenvoNor.Kiosk.main _main = null;
public static String  _process_globals() throws Exception{
return "";
}
public static String  _service_create() throws Exception{
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
/**
 * Forwards the received intent to the service as the b4a_internal_intent extra.
 */
public static class starter_BR extends android.content.BroadcastReceiver {
    @Override
    public void onReceive(android.content.Context context, android.content.Intent intent) {
        BA.LogInfo("** Receiver (starter) OnReceive **");
        android.content.Intent in = new android.content.Intent(context, starter.class);
		// A null intent still starts the service, just without the b4a_internal_intent extra.
		if (intent != null)
            in.putExtra("b4a_internal_intent", intent);
        ServiceHelper.StarterHelper.startServiceFromReceiver (context, in, false, BA.class);
    }
}
}
