/*
 * Fills a series row from a SeriesVO: cover image, name, timestamp, episode count, and a subtitle
 * color chosen by whether the series was updated today. It also draws a rounded background on the
 * logo image. setSeries, or setVariable with id 54, stores the series, sets a dirty bit and
 * requests a rebind. executeBindings snapshots the bits under the lock and updates only the views
 * whose bits are set. The logo background depends on no variable and is drawn only on a full
 * refresh, which the constructor triggers through invalidateAll.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.binding3.ImageBindings;
import app.binding3.ViewBindingAdaptersKt;
import app.channel.series.ChannelSeriesTabViewModel;
import app.image.ImageSizeSpec;
import com.naver.naveraudio.R;
import com.naver.naveraudio.legacy.vo.SeriesVO;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;

public class ItemSeriesBinding extends ItemChannelSeriesBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	@Nullable
	private static final SparseIntArray sViewsWithIds;

	static {
		// Views with ids but no binding expressions get fixed slots 6 to 8 in the mapped array:
		// the new badge, the arrow and the line.
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.iv_new_badge, 6);
		sViewsWithIds.put(R.id.iv_arrow, 7);
		sViewsWithIds.put(R.id.v_line, 8);
	}

	@NonNull
	private final ConstraintLayout rootLayout;

	public ItemSeriesBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		// Nine slots: the root at 0, the cover and logo images at 1 and 2, three bound text views
		// at 3 to 5, and the three views listed above.
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
	}

	private ItemSeriesBinding(
			DataBindingComponent bindingComponent,
			View root,
			Object[] bindings) {
		// Zero observed fields: nothing listens for changes inside the series, so an altered
		// SeriesVO shows only after setSeries is called again.
		super(bindingComponent, root, 0
				, (ImageView) bindings[7]
				, (ImageView) bindings[6]
				, (AudiSimpleDraweeView) bindings[1]
				, (AudiSimpleDraweeView) bindings[2]
				, (TextView) bindings[5]
				, (TextView) bindings[4]
				, (TextView) bindings[3]
				, (View) bindings[8]
		);
		this.coverImage.setTag(null);
		this.logoImage.setTag(null);
		this.rootLayout = (ConstraintLayout) bindings[0];
		this.rootLayout.setTag(null);
		this.titleText.setTag(null);
		this.subtitleText.setTag(null);
		this.countText.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// Bits: 0x2 means a new series and 0x4 a full refresh; executeBindings tests mask 0x6
			// for the series views and 0x4 alone for the logo background.
			mDirtyFlags = 0x4L;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable) {
		boolean variableSet = true;
		// Id 24 selects the channel view model and id 54 the series; any other id returns false.
		if (24 == variableId) {
			setChannel((ChannelSeriesTabViewModel) variable);
		} else if (54 == variableId) {
			setSeries((SeriesVO) variable);
		} else {
			variableSet = false;
		}
		return variableSet;
	}

	@Override
	public void setChannel(@Nullable ChannelSeriesTabViewModel Channel) {
		this.channel = Channel;
	}

	@Override
	public void setSeries(@Nullable SeriesVO Series) {
		// Stored before the bit is set, so the pending rebind reads this value.
		this.series = Series;
		synchronized (this) {
			mDirtyFlags |= 0x2L;
		}
		notifyPropertyChanged(54);
		super.requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
			case 0 :
				return false;
		}
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized (this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		int seriesEpisodeCount = 0;
		boolean seriesIsUpdatedToday = false;
		int colorFromResourceSeriesIsUpdatedTodayAL3AIsUpdatedTodayASubtitleText = 0;
		String seriesImageUrl = null;
		String seriesSeriesName = null;
		String seriesTimeStamp = null;
		String stringValueOfSeriesEpisodeCount = null;
		SeriesVO series = this.series;

		// Runs when the series changed or a full refresh is pending; with a null series the views
		// get a null image URL, name and timestamp, the count text "0" and the aL3 color.
		if ((dirtyFlags & 0x6L) != 0) {


			if (series != null) {
				// read series.episodeCount
				seriesEpisodeCount = series.getEpisodeCount();
				// read series.isUpdatedToday
				seriesIsUpdatedToday = series.isUpdatedToday();
				// read series.imageUrl
				seriesImageUrl = series.getImageUrl();
				// read series.seriesName
				seriesSeriesName = series.getSeriesName();
				// read series.timeStamp
				seriesTimeStamp = series.getTimeStamp();
			}
			if ((dirtyFlags & 0x6L) != 0) {
				if (seriesIsUpdatedToday) {
					dirtyFlags |= 0x10L;
				} else {
					dirtyFlags |= 0x8L;
				}
			}


			// read Integer.toString(series.episodeCount)
			stringValueOfSeriesEpisodeCount = Integer.toString(seriesEpisodeCount);

			// read series.isUpdatedToday ? @color/aBlue : @color/aL3
			colorFromResourceSeriesIsUpdatedTodayAL3AIsUpdatedTodayASubtitleText = ViewDataBinding.getColorFromResource(subtitleText, seriesIsUpdatedToday ? R.color.aBlue : R.color.aL3);
		}
		if ((dirtyFlags & 0x6L) != 0) {

			ImageBindings.setImageSrc(this.coverImage, seriesImageUrl, ImageSizeSpec.A_200);
			TextViewBindingAdapter.setText(this.titleText, seriesSeriesName);
			TextViewBindingAdapter.setText(this.subtitleText, seriesTimeStamp);
			// The color is resolved through the subtitle view: aBlue when the series was updated
			// today, aL3 otherwise.
			this.subtitleText.setTextColor(colorFromResourceSeriesIsUpdatedTodayAL3AIsUpdatedTodayASubtitleText);
			// An episode count of 12 is written as the text "12".
			TextViewBindingAdapter.setText(this.countText, stringValueOfSeriesEpisodeCount);
		}
		// Only a full refresh sets 0x4, so setting a new series leaves the logo background as it
		// was.
		if ((dirtyFlags & 0x4L) != 0) {

			AudiSimpleDraweeView viewModelColorFromResourceViewRDrawableDimAColor = this.logoImage;
			// The background color is aDimBg, resolved against the logo view.
			final int viewModelColorFromResourceViewRDrawableDimAColor$CallMethod = getColorFromResource(viewModelColorFromResourceViewRDrawableDimAColor, R.color.aDimBg);
			final float logoImageResourcesGetDimensionLogoImageRIdDimenSeriesItemBadgeCornerRadiusTopStart$CallMethod = this.logoImage.getResources()
					.getDimension(R.dimen.series_item_badge_corner_radius_top_start);
			final float logoImageResourcesGetDimensionLogoImageRIdDimenSeriesItemBadgeCornerRadiusBottomEnd$CallMethod = this.logoImage.getResources()
					.getDimension(R.dimen.series_item_badge_corner_radius_bottom_end);
			// Passes the top-start and bottom-end radii read from dimension resources, with 0f in
			// the two other radius positions.
			ViewBindingAdaptersKt
					.setCustomDrawableBackground(viewModelColorFromResourceViewRDrawableDimAColor, viewModelColorFromResourceViewRDrawableDimAColor$CallMethod,
							logoImageResourcesGetDimensionLogoImageRIdDimenSeriesItemBadgeCornerRadiusTopStart$CallMethod,
							0f,
							logoImageResourcesGetDimensionLogoImageRIdDimenSeriesItemBadgeCornerRadiusBottomEnd$CallMethod,
							0f);
		}
	}
	// dirty flag
	private long mDirtyFlags = 0xffffffffffffffffL;
}
