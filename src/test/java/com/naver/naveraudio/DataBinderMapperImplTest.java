/*
 * Inflates real layouts through DataBindingUtil under Robolectric, so each inflation passes
 * through the app's DataBinderMapperImpl. It checks the generated binding class, its view fields
 * and what each bound value shows. Values are set on the binding and then pushed with
 * executePendingBindings, because bindings otherwise wait for the next frame. The last test calls
 * the mapper directly with a view whose layout tag doesn't match the requested layout id.
 */
package com.naver.naveraudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.databinding2.AudiobookInfoRecommendBinding;
import app.databinding2.BindingBase;
import app.databinding2.ChapterItemBinding;
import app.databinding2.FadingEdgeBinding;
import app.databinding2.HeaderButtonBinding3;
import app.download3.DownloadState;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.naver.naveraudio.ads.components.HeaderButtonModel;
import com.naver.naveraudio.legacy.vo.AudiobookChapterVO;
import com.naver.naveraudio.legacy.vo.AudiobookVO;
import com.naver.naveraudio.ui.view.CircleProgressView;

import audiobook.chapter.AudiobookEndChapter;

/**
 * The app's binding mapper, which every screen's data binding goes through: a layout inflates to
 * its generated binding with its views found, each value binds into the view meant for it, and a
 * view whose tag names another layout is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DataBinderMapperImplTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void scriptPreviewLayoutInflatesToItsGeneratedBinding() {
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.layout_sync_script_preview, null, false);

        // The layout maps to FadingEdgeBinding, which the cast below needs to be a BindingBase.
        assertTrue(binding instanceof FadingEdgeBinding);
        BindingBase preview = (BindingBase) binding;
        assertNotNull(preview.recyclerView);
        assertNotNull(preview.scriptEdgeGradient);
        // The root view is tagged with its binding, so looking it up returns the same object.
        assertSame(preview, DataBindingUtil.getBinding(preview.getRoot()));
    }

    @Test
    public void headerButtonShowsItsTitleInItsTitleViewNotInItsLink() {
        HeaderButtonBinding3 binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.holder_header_button, null, false);
        // The link string is the second argument; the title view must show only the first.
        binding.setHeaderButtonModel(new HeaderButtonModel("Top picks", "https://example.com", null, false));
        binding.executePendingBindings();

        assertEquals("Top picks", text(binding.getRoot(), R.id.tv_title));
        // The link view stays empty because the URL is not bound there as text.
        assertEquals("", text(binding.getRoot(), R.id.tv_link));
    }

    @Test
    public void recommendedAudiobookRowShowsTitleAuthorAndNarratorInTheirViews() {
        // Fresco is set up before the row inflates. Each test that needs it does this itself
        // rather than relying on test order.
        Fresco.initialize(context);
        AudiobookInfoRecommendBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.item_audiobook_info_recommend, null, false);
        // Title, author and narrator are distinct strings, so a swapped binding fails.
        binding.setAudiobook(new AudiobookVO("ab1", "Sea story", "B. Author", "C. Reader"));
        binding.executePendingBindings();

        View row = binding.getRoot();
        assertEquals(View.VISIBLE, row.findViewById(R.id.recommend_title).getVisibility());
        assertEquals("Sea story", text(row, R.id.recommend_title));
        assertEquals("B. Author", text(row, R.id.recommend_author));
        assertEquals("C. Reader", text(row, R.id.recommend_narrator));
    }

    @Test
    public void chapterRowDownloadRingShowsTheChaptersDownloadProgress() throws Exception {
        Fresco.initialize(context);
        ChapterItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.item_audiobook_end_chapter, null, false);
        AudiobookChapterVO chapterVO = new AudiobookChapterVO();
        chapterVO.setAudiobookId("ab1");
        chapterVO.setChapterNo(3);
        AudiobookEndChapter chapter = AudiobookEndChapter.factory.create(chapterVO, true, "", "Sea story", true, true);
        // Values are set before the binding runs, so its first pass reads them. No lifecycle owner
        // is set, so later changes would not reach the views.
        chapter.getDownloadStateLiveData().setValue(DownloadState.DOWNLOADING);
        chapter.getProgressLiveData().setValue(0.25f);
        binding.setViewModel(chapter);
        binding.executePendingBindings();

        CircleProgressView ring = binding.downloadButton.findViewById(R.id.progress_download);
        // share is private and has no accessor used here, so it is read by reflection. The 0f
        // delta demands exact equality.
        java.lang.reflect.Field share = CircleProgressView.class.getDeclaredField("share");
        share.setAccessible(true);
        assertEquals(0.25f, share.getFloat(ring), 0f);
    }

    /**
     * Throws ClassCastException if the view with this id is not a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void viewTaggedForAnotherLayoutIsRefused() {
        View view = new View(context);
        // Root tags take the form layout/<name>_0; this one names a different layout than the id
        // passed below.
        view.setTag("layout/layout_home_header_0");
        try {
            new DataBinderMapperImpl().getDataBinder(null, view, R.layout.layout_sync_script_preview);
            // fail throws an AssertionError, which the catch below doesn't swallow.
            fail("a view of another layout was bound");
        } catch (IllegalArgumentException expected) {
        }
    }
}
