/*
 * An EditText whose layout params are rescaled every time they are set. setLayoutParams runs them
 * through getTRLLP, which divides fixed sizes and horizontal margins by Tools.widthRatio and
 * vertical margins by Tools.heightRatio. It then passes that same object on to the superclass.
 */
package essk.red.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import essk.red.tool.Tools;

public class MyEditText extends EditText {

	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		RelativeLayout.LayoutParams lp = getTRLLP(params);
		super.setLayoutParams(lp);
	}

	/**
	 * Changes the given object in place and returns it. The params must be
	 * RelativeLayout.LayoutParams, or the cast throws ClassCastException.
	 */
	private RelativeLayout.LayoutParams getTRLLP(ViewGroup.LayoutParams params) {

		float wRatio = Tools.widthRatio;
		float hRatio = Tools.heightRatio;
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) params;

		// 如果当前view的大小不是MatchParent或WrapContent则进行适配
		if (lp.width != ViewGroup.LayoutParams.MATCH_PARENT && lp.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
			// The int cast truncates: a width of 301 with wRatio 1.5 gives 200.67, which becomes
			// 200.
			lp.width = (int) (lp.width / wRatio);
		}

		// 如果当前view的大小不是MatchParent或WrapContent则进行适配
		if (lp.height != ViewGroup.LayoutParams.MATCH_PARENT && lp.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
			// Height is also divided by the width ratio, so width and height shrink by the same
			// factor.
			lp.height = (int) (lp.height / wRatio);
		}

		lp.topMargin = (int) (lp.topMargin / hRatio);

		lp.bottomMargin = (int) (lp.bottomMargin / hRatio);

		lp.leftMargin = (int) (lp.leftMargin / wRatio);

		lp.rightMargin = (int) (lp.rightMargin / wRatio);

		return lp;
	}

}
