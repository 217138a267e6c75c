/*
 * Declares the binding for an editor-pick audiobook item. It holds the nine views of the layout as
 * final fields, along with a bindable audiobook value, and leaves setAudiobook to a subclass. The
 * inflate methods build it from R.layout.view_category_audiobook_editor_pick.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.naver.naveraudio.R;
import com.naver.naveraudio.legacy.customview.ElleleTextView;
import com.naver.naveraudio.legacy.vo.AudiobookVO;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;

public abstract class CategoryAudiobookEditorPickBinding extends ViewDataBinding {
    /**
     * A subclass sets this through setAudiobook; getAudiobook returns it, and it is null until
     * set.
     */
    @Bindable
    protected AudiobookVO audiobook;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final AudiSimpleDraweeView cover;
    @NonNull
    public final TextView label;
    @NonNull
    public final LinearLayout layout;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView countText;
    @NonNull
    public final ElleleTextView titleText;
    @NonNull
    public final ElleleTextView subtitleText;
    @NonNull
    public final ElleleTextView descriptionText;
    protected CategoryAudiobookEditorPickBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView icon
        , AudiSimpleDraweeView cover
        , TextView label
        , LinearLayout layout
        , TextView nameText
        , TextView countText
        , ElleleTextView titleText
        , ElleleTextView subtitleText
        , ElleleTextView descriptionText
        ) {
        // _localFieldCount sizes the observer slots that the superclass keeps for this binding.
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.cover = cover;
        this.label = label;
        this.layout = layout;
        this.nameText = nameText;
        this.countText = countText;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.descriptionText = descriptionText;
    }
    public abstract void setAudiobook(@Nullable AudiobookVO audiobook);

    @NonNull
    public static CategoryAudiobookEditorPickBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component set on DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static CategoryAudiobookEditorPickBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast holds only if that layout binds to this class; inflateInternal itself returns a
        // plain ViewDataBinding.
        return (CategoryAudiobookEditorPickBinding)inflateInternal(inflater, R.layout.view_category_audiobook_editor_pick, root, attachToRoot, bindingComponent);
    }

  @androidx.annotation.Nullable
  public AudiobookVO getAudiobook() {
    return audiobook;
  }
}
