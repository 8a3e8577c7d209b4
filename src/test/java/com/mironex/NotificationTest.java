/*
 * Hands Firebase-style message intents straight to MyFirebaseMessagingService and checks both the
 * system notification and the inbox stored by NotificationsDao. push builds the intent with title,
 * message and deeplinkone extras; unread opens the DAO, reads the count and closes it again, so
 * that each check reads the stored state anew. The tests then tap the notification, the home bell
 * or an inbox row, and assert the next screen and an unread count that falls to zero.
 */
package com.mironex;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mironex.notification.MyFirebaseMessagingService;
import com.mironex.notifications.NotificationsDao;
import com.mironex.util.HIQSharedPrefrence;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/** Push messages reach the notification inbox; the home bell opens it; a row opens its link. */
public class NotificationTest extends BackgroundCase {

	/** A push message as Firebase delivers it to the app's messaging service. */
	private Intent push(String title, String message, String link) {
		// The MESSAGING_EVENT action with an explicit class delivers the intent to the app's
		// messaging service without going through any other receiver.
		return new Intent("com.google.firebase.MESSAGING_EVENT").setClass(app, MyFirebaseMessagingService.class)
				.putExtra("title", title).putExtra("message", message).putExtra("deeplinkone", link);
	}

	private int unread() {
		NotificationsDao dao = new NotificationsDao(app);
		dao.open();
		int unread = dao.getUnreadCount();
		dao.close();
		return unread;
	}

	@Test
	public void aPushMessageIsShownAndItsTapOpensItsLinkAndMarksItRead() {
		runService(push("Monsoon deals in Goa", "Hotels from Rs 1999 this week", "mironex://mironex/hotelshiq/list/Goa/101"));
		// The first push message must be shown under id 1.
		Notification shown = notification(1);
		assertEquals("Monsoon deals in Goa", text(shown, Notification.EXTRA_TITLE));
		assertEquals(1, unread());

		Intent opened = nextScreen(tap(shown));
		assertEquals(HotelListScreen.class.getName(), opened.getComponent().getClassName());
		// The tap itself must mark the message read, since no inbox screen was opened.
		assertEquals(0, unread());
	}

	@Test
	public void theHomeBellShowsTheUnreadCountAndOpensTheInboxWhoseRowOpensItsLink() {
		HIQSharedPrefrence.putBoolean("intro_done", true, app);
		runService(push("Monsoon deals in Goa", "Hotels from Rs 1999 this week", "mironex://mironex/hotelshiq/list/Goa/101"));
		final Activity home = startApp();
		// The badge has to be visible and show "1", the count of the single push sent before the
		// start.
		waitUntil("the badge", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				TextView badge = (TextView) home.findViewById(R.id.notCount);
				return badge.getVisibility() == View.VISIBLE && badge.getText().toString().equals("1");
			}
		});

		home.findViewById(R.id.notificationInbox).performClick();
		// follow(home) yields the activity that the bell click started, here the inbox.
		final Activity inbox = follow(home);
		waitUntil("the inbox row", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return screenTexts(inbox).contains("Monsoon deals in Goa");
			}
		});
		ListView rows = (ListView) inbox.findViewById(R.id.lv_inbox);
		// Clicking child 0 needs the list to be laid out, which the wait for the row text above
		// ensures.
		rows.performItemClick(rows.getChildAt(0), 0, rows.getItemIdAtPosition(0));
		assertEquals(HotelListScreen.class.getName(), nextScreen(inbox).getComponent().getClassName());
		assertEquals(0, unread());
	}

	@Test
	public void anInboxRowWithoutALinkIsMarkedReadWhenTapped() {
		Intent message = push("Welcome to MiroNex", "Plan your next trip with us", null);
		// push(..., null) still adds the deeplinkone key with a null value; removing the key sends
		// a message with no link extra at all.
		message.removeExtra("deeplinkone");
		runService(message);
		// The inbox is opened directly with an empty intent, without going through home.
		final Activity inbox = launch(InboxLocalyticsScreen.class, new Intent());
		waitUntil("the inbox row", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return screenTexts(inbox).contains("Welcome to MiroNex");
			}
		});
		ListView rows = (ListView) inbox.findViewById(R.id.lv_inbox);
		rows.performItemClick(rows.getChildAt(0), 0, rows.getItemIdAtPosition(0));
		assertEquals(0, unread());
	}
}
