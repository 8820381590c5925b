package essk.red;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import essk.red.tool.DB;
import essk.red.tool.MyBroad;
import essk.red.tool.Tools;

import org.junit.Test;

public class HomeTest extends AppTest {

	@Test
	public void firstStartStoresSignedOutRowAndPlays() {
		RedEnvelopeActivity home = home();
		assertEquals(View.GONE, home.findViewById(R.id.imageView_welcome).getVisibility());
		assertEquals("收红包", text(home, R.id.textView_charge_bribe));
		assertEquals(View.GONE, home.findViewById(R.id.textView_shop).getVisibility());
		assertEquals(View.GONE, home.textMoney.getVisibility());
		assertTrue(RedEnvelopeActivity.media.isPlaying());
		StringBuffer row = new StringBuffer();
		assertTrue(DB.getDB(home).selectMusic(row));
		assertEquals("null__null__null__0__1", row.toString());
	}
}
