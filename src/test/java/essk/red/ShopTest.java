/*
 * Checks the shop reached after sign-in: a purchase Alipay does not confirm, paid packs that
 * credit both the server and the stored balance, and the shop link on each screen that shows the
 * balance.
 */
package essk.red;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;

import com.alipay.sdk.app.PayTask;

import essk.red.tool.Tools;

import org.json.JSONObject;
import org.junit.Test;

public class ShopTest extends AppTest {

	static ShopActivity shop(RedEnvelopeActivity home) throws Exception {
		signIn(home);
		return open(home, R.id.textView_shop, ShopActivity.class);
	}

	@Test
	public void unpaidPurchaseFailsAndOnlyTheCloseButtonLeaves() throws Exception {
		RedEnvelopeActivity home = home();
		ShopActivity shop = shop(home);
		// resetApp leaves PayTask answering "not paid", so the purchase fails and the balance
		// stays 888.
		shop.findViewById(R.id.textView_shop1).performClick();
		waitFor(() -> dialogText().equals("购买失败！"));
		assertEquals("购买失败！", dialogText());
		assertEquals(888, Tools.money);
		assertTrue(row(home).endsWith("__888__1"));
		shop.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shop.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// Back does not leave the shop; only the close button finishes it.
		assertFalse(shop.isFinishing());
		shop.findViewById(R.id.textView_close).performClick();
		assertTrue(shop.isFinishing());
	}

	@Test
	public void paidPacksCreditTheServerAndTheStoredBalance() throws Exception {
		RedEnvelopeActivity home = home();
		ShopActivity shop = shop(home);
		PayTask.answerPaid(true);
		int[] packs = { R.id.textView_shop1, R.id.textView_shop2, R.id.textView_shop3, R.id.textView_shop4 };
		int[] amounts = { 6500, 14000, 35000, 70000 };
		// Packs are bought in turn, each waiting for its own confirmation before the next click.
		for (int i = 0; i < 4; i++) {
			shop.findViewById(packs[i]).performClick();
			String received = amounts[i] + "块的红包已收到";
			waitFor(() -> dialogText().equals(received));
			assertEquals(received, dialogText());
		}
		// 6500 + 14000 + 35000 + 70000 = 125500, which added to the starting 888 gives 126388.
		assertEquals(888 + 125500, Tools.money);
		assertTrue(row(home).endsWith("__126388__1"));
		StringBuffer answer = new StringBuffer();
		// Asks the server directly, so its balance can be compared with the app's.
		Tools.postMoney(answer, Tools.token);
		assertEquals(126388, new JSONObject(answer.toString()).getJSONObject("msg").getInt("balance"));
	}

	@Test
	public void everyScreenWithTheBalanceLinksToTheShop() throws Exception {
		RedEnvelopeActivity home = home();
		shop(home);
		int[] buttons = { R.id.textView_charge_bribe, R.id.textView_give_packets, R.id.textView_tyrants,
				R.id.imageView_setting };
		Class<?>[] screens = { ChargeBribeActivity.class, GivePacketActivity.class, TyrantActivity.class,
				SettingActivity.class };
		for (int i = 0; i < 4; i++) {
			@SuppressWarnings("unchecked")
			Activity screen = open(home, buttons[i], (Class<Activity>) screens[i]);
			// open asserts that the screen's shop button started ShopActivity.
			open(screen, R.id.textView_shop, ShopActivity.class);
		}
	}
}
