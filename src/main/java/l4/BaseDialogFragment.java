package l4;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;

/**
 * A dialog whose layout is inflated from getLayoutResId and handed to its view holder, which finds
 * its views and binds them to the dialog.
 */
public abstract class BaseDialogFragment extends AppCompatDialogFragment {

    public abstract int getLayoutResId();

    @NonNull
    protected abstract BaseViewHolder getViewHolder();

    /** Runs once the views are bound. */
    protected abstract void initData();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutResId(), container, false);
        BaseViewHolder holder = getViewHolder();
        holder.attach(root);
        holder.bind(this);
        initData();
        return root;
    }
}
