package essk.red.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import essk.red.tool.Tools;

/**
 * Scales its RelativeLayout.LayoutParams by Tools ratios on every setLayoutParams call; other
 * params types fail the cast.
 */
public class MyImageView extends ImageView {

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		RelativeLayout.LayoutParams lp = getTRLLP(params);
		super.setLayoutParams(lp);
	}

	private RelativeLayout.LayoutParams getTRLLP(
			android.view.ViewGroup.LayoutParams params) {

		float wRatio = Tools.widthRatio;
		float hRatio = Tools.heightRatio;
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) params;

		float layoutWidth = lp.width;
		// 如果当前view的大小不是MatchParent或WrapContent则进行适配
		if (-1.0f != layoutWidth && -2.0f != layoutWidth) {
			lp.width = (int) (layoutWidth / wRatio);
		}

		float layoutHeight = lp.height;
		// 如果当前view的大小不是MatchParent或WrapContent则进行适配
		if (-1.0f != layoutHeight && -2.0f != layoutHeight) {
			// Height uses wRatio like width, keeping proportions: 300 by 150 with wRatio 1.5
			// becomes 200 by 100.
			lp.height = (int) (layoutHeight / wRatio);
		}

		float topMargin = lp.topMargin;
		// Margins scale by their own axis ratio and truncate toward zero, so 25 / 2 gives 12.
		lp.topMargin = (int) (topMargin / hRatio);

		float bottomMargin = lp.bottomMargin;
		lp.bottomMargin = (int) (bottomMargin / hRatio);

		float leftMargin = lp.leftMargin;
		lp.leftMargin = (int) (leftMargin / wRatio);

		float rightMargin = lp.rightMargin;
		lp.rightMargin = (int) (rightMargin / wRatio);

		return lp;
	}
}
