package com.mironex.home;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.mironex.AppTest;
import com.mironex.DestinationOverviewNew;
import com.mironex.InternationalActivity;
import com.mironex.OnBoardingActivity;
import com.mironex.R;
import com.mironex.manager.bean.shortlist.ShortlistBeenhereData;
import com.mironex.util.DBManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The destination lists the drawer opens: pages, a row's destination, the shortlist toggle. */
public class DestinationListTest extends AppTest {

	private Activity open(Class<? extends OnBoardingActivity> type, boolean india) {
		// as BaseDrawerActivity.toDiscoverIndia starts them
		Intent intent = new Intent(app, type).putExtra("isInternational", india).putExtra("flow_checker", "landing_menu");
		if (india) {
			OnBoardingActivity.m_bInternational = false;
		} else {
			intent.putExtra("v1/international-destinations", true);
		}
		final Activity list = launch(type, intent);
		waitUntil("the first rows", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rows(list).getAdapter() != null;
			}
		});
		return list;
	}

	private static ListView rows(Activity list) {
		return (ListView) list.findViewById(R.id.destination_listview);
	}

	private static void scrollToEnd(ListView rows) {
		rows.setSelection(rows.getCount() - 1);
		rows.measure(0, 0);
		rows.layout(0, 0, 720, 1280);
	}

	@Test
	public void domesticListPagesAndARowOpensItsDestination() {
		final Activity list = open(OnBoardingActivity.class, true);
		assertTrue(screenTexts(list).contains("Preferred by: Families, Adventure"));
		try { screenshot(list, new java.io.File("target/screenshots/dom.png")); } catch (Exception e) { }
		scrollToEnd(rows(list));
		waitUntil("the second page", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rows(list).getAdapter().getCount() == 4 + 1;
			}
		});
		assertTrue(server.lastCall(com.mironex.HIQConstant.GET_DESTINATION_LIST).rawQuery.endsWith("page=2"));
		rows(list).performItemClick(null, 0, 0);
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(DestinationOverviewNew.class.getName(), next.getComponent().getClassName());
		assertEquals("102", next.getStringExtra("destination_id"));
	}

	@Test
	public void internationalListShowsCountries() {
		Activity list = open(InternationalActivity.class, false);
		assertTrue(screenTexts(list).contains("Indonesia"));
		try { screenshot(list, new java.io.File("target/screenshots/intl.png")); } catch (Exception e) { }
	}

	@Test
	public void refusedShortlistChangesAreRolledBack() {
		// signed out, the server refuses both: Manali was shortlisted before, Kerala is added now
		ShortlistBeenhereData manali = new ShortlistBeenhereData();
		manali.objectId = 102;
		manali.objectType = "destination";
		new DBManager().insertShortlist(manali);
		final Activity list = open(OnBoardingActivity.class, true);
		rows(list).getChildAt(0).findViewById(R.id.ivShortlist).performClick();
		rows(list).getChildAt(1).findViewById(R.id.ivShortlist).performClick();
		assertEquals(-1, new DBManager().isShortlisted(102, "destination"));
		assertTrue(new DBManager().isShortlisted(104, "destination") != -1);
		waitUntil("both refusals", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return new DBManager().isShortlisted(102, "destination") != -1
						&& new DBManager().isShortlisted(104, "destination") == -1;
			}
		});
		assertEquals(list.getString(R.string.short_list_failure), ShadowToast.getTextOfLatestToast());
	}
}
