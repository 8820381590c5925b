/*
 * A TextView that scales its RelativeLayout params the same way as the other views in this
 * package. It also switches its paint to fake bold each time layout params are set. Fixed sizes
 * and left and right margins are divided by Tools.widthRatio, and top and bottom margins are
 * divided by Tools.heightRatio.
 */
package essk.red.view;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import essk.red.tool.Tools;

public class MyTextView extends TextView {

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		RelativeLayout.LayoutParams lp = getTRLLP(params);
		TextPaint paint = getPaint();
		// Bold is applied from setLayoutParams, so it takes effect only once the view's params are
		// assigned.
		paint.setFakeBoldText(true);
		super.setLayoutParams(lp);
	}

	private RelativeLayout.LayoutParams getTRLLP(ViewGroup.LayoutParams params) {

		float wRatio = Tools.widthRatio;
		float hRatio = Tools.heightRatio;
		// Throws ClassCastException for non-RelativeLayout params. The object is mutated in place
		// and returned.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) params;

		// 如果当前view的大小不是MatchParent或WrapContent则进行适配
		if (lp.width != ViewGroup.LayoutParams.MATCH_PARENT && lp.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
			lp.width = (int) (lp.width / wRatio);
		}

		// 如果当前view的大小不是MatchParent或WrapContent则进行适配
		if (lp.height != ViewGroup.LayoutParams.MATCH_PARENT && lp.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
			// Width ratio here as well: a height of 60 with wRatio 1.5 becomes 40.
			lp.height = (int) (lp.height / wRatio);
		}

		// Vertical margins use the height ratio: a topMargin of 30 with hRatio 2 becomes 15.
		lp.topMargin = (int) (lp.topMargin / hRatio);

		lp.bottomMargin = (int) (lp.bottomMargin / hRatio);

		lp.leftMargin = (int) (lp.leftMargin / wRatio);

		lp.rightMargin = (int) (lp.rightMargin / wRatio);

		return lp;
	}

}
