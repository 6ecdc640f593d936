/*
 * Android service that opens the main activity shortly after each start. On creation it builds the
 * static process BA once, initializes process globals through main and raises service_create,
 * which sets up a 500 ms timer. Each start raises service_start, which enables that timer, and the
 * next tick disables it and starts main. The nested receiver forwards the intent it got to this
 * service as an extra, and onStartCommand returns START_NOT_STICKY, so the system does not
 * recreate the service after killing it.
 */
package com.ZenvoNor.Kiosk;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

public class autostart extends  android.app.Service{
	/**
	 * Set in onCreate and cleared in onDestroy; _tmrstart_tick reads main's class through it.
	 */
	static autostart mostCurrent;
	public static BA processBA;
    private ServiceHelper _service; 
    public autostart() {
    }
	public static Class<?> getObject() {
		return autostart.class;
	}
	@Override
	 public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        // processBA is static, so this block runs once per process. Later creations only get a new
        // ServiceHelper and re-register the service.
        if (processBA == null) {
		    processBA = new BA(this, null, null, "com.ZenvoNor.Kiosk", "com.ZenvoNor.Kiosk.autostart");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
            try {
                // Calls main's initializeProcessGlobals by reflection, using the package name; any
                // failure is rethrown unchecked and stops service creation.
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
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
            processBA.raiseEvent2(null, true, "CREATE", true, "com.ZenvoNor.Kiosk.autostart", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        // If service_create is not raised here, the runnable that onStartCommand can queue raises
        // it before calling handleStart.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (autostart) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
    }

		@Override
	public void onStart(android.content.Intent intent, int startId) {
		// The older onStart callback is routed to onStartCommand with zero flags and startId.
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	// When the helper does not take the start, a runnable is queued that raises
    	// service_create, handles the start and then removes itself from the wait list, so create
    	// comes before start.
    	if (!ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
				
    		    handleStart(intent);
    	    }
        } ))
			ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
				public void run() {
					processBA.setActivityPaused(false);
        BA.LogInfo("** Service (autostart) Create **");
		processBA.raiseEvent(null, "service_create");
					
					handleStart(intent);
					ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
    	processBA.runHook("onstartcommand", this, new Object[] {intent,flags,startId});
		return android.app.Service.START_NOT_STICKY;
    }
    @Override
	  public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);

    }
    /**
     * Raises service_start only if that sub exists. A sub with parameters receives the intent
     * wrapped by the helper, and _service_start takes one, so that branch applies here.
     */
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (autostart) Start **");
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		if (startEvent.getParameterTypes().length > 0) {
    			anywheresoftware.b4a.objects.IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
    			processBA.raiseEvent(null, "service_start", iw);
    		}
    		else {
    			processBA.raiseEvent(null, "service_start");
    		}
    	}
    }
	 
	 @Override
	public void onDestroy() {
        super.onDestroy();
		
        BA.LogInfo("** Service (autostart) Destroy **");
    	// Raised before service and mostCurrent are cleared, so the sub can still reach them.
    	processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
		
        processBA.runHook("ondestroy", this, null);
	}
	@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		// Returns no binder, so clients can only start this service.
		return null;
	}

	public anywheresoftware.b4a.keywords.Common __c = null;
public static anywheresoftware.b4a.objects.Timer _tmrstart = null;
public b4a.example.dateutils _dateutils = null;
public com.ZenvoNor.Kiosk.main _main = null;
public com.ZenvoNor.Kiosk.settings _settings = null;
public com.ZenvoNor.Kiosk.utils _utils = null;
public com.ZenvoNor.Kiosk.sp_skt _sp_skt = null;
public com.ZenvoNor.Kiosk.printspooler _printspooler = null;
public com.ZenvoNor.Kiosk.usermonitor _usermonitor = null;
public com.ZenvoNor.Kiosk.syncservice _syncservice = null;
public com.ZenvoNor.Kiosk.apiutils _apiutils = null;
public com.ZenvoNor.Kiosk.dbutils _dbutils = null;
public com.ZenvoNor.Kiosk.ecrutils _ecrutils = null;
public com.ZenvoNor.Kiosk.httppost _httppost = null;
public com.ZenvoNor.Kiosk.httputils2service _httputils2service = null;
public com.ZenvoNor.Kiosk.importainavvio _importainavvio = null;
public com.ZenvoNor.Kiosk.s_skt _s_skt = null;
public com.ZenvoNor.Kiosk.scaricaimg _scaricaimg = null;
public com.ZenvoNor.Kiosk.starter _starter = null;
public static String  _process_globals() throws Exception{
_tmrstart = new anywheresoftware.b4a.objects.Timer();
return "";
}
public static String  _service_create() throws Exception{
// Timer named tmrStart with a 500 ms interval; it stays disabled until service_start enables it.
_tmrstart.Initialize(processBA,"tmrStart",(long) (500));
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
// Repeated starts within 500 ms only re-enable the running timer, so they lead to a single
// activity start.
_tmrstart.setEnabled(anywheresoftware.b4a.keywords.Common.True);
return "";
}
public static String  _tmrstart_tick() throws Exception{
// Disabled first so each enable produces exactly one tick.
_tmrstart.setEnabled(anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.LogImpl("431916036","Auto Start is enabled",0);
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._main.getObject()));
return "";
}
public static class autostart_BR extends android.content.BroadcastReceiver {
    @Override
    public void onReceive(android.content.Context context, android.content.Intent intent) {
        BA.LogInfo("** Receiver (autostart) OnReceive **");
        // The received intent travels as the b4a_internal_intent extra; a null intent starts the
        // service without it.
        android.content.Intent in = new android.content.Intent(context, autostart.class);
		if (intent != null)
            in.putExtra("b4a_internal_intent", intent);
        ServiceHelper.StarterHelper.startServiceFromReceiver (context, in, false, BA.class);
    }

}
}
