/*
 * Runs the offline-guide flow end to end under Robolectric. overview opens a destination screen,
 * downloadGoa taps its download button and runs the service the tap started, and
 * waitForTheDownload holds until the guide is stored and the service's static running flag is
 * down. The tests then check the completed notification and the stored responses, and that a
 * second download is refused while one runs. With the active network set to null they also check
 * that the guide's screens and the global search are filled from stored data, with no new request
 * reaching the test server.
 */
package com.mironex.destinations;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Parcel;
import android.widget.ListView;
import android.widget.TextView;

import com.mironex.AppTest;
import com.mironex.DestinationOverviewNew;
import com.mironex.OfflineActivity;
import com.mironex.SSDetailActivity;
import com.mironex.R;
import com.mironex.controller.OfflineDownloadService;
import com.mironex.util.DBManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Downloading a destination's offline guide, then browsing it with no network. */
public class OfflineTest extends AppTest {

	/**
	 * Opens the overview as search results do, passing "from" and "destination_id"; the id is a
	 * string such as "101".
	 */
	static Activity overview(String id) {
		return launch(DestinationOverviewNew.class, new Intent().putExtra("from", "search").putExtra("destination_id", id));
	}

	/** Opens Goa's overview, taps the download button and runs the service the tap starts until it finishes. */
	static Activity downloadGoa(boolean finish) {
		// Goa is destination 101, the same id the later checks use for the stored destination and
		// the notification.
		final Activity overview = overview("101");
		// The wait makes sure the overview shows the download label before the click, so the click
		// acts on a screen that offers the download.
		waitUntil("the download button", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return screenTexts(overview).contains(overview.getString(R.string.download_offline_guide));
			}
		});
		overview.findViewById(R.id.tvOfflineDownload).performClick();
		// Robolectric records a started service without running it, so the test runs
		// OfflineDownloadService itself; without this nothing would be downloaded.
		runStartedService(OfflineDownloadService.class);
		// With finish false the service may still be running when this returns, which
		// oneDownloadAtATime needs in order to try a second download.
		if (finish) {
			waitForTheDownload();
		}
		return overview;
	}

	static void waitForTheDownload() {
		waitUntil("the installed guide", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Both must hold: the destination row is in the local database and the service's
				// static flag is down, so callers go on only once the download has fully ended.
				return new DBManager().doesDestinationExists(101) && !OfflineDownloadService.isRunning;
			}
		});
	}

	@Test
	public void downloadsTheGuideWithItsProgressNotification() {
		signIn("asha@example.com", "travel123");
		downloadGoa(true);
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification is looked up by id 101, the destination's id, and by now must carry the
		// completed text.
		Notification done = shadowOf(notifications).getNotification(101);
		assertEquals("Installation Complete!", shadowOf(done).getContentText().toString());
		// The download stores server responses under their request URL; here the hotel-details URL
		// for hotel 1001 must give back a stored body naming the hotel.
		assertTrue(new DBManager().getURLResponse(com.mironex.HIQConstant.GET_HOTEL_DETAILS + "1001").contains("Sea Breeze Resort"));

		// Reopening the overview after the download shows the completed label instead of the
		// download one.
		final Activity again = overview("101");
		waitUntil("the downloaded label", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return screenTexts(again).contains(again.getString(R.string.download_completed_offline_guide));
			}
		});
		// a downloaded destination has no download size, so the button says there is nothing to download
		again.findViewById(R.id.tvOfflineDownload).performClick();
		// The message is read from the most recent dialog Robolectric recorded, the one the click
		// above opened.
		TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
		assertEquals("Nothing to download in this destination!", message.getText().toString());

		// a destination with no guide is not taken for the downloaded one: its hotels open online
		final Activity bali = overview("201");
		waitUntil("Bali's overview", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return screenTexts(bali).contains("Temples, rice terraces and surf.");
			}
		});
		bali.findViewById(R.id.hotels_for_dest).performClick();
		// The default of true means the extra must be present and false for this to pass, so a
		// missing flag is caught too.
		assertEquals(false, nextScreen(bali).getBooleanExtra("offlineStatus", true));
	}

	@Test
	public void oneDownloadAtATime() {
		signIn("asha@example.com", "travel123");
		// Manali, destination 102, is opened first so its screen is live while Goa downloads.
		final Activity manali = overview("102");
		waitUntil("Manali's download button", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return screenTexts(manali).contains(manali.getString(R.string.download_offline_guide));
			}
		});
		// ranked among the destinations of its state, as many as it counts
		assertTrue(screenTexts(manali).contains("Ranked 1 of 1 destinations"));
		// Leaves Goa's service running, so the click below lands while a download is in progress.
		final Activity goa = downloadGoa(false);
		manali.findViewById(R.id.tvOfflineDownload).performClick();
		// The refusal shows only as a toast, whose text must be the app's "another destination"
		// string.
		assertEquals(manali.getString(R.string.another_destination_being_downloaded), ShadowToast.getTextOfLatestToast());
		// Letting the download end here keeps the running flag from staying set after the test.
		waitForTheDownload();
		// both screens hear the download's end; each shows its own destination's state
		waitUntil("Goa's guide installed, Manali's still to download", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return screenTexts(goa).contains(goa.getString(R.string.download_completed_offline_guide))
						&& screenTexts(manali).contains(manali.getString(R.string.download_offline_guide));
			}
		});
	}

	@Test
	public void browsesTheDownloadedGuideWithoutNetwork() {
		signIn("asha@example.com", "travel123");
		downloadGoa(true);
		// A null active network makes the app see no connection for the rest of the test.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// Counts the calls so far; the last assertion compares against this count to prove no
		// screen below reached the server.
		int served = server.calls().size();

		final Activity offline = launch(OfflineActivity.class, new Intent());
		final ListView guides = (ListView) offline.findViewById(R.id.ao_listview_destination);
		waitUntil("the downloaded guide", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The adapter is null until the list loads; a count of exactly one means only
				// Goa's guide is listed.
				return guides.getAdapter() != null && guides.getAdapter().getCount() == 1;
			}
		});
		// Clicks the view the adapter builds for row 0 instead of performing a ListView item
		// click.
		guides.getAdapter().getView(0, null, guides).performClick();
		// the system parcels a started screen's intent, with the destination it carries
		Parcel parcel = Parcel.obtain();
		nextScreen(offline).writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		// The overview is launched from the copy read back out of the parcel, so it gets only what
		// survives parcelling.
		final Activity overview = launch(Intent.CREATOR.createFromParcel(parcel));
		waitUntil("Goa's overview", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return screenTexts(overview).contains("Goa,");
			}
		});
		assertTrue(screenTexts(overview).contains("Ranked 1 of 1 destinations"));
		idle(500);
		overview.findViewById(R.id.hotels_for_dest).performClick();
		// The tap starts the hotels screen, which follow hands back for the check below.
		final Activity hotels = follow(overview);
		waitUntil("the stored hotels", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return screenTexts(hotels).contains("Sea Breeze Resort");
			}
		});
		overview.findViewById(R.id.sightseeing_for_dest).performClick();
		final Activity list = follow(overview);
		waitUntil("the sightseeing of Goa", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return SightseeingListTest.rows(list).contains("Calangute Beach");
			}
		});
		ListView rows = (ListView) list.findViewById(R.id.hotel_list_view);
		// Clicks position 1, the second row, with id 1 and a null view.
		rows.performItemClick(null, 1, 1);
		final Activity detail = follow(list);
		waitUntil("the timings", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return screenTexts(detail).toString().contains("Timings - Opening");
			}
		});
		// The reviews open from the detail screen; the test then returns to that same detail to
		// tap the nearby hotel.
		detail.findViewById(R.id.view_all_review_layout).performClick();
		final Activity reviews = follow(detail);
		waitUntil("the stored reviews", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return screenTexts(reviews).contains("Calm and beautiful");
			}
		});
		tap(detail, "Sea Breeze Resort");
		final Activity hotel = follow(detail);
		waitUntil("the stored hotel", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return screenTexts(hotel).toString().contains("Candolim Beach Road, Goa");
			}
		});
		// View id 3 is the filter's type entry that SightseeingListTest sees sent as
		// attraction_type_id "3".
		Activity filter = SightseeingListTest.openFilter(list);
		filter.findViewById(3).performClick();
		filter.findViewById(R.id.apply).performClick();
		SightseeingListTest.returnResult(list, filter);
		waitUntil("the stored forts only", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				List<String> rows = SightseeingListTest.rows(list);
				return !rows.contains("Calangute Beach") && rows.contains("Fort Aguada");
			}
		});
		// Every screen opened since the network was cut, including the filter reload, must have
		// added no request.
		assertEquals("no request without network", served, server.calls().size());
	}

	@Test
	public void searchFindsTheDownloadedPlacesWithoutNetwork() {
		signIn("asha@example.com", "travel123");
		downloadGoa(true);
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// The network is already cut, so results can only come from the downloaded guide.
		Activity search = SearchTest.search("global", "global");
		idle(500);
		// "fort" must find Fort Aguada among the stored places; row is its adapter position.
		int row = SearchTest.type(search, "fort", "Fort Aguada");
		ListView list = (ListView) search.findViewById(R.id.search_list);
		list.getAdapter().getView(row, null, list).performClick();
		Intent next = shadowOf(search).getNextStartedActivity();
		assertEquals(SSDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("5003", next.getStringExtra("sightseeingId"));
		// The default is false, so the extra must be set to true to mark the place as opened
		// offline.
		assertTrue(next.getBooleanExtra("offlineStatus", false));
	}
}
