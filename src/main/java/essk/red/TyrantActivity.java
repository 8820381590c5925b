/*
 * Shows a ranked wealth list fetched from the server, the user's own rank, and the login, shop and
 * balance controls. initUI binds the views and runs getData on a worker thread. getData parses the
 * response into the shared sbLV and me fields and posts codes to handListView, which updates the
 * views on the main thread. A login started from the login button goes through listener l, which
 * fetches credentials and balance, posts -1 to store them, then calls getData again. In this class
 * the string "null" in Tools.openId, not a Java null, marks a logged-out user.
 */
package essk.red;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import essk.red.tool.DB;
import essk.red.tool.ListViewAdapter;
import essk.red.tool.Tools;
import essk.red.view.XListView;

import java.io.ByteArrayOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 *         功 能:财富榜 页面
 * 
 */
public class TyrantActivity extends AllActivity implements View.OnClickListener,
		XListView.IXListViewListener {

	// listview
	private XListView listView;

	private TextView textRank, textBack, textLogin, textShop,
			textMoney;
	private RelativeLayout relativeProgress;
	/**
	 * Rows are joined by "___", and each row's rank, nickname, image URL, sex and balance are
	 * joined by "__". getData writes it on a worker thread, and handListView reads it only after
	 * message 1.
	 */
	private StringBuffer sbLV;// listview 数据
	/**
	 * Stays "0" until a response carries a "my" entry, and keeps its last value when a later
	 * response lacks one.
	 */
	private String me = "0";// 我的排名

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().setWindowAnimations(R.style.anim_image_width);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_tyrant);
		initUI();
	}

	/**
	 * 
	 * 功 能:初始化页面
	 */
	private void initUI() {
		listView = (XListView) findViewById(R.id.listView);
		textRank = (TextView) findViewById(R.id.textView_rank);
		textBack = (TextView) findViewById(R.id.textView_back);
		textLogin = (TextView) findViewById(R.id.textView_login);
		textShop = (TextView) findViewById(R.id.textView_shop);
		textMoney = (TextView) findViewById(R.id.textView_money);
		relativeProgress = (RelativeLayout) findViewById(R.id.relativeLayout_progress);
		sbLV = new StringBuffer();
		// 添加点击事件
		textBack.setOnClickListener(this);
		textLogin.setOnClickListener(this);
		textShop.setOnClickListener(this);
		// 加载更多
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);

		// 判断登录状态
		if ("null".equals(Tools.openId))
			textLogin.setBackgroundResource(R.drawable.selector_login);
		else
			textLogin.setBackgroundResource(R.drawable.selector_in_the_red);

		// getData blocks on Tools.postTyrant, so it runs on its own thread and reports back only
		// through handListView messages.
		new Thread() {
			public void run() {
				getData();
			}
		}.start();
	}

	/**
	 * 处理器 处理UI
	 */
	private Handler handListView = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// Both getData and l send this on any caught failure, so a failed list fetch also logs
			// the user out, in Tools and in the stored row with id 1.
			case -2:
				relativeProgress.setVisibility(View.GONE);

				Tools.access_token = "null";
				Tools.openId = "null";
				Tools.token = "null";
				Tools.money = 0;
				DB.getDB(TyrantActivity.this).updata("null", "null", "null", "0");

				break;

			case -1:

				// Tools.one holds the login response's new_user field; "1" shows a one-off
				// greeting dialog.
				if ("1".equals(Tools.one))
					Tools.dialog(
							TyrantActivity.this,
							null,
							"《让红包飞》开发团队给您拜年了，还给您发了一个888的大红包",
							"确定", -1, "0", false, null);

				// Stores what l has just put into Tools in the row with id 1, so the login
				// survives a restart.
				DB.getDB(TyrantActivity.this).updata(Tools.openId, Tools.token,
						Tools.access_token, Tools.money + "");

				break;

			case 1:// 更新listview 显示
				// An empty buffer keeps the current adapter, so a response with no users leaves
				// the old rows on screen.
				if (!"".equals(sbLV.toString())) {
					ListViewAdapter lva = new ListViewAdapter(new StringBuffer(
							sbLV.toString()), TyrantActivity.this);
					listView.setAdapter(lva);
				}
				if (!"".equals(me)) {
					textRank.setText("您目前全国排行第" + "\t" + me + "\t位，加油哦！");
				}

				// Reuses onResume to redraw the shop button and balance for the current login
				// state after a refresh.
				onResume();

				break;

			// Posted right after 1 and handled in that order on the main looper, so the progress
			// overlay hides only once the list is set.
			case 2:
				relativeProgress.setVisibility(View.GONE);
				// 判断登录状态
				if (!"null".equals(Tools.openId))
					textLogin.setBackgroundResource(R.drawable.selector_in_the_red);

				break;

			case 3:
				// Posted by l before its network calls; message 2 or -2 hides the overlay again.
				relativeProgress.setVisibility(View.VISIBLE);
				break;
			}

		}
	};

	@Override
	protected void onResume() {
		super.onResume();

		// 判断登录状态
		if ("null".equals(Tools.openId)) {
			textShop.setVisibility(View.GONE);
			textMoney.setVisibility(View.GONE);
		} else {
			textShop.setVisibility(View.VISIBLE);
			textMoney.setVisibility(View.VISIBLE);

			textMoney.setText(Tools.money + "");
			Tools.setTextSize(textMoney, Tools.money);
		}

	}

	/*
	 * 获取listview 信息
	 */
	private void getData() {

		try {
			StringBuffer sb = new StringBuffer();

			Tools.postTyrant(sb);
			// Expects a "msg" object holding a "users" array and an optional "my" object; a
			// missing "msg" or "users" throws and ends in message -2.
			JSONObject jo = new JSONObject(sb.toString()).getJSONObject("msg");
			JSONArray ja = jo.getJSONArray("users");
			int length = ja.length();
			sb.delete(0, sb.length());

			// Example: users a with balance 50 and b with balance 30 give
			// "1__a__urlA__1__50___2__b__urlB__0__30". The rank is the array position plus one,
			// not a server field, and the last row has no trailing "___".
			for (int i = 0; i < length; i++) {
				JSONObject user = ja.getJSONObject(i);
				sb.append((i + 1) + "__");
				sb.append(user.getString("nickname") + "__");
				sb.append(user.getString("image_url") + "__");
				sb.append(user.getString("sex") + "__");

				if (length - 1 == i)
					sb.append(user.getString("balance"));
				else
					sb.append(user.getString("balance") + "___");
			}

			// 可能存在没我的排名信息
			try {
				// A missing "my" entry is swallowed so the list still shows.
				me = jo.getJSONObject("my").getString("rank_no");
			} catch (Exception e) {}

			// Each adapter reads its own copy of sbLV, so replacing its contents here leaves a
			// live adapter's rows alone.
			sbLV.delete(0, sbLV.length());
			sbLV.append(sb.toString());
			sb.delete(0, sb.length());

			// 更新listview 显示
			handListView.sendEmptyMessage(1);
			// 更新用户信息
			handListView.sendEmptyMessage(2);

		} catch (Exception e) {
			handListView.sendEmptyMessage(-2);
		}
	}

	/*
	 * onClick (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	public void onClick(View v) {

		switch (v.getId()) {
		// 返回
		case R.id.textView_back:
			this.finish();
			break;
		// 点击登录
		case R.id.textView_login:

			// When logged out, this starts login with listener l. When logged in, it opens
			// SeekHelpActivity with a snapshot of the current screen.
			if ("null".equals(Tools.openId))
				RedEnvelopeActivity.tencent.login(this, "scope=\"all\"", l);
			else {
				try {
					// Captures the whole window through its drawing cache, compresses it to JPEG
					// at quality 30 and passes the bytes as extra "byte" with "id" 2. Any
					// exception is dropped, and then nothing opens.
					View view = getWindow().getDecorView();
					view.setDrawingCacheEnabled(true);
					view.buildDrawingCache();
					Bitmap bit = view.getDrawingCache();

					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					bit.compress(Bitmap.CompressFormat.JPEG, 30, baos);
					Intent intent = new Intent(this, SeekHelpActivity.class);
					intent.putExtra("byte", baos.toByteArray());
					intent.putExtra("id", 2);
					this.startActivity(intent);

					baos.close();

				} catch (Exception e) {
				}

			}
			break;

		// 点击商城
		case R.id.textView_shop:
			this.startActivity(new Intent(this, ShopActivity.class));
			break;
		}

	}

	/**
	 * onComplete does all of its network work on a new thread and reports only through
	 * handListView; onError and onCancel just log.
	 */
	IUiListener l = new IUiListener() {

		public void onError(UiError error) {
			Log.e("redenvelope", "onError");
		}

		public void onComplete(final JSONObject values) {
			new Thread() {
				public void run() {
					try {
						handListView.sendEmptyMessage(3);

						// 获取openid
						StringBuffer sb = new StringBuffer();
						Tools.openId = values.getString("openid");
						Tools.access_token = values.getString("access_token");
						Tools.postLogin(sb, Tools.access_token, "openid="
								+ Tools.openId);

						JSONObject jo = new JSONObject(sb.toString()).getJSONObject("msg");
						sb.delete(0, sb.length());
						// 是不是第一次登录
						Tools.one = jo.getString("new_user");
						// 获取 余额
						Tools.postMoney(sb, jo.getString("token"));
						Tools.money = new JSONObject(sb.toString())
								.getJSONObject("msg").getInt("balance");

						sb.delete(0, sb.length());

						// Posted before getData so the credentials are stored before the list
						// refresh starts; getData's message 2 then hides the overlay.
						handListView.sendEmptyMessage(-1);

						// 重新更新财富榜列表
						getData();

					} catch (Exception e) {
						handListView.sendEmptyMessage(-2);
					}
				}
			}.start();

		}

		public void onCancel() {
			Log.e("redenvelope", "onCancel");
		}
	};

	/**
	 * 
	 * 功 能:listview 下拉刷新
	 */
	public void onRefresh() {
		// Both callbacks stop the pull indicators at once and reload nothing; the list changes
		// only through getData.
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	/**
	 * 
	 * 功 能:listview 加载更多
	 */
	public void onLoadMore() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}

}
