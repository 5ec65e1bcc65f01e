// Stand-in for the ErrorView library, which no registry serves: a title, a subtitle and a Retry
// button, written from this app's calls alone.
package tr.xip.errorview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ErrorView extends LinearLayout {

    public interface RetryListener {
        void onRetry();
    }

    private final TextView title;
    private final TextView subtitle;
    private final Button retry;

    /**
     * Builds only a title, a subtitle and a borderless Retry button in code and reads nothing from
     * attrs, whereas the library's view also shows an image and takes its texts and colors from
     * XML attributes.
     */
    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        title = new TextView(context);
        title.setTextSize(20);
        subtitle = new TextView(context);
        retry = new Button(context, null, android.R.attr.borderlessButtonStyle);
        retry.setText("Retry");
        addView(title);
        addView(subtitle);
        addView(retry);
    }

    public void setTitle(int res) {
        title.setText(res);
    }

    public void setSubtitle(int res) {
        subtitle.setText(res);
    }

    public void setTitleColor(int color) {
        title.setTextColor(color);
    }

    public void setSubtitleColor(int color) {
        subtitle.setTextColor(color);
    }

    public void setRetryColor(int color) {
        retry.setTextColor(color);
    }

    public void setRetryListener(final RetryListener listener) {
        retry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRetry();
            }
        });
    }
}
