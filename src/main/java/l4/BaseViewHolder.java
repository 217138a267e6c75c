package l4;

import android.view.View;

/**
 * Holds the views of a BaseDialogFragment's layout.
 */
public abstract class BaseViewHolder {
    private View root;

    void attach(View root) {
        this.root = root;
        findViews();
    }

    /** Looks up the views this holder keeps; called once the layout is inflated. */
    protected abstract void findViews();

    public abstract void bind(BaseDialogFragment dialog);

    protected View findView(int id) {
        return root.findViewById(id);
    }

    /** The dialog's content view, handed to the actions its buttons run. */
    public View getContent() {
        return root;
    }
}
