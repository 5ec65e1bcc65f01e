// Stand-in for material-about-library, which no registry serves: one row of an about card, with an
// icon, a text, a sub text and what a tap on it runs. Written from this app's calls alone.
package com.danielstone.materialaboutlibrary.items;

import android.graphics.drawable.Drawable;

public class MaterialAboutActionItem {

    public interface OnClickAction {
        void onClick();
    }

    // Each text and icon is held either as a resource id or as the value itself.
    public int textRes, subTextRes, iconRes;
    public CharSequence text, subText;
    public Drawable icon;
    public OnClickAction onClickAction;

    public static class Builder {
        private final MaterialAboutActionItem item;

        public Builder() {
            this(new MaterialAboutActionItem());
        }

        Builder(MaterialAboutActionItem item) {
            this.item = item;
        }

        public Builder text(int res) {
            item.textRes = res;
            return this;
        }

        public Builder subText(int res) {
            item.subTextRes = res;
            return this;
        }

        public Builder icon(int res) {
            item.iconRes = res;
            return this;
        }

        public Builder setOnClickAction(OnClickAction action) {
            item.onClickAction = action;
            return this;
        }

        public MaterialAboutActionItem build() {
            return item;
        }
    }
}
