/*
 * Holds typed references to every view of the rent and buy layout, plus one bindable
 * AudiobookEndViewModel, for a generated subclass to fill. The static inflate methods inflate
 * layout_audiobook_rent_buy_view through DataBindingUtil and return that subclass typed as this
 * class. The class holds no binding logic: it only keeps the view fields and the model reference
 * that getViewModel returns.
 */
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
 * The suppression covers unchecked generic casts; the only generic call here is inflateInternal,
 * with an explicit type argument.
 */
@SuppressWarnings("unchecked")
public abstract class AudiobookRentBuyBinding extends ViewDataBinding {

	// views
	@NonNull
	public final TextView btnChangeRight;
	/**
	 * The barrierDivider positions itself against the widest or tallest of the views it references.
	 */
	@NonNull
	public final Barrier barrierDivider;
	/**
	 * containerCouponInfo is an ordinary view field set by the constructor. It is separate from the _root handed
	 * to ViewDataBinding.
	 */
	@NonNull
	public final ConstraintLayout containerCouponInfo;
	/**
	 * Divider lines are plain Views, so only layout and visibility apply to them, not text or
	 * images.
	 */
	@NonNull
	public final View dividerBuyBottom;
	@NonNull
	public final View dividerBuyTop;
	@NonNull
	public final View dividerRentTop;
	@NonNull
	public final TextView labelBuy;
	@NonNull
	public final TextView labelRent;
	/**
	 * A ConstraintLayout Group draws nothing of its own: setting its visibility applies to each
	 * view it references, so this and the other group fields show or hide sets of views in one
	 * call.
	 */
	@NonNull
	public final Group groupBuyInfo;
	@NonNull
	public final Group groupBuyState;
	@NonNull
	public final Group groupNpay;
	@NonNull
	public final Group groupRentCoupon;
	@NonNull
	public final Group groupRentEvent;
	@NonNull
	public final Group groupRentFreeInfo;
	@NonNull
	public final Group groupRentInfo;
	@NonNull
	public final Group groupRentState;
	/**
	 * Guidelines are never drawn; they only give other views a fixed line to constrain against.
	 */
	@NonNull
	public final Guideline guideBegin;
	@NonNull
	public final Guideline guideEnd;
	@NonNull
	public final ImageView ivBuyPriceStart;
	@NonNull
	public final ImageView ivCouponInfo;
	@NonNull
	public final ImageView ivRentPriceStart;
	@NonNull
	public final ImageView ivRightCramp;
	@NonNull
	public final ImageView ivTooltip;
	@NonNull
	public final TextView purchaseInfo;
	@NonNull
	public final TextView tvBuy;
	@NonNull
	public final TextView tvBuyDiscount;
	@NonNull
	public final TextView tvBuyDone;
	@NonNull
	public final TextView tvBuyDuration;
	@NonNull
	public final TextView tvBuyPrice;
	@NonNull
	public final TextView tvCouponInfo;
	@NonNull
	public final TextView tvFreeDuration;
	@NonNull
	public final TextView tvRent;
	@NonNull
	public final TextView tvRentDiscount;
	@NonNull
	public final TextView tvRentDuration;
	@NonNull
	public final TextView tvRentLimit;
	@NonNull
	public final TextView tvRentPrice;
	@NonNull
	public final TextView tvRentState;
	@NonNull
	public final TextView tvUnlimitedUsage;
	// variables
	@Bindable
	protected AudiobookEndViewModel mViewModel;

