/*
 * Drives the enquiry forms against the test server. submitPackageLead opens a package's details,
 * opens Get deal from the footer, and fills and submits the form through the type, pickCity and
 * pickDate helpers. The server writes the SMS it sends to its store, where sms reads it, and pdu
 * wraps that text so it can be broadcast as a received SMS. Other tests refuse the lead through a
 * replaced route, leave the form before the code dialog, start the enquiry through the React
 * bridge, and walk the destination form's checks with assertSays until a typed code verifies it.
 */
package com.mironex.holidays;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.google.gson.JsonObject;
import com.mironex.AppTest;
import com.mironex.HIQConstant;
import com.mironex.R;
import com.mironex.holidays.enquiryscreens.EnquiryThankyouActivity;
import com.mironex.react.DeeplinkModule;
import com.mironex.react.MyReactActivity;
import com.mironex.server.Json;
import com.mironex.server.MiroNexServer;
import com.mironex.server.Reply;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Enquiries: a package lead from "Get deal", verified by the SMS the server sends (delivered to the
 * device as Android does), the package's categories as the React host opens them, and a
 * destination lead with every message of the form's checks and a typed verification code.
 */
public class EnquiryTest extends AppTest {

	/**
	 * Runs before each test; the Indian SIM country matches the +91 numbers the SMS goes to and
	 * the "91" country code stored with the lead.
	 */
	@Before
	public void indianSim() {
		shadowOf(app.getSystemService(TelephonyManager.class)).setSimCountryIso("in");
	}

	/** Opens Get deal on package 7001, fills in the form for Asha with the mobile number and submits it. */
	private static FragmentActivity submitPackageLead(String mobile) {
		// Package 7001 is opened as the package list would open it.
		Activity details = Screens.open(PackageDetailsActivity.class, PackageDetailsTest.fromList("7001"));
		waitUntil("the package", () -> screenTexts(details).contains("Goa Beach Break"));
		details.findViewById(R.id.ll_footerLayout).performClick();
		FragmentActivity form = (FragmentActivity) Screens.child(details);
		// Typing starts only once the offers request has gone out, and the short idle lets its
		// reply reach the form first.
		waitUntil("the offers", () -> server.lastCall(HIQConstant.PACKAGE_OFFER_URL) != null);
		idle(100);
		type(form, R.id.et_name, "Asha Rao");
		type(form, R.id.et_email, "asha@example.com");
		type(form, R.id.et_mobile, mobile);
		pickCity(form, "pan", "Panaji");
		pickDate(form);
		form.findViewById(R.id.submit_btn).performClick();
		return form;
	}

	@Test
	public void getDealSendsAPackageLeadVerifiedByTheSmsCode() {
		FragmentActivity form = submitPackageLead("9812345670");

		// The server's outbox keys the SMS by the number with its +91 prefix, while the form gets
		// the bare ten digits.
		waitUntil("the SMS", () -> sms("+919812345670") != null);
		// Builds the broadcast Android sends for an incoming SMS: a "pdus" array of raw PDUs and
		// the "3gpp" format that tells the receiver how to read them.
		Intent received = new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("format", "3gpp")
				.putExtra("pdus", new Object[] {pdu(sms("+919812345670"))});
		// The app reads the code from the message and moves on to the thank-you screen with
		// nothing typed.
		app.sendBroadcast(received);
		assertEquals(EnquiryThankyouActivity.class, follow(form).getClass());
		JsonObject lead = lead("mobile", "9812345670");
		assertEquals("7001", lead.get("package_id").getAsString());
		assertEquals("54", lead.get("city").getAsString());
		assertEquals("91", lead.get("country_code").getAsString());
		assertTrue(lead.get("verified").getAsBoolean());
	}

	@Test
	public void aLeadTheServerKeepsRefusingIsSentUnverifiedOnceThenItsMessageShows() {
		// Storing the number as verified lets the lead be posted without waiting for a code.
		JsonObject verified = new JsonObject();
		verified.addProperty("number", "919812345672");
		server.store().insert("verifiedNumbers", verified);
		// Replaces the lead route with one that always answers status 400; route gives back the
		// previous handler, which the finally block puts back for later tests.
		final String path = MiroNexServer.pathOf(HIQConstant.PACKAGE_LEAD_SUBMIT_URL);
		MiroNexServer.Handler lead = server.route("POST", path,
				(call, store) -> Reply.json(Json.obj("statusCode", "400", "statusMessage", "Enquiry refused")));
		// Counts earlier lead posts so only the ones from this submit are measured.
		long before = server.calls().stream().filter(call -> call.matches(path)).count();
		try {
			submitPackageLead("9812345672");

			waitUntil("the refusal", () -> "Enquiry refused".equals(dialogMessage()));
			// Extra time lets any further resend happen before counting.
			idle(1000);
			// Exactly two posts: the first one and a single resend.
			assertEquals(before + 2, server.calls().stream().filter(call -> call.matches(path)).count());
		} finally {
			server.route("POST", path, lead);
		}
	}

