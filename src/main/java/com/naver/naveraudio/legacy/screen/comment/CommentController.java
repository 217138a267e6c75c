/*
 * Controls the comment screen. onIntentReceived reads the channel and episode numbers, starts a
 * repository fetch whose result fills the header title and info row, and loads the matching
 * comment web page. handleUrl sends the page's callback links to a VoiceCommentHandler and its
 * app-scheme photo-upload links to a PhotoUploader, both made in setupViews. The public result
 * methods forward to those two helpers, and openChannel and openEpisode build scheme URIs for
 * openScheme.
 */
package com.naver.naveraudio.legacy.screen.comment;

import android.content.Intent;
import android.webkit.WebView;

import com.naver.naveraudio.R;
import com.naver.naveraudio.legacy.vo.ChannelVO;
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO;
import com.naver.naveraudio.scheme.ChannelScheme;
import com.naver.naveraudio.scheme.ClipScheme;

import app.api.ApiUrlResolver;
import app.audiobook.repository.ChannelRepository;
import app.audiobook.repository.EpisodeRepository;
import app.playback.media.PlaybackTarget;
import app.ui.base.BasePresenter;
import app.webview.PhotoUploader;
import app.webview.UrlParser;
import app.webview.VoiceCommentHandler;
import callback.CallbackUrls;
import io.reactivex.disposables.CompositeDisposable;
import playback.log.Logger2;
import rx.scheduler.MainThreadScheduler;

/**
 * Controller of the comment screen: loads the channel's or the episode's comment page and info
 * row from the intent, and answers the page's voice-comment and photo-upload links.
 */
public class CommentController extends BasePresenter<CommentViews> implements CommentPresenter {
    /**
     * Holds only the photo uploader's work, kept apart from the presenter's own disposables;
     * release2 clears it.
     */
    private final CompositeDisposable uploads = new CompositeDisposable();
    private VoiceCommentHandler voiceCommentHandler;
    private PhotoUploader photoUploader;

    @Override
    public void setupViews() {
        // BaseMvpActivity calls setupViews after setView, so getView() is set here; handleUrl and
        // the result methods call these two helpers.
        voiceCommentHandler = new VoiceCommentHandler(getView());
        photoUploader = new PhotoUploader(getView(), uploads);
    }

    /**
     * The channel form (no episode number) shows the channel's comments under its header colour;
     * the episode form shows the episode's.
     */
    @Override
    protected void onIntentReceived(Intent intent) {
        final int channelNo = intent.getIntExtra("com.naver.naveraudio.KEY_CHANNEL_NO", -1);
        final int episodeNo = intent.getIntExtra("com.naver.naveraudio.KEY_EPISODE_NO", -1);
        // A missing channel defaults to -1, so nothing loads. A missing episode also gives -1 and
        // picks the channel form: channel 7 alone loads the channel page for 7.
        if (channelNo < 0) {
            return;
        }
        if (episodeNo < 0) {
            // Checked with hasExtra, so the fallback 0 is never applied as a colour.
            if (intent.hasExtra("com.naver.naveraudio.KEY_HEADER_COLOR")) {
                getView().setHeaderColor(intent.getIntExtra("com.naver.naveraudio.KEY_HEADER_COLOR", 0));
            }
            // The header and info row wait for the repository and are filled on the main thread;
            // errors are only logged, while the page URL below loads either way.
            addDisposable(ChannelRepository.INSTANCE.getChannel(channelNo)
                    .observeOn(MainThreadScheduler.getMainScheduler())
                    .subscribe(this::showChannel, Logger2::error));
            // ApiUrlResolver gives the template for the current phase, which is filled with the
            // channel number; the episode branch fills in the channel and then the episode.
            getView().loadUrl(String.format(ApiUrlResolver.getStringByPhase(R.string.url_comment_channel, activity), channelNo));
        } else {
            addDisposable(EpisodeRepository.INSTANCE.getEpisode(new PlaybackTarget.ClipTarget(channelNo, episodeNo), false)
                    .observeOn(MainThreadScheduler.getMainScheduler())
                    .subscribe(this::showEpisode, Logger2::error));
            getView().loadUrl(String.format(ApiUrlResolver.getStringByPhase(R.string.url_comment_episode, activity), channelNo, episodeNo));
        }
    }

    private void showChannel(ChannelVO channel) {
        getView().setHeaderTitle(channel.getChannelName());
        getView().showChannelInfo(channel);
    }

    private void showEpisode(LocalEpisodeVO episode) {
        getView().setHeaderTitle(episode.getEpisodeTitle());
        getView().showEpisodeInfo(episode);
    }

    @Override
    public void openChannel(int channelNo) {
        openScheme(new ChannelScheme(channelNo, null).toUri());
    }

    @Override
    public void openEpisode(int channelNo, int episodeNo) {
        openScheme(new ClipScheme(channelNo, episodeNo, null, null, null).toUri());
    }

    /**
     * Voice-comment links open the voice writer; photo-upload links read the upload's settings.
     * Any other link loads in the page.
     */
    @Override
    public boolean handleUrl(WebView webView, String url) {
        // Callback URLs are tested first, so they never reach UrlParser; returning true keeps the
        // WebView from loading the link.
        if (CallbackUrls.INSTANCE.isCallbackUrl(url)) {
            voiceCommentHandler.startRecording(webView.getContext(), url);
            return true;
        }
        UrlParser parser = new UrlParser(url);
        // Both checks must pass: a photo host under another scheme falls through to false and
        // loads in the page.
        if (parser.isNaverAudioAppScheme() && parser.isPhotoUploadHost()) {
            photoUploader.startUpload(webView.getContext(), parser);
            return true;
        }
        return false;
    }

    /** The voice writer (request 12001) returned a recording: the page gets it. */
    public void onPhotoSelected(Intent data) {
        voiceCommentHandler.handleSuccess(data);
    }

    /** The voice writer was left without a recording. */
    public void onPhotoSelectionCanceled() {
        voiceCommentHandler.handleFailure();
    }

    public void uploadSelectedPhoto(Intent data) {
        photoUploader.uploadSelectedPhoto(data);
    }

    public void cancelUploadPhoto() {
        photoUploader.reportFailure();
    }

    @Override
    public void release2() {
        // The uploads are disposed before the base class releases the rest.
        uploads.clear();
        super.release2();
    }
}
