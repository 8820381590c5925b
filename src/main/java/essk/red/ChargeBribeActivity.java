/*
 * Redeems a code typed across five input boxes, moving focus forward as characters are typed and
 * back as they are deleted. The focus listener records the active box in pager, and the text
 * watcher uses it to cache each box in text1–text5 and to set isNull. Receive posts the joined
 * code on a worker thread, which reports to handView by message codes. The handler then clears the
 * boxes, shows a dialog and, on success, stores the new balance.
 */
package essk.red;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import essk.red.tool.DB;
import essk.red.tool.Tools;

import org.json.JSONObject;

public class ChargeBribeActivity extends AllActivity implements TextWatcher,View.OnClickListener,View.OnFocusChangeListener{
	
	private EditText eText1;
	private EditText eText2;
	private EditText eText3;
	private EditText eText4;
	private EditText eText5;
	
	private TextView textReceive;
	private TextView textBack;
	private TextView textShop;
	private TextView textMoney;
	
	private RelativeLayout relativeProgress;
	
	//用于存储当前输入框的内容
	private String text1 = "";
	/**
	 * Each cache is refreshed only while its own box has focus, so the focus-jump logic below
	 * reads these values rather than the boxes.
	 */
	private String text2 = "";
	private String text3 = "";
	private String text4 = "";
	private String text5 = "";
	
	//标记当前获得焦聚的输入框
	private int pager;
	
	//判断是否为空
	private boolean isNull = true;
	
