/*
 * Holds typed references to the image-pick item views (a divider, an image, an icon, a group and a
 * label) and has no bindable variables. The inflate methods build item_record_image_pick through
 * DataBindingUtil and return the generated subclass typed as this class.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.naver.naveraudio.R;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;

@SuppressWarnings("unchecked")
public abstract class RecordImagePickBinding extends ViewDataBinding {

	// views
	@NonNull
	public final View divider;
	@NonNull
	public final AudiSimpleDraweeView image;
	@NonNull
	public final ImageView icon;
	/**
	 * A ConstraintLayout Group: its visibility applies to each view it references.
	 */
	@NonNull
	public final Group group;
	@NonNull
	public final TextView label;

	protected RecordImagePickBinding(Object _bindingComponent, View _root, int _localFieldCount, View divider, AudiSimpleDraweeView image, ImageView icon, Group group, TextView label) {
		super(_bindingComponent, _root, _localFieldCount);
		this.divider = divider;
		this.image = image;
		this.icon = icon;
		this.group = group;
		this.label = label;
	}

	@NonNull
	public static RecordImagePickBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
			boolean attachToRoot) {
		// Passes the default DataBindingComponent, which is null unless one was set app-wide.
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	@NonNull
	public static RecordImagePickBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
			boolean attachToRoot, @Nullable Object bindingComponent) {
		// The result is returned as this type; root may be null when attachToRoot is false.
		return ViewDataBinding.<RecordImagePickBinding>inflateInternal(inflater, R.layout.item_record_image_pick, root,
				attachToRoot, bindingComponent);
	}

}
