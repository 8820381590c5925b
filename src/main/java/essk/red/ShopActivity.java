/*
 * Coin shop: each of four buttons records the coin amount in money and starts a purchase through
 * Tools.getMoney with a label and price, then shows a progress overlay. The reply reaches handView
 * as a string. A status of "9000" reports the amount through Tools.postSetMoney, adds it to the
 * balance and saves the new total; any other status shows a failure dialog. The overlay is hidden
 * in both cases.
 */
package essk.red;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import essk.red.tool.DB;
import essk.red.tool.Tools;

public class ShopActivity extends AllActivity implements View.OnClickListener{
	
	private TextView textClose , textShop1 , textShop2 , textShop3 , textShop4;
	private RelativeLayout relativeProgress;
	/**
	 * Holds the pending amount between a click and its reply, and after a successful purchase
	 * holds the new total.
	 */
	private int money;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_shop);
		initUIShop();
		setOCLShop();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key, back included, is ignored, so only the close button leaves the screen.
		return false;
	}

	private void initUIShop() {
		textClose = (TextView) findViewById(R.id.textView_close);
		textShop1 = (TextView) findViewById(R.id.textView_shop1);
		textShop2 = (TextView) findViewById(R.id.textView_shop2);
		textShop3 = (TextView) findViewById(R.id.textView_shop3);
		textShop4 = (TextView) findViewById(R.id.textView_shop4);
		relativeProgress = (RelativeLayout) findViewById(R.id.relativeLayout_progress);
	}
	private void setOCLShop() {
		textClose.setOnClickListener(this);
		textShop1.setOnClickListener(this);
		textShop2.setOnClickListener(this);
		textShop3.setOnClickListener(this);
		textShop4.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView_close:
			finish();
			break;
		case R.id.textView_shop1:
			relativeProgress.setVisibility(View.VISIBLE);
			money = 6500;
			Tools.getMoney("6500块",  "5.00",this , handView);
			break;
		case R.id.textView_shop2:
			relativeProgress.setVisibility(View.VISIBLE);
			money = 14000;
			Tools.getMoney("14000块", "10.00" ,this , handView);
			break;
		case R.id.textView_shop3:
			relativeProgress.setVisibility(View.VISIBLE);
			money = 35000;
			Tools.getMoney("35000块","20.00" , this , handView);
			break;
		case R.id.textView_shop4:
			relativeProgress.setVisibility(View.VISIBLE);
			money = 70000;
			Tools.getMoney("70000块", "35.00" ,this , handView);
			break;
		default:
			break;
		}
	}
	
	private Handler handView = new Handler(){
		public void handleMessage(android.os.Message msg) {
			String temp = (String) msg.obj;
			// pull the 4-digit status code out of "resultStatus={....}"
			int id = temp.indexOf("resultStatus={");
			// id + 14 skips the 14-character marker and the next 4 characters are kept, so
			// "resultStatus={9000};..." yields "9000". Without the marker, the whole reply is
			// compared and counts as failure unless it is exactly "9000".
			if(-1 != id){
				temp = temp.substring(id + 14, id+18);
			}
			if ("9000".equals(temp)) {
				StringBuffer buffer = new StringBuffer();
				// Only the purchased amount is posted, before it is added to the balance.
				Tools.postSetMoney(buffer, money + "");
				Tools.dialog(ShopActivity.this, "恭喜你", money + "块的红包已收到", "亲，知道了", -1, "0", false, null);
				// With a balance of 200 and a 6500 purchase, money becomes 6700 and Tools.money
				// becomes 6700, and "6700" is saved.
				Tools.money = money += Tools.money;
				DB.getDB(ShopActivity.this).updataMoney(money + "");
			}else{
				Tools.dialog(ShopActivity.this,  null, "购买失败！", "确定",-1 , "0", false, null);
			}
			relativeProgress.setVisibility(View.GONE);
		}
	};
	
}
