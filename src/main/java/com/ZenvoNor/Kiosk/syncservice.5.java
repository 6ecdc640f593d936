package com.ZenvoNor.Kiosk;

import android.app.Service;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.sql.SQL;

/**
 * Android service that keeps the kiosk's local data in step with the server, running its long
 * steps as resumable subs so they can wait on other events without blocking.
 */
public class syncservice extends Service {
	static syncservice mostCurrent;
	public static BA processBA;
	public main _main = null;

	/**
	 * State machine for the price-list sync: each resume call runs cases until it returns, and
	 * state -1 ends it.
	 */
	public static class ResumableSub_Sincronizza_Listino extends BA.ResumableSub {
		public ResumableSub_Sincronizza_Listino(com.ZenvoNor.Kiosk.syncservice parent, boolean _daimportare) {
			this.parent = parent;
			this._daimportare = _daimportare;
		}
		com.ZenvoNor.Kiosk.syncservice parent;
		boolean _daimportare;
		anywheresoftware.b4a.sql.SQL.CursorWrapper _scursor = null;
		String _qry = "";
		boolean _succlistino = false;

		@Override
		public void resume(BA ba, Object[] result) throws Exception{
			while (true) {
				switch (state) {
					case -1:
					return;
					case 0:
						state = 1;
						_scursor = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
						_qry = "";
						continue;
					case 1:
						state = 12;
						// When nothing is to be imported, the sub goes straight to state 12 and
						// only signals completion.
						if (_daimportare) {
							state = 3;
							}
						continue;
					case 3:
						state = 4;
						syncservice._importa_listino(syncservice.getObject(), false);
						// waits for the import and resumes in state 13 with its result
						Common.WaitFor("importa_listino_completed", syncservice.processBA, this, null);
						// The state is set to 13 after WaitFor, so the next resume starts by
						// reading the import result before going on to state 4.
						state = 13;
						return;
					case 4:
						state = 11;
						// A category id of zero means none is selected, so no refresh is
						// requested.
						if (main._pvidcat != 0L) {
							state = 6;
							}
						continue;
					case 6:
						state = 7;
						continue;
					case 7:
						state = 10;
						// The refresh is queued only while the main activity is not paused.
						if (!Common.IsPaused(syncservice.processBA, main.getObject())) {
							state = 9;
							}
						continue;
					case 9:
						state = 10;
						// refreshes the selected category on the main activity
						Common.CallSubDelayed3(syncservice.processBA, main.getObject(), "MyObjBtn_Tap", main._pvidcat, false);
						continue;
					case 10:
						state = 11;
						continue;
					case 11:
						state = 12;
						continue;
					case 12:
						state = -1;
						// The completion event is raised on every path, whether or not an import
						// ran.
						Common.CallSubDelayed(syncservice.processBA, syncservice.getObject(), "SincronizzaListino_completed");
						continue;
					case 13:
						state = 4;
						// result[0] must be a Boolean; any other type throws a ClassCastException
						// here.
						_succlistino = (Boolean) result[0];
						continue;
					default:
						continue;
			}
		}
		}
	}

	public static class ResumableSub_ScaricaAnagrafiche extends BA.ResumableSub {
		public ResumableSub_ScaricaAnagrafiche(com.ZenvoNor.Kiosk.syncservice parent, Object _callback) {
			this.parent = parent;
			this._callback = _callback;
		}
		com.ZenvoNor.Kiosk.syncservice parent;
		Object _callback;
		String _qry = "";
		boolean _esitopositivo = false;
		httpjob _job = null;
		long _idutente = 0L;
		java.lang.String _pinutente = "";
		anywheresoftware.b4a.sql.SQL.CursorWrapper _ccursor = null;
		java.lang.String _sjson = "";
		anywheresoftware.b4a.objects.collections.JSONParser _json_p = null;
		anywheresoftware.b4a.objects.collections.Map _mapjson = null;
		anywheresoftware.b4a.objects.collections.List _listanag = null;
		anywheresoftware.b4a.objects.collections.List _listdati = null;
		anywheresoftware.b4a.objects.collections.List _listcontatti = null;
		anywheresoftware.b4a.objects.collections.List _listindirizzi = null;
		int _idx = 0;
		anywheresoftware.b4a.objects.collections.Map _mapanagr = null;
		anywheresoftware.b4a.sql.SQL.CursorWrapper _ecursor = null;
		java.lang.String _anagrconferm = "";
		httpjob _put = null;
		anywheresoftware.b4a.objects.collections.Map _mapandc = null;
		anywheresoftware.b4a.objects.collections.Map _mapancont = null;
		anywheresoftware.b4a.objects.collections.Map _mapanind = null;
		/**
		 * Step and limit fields keep each loop's bounds across resume calls.
		 */
		int step34;
		int limit34;
		int step65;
		int limit65;
		int step89;
		int limit89;
		int step112;
		int limit112;
	}
}