	//toast
	private Toast toast = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().setWindowAnimations(R.style.anim_image_width);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_charge_bribe);
		initUI();
		addTCL();
		setOFCL();
		setOCL();
	}
	
	private void initUI() {
		eText1 = (EditText) findViewById(R.id.editText1);
		eText2 = (EditText) findViewById(R.id.editText2);
		eText3 = (EditText) findViewById(R.id.editText3);
		eText4 = (EditText) findViewById(R.id.editText4);
		eText5 = (EditText) findViewById(R.id.editText5);
		
		textReceive = (TextView) findViewById(R.id.textView_receive);
		textBack = (TextView) findViewById(R.id.textView_back);
		textShop = (TextView) findViewById(R.id.textView_shop);
		textMoney = (TextView) findViewById(R.id.textView_money);
		relativeProgress = (RelativeLayout) findViewById(R.id.relativeLayout_progress);
	}
	
	private void addTCL() {
		eText1.addTextChangedListener(this);
		eText2.addTextChangedListener(this);
		eText3.addTextChangedListener(this);
		eText4.addTextChangedListener(this);
		eText5.addTextChangedListener(this);
	}
	/**
	 * 设置焦聚改变
	 */
	private void setOFCL() {
		eText1.setOnFocusChangeListener(this);
		eText2.setOnFocusChangeListener(this);
		eText3.setOnFocusChangeListener(this);
		eText4.setOnFocusChangeListener(this);
		eText5.setOnFocusChangeListener(this);
	}
	
	private void setOCL() {
		textReceive.setOnClickListener(this);
		textBack.setOnClickListener(this);
		textShop.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The literal string "null", not a Java null, hides the shop link and balance; otherwise
		// the balance is redrawn on each resume, so a return from ShopActivity shows the current
		// Tools.money.
		if("null".equals(Tools.openId)) {
			textShop.setVisibility(View.GONE);
			textMoney.setVisibility(View.GONE);
		} else {
			textShop.setVisibility(View.VISIBLE);
			textMoney.setVisibility(View.VISIBLE);
			textMoney.setText(""+Tools.money);
			Tools.setTextSize(textMoney, Tools.money);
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
		//根据当前焦聚保存输入框的内容
		switch(pager) {
			//获取当前输入框的内容，以便后面删除时判断使用
			case 1:
				text1 = eText1.getText().toString();
				break;
			case 2:
				text2 = eText2.getText().toString();
				break;
			case 3:
				text3 = eText3.getText().toString();
				break;
			case 4:
				text4 = eText4.getText().toString();
				break;
			case 5:
				text5 = eText5.getText().toString();
				break;
		}
		
		//如果有字符输入
		if(0 == before && 1 == count) {
			//将焦聚转移到第一个空的输入框
			if("".equals(text1)) {
				// A before of 0 and count of 1 means one character was added. Example: typing "a"
				// into box 1 with the rest empty caches text1 "a" and moves focus to box 2,
				// leaving isNull true.
				eText1.setFocusable(true); 
				eText1.requestFocus();
				isNull = true;
			} else if("".equals(text2)) {
				eText2.setFocusable(true); 
				eText2.requestFocus();
				isNull = true;
			} else if("".equals(text3)) {
				eText3.setFocusable(true); 
				eText3.requestFocus();
				isNull = true;
			} else if("".equals(text4)) {
				eText4.setFocusable(true); 
				eText4.requestFocus();
				isNull = true;
			} else if("".equals(text5)) {
				eText5.setFocusable(true); 
				eText5.requestFocus();
				isNull = true;
			} else {
				// isNull becomes false only here, after an insertion leaves all five caches
				// non-empty; onClick checks this flag, not the boxes.
				isNull = false;
			}
			//如果点击删除
		} else if(1 == before && 0 == count) {
			// A single-character deletion always marks the code incomplete, then focuses the last
			// non-empty box. Example: with boxes 1–3 filled, deleting in box 3 empties text3, so
			// box 2 gets focus.
			isNull = true;
			if(!"".equals(text5)) {
				eText5.setFocusable(true); 
				eText5.requestFocus();
			} else if(!"".equals(text4)) {
				eText4.setFocusable(true); 
				eText4.requestFocus();
			} else if(!"".equals(text3)) {
				eText3.setFocusable(true); 
				eText3.requestFocus();
			} else if(!"".equals(text2)) {
				eText2.setFocusable(true); 
				eText2.requestFocus();
			} else if(!"".equals(text1)) {
				eText1.setFocusable(true); 
				eText1.requestFocus();
			}
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Losing focus is ignored, so pager keeps pointing at the old box until another box gains
		// focus.
		if(hasFocus) {
			switch(v.getId()) {
				case R.id.editText1:
					pager = 1;
					break;
				case R.id.editText2:
					pager = 2;
					break;
				case R.id.editText3:
					pager = 3;
					break;
				case R.id.editText4:
					pager = 4;
					break;
				case R.id.editText5:
					pager = 5;
					break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.textView_shop:
				startActivity(new Intent(ChargeBribeActivity.this, ShopActivity.class));
				break;
			case R.id.textView_receive:
				if(!isNull) {
					// The request runs off the UI thread; -2 shows the overlay, then the new
					// balance or -1 reports the outcome, and -3 hides it.
					new Thread() {
						@Override
						public void run() {
							try {
								handView.sendEmptyMessage(-2);
								StringBuffer sb = new StringBuffer();
								Tools.postChargeBribe(sb, text1+text2+text3+text4+text5);
								// sb is parsed as JSON here, so postChargeBribe is expected to
								// have filled it with the response.
								JSONObject o = new JSONObject(sb.toString());
								// A code of 1 means success, and msg.balance is sent as the
								// message's what value, reaching the handler's default branch.
								if(1 == o.getInt("code")) {
									o = o.getJSONObject("msg");
									handView.sendEmptyMessage(o.getInt("balance"));
								} else {
									handView.sendEmptyMessage(-1);
								}
								handView.sendEmptyMessage(-3);
							}catch(Exception e) {
								// Any exception, from the request or the JSON parsing, only hides
								// the overlay, with no dialog shown.
								handView.sendEmptyMessage(-3);
							}
						}
					}.start();
				} else {
					if(toast == null) {
						toast = Toast.makeText(ChargeBribeActivity.this, "领取码不能为空", Toast.LENGTH_SHORT);
					} else {
						toast.setText("领取码不能为空");
					}
					toast.show();
				}
				break;
			case R.id.textView_back:
				finish();
				break;
		}
	}
	
	/**
	 * Created on the UI thread during construction, so handleMessage runs there and may touch the
	 * views.
	 */
	private Handler handView = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
				case -1:
					eText1.setText("");
					eText2.setText("");
					eText3.setText("");
					eText4.setText("");
					eText5.setText("");
					
					// Caches are reset by hand because the setText calls above only refresh the
					// cache of whichever box has focus.
					text1 = "";
					text2 = "";
					text3 = "";
					text4 = "";
					text5 = "";
					Tools.dialog(ChargeBribeActivity.this, null, "领取码不正确，请重新输入。", "确定", -1, "0", false, null);
					eText1.setFocusable(true); 
					eText1.requestFocus();
					break;
				case -2:
					relativeProgress.setVisibility(View.VISIBLE);
					break;
				case -3:
					relativeProgress.setVisibility(View.GONE);
					break;
				default:
					eText1.setText("");
					eText2.setText("");
					eText3.setText("");
					eText4.setText("");
					eText5.setText("");
					
					text1 = "";
					text2 = "";
					text3 = "";
					text4 = "";
					text5 = "";
					// m must be taken before Tools.money is overwritten. Example: an old balance
					// of 10 and a message of 15 make the dialog report 5, while 15 is shown and
					// saved.
					int m = msg.what - Tools.money;
					Tools.money = msg.what;
					Tools.dialog(ChargeBribeActivity.this, "恭喜你", m+"块的红包已收到", "亲，知道了", -1, "0", false, null);
					textMoney.setText(""+msg.what);
					Tools.setTextSize(textMoney, msg.what);
					DB.getDB(ChargeBribeActivity.this).updataMoney(""+msg.what);
					eText1.setFocusable(true); 
					eText1.requestFocus();
					break;
			}
		}
	};
}
