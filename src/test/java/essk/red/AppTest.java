package essk.red;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;

import essk.red.server.RedServer;
import essk.red.tool.DB;
import essk.red.tool.MyBroad;
import essk.red.tool.Tools;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Starts the server replacement once, and puts back the app's statics before each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/**
	 * Static, so one server serves every test in this JVM.
	 */
	static RedServer server;

	@Before
	public void resetApp() throws Exception {
		if (server == null)
			server = new RedServer(0);
		Tools.server = "http://127.0.0.1:" + server.port();
		// The app's statics outlive a single test, so each is put back to its signed-out start
		// value.
		Tools.openId = Tools.token = Tools.access_token = "null";
		Tools.money = 0;
		Tools.one = "0";
		Tools.isShare = Tools.isSeekHelp = false;
		// Cleared so that getAPI builds a new API object for this test's application.
		Tools.api = null;
		// The DB singleton is private, so it is cleared by reflection; the next getDB then opens
		// against this test's context.
		Field db = DB.class.getDeclaredField("db");
		db.setAccessible(true);
		db.set(null, null);
		RedEnvelopeActivity.media = null;
		MyBroad.isPlay = MyBroad.isHome = false;
		// Purchases fail unless a test turns this on.
		PayTask.answerPaid(false);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/** The launcher, once the welcome picture is gone. */
	static RedEnvelopeActivity home() {
		RedEnvelopeActivity home = Robolectric.buildActivity(RedEnvelopeActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		return home;
	}

	/** Runs the activity that the given one started last. */
	static <T extends Activity> ActivityController<T> started(Activity from, Class<T> type) {
		// getNextStartedActivity removes the intent it returns, so each started intent can be
		// taken only once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup();
	}

	static <T extends Activity> T next(Activity from, Class<T> type) {
		return started(from, type).get();
	}

	/** Presses a button of the given screen and runs the screen it opens. */
	static <T extends Activity> T open(Activity from, int button, Class<T> type) {
		from.findViewById(button).performClick();
		return next(from, type);
	}

	/** Lets the app's threads run, and the main looper a message at a time, until the condition holds. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Gives up after 10 s without failing, so callers assert the outcome afterwards.
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			// Sleeping while idle lets the app's worker threads finish requests. Running one task
			// at a time rechecks the condition between tasks.
			if (shadowOf(Looper.getMainLooper()).isIdle())
				Thread.sleep(10);
			else
				shadowOf(Looper.getMainLooper()).runOneTask();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void installWeChat() {
		PackageInfo wechat = new PackageInfo();
		// Once this package is installed, the app takes its WeChat path instead of offering the
		// download, as HomeTest shows.
		wechat.packageName = "com.tencent.mm";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
	}

	/** What the app handed to WeChat (or another app) last. */
	static Intent handedOn() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	static String dialogText() {
		return ((TextView) dialog().findViewById(R.id.dialog_message)).getText().toString();
	}

	/** Presses the dialog's main button. */
	static void confirm() {
		dialog().findViewById(R.id.left_button).performClick();
		// Runs what the click posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static int background(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	/** The stored settings row, as the app reads it at start. */
	static String row(Context context) {
		StringBuffer row = new StringBuffer();
		DB.getDB(context).selectMusic(row);
		return row.toString();
	}

	/** QQ sign-in from the home screen's 收红包 button, as a person would. */
	static void signIn(RedEnvelopeActivity home) throws InterruptedException {
		home.findViewById(R.id.textView_charge_bribe).performClick();
		// The main button of the sign-in dialog starts QQ sign-in.
		confirm();
		// 888 is the balance shown to a freshly signed-in account.
		waitFor(() -> dialog() != null && dialogText().contains("888"));
	}
}
