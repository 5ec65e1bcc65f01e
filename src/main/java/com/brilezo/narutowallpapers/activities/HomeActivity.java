/*
 * Hosts the main screen: a toolbar, a navigation drawer and a fragment container that switches
 * between the home, favourites and about screens. onCreate builds the drawer and its icons. When
 * online, it loads the home screen through the same item handler that drawer taps use; when
 * offline, it shows an error view whose retry loads that screen later. Each drawer item either
 * replaces the fragment with an animated toolbar title or starts an outside activity such as mail,
 * sharing or a browser, and the drawer is then closed. Leaving with Back takes two presses within
 * two seconds.
 */
package com.brilezo.narutowallpapers.activities;

import android.app.backup.BackupManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.internal.NavigationMenuView;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.LayoutInflaterCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.context.IconicsLayoutInflater2;
import com.brilezo.narutowallpapers.R;
import com.brilezo.narutowallpapers.fragments.AboutUsFragment;
import com.brilezo.narutowallpapers.fragments.FavouritesFragment;
import com.brilezo.narutowallpapers.fragments.HomeFragment;

import tr.xip.errorview.ErrorView;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Registers itself as the drawer's item listener in onCreate, so drawer taps and the start-up home
 * load both run onNavigationItemSelected.
 */
public class HomeActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Kept as a field because getToolbarTitle and the fade animation's end callback read it after
     * onCreate returns.
     */
    Toolbar toolbar;

    private View navHeader;
    private TextView userName, userEmail;
    private ImageView userImage;

    private ErrorView mImagesErrorView;

    /**
     * Set by the first back press and cleared by a delayed task 2000 ms later; a second press
     * while it is true lets the activity close.
     */
    boolean doubleBackToExitPressedOnce = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A LayoutInflater accepts a factory only once, so this must run before super.onCreate,
        // where AppCompat would install its own. The delegate is passed in so AppCompat widgets
        // are still created through it.
        LayoutInflaterCompat.setFactory2(getLayoutInflater(), new IconicsLayoutInflater2(getDelegate()));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        mImagesErrorView = findViewById(R.id.fragment_images_error_view);

        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(HomeActivity.this,
                drawerLayout, toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);

        drawerLayout.addDrawerListener(drawerToggle);
        // syncState draws the toolbar toggle icon to match the drawer's current open or closed
        // state.
        drawerToggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        // The menu list is taken as the NavigationView's first child, and the null check below
        // only switches its scroll bar off when that child exists.
        NavigationMenuView navMenuView = (NavigationMenuView) navigationView.getChildAt(0);

        // get the nav header
        navHeader = navigationView.getHeaderView(0);
        userName = navHeader.findViewById(R.id.userName);
        userEmail = navHeader.findViewById(R.id.userEmail);
        userImage = navHeader.findViewById(R.id.userImage);

        navigationView.setNavigationItemSelectedListener(this);

        if (navMenuView != null) {
            navMenuView.setVerticalScrollBarEnabled(false);
        }

        // findItem returns null for an id that is not in the menu, so the menu resource must hold
        // all eight ids below or the setIcon calls throw.
        final Menu menu = navigationView.getMenu();
        MenuItem home = menu.findItem(R.id.nav_home);
        MenuItem favourites = menu.findItem(R.id.nav_favourites);
        MenuItem rateUs = menu.findItem(R.id.nav_rate);
        MenuItem share = menu.findItem(R.id.nav_share);
        MenuItem about_us = menu.findItem(R.id.nav_about_us);
        MenuItem contact_us = menu.findItem(R.id.nav_contact_us);
        MenuItem privacy_policy = menu.findItem(R.id.nav_privacy_policy);
        MenuItem content_policy = menu.findItem(R.id.nav_content_policy);

        // Each icon is a font glyph drawn as a white drawable and replaces whatever icon the menu
        // resource set.
        home.setIcon(new IconicsDrawable(this)
                .icon(FontAwesome.Icon.faw_home)
                .color(Color.WHITE));

        favourites.setIcon(new IconicsDrawable(this)
                .icon(FontAwesome.Icon.faw_heart)
                .color(Color.WHITE));

        rateUs.setIcon(new IconicsDrawable(this)
                .icon(FontAwesome.Icon.faw_star)
                .color(Color.WHITE));

        share.setIcon(new IconicsDrawable(this)
                .icon(FontAwesome.Icon.faw_share_alt)
                .color(Color.WHITE));

        about_us.setIcon(new IconicsDrawable(this)
                .icon(FontAwesome.Icon.faw_info_circle)
                .color(Color.WHITE));

        contact_us.setIcon(new IconicsDrawable(this)
                .icon(FontAwesome.Icon.faw_envelope)
                .color(Color.WHITE));

        privacy_policy.setIcon(new IconicsDrawable(this)
                .icon(FontAwesome.Icon.faw_user_secret)
                .color(Color.WHITE));

        content_policy.setIcon(new IconicsDrawable(this)
                .icon(FontAwesome.Icon.faw_book)
                .color(Color.WHITE));

        // Offline at start-up: no fragment is loaded. The error view is shown instead, and its
        // retry button hides it and goes to the home fragment through showHomeScreen.
        if (!isNetworkAvailable()) {
            Snackbar snackbar = Snackbar
                    .make(findViewById(android.R.id.content), "No Internet Connection.", Snackbar.LENGTH_LONG)
                    .setActionTextColor(Color.RED);
            snackbar.show();
            mImagesErrorView.setVisibility(View.VISIBLE);

            mImagesErrorView.setRetryColor(ContextCompat.getColor(getApplicationContext(), R.color.white_off_2));
            mImagesErrorView.setTitleColor(ContextCompat.getColor(getApplicationContext(), R.color.white_off_2));
            mImagesErrorView.setSubtitleColor(ContextCompat.getColor(getApplicationContext(), R.color.white_off_2));
            mImagesErrorView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
            mImagesErrorView.setSubtitle(R.string.error_network_subtitle);
            mImagesErrorView.setTitle(R.string.error_network);
            mImagesErrorView.setRetryListener(new ErrorView.RetryListener() {
                @Override
                public void onRetry() {
                    mImagesErrorView.setVisibility(View.GONE);
                    showHomeScreen();
                }
            });
        } else {
            // Calling the listener directly reuses the drawer path: it loads the home fragment,
            // animates the title and closes the drawer. setCheckedItem is still needed because a
            // direct call does not highlight the item the way a tap does.
            onNavigationItemSelected(navigationView.getMenu().findItem(R.id.nav_home));
            navigationView.setCheckedItem(R.id.nav_home);
            saveToAppServer();
        }

    }

    /**
     * Calls dataChanged to ask the platform backup service to schedule a backup of this app's
     * data, once the favourites database path resolves to a non-empty string. Any exception is
     * printed and dropped so start-up continues.
     */
    private void saveToAppServer() {
        try {
            String databasePath = getApplicationContext().getDatabasePath("favourites").toString();
            if (!databasePath.isEmpty()) {
                BackupManager backupManager = new BackupManager(this);
                backupManager.dataChanged();
            } else {
                System.out.println("What's up doc?");
            }

        } catch (Exception e) {
            System.out.println(e);
        }
    }

    /**
     * Example: a press at 0 ms shows the toast and sets the flag. A press at 1500 ms then goes to
     * the default back handling, which closes the activity because no fragment is on the back
     * stack. A press at 2500 ms only shows the toast again, because the delayed task reset the
     * flag at 2000 ms.
     */
    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Press BACK again to exit", Toast.LENGTH_SHORT).show();

        // A Handler made this way binds to the current thread's looper, here the main thread, so
        // the reset runs on the UI thread.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }


    /**
     * Handles both drawer taps and the start-up call from onCreate. The ids are tested in order,
     * and an id that matches none of them only closes the drawer. Returning true marks the event
     * as handled, so the tapped item shows as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Upload and contact both open a mail chooser to the same address from resources; they
        // differ only in the subject that mailTo2 and mailTo set.
        if (id == R.id.nav_upload) {
            mailTo2(HomeActivity.this, getString(R.string.dev_email));
        } else if (id == R.id.nav_home) {
            showHomeScreen();
        } else if (id == R.id.nav_favourites) {
            showFavouritesScreen();
        } else if (id == R.id.nav_rate) {
            gotoGooglePlay();
        } else if (id == R.id.nav_share) {
            // ACTION_SEND with text/plain lets any text-sharing app receive the app name as the
            // subject and a line of text with the store address. A failure to start it is ignored.
            try {
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                String APP_URL = "https://play.google.com/store/apps/details?id=com.brilezo.narutowallpapers";
                String shareBody = "Try it out! It's awesome!\n" + APP_URL;
                i.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(i, "Choose one"));
            } catch (Exception e) {
            }
        } else if (id == R.id.nav_about_us) {
            gotoAboutUs();
        } else if (id == R.id.nav_contact_us) {
            mailTo(HomeActivity.this, getString(R.string.dev_email));
        } else if (id == R.id.nav_privacy_policy) {
            // If starting the browser intent directly throws, the same address is tried again
            // through a chooser.
            try {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://studio.example/p/privacypolicy.html"));
                startActivity(browserIntent);
            } catch (Exception e) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://studio.example/p/privacypolicy.html"));
                startActivity(Intent.createChooser(browserIntent, "Choose one"));
            }
        } else if (id == R.id.nav_content_policy) {
            try {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://studio.example/p/terms.html"));
                startActivity(browserIntent);
            } catch (Exception e) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://studio.example/p/terms.html"));
                startActivity(Intent.createChooser(browserIntent, "Choose one"));
            }
        }
        // The drawer is closed after any branch that returns normally, including those that leave
        // the app.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Replaces the container's fragment without adding it to the back stack, so Back never returns
     * to an earlier screen and goes to the double-press rule in onBackPressed instead.
     */
    private void showHomeScreen() {
        animateTitleChange("Home");
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, HomeFragment.newInstance(" ")).commit();
    }

    private void showFavouritesScreen() {
        animateTitleChange("Favourites");
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, FavouritesFragment.newInstance(" ")).commit();
    }

    /**
     * Opens the store page as a VIEW intent on its web address, handled by whichever app claims
     * that address.
     */
    private void gotoGooglePlay() {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.brilezo.narutowallpapers"));
        startActivity(browserIntent);
    }

    /**
     * Same replace-without-back-stack pattern as showHomeScreen, with its own title.
     */
    private void gotoAboutUs() {
        animateTitleChange("About Us");
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, AboutUsFragment.newInstance(new AboutUsFragment())).commit();
    }

    /**
     * ACTION_SENDTO with a mailto URI built from parts limits the chooser to mail apps and fills
     * in the recipient. The activity is started on the passed context; callers pass this activity.
     */
    private void mailTo(Context dialogActivity, String emailid) {
        Intent Email = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", emailid, null));
        Email.putExtra(Intent.EXTRA_SUBJECT, "Regarding Wallpapers for Naruto");

        dialogActivity.startActivity(Intent.createChooser(Email, "Send email..."));
    }

    private void mailTo2(Context dialogActivity, String emailid) {
        Intent Email = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", emailid, null));
        Email.putExtra(Intent.EXTRA_SUBJECT, "Naruto Upload Wallpaper");

        dialogActivity.startActivity(Intent.createChooser(Email, "Send email..."));
    }

    /**
     * getActiveNetworkInfo returns null when no network is active, and that case counts as
     * offline. A network that exists but is still connecting also counts as offline, because
     * isConnected is false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Wrapping the base context lets Calligraphy apply its configured fonts to the views this
     * activity inflates.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Scans the toolbar's direct children and returns the first TextView. When there is none it
     * returns a bare View, which the instanceof check in animateTitleChange turns into a no-op.
     */
    private View getToolbarTitle() {
        for (int i = 0, count = toolbar.getChildCount(); i < count; i++) {
            final View child = toolbar.getChildAt(i);
            if (child instanceof TextView) {
                return child;
            }
        }
        return new View(this);
    }

    /**
     * Fades the title out over 250 ms, swaps the text in the fade-out's end callback so the change
     * happens while hidden, then fades it back in over 250 ms, about 500 ms in all. If no TextView
     * is found, the title text is not changed.
     */
    private void animateTitleChange(final String newTitle) {
        final View view = getToolbarTitle();
        if (view instanceof TextView) {
            final AlphaAnimation fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
            fadeOutAnimation.setDuration(250);
            fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    toolbar.setTitle(newTitle);
                    AlphaAnimation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
                    fadeInAnimation.setDuration(250);
                    view.startAnimation(fadeInAnimation);
                }
            });
            view.startAnimation(fadeOutAnimation);
        }
    }
}
