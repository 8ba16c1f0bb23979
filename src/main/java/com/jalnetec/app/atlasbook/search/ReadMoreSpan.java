/*
 * A clickable span: a tap replaces the text of the TextView it sits in with the full text and
 * makes the first boldPrefix.length() characters bold.
 */
package com.jalnetec.app.atlasbook.search;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

/** "Read more": the shortened text gives way to the full text, its label in bold. */
class ReadMoreSpan extends ClickableSpan {

    private final String fullText;
    private final String boldPrefix;

    ReadMoreSpan(DetailViewActivity activity, String fullText, String boldPrefix) {
        this.fullText = fullText;
        this.boldPrefix = boldPrefix;
    }

    @Override
    public void onClick(View widget) {
        SpannableString text = new SpannableString(fullText);
        // boldPrefix must not be longer than fullText, or setSpan throws.
        text.setSpan(new StyleSpan(Typeface.BOLD), 0, boldPrefix.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ((TextView) widget).setText(text);
    }
}
