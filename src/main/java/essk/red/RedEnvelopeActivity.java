/*
 * Runs the app's home screen, which the other activities share state with through its static
 * fields. onCreate stores screen metrics in Tools and builds the views. It chains the QQ login
 * listener: MyIUiListener feeds handMoney, which feeds handler. It restores the saved session and
 * music flag and registers MyBroad for screen and system-dialog broadcasts. The literal string
 * "null" in Tools.openId marks a logged-out user; onResume and onClick read it to hide the money
 * and shop views and to gate features behind login.
 */
package essk.red;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import essk.red.tool.DB;
import essk.red.tool.MyBroad;
import essk.red.tool.MyHandler;
import essk.red.tool.MyIUiListener;
import essk.red.tool.Tools;

public class RedEnvelopeActivity extends AllActivity implements View.OnClickListener , MediaPlayer.OnErrorListener{
	
	/**
	 * Static so that SettingActivity can start a login through the same instance, with the
	 * activity field below as the host.
	 */
	public static Tencent tencent;
	/**
	 * Kept static so one player outlives this activity's views and SettingActivity can pause or
	 * start it; onDestroy nulls it so the next onCreate builds a fresh one.
	 */
	public static MediaPlayer media;
	/**
	 * Message codes come from MyHandler and the Tools.dialog calls that are given this handler:
	 * -11 starts a QQ login, -12 closes the screen, and any other code passes the current Tools
	 * session and money to DB's updata. Every branch then calls onResume to refresh the money and
	 * shop views.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -11:
				tencent.login(RedEnvelopeActivity.this, "scope=\"all\"", listener);	
				break;
			case -12:
				finish();
				break;
			default:
				DB.getDB(RedEnvelopeActivity.this).updata(Tools.openId, Tools.token,Tools.access_token,Tools.money + "");
				break;
			}
			onResume();
		};
	};
	private TextView textYear , textChargeBribe , textGivePackets , textTyrants , textShop;
	private ImageView imageSetting , imageWelcome;
	public TextView textMoney;
	private IUiListener listener;
	public RelativeLayout relativeProgress;
	public static Activity activity;
	private Handler handMoney;
	private MyBroad broad;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		activity = this;
		getWindow().setWindowAnimations(R.style.anim_image_width);
		// Runs before setContentView so the sizes and ratios in Tools are set before any view is
		// built.
		getWH();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_red_envelope);
		
		initUI();
		setOnClickListener();
		// Must follow initUI, because MyHandler takes relativeProgress, which is null until
		// findViewById has run.
		handMoney = new MyHandler(relativeProgress , handler, this);
		listener = new MyIUiListener(handMoney);
		Tools.getAPI(this);
		
		
		// A player left over from an earlier instance is reused, so music keeps playing without
		// restarting.
		if(null == media){
			media = MediaPlayer.create(this, R.raw.gxfc);
			media.setLooping(true);
		}
		media.setOnErrorListener(this);
		StringBuffer buffer = new StringBuffer();
		DB db = DB.getDB(this);
		// selectMusic fills buffer with five "__"-separated fields: openId, token, access_token,
		// money and the music flag. For "a__b__c__120__0", money becomes 120 and the music stays
		// off. A non-numeric money field makes Integer.valueOf throw.
		boolean isData = db.selectMusic(buffer);
		if(isData){
			String[] str = buffer.toString().split("__");
			Tools.openId = str[0];
			Tools.token = str[1];
			Tools.access_token = str[2];
			Tools.money = Integer.valueOf(str[3]);
			
			if("1".equals(str[4])){
				media.start();
				MyBroad.isPlay = true;
			}else{
				MyBroad.isPlay = false;
			}
		}else{
			// On a first run with no stored row, the music starts. A row is written with the
			// literal "null" placeholders that later mark the logged-out state, a money of "0" and
			// a music flag of "1".
			media.start();
			db.insert("null", "null", "null","0", "1");
			MyBroad.isPlay = true;
			
		}
		
		broad = new MyBroad(media);
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(broad, filter);
		
		
		// The Runnable is posted, not sent as a message, so handleMessage and its onResume call
		// are not triggered; the welcome image is hidden 1500 ms later on the main thread.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				imageWelcome.setVisibility(View.GONE);
			}
		},1500);
		
	}
	
	private void getWH(){
		DisplayMetrics dm = new DisplayMetrics();     
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        Tools.width = dm.widthPixels;
		float height = dm.heightPixels;
        
        // Ratios against a 480x800 base; a 720x1280 screen gives 480/720 ≈ 0.667 and 800/1280 =
        // 0.625.
        Tools.widthRatio = 480.0f / Tools.width;
		Tools.heightRatio = 800.0f / height;
		
		 Tools.scaledDensity = dm.scaledDensity;
		 
	}
	
	private void initUI() {
		textYear = (TextView) findViewById(R.id.textView_year);
		textChargeBribe = (TextView) findViewById(R.id.textView_charge_bribe);
		textGivePackets = (TextView) findViewById(R.id.textView_give_packets);
		textTyrants = (TextView) findViewById(R.id.textView_tyrants);
		textMoney = (TextView) findViewById(R.id.textView_money);
		imageSetting = (ImageView) findViewById(R.id.imageView_setting);
		imageWelcome = (ImageView) findViewById(R.id.imageView_welcome);
		textShop = (TextView) findViewById(R.id.textView_shop);
		relativeProgress = (RelativeLayout) findViewById(R.id.relativeLayout_progress);
		tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
	}
	private void setOnClickListener() {
		textYear.setOnClickListener(this);
		textChargeBribe.setOnClickListener(this);
		textGivePackets.setOnClickListener(this);
		textTyrants.setOnClickListener(this);
		textShop.setOnClickListener(this);
		imageSetting.setOnClickListener(this);
	}

	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver in onCreate.
		unregisterReceiver(broad);
		// Pause and stop run only while the player is playing; release then frees the player in
		// either case.
		if(MyBroad.isPlay){
			media.pause();
			media.stop();
		}
		media.release();
		media = null;
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// The key is consumed and the screen stays open; in this class, finish runs only when
			// handler receives -12.
			Tools.dialog(this, "提示！","真的要走吗？再玩会儿吧！", "确定", 7, "0", true, handler);
			return true;
		}
		return super.onKeyDown(keyCode, event);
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
		case R.id.textView_year:
			Tools.dialog(this, null,"确定跳转到微信给亲朋好友拜年吗？", "确定", 1, "0", true, null);
			break;
		case R.id.textView_charge_bribe:
			if("null".equals(Tools.openId)){
				Tools.dialog(this, null,"使用此功能需要QQ账户登录", "用QQ登录", 6, "0", true, handler);
			}else{
				startActivity(new Intent(this,ChargeBribeActivity.class));
			}
			break;
		case R.id.textView_give_packets:
			if("null".equals(Tools.openId)){
				Tools.dialog(this, null,"使用此功能需要QQ账户登录", "用QQ登录", 6, "0", true, handler);
			}else{
				startActivity(new Intent(this,GivePacketActivity.class));
			}
			break;
		case R.id.textView_tyrants:
			startActivity(new Intent(this,TyrantActivity.class));
			break;
		case R.id.textView_shop:
			startActivity(new Intent(this,ShopActivity.class));
			break;
		case R.id.imageView_setting:
			startActivity(new Intent(this , SettingActivity.class));
			break;
		}
	}

	/**
	 * Returning false tells MediaPlayer the error was not handled, so its completion listener is
	 * called next.
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Log.e("leiwuqing", "what " + what + " extra " + extra);
		return false;
	}
	
	
	
}
