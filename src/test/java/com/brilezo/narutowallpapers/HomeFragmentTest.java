/*
 * Checks Home's wallpaper grid against the local test server: its items and ad slot, and thumbnail
 * loading into recycled cards. It also covers the column toggle shared with Favourites, the
 * shuffle on refresh, and how the spinner and grid end when the list is missing or the call fails.
 * startHome sets the activity and grid fields the other helpers read, so it must run first in
 * tests that use them.
 */
package com.brilezo.narutowallpapers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilezo.narutowallpapers.activities.HomeActivity;
import com.brilezo.narutowallpapers.adapters.HomeAdapter;
import com.brilezo.narutowallpapers.classes.Classes;
import com.brilezo.narutowallpapers.classes.Wallpaper;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest extends TestSupport {

    private HomeActivity activity;
    private RecyclerView grid;

    /** Starts the app and waits for Home's grid to be filled and laid out. */
    private void startHome() throws Exception {
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        grid = TestSupport.homeGrid(activity);
    }

    /**
     * Reads the author at each position in order and writes "ad" for the slot with no author view;
     * every position must be laid out, or its view holder is null.
     */
    private List<String> authors() {
        List<String> authors = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            View card = grid.findViewHolderForAdapterPosition(i).itemView;
            TextView author = card.findViewById(R.id.item_image_author);
            authors.add(author == null ? "ad" : author.getText().toString());
        }
        return authors;
    }

    @Test
    public void gridShowsTheServersWallpapers() throws Exception {
        startHome();

        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progressbar).getVisibility());
        // 13 items: twelve wallpapers plus the one ad slot at position 8.
        assertEquals(13, grid.getAdapter().getItemCount());
        final View card = grid.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Hana", ((TextView) card.findViewById(R.id.item_image_author)).getText().toString());
        assertEquals("1440x2560", ((TextView) card.findViewById(R.id.item_image_date)).getText().toString());
        TestSupport.waitFor(() -> ((ImageView) card.findViewById(R.id.item_image_img)).getDrawable() != null);
        // 54 is the served thumbnail's width, which FavouritesTest contrasts with its 8-pixel
        // stored image.
        assertEquals(54, ((ImageView) card.findViewById(R.id.item_image_img)).getDrawable().getIntrinsicWidth());
    }

    @Test
    public void positionEightIsAFullWidthAdSlotBeforeTheNinthWallpaper() throws Exception {
        startHome();

        View slot = grid.findViewHolderForAdapterPosition(8).itemView;
        assertTrue(slot.findViewById(R.id.adView) instanceof AdView);
        // The slot spans every column, so its width equals the grid's.
        assertTrue(((StaggeredGridLayoutManager.LayoutParams) slot.getLayoutParams()).isFullSpan());
        assertEquals(grid.getWidth(), slot.getWidth());
        assertNotNull(grid.findViewHolderForAdapterPosition(7).itemView.findViewById(R.id.item_image_author));
        View ninth = grid.findViewHolderForAdapterPosition(9).itemView;
        assertEquals("Daichi", ((TextView) ninth.findViewById(R.id.item_image_author)).getText().toString());
        ninth.findViewById(R.id.item_image_img).performClick();
        // With the ad at 8, a position p below 8 shows wallpaper p+1 and a position past it shows
        // wallpaper p, so position 9 opens the ninth full image.
        assertEquals("http://localhost:8089/full/9.png", shadowOf(activity).getNextStartedActivity().getStringExtra("link"));
    }

    @Test
    public void aRecycledCardKeepsItsNewThumbnailWhenTheOldOneArrivesLate() throws Exception {
        startHome();
        // A query unique to this run makes the thumbnail URLs new to Glide's memory and disk
        // caches, so each bind really fetches.
        String fresh = "?" + System.nanoTime();
        // The list has just two wallpapers, each with only a thumbnail URL.
        List<Wallpaper> two = new Gson().fromJson("{\"wallpapers\": [{\"thumbnail\": \"http://localhost:8089/thumbs/1.png" + fresh
                + "\"}, {\"thumbnail\": \"http://localhost:8089/thumbs/2.png" + fresh + "\"}]}", Classes.class).getWallpapers();
        // The adapter is not attached to the grid; the cards are made and bound by hand so the
        // test controls the order of binds.
        HomeAdapter adapter = new HomeAdapter(two);
        RecyclerView.ViewHolder card = adapter.createViewHolder(grid, adapter.getItemViewType(0));
        RecyclerView.ViewHolder other = adapter.createViewHolder(grid, adapter.getItemViewType(0));
        // Laying the cards out gives their image views a size, which Glide waits for before
        // loading.
        TestSupport.layout(card.itemView);
        TestSupport.layout(other.itemView);
        final ImageView image = card.itemView.findViewById(R.id.item_image_img);
        final ImageView otherImage = other.itemView.findViewById(R.id.item_image_img);
        adapter.bindViewHolder(card, 1);
        TestSupport.waitFor(() -> image.getDrawable() != null);
        // Keeps the second thumbnail's bitmap as the one the card must still show at the end.
        Bitmap second = ((BitmapDrawable) image.getDrawable()).getBitmap();

        // The card is recycled to the first wallpaper and back before that thumbnail arrives. The
        // other card waits for the same thumbnail.
        adapter.bindViewHolder(card, 0);
        adapter.bindViewHolder(card, 1);
        // Waiting for the other card's first thumbnail means that thumbnail has arrived, late for
        // the card, which must keep the second bitmap.
        adapter.bindViewHolder(other, 0);
        TestSupport.waitFor(() -> otherImage.getDrawable() != null);
        assertSame(second, ((BitmapDrawable) image.getDrawable()).getBitmap());
    }

    /**
     * Opens a screen from the drawer, runs the fragment swap, and returns the span count of
     * whichever grid then fills imagegallery.
     */
    private int span(int navItem) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(navItem, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return ((StaggeredGridLayoutManager) ((RecyclerView) activity.findViewById(R.id.imagegallery)).getLayoutManager()).getSpanCount();
    }

    @Test
    public void layoutToggleSwitchesColumnsAndCarriesOverToBothScreens() throws Exception {
        startHome();

        shadowOf(activity).clickMenuItem(R.id.action_change_layout);
        assertEquals(1, ((StaggeredGridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // The chosen span count is saved in the layoutType preferences under size, which is how
        // both screens pick it up.
        assertEquals(1, activity.getSharedPreferences("layoutType", Context.MODE_PRIVATE).getInt("size", 0));
        assertEquals(1, span(R.id.nav_home));
        assertEquals(1, span(R.id.nav_favourites));

        // Toggled again from the Favourites screen: back to 2 columns, saved the same way.
        shadowOf(activity).clickMenuItem(R.id.action_change_layout);
        RecyclerView favourites = activity.findViewById(R.id.imagegallery);
        assertEquals(2, ((StaggeredGridLayoutManager) favourites.getLayoutManager()).getSpanCount());
        assertEquals(2, activity.getSharedPreferences("layoutType", Context.MODE_PRIVATE).getInt("size", 0));
    }

    @Test
    public void refreshShufflesTheList() throws Exception {
        startHome();
        List<String> before = authors();

        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        // The refreshed list is laid out again so authors can reach every position.
        TestSupport.layout(grid);

        assertEquals("Displaying Wallpapers randomly", ShadowToast.getTextOfLatestToast());
        List<String> after = authors();
        assertNotEquals(before, after);
        // The same wallpapers and the ad slot.
        Collections.sort(before);
        Collections.sort(after);
        assertEquals(before, after);
    }

    @Test
    public void notFoundHidesTheSpinnerAndLeavesTheGridEmpty() throws Exception {
        // Serving an empty temporary directory gives the list request nothing to find.
        File empty = Files.createTempDirectory("empty").toFile();
        TestSupport.serve(empty);
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final View spinner = activity.findViewById(R.id.progressbar);

        TestSupport.waitFor(() -> spinner.getVisibility() == View.INVISIBLE);
        // No adapter is set when the list is not found, yet the spinner still hides.
        assertNull(((RecyclerView) activity.findViewById(R.id.imagegallery)).getAdapter());
    }

    @Test
    public void spinnerShowsUntilTheCallFailsThenHides() throws Exception {
        TestSupport.stopServer();
        // A socket bound to the server's port takes connections into its backlog of 50 but never
        // reads or answers, so while it is open the call stays pending and the spinner stays
        // visible.
        try (ServerSocket silent = new ServerSocket(TestSupport.port(), 50, InetAddress.getByName("127.0.0.1"))) {
            activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
            assertEquals(View.VISIBLE, activity.findViewById(R.id.progressbar).getVisibility());
        }
        // Closing the socket ends the pending call with an error.
        final View spinner = activity.findViewById(R.id.progressbar);
        TestSupport.waitFor(() -> spinner.getVisibility() == View.INVISIBLE);
        // The failure is logged under the ERROR tag.
        assertFalse(ShadowLog.getLogsForTag("ERROR").isEmpty());
        assertNull(((RecyclerView) activity.findViewById(R.id.imagegallery)).getAdapter());
    }
}
