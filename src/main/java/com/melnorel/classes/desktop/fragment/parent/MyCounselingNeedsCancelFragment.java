package com.melnorel.classes.desktop.fragment.parent;

/**
 * 我的需求：已失效
 */
public class MyCounselingNeedsCancelFragment extends MyCounselingNeedsDoingFragment {

	public MyCounselingNeedsCancelFragment() {
		super("3", 2, "还木有已失效的收藏需求哦！", "还木有已失效的需求哦！");
	}
}
