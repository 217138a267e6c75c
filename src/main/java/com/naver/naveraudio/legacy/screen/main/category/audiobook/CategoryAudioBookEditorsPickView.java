package com.naver.naveraudio.legacy.screen.main.category.audiobook;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.naveraudio.legacy.vo.AudiobookVO;

import app.category.CategoryContract;
import app.databinding2.CategoryAudiobookEditorPickBinding;

/**
 * The editor's pick audiobook above a category's audiobook list; a click opens the picked
 * audiobook through the event delegate.
 */
public class CategoryAudioBookEditorsPickView extends FrameLayout {

    private final CategoryAudiobookEditorPickBinding binding;

    @Nullable
    private AudiobookVO audiobook;

    @Nullable
    private CategoryContract eventDelegate;

    public CategoryAudioBookEditorsPickView(@NonNull Context context) {
        this(context, null);
    }

    public CategoryAudioBookEditorsPickView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CategoryAudioBookEditorsPickView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding = CategoryAudiobookEditorPickBinding.inflate(LayoutInflater.from(context), this, true);
        setOnClickListener(v -> {
            if (eventDelegate != null && audiobook != null) {
                eventDelegate.onSuggestedAudiobookClicked(audiobook);
            }
        });
    }

    public void setAudiobook(@Nullable AudiobookVO audiobook) {
        this.audiobook = audiobook;
        binding.setAudiobook(audiobook);
        binding.executePendingBindings();
    }

    public void setEventDelegate(@Nullable CategoryContract eventDelegate) {
        this.eventDelegate = eventDelegate;
    }
}
