package com.ZenvoNor.Kiosk;

import android.app.Service;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.sql.SQL;

public class syncservice extends Service
{
    public static Timer _timersync_acc;
    public static Timer _timersync_lv1;
    static syncservice mostCurrent;
	public static BA processBA;
    public main _main = null;

    /**
     * Resumable state machine for the acceptance timer tick: each case is one step, and a return
     * after WaitFor suspends until the awaited sub completes and resume is called again.
     */
    public static class ResumableSub_TimerSync_Acc_Tick extends BA.ResumableSub {
		public ResumableSub_TimerSync_Acc_Tick(syncservice parent) {
			this.parent = parent;
		}
		syncservice parent;
		
        @Override
		public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
		try {
			switch (state) {
				case -1:
					return;

				case 0:
					this.state = 1;
					// The timer is stopped first so a new tick cannot start a second run while
					// this one is suspended in WaitFor; state 14 always re-enables it.
					syncservice._timersync_acc.setEnabled(false);
					break;

				case 1:
					// the sync only runs with an open database
					this.state = 14;
					if (mostCurrent._main._ssql.IsInitialized()) {
						this.state = 3;
					}
					break;

				case 3:
					this.state = 4;
					break;

				case 4:
					// try
					this.state = 13;
					// While catchState is 12, any exception thrown in a step jumps to the catch
					// case instead of leaving resume.
					this.catchState = 12;
					this.state = 6;
					break;

				case 6:
					this.state = 7;
					this.catchState = 12;
					break;

				case 7:
					this.state = 10;
					// Automatic acceptance only runs when the tablet mode is "I" and both
					// self-order flags are set.
					if (mostCurrent._main._mod_tablet.equals("I") && mostCurrent._main._modselforder
							&& mostCurrent._main._modselfterzi) {
						this.state = 9;
					}
					break;

				case 9:
					this.state = 10;
					syncservice._accettazioneordiniautomatica();
					Common.WaitFor("accettazioneordiniautomatica_completed", syncservice.processBA, this, null);
					this.state = 15;
					return;

				case 10:
					this.state = 13;
					break;

				case 12:
					// catch
					this.state = 13;
					this.catchState = 0;
					// The exception is only logged; flow continues to state 14, so the timer is
					// re-enabled even after a failure.
					Common.LogImpl("420316170", BA.ObjectToString(Common.LastException(syncservice.processBA)), 0);
					break;

				case 13:
					this.state = 14;
					this.catchState = 0;
					break;

				case 14:
					this.state = -1;
					syncservice._timersync_acc.setEnabled(true);
					break;

				case 15:
					this.state = 10;
					break;

				default:
					break;
            }
        } 
       catch (Exception e) {
			// With catchState 0 no try block is active, so the exception propagates to the caller.
			if (this.catchState == 0)
				throw e;

			state = catchState;
			syncservice.processBA.setLastException(e);
		}
		}
		}

}

    /**
     * Resumable state machine for the second timer tick: sends operator logs, then each unsent
     * sale one at a time.
     */
    public static class ResumableSub_TimerSync_Lv1_Tick extends BA.ResumableSub {
		public ResumableSub_TimerSync_Lv1_Tick(syncservice parent) {
			this.parent = parent;
		}
		syncservice parent;
		int limit9;
		int step9;
		SQL.CursorWrapper _tcursor = null;
		int _i = 0;
		long _numdoc = 0L;
		boolean _success = false;

        @Override
		public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
		try {
			switch (state) {
				case -1:
					return;

				case 0:
					this.state = 1;
					// Disabled for the whole run, including every send and sleep, and re-enabled
					// only in state 24.
					syncservice._timersync_lv1.setEnabled(false);
					break;

				case 1:
					// the sync only runs with an open database
					this.state = 24;
					if (mostCurrent._main._ssql.IsInitialized()) {
						this.state = 3;
					}
					break;

				case 3:
					this.state = 4;
					break;

				case 4:
					// try
					this.state = 23;
					this.catchState = 22;
					this.state = 6;
					break;

				case 6:
					this.state = 7;
					this.catchState = 22;
					syncservice._invialogoperatori();
					Common.WaitFor("invialogoperatori_completed", syncservice.processBA, this, null);
					this.state = 25;
					return;

				case 25:
					this.state = 7;
					break;

				case 7:
					this.state = 20;
					// Sales are sent only when servizio2 is set and the tablet mode is "I".
					if (mostCurrent._main._servizio2 && mostCurrent._main._mod_tablet.equals("I")) {
						this.state = 9;
					}
					break;

				case 9:
					// sales not yet sent
					this.state = 10;
					_tcursor = new SQL.CursorWrapper();
					_tcursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(),
							mostCurrent._main._ssql.ExecQuery("SELECT * FROM Vendite_Testa WHERE Inviata = '0' "));
					break;

				case 10:
					// for i = 0 to RowCount - 1
					this.state = 19;
					step9 = 1;
					// With zero rows limit9 is -1, so the loop test in state 26 fails at once and
					// the cursor is closed without any send.
					limit9 = _tcursor.getRowCount() - 1;
					_i = 0;
					this.state = 26;
					break;

				case 12:
					this.state = 13;
					_tcursor.setPosition(_i);
					_numdoc = 0L;
					_numdoc = _tcursor.GetLong("NumDoc");
					syncservice._inviavendita(syncservice.getObject(), _numdoc);
					Common.WaitFor("inviavendita_completed", syncservice.processBA, this, null);
					this.state = 28;
					return;

				case 28:
					this.state = 13;
					// The send result is read but does not change the flow; a failed sale keeps
					// Inviata = '0' in this code and is queried again on the next tick.
					_success = (Boolean) result[0];
					Common.LogImpl("420381794", "", 0);
					break;

				case 13:
					// pause between sends, longer when many are pending
					this.state = 18;
					// For example 10 pending sales wait 100 ms each, about 1 s in total, while 40
					// wait 200 ms each, about 8 s.
					if (_tcursor.getRowCount() < 30) {
						this.state = 15;
					} else {
						this.state = 17;
					}
					break;

				case 15:
					this.state = 18;
					Common.Sleep(syncservice.processBA, this, 100);
					this.state = 29;
					return;

				case 29:
					this.state = 18;
					break;

				case 17:
					this.state = 18;
					Common.Sleep(syncservice.processBA, this, 200);
					this.state = 30;
					return;

				case 30:
					this.state = 18;
					break;

				case 18:
					this.state = 27;
					break;

				case 19:
					this.state = 20;
					_tcursor.Close();
					break;

				case 20:
					this.state = 23;
					break;

				case 22:
					// catch
					this.state = 23;
					this.catchState = 0;
					// An exception after the query skips state 19, so the cursor is not closed on
					// this path.
					Common.LogImpl("420381812", Common.LastException(syncservice.processBA).getMessage(), Colors.Red);
					break;

				case 23:
					this.state = 24;
					this.catchState = 0;
					break;

				case 24:
					this.state = -1;
					syncservice._timersync_lv1.setEnabled(true);
					break;

				case 26:
					this.state = 19;
					if ((step9 > 0 && _i <= limit9) || (step9 < 0 && _i >= limit9)) this.state = 12;
					break;

				case 27:
					this.state = 26;
					_i = _i + 0 + step9;
					break;

				default:
					break;
            }
        } 
       catch (Exception e) {
			if (this.catchState == 0)
				throw e;

			state = catchState;
			syncservice.processBA.setLastException(e);
		}
		}
		}

}
}
