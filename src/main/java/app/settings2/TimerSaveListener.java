/*
 * Saves a timer for the open item from TimerFragment's pending start and end values, its selected
 * output and its repeat box, while caseId 0 goes back instead. A save validates the inputs and
 * loads the item's stored timers. When one of them already has the target title, it resets that
 * timer and deletes timers with that title before adding the new one. It then shows a success
 * toast, starts services, rebuilds scheduled jobs on API 23 and later, and leaves the screen.
 */
package app.settings2;

import android.app.job.JobScheduler;
import android.os.Build;
import android.view.View;

import com.talvitia.multivision45.R;
import com.talvitia.multivision45.app.G;

import app.data.RealmManager;
import app.data.Timer2;
import app.jobs.AlarmScheduler;
import utils.AppUtils;
import io.realm.RealmQuery;
import io.realm.RealmResults;

public final class TimerSaveListener implements View.OnClickListener
{
	public final int caseId;
	public final TimerFragment host;

	public TimerSaveListener(TimerFragment host, int caseId)
	{
		this.caseId = caseId;
		this.host = host;
	}

	@Override
	public final void onClick(View view)
	{
		switch (caseId) {
			case 0: {
				host.getActivity().onBackPressed();
				break;
			}
			default: {
				// Set when any stored timer has the title about to be saved; it decides whether
				// deleteTimers runs.
				boolean titleExists = false;
				int relayIndex = host.outputSpinner.getSelectedIndex();
				if (host.pendingStart.length() > 0) {
					// Only outputs 0 and 1 need an end value. With relayIndex 1 and an empty
					// pendingEnd, the inner test is false, its negation is true, and the error
					// toast shows. With relayIndex 2 the end value is not checked.
					if (!(relayIndex != 0 && relayIndex != 1 || host.pendingEnd.length() != 0)) {
						AppUtils.showToast(G.appContext, host.getResources().getString(R.string.input_error_null_input));
						return;
					}
					Timer2 toAdd;
					// Timers already stored for the current item
					RealmManager.getInstance(G.appContext);
					int state = G.openHomeId;
					RealmResults<Timer2> timers;
					// For ids of 0 or below no query runs, and the save ends below with no toast.
					if (state <= 0) {
						timers = null;
					} else {
						RealmQuery<Timer2> query = RealmManager.getRealm().where(Timer2.class);
						query.equalTo("parentItem.itemId", state);
						timers = query.findAll();
					}
					// With no current item there is nothing to add a timer to.
					if (timers == null) return;
					// Outputs 0 and 1 save BUTTON_ON_OFF titles with both start and end. Outputs 2
					// and 3 save MOMENT_OUT titles with the start only. Any other index adds
					// nothing but still reaches the success path.
					switch (relayIndex) {
						case 0: {
							for (Timer2 timer : timers)
								if (timer.getTitle().equals("BUTTON_ON_OFF_1_V2")) {
									// Each match is reset and flagged here; the deletion by title
									// happens only after the new timer has been built.
									timer.reset();
									titleExists = true;
								}
							toAdd = new Timer2();
							toAdd.title = "BUTTON_ON_OFF_1_V2";
							toAdd.note = host.pendingStart;
							toAdd.extra = host.pendingEnd;
							toAdd.text = "";
							toAdd.tag = "";
							// url carries the repeat flag as "1" or "0", while text and tag are
							// stored empty.
							if (host.repeatCheck.isChecked())
								toAdd.url = "1";
							else
								toAdd.url = "0";
							if (titleExists)
								RealmManager.getInstance(G.appContext).deleteTimers(toAdd.title, G.openHomeId);
							RealmManager.getInstance(G.appContext).addTimer(G.openHomeId, toAdd);
							break;
						}
						case 1: {
							for (Timer2 timer : timers)
								if (timer.getTitle().equals("BUTTON_ON_OFF_2_V2")) {
									timer.reset();
									titleExists = true;
								}
							toAdd = new Timer2();
							toAdd.title = "BUTTON_ON_OFF_2_V2";
							toAdd.note = host.pendingStart;
							toAdd.extra = host.pendingEnd;
							toAdd.text = "";
							toAdd.tag = "";
							if (host.repeatCheck.isChecked())
								toAdd.url = "1";
							else
								toAdd.url = "0";
							if (titleExists)
								RealmManager.getInstance(G.appContext).deleteTimers(toAdd.title, G.openHomeId);
							RealmManager.getInstance(G.appContext).addTimer(G.openHomeId, toAdd);
							break;
						}
						case 2: {
							for (Timer2 timer : timers)
								if (timer.getTitle().equals("MOMENT_OUT_1_V2")) {
									timer.reset();
									titleExists = true;
								}
							toAdd = new Timer2();
							toAdd.title = "MOMENT_OUT_1_V2";
							toAdd.note = host.pendingStart;
							toAdd.extra = "";
							toAdd.text = "";
							toAdd.tag = "";
							if (host.repeatCheck.isChecked())
								toAdd.url = "1";
							else
								toAdd.url = "0";
							if (titleExists)
								RealmManager.getInstance(G.appContext).deleteTimers(toAdd.title, G.openHomeId);
							RealmManager.getInstance(G.appContext).addTimer(G.openHomeId, toAdd);
							break;
						}
						case 3: {
							for (Timer2 timer : timers)
								if (timer.getTitle().equals("MOMENT_OUT_2_V2")) {
									timer.reset();
									titleExists = true;
								}
							toAdd = new Timer2();
							toAdd.title = "MOMENT_OUT_2_V2";
							toAdd.note = host.pendingStart;
							toAdd.extra = "";
							toAdd.text = "";
							toAdd.tag = "";
							if (host.repeatCheck.isChecked())
								toAdd.url = "1";
							else
								toAdd.url = "0";
							if (titleExists)
								RealmManager.getInstance(G.appContext).deleteTimers(toAdd.title, G.openHomeId);
							RealmManager.getInstance(G.appContext).addTimer(G.openHomeId, toAdd);
							break;
						}
						default:
							break;
					}
					AppUtils.showToast(G.appContext, host.getResources().getString(R.string.input_success_timer));
					AppUtils.startServices(G.currentActivity.getApplicationContext());
					// On API 23 and later all of the app's scheduled jobs are cancelled, with any
					// exception ignored so that AlarmScheduler.schedule still runs.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						JobScheduler scheduler = G.currentActivity.getApplicationContext().getSystemService(JobScheduler.class);
						if (scheduler != null)
							try {
								scheduler.cancelAll();
							} catch (Exception ignored) {
							}
						AlarmScheduler.schedule(G.currentActivity.getApplicationContext());
					}
					// Leaving the screen goes through G.currentActivity rather than the host's
					// activity.
					G.currentActivity.onBackPressed();
					return;
				} else {
					// An empty pendingStart fails before any data is read.
					AppUtils.showToast(G.appContext, host.getResources().getString(R.string.input_error_null_input));
					return;
				}
			}
		}
	}
}
