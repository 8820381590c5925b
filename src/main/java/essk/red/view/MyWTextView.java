/*
 * A fake-bold TextView that scales its layout params using only Tools.widthRatio. Fixed width,
 * fixed height and all four margins are divided by that one value in getTRLLP before the params
 * reach the superclass. The paint is set to fake bold on each setLayoutParams call.
 */
package essk.red.view;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import essk.red.tool.Tools;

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

	private RelativeLayout.LayoutParams getTRLLP(ViewGroup.LayoutParams params) {

		float wRatio = Tools.widthRatio;
		// Throws ClassCastException unless the params are RelativeLayout.LayoutParams. The object
		// is modified in place.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) params;

		// 如果当前view的大小不是MatchParent或WrapContent则进行适配
		if (lp.width != ViewGroup.LayoutParams.MATCH_PARENT && lp.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
			// A width of 300 with wRatio 1.5 gives 200. MATCH_PARENT and WRAP_CONTENT pass through
			// unchanged.
			lp.width = (int) (lp.width / wRatio);
		}

		// 如果当前view的大小不是MatchParent或WrapContent则进行适配
		if (lp.height != ViewGroup.LayoutParams.MATCH_PARENT && lp.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
			lp.height = (int) (lp.height / wRatio);
		}

		// The vertical margins use the width ratio too, so a topMargin of 30 with wRatio 1.5
		// becomes 20.
		lp.topMargin = (int) (lp.topMargin / wRatio);

		lp.bottomMargin = (int) (lp.bottomMargin / wRatio);

		lp.leftMargin = (int) (lp.leftMargin / wRatio);

		lp.rightMargin = (int) (lp.rightMargin / wRatio);

		return lp;
	}

}
