// Stand-in for material-about-library, which no registry serves: the title row of an about card,
// shown larger than an action row. Written from this app's calls alone.
package com.danielstone.materialaboutlibrary.items;

public class MaterialAboutTitleItem extends MaterialAboutActionItem {

    public static class Builder extends MaterialAboutActionItem.Builder {
        public Builder() {
            super(new MaterialAboutTitleItem());
        }
    }
}
