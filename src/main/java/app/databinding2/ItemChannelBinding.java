/*
 * Fills a channel list item from a ChannelVO: its image URL, name, subscriber count, most recent
 * episode timestamp and updated-today flag drive six views. setChannel, or setVariable with id 24,
 * stores the channel, raises a dirty bit and requests a rebind. executeBindings later copies and
 * clears the bits under the lock and writes every view in one pass. The dirty bits are shared
 * between these methods and guarded by synchronizing on the binding.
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
import app.image.ImageSizeSpec;
import app.util2.DateUtils2;
import app.util2.MathUtils;
import com.naver.naveraudio.R;
import com.naver.naveraudio.legacy.customview.ElleleTextView;
import com.naver.naveraudio.legacy.vo.ChannelVO;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;

public class ItemChannelBinding extends ChannelItemBinding2 {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	/**
	 * Lists a view that has an id but no binding expression, so mapBindings places
	 * tv_dot_clip_info at slot 7 of its result array.
	 */
	@Nullable
	private static final SparseIntArray sViewsWithIds;

	static {
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.tv_dot_clip_info, 7);
	}

	@NonNull
	private final ConstraintLayout rootLayout;

	public ItemChannelBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		// mapBindings puts the root at slot 0 and the other views into an eight-slot array that
		// the private constructor unpacks by index.
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
	}

	private ItemChannelBinding(
			DataBindingComponent bindingComponent,
			View root,
			Object[] bindings) {
		super(bindingComponent, root, 0
				, (ImageView) bindings[1]
				, (AudiSimpleDraweeView) bindings[4]
				, (ImageView) bindings[7]
				, (ElleleTextView) bindings[6]
				, (TextView) bindings[3]
				, (TextView) bindings[2]
				, (ElleleTextView) bindings[5]
		);
		// Clears the tags on the views that carry bindings now that mapBindings has placed them in
		// the array.
		this.thumbnail.setTag(null);
		this.rootLayout = (ConstraintLayout) bindings[0];
		this.rootLayout.setTag(null);
		this.coverImage.setTag(null);
		this.titleText.setTag(null);
		this.subtitleText.setTag(null);
		this.countText.setTag(null);
		this.descriptionText.setTag(null);
		setRootTag(root);
		// Must run last: it sets the full-refresh bit, so the first executeBindings writes every
		// view even if no channel is ever set.
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// Bit 0x2 marks a full refresh and bit 0x1 a new channel; the field's initializer sets
			// all ones, and the constructor's call here replaces that with 0x2.
			mDirtyFlags = 0x2L;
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
		// Only id 24 is handled; any other id is rejected by returning false, so the caller can
		// tell that the variable does not belong to this layout.
		if (24 == variableId) {
			setChannel((ChannelVO) variable);
		} else {
			variableSet = false;
		}
		return variableSet;
	}

	@Override
	public void setChannel(@Nullable ChannelVO Channel) {
		// The reference is stored before the bit is raised, so the rebind requested below reads
		// the new channel.
		this.channel = Channel;
		synchronized (this) {
			mDirtyFlags |= 0x1L;
		}
		notifyPropertyChanged(24);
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
			// Snapshots and clears the bits in one locked step, so a setChannel that arrives
			// during the view updates sets a fresh bit and causes another pass instead of being
			// lost.
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		String channelSubscribedString = null;
		String channelChannelName = null;
		boolean channelIsUpdatedToday = false;
		ChannelVO channel = this.channel;
		boolean safeUnboxViewModelIsLoading1 = false;
		String channelImageUrl = null;
		String dateUtilsRelativeDateTextChannelRecentEpisodeApprovalTimestamp = null;
		int channelSubscribedCount = 0;
		long channelRecentEpisodeApprovalTimestamp = 0;


		// Either bit in mask 0x3 triggers the read; with a null channel the defaults stay, so the
		// name and image URL are null, the count is formatted from 0, the date text is built from
		// timestamp 0 and the flag is false.
		if ((dirtyFlags & 0x3L) != 0) {

				if (channel != null) {
					// read channel.subscribedCount
					channelSubscribedCount = channel.getSubscribedCount();
					// read channel.channelName
					channelChannelName = channel.getChannelName();
					// read channel.isUpdatedToday
					channelIsUpdatedToday = channel.isUpdatedToday();
					// read channel.imageUrl
					channelImageUrl = channel.getImageUrl();
					// read channel.recentEpisodeApprovalTimestamp
					channelRecentEpisodeApprovalTimestamp = channel.getRecentEpisodeApprovalTimestamp();
				}

				// read DateUtils2.relativeDateText(channel.recentEpisodeApprovalTimestamp)
				dateUtilsRelativeDateTextChannelRecentEpisodeApprovalTimestamp = DateUtils2.relativeDateText(channelRecentEpisodeApprovalTimestamp);
				// Formats the count with MathUtils.formatInt and inserts it into the
				// subscriber_cdata string resource, taken from the subtitle view's resources.
				channelSubscribedString = subtitleText.getResources().getString(R.string.subscriber_cdata, MathUtils.formatInt(channelSubscribedCount));

				// read ViewDataBinding.safeUnbox(channel.isUpdatedToday)
				safeUnboxViewModelIsLoading1 = ViewDataBinding.safeUnbox(channelIsUpdatedToday);
		}
		if ((dirtyFlags & 0x3L) != 0) {

			// The thumbnail view's visibility follows the updated-today flag through
			// booleanToVisibility.
			this.thumbnail.setVisibility(ViewBindingAdaptersKt.booleanToVisibility(safeUnboxViewModelIsLoading1));
			ImageBindings.setImageSrc(this.coverImage, channelImageUrl, ImageSizeSpec.A_200);
			TextViewBindingAdapter.setText(this.titleText, channelChannelName);
			TextViewBindingAdapter.setText(this.subtitleText, channelSubscribedString);
			TextViewBindingAdapter.setText(this.countText, dateUtilsRelativeDateTextChannelRecentEpisodeApprovalTimestamp);
			TextViewBindingAdapter.setText(this.descriptionText, channelChannelName);
		}
	}
	// dirty flag
	private long mDirtyFlags = 0xffffffffffffffffL;
}
