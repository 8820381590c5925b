/*
 * Checks the launcher screen: what a first start shows and stores, sign-in and how the next start
 * restores it, a failed sign-in, and the back-key prompt. It also covers the greeting, music that
 * follows screen and home-key broadcasts, and scaling from the 480×800 design.
 */
package essk.red;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import essk.red.tool.MyBroad;
import essk.red.tool.Tools;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeTest extends AppTest {

	@Test
	public void firstStartStoresSignedOutRowAndPlays() {
		RedEnvelopeActivity home = home();
		assertEquals(View.GONE, home.findViewById(R.id.imageView_welcome).getVisibility());
		assertEquals("收红包", text(home, R.id.textView_charge_bribe));
		assertEquals(View.GONE, home.findViewById(R.id.textView_shop).getVisibility());
		assertEquals(View.GONE, home.textMoney.getVisibility());
		assertTrue(RedEnvelopeActivity.media.isPlaying());
		// The stored row is five fields joined by __; signed out, it holds the null placeholders,
		// money 0 and the music switch 1.
		assertEquals("null__null__null__0__1", row(home));
	}

	@Test
	public void signInStoresAccountAndNextStartRestoresIt() throws Exception {
		RedEnvelopeActivity home = home();
		signIn(home);
		assertEquals("888", home.textMoney.getText().toString());
		assertEquals(View.VISIBLE, home.findViewById(R.id.textView_shop).getVisibility());
		String row = row(home);
		assertTrue(row, row.startsWith(Tools.openId + "__" + Tools.token + "__") && row.endsWith("__888__1"));
		// A second launcher is created and destroyed, then the in-memory account is wiped, so the
		// next home() can only get it back from the stored row.
		Robolectric.buildActivity(RedEnvelopeActivity.class).setup().destroy();
		Tools.openId = "null";
		Tools.money = 0;
		home = home();
		assertEquals("888", home.textMoney.getText().toString());
		assertFalse("null".equals(Tools.openId));
	}

	@Test
	public void failedSignInStaysSignedOut() throws Exception {
		RedEnvelopeActivity home = home();
		// Nothing listens on port 1, so every request fails.
		Tools.server = "http://127.0.0.1:1";
		home.findViewById(R.id.textView_give_packets).performClick();
		assertEquals("使用此功能需要QQ账户登录", dialogText());
		dialog().findViewById(R.id.left_button).performClick();
		// The progress overlay must appear and then go away; waiting only for GONE would pass
		// before the attempt began.
		waitFor(() -> home.relativeProgress.getVisibility() == View.VISIBLE);
		waitFor(() -> home.relativeProgress.getVisibility() == View.GONE);
		assertEquals("null", Tools.openId);
		assertEquals(View.GONE, home.textMoney.getVisibility());
		assertEquals("null__null__null__0__1", row(home));
	}

	@Test
	public void backAsksBeforeLeaving() {
		RedEnvelopeActivity home = home();
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals("真的要走吗？再玩会儿吧！", dialogText());
		assertFalse(home.isFinishing());
		// The second button only closes the prompt.
		dialog().findViewById(R.id.right_button).performClick();
		assertFalse(home.isFinishing());
		// The prompt comes back, and its main button (mode 7) makes the launcher finish.
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		confirm();
		assertTrue(home.isFinishing());
	}

	@Test
	public void greetingGoesToWeChatOrToItsDownload() {
		RedEnvelopeActivity home = home();
		home.findViewById(R.id.textView_year).performClick();
		// The greeting's main button is mode 1, which without WeChat opens the install prompt;
		// that prompt's main button opens the download page.
		confirm();
		assertTrue(dialogText().startsWith("您的设备上还没有安装微信"));
		confirm();
		assertEquals("http://weixin.qq.com/", handedOn().getDataString());
		installWeChat();
		home.findViewById(R.id.textView_year).performClick();
		confirm();
		Intent wechat = handedOn();
		assertEquals("com.tencent.mm", wechat.getPackage());
		assertEquals("新年快乐！", wechat.getStringExtra(Intent.EXTRA_TITLE));
	}

	@Test
	public void musicFollowsScreenAndHomeKey() {
		RedEnvelopeActivity home = home();
		// Screen off pauses the music and screen on resumes it; each broadcast is delivered when
		// the main looper runs.
		home.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(home.getMainLooper()).idle();
		assertFalse(RedEnvelopeActivity.media.isPlaying());
		home.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		shadowOf(home.getMainLooper()).idle();
		assertTrue(RedEnvelopeActivity.media.isPlaying());
		// The home-key reason pauses the music and raises MyBroad.isHome; opening another screen
		// resumes the music and clears the flag.
		home.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
		shadowOf(home.getMainLooper()).idle();
		assertFalse(RedEnvelopeActivity.media.isPlaying());
		assertTrue(MyBroad.isHome);
		open(home, R.id.textView_tyrants, TyrantActivity.class);
		assertTrue(RedEnvelopeActivity.media.isPlaying());
		assertFalse(MyBroad.isHome);
	}

	@Test
	public void viewsScaleTheDesignAndBalanceFitsItsText() throws Exception {
		RedEnvelopeActivity home = home();
		// Expected sizes are design pixels divided by the ratio and truncated by the int cast.
		assertEquals((int) (100 / Tools.widthRatio), home.findViewById(R.id.textView_shop).getLayoutParams().width);
		ViewGroup.MarginLayoutParams year = (ViewGroup.MarginLayoutParams) home.findViewById(R.id.textView_year).getLayoutParams();
		assertEquals((int) (200 / Tools.widthRatio), year.topMargin);
		ViewGroup.MarginLayoutParams setting = (ViewGroup.MarginLayoutParams) home.findViewById(R.id.imageView_setting).getLayoutParams();
		assertEquals((int) (20 / Tools.heightRatio), setting.topMargin);
		signIn(home);
		float short_ = home.textMoney.getTextSize();
		// Nine digits give 144 / 9 = 16 design px against 36 for 888, so the balance text on the
		// next screen must be smaller.
		Tools.money = 123456789;
		ChargeBribeActivity charge = open(home, R.id.textView_charge_bribe, ChargeBribeActivity.class);
		assertEquals((int) (72 / Tools.widthRatio), charge.findViewById(R.id.editText1).getLayoutParams().width);
		assertTrue(((TextView) charge.findViewById(R.id.textView_money)).getTextSize() < short_);
	}
}
