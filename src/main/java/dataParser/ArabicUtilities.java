/*
 * Thin static wrappers over Farsi: one reshapes a string's letters for display, the other sets
 * Farsi's font on the given view and returns that same view.
 */
package dataParser;

import android.content.Context;
import android.widget.TextView;

/**
 * Arabic display helpers; Farsi does the shaping and gives the font.
 */
public class ArabicUtilities {

	public static String reshapeSentence(String sentence) {
		return Farsi.Convert(sentence);
	}

	public static TextView getArabicEnabledTextView(Context context, TextView view) {
		view.setTypeface(Farsi.GetFarsiFont(context));
		return view;
	}
}
