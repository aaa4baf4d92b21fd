package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the SlidingMenu library, which no registry serves: the menu view sits beside the
 * content, hidden until toggle() shows it. It keeps the mode, touch mode, widths, shadow and fade
 * that it is given; it draws no shadow, fades nothing and takes no swipes.
 */
public class SlidingMenu extends LinearLayout {

	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;

	private View menu;
	private int mode = LEFT;
	private int touchModeAbove;
	private int behindWidth = LayoutParams.WRAP_CONTENT;
	private int shadowWidth;
	private int shadowDrawable;
	private float fadeDegree;

	public SlidingMenu(Context context) {
		super(context);
	}

	public void setContent(View content) {
		addView(content, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
	}

	public void setMenu(View view) {
		menu = view;
		menu.setVisibility(GONE);
		addView(menu, mode == RIGHT ? getChildCount() : 0, new LayoutParams(behindWidth, LayoutParams.MATCH_PARENT));
	}

	public void toggle() {
		menu.setVisibility(menu.getVisibility() == VISIBLE ? GONE : VISIBLE);
	}

	public void setMode(int mode) {
		this.mode = mode;
		if (menu != null) {
			removeView(menu);
			addView(menu, mode == RIGHT ? getChildCount() : 0);
		}
	}

	public void setTouchModeAbove(int touchModeAbove) {
		this.touchModeAbove = touchModeAbove;
	}

	public void setBehindWidthRes(int res) {
		behindWidth = getResources().getDimensionPixelSize(res);
		if (menu != null) {
			menu.getLayoutParams().width = behindWidth;
			menu.requestLayout();
		}
	}

	public void setShadowWidthRes(int res) {
		setShadowWidth(getResources().getDimensionPixelSize(res));
	}

	public void setShadowWidth(int shadowWidth) {
		this.shadowWidth = shadowWidth;
	}

	public void setShadowDrawable(int shadowDrawable) {
		this.shadowDrawable = shadowDrawable;
	}

	public void setFadeDegree(float fadeDegree) {
		this.fadeDegree = fadeDegree;
	}
}
