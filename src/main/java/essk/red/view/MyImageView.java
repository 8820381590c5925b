/*
 * An ImageView that scales its layout params before handing them to the superclass. getTRLLP
 * divides fixed width and height by Tools.widthRatio, divides top and bottom margins by
 * Tools.heightRatio, and divides left and right margins by Tools.widthRatio.
 */
package essk.red.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import essk.red.tool.Tools;

public class MyImageView extends ImageView {

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		RelativeLayout.LayoutParams lp = getTRLLP(params);
		super.setLayoutParams(lp);
	}

	private RelativeLayout.LayoutParams getTRLLP(ViewGroup.LayoutParams params) {

		float wRatio = Tools.widthRatio;
		float hRatio = Tools.heightRatio;
		// Throws ClassCastException unless the params are RelativeLayout.LayoutParams. The result
		// is this same object, modified in place.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) params;

		// 如果当前view的大小不是MatchParent或WrapContent则进行适配
		if (lp.width != ViewGroup.LayoutParams.MATCH_PARENT && lp.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
			// MATCH_PARENT and WRAP_CONTENT are negative flag values and are skipped. A width of
			// 90 with wRatio 0.75 becomes 120.
			lp.width = (int) (lp.width / wRatio);
		}

		// 如果当前view的大小不是MatchParent或WrapContent则进行适配
		if (lp.height != ViewGroup.LayoutParams.MATCH_PARENT && lp.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
			lp.height = (int) (lp.height / wRatio);
		}

		// The margins are always scaled, so a zero margin stays zero.
		lp.topMargin = (int) (lp.topMargin / hRatio);

		lp.bottomMargin = (int) (lp.bottomMargin / hRatio);

		lp.leftMargin = (int) (lp.leftMargin / wRatio);

		lp.rightMargin = (int) (lp.rightMargin / wRatio);

		return lp;
	}
}
