package com.mironex;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.IntentService;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.AccessTokenManager;
import com.facebook.FacebookSdk;
import com.facebook.ProfileManager;
import com.mironex.facebook.FbSharedPrefrences;
import com.mironex.server.MiroNexServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: starts the server replacement once (it points the app at itself),
 * grants the permissions a user would accept, and drives screens the way the app starts them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {

	protected static MiroNexServer server;

	static {
		try {
			server = MiroNexServer.start(0);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	protected Application app;

	@Before
	public void prepareDevice() {
		app = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2b9c0e71a4d3b8");
		shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE", "android.permission.READ_SMS",
				"android.permission.RECEIVE_SMS", "android.permission.GET_ACCOUNTS",
				"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION",
				"android.permission.CAMERA", "android.permission.RECORD_AUDIO",
				"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
		// the app keeps the signed-in profile and the cookies in statics bound to the previous test's context
		try {
			java.lang.reflect.Field profile = FbSharedPrefrences.class.getDeclaredField("mFB_PREFS");
			profile.setAccessible(true);
			profile.set(null, null);
			// a dialog left showing by the previous test must not be dismissed from this one
			java.lang.reflect.Field dialog = com.mironex.dialogs.HIQDialogs.class.getDeclaredField("mAlertDialog");
			dialog.setAccessible(true);
			dialog.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		HIQConstant.myCookieStore = null;
		// Facebook's profile and token changes are broadcast locally: screens of earlier tests that
		// still track them must not hear this test's
		ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
		ReflectionHelpers.setStaticField(ProfileManager.class, "instance", null);
		ReflectionHelpers.setStaticField(AccessTokenManager.class, "instance", null);
		// Facebook's install report waits forever here for Google's ad-id service; on AsyncTask's
		// shared pool each such wait would take a thread away from the app's own tasks
		FacebookSdk.setExecutor(FACEBOOK_WORK);
	}

	private static final Executor FACEBOOK_WORK = Executors.newCachedThreadPool();

	/**
	 * Signs in the way a user does: opens LoginScreen, types the e-mail and password into its
	 * sign-in form and taps login; afterwards prefs fbprefs hold the profile and the app's cookie
	 * store the server's session.
	 */
	protected static void signIn(String email, String password) {
		final LoginScreen login = launch(LoginScreen.class, new Intent(RuntimeEnvironment.getApplication(), LoginScreen.class));
		idle(0);
		submitSignIn(login, email, password);
		waitUntil("sign-in of " + email, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return login.isFinishing() && FbSharedPrefrences.getInstance(login).isLoggedIn();
			}
		});
	}

	/** Types the e-mail and password into the login screen's sign-in form (opened first) and taps login. */
	protected static void submitSignIn(Activity login, String email, String password) {
		if (login.findViewById(R.id.fs_edittext_email) == null) {
			login.findViewById(R.id.fl_textview_sign_in).performClick();
			idle(0);
		}
		((EditText) login.findViewById(R.id.fs_edittext_email)).setText(email);
		((EditText) login.findViewById(R.id.fs_edittext_password)).setText(password);
		login.findViewById(R.id.fs_textview_login).performClick();
	}

	/** Runs the main looper (and its delayed tasks, in steps) until the condition holds. */
	protected static void waitUntil(String what, Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 60000;
		while (true) {
			try {
				if (Boolean.TRUE.equals(condition.call())) {
					return;
				}
			} catch (Exception e) {
				// not yet
			}
			if (System.currentTimeMillis() > end) {
				List<?> calls = server.calls();
				fail("timed out waiting for " + what + "; last requests: " + calls.subList(Math.max(0, calls.size() - 15), calls.size()));
			}
			idle(100);
		}
	}

	/** Lets ms of app time pass, running what the main looper has, then gives the network a moment. */
	protected static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent);
		return controller.setup().get();
	}

	/** Launches the activity the intent names, as the system would. */
	@SuppressWarnings("unchecked")
	protected static Activity launch(Intent intent) {
		try {
			return launch((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Waits for the activity to start another one and launches it as the system would. */
	protected static Activity follow(final Activity from) {
		return launch(nextScreen(from));
	}

	/** Waits for the activity to start another one and returns the intent, without launching it. */
	protected static Intent nextScreen(final Activity from) {
		final Intent[] next = new Intent[1];
		waitUntil("a screen started by " + from.getClass().getSimpleName(), new Callable<Boolean>() {
			@Override
			public Boolean call() {
				next[0] = shadowOf(from).getNextStartedActivity();
				return next[0] != null;
			}
		});
		return next[0];
	}

	/** Launches the app as the launcher does and follows the splash to the screen it routes to. */
	protected static Activity startApp() {
		return follow(launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)));
	}

	/** Runs the service for the intent as the system would start it. */
	@SuppressWarnings("unchecked")
	protected static Service runService(Intent intent) {
		try {
			Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
			Service service = Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
			if (service instanceof IntentService) {
				// its work runs on the service's own thread: wait for it, as its effects are asserted next
				shadowOf((Looper) ReflectionHelpers.getField(service, "mServiceLooper")).idle();
			}
			return service;
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Waits until the app has asked to start a service of the type, and runs it. */
	protected static <T extends Service> T runStartedService(final Class<T> type) {
		final Intent[] started = new Intent[1];
		waitUntil("a start of " + type.getSimpleName(), new Callable<Boolean>() {
			@Override
			public Boolean call() {
				for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
					if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
						started[0] = intent;
						return true;
					}
				}
				return false;
			}
		});
		return type.cast(runService(started[0]));
	}

	/** Taps the nearest clickable view around the shown text, as a user would. */
	protected static void tap(Activity screen, String text) {
		View view = withText(screen.getWindow().getDecorView(), text);
		if (view == null) {
			throw new AssertionError("no \"" + text + "\" on " + screen.getClass().getSimpleName());
		}
		while (!view.hasOnClickListeners()) {
			view = (View) view.getParent();
		}
		view.performClick();
	}

	/** The shown TextView that reads the text, or null. */
	protected static View withText(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = withText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The row of the open drawer that shows the text (the list scrolled to it). */
	protected static View drawerRow(Activity activity, String text) {
		ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
		for (int position : new int[] {0, drawer.getCount() - 1}) {
			// the lower rows are scrolled to, as on a small screen
			drawer.setSelection(position);
			idle(100);
			for (int i = 0; i < drawer.getChildCount(); i++) {
				View found = withText(drawer.getChildAt(i), text);
				if (found != null) {
					return found instanceof TextView && ((View) found.getParent()).getId() == R.id.ldi_layout_option
							? (View) found.getParent() : found;
				}
			}
		}
		throw new AssertionError("no drawer row " + text + " in " + screenTexts(activity));
	}

	/** Installs a mail app whose compose screen takes ACTION_SEND of the given types, as a share target. */
	protected static void installShareTarget(String... types) {
		ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Compose");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(mail);
		IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
		send.addCategory(Intent.CATEGORY_DEFAULT);
		try {
			for (String type : types) {
				send.addDataType(type);
			}
		} catch (IntentFilter.MalformedMimeTypeException e) {
			throw new IllegalStateException(e);
		}
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(mail, send);
	}

	/** The message of the dialog showing last, or null. */
	protected static String dialogMessage() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView message = dialog == null || !dialog.isShowing() ? null : (TextView) dialog.findViewById(android.R.id.message);
		return message == null ? null : message.getText().toString();
	}

	/** The texts of the visible TextViews on the activity's screen, in layout order. */
	protected static List<String> screenTexts(Activity activity) {
		List<String> texts = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.toString().trim().length() > 0) {
				texts.add(text.toString().trim());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}

	/** Saves what the activity shows as a PNG (the decor view laid out on a phone-sized screen). */
	protected static File screenshot(Activity activity, File file) throws IOException {
		View root = activity.getWindow().getDecorView();
		int width = 720;
		int height = 1280;
		root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}
}
