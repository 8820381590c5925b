/*
 * Covers the settings screen: the version text, and the music switch and how it persists across
 * starts. It also covers signing in and out from the same button, and sharing the app page to
 * WeChat Moments.
 */
package essk.red;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import essk.red.tool.MyBroad;
import essk.red.tool.Tools;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SettingTest extends AppTest {

	static SettingActivity settings(RedEnvelopeActivity home) {
		return open(home, R.id.imageView_setting, SettingActivity.class);
	}

	@Test
	public void versionAndMusicSwitchKeptForTheNextStart() {
		RedEnvelopeActivity home = home();
		SettingActivity setting = settings(home);
		assertEquals("让红包飞V1.0", text(setting, R.id.textView_version));
		View icon = setting.findViewById(R.id.textView_mc);
		// The icon's background shows the switch state: music when on, music_no when off.
		assertEquals(R.drawable.music, background(icon));
		setting.findViewById(R.id.textView_music).performClick();
		assertFalse(RedEnvelopeActivity.media.isPlaying());
		assertEquals(R.drawable.music_no, background(icon));
		// The switch is the row's last field, so turning it off stores 0 and the next start stays
		// silent.
		assertTrue(row(home).endsWith("__0"));
		Robolectric.buildActivity(RedEnvelopeActivity.class).setup().destroy();
		home = home();
		assertFalse(RedEnvelopeActivity.media.isPlaying() || MyBroad.isPlay);
		setting = settings(home);
		setting.findViewById(R.id.textView_music).performClick();
		assertTrue(RedEnvelopeActivity.media.isPlaying());
		assertEquals(R.drawable.music, background(setting.findViewById(R.id.textView_mc)));
	}

	@Test
	public void signInAndSignOutFromSettings() throws Exception {
		RedEnvelopeActivity home = home();
		SettingActivity setting = settings(home);
		assertEquals("使用QQ账号登录", text(setting, R.id.textView_cancel));
		setting.findViewById(R.id.textView_cancel).performClick();
		// Sign-in runs in the background; the button text turns into 退出登录 once it has finished.
		waitFor(() -> text(setting, R.id.textView_cancel).equals("退出登录"));
		assertEquals("888", text(setting, R.id.textView_money));
		assertTrue(row(home).endsWith("__888__1"));
		setting.findViewById(R.id.textView_cancel).performClick();
		assertEquals("确定退出当前账户吗？", dialogText());
		// Confirming sign-out (dialog mode 5) resets the stored row and hides the balance, and the
		// next screen opened sees the token as null.
		confirm();
		assertEquals("使用QQ账号登录", text(setting, R.id.textView_cancel));
		assertEquals(View.GONE, setting.findViewById(R.id.textView_money).getVisibility());
		assertEquals("null__null__null__0__1", row(home));
		TyrantActivity tyrant = open(home, R.id.textView_tyrants, TyrantActivity.class);
		assertEquals(View.GONE, tyrant.findViewById(R.id.textView_shop).getVisibility());
		assertEquals("null", Tools.token);
	}

	@Test
	public void appPageIsSharedToMoments() {
		RedEnvelopeActivity home = home();
		installWeChat();
		SettingActivity setting = settings(home);
		setting.findViewById(R.id.textView_shrae).performClick();
		ActivityController<SeekHelpActivity> share = started(setting, SeekHelpActivity.class);
		assertEquals(R.drawable.seek_help_bg, background(share.get().findViewById(R.id.imageView)));
		share.get().findViewById(R.id.imageView_friend).performClick();
		Intent wechat = handedOn();
		// Scene 1 is WeChat's timeline, that is, Moments.
		assertEquals(1, wechat.getIntExtra("scene", -1));
		assertEquals("http://share.example/", wechat.getStringExtra("webpageUrl"));
		// Coming back from WeChat makes the share screen finish itself.
		share.pause().resume();
		assertTrue(share.get().isFinishing());
	}
}
