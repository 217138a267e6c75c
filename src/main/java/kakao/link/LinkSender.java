package kakao.link;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.mvp.BasePresenter;

import com.naver.naveraudio.R;

import template.FeedTemplate;
import template.IdTemplateResult;
import template.LinkTemplate;
import template.ListTemplate;
import template.TemplateResult;
import template.TextTemplate;

import task.LinkTask;
import task.TaskExecutor;

import error.KakaoError;

import org.json.JSONObject;

import resolver.IntentResolver;

class LinkSender {
    private final TaskExecutor executor;
    private final TemplateFetcher templateLoader;
    private final IntentResolver intentResolver;

    LinkSender(TaskExecutor executor, TemplateFetcher templateLoader, IntentResolver intentResolver) {
        this.executor = executor;
        this.templateLoader = templateLoader;
        this.intentResolver = intentResolver;
    }

    Intent buildIntent(Context context, LinkTemplate linkTemplate, TemplateResult templateResult) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("kakaolink").authority("send");
        builder.appendQueryParameter("linkver", "4.0");
        builder.appendQueryParameter("appkey", linkTemplate.getAppKey());
        builder.appendQueryParameter("appver", linkTemplate.getAppVersion());

        // Feed and list fetches return an IdTemplateResult, whose template id and args come from
        // the response; text results use the id and args carried by the LinkTemplate itself.
        final boolean isDynamicContent = templateResult instanceof IdTemplateResult;
        if (isDynamicContent) {
            IdTemplateResult idResult = (IdTemplateResult) templateResult;
            String templateId = idResult.getTemplateId();
            if (templateId != null) {
                builder.appendQueryParameter("template_id", templateId);
            }
        } else {
            String templateId = linkTemplate.getTemplateId();
            if (templateId != null) {
                builder.appendQueryParameter("template_id", templateId);
            }
        }

        // put in arguments
        String templateArgs = null;
        if (isDynamicContent) {
            IdTemplateResult idResult = (IdTemplateResult) templateResult;
            JSONObject args = idResult.getTemplateArgs();
            if (args != null) {
                templateArgs = args.toString();
            }
        } else {
            templateArgs = linkTemplate.getTemplateArgs();
        }

        if (templateArgs != null) {
            builder.appendQueryParameter("template_args", templateArgs);
        }

        // get extras from link
        String extras = linkTemplate.getExtras();
        if (extras != null) {
            builder.appendQueryParameter("extras", extras);
        }

        // The response payload is always added as JSON text and is URL-encoded with the other
        // parameters.
        builder.appendQueryParameter("template_json", templateResult.getPayload().toString());

        Uri uri = builder.build();

        // The limit applies to the encoded URI string: 10001 characters throws URI_LENGTH_EXCEEDED
        // with the localized message, while 10000 passes.
        if (uri.toString().length() > 10000) {
            throw new KakaoError(KakaoError.ErrorCode.URI_LENGTH_EXCEEDED, context.getString(R.string.uriLengthExceededMessage));
        }
        Intent intent = new Intent(Intent.ACTION_SEND, uri);
        // NEW_TASK is required when the context is not an Activity; CLEAR_TOP clears activities
        // above an existing instance of the target in its task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    LinkTask<TemplateBundle> createTask(final Context context, final LinkTemplate template, BasePresenter<TemplateBundle> presenter) {
        return new LinkTask<TemplateBundle>(presenter) {
            @Override
            public TemplateBundle perform() throws Exception {
                TemplateResult templateResult;
                // Any template that is neither text nor feed is cast to ListTemplate, so another
                // LinkTemplate subclass ends in ClassCastException inside the task.
                if (template instanceof TextTemplate) {
                    templateResult = templateLoader.loadTextTemplate((TextTemplate) template);
                } else if (template instanceof FeedTemplate) {
                    templateResult = templateLoader.loadFeedTemplate((FeedTemplate) template);
                } else {
                    templateResult = templateLoader.loadListTemplate((ListTemplate) template);
                }
                // Fetch, build and resolve errors, including the URI length error, propagate out
                // of perform, so startActivity is reached only when every earlier step succeeded.
                Intent intent = buildIntent(context, template, templateResult);
                Intent launchIntent = intentResolver.resolve(context, intent, 1400255);
                context.startActivity(launchIntent);
                return new TemplateBundle(templateResult.getPayload(), templateResult.getTemplate(), templateResult.getExtras());
            }
        };
    }

    void send(Context context, LinkTemplate linkTemplate, BasePresenter<TemplateBundle> presenter) {
        // Only queues the task; fetching and launching happen when the executor runs it.
        executor.execute(createTask(context, linkTemplate, presenter));
    }
}
