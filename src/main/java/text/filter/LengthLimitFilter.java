/*
 * Caps an edit field's text at maxLength characters, can reject newlines, and tells a listener
 * whenever input is cut or refused.
 */
package text.filter;

import android.text.InputFilter;
import android.text.Spanned;

public class LengthLimitFilter extends InputFilter.LengthFilter {
	private final int maxLength;
	private final LengthLimitFilter.LimitListener listener;
	private boolean allowNewlines;

	public LengthLimitFilter(int maxLength, boolean allowNewlines, LengthLimitFilter.LimitListener listener) {
		super(maxLength);
		this.maxLength = maxLength;
		this.allowNewlines = allowNewlines;
		this.listener = listener;
	}

	public CharSequence filter(CharSequence source, int sourceStart, int sourceEnd, Spanned destination, int destinationStart, int destinationEnd) {
		// The whole source is checked, not just the inserted range, so any text containing a
		// newline is dropped entirely.
		if (!this.allowNewlines && source.toString().contains("\n")) {
			return "";
		} else {
			// This is the room left once the replaced span is removed. With a max of 10, a
			// destination of 8 and 2 characters replaced, it gives 4, so a 6-character source is
			// cut to 4.
			int length = this.maxLength - (destination.length() - (destinationEnd - destinationStart));
			if (length <= 0) {
				if (this.listener != null) {
					this.listener.onLimitReached(this.maxLength);
				}
				return "";
			} else if (length >= sourceEnd - sourceStart) {
				return null;
			} else {
				if (this.listener != null) {
					this.listener.onLimitReached(this.maxLength);
				}

				sourceEnd = sourceStart + length;
				// Keeps surrogate pairs whole by stepping back one character when the cut would
				// end on a high surrogate.
				if (Character.isHighSurrogate(source.charAt(sourceEnd - 1))) {
					--sourceEnd;
					if (sourceEnd == sourceStart) {
						return "";
					}
				}

				return source.subSequence(sourceStart, sourceEnd);
			}
		}
	}

	public interface LimitListener {
		void onLimitReached(int i);
	}
}
