package essk.red;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import essk.red.server.RedServer;
import essk.red.tool.Tools;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The start command (see README): runs the server replacement, launches RedEnvelopeActivity in
 * Robolectric as the phone would, and prints what the home screen shows once the welcome picture
 * is gone.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		// With no "port" system property, 0 is passed; the port in use is read back from
		// server.port().
		RedServer server = new RedServer(Integer.getInteger("port", 0));
		// Must be set before the activity starts, because requests read Tools.server each time.
		Tools.server = "http://127.0.0.1:" + server.port();
		// The host's part: Robolectric's MediaPlayer is told about the music file.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		RedEnvelopeActivity home = Robolectric.buildActivity(RedEnvelopeActivity.class).setup().get();
		// 1500 ms of looper time is enough for the welcome picture to be gone.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
		System.out.println("== " + home.getTitle() + " ==");
		print(home.getWindow().getDecorView());
		System.out.println("music: " + (RedEnvelopeActivity.media.isPlaying() ? "playing" : "off"));
		server.stop();
	}

	private static void print(View view) {
		// Hidden views are skipped together with everything inside them.
		if (view.getVisibility() != View.VISIBLE)
			return;
		// A TextView with text prints its text; any other view prints its content description in
		// brackets.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println(((TextView) view).getText());
		else if (view.getContentDescription() != null)
			System.out.println("[" + view.getContentDescription() + "]");
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
