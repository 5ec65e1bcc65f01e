// Stand-in for material-about-library, which no registry serves: the cards of an about screen,
// in order. Written from this app's calls alone.
package com.danielstone.materialaboutlibrary.model;

import java.util.Arrays;
import java.util.List;

public class MaterialAboutList {

    public final List<MaterialAboutCard> cards;

    public MaterialAboutList(MaterialAboutCard... cards) {
        this.cards = Arrays.asList(cards);
    }
}
