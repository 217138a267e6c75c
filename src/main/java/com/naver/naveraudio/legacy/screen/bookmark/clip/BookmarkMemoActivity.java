/*
 * Full-screen host for the bookmark memo editor, opening with bottom-direction animation. start
 * sends a TalteNoModel as an Intent extra. The screen pairs a TalteNoEditActivity controller with
 * BookmarkMemoViews on the activity_write_bookmark_memo layout. Finishing flushes the controller's
 * pending sync before the activity closes.
 */
package com.naver.naveraudio.legacy.screen.bookmark.clip;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.naver.naveraudio.R;
import com.naver.naveraudio.legacy.enums.AnimationDirection;
import com.naver.naveraudio.legacy.popup.bookmark.TalteNoModel;
import com.naver.naveraudio.legacy.screen.bookmark.BookmarkMemoViews;

import app.ui.base.FixedOrientationActivity;

import talteno.TalteNoEditActivity;

public class BookmarkMemoActivity extends FixedOrientationActivity<TalteNoEditActivity, BookmarkMemoViews> {
    /**
     * The model travels as a Parcelable under the KEY_BOOKMARK key, so it is rebuilt through
     * TalteNoModel.CREATOR on the receiving side.
     */
    public static void start(Context context, TalteNoModel bookmarkModel) {
        Intent intent = new Intent(context, BookmarkMemoActivity.class);
        intent.putExtra("com.naver.naveraudio.KEY_BOOKMARK", bookmarkModel);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_write_bookmark_memo;
    }

    @Override
    protected AnimationDirection getAnimationDirection() {
        return AnimationDirection.BOTTOM;
    }

    @Override
    @NonNull
    protected TalteNoEditActivity createController() {
        return new TalteNoEditActivity();
    }

    @Override
    @NonNull
    protected BookmarkMemoViews createViews() {
        return new BookmarkMemoViews();
    }

    /**
     * Overriding finish means every finish call, from whatever code path, flushes the controller's
     * pending sync before super.finish runs.
     */
    @Override // android.app.Activity
    public void finish() {
        getController().flushPendingSync();
        super.finish();
    }
}
