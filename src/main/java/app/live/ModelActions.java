/*
 * Wraps keyword operations on one SearchKeywordRepository, created in the constructor, in Action
 * and ResultAction objects that clear, list, remove and re-add keywords.
 */
package app.live;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import app.database.SearchKeywordRepository;

import java.util.List;

import app.action.Action;
import app.action.ResultAction;

public final class ModelActions extends BaseModel {

    private final SearchKeywordRepository store;

    ModelActions() {
        this.store = new SearchKeywordRepository();
    }

    private void removeItem(final String content) {
        this.store.removeKeyword(content);
    }

    private void retryItem(final String content) {
        this.store.addKeyword(content);
    }

    /**
     * clear 액션
     */
    @CheckResult
    @NonNull
    public Action createClearAction() {
        return new Action(this.store::clearKeywords);
    }

    /**
     * 리스트 액션
     */
    @CheckResult
    @NonNull
    public ResultAction<List<String>> createListAction() {
        return new ResultAction<>(this.store::getKeywords);
    }

    /**
     * 삭제 액션
     *
     * @param remove 제거할 아이템
     * @return 제거액션
     */
    @CheckResult
    @NonNull
    public Action createRemoveAction(final String remove) {
        // The keyword is captured now; the repository changes only when the returned Action
        // invokes the lambda.
        return new Action(() -> removeItem(remove));
    }

    /**
     * 추가 액션
     *
     * @param retry 추가할 아이템
     * @return 추가액션
     */
    @CheckResult
    @NonNull
    public Action createRetryAction(final String retry) {
        // Re-adds the keyword through addKeyword, with the same deferred timing as the remove
        // action.
        return new Action(() -> retryItem(retry));
    }
}
