/*
 * Drives the language-selection stage before recording: it binds the ready panel, shows the
 * engine's current language and opens a language popup on request. A chosen language is pushed to
 * the speech engine, the UI label and the stored preference together, so the three stay in step.
 * Listeners are built fresh in onStop and dropped in onStart, which also cancels events still
 * queued on the dispatcher. Pressing the mic sends event 3 and closing sends event 12.
 */
package com.naver.voicewriter.component;

import androidx.annotation.NonNull;

import common.Analytics;
import app.event2.EventDispatcher;
import playback.log.Logger2;
import com.naver.voicewriter.ui.specific.UiItemLanguage;
import com.naver.voicewriter.ui.specific.VoiceWriterView;
import popup.LanguageSelector;
import speech.Language;
import speech.SpeechEngine;
import voice.comment.VoiceCommentSettings;

import java.util.Set;

final class LanguageComponent extends DialogComponent {
    private final String tag = LanguageComponent.class.getSimpleName();

    private final SpeechEngine recorder;
    private final VoiceWriterView panel;
    private final UiItemLanguage languageItem;
    /**
     * Languages offered in the popup, passed straight to DialogHelper.showPopup.
     */
    private final Set<Language> languages;

    private LanguagePanelListener panelListener;
    private LanguageSelectListener languageSelectListener;

    /**
     * Text shown once on the panel at the next onStop and then cleared; null means there is
     * nothing to show.
     */
    private String pendingPath;

    LanguageComponent(@NonNull EventDispatcher dispatcher,
                      @NonNull SpeechEngine recorder,
                      @NonNull VoiceWriterView panel,
                      @NonNull UiItemLanguage languageItem,
                      @NonNull Set<Language> languages) {
        super(dispatcher);
        this.recorder = recorder;
        this.panel = panel;
        this.languageItem = languageItem;
        this.languages = languages;
    }

    //
    // Public setter and getter
    //

    void setPendingPath(String path) {
        this.pendingPath = path;
    }

    //
    // Implements abstract methods of superclass
    //

    @Override
    public void onStart() {
        Logger2.verbose(tag, "onFinish is called!!!!!!!!!!!!");
        panelListener = null;
        languageSelectListener = null;
        getDispatcher().cancelAll();
    }

    @Override
    public void onStop() {
        Logger2.verbose(tag, "onInit is called!!!!!!!!!!!!");
        panelListener = new LanguagePanelListener();
        languageSelectListener = new LanguageSelectListener();

        // The listeners must exist before this call, because the panel gets panelListener here and
        // the popup later gets languageSelectListener.
        panel.updateReady(panelListener);
        languageItem.bind(recorder.getLanguage());

        // A pending message is shown once and cleared, so later onStop calls do not show it again.
        if(pendingPath != null) {
            panel.updateMessage(pendingPath);
            pendingPath = null;
        }
    }

    @Override
    public void onResume() {
        Logger2.verbose(tag, "onInterrupted is called!!!!!!!!!!!!");

    }

    @Override
    public void onPause() {
        Logger2.verbose(tag, "onWork is called!!!!!!!!!!!!");
    }

    //
    // Callback classes
    //

    private class LanguagePanelListener implements VoiceWriterView.ReadyCallback {
        @Override
        public void onLanguageClick() {

            Analytics.getInstance().sendListEvent("open_list");
            // The stored preference must be the exact name of a Language constant, as
            // onLanguageSelected writes it through name(); any other string makes valueOf throw
            // IllegalArgumentException.
            String preferredLanguage = VoiceCommentSettings.getInstance().getPreferredRecordLanguage();
            DialogHelper.getInstance().showPopup(languageItem, Language.valueOf(preferredLanguage),
                    languages, languageSelectListener);
        }

        @Override
        public void onMicPressed() {
            Analytics.getInstance().sendActionEvent("record_start");

            getDispatcher().send(3);
        }

        @Override
        public void onCancel() {
            Analytics.getInstance().sendClickEvent("close");
            getDispatcher().send(12);
        }
    }

    private class LanguageSelectListener implements LanguageSelector.LanguageSelectCallback {
        @Override
        public void onLanguageSelected(Language language) {
            // Engine, label and saved preference are all updated, so the next popup preselects
            // this language and the next onStop shows it.
            recorder.setLanguage(language);
            languageItem.bind(language);

            VoiceCommentSettings.getInstance().setPreferredRecordLanguage(language.name());

            // Only the four listed languages log a selection event; any other constant logs none,
            // but close_list is still sent.
            switch (language) {
                case KOREAN:
                    Analytics.getInstance().sendListEvent("select_kr");
                    break;
                case ENGLISH:
                    Analytics.getInstance().sendListEvent("select_en");
                    break;
                case JAPANESE:
                    Analytics.getInstance().sendListEvent("select_jp");
                    break;
                case CHINESE:
                    Analytics.getInstance().sendListEvent("select_cn");
                    break;
            }

            Analytics.getInstance().sendListEvent("close_list");
        }
    }
}
