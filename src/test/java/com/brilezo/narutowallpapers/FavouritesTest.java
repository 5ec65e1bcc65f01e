/*
 * Exercises favourites end to end: the heart on a Home card writes and removes rows through
 * DataBaseHandler, and the Favourites screen lists stored rows with their saved image and toggles
 * them. The last test checks that the handler keys rows by id. The helpers open a new handler on
 * each call and treat a lookup that throws as a missing row. Each change is awaited before its
 * result is checked.
 */
package com.brilezo.narutowallpapers;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilezo.narutowallpapers.activities.HomeActivity;
import com.brilezo.narutowallpapers.classes.Favourites;
import com.brilezo.narutowallpapers.database.DataBaseHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest extends TestSupport {

    private static DataBaseHandler db() {
        return new DataBaseHandler(RuntimeEnvironment.getApplication());
    }

    /**
     * An 8x8 blue bitmap compressed as JPEG at quality 100; its small width lets a test tell these
     * stored bytes from the wider served thumbnail.
     */
    private static byte[] jpeg() {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        return bytes.toByteArray();
    }

    /**
     * Uses the author as both id and description, puts a size in date, and links the first
     * wallpaper's full image and thumbnail.
     */
    private static Favourites favourite(String author, byte[] image) {
        return new Favourites(author, "1080x1920", author, "true", image,
                "http://localhost:8089/full/1.png", "http://localhost:8089/thumbs/1.png");
    }

    /**
     * getFavourites throws when no row has the id, as dataBaseKeysRowsById shows, so any exception
     * here means the row is absent.
     */
    private static boolean stored(String id) {
        try {
            db().getFavourites(id);
            return true;
        } catch (Exception missing) {
            return false;
        }
    }

    /**
     * findViewHolderForAdapterPosition gives null for a position that is not laid out, so callers
     * lay the grid out first.
     */
    private static View card(RecyclerView grid, int position) {
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void heartOnAHomeCardStoresThenRemovesTheWallpaper() throws Exception {
        // The id is the third wallpaper's full-image URL, so the card at position 2 must start
        // with the filled heart; Home matches rows by that URL.
        db().addFavourites(new Favourites("http://localhost:8089/full/3.png", "1080x1920", "Mio", "true", jpeg(), "", ""));
        final HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView grid = TestSupport.homeGrid(activity);
        assertEquals(View.VISIBLE, card(grid, 2).findViewById(R.id.favorite_yes).getVisibility());
        View hana = card(grid, 0);
        assertEquals(View.VISIBLE, hana.findViewById(R.id.favorite_no).getVisibility());

        hana.findViewById(R.id.favorite_container).performClick();
        // The test waits for the row rather than reading it right after the click.
        TestSupport.waitFor(() -> stored("http://localhost:8089/full/1.png"));
        Favourites row = db().getFavourites("http://localhost:8089/full/1.png");
        assertEquals("Hana", row.getDescription());
        assertEquals("1440x2560", row.getDate());
        assertEquals("true", row.getIsFav());
        assertEquals("http://localhost:8089/full/1.png", row.getLink());
        assertEquals("http://localhost:8089/thumbs/1.png", row.getLq_link());
        // The first two stored bytes are the JPEG start marker, so the heart saved the thumbnail
        // as JPEG bytes.
        assertEquals((byte) 0xFF, row.getImage()[0]);
        assertEquals((byte) 0xD8, row.getImage()[1]);
        assertEquals(View.VISIBLE, hana.findViewById(R.id.favorite_yes).getVisibility());
        assertEquals(View.INVISIBLE, hana.findViewById(R.id.favorite_no).getVisibility());
        assertNotNull(TestSupport.findText(activity.getWindow().getDecorView(), "Added to favourites"));

        // Hana's other wallpaper keeps a favourite state of its own.
        grid.getAdapter().notifyDataSetChanged();
        // Rebinding and laying out again shows the heart state read back for each card, not just
        // the state the click left.
        TestSupport.layout(grid);
        hana = card(grid, 0);
        // Position 12 holds the twelfth wallpaper because the ad at position 8 shifts later ones
        // by one; it has position 0's author but its own full-image URL.
        View otherHana = card(grid, 12);
        assertEquals(View.VISIBLE, hana.findViewById(R.id.favorite_yes).getVisibility());
        assertEquals(View.VISIBLE, otherHana.findViewById(R.id.favorite_no).getVisibility());
        otherHana.findViewById(R.id.favorite_container).performClick();
        TestSupport.waitFor(() -> stored("http://localhost:8089/full/12.png"));
        // Storing the second did not touch the first, because rows are keyed by URL, not by
        // author.
        assertTrue(stored("http://localhost:8089/full/1.png"));

        hana.findViewById(R.id.favorite_container).performClick();
        TestSupport.waitFor(() -> !stored("http://localhost:8089/full/1.png"));
        assertEquals(View.VISIBLE, hana.findViewById(R.id.favorite_no).getVisibility());
        assertEquals(View.INVISIBLE, hana.findViewById(R.id.favorite_yes).getVisibility());
        TestSupport.waitFor(() -> TestSupport.findText(activity.getWindow().getDecorView(), "Removed from favourites") != null);
    }

    @Test
    public void favouritesScreenListsRefreshesAndTogglesTheStoredWallpapers() throws Exception {
        final byte[] image = jpeg();
        db().addFavourites(favourite("Hana", image));
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_favourites, 0);
        shadowOf(Looper.getMainLooper()).idle();
        final RecyclerView grid = activity.findViewById(R.id.imagegallery);
        TestSupport.layout(grid);

        assertEquals(1, grid.getAdapter().getItemCount());
        final View hana = card(grid, 0);
        assertEquals("Hana", ((TextView) hana.findViewById(R.id.item_image_author)).getText().toString());
        assertEquals("1080x1920", ((TextView) hana.findViewById(R.id.item_image_date)).getText().toString());
        assertEquals(View.VISIBLE, hana.findViewById(R.id.favorite_yes).getVisibility());
        TestSupport.waitFor(() -> ((ImageView) hana.findViewById(R.id.item_image_img)).getDrawable() != null);
        // Width 8 is the stored JPEG's, not the served thumbnail's 54, so the card shows the saved
        // bytes.
        assertEquals(8, ((ImageView) hana.findViewById(R.id.item_image_img)).getDrawable().getIntrinsicWidth());

        db().addFavourites(favourite("Kenji", image));
        // Refresh reloads from the database and picks up the row added after the screen opened, so
        // the count goes from 1 to 2.
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        assertEquals(2, grid.getAdapter().getItemCount());

        TestSupport.layout(grid);
        final View first = card(grid, 0);
        // This row came from favourite(), whose id is the author, so stored is checked with that
        // author; two taps remove the row and then restore it.
        first.findViewById(R.id.favorite_container).performClick();
        TestSupport.waitFor(() -> !stored("Hana"));
        assertEquals(View.VISIBLE, first.findViewById(R.id.favorite_no).getVisibility());
        first.findViewById(R.id.favorite_container).performClick();
        TestSupport.waitFor(() -> stored("Hana"));
        assertEquals(View.VISIBLE, first.findViewById(R.id.favorite_yes).getVisibility());
    }

    @Test
    public void dataBaseKeysRowsById() {
        DataBaseHandler db = db();
        db.addFavourites(favourite("Hana", new byte[]{1, 2}));
        // Same id as the row above but other fields; the date and image checks below show the
        // first row stays, and the count stays 2.
        db.addFavourites(new Favourites("Hana", "720x1280", "Other", "true", new byte[]{3}, "a", "b"));
        db.addFavourites(favourite("Kenji", new byte[]{4}));

        Favourites hana = db.getFavourites("Hana");
        assertEquals("1080x1920", hana.getDate());
        assertArrayEquals(new byte[]{1, 2}, hana.getImage());
        List<Favourites> all = db.getAllFavourites();
        assertEquals(2, all.size());
        try {
            // An id with no row makes getFavourites throw a RuntimeException rather than return
            // null.
            db.getFavourites("Mio");
            fail("no row for Mio");
        } catch (RuntimeException expected) {
        }

        // Only the id is filled in, so deletion matches rows by id alone.
        db.deleteFavourites(new Favourites("Hana", null, null, null, null, null, null));
        assertTrue(!stored("Hana") && stored("Kenji"));
    }
}
