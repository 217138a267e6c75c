/*
 * Binds one recommended-audiobook row. It copies an AudiobookVO's text fields, cover URL and two
 * visibility flags onto the row views, and sends root clicks to a RecommendAdapter. Setters record
 * each change as a bit in mDirtyFlags and request a rebind. executeBindings then takes and clears
 * those bits under the object lock, and updates the views only when the audiobook changed or a
 * full invalidate is pending. The adapter is read only when a click arrives, so setting it alone
 * touches no view.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.naver.naveraudio.R;
import com.naver.naveraudio.legacy.vo.AudiobookFormat;
import com.naver.naveraudio.legacy.vo.AudiobookVO;

import app.binding3.ImageBindings;
import app.image.ImageSizeSpec;
import app.ui.listeners.IndexedClickListener;
import audiobook.info.RecommendAdapter;

public class AudiobookItemBindingImpl extends AudiobookInfoRecommendBinding implements IndexedClickListener.ItemClickHandler {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes;
	@Nullable
	private static final SparseIntArray sViewsWithIds;

	static {
		sIncludes = null;
		// Only badge_container is mapped by id, to slot 9; the other bound views sit in slots 0 to
		// 8, which the constructor reads below.
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.badge_container, 9);
	}

	// views
	@NonNull
	private final ConstraintLayout rootLayout;
	// listeners
	@Nullable
	private final View.OnClickListener clickListener;
	// runtime
	private long mDirtyFlags = -1L;

	public AudiobookItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
		// Ten slots cover the highest index used, 9; mapBindings fills the array that the private
		// constructor casts view by view.
		this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 10, sIncludes, sViewsWithIds));
	}

	private AudiobookItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Argument order must follow the superclass constructor: slot 9 goes second, and slot 0 is
		// kept here as rootLayout instead.
		super(bindingComponent, root, 0, (android.widget.TextView) bindings[2], (android.widget.LinearLayout) bindings[9],
				(android.view.View) bindings[4], (android.widget.TextView) bindings[5],
				(android.widget.ImageView) bindings[3], (com.naver.naveraudio.ui.view.AudiSimpleDraweeView) bindings[1],
				(android.widget.TextView) bindings[7], (android.widget.TextView) bindings[8],
				(android.widget.TextView) bindings[6]);
		this.textview.setTag(null);
		this.horizontalView.setTag(null);
		this.subtitleTextview.setTag(null);
		this.imageviewNew.setTag(null);
		this.imageview.setTag(null);
		this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
		this.rootLayout.setTag(null);
		this.authorTextview.setTag(null);
		this.narratorTextview.setTag(null);
		this.durationTextview.setTag(null);
		setRootTag(root);
		// listeners
		clickListener = new IndexedClickListener(this, 1);
		// Sets bit 0x4 so the first executeBindings fills every view and installs the click
		// listener.
		invalidateAll();
	}

	/**
	 * Reads both fields into locals once. With no adapter set, the click is dropped; a null
	 * audiobook is still passed on as is.
	 */
	@Override
	public final void onItemClick(int position, View view) {
		// localize variables for thread safety
		// item
		RecommendAdapter item = this.item;
		// audiobook
		AudiobookVO audiobook = this.audiobook;


		if (item != null) {
			item.notifyItemClick(audiobook);
		}
	}

	@Override
	protected void executeBindings() {
		// Takes and clears the pending bits under the lock, so a setter that runs during this pass
		// marks a new rebind instead of being lost.
		long dirtyFlags = 0;
		synchronized (this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		// audiobook
		AudiobookVO audiobook = this.audiobook;

		String subtitle = null;
		String imageUrl = null;
		String narrator = null;
		String audiobookTitle = null;
		String author = null;
		boolean hasScript = false;
		AudiobookFormat format = null;
		int scriptVisibility = 0;
		int abridgedVisibility = 0;

		// Bit 0x1 (audiobook set) or bit 0x4 (invalidateAll) triggers the update; bit 0x2 alone,
		// from setItem, changes nothing. With a null audiobook every value keeps its default, so
		// the texts become null and both visibilities end up GONE.
		if ((dirtyFlags & 0x5L) != 0) {



			if (audiobook != null) {
				// read audiobook.author
				author = audiobook.getAuthor();
				// read audiobook.imageUrl
				imageUrl = audiobook.getImageUrl();
				// read audiobook.hasScript
				hasScript = audiobook.getHasScript();
				// read audiobook.audiobookTitle
				audiobookTitle = audiobook.getAudiobookTitle();
				// read audiobook.format
				format = audiobook.getFormat();
				// read audiobook.totalPlayTimeText
				subtitle = audiobook.getTotalPlayTimeText();
				// read audiobook.getNarrator()
				narrator = audiobook.getNarrator();
			}
			// read !ViewDataBinding.safeUnbox(audiobook.hasScript)
			boolean noScript = !ViewDataBinding.safeUnbox(hasScript);
			// read !ViewDataBinding.safeUnbox(audiobook.format == AudiobookFormat.ABRIDGED)
			boolean notAbridged = !ViewDataBinding.safeUnbox(format == AudiobookFormat.ABRIDGED);
		if((dirtyFlags & 0x5L) != 0) {
			if(noScript) {
					dirtyFlags |= 0x10L;
			}
			else {
					dirtyFlags |= 0x8L;
			}
		}
			// Example: hasScript false gives noScript true, so horizontalView and imageview are
			// both GONE; hasScript true makes both VISIBLE.
			scriptVisibility = (noScript) ? (View.GONE) : (View.VISIBLE);
		if((dirtyFlags & 0x5L) != 0) {
			if(notAbridged) {
					dirtyFlags |= 0x40L;
			}
			else {
					dirtyFlags |= 0x20L;
			}
		}
			// The abridged label is visible only for the ABRIDGED format. A null format or null
			// audiobook hides it.
			abridgedVisibility = (notAbridged) ? (View.GONE) : (View.VISIBLE);
		}
		// batch finished

		if ((dirtyFlags & 0x5L) != 0) {
			// api target 1

			this.textview.setVisibility(abridgedVisibility);
			this.horizontalView.setVisibility(scriptVisibility);
			TextViewBindingAdapter.setText(this.subtitleTextview, subtitle);
			this.imageview.setVisibility(scriptVisibility);
			ImageBindings.setImageSrc(this.imageviewNew, imageUrl, ImageSizeSpec.O_240_348_FULL_FILL);
			TextViewBindingAdapter.setText(this.authorTextview, author);
			TextViewBindingAdapter.setText(this.narratorTextview, narrator);
			TextViewBindingAdapter.setText(this.durationTextview, audiobookTitle);
		}
		// The listener is attached only on a full invalidate; it reads the adapter at click time,
		// so later setItem calls need no rebind for it.
		if ((dirtyFlags & 0x4L) != 0) {
			// api target 1

			this.rootLayout.setOnClickListener(this.clickListener);
		}
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable) {
		boolean variableSet = true;
		// Id 24 selects the audiobook and id 1 the item; a value of the wrong type throws
		// ClassCastException, and any other id returns false with nothing changed.
		if (24 == variableId) {
			setAudiobook((AudiobookVO) variable);
		}
		else if (1 == variableId) {
			setItem((RecommendAdapter) variable);
		}
		else {
			variableSet = false;
		}
		return variableSet;
	}

	@Override
	public void setAudiobook(@Nullable AudiobookVO audiobook) {
		this.audiobook = audiobook;
		synchronized(this) {
			mDirtyFlags |= 0x1L;
		}
		notifyPropertyChanged(24);
		super.requestRebind();
	}
	@Override
	public void setItem(@Nullable RecommendAdapter item) {
		// Marks bit 0x2, which no view update reads, so this mainly keeps the value for
		// onItemClick.
		this.item = item;
		synchronized(this) {
			mDirtyFlags |= 0x2L;
		}
		notifyPropertyChanged(1);
		super.requestRebind();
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
	public void invalidateAll() {
		synchronized (this) {
			// Assigns rather than ORs: 0x4 still passes the 0x5 check, so the audiobook views
			// refresh anyway, and the dropped 0x2 bit drives no view.
			mDirtyFlags = 0x4L;
		}
		super.requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// No observable fields are registered, since the local field count is 0, so outside
		// changes never mark this binding dirty.
		return false;
	}

}
