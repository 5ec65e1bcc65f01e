/*
 * Checks that a card on Home and the matching card on Favourites start DetailsActivity with the
 * same extras. It also checks that DetailsActivity shows the author and size from those extras and
 * loads the image.
 */
package com.brilezo.narutowallpapers;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilezo.narutowallpapers.activities.DetailsActivity;
import com.brilezo.narutowallpapers.activities.HomeActivity;
import com.brilezo.narutowallpapers.classes.Favourites;
import com.brilezo.narutowallpapers.database.DataBaseHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetailsActivityTest extends TestSupport {

    @Test
    public void cardsOnBothGridsOpenTheWallpaper() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView grid = TestSupport.homeGrid(home);

        // Position 1 is the second wallpaper; clicking its image records the started intent, so
        // its extras can be read back.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_image_img).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Kenji", intent.getStringExtra("description"));
        assertEquals("720x1280", intent.getStringExtra("size"));
        // The id extra carries the thumbnail URL, while link carries the full image.
        assertEquals("http://localhost:8089/thumbs/2.png", intent.getStringExtra("id"));
        assertEquals("http://localhost:8089/full/2.png", intent.getStringExtra("link"));

        // Builds DetailsActivity from the very intent Home made, so the texts checked below come
        // from those extras.
        final DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        assertEquals("Kenji", ((TextView) details.findViewById(R.id.details_author)).getText().toString());
        assertEquals("720x1280", ((TextView) details.findViewById(R.id.details_size)).getText().toString());
        // The image arrives from a Glide load, so the test waits for a drawable rather than
        // checking at once.
        TestSupport.waitFor(() -> ((ImageView) details.findViewById(R.id.details_image)).getDrawable() != null);

        // Stores a row whose description, date, link and lq_link match the Home card, so the
        // Favourites card must give identical extras.
        new DataBaseHandler(home).addFavourites(new Favourites("Kenji", "720x1280", "Kenji", "true", new byte[]{1},
                "http://localhost:8089/full/2.png", "http://localhost:8089/thumbs/2.png"));
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_favourites, 0);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView favourites = home.findViewById(R.id.imagegallery);
        TestSupport.layout(favourites);
        // Here the size text is clicked, not the image, so that view opens the details too.
        favourites.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_image_date).performClick();
        // Bundle does not define equals, so the two sets of extras are compared through their
        // string forms.
        assertEquals(intent.getExtras().toString(), shadowOf(home).getNextStartedActivity().getExtras().toString());
    }
}
