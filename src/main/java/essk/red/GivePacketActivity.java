/*
 * Takes a whole-number amount and, on send, checks it against the shown balance before handing it
 * to Tools.dialog. On each resume the balance and shop link follow the same openId check as
 * ChargeBribeActivity. An amount over the balance opens the dialog with mode 4, otherwise with
 * mode 3, and the amount text is passed along. A text watcher clears the box when its value parses
 * to zero.
 */
package essk.red;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import essk.red.tool.Tools;

public class GivePacketActivity extends AllActivity implements View.OnClickListener,TextWatcher{

	private TextView textBack;
	private TextView textReceive;
	private TextView textShop;
	private TextView textMoney;
	private EditText editText;
	
	private Toast toast = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().setWindowAnimations(R.style.anim_image_width);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_give_packets);
		initUI();
		setOCL();
		editText.addTextChangedListener(this);
	}

	private void initUI() {
		textBack = (TextView) findViewById(R.id.textView_back);
		textReceive = (TextView) findViewById(R.id.textView_receive);
		textShop = (TextView) findViewById(R.id.textView_shop);
		textMoney = (TextView) findViewById(R.id.textView_money);
		editText = (EditText) findViewById(R.id.editText);
	}

	private void setOCL() {
		textBack.setOnClickListener(this);
		textReceive.setOnClickListener(this);
		textShop.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if("null".equals(Tools.openId)) {
			textShop.setVisibility(View.GONE);
			textMoney.setVisibility(View.GONE);
		} else {
			textShop.setVisibility(View.VISIBLE);
			textMoney.setVisibility(View.VISIBLE);
			textMoney.setText(""+Tools.money);
			Tools.setTextSize(textMoney, Tools.money);
		}
		// Tools.isShare is reset right after the dialog, so the success message appears once
		// rather than on every later resume.
		if(Tools.isShare) {
			Tools.dialog(this, null, "发送成功", "确定", -1, "0", false, null);
			Tools.isShare = false;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.textView_shop:
				startActivity(new Intent(GivePacketActivity.this, ShopActivity.class));
				break;
			case R.id.textView_receive:
				String text = editText.getText().toString();
				if(text == null || "".equals(text)) {
					if(toast == null) {
						toast = Toast.makeText(GivePacketActivity.this, "请输入金额", Toast.LENGTH_SHORT);
					} else {
						toast.setText("请输入金额");
					}
					toast.show();
				} else {
					int money = Integer.valueOf(text);
					String m = textMoney.getText().toString();
					// The amount is compared with the balance text in textMoney, as onResume set
					// it from Tools.money. Example: with 15 shown, 20 gives mode 4 and 15 gives
					// mode 3.
					if(money > Integer.valueOf(m)) {
						Tools.dialog(GivePacketActivity.this, null, "余额不足！去商店补充？", "确定", 4, text, true, null);
					} else {
						Tools.dialog(GivePacketActivity.this, null, "确定跳转到微信给亲朋好友派发红包吗？", "确定", 3, text, true, null);
					}
				}
				break;
			case R.id.textView_back:
				finish();
				break;
		}
	}
	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String str = s+"";
		// Any text that parses to zero, such as "0", is cleared; the clearing call re-enters this
		// method with empty text, which the length check skips.
		if(1 <= str.length()) {
			int money = Integer.valueOf(str);
			if(money == 0) {
				editText.setText("");
			}
		}
	}
}
