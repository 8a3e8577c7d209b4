package com.mironex.auth;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.mironex.AppTest;
import com.mironex.HIQHomeScreen;
import com.mironex.LoginScreen;
import com.mironex.NRAlarmReceiver;
import com.mironex.R;
import com.mironex.ReminderActivity;
import com.mironex.SettingsActivity;
import com.mironex.SplashActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 8: the navigation drawer's header and items, and the reminder it sets. */
public class DrawerTest extends AppTest {

	@Test
	public void theHeaderOffersSignInThenShowsTheProfileAndItemsOpenTheirScreens() {
		HIQHomeScreen home = openDrawer();
		row(home, "Log in with email").performClick();
		Intent login = shadowOf(home).getNextStartedActivity();
		assertEquals(LoginScreen.class.getName(), login.getComponent().getClassName());
		assertEquals("sign_in", login.getStringExtra("review_from"));

		row(home, "Set Reminder").performClick();
		ReminderActivity reminder = (ReminderActivity) follow(home);
		signIn("asha@example.com", "travel123");
		reminder = launch(ReminderActivity.class, new Intent(app, ReminderActivity.class));
		reminder.findViewById(R.id.dsh_menu).performClick();
		assertEquals(View.VISIBLE, row(reminder, "Asha Rao").getVisibility());
		assertEquals(View.VISIBLE, row(reminder, "Mumbai").getVisibility());
		row(reminder, "More").performClick();
		assertEquals(SettingsActivity.class.getName(), shadowOf(reminder).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aReminderSetInTheDrawerPostsTheNotificationThatOpensTheApp() {
		HIQHomeScreen home = openDrawer();
		row(home, "Set Reminder").performClick();
		ReminderActivity reminder = (ReminderActivity) follow(home);
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_YEAR, 1);
		((DatePicker) reminder.findViewById(R.id.rs_date)).updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH),
				tomorrow.get(Calendar.DAY_OF_MONTH));
		reminder.findViewById(R.id.rs_set).performClick();
		assertTrue(((TextView) reminder.findViewById(R.id.rs_current)).getText().toString().startsWith("Reminder set for"));

		Intent fired = null;
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
			Intent intent = shadowOf(alarm.operation).getSavedIntent();
			if (intent.getComponent() != null && intent.getComponent().getClassName().equals(NRAlarmReceiver.class.getName())) {
				assertTrue(alarm.triggerAtTime > System.currentTimeMillis());
				fired = intent;
			}
		}
		app.sendBroadcast(fired);
		idle(0);
		Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(122);
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("mironex://mironex/customhiq/OfferIntro", open.getStringExtra("dataDeepLinkFlow"));
	}

	/** The home screen with its drawer opened by the menu button. */
	private HIQHomeScreen openDrawer() {
		HIQHomeScreen home = launch(HIQHomeScreen.class, new Intent(app, HIQHomeScreen.class));
		home.findViewById(R.id.img_Slidingmenu).performClick();
		idle(500);
		return home;
	}

	/** The drawer row view showing the text. */
	private static View row(Activity activity, String text) {
		ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
		for (int position : new int[] {0, drawer.getCount() - 1}) {
			// the lower rows are scrolled to, as on a small screen
			drawer.setSelection(position);
			idle(100);
			for (int i = 0; i < drawer.getChildCount(); i++) {
				View found = find(drawer.getChildAt(i), text);
				if (found != null) {
					return found instanceof TextView && ((View) found.getParent()).getId() == R.id.ldi_layout_option
							? (View) found.getParent() : found;
				}
			}
		}
		throw new AssertionError("no drawer row " + text + " in " + screenTexts(activity));
	}

	private static View find(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
