/*
 * Exercises the navigation drawer opened from the home's menu button: the header's sign-in row,
 * the profile it shows after sign-in, the selection mark each screen sets on its own row, and the
 * reminder flow. Rows are picked by their label text, so changing a label changes what these tests
 * find. The reminder test goes from picking tomorrow's date to firing the scheduled broadcast by
 * hand and reading the content intent of the posted notification.
 */
package com.mironex.auth;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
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
		drawerRow(home, "Log in with email").performClick();
		Intent login = shadowOf(home).getNextStartedActivity();
		assertEquals(LoginScreen.class.getName(), login.getComponent().getClassName());
		// The "review_from" extra tells LoginScreen where sign-in started, and the drawer's header
		// sends "sign_in".
		assertEquals("sign_in", login.getStringExtra("review_from"));

		drawerRow(home, "Set Reminder").performClick();
		ReminderActivity reminder = (ReminderActivity) follow(home);
		// After sign-in a fresh ReminderActivity is launched and its drawer opened with dsh_menu.
		// Its header rows must now show the user's name and the Mumbai row.
		signIn("asha@example.com", "travel123");
		reminder = launch(ReminderActivity.class, new Intent(app, ReminderActivity.class));
		reminder.findViewById(R.id.dsh_menu).performClick();
		assertEquals(View.VISIBLE, drawerRow(reminder, "Asha Rao").getVisibility());
		assertEquals(View.VISIBLE, drawerRow(reminder, "Mumbai").getVisibility());
		drawerRow(reminder, "More").performClick();
		assertEquals(SettingsActivity.class.getName(), shadowOf(reminder).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void eachScreenOpenedFromTheDrawerMarksItsOwnRow() {
		signIn("asha@example.com", "travel123");
		Activity screen = openDrawer();
		String[] rows = {"Home", "Shortlist", "Drafts", "Set Reminder", "Offline Guide", "More"};
		// Home is not clicked because the drawer starts on the home. Each other option is opened
		// in turn, and the check runs on the screen it leads to.
		for (String option : new String[] {"Shortlist", "Drafts", "Set Reminder", "Offline Guide", "More"}) {
			drawerRow(screen, option).performClick();
			screen = follow(screen);
			for (String row : rows) {
				// Only the row of the screen just opened may be selected. After "Drafts", for
				// example, "Drafts" must be selected and the other five rows, Home included, must
				// not.
				assertEquals("on " + option + ", row " + row, row.equals(option), drawerRow(screen, row).isSelected());
			}
		}
	}

	@Test
	public void aReminderSetInTheDrawerPostsTheNotificationThatOpensTheApp() {
		HIQHomeScreen home = openDrawer();
		drawerRow(home, "Set Reminder").performClick();
		ReminderActivity reminder = (ReminderActivity) follow(home);
		Calendar tomorrow = Calendar.getInstance();
		// Tomorrow's date keeps the alarm time in the future whatever the clock says, which the
		// check on the trigger time relies on.
		tomorrow.add(Calendar.DAY_OF_YEAR, 1);
		((DatePicker) reminder.findViewById(R.id.rs_date)).updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH),
				tomorrow.get(Calendar.DAY_OF_MONTH));
		reminder.findViewById(R.id.rs_set).performClick();
		assertTrue(((TextView) reminder.findViewById(R.id.rs_current)).getText().toString().startsWith("Reminder set for"));

		Intent fired = null;
		// Scans every scheduled alarm for the one whose pending intent targets NRAlarmReceiver. If
		// several match the last one wins, and if none match fired stays null.
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
			Intent intent = shadowOf(alarm.operation).getSavedIntent();
			if (intent.getComponent() != null && intent.getComponent().getClassName().equals(NRAlarmReceiver.class.getName())) {
				assertTrue(alarm.triggerAtTime > System.currentTimeMillis());
				fired = intent;
			}
		}
		// Sending the saved intent by hand plays the alarm going off, and idle(0) lets the
		// receiver run before the notification is read.
		app.sendBroadcast(fired);
		idle(0);
		Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(122);
		// The notification must open the splash with the deep-link flow extra, so a tap enters the
		// app through its normal start.
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("mironex://mironex/customhiq/OfferIntro", open.getStringExtra("dataDeepLinkFlow"));
	}

	/** The home screen with its drawer opened by the menu button. */
	private HIQHomeScreen openDrawer() {
		// The half-second idle lets the drawer's opening run before callers click its rows.
		HIQHomeScreen home = launch(HIQHomeScreen.class, new Intent(app, HIQHomeScreen.class));
		home.findViewById(R.id.img_Slidingmenu).performClick();
		idle(500);
		return home;
	}
}
