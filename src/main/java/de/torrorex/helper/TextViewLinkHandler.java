/*
 * Replaces link navigation in a TextView with a callback. Lifting a finger over a URLSpan passes
 * its URL to onLinkClick, and the subclass decides what to do with it.
 */
package de.torrorex.helper;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public abstract class TextViewLinkHandler extends LinkMovementMethod {
    @Override
    public boolean onTouchEvent(TextView widget, Spannable text, MotionEvent event) {

        if(event.getAction() != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(widget, text, event);
        }

        int x = (int) event.getX();
        int y = (int) event.getY();

        // The touch point is converted to text layout space by removing padding and adding scroll,
        // so the hit test matches scrolled text.
        x -= widget.getTotalPaddingLeft();
        y -= widget.getTotalPaddingTop();

        x += widget.getScrollX();
        y += widget.getScrollY();

        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);

        URLSpan[] link = text.getSpans(off, off, URLSpan.class);

        if (link.length != 0) {
            onLinkClick(link[0].getURL());
        }
        // Every finger lift is consumed, even when it is not over a link.
        return true;

    }

    public abstract void onLinkClick(String url);
}
