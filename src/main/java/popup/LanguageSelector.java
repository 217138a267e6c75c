/*
 * Builds the popup's content as a vertical column of language rows, one for each Language value
 * the available set holds, and sets it as a wrap-content popup on a white background. The row
 * equal to current shows the check mark. Each row's click listener closes the popup and then
 * reports its own language. An empty available set gives a popup with no rows.
 */
package popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;

import com.naver.voicewriter.ui.specific.UiItemLanguage;

import java.util.Set;

import speech.Language;

/**
 * Drop-down list of the recording languages offered, the current one checked. Picking a row closes
 * the list and hands the language to the callback.
 */
public class LanguageSelector extends PopupWindow {

    public interface LanguageSelectCallback {
        void onLanguageSelected(Language language);
    }

    public LanguageSelector(@NonNull Context context, @NonNull Language current,
                            @NonNull Set<Language> available, @NonNull LanguageSelectCallback callback) {
        super(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        // Walking Language.values() rather than the set fixes the row order to the declaration
        // order, whatever order the set iterates in.
        for (final Language language : Language.values()) {
            if (!available.contains(language)) {
                continue;
            }
            UiItemLanguage item = new UiItemLanguage(context);
            item.bind(language);
            item.setArrowMark(false);
            // Only a row whose language is current gets the check; if current is not in the
            // available set, no row is checked.
            item.setCheckMark(language == current);
            item.setOnClickListener(v -> {
                // The popup is already dismissed by the time the callback runs.
                dismiss();
                callback.onLanguageSelected(language);
            });
            list.addView(item);
        }
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable and outside-touchable lets a touch outside the popup or the back key
        // dismiss it without a pick.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }
}
