/*
 * Builds the content model for an about screen with MaterialAboutLibrary, made of three cards: an
 * app card, a description card and a credits card. The single static method fills builders in
 * sequence. Each item builder is turned into an item with build() before it is added to its card,
 * and the built cards are then wrapped in a MaterialAboutList whose argument order is the display
 * order. All text, icons and links come from resources resolved through the passed Context, so the
 * result reflects that Context's locale at call time, and no state is kept between calls.
 */
package com.brilezo.narutowallpapers.about;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import com.danielstone.materialaboutlibrary.ConvenienceBuilder;
import com.danielstone.materialaboutlibrary.items.MaterialAboutActionItem;
import com.danielstone.materialaboutlibrary.items.MaterialAboutTitleItem;
import com.danielstone.materialaboutlibrary.model.MaterialAboutCard;
import com.danielstone.materialaboutlibrary.model.MaterialAboutList;
import com.brilezo.narutowallpapers.R;

/**
 * Holds only a static factory and no fields.
 */
public class About_content
{
    /**
     * Returns a fresh list on every call. c must be non-null because every string lookup and the
     * version item go through it.
     */
    @NonNull
    public static MaterialAboutList createMaterialAboutList(@NonNull final Context c) {
        // This first card collects the title, version, website and Facebook rows in the order they
        // are added.
        MaterialAboutCard.Builder appCardBuilder = new MaterialAboutCard.Builder();


        // Material About title item
        MaterialAboutTitleItem.Builder builder = new MaterialAboutTitleItem.Builder();
        {
            builder.text(R.string.app_name);
            builder.icon(R.mipmap.ic_launcher);
        }
        appCardBuilder.addItem(builder.build());

        // Material About version item
        try {
            // The version row is wrapped in a try so that a failure while creating it does not
            // abort the whole list. The stack trace is printed and the card simply lacks that row,
            // while the title, website and Facebook rows are still added.
            appCardBuilder.addItem(ConvenienceBuilder.createVersionActionItem(c, ContextCompat.getDrawable(c, R.drawable.dev_logo),
                    c.getString(R.string.app_version), false));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Developer website
        MaterialAboutActionItem.Builder websiteItem = new MaterialAboutActionItem.Builder();
        {
            websiteItem.text(R.string.dev_name);
            websiteItem.subText(R.string.dev_website);
            websiteItem.icon(R.drawable.dev_logo);
        }
        // Neither this row nor the Facebook row gets a click action, so each only shows the
        // developer name with the website or Facebook string as subtext.
        appCardBuilder.addItem(websiteItem.build());

        // Facebook
        MaterialAboutActionItem.Builder facebookItem = new MaterialAboutActionItem.Builder();
        {
            facebookItem.text(R.string.dev_name);
            facebookItem.subText(R.string.dev_facebook);
            facebookItem.icon(R.drawable.dev_logo);
        }
        appCardBuilder.addItem(facebookItem.build());


        //Material About Card - App Description
        MaterialAboutCard.Builder descriptionCard = new MaterialAboutCard.Builder();
        {
            descriptionCard.title(R.string.app_desc);
        }


        //Material About Card - Credits
        MaterialAboutCard.Builder creditsCard = new MaterialAboutCard.Builder();
        {
            creditsCard.title(R.string.credits);

            // The first credit has only a name, with no subtext and no click action, unlike
            // credits two to twelve.
            MaterialAboutActionItem.Builder credit1 = new MaterialAboutActionItem.Builder();
            {
                credit1.text(R.string.credit_item1_name);
            }
            creditsCard.addItem(credit1.build());

            MaterialAboutActionItem.Builder credit2 = new MaterialAboutActionItem.Builder();
            {
                credit2.text(R.string.credit_item2_name);
                credit2.subText(R.string.credit_item2_author_name);
                // Each remaining credit follows one pattern. The name string is both the row text
                // and the dialog title, the author name is the subtext, and tapping the row opens
                // a web view dialog for the matching link string. Adding a credit means adding the
                // three resources with the next index and copying this block. The string lookups
                // run now, while the list is built, not when the row is tapped.
                credit2.setOnClickAction(ConvenienceBuilder.createWebViewDialogOnClickAction(c,
                        c.getString(R.string.credit_item2_name), c.getString(R.string.credit_item2_link), true, false));
            }
            creditsCard.addItem(credit2.build());

            MaterialAboutActionItem.Builder credit3 = new MaterialAboutActionItem.Builder();
            {
                credit3.text(R.string.credit_item3_name);
                credit3.subText(R.string.credit_item3_author_name);
                credit3.setOnClickAction(ConvenienceBuilder.createWebViewDialogOnClickAction(c,
                        c.getString(R.string.credit_item3_name), c.getString(R.string.credit_item3_link), true, false));
            }
            creditsCard.addItem(credit3.build());

            MaterialAboutActionItem.Builder credit4 = new MaterialAboutActionItem.Builder();
            {
                credit4.text(R.string.credit_item4_name);
                credit4.subText(R.string.credit_item4_author_name);
                credit4.setOnClickAction(ConvenienceBuilder.createWebViewDialogOnClickAction(c,
                        c.getString(R.string.credit_item4_name), c.getString(R.string.credit_item4_link), true, false));
            }
            creditsCard.addItem(credit4.build());

            MaterialAboutActionItem.Builder credit5 = new MaterialAboutActionItem.Builder();
            {
                credit5.text(R.string.credit_item5_name);
                credit5.subText(R.string.credit_item5_author_name);
                credit5.setOnClickAction(ConvenienceBuilder.createWebViewDialogOnClickAction(c,
                        c.getString(R.string.credit_item5_name), c.getString(R.string.credit_item5_link), true, false));
            }
            creditsCard.addItem(credit5.build());

            MaterialAboutActionItem.Builder credit6 = new MaterialAboutActionItem.Builder();
            {
                credit6.text(R.string.credit_item6_name);
                credit6.subText(R.string.credit_item6_author_name);
                credit6.setOnClickAction(ConvenienceBuilder.createWebViewDialogOnClickAction(c,
                        c.getString(R.string.credit_item6_name), c.getString(R.string.credit_item6_link), true, false));
            }
            creditsCard.addItem(credit6.build());

            MaterialAboutActionItem.Builder credit7 = new MaterialAboutActionItem.Builder();
            {
                credit7.text(R.string.credit_item7_name);
                credit7.subText(R.string.credit_item7_author_name);
                credit7.setOnClickAction(ConvenienceBuilder.createWebViewDialogOnClickAction(c,
                        c.getString(R.string.credit_item7_name), c.getString(R.string.credit_item7_link), true, false));
            }
            creditsCard.addItem(credit7.build());

            MaterialAboutActionItem.Builder credit8 = new MaterialAboutActionItem.Builder();
            {
                credit8.text(R.string.credit_item8_name);
                credit8.subText(R.string.credit_item8_author_name);
                credit8.setOnClickAction(ConvenienceBuilder.createWebViewDialogOnClickAction(c,
                        c.getString(R.string.credit_item8_name), c.getString(R.string.credit_item8_link), true, false));
            }
            creditsCard.addItem(credit8.build());

            MaterialAboutActionItem.Builder credit9 = new MaterialAboutActionItem.Builder();
            {
                credit9.text(R.string.credit_item9_name);
                credit9.subText(R.string.credit_item9_author_name);
                credit9.setOnClickAction(ConvenienceBuilder.createWebViewDialogOnClickAction(c,
                        c.getString(R.string.credit_item9_name), c.getString(R.string.credit_item9_link), true, false));
            }
            creditsCard.addItem(credit9.build());

            MaterialAboutActionItem.Builder credit10 = new MaterialAboutActionItem.Builder();
            {
                credit10.text(R.string.credit_item10_name);
                credit10.subText(R.string.credit_item10_author_name);
                credit10.setOnClickAction(ConvenienceBuilder.createWebViewDialogOnClickAction(c,
                        c.getString(R.string.credit_item10_name), c.getString(R.string.credit_item10_link), true, false));
            }
            creditsCard.addItem(credit10.build());

            MaterialAboutActionItem.Builder credit11 = new MaterialAboutActionItem.Builder();
            {
                credit11.text(R.string.credit_item11_name);
                credit11.subText(R.string.credit_item11_author_name);
                credit11.setOnClickAction(ConvenienceBuilder.createWebViewDialogOnClickAction(c,
                        c.getString(R.string.credit_item11_name), c.getString(R.string.credit_item11_link), true, false));
            }
            creditsCard.addItem(credit11.build());

            MaterialAboutActionItem.Builder credit12 = new MaterialAboutActionItem.Builder();
            {
                credit12.text(R.string.credit_item12_name);
                credit12.subText(R.string.credit_item12_author_name);
                credit12.setOnClickAction(ConvenienceBuilder.createWebViewDialogOnClickAction(c,
                        c.getString(R.string.credit_item12_name), c.getString(R.string.credit_item12_link), true, false));
            }
            // Credits appear in the order they are added, so credit12 is the last row.
            creditsCard.addItem(credit12.build());
        }


        // Passing the cards in this order puts the app card first, the description second and the
        // credits last. Each card builder's build() is called only here, after all its items have
        // been added.
        return new MaterialAboutList(appCardBuilder.build(), descriptionCard.build(),
                creditsCard.build());
    }
}
