/*
 * Draws multi-line plain text itself in place of TextView's drawing: each laid-out line except a
 * paragraph end is drawn one character at a time, with the leftover width spread evenly between
 * characters. Line breaks still come from the TextView's own Layout; only the drawing changes.
 * Text that fails the checks at the top is handed to super.onDraw.
 */
package com.teldevan.qdd.ui.widget.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that stretches every wrapped line to the full width by spreading the extra space
 * between its characters (suits Chinese text). Paragraph ends, ellipsized lines, single-line text
 * and text with styling spans are drawn as a plain TextView would.
 */
public class JustifyTextView extends TextView {

    public JustifyTextView(Context context) {
        super(context);
    }

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JustifyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        CharSequence text = getText();
        if (layout == null || layout.getLineCount() < 2 || (text instanceof Spanned
                && ((Spanned) text).getSpans(0, text.length(), CharacterStyle.class).length > 0)) {
            super.onDraw(canvas);
            return;
        }
        TextPaint paint = getPaint();
        // The color is set by hand because skipping super.onDraw also skips TextView's state-based
        // color.
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        float width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        CharSequence shown = layout.getText();
        canvas.save();
        // Layout coordinates start at the top-left of the text area inside the compound padding.
        canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
        int count = layout.getLineCount();
        for (int i = 0; i < count; i++) {
            String line = shown.subSequence(layout.getLineStart(i), layout.getLineEnd(i)).toString();
            float baseline = layout.getLineBaseline(i);
            // The last line, a line ending in a newline and an ellipsized line are drawn as they
            // are, not stretched.
            boolean paragraphEnd = i == count - 1 || line.endsWith("\n") || layout.getEllipsisCount(i) > 0;
            if (line.endsWith("\n")) {
                line = line.substring(0, line.length() - 1);
            }
            int trimmed = line.length();
            // Trailing spaces on a wrapped line are dropped so they take no width; paragraph-end
            // lines keep them.
            while (!paragraphEnd && trimmed > 0 && line.charAt(trimmed - 1) == ' ') {
                trimmed--;
            }
            line = line.substring(0, trimmed);
            int points = line.codePointCount(0, line.length());
            // With fewer than two characters there is no gap to spread space into.
            if (paragraphEnd || points < 2) {
                canvas.drawText(line, layout.getLineLeft(i), baseline, paint);
                continue;
            }
            // A width of 300, text 280 wide and 5 code points give 20 / 4 = 5 pixels per gap.
            float gap = (width - paint.measureText(line)) / (points - 1);
            float x = 0;
            for (int start = 0; start < line.length(); ) {
                // Stepping by code points keeps surrogate pairs together as one drawn character.
                int end = line.offsetByCodePoints(start, 1);
                canvas.drawText(line, start, end, x, baseline, paint);
                x += paint.measureText(line, start, end) + gap;
                start = end;
            }
        }
        canvas.restore();
    }
}
