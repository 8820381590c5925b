/*
 * Shares to WeChat using the "id" and "byte" extras it was started with. With id 1, which
 * SettingActivity sends, it shares a fixed webpage link with the app icon as thumbnail and swaps
 * the background; otherwise it shares the passed image bytes. The session argument becomes the
 * request's scene: 0 for the chat button and 1 for the friends button. After a request is sent,
 * Tools.isSeekHelp is set, so the next onResume, on return from WeChat, closes the screen and
 * clears the flag.
 */
package essk.red;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import essk.red.tool.Tools;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class SeekHelpActivity extends Activity implements View.OnClickListener{
	
	private ImageView imageWeixin , imageFriend , imageClose , image;
	private byte[] bytes;
	private int id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_seekhelp);
		// May be null when started with id 1; it is read only on the non-1 path of share.
		bytes = this.getIntent().getByteArrayExtra("byte");
		id = this.getIntent().getIntExtra("id", 0);
		
		imageWeixin = (ImageView) findViewById(R.id.imageView_weixin);
		imageFriend = (ImageView) findViewById(R.id.imageView_friend);
		image = (ImageView) findViewById(R.id.imageView);
		imageClose = (ImageView) findViewById(R.id.imageView_close);
		
		imageWeixin.setOnClickListener(this);
		imageFriend.setOnClickListener(this);
		imageClose.setOnClickListener(this);
		
		if(1 == id){
			image.setBackgroundResource(R.drawable.seek_help_bg);
		}
	}
	
	
	protected void onResume() {
		super.onResume();
		// The flag is set only by share, so opening the screen normally does not close it.
		if(Tools.isSeekHelp){
			finish();
			Tools.isSeekHelp = false;
		}
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_close:
			finish();
			break;
		case R.id.imageView_friend:
			// Both buttons first check for an installed WeChat client and otherwise show a
			// download prompt, without sending anything.
			if(Tools.api.isWXAppInstalled()){
				share(1);
			}else{
				 Tools.dialog(this, "提示！", "您的设备上还没有安装微信，无法使用此功能，使用微信可以方便的把你喜欢的作品分享给小伙伴。", "免费下载微信", 2, "0", true, null);
			}
			break;
		case R.id.imageView_weixin:
			if(Tools.api.isWXAppInstalled()){
				share(0);
			}else{
				 Tools.dialog(this, "提示！", "您的设备上还没有安装微信，无法使用此功能，使用微信可以方便的把你喜欢的作品分享给小伙伴。", "免费下载微信", 2, "0", true, null);
			}
			break;
		default:
			break;
		}
	}
	private void share(int session){
		if(1 == this.id){
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
			
			// JPEG at quality 50 keeps the thumbnail bytes small.
			bmp.compress(Bitmap.CompressFormat.JPEG, 50, baos);
			byte[] thumb = baos.toByteArray();
			try {
				baos.close();
			} catch (IOException e) {
			}
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = "http://share.example/";
			WXMediaMessage message = new WXMediaMessage();
			message.mediaObject = webpage;
			message.title = "还在发纸币红包么？OUT了！试试《让红包飞》吧！";
			message.description = "虚拟红包，即发即收，想发就发。好朋友多年没见，相隔两地，联络感情、拜年两不误，快来试试吧！";
			message.thumbData = thumb;
			SendMessageToWX.Req webReq = new SendMessageToWX.Req();
			// The current time in milliseconds serves as a per-request transaction tag.
			webReq.transaction = String.valueOf(System.currentTimeMillis());
			webReq.message = message;
			webReq.scene = session;
			Tools.api.sendReq(webReq);
		}else{
			WXImageObject wxImage = new WXImageObject();
			wxImage.imageData = bytes;
			Log.e("leiwuqing", "length " + bytes.length);
			 // inSampleSize 4 decodes at a quarter of each side, so an 800x600 image gives a
			 // 200x150 thumbnail, 1/16 of the pixels; imageData still carries the full bytes.
			 BitmapFactory.Options opts = new BitmapFactory.Options();
			 opts.inSampleSize = 4;
		        opts.inJustDecodeBounds = false;
		    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length,opts);
			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = wxImage;
			msg.setThumbImage(bitmap);

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;
			req.scene = session;
			Tools.api.sendReq(req);
		}
		// Set whether or not the send succeeds, so any return to this screen closes it.
		Tools.isSeekHelp = true;
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false without calling super skips Activity's default key handling, so back
		// does not close the screen.
		return false;
	}
}
