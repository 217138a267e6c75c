/*
 * Provides the screen where an audiobook bookmark's memo is written or edited, slide-animated from
 * the bottom, with BaseActivity building its BookmarkEditPresenter and BookmarkMemoViews from the
 * factory overrides. Callers open it through the companion start helper, which passes the bookmark
 * in the intent extras.
 */
package com.naver.naveraudio.legacy.screen.bookmark.audiobook

import android.content.Context
import android.content.Intent
import app.ui.base.BaseActivity
import audiobook.bookmark.BookmarkEditPresenter
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.enums.AnimationDirection
import com.naver.naveraudio.legacy.popup.bookmark.AudiobookBookmarkModel
import com.naver.naveraudio.legacy.screen.bookmark.BookmarkMemoViews

/**
 * 오디오북 북마크 메모 편집(작성) 화면
 *
 * 북마크 아이템의 메모를 작성/편집하기 위한 Activity
 */
class AudiobookBookmarkMemoActivity : BaseActivity<BookmarkEditPresenter, BookmarkMemoViews>() {

    override fun createController() = BookmarkEditPresenter()

    override fun createViews() = BookmarkMemoViews()

    override fun getLayoutResId() = R.layout.activity_write_bookmark_memo

    override fun getAnimationDirection() = AnimationDirection.BOTTOM

    override fun finish() {
        // Runs before super.finish() so the presenter is asked to flush pending sync while the
        // activity is still alive.
        getController().flushPendingSync()
        super.finish()
    }

    companion object {
        /**
         * 화면을 시작하는 도우미 메서드
         *
         * @param context Context
         * @param bookmark 편집할 북마크 아이템
         */
        fun start(context: Context, bookmark: AudiobookBookmarkModel) {
            val intent = Intent(context, AudiobookBookmarkMemoActivity::class.java)
            // Whatever reads the bookmark back must use this exact key string.
            intent.putExtra("com.naver.naveraudio.KEY_BOOKMARK", bookmark)
            context.startActivity(intent)
        }
    }
}
