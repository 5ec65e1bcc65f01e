/*
 * Opens About Us from the drawer of a freshly started HomeActivity and checks its three cards: the
 * app card with version and links, the description card and the credits card. It also checks that
 * tapping a credit opens that credit's page in a web-view dialog.
 */
package com.brilezo.narutowallpapers;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.brilezo.narutowallpapers.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutUsTest extends TestSupport {

    private HomeActivity activity;

    /**
     * Starts HomeActivity, picks the About Us drawer item and returns the fragment container; it
     * also sets the activity field, which the tests use to read string resources.
     */
    private View openAboutUs() {
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_about_us, 0);
        // The fragment swap is committed to run later; idling the main looper runs it, and without
        // this the container would still hold Home.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.fragment_container);
    }

    @Test
    public void aboutUsShowsTheAppDescriptionAndCreditsCards() {
        View screen = openAboutUs();

        // Goes two levels down from the container to the view holding the cards, so the count of 3
        // holds only for that nesting.
        ViewGroup list = (ViewGroup) ((ViewGroup) ((ViewGroup) screen).getChildAt(0)).getChildAt(0);
        assertEquals(3, list.getChildCount());
        View app = list.getChildAt(0), description = list.getChildAt(1), credits = list.getChildAt(2);
        assertNotNull(TestSupport.findText(app, "Wallpapers for Naruto"));
        assertNotNull(TestSupport.findText(app, "Version"));
        assertNotNull(TestSupport.findText(app, "1.0"));
        assertNotNull(TestSupport.findText(app, "http://studio.example"));
        assertNotNull(TestSupport.findText(app, "http://studio.example/facebook"));
        assertNotNull(TestSupport.findText(description, activity.getString(R.string.app_desc)));
        assertNotNull(TestSupport.findText(credits, "Credits"));
        assertNotNull(TestSupport.findText(credits, activity.getString(R.string.credit_item1_name)));
        assertNotNull(TestSupport.findText(credits, "Retrofit"));
        assertNotNull(TestSupport.findText(credits, "DejaVu team"));
    }

    @Test
    public void aCreditOpensItsPageInADialog() {
        View screen = openAboutUs();

        ((View) TestSupport.findText(screen, "Retrofit").getParent().getParent()).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Retrofit", shadowOf(dialog).getTitle().toString());
        // The dialog's content view is a WebView loaded with the credit's page.
        WebView web = (WebView) shadowOf(dialog).getView();
        assertEquals("https://github.com/square/retrofit", shadowOf(web).getLastLoadedUrl());
    }
}
