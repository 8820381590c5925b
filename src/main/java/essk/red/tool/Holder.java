package essk.red.tool;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * @功能:listview 缓存机制
 *
 */
class Holder {
	// 名次
	TextView textNumber;
	// 人物头像
	ImageView imageIcon;
	// 余额
	TextView textMoney;
	// 人物名字
	TextView textName;
	// 人物性别
	ImageView imageSex;
}
