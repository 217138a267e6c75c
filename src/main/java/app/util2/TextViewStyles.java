/*
 * Switches a TextView between selected and unselected looks by setting its text colour, a left
 * drawable and its selected flag. It also shows a formatted badge count that hides when the count
 * is zero or negative.
 */
package app.util2;

import app.ext.ViewAnimationKt;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.naver.naveraudio.R;

import java.util.Locale;

public class TextViewStyles {

	public static void setSelectedStyle(TextView textView) {
		final Context context = textView.getContext();

		textView.setTextColor(ContextCompat.getColor(context, R.color.aL));
		// The oval goes in the left slot and the other three slots are cleared. Intrinsic bounds
		// size it by the drawable itself.
		textView.setCompoundDrawablesWithIntrinsicBounds(
				ResourcesCompat.getDrawable(textView.getResources(), R.drawable.shape_oval_purple, null),
				null,
				null,
				null
		);
		textView.setSelected(true);
	}

	public static void setUnselectedStyle(TextView textView) {
		final Context context = textView.getContext();

		textView.setTextColor(ContextCompat.getColor(context, R.color.aL3));
		textView.setCompoundDrawablesWithIntrinsicBounds(
				ResourcesCompat.getDrawable(textView.getResources(), R.drawable.shape_oval_transparent, null),
				null,
				null,
				null
		);
		textView.setSelected(false);
	}

	public static void setBadgeCount(@NonNull TextView textView, int nCount) {
		// Formats with grouping separators for the default locale, so 12345 may show as 12,345.
		// The text is set even when the view is then hidden.
		textView.setText(String.format(Locale.getDefault(), "%,d", nCount));
		if (nCount > 0) {
			textView.setVisibility(View.VISIBLE);
		} else {
			// Zero and negative counts hide the view through setGone.
			ViewAnimationKt.setGone(textView);
		}
	}

}
