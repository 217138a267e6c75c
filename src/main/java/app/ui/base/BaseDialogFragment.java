/*
 * Hosts a dialog whose content comes from a subclass-supplied layout id and views object. The
 * views object is created in the constructor. In onCreateView it receives its root view and host
 * activity and gets its ButterKnife bindings; in onDestroyView it is detached and unbound. A touch
 * listener on the root dismisses the dialog when a press lands outside every direct child. Showing
 * and dismissing both use state-loss-tolerant transactions.
 */
package app.ui.base;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.core.view.MotionEventCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.audio.ui.EdgeToEdgeActivity;
import app.util2.DisplayUtils;
import app.util2.WindowUtils;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.naver.naveraudio.R;

/**
 * 다이얼로그로 사용할 Fragment이 있을때 사용합니다.
 */
@Deprecated
public abstract class BaseDialogFragment<V extends ModelPresenter> extends AppCompatDialogFragment {

	private Unbinder unbinder;
	private V views;

	/**
	 * 생성한 View의 LayoutId를 리턴합니다.
	 * @return Layout Id
	 */
	public abstract int getLayoutResId();


	/**
	 * 다이얼로그에서 사용할 View를 생성합니다.
	 *
	 * @return View
	 */
	@NonNull
	protected abstract V createViews();

	/**
	 * createViews runs during construction, so the views object exists before any lifecycle
	 * callback uses it; the result of createComponent is discarded.
	 */
	public BaseDialogFragment() {
		views = createViews();
		// component 생성 시도
		createComponent();

	}

	@Nullable
	protected <C extends SimplePresenter> C createComponent() {
		return null;
	}

	private void onInitDialog() {
		// do nothing
	}

	@NonNull
	private ColorDrawable createBackgroundDrawable() {
		return new ColorDrawable(getBackgroundColor());
	}

	@CallSuper
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The window is styled before inflation: it gets no title, a background built from
		// getBackgroundColor, and a status bar color.
		Window window = getDialog().getWindow();
		if (window != null) {
			window.requestFeature(Window.FEATURE_NO_TITLE);
			window.setBackgroundDrawable(createBackgroundDrawable());
			WindowUtils.applyStatusBarColor(getDialog().getWindow(), R.color.aB4);
		}
		setStyle(STYLE_NORMAL, R.style.AppTheme);
		View root = inflater.inflate(getLayoutResId(), container, false);
		setOutsideTouchListener(root);

		// On devices with a navigation bar, the window fills the screen and the root gets bottom
		// padding equal to the bar height, which keeps content above the bar.
		if (DisplayUtils.hasNavigationBar(getContext())) {
			getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			root.setPaddingRelative(0, 0, 0, DisplayUtils.getNavigationBarHeight(getContext()));
		}

		views.setRootView((ViewGroup) root);

		if (getActivity() instanceof EdgeToEdgeActivity) {
			getViews().setActivity((EdgeToEdgeActivity) getActivity());
		}


		// The unbinder kept here is released in onDestroyView.
		unbinder = ButterKnife.bind(getViews(), root);
		// Casts the host without checking, so this dialog must be shown from an EdgeToEdgeActivity
		// or a ClassCastException follows.
		views.bindActivity((EdgeToEdgeActivity) getActivity());

		return root;
	}

	/**
	 * 배경색을 설정합니다. 기본적으로 Black 입니다.
	 * @return 배경 색
	 */
	public int getBackgroundColor() {
		return Color.BLACK;
	}

	protected void applyWindowLayout(@NonNull Window window) {
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	/**
	 * Subclasses return false to keep the dialog open on outside presses.
	 */
	protected boolean isOutsideTouchEnabled() {
		return true;
	}

	/**
	 * dialog 바깥 영역 터치 시 dialog dismiss 를 처리하기 위해 OnTouchListener 를 등록한다.
	 *
	 * @param root Dialog 의 root view
	 */
	@SuppressLint("ClickableViewAccessibility")
	private void setOutsideTouchListener(View root) {
		root.setOnTouchListener((v, event) -> handleOutsideTouch(root, v, event));
	}

	/**
	 * dialog 바깥 영역 터치 시 dialog dismiss 를 처리한다.
	 *
	 * @param root  dialog의 root view
	 * @param v     event를 낸 view
	 * @param event event
	 * @return 다른 처리가 가능하도록 항상 false를 반환
	 */
	private boolean handleOutsideTouch(View root, View v, MotionEvent event) {
		// Only ACTION_DOWN is inspected; every other action falls through to the false return.
		switch (MotionEventCompat.getActionMasked(event)) {
			case MotionEvent.ACTION_DOWN:
				if (!isOutsideTouchEnabled()) {
					return false;
				}

				if (!(root instanceof ViewGroup)) {
					return false;
				}

				// event 좌표와 영역 비교를 위해 int로 캐스팅
				int x = (int) event.getRawX();
				int y = (int) event.getRawY();

				ViewGroup rootGroup = (ViewGroup) root;

				boolean isRootContainPoint = false;
				Rect eventArea = new Rect();
				// Raw screen coordinates are tested against each child's visible on-screen
				// rectangle. For example, a press at (500, 300) inside a child spanning (100,
				// 200)-(900, 800) sets the flag, later children are skipped, and nothing is
				// dismissed.
				for (int i = 0; i < rootGroup.getChildCount(); ++i) {
					View child = rootGroup.getChildAt(i);
					child.getGlobalVisibleRect(eventArea);
					if (isRootContainPoint) {
						break;
					}
					isRootContainPoint = eventArea.contains(x, y);
				}

				// A press inside no child dismisses the dialog, and so does any press on a root
				// with no children.
				if (!isRootContainPoint) {
					dismiss();
				}
				break;
		}

		return false;
	}

	@CallSuper
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@CallSuper
	@Override
	public void onStop() {
		super.onStop();
	}

	@CallSuper
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The views object is detached before the ButterKnife bindings are released; unbinder
		// stays null if onCreateView never ran.
		views.detachView();

		if (unbinder != null) {
			unbinder.unbind();
		}
	}

	@CallSuper
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onInitDialog();
	}

	@CallSuper
	@Override
	public void onPause() {
		super.onPause();
	}

	@CallSuper
	@Override
	public void onResume() {
		super.onResume();
	}

	@CallSuper
	@Override
	public void onStart() {
		super.onStart();

		// Layout is applied in onStart, once the dialog window exists; subclasses override
		// applyWindowLayout to change the default full-screen size.
		Window window = getDialog().getWindow();
		if (window != null) {
			applyWindowLayout(window);
		}
	}

	/**
	 * state loss를 허용하는 transaction으로 다이얼로그를 추가한다.
	 */
	@Override
	public void show(FragmentManager fragmentManager, String tag) {
		// Committing with state loss allowed avoids the IllegalStateException that a normal commit
		// throws after the host has saved its state.
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.add(this, tag);
		transaction.commitAllowingStateLoss();
	}

	@Override
	public void dismissAllowingStateLoss() {
		super.dismissAllowingStateLoss();
	}

	@Override
	public void dismiss() {
		// Every dismiss, including the outside-touch one, goes through the state-loss variant for
		// the same reason.
		dismissAllowingStateLoss();
	}

	@NonNull
	protected V getViews() {
		return views;
	}
}
