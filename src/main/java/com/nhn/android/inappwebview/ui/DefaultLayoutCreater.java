package com.nhn.android.inappwebview.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.nhn.android.baseui.ScreenInfo;
import com.nhn.webkit.NaverWebView;

/**
 * @brief 기본적인 레이아웃을 생성한다. 처리 Series 1. HeadView가 있는 경우 HeadView를 붙임 2. TailView가 있는
 *        경우 TailView를 붙임 3. 1과 2 외의 공간을 Body view가 채움. 4. Left Button 5. Right Button
 */
public class DefaultLayoutCreater {

	/**
	 * These IDs let the body's BELOW/ABOVE rules point at the head and tail containers. The head
	 * and tail receive them further down, before root lays anything out.
	 */
	public static final int ID_HEAD_VIEW = 0x8FFF0001;
	public static final int ID_TAIL_VIEW = 0x8FFF0002;
	public static final int ID_BODY_VIEW = 0x8FFF0003;

	public FrameLayout headView = null;
	public FrameLayout tailView = null;

	public FrameLayout bodyView = null;

	/**
	 * Package-private and never written in this class; it stays 0 unless something in this package
	 * sets it.
	 */
	int topMargin = 0;
	/**
	 * Applied only when the adapter returns no body view. A value of 0 or less keeps the body at
	 * MATCH_PARENT, filling the space between head and tail.
	 */
	public int bodyHeight = 0;

	public static interface ViewAdapter {
		public View getHeadView(View defaultHeadView);

		public View getTailView(View defaultTailView);

		public View getOverayHeadView(View defaultOverayHeadView);

		public View getOverayTailView(View defaultTailView);
		
		public View getBodyView(View defaultBodyView, NaverWebView pWebView);

		public View getLeftButton(View defaultLeftButton);

		public View getRightButton(View defaultRightButton);
	}

	/***
	 * 생성시 webview 를 입력해야 하며 어떤식으로 headview, tailview를 변경할 필요가 있다면 viewadapter를
	 * 구현해서 전해준다.
	 * 
	 * @param pCtx
	 * @param pWebview
	 * @param pViewAdapter
	 * @return 생성된 root 레이아웃
	 */
	public View createView(Context pCtx, NaverWebView pWebview,
			ViewAdapter pViewAdapter) {
		RelativeLayout root = new RelativeLayout(pCtx);

		// head, tail, webview
		headView = new FrameLayout(pCtx);
		tailView = new FrameLayout(pCtx);
		View goHead = pViewAdapter.getHeadView(headView);
		View goTail = pViewAdapter.getTailView(tailView);
		// Overlay views get null as their default, so the adapter must build them itself;
		// returning null means no overlay.
		View goOvHead = pViewAdapter.getOverayHeadView(null);
		View goOvTail = pViewAdapter.getOverayTailView(null);

		if (goHead != null) {
			// if it's not null. just add. default head view do nothing
			headView.addView(goHead, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			headView.setVisibility(View.VISIBLE);
		} else {
			// headview is null.
			headView.setVisibility(View.GONE);
		}

		if (goTail != null) {
			// if it's not null. just add. default tail view do nothing
			tailView.addView(goTail, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			tailView.setVisibility(View.VISIBLE);
		} else {
			// tailview is null.
			tailView.setVisibility(View.GONE);
		}

		LayoutParams bodyParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The body is stretched between head and tail. A missing head or tail container is still
		// added, but set to GONE.
		bodyParams.addRule(RelativeLayout.BELOW, ID_HEAD_VIEW);
		bodyParams.addRule(RelativeLayout.ABOVE, ID_TAIL_VIEW);

		headView.setId(ID_HEAD_VIEW);
		tailView.setId(ID_TAIL_VIEW);

		// The adapter receives root here, not a default body. Its result is cast, so it must be a
		// FrameLayout or null; any other view type throws ClassCastException.
		bodyView = (FrameLayout) pViewAdapter.getBodyView(root, pWebview);
		if (bodyView != null) {
			// bodyView is exist.
			bodyView.setId(ID_BODY_VIEW);
			bodyView.setBackgroundColor(Color.WHITE);
			root.addView(bodyView, bodyParams);
		} else {
			// This case is not simple. if bodyView is not exist by default
			// bodyView handler. just add webview into framelayout.
			bodyView = new FrameLayout(pCtx);
			bodyView.setId(ID_BODY_VIEW);
			bodyView.setBackgroundColor(Color.WHITE);
			if (bodyHeight > 0) {
				bodyParams.height = bodyHeight;
			}
			root.addView(bodyView, bodyParams);
			// The web view is attached only on this fallback path. An adapter that supplies its
			// own body must place the web view itself.
			bodyView.addView(pWebview.getThis());
		}

		// left, right button
		View goLeftBtn = pViewAdapter.getLeftButton(null);
		if (goLeftBtn != null) {
			// A button that already carries layout params is added as-is. Otherwise the left
			// button sits at bottom-left with no margin.
			if (goLeftBtn.getLayoutParams() == null) {
				RelativeLayout.LayoutParams leftButtonLayoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);

				leftButtonLayoutParams
						.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				leftButtonLayoutParams
						.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

				root.addView(goLeftBtn, leftButtonLayoutParams);
			} else {
				root.addView(goLeftBtn);
			}
		}
		View goRightBtn = pViewAdapter.getRightButton(null);
		if (goRightBtn != null) {
			if (goRightBtn.getLayoutParams() == null) {
				RelativeLayout.LayoutParams rightButtonLayoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				// The right button gets a 10dp inset from the bottom and right edges.
				rightButtonLayoutParams.bottomMargin = ScreenInfo
						.dp2px(10.0f);
				rightButtonLayoutParams.rightMargin = ScreenInfo
						.dp2px(10.0f);
				rightButtonLayoutParams
						.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				rightButtonLayoutParams
						.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

				root.addView(goRightBtn, rightButtonLayoutParams);
			} else {
				root.addView(goRightBtn);
			}
		}
		// 최종 Align Top/Bottom
		RelativeLayout.LayoutParams headParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Head and tail are added after the body and buttons. RelativeLayout draws later children
		// on top, so the tail covers a bottom-aligned button where they overlap.
		headParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		root.addView(headView, headParams);

		RelativeLayout.LayoutParams tailParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tailParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		root.addView(tailView, tailParams);

		// Overlays are added last, so they draw above everything else. No body rule refers to
		// them, so they take no space from the body and cover it instead.
		if (goOvHead != null) {
			LayoutParams overayHeadParams = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			overayHeadParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			goOvHead.setLayoutParams(overayHeadParams);
			root.addView(goOvHead);
		}
		if (goOvTail != null) {
			LayoutParams overayTailParams = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			overayTailParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			goOvTail.setLayoutParams(overayTailParams);
			root.addView(goOvTail);
		}

		return root;
	}

}