	@Test
	public void leavingTheFormBeforeTheCodeIsAskedForOpensNoCodeDialog() {
		FragmentActivity form = submitPackageLead("9812345673");
		waitUntil("the SMS", () -> sms("+919812345673") != null);
		// Backs out while the app still waits for the SMS, before the 10 s after which it asks for
		// the code.
		form.onBackPressed();
		// Idles past that delay; a code dialog opened for the closed form would hold etSmsVerify.
		idle(10000);
		assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.etSmsVerify));
	}

	@Test
	public void theReactHostOpensThePackagesCategoriesAndTheCallChoice() {
		// the React holidays screen asks its host to start the enquiry by class name, with the package id
		Activity host = launch(MyReactActivity.class, new Intent(app, MyReactActivity.class).putExtra("bundelName", "Holidays"));
		// The module is built on a context whose current activity is the host, so the enquiry it
		// starts is a child of that host.
		ReactApplicationContext react = new ReactApplicationContext(app);
		react.setCurrentActivity(host);
		WritableMap extra = Arguments.createMap();
		extra.putString("package_id", "7001");
		WritableMap params = Arguments.createMap();
		params.putString("package", app.getPackageName());
		params.putString("activity", EnquiryActivity.class.getName());
		params.putMap("extra", extra);
		// The parameters name the app package, the enquiry class and the extras map; the
		// callback's result is not checked.
		new DeeplinkModule(react).startActivity(params, result -> { });
		FragmentActivity enquiry = (FragmentActivity) Screens.child(host);
		waitUntil("the category tabs", () -> screenTexts(enquiry).containsAll(Arrays.asList("STANDARD", "DELUXE")));
		// The price is shown after the app's rupee symbol and a space.
		assertTrue(screenTexts(enquiry).contains(enquiry.getString(R.string.rupee_symbol) + " 14,999"));
		// The call-or-enquire choice is a CallADFragment shown under the "Alert Dialog Fragment"
		// tag.
		waitUntil("the call or enquire choice", () -> enquiry.getSupportFragmentManager()
				.findFragmentByTag("Alert Dialog Fragment") instanceof CallADFragment);
	}

	@Test
	public void destinationLeadNamesEachMissingFieldAndTakesATypedCode() {
		// as the package page's "customise" link opens it
		final FragmentActivity form = (FragmentActivity) Screens.open(EnquiryDetailsActivity.class, new Intent()
				.putExtra("destLead", true).putExtra("isInternational", true).putExtra(HIQConstant.DESTINATION_ID, "")
				.putExtra("sourec_type", "Package Overview").putExtra("package_name", "Goa Beach Break"));
		// An empty destination id makes the destination the first check that fails.
		assertSays(form, "Please select destination");
		form.findViewById(R.id.layout_destination).performClick();
		// Answers the destination picker's request with result code 100 and the chosen id and
		// name, as SearchScreen's city mode returns them.
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), 100,
				new Intent().putExtra("id", "201").putExtra("name", "Bali"));
		assertSays(form, "Please enter your name");
		type(form, R.id.et_name, "Vikram Singh");
		assertSays(form, "Please enter your email id");
		type(form, R.id.et_email, "vikram@mail");
		// "vikram@mail" gets past the empty check but not the format check.
		assertSays(form, "Please enter a valid email address.");
		type(form, R.id.et_email, "vikram@example.com");
		assertSays(form, "Please enter your mobile number");
		type(form, R.id.et_mobile, "98123");
		// Five digits fail the mobile check; ten digits pass.
		assertSays(form, "Please enter a valid mobile number.");
		type(form, R.id.et_mobile, "9812345671");
		assertSays(form, "Please enter your city");
		pickCity(form, null, "Mumbai");
		assertSays(form, "Please select travel date");
		pickDate(form);
		assertSays(form, "Please select travel plan");
		form.findViewById(R.id.tv_trip_plan).performClick();
		// Chooses the third travel plan in the list dialog.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		assertSays(form, "Please select the length of the trip");
		form.findViewById(R.id.tv_trip_length).performClick();
		((NumberPicker) ShadowDialog.getLatestDialog().findViewById(R.id.dcn_npicker_adults)).setValue(4);
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
		assertSays(form, "Please select the budget");
		form.findViewById(R.id.tv_price_range).performClick();
		// Chooses the second budget; with every field filled, the submit below posts the lead.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		form.findViewById(R.id.submit_btn).performClick();

		// no SMS arrives: after 10 s the code is asked for
		waitUntil("the SMS", () -> sms("+919812345671") != null);
		// Idles past the 10 s wait so the code dialog opens.
		idle(10000);
		// Held in a local because the wrong-code message comes in another dialog.
		final android.app.Dialog codeDialog = ShadowDialog.getLatestDialog();
		((EditText) codeDialog.findViewById(R.id.etSmsVerify)).setText("0000");
		// "0000" is not the code the server issued, so the first verify must fail.
		codeDialog.findViewById(R.id.btnVerify).performClick();
		waitUntil("the wrong-code message", () -> "Verification code entered is wrong.".equals(dialogMessage()));
		// The issued code is read from the server's store, where the number is kept without the
		// plus sign.
		String code = server.store().where("smsCodes", "number", "919812345671").get(0).get("code").getAsString();
		((EditText) codeDialog.findViewById(R.id.etSmsVerify)).setText(code);
		codeDialog.findViewById(R.id.btnVerify).performClick();
		assertEquals(EnquiryThankyouActivity.class, follow(form).getClass());
		JsonObject lead = lead("phone", "9812345671");
		assertEquals("201", lead.get("destinationId").getAsString());
		assertEquals("4", lead.get("nights").getAsString());
		// hotelCategory comes back as a number, while nights is a string.
		assertEquals(4, lead.get("hotelCategory").getAsInt());
		assertTrue(lead.get("verified").getAsBoolean());
	}

	/**
	 * Submits, checks the message of the dialog that opens and dismisses it, so each call exposes
	 * the next missing field in the order the form checks them.
	 */
	private static void assertSays(Activity form, String message) {
		form.findViewById(R.id.submit_btn).performClick();
		assertEquals(message, dialogMessage());
		ShadowDialog.getLatestDialog().dismiss();
	}

	private static void type(Activity form, int id, String text) {
		((EditText) form.findViewById(id)).setText(text);
	}

	/** Picks a city from the city dialog, after typing a search when given. */
	private static void pickCity(FragmentActivity form, String search, final String city) {
		form.findViewById(R.id.tv_city).performClick();
		idle(10);
		// The short idle lets the city fragment show, so it can be found by its tag.
		final android.app.Dialog dialog = ((DialogFragment) form.getSupportFragmentManager()
				.findFragmentByTag("Alert Dialog Fragment")).getDialog();
		if (search != null) {
			((EditText) dialog.findViewById(R.id.etSearchCity)).setText(search);
			// Typing filters the list; the wait ends when exactly one city remains.
			waitUntil("the cities found", () -> ((ListView) dialog.findViewById(R.id.lvSearchCity)).getCount() == 1);
		}
		ListView cities = dialog.findViewById(R.id.lvSearchCity);
		// Only laid-out children are scanned, so the city must be among the visible rows; each row
		// whose name matches is clicked, with id 0.
		for (int i = 0; i < cities.getChildCount(); i++) {
			if (city.equals(((android.widget.TextView) cities.getChildAt(i).findViewById(R.id.tvCityName)).getText().toString())) {
				cities.performItemClick(cities.getChildAt(i), i, 0);
			}
		}
		idle(10);
	}

	/** Picks the same day next month in the travel date dialog. */
	private static void pickDate(FragmentActivity form) {
		form.findViewById(R.id.tv_travel_date).performClick();
		idle(10);
		DatePickerDialog picker = (DatePickerDialog) ((DialogFragment) form.getSupportFragmentManager()
				.findFragmentByTag("datePicker")).getDialog();
		// Calendar.add clamps to the month's end, so on 31 January the date becomes the last day
		// of February.
		Calendar day = Calendar.getInstance();
		day.add(Calendar.MONTH, 1);
		picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		// Confirms with the dialog's positive button so the form receives the date.
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(10);
	}

	/** The text of the last SMS the server sent to the number, or null. */
	private static String sms(String number) {
		List<JsonObject> sent = server.store().where("smsOutbox", "to", number);
		// The last row is the newest message, so a resent code wins over the first.
		return sent.isEmpty() ? null : sent.get(sent.size() - 1).get("text").getAsString();
	}

	/** The lead the server stored for the mobile number. */
	private static JsonObject lead(String field, String mobile) {
		// The package lead keeps the number under "mobile" and the destination lead under "phone".
		return server.store().find("leads", field, mobile);
	}

	/** A 3GPP SMS-DELIVER PDU carrying the text (UCS-2), as the radio hands an SMS to Android. */
	private static byte[] pdu(String text) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The sender number has 12 digits; the loop below reads the digits in pairs, so it needs
		// an even count.
		String from = "919800012345";
		out.write(0x00);
		out.write(0x04);
		// The address length byte counts digits, here 12, not bytes.
		out.write(from.length());
		out.write(0x91);
		for (int i = 0; i < from.length(); i += 2) {
			// Each pair is written low digit first: "91" becomes (1 << 4) | 9 = 0x19.
			out.write(((from.charAt(i + 1) - '0') << 4) | (from.charAt(i) - '0'));
		}
		out.write(0x00);
		out.write(0x08);
		byte[] time = {0x52, 0x10, 0x10, 0x21, 0x43, 0x00, 0x00};
		out.write(time, 0, time.length);
		// For this text UCS-2 is UTF-16 big-endian, two bytes per character.
		byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
		// The body length is a single byte, so the text has to stay under 128 characters; "Hi"
		// gives 4.
		out.write(body.length);
		out.write(body, 0, body.length);
		return out.toByteArray();
	}
}
