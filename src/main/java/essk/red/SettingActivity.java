/*
 * Settings screen for login or logout, the music toggle, sharing, the shop and the version label.
 * It works on state owned by RedEnvelopeActivity: the static player, the Tencent instance and host
 * activity, plus the Tools session and money fields. Login goes through MyIUiListener and
 * MyHandler into handler. In handler, -11 restores the login label; any other code sets the logout
 * label and passes the Tools fields to DB's updata. Both then call onResume to show or hide the
 * shop and money.
 */
package essk.red;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import essk.red.tool.DB;
import essk.red.tool.MyBroad;
import essk.red.tool.MyHandler;
import essk.red.tool.MyIUiListener;
import essk.red.tool.Tools;

public class SettingActivity extends AllActivity implements View.OnClickListener{

	private TextView textBack , textVersion , textShrae , textCancel , textShop , textMoney,textMusic , textMc;
	private RelativeLayout relativeProgress;
	private Handler handMoney;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_setting);
		initUI();
		setOCL();
		setVersion();
		
		// The literal "null" openId means no user is logged in, so the button offers login
		// instead.
		if("null".equals(Tools.openId)){
			textCancel.setText("使用QQ账号登录");
		}
		
		// Needs relativeProgress from initUI; it is used for the MyIUiListener created when the
		// login button is pressed.
		handMoney = new MyHandler(relativeProgress , handler, this);
		// The icon follows MyBroad.isPlay, which RedEnvelopeActivity sets from the stored music
		// flag.
		if(MyBroad.isPlay)
			textMc.setBackgroundResource(R.drawable.music);
		else
			textMc.setBackgroundResource(R.drawable.music_no);
	}
	
	
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case -11:
				textCancel.setText("使用QQ账号登录");
				break;
			default:
				textCancel.setText("退出登录");
				DB.getDB(SettingActivity.this).updata(Tools.openId, Tools.token,Tools.access_token,Tools.money + "");
				break;
			}
			onResume();
		};
	};
	
	private void initUI(){
		textMoney = (TextView) findViewById(R.id.textView_money);
		textBack = (TextView) findViewById(R.id.textView_back);
		textVersion = (TextView) findViewById(R.id.textView_version);
		textShrae = (TextView) findViewById(R.id.textView_shrae);
		textCancel = (TextView) findViewById(R.id.textView_cancel);
		textShop = (TextView) findViewById(R.id.textView_shop);
		textMusic = (TextView) findViewById(R.id.textView_music);
		textMc = (TextView) findViewById(R.id.textView_mc);
		relativeProgress = (RelativeLayout) findViewById(R.id.relativeLayout_progress);
	}
	
	private void setOCL(){
		textBack.setOnClickListener(this);
		textShrae.setOnClickListener(this);
		textCancel.setOnClickListener(this);
		textShop.setOnClickListener(this);
		textMusic.setOnClickListener(this);
	}
	
	private void setVersion(){
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(),0);
			// Any lookup failure is swallowed, leaving the label as the layout defines it.
			textVersion.setText("让红包飞V" + info.versionName);
		} catch (Exception e) {
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		if("null".equals(Tools.openId)){
			textShop.setVisibility(View.GONE);
			textMoney.setVisibility(View.GONE);
		}else{
			textShop.setVisibility(View.VISIBLE);
			textMoney.setVisibility(View.VISIBLE);
			textMoney.setText(Tools.money + "");
			Tools.setTextSize(textMoney, Tools.money);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView_shop:
			startActivity(new Intent(this , ShopActivity.class));
			break;
		case R.id.textView_back:
			finish();
			break;
		case R.id.textView_music:
			// Relies on RedEnvelopeActivity.media being non-null, which holds only until that
			// activity's onDestroy. The "0" or "1" written here is the fifth field that
			// RedEnvelopeActivity.onCreate reads to decide whether to start music.
			if(MyBroad.isPlay){
				RedEnvelopeActivity.media.pause();
				MyBroad.isPlay = false;
				textMc.setBackgroundResource(R.drawable.music_no);
				DB.getDB(this).updataMusic("0");
			}else{
				RedEnvelopeActivity.media.start();
				MyBroad.isPlay = true;
				textMc.setBackgroundResource(R.drawable.music);
				DB.getDB(this).updataMusic("1");
			}
			break;
		case R.id.textView_shrae:
			Intent intent = new Intent(this , SeekHelpActivity.class);
			// id 1 makes SeekHelpActivity share the app link rather than image bytes.
			intent.putExtra("id", 1);
			startActivity(intent);
			break;
		case R.id.textView_cancel:
			// Login is hosted by RedEnvelopeActivity.activity, but the result reaches this
			// screen's handler through handMoney.
			if("null".equals(Tools.openId))
				RedEnvelopeActivity.tencent.login(RedEnvelopeActivity.activity, "scope=\"all\"",new MyIUiListener(handMoney));
			else
				Tools.dialog(this, "退出登录", "确定退出当前账户吗？", "确定",5 , "0", true, handler);
			break;
		default:
			break;
		}
		
	}
	
	
}
