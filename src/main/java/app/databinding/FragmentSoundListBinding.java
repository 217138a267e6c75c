/*
 * bind finds the two recycler views and the included empty view by id, throws one shared error if
 * any of them is missing, and binds the include through SoundListEmptyBinding. The root must be a
 * LinearLayout because bind casts it. inflate passes a null parent, so the returned root has no
 * parent and the caller has to attach it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.naver.naveraudio.R;

/**
 * View binding for fragment_sound_list: the category chips, the sounds of the chosen category and
 * the view shown when it has none.
 */
public final class FragmentSoundListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final RecyclerView listCategories;

    @NonNull
    public final RecyclerView listSounds;

    @NonNull
    public final SoundListEmptyBinding emptyInclude;

    private FragmentSoundListBinding(@NonNull LinearLayout root, @NonNull RecyclerView listCategories,
                                     @NonNull RecyclerView listSounds, @NonNull SoundListEmptyBinding emptyInclude) {
        this.root = root;
        this.listCategories = listCategories;
        this.listSounds = listSounds;
        this.emptyInclude = emptyInclude;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentSoundListBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the layout_ attributes on the XML root are not applied until the
        // view is added to a parent.
        return bind(inflater.inflate(R.layout.fragment_sound_list, null, false));
    }

    @NonNull
    public static FragmentSoundListBinding bind(@NonNull View rootView) {
        RecyclerView listCategories = rootView.findViewById(R.id.list_categories);
        RecyclerView listSounds = rootView.findViewById(R.id.list_sounds);
        View empty = rootView.findViewById(R.id.empty_include);
        // All three lookups are checked together, so the message does not say which view was
        // missing.
        if (listCategories == null || listSounds == null || empty == null) {
            throw new NullPointerException("Missing required view in fragment_sound_list");
        }
        // A root of any other type throws ClassCastException at this cast.
        return new FragmentSoundListBinding((LinearLayout) rootView, listCategories, listSounds,
                SoundListEmptyBinding.bind(empty));
    }
}
