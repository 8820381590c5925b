package essk.red.tool;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import essk.red.R;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 功 能: 自定义适配器 加载封装到listview
 * 
 */
public class ListViewAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Four worker threads are shared by all rows for image loading. A new adapter is built on each
	 * list refresh, so the pool belongs to the class and every adapter shares it.
	 */
	private static ExecutorService service = Executors.newFixedThreadPool(4);
	/**
	 * Created on the thread that builds the adapter (the UI thread here), so posted image updates
	 * run on that thread.
	 */
	private Handler hand = new Handler();
	private String[] data;
	// ___ 每条数据的分割符
	// __ 每条数据中 分id、昵称、头像url、性别、余额 的分割符
	private StringBuffer sb;

	public ListViewAdapter(StringBuffer sb, Context context) {
		this.sb = sb;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * data is rebuilt from the given buffer on every call; getItem and getView use whatever the
	 * last getCount produced.
	 */
	public int getCount() {

		String s = sb.toString();

		if ("".equals(s) || s == null)
			data = new String[0];
		else
			data = s.split("___");

		return data.length;
	}

	public Object getItem(int position) {
		return data[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;

		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.model_list_item, null);
			holder.textNumber = (TextView) convertView
					.findViewById(R.id.textView_number);
			holder.textName = (TextView) convertView
					.findViewById(R.id.textView_name);
			holder.textMoney = (TextView) convertView
					.findViewById(R.id.textView_money);
			holder.imageIcon = (ImageView) convertView
					.findViewById(R.id.imageView_icon);
			holder.imageSex = (ImageView) convertView
					.findViewById(R.id.imageView_sex);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// A malformed row, a non-numeric rank, or fewer than five fields is skipped silently and
		// leaves the recycled view's old contents.
		try {
			// id、nickname、image_url、sex、balance
			String[] strdata = data[position].split("__");

			switch (Integer.valueOf(strdata[0])) {
			// 前三 单独处理，其余使用默认色值
			case 1:
				// Recycled views are reused, so every branch must set both the color and the
				// background; the default branch clears them for ranks after 3.
				holder.textNumber.setTextColor(Color.WHITE);
				holder.textNumber.setBackgroundResource(R.drawable.first);
				break;
			case 2:
				holder.textNumber.setTextColor(Color.WHITE);
				holder.textNumber.setBackgroundResource(R.drawable.second);
				break;
			case 3:
				holder.textNumber.setTextColor(Color.WHITE);
				holder.textNumber.setBackgroundResource(R.drawable.third);
				break;
			default:
				holder.textNumber.setTextColor(Color.BLACK);
				holder.textNumber.setBackgroundResource(0);
				break;
			}

			holder.textNumber.setText(strdata[0]);
			holder.textName.setText(strdata[1]);
			// 耗费资源初始化图片
			loadImagesByExecutors(holder.imageIcon, strdata[2]);
			// 判断性别
			if ("1".equals(strdata[3]))
				holder.imageSex.setBackgroundResource(R.drawable.b);
			else
				holder.imageSex.setBackgroundResource(R.drawable.g);

			holder.textMoney.setText(strdata[4]);

		} catch (Exception e) {
		}

		return convertView;

	}

	/**
	 * @功能: 专门开启4个线程池处理图片
	 * 
	 * @param image
	 *            :显示图片控件
	 * @param url
	 *            :图片地址
	 */
	private void loadImagesByExecutors(final ImageView image, final String url) {

		image.setTag(url);
		service.submit(new Runnable() {
			public void run() {

				try {

					// Images are cached on the sdcard under the MD5 of the URL, so each URL is
					// fetched once.
					String path = "/mnt/sdcard/envelope/"
							+ Tools.getMD5(url);

					File dir = new File("/mnt/sdcard/envelope/");
					if (!dir.exists())
						dir.mkdirs();

					File imageFile = new File(path);

					// The empty file is created before the download; a failed download deletes it,
					// so a later call fetches the image again.
					if (!imageFile.exists()) {
						imageFile.createNewFile();
						try {
							Tools.httpGet(url, imageFile);
						} catch (IOException e) {
							imageFile.delete();
							throw e;
						}
					}

					final Drawable dra = Drawable.createFromPath(path);

					// A recycled ImageView may already be showing another row by the time this
					// runs; its tag names the image its current row wants.
					hand.post(new Runnable() {
						public void run() {
							if (url.equals(image.getTag()))
								image.setBackgroundDrawable(dra);
						}
					});

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

	}

}
