/*
 * Shows text cut to a set number of lines, ending in an ellipsis and a coloured "more" label, and
 * shows the full text when tapped. Every text change goes through the setText override. It keeps
 * the caller's text as the source and works out a display form. The view is registered as its own
 * TextWatcher, so afterTextChanged can then swap the buffer for that display form. Line limits and
 * layer type are set in an update posted from the constructor, on each source change, on size
 * change and on toggle, so the work runs when the view has a width.
 */
package com.naver.naveraudio.legacy.customview;

import com.naver.naveraudio.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Editable;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatTextView;

import app.accessibility.AccessibilityUtils;

import app.ui.attrs.StyleableAttrs;

import app.util2.EventTracker;

import playback.log.Logger2;

import app.util3.StringUtils;

public class FoldingTextView extends AppCompatTextView implements TextWatcher {

    /**
     * A single ellipsis character, so it adds exactly one to the offsets that buildFoldedText
     * computes.
     */
    private static final char[] ELLIPSIS_CHARS = new char[]{'\u2026'};
    private static final String ELLIPSIS = new String(ELLIPSIS_CHARS);
    private static final CharSequence EMPTY_TEXT = "";

    /**
     * Line cap while folded; 2 when the attribute is absent.
     */
    private int maxLines;
    private boolean folded;
    private String moreText;
    @ColorInt
    private int moreTextColor;

    private FoldingListener foldingListener;
    /**
     * Text last given to setText; applyFoldState sets it again so the display form is rebuilt for
     * the current fold state.
     */
    private CharSequence sourceText;
    /**
     * What the buffer must show: the folded form when folded, else the source; afterTextChanged
     * enforces it.
     */
    private CharSequence displayText;

