package com.naver.naveraudio;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.databinding2.BindingBase;
import app.databinding2.FadingEdgeBinding;

/**
 * The app's binding mapper, which every screen's data binding goes through: a layout inflates to
 * its generated binding with its views found, and a view whose tag names another layout is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DataBinderMapperImplTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void scriptPreviewLayoutInflatesToItsGeneratedBinding() {
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.layout_sync_script_preview, null, false);

        assertTrue(binding instanceof FadingEdgeBinding);
        BindingBase preview = (BindingBase) binding;
        assertNotNull(preview.recyclerView);
        assertNotNull(preview.scriptEdgeGradient);
        assertSame(preview, DataBindingUtil.getBinding(preview.getRoot()));
    }

    @Test
    public void viewTaggedForAnotherLayoutIsRefused() {
        View view = new View(context);
        view.setTag("layout/layout_home_header_0");
        try {
            new DataBinderMapperImpl().getDataBinder(null, view, R.layout.layout_sync_script_preview);
            fail("a view of another layout was bound");
        } catch (IllegalArgumentException expected) {
        }
    }
}
