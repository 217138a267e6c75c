/*
 * Runs template requests through an HttpExecutor and wraps each response's body and headers in a
 * KakaoResponse, which becomes the result LinkSender reads.
 */
package kakao.link;

import template.FeedTemplate;
import template.IdTemplateResult;
import template.ListTemplate;
import template.TemplateResult;
import template.TextTemplate;

import http.HttpExecutor;

import java.io.IOException;

import response.HttpResponse;
import response.KakaoResponse;

/**
 * 템플릿 요청을 실행하고 그 결과를 얻어옵니다.
 */
class TemplateFetcher {
    private final HttpExecutor requester;

    TemplateFetcher(HttpExecutor requester) {
        this.requester = requester;
    }

    /**
     * HTTP 응답을 KakaoResponse 로 변환합니다.
     * @param httpResponse 요청 실행 후 반환된 HttpResponse 객체
     * @return 응답 본문과 헤더를 담은 KakaoResponse
     * @throws KakaoResponse.ResponseException
     */
    KakaoResponse parseResult(HttpResponse httpResponse) throws KakaoResponse.ResponseException {
        // Body and headers are read from the raw response and handed together to KakaoResponse.
        return new KakaoResponse(httpResponse.getBody(), httpResponse.getHeaders());
    }

    /**
     * Feed and list requests yield an IdTemplateResult, from which LinkSender takes the template
     * id and args; request IOExceptions propagate unchanged.
     */
    IdTemplateResult loadFeedTemplate(FeedTemplate template) throws IOException, KakaoResponse.ResponseException {
        HttpResponse responseProxy = requester.execute(template);
        return new IdTemplateResult(parseResult(responseProxy));
    }

    IdTemplateResult loadListTemplate(ListTemplate template) throws IOException, KakaoResponse.ResponseException {
        HttpResponse responseProxy = requester.execute(template);
        return new IdTemplateResult(parseResult(responseProxy));
    }

    /**
     * Text requests yield a plain TemplateResult, so LinkSender uses the id and args stored in the
     * TextTemplate instead.
     */
    TemplateResult loadTextTemplate(TextTemplate template) throws IOException, KakaoResponse.ResponseException {
        HttpResponse responseProxy = requester.execute(template);
        return new TemplateResult(parseResult(responseProxy));
    }
}