    public FoldingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FoldingTextView);
        maxLines = a.getInt(R.styleable.FoldingTextView_foldingMaxLines, 2);
        folded = a.getBoolean(R.styleable.FoldingTextView_foldingFolded, true);
        moreText = a.getString(R.styleable.FoldingTextView_foldingMoreText);
        // A missing attribute gives null; an empty label keeps the length arithmetic in
        // buildFoldedText valid.
        if (moreText == null) {
            moreText = "";
        }

        moreTextColor = a.getColor(R.styleable.FoldingTextView_foldingMoreTextColor, getCurrentTextColor());
        a.recycle();

        setOnClickListener(v -> toggleFolded());
        addTextChangedListener(this);
        // Posted rather than run here, since the width is still zero and buildFoldedText would
        // return empty text.
        scheduleUpdate();
    }

    private void scheduleUpdate() {
        post(() -> {
            applyFoldState();
        });
    }

    private void expandLines() {
        setMinLines(Integer.MIN_VALUE);
        setMaxLines(Integer.MAX_VALUE);
    }

    private void applyFoldState() {
        if (folded) {
            setLayerTypeAvoidingCrashIssue(View.LAYER_TYPE_SOFTWARE);
            if (TextUtils.isEmpty(sourceText)) {
                setLines(0);
            } else {
                // Folded height is the smaller of the real line count and the cap: one-line text
                // with a cap of 2 gets 1 line, five-line text gets 2.
                setLines(Math.min(createLayout(sourceText).getLineCount(), maxLines));
            }
        } else {
            setLayerTypeAvoidingCrashIssue(View.LAYER_TYPE_HARDWARE);
            expandLines();
        }
        // The source is unchanged, so this does not queue another update, but it recomputes
        // displayText for the new fold state.
        this.setText(sourceText);
    }

    private CharSequence buildFoldedText(CharSequence source) {
        if (TextUtils.isEmpty(source)) {
            return EMPTY_TEXT;
        }
        if (getMeasuredWidth() <= 0) {
            return EMPTY_TEXT;
        }

        try {
            StaticLayout layout = createLayout(source);
            if (layout.getLineCount() > maxLines) {
                // Characters to give back when the label does not fit: the label plus 4, e.g.
                // "More" gives 8.
                int insertedLen = moreText.length() + 4;

                int lineEnd = layout.getLineEnd(maxLines - 1);
                String headCharStr = StringUtils.normalize(source.subSequence(0, lineEnd).toString());
                String checkTest = headCharStr + ELLIPSIS + " " + moreText;
                StaticLayout foldLayout = createLayout(checkTest);
                if (foldLayout.getLineCount() > maxLines) {
                    // One step back only: with lineEnd 60 and insertedLen 8, the head becomes the
                    // first 52 characters, floored at 0.
                    lineEnd = Math.max(0, lineEnd - insertedLen);
                }

                String foldedHeadCharStr = StringUtils.normalize(source.subSequence(0, lineEnd).toString());

                // Start of the label after head, ellipsis and space: a 52-character head gives 54,
                // so the label spans 54 to 58.
                int moreTextLoc = foldedHeadCharStr.length() + ELLIPSIS.length() + 1;
                String res = foldedHeadCharStr + ELLIPSIS + " " + moreText;
                SpannableStringBuilder s = new SpannableStringBuilder(res);
                s.setSpan(new ForegroundColorSpan(getCurrentTextColor()), 0, foldedHeadCharStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                s.setSpan(new ForegroundColorSpan(moreTextColor), moreTextLoc, moreTextLoc + moreText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                s.setSpan(new StyleSpan(Typeface.BOLD), moreTextLoc, moreTextLoc + moreText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                s.setSpan(new StyleSpan(Typeface.NORMAL), moreTextLoc, moreTextLoc + moreText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                return s;
            }
        } catch (Exception e) {
            Logger2.e(e);
        }
        // Text within maxLines, and any failure (which is logged), comes back unchanged.
        return source;
    }

    private StaticLayout createLayout(CharSequence s) {
        int w = Math.max(0, getMeasuredWidth() - getPaddingStart() - getPaddingEnd());
        StaticLayout layout = new StaticLayout(s, getPaint(), w, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
        return layout;
    }

    // Layer type is only switched on API 26
    private void setLayerTypeAvoidingCrashIssue(int layerType) {
        if (Build.VERSION.SDK_INT == 26) {
            setLayerType(layerType, null);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new width changes the line breaks, so the fold is recomputed.
        scheduleUpdate();

        if (foldingListener != null) {
            // The listener hears the current state only here, not from toggleFolded.
            foldingListener.onFoldChanged(folded);
        }
    }

    public void toggleFolded() {
        if (foldingListener == null) {
            // The click is tracked as an event only when no listener is attached.
            EventTracker.trackEventChecked("notes", "notes", "info_more");
        }
        folded = !folded;
        scheduleUpdate();
    }

    public void setFoldingListener(FoldingListener foldingListener) {
        this.foldingListener = foldingListener;
    }

    public void setMoreTextColor(@ColorInt int moreTextColor) {
        this.moreTextColor = moreTextColor;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        boolean sourceChanged = false;
        // Content comparison means setting equal text again counts as unchanged, which ends the
        // applyFoldState to setText to scheduleUpdate cycle.
        if (!TextUtils.equals(text, sourceText)) {
            sourceText = text;
            sourceChanged = true;
        }
        if (folded) {
            displayText = buildFoldedText(sourceText);
        } else {
            displayText = sourceText;
        }

        if (sourceChanged) {
            scheduleUpdate();
        }
        // The superclass gets the raw text; the watcher callback then puts displayText into the
        // buffer.
        super.setText(text, type);
        AccessibilityUtils.setTextDescriptionAsButton(this, displayText);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public final void afterTextChanged(Editable s) {
        String sstr = s.toString();
        // Replacing here fires this callback again; on that pass the strings match, so it stops. A
        // null displayText leaves the buffer alone.
        if (displayText != null && !sstr.equals(displayText.toString())) {
            s.replace(0, s.length(), displayText);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
    }

    public interface FoldingListener {
        void onFoldChanged(boolean folded);
    }
}
