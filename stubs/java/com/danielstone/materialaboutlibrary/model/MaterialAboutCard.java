// Stand-in for material-about-library, which no registry serves: a card, with an optional title
// and its rows in the order they were added. Written from this app's calls alone.
package com.danielstone.materialaboutlibrary.model;

import com.danielstone.materialaboutlibrary.items.MaterialAboutActionItem;

import java.util.ArrayList;
import java.util.List;

public class MaterialAboutCard {

    public int titleRes;
    public final List<MaterialAboutActionItem> items = new ArrayList<>();

    public static class Builder {
        private final MaterialAboutCard card = new MaterialAboutCard();

        public Builder title(int res) {
            card.titleRes = res;
            return this;
        }

        public Builder addItem(MaterialAboutActionItem item) {
            card.items.add(item);
            return this;
        }

        public MaterialAboutCard build() {
            return card;
        }
    }
}
