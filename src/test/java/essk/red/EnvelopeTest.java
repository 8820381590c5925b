/*
 * Drives red-envelope flows through the real screens against the server replacement, where each
 * sign-in starts at a balance of 888. The tests cover sending to WeChat and claiming the code from
 * another account, the five code boxes, the checks made before sending, and how WeChat's answer
 * treats the waiting flags.
 */
package essk.red;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import essk.red.tool.Tools;
import essk.red.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class EnvelopeTest extends AppTest {

	static EditText box(ChargeBribeActivity charge, int i) {
		return (EditText) charge.findViewById(new int[] { R.id.editText1, R.id.editText2, R.id.editText3,
				R.id.editText4, R.id.editText5 }[i]);
	}

	/** Types as a person would: each character into the box that has the focus. */
	static void type(ChargeBribeActivity charge, String code) {
		// Appending to whichever box has focus lets the screen's own focus moves decide where the
		// next character lands.
		for (char c : code.toCharArray())
			((EditText) charge.getWindow().getCurrentFocus()).append("" + c);
	}

	@Test
	public void sentEnvelopeIsReceivedByAnotherAccount() throws Exception {
		installWeChat();
		RedEnvelopeActivity home = home();
		signIn(home);
		home.findViewById(R.id.textView_give_packets).performClick();
		ActivityController<GivePacketActivity> give = started(home, GivePacketActivity.class);
		((EditText) give.get().findViewById(R.id.editText)).setText("100");
		give.get().findViewById(R.id.textView_receive).performClick();
		confirm();
		// send raises isShare on the main looper only after the server has replied and WeChat has
		// the message.
		waitFor(() -> Tools.isShare);
		Intent wechat = handedOn();
		assertEquals("com.tencent.mm", wechat.getPackage());
		// Keeps the five digits that follow the leading non-digits of the shared text, which is
		// the claim code.
		String code = wechat.getStringExtra(Intent.EXTRA_TEXT).replaceAll("^\\D*(\\d{5})\\D.*$", "$1");
		// Replays WeChat's success answer (errCode 0) into the app.
		Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra("errCode", 0)).setup();
		// Resuming after that answer makes the give screen report the result: 888 - 100 = 788, on
		// screen and in the stored row.
		give.pause().resume();
		assertEquals("发送成功", dialogText());
		assertEquals("788", text(give.get(), R.id.textView_money));
		assertTrue(row(home).endsWith("__788__1"));
		dialog().dismiss();
		// A second resume shows nothing new, so the result is reported once per send.
		give.pause().resume();
		assertFalse(dialog().isShowing());

		// Another account: signed out, and QQ on another phone.
		RuntimeEnvironment.getApplication().getSharedPreferences("tencent", 0).edit().clear().commit();
		SettingActivity setting = SettingTest.settings(home);
		setting.findViewById(R.id.textView_cancel).performClick();
		confirm();
		signIn(home);
		// The new account also starts at 888, so claiming 100 gives 988.
		ChargeBribeActivity charge = open(home, R.id.textView_charge_bribe, ChargeBribeActivity.class);
		box(charge, 0).requestFocus();
		type(charge, code);
		charge.findViewById(R.id.textView_receive).performClick();
		waitFor(() -> dialogText().endsWith("块的红包已收到"));
		assertEquals("100块的红包已收到", dialogText());
		assertEquals("988", text(charge, R.id.textView_money));
		assertTrue(row(home).endsWith("__988__1"));
		// A successful claim empties the boxes, so the same code can be typed again below.
		assertEquals("", box(charge, 4).getText().toString());

		// A code is received once.
		type(charge, code);
		charge.findViewById(R.id.textView_receive).performClick();
		waitFor(() -> dialogText().startsWith("领取码不正确"));
		assertEquals(988, Tools.money);
	}

	@Test
	public void codeBoxesMoveFocusAndWrongCodeClearsThem() throws Exception {
		RedEnvelopeActivity home = home();
		signIn(home);
		ChargeBribeActivity charge = open(home, R.id.textView_charge_bribe, ChargeBribeActivity.class);
		charge.findViewById(R.id.textView_receive).performClick();
		// With every box empty, receive is refused by a toast before any request is made.
		assertEquals("领取码不能为空", ShadowToast.getTextOfLatestToast());
		box(charge, 0).requestFocus();
		type(charge, "ab");
		// Each typed character moves focus on: a goes into box 0 and b into box 1, leaving box 2
		// focused.
		assertTrue(box(charge, 2).hasFocus());
		box(charge, 1).requestFocus();
		box(charge, 1).setText("");
		// Emptying a box sends focus back to the previous one.
		assertTrue(box(charge, 0).hasFocus());
		box(charge, 1).requestFocus();
		// Box 0 still holds a, so the boxes read abcde, which the server rejects; every box is
		// then cleared and the balance stays 888.
		type(charge, "bcde");
		charge.findViewById(R.id.textView_receive).performClick();
		waitFor(() -> dialog() != null && dialogText().startsWith("领取码不正确"));
		for (int i = 0; i < 5; i++)
			assertEquals("", box(charge, i).getText().toString());
		assertEquals(888, Tools.money);
	}

	@Test
	public void sendRefusesEmptyZeroMoreThanTheBalanceAndNoWeChat() throws Exception {
		RedEnvelopeActivity home = home();
		signIn(home);
		GivePacketActivity give = open(home, R.id.textView_give_packets, GivePacketActivity.class);
		EditText amount = (EditText) give.findViewById(R.id.editText);
		give.findViewById(R.id.textView_receive).performClick();
		assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
		amount.setText("0");
		// Entering 0 is undone at once, leaving the field empty.
		assertEquals("", amount.getText().toString());
		amount.setText("889");
		give.findViewById(R.id.textView_receive).performClick();
		// 889 is one more than the 888 balance.
		assertEquals("余额不足！去商店补充？", dialogText());
		confirm();
		next(give, ShopActivity.class);
		amount.setText("100");
		give.findViewById(R.id.textView_receive).performClick();
		confirm();
		// With enough balance but no WeChat installed, only the install prompt appears, so nothing
		// is sent.
		assertTrue(dialogText().startsWith("您的设备上还没有安装微信"));
		assertEquals(888, Tools.money);
	}

	@Test
	public void weChatAnswerKeepsOrClearsThePendingFlags() {
		Tools.isShare = Tools.isSeekHelp = true;
		assertTrue(Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra("errCode", 0)).setup()
				.get().isFinishing());
		// errCode 0 closes the entry screen and leaves both flags for the waiting screens.
		assertTrue(Tools.isShare && Tools.isSeekHelp);
		Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra("errCode", -2)).setup();
		// errCode -2, WeChat's user-cancel code, clears both flags.
		assertFalse(Tools.isShare || Tools.isSeekHelp);
	}
}
