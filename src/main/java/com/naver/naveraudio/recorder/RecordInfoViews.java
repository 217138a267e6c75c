/*
 * Drives the record-info form: a title field capped at 40 characters and a description capped at
 * 500, both with live counters, plus a register button, a profile-image picker shown as an overlay
 * panel, and progress text during transcoding and upload. Taps and form values go to a
 * RecordInfoPresenter, which calls the package-private show, hide and update methods to change the
 * screen. The transcoding flag links showTranscoding, updateTranscoding and resetRegistButton.
 * onViewsCreated sets the counters, watchers and disabled buttons before any input arrives.
 */
package com.naver.naveraudio.recorder;

import android.app.Activity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.naver.naveraudio.R;
import com.naver.naveraudio.data.session.RecordSessionManager;
import com.naver.naveraudio.legacy.customview.BasicHeaderView;
import com.naver.naveraudio.legacy.vo.RecordProfileTypeVO;
import com.naver.naveraudio.core.base.BaseMvpViews;
import com.naver.naveraudio.core.listener.OnItemClickListener;
import com.naver.naveraudio.ui.base.ViewCallback;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;

import java.util.List;

import app.image.ImageSizeSpec;
import app.image.PhotoInfraUrls;
import app.theme.StatusBarUtils;
import app.theme.ThemePresets;
import app.theme.ThemeStyle;
import app.util2.CollectionUtils;
import app.util2.KeyboardUtils;
import app.util2.TimeFormatter;
import app.util2.ViewAnimations;
import app.util3.StringUtils;
import text.filter.LengthLimitFilter;
import ui.decoration.GridSpacingDecoration;

class RecordInfoViews extends BaseMvpViews<RecordInfoPresenter>
{
    @BindView(R.id.bhv_header_view)
    BasicHeaderView basicHeaderView;

    @BindView(R.id.et_write_record_title)
    EditText etClipTitle;

    @BindView(R.id.tv_count_chars)
    TextView tvCountTitleChars;

    @BindView(R.id.tv_write_record_title_hint)
    TextView tvClipTitleHint;

    @BindView(R.id.tv_record_time)
    TextView tvRecordTime;

    @BindView(R.id.tv_record_file_size)
    TextView tvRecordFileSize;

    @BindView(R.id.et_write_record_desc)
    EditText etClipDesc;

    @BindView(R.id.tv_count_desc_chars)
    TextView tvCountDescChars;

    @BindView(R.id.sdv_record_profile)
    AudiSimpleDraweeView sdvRecordProfile;

    @BindView(R.id.iv_profile_plus)
    View vPlus;

    @BindView(R.id.iv_edge)
    View vEdge;

    @BindView(R.id.tv_btn_regist)
    TextView tvBtnRegist;

    @BindView(R.id.v_shadow)
    View vShadow;

    @BindView(R.id.ll_profile_select)
    View llProfileSelect;
    @BindView(R.id.rv_record_profile)
    RecyclerView rvRecordProfile;

    @BindView(R.id.btn_complete)
    View btnComplete;

    @BindView(R.id.tv_desc_hint)
    View vHint;

    @BindView(R.id.ll_regist_desc)
    View vRegistDesc;

    /**
     * Kept so selectProfile can mark the chosen item; it is null until setProfiles runs.
     */
    private RecordProfileAdapter profileAdapter;

    /**
     * Set by showTranscoding and cleared by resetRegistButton; updateTranscoding ignores progress
     * while it is false.
     */
    private boolean transcoding = false;

    /**
     * Kept in a field, unlike the title watcher, so setDesc can detach and reattach this same
     * instance.
     */
    private final TextWatcher descWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (null == s) {
                resetDescCount();
                return;
            }

