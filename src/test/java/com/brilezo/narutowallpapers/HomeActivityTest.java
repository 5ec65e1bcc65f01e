/*
 * Drives HomeActivity through its launch, an offline start and retry, every drawer item and the
 * back key. Along the way it checks the toolbar title, which fragment fills the container, the
 * drawer header, the started intents and the backup request. The title helper advances the main
 * looper past the title fade before reading. Other steps idle the looper so posted fragment swaps
 * and drawer moves finish before they are checked.
 */
package com.brilezo.narutowallpapers;

import android.app.backup.BackupManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brilezo.narutowallpapers.activities.HomeActivity;
import com.brilezo.narutowallpapers.fragments.AboutUsFragment;
import com.brilezo.narutowallpapers.fragments.FavouritesFragment;
import com.brilezo.narutowallpapers.fragments.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends TestSupport {

    /**
     * Waiting 600 ms leaves 100 ms beyond the fade, so the title read is the new one.
     */
    private static String title(HomeActivity activity) {
        // The title fades out and in over 500 ms before it changes.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString();
    }

    @Test
    public void startShowsToolbarDrawerAndHeaderAndAsksForABackup() {
        // The package's launcher intent resolves to HomeActivity, so the app starts there.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.brilezo.narutowallpapers");
        assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();

        // Home is the starting screen, so its title shows and its fragment fills the container.
        assertEquals("Home", title(activity));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof HomeFragment);
        NavigationView nav = activity.findViewById(R.id.nav_view);
        View header = nav.getHeaderView(0);
        assertEquals("Wallpapers for Naruto", ((TextView) header.findViewById(R.id.userName)).getText().toString());
        assertEquals("contact@studio.example", ((TextView) header.findViewById(R.id.userEmail)).getText().toString());
        assertNotNull(header.findViewById(R.id.userImage));
        Menu menu = nav.getMenu();
        for (int id : new int[]{R.id.nav_home, R.id.nav_favourites, R.id.nav_rate, R.id.nav_share, R.id.nav_about_us,
                R.id.nav_contact_us, R.id.nav_privacy_policy, R.id.nav_content_policy}) {
            assertNotNull(menu.findItem(id).getIcon());
        }
        // The upload item, unlike the eight items above, has no icon.
        assertNull(menu.findItem(R.id.nav_upload).getIcon());
        assertEquals(R.id.nav_home, nav.getCheckedItem().getItemId());
        // An online start flags backup data as changed; the offline test checks the opposite.
        assertTrue(shadowOf(new BackupManager(activity)).isDataChanged());
    }

    @Test
    public void offlineStartShowsTheErrorViewAndRetryShowsHome() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the activity treats the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();

        // Offline, no fragment is added to the container; the error view shows instead.
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
        assertFalse(shadowOf(new BackupManager(activity)).isDataChanged());
        assertNotNull(TestSupport.findText(activity.getWindow().getDecorView(), "No Internet Connection."));
        View errorView = activity.findViewById(R.id.fragment_images_error_view);
        assertEquals(View.VISIBLE, errorView.getVisibility());
        TextView errorTitle = TestSupport.findText(errorView, activity.getString(R.string.error_network));
        assertEquals(activity.getColor(R.color.white_off_2), errorTitle.getCurrentTextColor());
        assertNotNull(TestSupport.findText(errorView, activity.getString(R.string.error_network_subtitle)));

        // The button is found by its text, so it must read exactly Retry.
        Button retry = (Button) TestSupport.findText(errorView, "Retry");
        retry.performClick();
        // Retry commits the Home fragment, which runs only once the looper is idled.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof HomeFragment);
        assertEquals(View.GONE, errorView.getVisibility());
        assertEquals("Home", title(activity));
    }

    @Test
    public void drawerItemsOpenScreensAndOtherApps() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);

        // Opens the drawer without animation, so it is fully open before the item is picked.
        drawer.openDrawer(Gravity.START, false);
        nav.getMenu().performIdentifierAction(R.id.nav_favourites, 0);
        assertEquals("Favourites", title(activity));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof FavouritesFragment);
        drawer.computeScroll(); // as the next frame's draw would, ending the drawer's slide
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Picking a screen closes the drawer.
        assertFalse(drawer.isDrawerOpen(Gravity.START));

        nav.getMenu().performIdentifierAction(R.id.nav_about_us, 0);
        assertEquals("About Us", title(activity));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof AboutUsFragment);

        nav.getMenu().performIdentifierAction(R.id.nav_rate, 0);
        // Rate starts a view intent at the store page built from the package name.
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.brilezo.narutowallpapers", rate.getDataString());

        nav.getMenu().performIdentifierAction(R.id.nav_share, 0);
        // The started intent wraps the send intent in EXTRA_INTENT, as Intent.createChooser does,
        // so the checks read the inner intent.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("Wallpapers for Naruto", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // Only the end of the share text is checked: it must close with the store query for this
        // package.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.brilezo.narutowallpapers"));

        nav.getMenu().performIdentifierAction(R.id.nav_contact_us, 0);
        Intent contact = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, contact.getAction());
        assertEquals("mailto", contact.getScheme());
        assertEquals("contact@studio.example", contact.getData().getSchemeSpecificPart());
        assertEquals("Regarding Wallpapers for Naruto", contact.getStringExtra(Intent.EXTRA_SUBJECT));

        // Upload writes to the same address as contact and differs only in its subject.
        nav.getMenu().performIdentifierAction(R.id.nav_upload, 0);
        Intent upload = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, upload.getAction());
        assertEquals("contact@studio.example", upload.getData().getSchemeSpecificPart());
        assertEquals("Naruto Upload Wallpaper", upload.getStringExtra(Intent.EXTRA_SUBJECT));

        // Both policy items open their pages with view intents; only the data string is checked.
        nav.getMenu().performIdentifierAction(R.id.nav_privacy_policy, 0);
        assertEquals("http://studio.example/p/privacypolicy.html", shadowOf(activity).getNextStartedActivity().getDataString());
        nav.getMenu().performIdentifierAction(R.id.nav_content_policy, 0);
        assertEquals("http://studio.example/p/terms.html", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();

        // First press: a toast and no exit.
        activity.onBackPressed();
        assertEquals("Press BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // 2001 ms is just past the two-second window, so the next press counts as a first press
        // again and shows the toast instead of finishing.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(2001));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // This press comes at once, inside the window, so it finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
