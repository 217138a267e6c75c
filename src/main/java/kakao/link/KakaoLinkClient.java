package kakao.link;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.mvp.BasePresenter;

import app.share.ShareModel;

import com.naver.naveraudio.R;

import template.FeedTemplate;
import template.LinkTemplate;

import http.ErrorResult;
import http.HttpExecutor;
import http.KaHeader;

import task.TaskExecutor;

import error.KakaoError;

import resolver.IntentResolver;

/**
 * Kakao Link 메시지 송신을 담당합니다. 기본적인 사용 방법은 아래와 같습니다.
 * <pre>
 * {@code
 * KakaoLinkClient linkClient = KakaoLinkClient.getInstance();
 * linkClient.shareLink(context, shareModel, null);
 * }
 * </pre>
 */
public class KakaoLinkClient {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * client to other threads.
     */
    private static volatile KakaoLinkClient instance;

    private IntentResolver resolver;

    KakaoLinkClient(IntentResolver resolver) {
        this.resolver = resolver;
    }

    /**
     * KakaoLinkClient 인스턴스를 반환합니다.
     *
     * @return KakaoLinkClient
     */
    public static KakaoLinkClient getInstance() {
        if (instance == null) {
            synchronized (KakaoLinkClient.class) {
                if (instance == null) {
                    instance = new KakaoLinkClient(IntentResolver.Factory.create());
                }
            }
        }
        return instance;
    }

    private ErrorResult notInstalledError(Context context) {
        return new ErrorResult(new KakaoError(KakaoError.ErrorCode.KAKAOTALK_NOT_INSTALLED, context.getString(R.string.notInstalledMessage)));
    }

    /**
     * Exceptions thrown while building the sender or submitting its task reach the presenter as an
     * ErrorResult; with no presenter they are dropped.
     */
    private void sendSafely(Context context, LinkTemplate linkTemplate, BasePresenter<TemplateBundle> presenter) {
        try {
            LinkSender sender = createSender();
            sender.send(context, linkTemplate, presenter);
        } catch (Exception e) {
            if (presenter != null) {
                presenter.onBind(new ErrorResult(e));
            }
        }
    }

    TemplateFetcher createLoader(HttpExecutor requester) {
        return new TemplateFetcher(requester);
    }

    LinkSender createSender() {
        return new LinkSender(getExecutor(), createLoader(createRequester()), resolver);
    }

    HttpExecutor createRequester() {
        return new HttpExecutor();
    }

    /**
     * A null context throws IllegalArgumentException, and shareLink calls this first, so that case
     * fails before the availability check or any presenter callback.
     */
    KaHeader getKakaoContext(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context should not be null.");
        }
        return KaHeader.getInstance(context);
    }

    TaskExecutor getExecutor() {
        return TaskExecutor.getInstance();
    }

    FeedTemplate createRequest(KaHeader kaHeader, ShareModel shareModel) {
        return new FeedTemplate(kaHeader, shareModel);
    }

    /**
     * 링크 사용이 가능한지 알아봅니다.
     *
     * @param context 이 매서드를 호출하는 곳의 Context
     * @return 링크 사용 가능 여부
     */
    public boolean isKakaoLinkAvailable(Context context) {
        Uri uri = new Uri.Builder().scheme("kakaolink").authority("send").build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // A non-null resolution means some activity accepts the link intent; 1400255 is the same
        // value LinkSender passes when resolving.
        return resolver.resolve(context, intent, 1400255) != null;
    }

    public void shareLink(Context context, ShareModel shareModel, BasePresenter<TemplateBundle> presenter) {
        KaHeader kaHeader = getKakaoContext(context);

        if (!isKakaoLinkAvailable(context)) {
            if (presenter != null) {
                presenter.onBind(notInstalledError(context));
            }
            return;
        }
        sendSafely(context, createRequest(kaHeader, shareModel), presenter);
    }
}