            // The hint is dismissed only when the profile panel is closed and the hint is visible,
            // and setDescHintShown(true) records that dismissal in RecordSessionManager.
            if (!llProfileSelect.isShown() && vHint.isShown()) {
                hideHint();
                RecordSessionManager.get().setDescHintShown(true);
            }
            // Counts the current text's chars, so typing "hello" shows 5/500.
            String lengthCount = s.toString().length() + "/500";
            tvCountDescChars.setText(lengthCount);
        }
    };

    /**
     * Locks the register button and both fields while a file is transcoding or uploading;
     * resetRegistButton undoes it.
     */
    private void disableInputs(){
        tvBtnRegist.setEnabled(false);
        etClipDesc.setEnabled(false);
        etClipTitle.setEnabled(false);
    }

    private void resetDescCount() {
        tvCountDescChars.setText("0/500");
    }

    private void setupTextWatchers() {
        // When the limit filter reaches 40 title characters it calls onTitleMaxLength, which shows
        // a toast.
        InputFilter[] filters = new InputFilter[] {
                new LengthLimitFilter(40, false, this::onTitleMaxLength)
        };
        etClipTitle.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // An empty title shows the hint, resets the counter to 0/40 and disables
                        // registering; any text hides the hint and enables the button.
                        if (null == s || StringUtils.isEmpty(s.toString())) {
                            resetTitleCount();
                            tvClipTitleHint.setVisibility(View.VISIBLE);
                            tvBtnRegist.setEnabled(false);
                        } else {
                            tvClipTitleHint.setVisibility(View.GONE);
                            if(s.toString().length() == 0){
                                tvBtnRegist.setEnabled(false);
                            }else {
                                tvBtnRegist.setEnabled(true);
                            }
                            String lengthCount = s.toString().length() + "/40";
                            tvCountTitleChars.setText(lengthCount);

                            // 제목에는 줄바꿈을 허용하지 않음
                            if (s.toString().contains("\n")){
                                // setText re-enters this watcher with the stripped text, which has
                                // no newline, so it stops after one extra pass; for example
                                // "ab\nc" becomes "abc" and the counter shows 3/40.
                                etClipTitle.setText(s.toString().replaceAll("\n", ""));
                            }
                        }
                    }
                });
        etClipTitle.setRawInputType(EditorInfo.TYPE_CLASS_TEXT);
        etClipTitle.setFilters(filters);
        etClipTitle.setOnEditorActionListener(this::onTitleEditorAction);

        InputFilter[] descFilters = new InputFilter[]{
                new LengthLimitFilter(500, true, this::onDescMaxLength)
        };
        // The description uses the shared descWatcher and a 500 limit whose callback shows a
        // toast.
        etClipDesc.addTextChangedListener(descWatcher);
        etClipDesc.setFilters(descFilters);
    }

    private void setupProfileList(){
        // Profiles are laid out three per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        rvRecordProfile.setLayoutManager(gridLayoutManager);
    }

    private void resetTitleCount() {
        tvCountTitleChars.setText("0/40");
    }

    /**
     * The shadow acts as the open-panel marker: if it is visible the tap closes the panel,
     * otherwise the presenter decides what to show.
     */
    private void onProfileClick(View profile) {
        if (vShadow.isShown()) {
            hideProfileSelect(true);
        } else {
            getPresenter().onProfileImageClick();
        }
    }

    private void onCloseClick(View close) {
        getPresenter().onCloseClick();
    }

    @Override
    public boolean onBackPressed() {
        // An open profile panel takes the back press and closes with a fade instead of leaving the
        // screen.
        if (llProfileSelect.isShown()) {
            hideProfileSelect(true);
            return true;
        }
        return super.onBackPressed();
    }

    private void onTitleMaxLength(int lengthMax) {
        showToast(R.string.write_record_max_title);
    }

    private boolean onTitleEditorAction(TextView v, int actionId, KeyEvent event) {
        // IME_ACTION_DONE moves focus to the description and puts the cursor at its end, e.g.
        // position 5 for "hello"; other actions return false so default handling applies.
        switch (actionId) {
            case EditorInfo.IME_ACTION_DONE:
                etClipDesc.requestFocus();
                etClipDesc.setSelection(etClipDesc.getText() != null ? etClipDesc.getText().length() : 0);
                return true;
        }
        return false;
    }

    private void onDescMaxLength(int lengthMax) {
        showToast(R.string.write_record_max_desc);
    }

    void showTranscoding() {
        transcoding = true;
        disableInputs();
        tvBtnRegist.setText(getString(R.string.is_transcoding));
    }

    /**
     * perSent fills the transcoding format string; calls that arrive before showTranscoding or
     * after resetRegistButton are dropped.
     */
    void updateTranscoding(int perSent) {
        if (!transcoding) {
            return;
        }
        disableInputs();
        tvBtnRegist.setText(getFormattedString(R.string.write_record_info_transcoding, perSent));
    }

    /**
     * Upload progress does not check the transcoding flag, so it replaces the text in either
     * state.
     */
    void showUpload(int perSent) {
        disableInputs();
        tvBtnRegist.setText(getFormattedString(R.string.write_record_info_upload, perSent));
    }

    @NonNull
    @Override
    public ThemeStyle getTracker() {
        return ThemePresets.DEFAULT_STATUS_BAR_THEME_ON_BRIGHT_SCREEN;
    }

    @Override
    public void onViewsCreated(@NonNull ViewCallback presenter) {
        resetTitleCount();
        resetDescCount();
        setupTextWatchers();
        setupProfileList();

        // Shifts the shadow and the panel by the status bar height so the overlay starts below it.
        StatusBarUtils.addTopMargin(vShadow);
        StatusBarUtils.addPaddingTop(llProfileSelect);

        sdvRecordProfile.setOnClickListener(this::onProfileClick);
        btnComplete.setEnabled(false);
        tvBtnRegist.setEnabled(false);

        basicHeaderView.setOnClickCloseListener(this::onCloseClick);
    }

    @OnClick(R.id.btn_complete)
    public void onClickProfileComplete() {
        getPresenter().onProfileComplete();
    }

    void enableComplete() {
        btnComplete.setEnabled(true);
    }

    public String getDescText() {
        return etClipDesc.getText().toString();
    }

    public String getTitleText() {
        return etClipTitle.getText().toString();
    }

    @OnClick(R.id.tv_btn_regist)
    public void onClickRegist() {
        getPresenter().onRegistClick(etClipTitle.getText().toString(), etClipDesc.getText().toString());
    }

    void hideHint() {
        vHint.setVisibility(View.GONE);
    }

    /**
     * Closes the profile overlay, either faded or at once, and shows the plus icon again.
     */
    void hideProfileSelect(boolean animation) {
        if (animation) {
            ViewAnimations.fadeOut(vShadow);
            ViewAnimations.fadeOut(llProfileSelect);
        } else {
            vShadow.setVisibility(View.GONE);
            llProfileSelect.setVisibility(View.GONE);
        }
        vPlus.setVisibility(View.VISIBLE);
    }

    /**
     * After closing the keyboard, fades the shadow and panel in and hides the plus icon. The cast
     * assumes the views' context is an Activity, and without a context nothing happens.
     */
    void hideProfileSelectPanel() {
        if (null == getContext()) {
            return;
        }
        KeyboardUtils.hideKeyboard((Activity) getContext());
        ViewAnimations.fadeIn(vShadow);
        ViewAnimations.fadeIn(llProfileSelect);
        vPlus.setVisibility(View.INVISIBLE);
    }

    void hideRegistDesc() {
        vRegistDesc.setVisibility(View.GONE);
    }

    boolean isHintShown() {
        return vHint.isShown();
    }

    /**
     * Clears the transcoding flag and restores the register label and all inputs.
     */
    public void resetRegistButton() {
        transcoding = false;
        tvBtnRegist.setText(R.string.write_record_info_regist);
        etClipDesc.setEnabled(true);
        etClipTitle.setEnabled(true);
        tvBtnRegist.setEnabled(true);
    }

    public void setDesc(String desc) {
        // With the watcher detached, text set from code neither hides the hint nor marks it shown,
        // so the counter is updated here.
        etClipDesc.removeTextChangedListener(descWatcher);
        etClipDesc.setText(desc);
        tvCountDescChars.setText(etClipDesc.getText().length() + "/500");
        etClipDesc.addTextChangedListener(descWatcher);
    }

    void showFileSize(@NonNull String size) {
        // Shows the size followed by the unit string from resources, separated by a space.
        tvRecordFileSize.setText(String.format("%s %s", size, getString(R.string.ap_draw_utils_mb_trans)));
    }

    /**
     * Wraps list and listener in a new adapter and adds grid spacing from the record_profile
     * padding dimens.
     */
    void setProfiles(List<RecordProfileTypeVO> list, OnItemClickListener<RecordProfileTypeVO> listener) {
        profileAdapter = new RecordProfileAdapter(list, listener);
        rvRecordProfile.setAdapter(profileAdapter);
        GridSpacingDecoration itemDecoration = new GridSpacingDecoration(0,
                getDimensionPixelSize(R.dimen.record_profile_horizontal_padding),
                getDimensionPixelSize(R.dimen.record_profile_vertical_padding));
        rvRecordProfile.addItemDecoration(itemDecoration);
    }

    void selectProfile(RecordProfileTypeVO profile) {
        // A null profile clears the preview image and leaves the list's selection marks unchanged.
        if (null == profile) {
            sdvRecordProfile.clearImage();
            return;
        }

        PhotoInfraUrls.setScaledImage(sdvRecordProfile, profile.getImageUrl(), ImageSizeSpec.A_260);
        // Every item whose name equals the chosen profile's name is marked selected and all others
        // are cleared, so two items sharing a name would both show the check; the whole list is
        // then redrawn.
        if (null != profileAdapter && CollectionUtils.isNotEmpty(profileAdapter.getItems())) {
            for (RecordProfileTypeVO vo : profileAdapter.getItems()) {
                if (StringUtils.equals(vo.getName(), profile.getName())) {
                    vo.setSelected(true);
                } else {
                    vo.setSelected(false);
                }
            }
            profileAdapter.notifyDataSetChanged();
        }
    }

    void showHint() {
        vHint.setVisibility(View.VISIBLE);
    }

    void showRecordTime(long duration) {
        tvRecordTime.setText(TimeFormatter.formatDuration(duration));
    }

    void showRegistDesc() {
        vRegistDesc.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike setDesc, this leaves the title watcher attached, so the hint, counter and button
     * state update from the new text.
     */
    public void setTitle(String title){
        etClipTitle.setText(title);
    }
}
