/*
 * Robolectric tests of the ranking screen, opened from the home screen, and of the adapter that
 * fills its list. The UI tests go through `ranking`, sign in from the screen's login view, and
 * check the rank line, the ordered balances, the pull and load-more indicators, and sharing a
 * screenshot to a WeChat chat. The adapter tests build rows straight from text and check the
 * avatar downloads: how many threads they start, a retry after a failed download, and a late image
 * on a reused row.
 */
package essk.red;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import essk.red.tool.ListViewAdapter;
import essk.red.tool.Tools;
import essk.red.view.XListView;
import essk.red.wxapi.WXEntryActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.UUID;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class TyrantTest extends AppTest {

	/**
	 * Returns only once the list has an adapter, so callers can read rows at once.
	 */
	static TyrantActivity ranking(RedEnvelopeActivity home) throws Exception {
		TyrantActivity tyrant = open(home, R.id.textView_tyrants, TyrantActivity.class);
		XListView list = (XListView) tyrant.findViewById(R.id.listView);
		waitFor(() -> list.getAdapter() != null);
		return tyrant;
	}

	@Test
	public void rankingShowsServerUsersAndLoginSignsInAndReloads() throws Exception {
		RedEnvelopeActivity home = home();
		TyrantActivity tyrant = ranking(home);
		assertEquals(R.drawable.selector_login, background(tyrant.findViewById(R.id.textView_login)));
		assertEquals("", text(tyrant, R.id.textView_login)); // its word is in the state's image
		tyrant.findViewById(R.id.textView_login).performClick();
		// The rank sits between two tabs, which the split below relies on: "您目前全国排行第\t3\t位，加油哦！"
		// gives 3.
		waitFor(() -> text(tyrant, R.id.textView_rank).matches("您目前全国排行第\t[1-9]\\d*\t位，加油哦！"));
		assertEquals(R.drawable.selector_in_the_red, background(tyrant.findViewById(R.id.textView_login)));
		assertEquals(View.VISIBLE, tyrant.findViewById(R.id.textView_shop).getVisibility());
		// 888 is also the balance the user's own row must show below.
		assertTrue(dialogText().contains("888"));
		assertTrue(row(home).startsWith(Tools.openId + "__"));

		XListView list = (XListView) tyrant.findViewById(R.id.listView);
		int rank = Integer.parseInt(text(tyrant, R.id.textView_rank).split("\t")[1]);
		int[] marks = { R.drawable.first, R.drawable.second, R.drawable.third };
		int last = Integer.MAX_VALUE;
		View mine = null;
		// Positions 0 and count-1 are skipped, so position i is checked to show rank number i.
		for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
			View row = list.getAdapter().getView(i, null, list);
			int balance = Integer.parseInt(text(row, R.id.textView_money));
			// `last` starts at Integer.MAX_VALUE so the first row always passes; after that
			// balances may only stay equal or fall.
			assertTrue(balance <= last);
			last = balance;
			assertEquals("" + i, text(row, R.id.textView_number));
			// Only ranks 1 to 3 carry a medal background, taken from `marks` at index i-1.
			if (i <= 3)
				assertEquals(marks[i - 1], background(row.findViewById(R.id.textView_number)));
			// The row at the parsed rank is the signed-in user's own row.
			if (i == rank)
				mine = row;
		}
		assertEquals("888", text(mine, R.id.textView_money));
		View avatar = mine.findViewById(R.id.imageView_icon);
		// The avatar arrives asynchronously; a BitmapDrawable background means it has been set.
		waitFor(() -> avatar.getBackground() instanceof BitmapDrawable);
		assertTrue(avatar.getBackground() instanceof BitmapDrawable);
	}

	@Test
	public void pullToRefreshAndLoadMoreStopTheirIndicators() throws Exception {
		XListView list = (XListView) ranking(home()).findViewById(R.id.listView);
		TextView header = (TextView) list.findViewById(R.id.xlistview_header_content);
		// A drag from y=10 down to y=300 (290 px) has to show the header.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 300, 0));
		assertEquals(View.VISIBLE, header.getVisibility());
		// After release the header must be gone again, so the refresh has ended.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 300, 0));
		assertEquals(View.GONE, header.getVisibility());
		TextView footer = (TextView) list.findViewById(R.id.xlistview_footer_content);
		// After load-more the footer must show its idle text again.
		footer.performClick();
		assertEquals("查看更多", footer.getText().toString());
	}

	@Test
	public void screenshotIsSharedToAChatAndTheShareScreenCloses() throws Exception {
		RedEnvelopeActivity home = home();
		signIn(home);
		TyrantActivity tyrant = ranking(home);
		tyrant.findViewById(R.id.textView_login).performClick();
		ActivityController<SeekHelpActivity> controller = started(tyrant, SeekHelpActivity.class);
		SeekHelpActivity share = controller.get();
		share.findViewById(R.id.imageView_weixin).performClick();
		// With no WeChat installed, the tap only shows a dialog.
		assertTrue(dialogText().startsWith("您的设备上还没有安装微信"));
		installWeChat();
		share.findViewById(R.id.imageView_weixin).performClick();
		Intent wechat = handedOn();
		// Scene 0 is a chat, not Moments.
		assertEquals(0, wechat.getIntExtra("scene", -1));
		assertTrue(wechat.getByteArrayExtra("imageData").length > 0);
		// Replays WeChat's answer with errCode 0, meaning success.
		Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra("errCode", 0)).setup();
		// The share screen is expected to act on that answer after a pause and resume and close
		// itself.
		controller.pause().resume();
		assertTrue(share.isFinishing());
	}

	/**
	 * Fields are split by "__" and rows by "___", as in the texts below.
	 */
	static ListViewAdapter rows(String rows) {
		ListViewAdapter adapter = new ListViewAdapter(new StringBuffer(rows), RuntimeEnvironment.getApplication());
		adapter.getCount();
		return adapter;
	}

	/**
	 * "pool-" is the name prefix that Executors' default thread factory gives its threads.
	 */
	static long poolThreads() {
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("pool-")).count();
	}

	/** Reads one image request and answers it with the given status and a few bytes. */
	static void answer(Socket request, String status) throws Exception {
		// Headers end at the first empty line. Closing the socket ends the HTTP/1.0 body, which
		// has no length header.
		try (Socket s = request) {
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
			while (!in.readLine().isEmpty());
			s.getOutputStream().write(("HTTP/1.0 " + status + "\r\n\r\nimage").getBytes());
		}
	}

	@Test
	public void avatarsOfEveryRefreshShareFourThreads() {
		// Five adapters each load one avatar; together they may add at most four pool threads.
		long before = poolThreads();
		for (int i = 0; i < 5; i++)
			rows("1__a__" + Tools.server + "/avatar/1/1__1__5").getView(0, null, null);
		assertTrue(poolThreads() - before <= 4);
	}

	@Test
	public void aFailedAvatarIsFetchedAgainAndALateOneSkipsARecycledRow() throws Exception {
		// Port 0 takes a free loopback port; the backlog lets up to five requests wait.
		try (ServerSocket avatars = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
			// Each accept gives up after 10 s, so a missing request fails the test instead of
			// hanging it.
			avatars.setSoTimeout(10000);
			// Random paths keep the cache names (MD5 of the address) apart from earlier runs.
			String base = "http://127.0.0.1:" + avatars.getLocalPort() + "/", a = base + UUID.randomUUID(),
					b = base + UUID.randomUUID();
			ListViewAdapter adapter = rows("1__a__" + a + "__1__5___2__b__" + b + "__0__3");
			adapter.getView(0, null, null);
			answer(avatars.accept(), "404 Not Found"); // the first download fails
			File cached = new File("/mnt/sdcard/envelope/" + Tools.getMD5(a));
			// A failed download must leave no cached file.
			waitFor(() -> !cached.exists());
			// Asking for row 1 again must start a new request for `a`.
			View row = adapter.getView(0, null, null);
			Socket late = avatars.accept(); // asked again
			// The view now belongs to row 2, so the next request accepted is for `b`.
			adapter.getView(1, row, null); // row 2 takes the view before row 1's image comes
			answer(avatars.accept(), "200 OK");
			View icon = row.findViewById(R.id.imageView_icon);
			waitFor(() -> icon.getBackground() instanceof BitmapDrawable);
			Object second = icon.getBackground();
			// `a` answers only after `b`'s image is shown, so its result must not replace it.
			answer(late, "200 OK");
			// Waits at most 500 × 10 ms for the late result to be posted to the main looper, then
			// runs it.
			for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++)
				Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
			assertSame(second, icon.getBackground());
		}
	}
}
