package essk.red.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import essk.red.tool.Tools;

/**
 * Rescales layout params by global Tools ratios whenever they are set; params must be
 * RelativeLayout.LayoutParams or the cast throws ClassCastException.
 */
public class MyEditText extends EditText {

	public MyEditText(Context context, AttributeSet attrs) {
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
			// Height is divided by the width ratio, not the height ratio, so the box keeps its
			// aspect: 200 by 100 with wRatio 2 becomes 100 by 50.
			lp.height = (int) (layoutHeight / wRatio);
		}

		float topMargin = lp.topMargin;
		// Vertical margins use hRatio, horizontal ones wRatio; truncation to int drops fractions,
		// so 15 / 2 gives 7.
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
