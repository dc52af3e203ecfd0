/*
 * Html.fromHtml calls handleTag for each tag it doesn't know while it reads, appending text to
 * output between calls. An opening tag leaves a zero-width Mark at the current end of the text.
 * The matching closing tag finds that Mark, removes it, and styles the text between the Mark and
 * the current end.
 */
package com.lanvedex.client.qqxl.base.view.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import org.xml.sax.XMLReader;

import com.lanvedex.client.qqxl.R;

import java.util.Locale;

/**
 * Handles tags Html.fromHtml doesn't know:
 * &lt;hl&gt; theme color, &lt;num&gt; theme color, bold, larger (numbers), &lt;large&gt; 1.5x;
 * other unknown tags keep only their text.
 */
public class HtmlTagHandler implements Html.TagHandler {

    private final int mHighlightColor;

    public HtmlTagHandler(Context context) {
        mHighlightColor = ContextCompat.getColor(context, R.color.colorPrimary);
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // Lower-casing makes the match case-insensitive, so <HL> and <hl> both count.
        String name = tag.toLowerCase(Locale.US);
        if (!"hl".equals(name) && !"num".equals(name) && !"large".equals(name)) {
            return;
        }
        if (opening) {
            // A zero-length mark-mark span stays before any text appended later, so it records
            // where the tag's content starts.
            output.setSpan(new Mark(name), output.length(), output.length(),
                    Spannable.SPAN_MARK_MARK);
            return;
        }
        // Searches from the end of the array, so nested tags of the same name close the innermost
        // first.
        Mark mark = lastMark(output, name);
        if (mark == null) {
            // A closing tag with no matching opening tag is ignored.
            return;
        }
        int start = output.getSpanStart(mark);
        int end = output.length();
        output.removeSpan(mark);
        if (start == end) {
            // Empty content, as in <hl></hl>, gets no span.
            return;
        }
        // Example: for "a<num>12</num>" the mark sits at 1 and the end is at 3, so "12" gets the
        // colour, bold and 1.3× size.
        switch (name) {
            case "hl":
                setSpan(output, new ForegroundColorSpan(mHighlightColor), start, end);
                break;
            case "num":
                setSpan(output, new ForegroundColorSpan(mHighlightColor), start, end);
                setSpan(output, new StyleSpan(Typeface.BOLD), start, end);
                setSpan(output, new RelativeSizeSpan(1.3f), start, end);
                break;
            case "large":
                setSpan(output, new RelativeSizeSpan(1.5f), start, end);
                break;
        }
    }

    private static void setSpan(Editable output, Object span, int start, int end) {
        // Exclusive at both ends, so text added later at either edge does not take on the style.
        output.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private static Mark lastMark(Editable output, String name) {
        Mark[] marks = output.getSpans(0, output.length(), Mark.class);
        for (int i = marks.length - 1; i >= 0; i--) {
            if (name.equals(marks[i].tag)) {
                return marks[i];
            }
        }
        return null;
    }

    private static class Mark {
        final String tag;

        Mark(String tag) {
            this.tag = tag;
        }
    }
}
