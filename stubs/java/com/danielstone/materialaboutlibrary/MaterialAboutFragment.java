// Stand-in for material-about-library, which no registry serves: a fragment that shows the list
// getMaterialAboutList builds, one card after another, and runs a row's action when it is tapped.
// Written from this app's calls alone.
package com.danielstone.materialaboutlibrary;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.danielstone.materialaboutlibrary.items.MaterialAboutActionItem;
import com.danielstone.materialaboutlibrary.items.MaterialAboutTitleItem;
import com.danielstone.materialaboutlibrary.model.MaterialAboutCard;
import com.danielstone.materialaboutlibrary.model.MaterialAboutList;

/**
 * Builds the whole about screen at once as a ScrollView of CardViews that hold plain LinearLayout
 * rows, with sizes and padding set in code, whereas the library shows its cards in a RecyclerView
 * through an adapter and styles them from its own layouts and theme.
 */
public abstract class MaterialAboutFragment extends Fragment {

    public static MaterialAboutFragment newInstance(MaterialAboutFragment fragment) {
        return fragment;
    }

    protected abstract MaterialAboutList getMaterialAboutList(Context activityContext);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context c = getActivity();
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        LinearLayout cards = new LinearLayout(c);
        cards.setOrientation(LinearLayout.VERTICAL);
        cards.setPadding(pad, pad, pad, pad);
        for (MaterialAboutCard card : getMaterialAboutList(c).cards) {
            LinearLayout rows = new LinearLayout(c);
            rows.setOrientation(LinearLayout.VERTICAL);
            if (card.titleRes != 0) {
                TextView title = new TextView(c);
                title.setText(card.titleRes);
                title.setPadding(2 * pad, 2 * pad, 2 * pad, pad);
                rows.addView(title);
            }
            for (MaterialAboutActionItem item : card.items) {
                rows.addView(row(c, item, pad));
            }
            CardView cardView = new CardView(c);
            cardView.addView(rows);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = pad;
            cards.addView(cardView, params);
        }
        ScrollView scrollView = new ScrollView(c);
        scrollView.addView(cards);
        return scrollView;
    }

    private View row(Context c, final MaterialAboutActionItem item, int pad) {
        LinearLayout row = new LinearLayout(c);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(2 * pad, pad, 2 * pad, pad);
        ImageView icon = new ImageView(c);
        icon.setImageDrawable(item.iconRes != 0 ? ContextCompat.getDrawable(c, item.iconRes) : item.icon);
        int size = (item instanceof MaterialAboutTitleItem ? 6 : 3) * pad;
        row.addView(icon, new LinearLayout.LayoutParams(size, size));
        LinearLayout texts = new LinearLayout(c);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(2 * pad, 0, 0, 0);
        TextView text = new TextView(c);
        text.setText(item.textRes != 0 ? c.getText(item.textRes) : item.text);
        if (item instanceof MaterialAboutTitleItem) {
            text.setTextSize(20);
        }
        texts.addView(text);
        if (item.subTextRes != 0 || item.subText != null) {
            TextView subText = new TextView(c);
            subText.setText(item.subTextRes != 0 ? c.getText(item.subTextRes) : item.subText);
            texts.addView(subText);
        }
        row.addView(texts);
        if (item.onClickAction != null) {
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.onClickAction.onClick();
                }
            });
        }
        return row;
    }
}
