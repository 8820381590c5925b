package essk.red.view;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import essk.red.tool.Tools;

/**
 * Like MyTextView, but every size and margin scales by wRatio only, so vertical spacing follows
 * screen width.
 */
public class MyWTextView extends TextView {

	public MyWTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		RelativeLayout.LayoutParams lp = getTRLLP(params);
		TextPaint paint = getPaint();
		paint.setFakeBoldText(true);
		super.setLayoutParams(lp);
	}

	private RelativeLayout.LayoutParams getTRLLP(
			android.view.ViewGroup.LayoutParams params) {

		float wRatio = Tools.widthRatio;
		// Only the width ratio is read; hRatio plays no part in this view.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) params;

		float layoutWidth = lp.width;
		// 如果当前view的大小不是MatchParent或WrapContent则进行适配
		if (-1.0f != layoutWidth && -2.0f != layoutWidth) {
			lp.width = (int) (layoutWidth / wRatio);
		}

		float layoutHeight = lp.height;
		// 如果当前view的大小不是MatchParent或WrapContent则进行适配
		if (-1.0f != layoutHeight && -2.0f != layoutHeight) {
			lp.height = (int) (layoutHeight / wRatio);
		}

		float topMargin = lp.topMargin;
		// Top margin 40 with wRatio 2 becomes 20, whatever the height ratio is.
		lp.topMargin = (int) (topMargin / wRatio);

		float bottomMargin = lp.bottomMargin;
		lp.bottomMargin = (int) (bottomMargin / wRatio);

		float leftMargin = lp.leftMargin;
		lp.leftMargin = (int) (leftMargin / wRatio);

		float rightMargin = lp.rightMargin;
		lp.rightMargin = (int) (rightMargin / wRatio);

		return lp;
	}

}
