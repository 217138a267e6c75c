package app.databinding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.naver.naveraudio.legacy.customview.ElleleTextView;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;

import content.model.DalvaRixModel;

/**
 * Base binding for a header made of a cover image, a title and a tvSeriesName. Subclasses implement
 * setItem for the DalvaRixModel variable.
 */
public abstract class AudiobookHeaderBinding extends ViewDataBinding {

	// views
	@NonNull
	public final AudiSimpleDraweeView cover;
	@NonNull
	public final TextView title;
	@NonNull
	public final ElleleTextView tvSeriesName;
	// variables
	@Bindable
	protected DalvaRixModel item;

	/**
	 * The views arrive already resolved, and the local field count goes to ViewDataBinding
	 * unchanged.
	 */
	protected AudiobookHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount, AudiSimpleDraweeView cover, TextView title, ElleleTextView tvSeriesName) {
		super(_bindingComponent, _root, _localFieldCount);
		this.cover = cover;
		this.title = title;
		this.tvSeriesName = tvSeriesName;
	}
	public abstract void setItem(@Nullable DalvaRixModel item);


  @androidx.annotation.Nullable
  public DalvaRixModel getItem() {
    return item;
  }
}
