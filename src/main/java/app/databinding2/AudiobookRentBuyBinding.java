package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.naver.naveraudio.R;

import app.audiobook.end.AudiobookEndViewModel;

/**
 * Base binding for the rent/buy layout, bound to an AudiobookEndViewModel.
 */
@SuppressWarnings("unchecked")
public abstract class AudiobookRentBuyBinding extends ViewDataBinding {

	// views
	@NonNull
	public final TextView title;
	/**
	 * The barrier positions itself against the widest or tallest of the views it references.
	 */
	@NonNull
	public final Barrier barrier;
	/**
	 * root is an ordinary view field set by the constructor. It is separate from the _root handed
	 * to ViewDataBinding.
	 */
	@NonNull
	public final ConstraintLayout root;
	@NonNull
	public final View divider1;
	@NonNull
	public final View divider2;
	@NonNull
	public final View divider3;
	@NonNull
	public final TextView label1;
	@NonNull
	public final TextView label2;
	/**
	 * Each Group changes the visibility of all the views it references at once.
	 */
	@NonNull
	public final Group group1;
	@NonNull
	public final Group group2;
	@NonNull
	public final Group group3;
	@NonNull
	public final Group group4;
	@NonNull
	public final Group group5;
	@NonNull
	public final Group group6;
	@NonNull
	public final Group group7;
	@NonNull
	public final Group group8;
	@NonNull
	public final Guideline guideline1;
	@NonNull
	public final Guideline guideline2;
	@NonNull
	public final ImageView icon1;
	@NonNull
	public final ImageView icon2;
	@NonNull
	public final ImageView icon3;
	@NonNull
	public final ImageView icon4;
	@NonNull
	public final ImageView icon5;
	@NonNull
	public final TextView text1;
	@NonNull
	public final TextView text2;
	@NonNull
	public final TextView text3;
	@NonNull
	public final TextView text4;
	@NonNull
	public final TextView text5;
	@NonNull
	public final TextView text6;
	@NonNull
	public final TextView text7;
	@NonNull
	public final TextView text8;
	@NonNull
	public final TextView text9;
	@NonNull
	public final TextView text10;
	@NonNull
	public final TextView text11;
	@NonNull
	public final TextView text12;
	@NonNull
	public final TextView text13;
	@NonNull
	public final TextView text14;
	@NonNull
	public final TextView text15;
	// variables
	@Bindable
	protected AudiobookEndViewModel viewModel;

	/**
	 * The subclass must pass arguments in exactly this order. Many neighbours share a type, so
	 * swapping two TextViews still compiles but binds the wrong views.
	 */
	protected AudiobookRentBuyBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView title, Barrier barrier, ConstraintLayout root, View divider1, View divider2, View divider3, TextView label1, TextView label2, Group group1, Group group2, Group group3, Group group4, Group group5, Group group6, Group group7, Group group8, Guideline guideline1, Guideline guideline2, ImageView icon1, ImageView icon2, ImageView icon3, ImageView icon4, ImageView icon5, TextView text1, TextView text2, TextView text3, TextView text4, TextView text5, TextView text6, TextView text7, TextView text8, TextView text9, TextView text10, TextView text11, TextView text12, TextView text13, TextView text14, TextView text15) {
		super(_bindingComponent, _root, _localFieldCount);
		this.title = title;
		this.barrier = barrier;
		this.root = root;
		this.divider1 = divider1;
		this.divider2 = divider2;
		this.divider3 = divider3;
		this.label1 = label1;
		this.label2 = label2;
		this.group1 = group1;
		this.group2 = group2;
		this.group3 = group3;
		this.group4 = group4;
		this.group5 = group5;
		this.group6 = group6;
		this.group7 = group7;
		this.group8 = group8;
		this.guideline1 = guideline1;
		this.guideline2 = guideline2;
		this.icon1 = icon1;
		this.icon2 = icon2;
		this.icon3 = icon3;
		this.icon4 = icon4;
		this.icon5 = icon5;
		this.text1 = text1;
		this.text2 = text2;
		this.text3 = text3;
		this.text4 = text4;
		this.text5 = text5;
		this.text6 = text6;
		this.text7 = text7;
		this.text8 = text8;
		this.text9 = text9;
		this.text10 = text10;
		this.text11 = text11;
		this.text12 = text12;
		this.text13 = text13;
		this.text14 = text14;
		this.text15 = text15;
	}
	public abstract void setViewModel(@Nullable AudiobookEndViewModel viewModel);

	@NonNull
	public static AudiobookRentBuyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
			boolean attachToRoot) {
		// Uses the default component set through DataBindingUtil, which may be null.
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	@NonNull
	public static AudiobookRentBuyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
			boolean attachToRoot, @Nullable Object bindingComponent) {
		// The cast holds only because layout_audiobook_rent_buy_view maps to an
		// AudiobookRentBuyBinding implementation.
		return ViewDataBinding.<AudiobookRentBuyBinding>inflateInternal(inflater, R.layout.layout_audiobook_rent_buy_view, root,
				attachToRoot, bindingComponent);
	}

}