	/**
	 * Each view argument is stored in the field of the same name. The order must match what the
	 * subclass passes from its mapped views, since many arguments share a type and a swap would
	 * still compile.
	 */
	protected AudiobookRentBuyBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView btnChangeRight, Barrier barrierDivider, ConstraintLayout containerCouponInfo, View dividerBuyBottom, View dividerBuyTop, View dividerRentTop, TextView labelBuy, TextView labelRent, Group groupBuyInfo, Group groupBuyState, Group groupNpay, Group groupRentCoupon, Group groupRentEvent, Group groupRentFreeInfo, Group groupRentInfo, Group groupRentState, Guideline guideBegin, Guideline guideEnd, ImageView ivBuyPriceStart, ImageView ivCouponInfo, ImageView ivRentPriceStart, ImageView ivRightCramp, ImageView ivTooltip, TextView purchaseInfo, TextView tvBuy, TextView tvBuyDiscount, TextView tvBuyDone, TextView tvBuyDuration, TextView tvBuyPrice, TextView tvCouponInfo, TextView tvFreeDuration, TextView tvRent, TextView tvRentDiscount, TextView tvRentDuration, TextView tvRentLimit, TextView tvRentPrice, TextView tvRentState, TextView tvUnlimitedUsage) {
		super(_bindingComponent, _root, _localFieldCount);
		this.btnChangeRight = btnChangeRight;
		this.barrierDivider = barrierDivider;
		this.containerCouponInfo = containerCouponInfo;
		this.dividerBuyBottom = dividerBuyBottom;
		this.dividerBuyTop = dividerBuyTop;
		this.dividerRentTop = dividerRentTop;
		this.labelBuy = labelBuy;
		this.labelRent = labelRent;
		this.groupBuyInfo = groupBuyInfo;
		this.groupBuyState = groupBuyState;
		this.groupNpay = groupNpay;
		this.groupRentCoupon = groupRentCoupon;
		this.groupRentEvent = groupRentEvent;
		this.groupRentFreeInfo = groupRentFreeInfo;
		this.groupRentInfo = groupRentInfo;
		this.groupRentState = groupRentState;
		this.guideBegin = guideBegin;
		this.guideEnd = guideEnd;
		this.ivBuyPriceStart = ivBuyPriceStart;
		this.ivCouponInfo = ivCouponInfo;
		this.ivRentPriceStart = ivRentPriceStart;
		this.ivRightCramp = ivRightCramp;
		this.ivTooltip = ivTooltip;
		this.purchaseInfo = purchaseInfo;
		this.tvBuy = tvBuy;
		this.tvBuyDiscount = tvBuyDiscount;
		this.tvBuyDone = tvBuyDone;
		this.tvBuyDuration = tvBuyDuration;
		this.tvBuyPrice = tvBuyPrice;
		this.tvCouponInfo = tvCouponInfo;
		this.tvFreeDuration = tvFreeDuration;
		this.tvRent = tvRent;
		this.tvRentDiscount = tvRentDiscount;
		this.tvRentDuration = tvRentDuration;
		this.tvRentLimit = tvRentLimit;
		this.tvRentPrice = tvRentPrice;
		this.tvRentState = tvRentState;
		this.tvUnlimitedUsage = tvUnlimitedUsage;
	}
	/**
	 * Left to the subclass. getViewModel returns mViewModel, so an implementation must store the
	 * value there for the getter to see it.
	 */
	public abstract void setViewModel(@Nullable AudiobookEndViewModel mViewModel);

	@NonNull
	public static AudiobookRentBuyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
			boolean attachToRoot) {
		// Uses the app-wide default DataBindingComponent, which is null if none was set.
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	@NonNull
	public static AudiobookRentBuyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
			boolean attachToRoot, @Nullable Object bindingComponent) {
		// inflateInternal inflates the layout through DataBindingUtil, attaches it to root only
		// when attachToRoot is true, and returns the result as this type; root may be null when
		// not attaching.
		return ViewDataBinding.<AudiobookRentBuyBinding>inflateInternal(inflater, R.layout.layout_audiobook_rent_buy_view, root,
				attachToRoot, bindingComponent);
	}


  @androidx.annotation.Nullable
  public AudiobookEndViewModel getViewModel() {
    // Returns the field as is; it stays null until a model is stored.
    return mViewModel;
  }
}
