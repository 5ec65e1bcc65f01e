/*
 * Shows the favourites saved in the local database in a vertical staggered grid whose column count
 * is kept in the "layoutType" preferences under "size". onCreateView reads that count (2 if none
 * is stored), then initViews sets the layout manager and fills a new FavouriteAdapter from
 * DataBaseHandler. The change-layout toolbar item flips the count between 1 and 2, saves it and
 * swaps in a new layout manager. The refresh item runs initViews again, reloading from the
 * database. The menu handlers use recyclerView and layoutType, which are only assigned in
 * onCreateView.
 */
package com.brilezo.narutowallpapers.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;
import com.brilezo.narutowallpapers.R;
import com.brilezo.narutowallpapers.adapters.FavouriteAdapter;
import com.brilezo.narutowallpapers.classes.Favourites;
import com.brilezo.narutowallpapers.database.DataBaseHandler;

import java.util.ArrayList;
import java.util.List;

public class FavouritesFragment extends Fragment {

    private RecyclerView recyclerView;
    private FavouriteAdapter adapter;
    private SharedPreferences layoutType;
    /**
     * Grid column count; the toggle only ever writes 1 or 2, and HomeFragment reads and writes the
     * same preference key, so a change made on either screen carries over to the other.
     */
    private int size;
    /**
     * Rebuilt as a new list on every initViews call.
     */
    private List<Favourites> favourites;

    /**
     * The argument is ignored and no arguments bundle is set.
     */
    public static FavouritesFragment newInstance(String param) {
        return new FavouritesFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.toolbar_home, menu);
        menu.findItem(R.id.action_change_layout)
                .setIcon(new IconicsDrawable(getContext(), FontAwesome.Icon.faw_th_large)
                        .actionBar()
                        .color(Color.WHITE));
        menu.findItem(R.id.action_refresh)
                .setIcon(new IconicsDrawable(getContext(), FontAwesome.Icon.faw_sync_alt)
                        .actionBar()
                        .color(Color.WHITE));
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Any stored count other than 1 is treated as 2 and becomes 1, so 2 gives 1 and 1 gives 2;
        // apply() saves in the background, and a fresh layout manager with the new span count
        // replaces the old one.
        if (id == R.id.action_change_layout) {

            // toggling grid layout span
            if (size == 1) {
                size = 2;

                SharedPreferences.Editor editor = layoutType.edit();
                editor.putInt("size", size);
                editor.apply();

                recyclerView.setHasFixedSize(true);
                StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(size, StaggeredGridLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(mLayoutManager);
                RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
                recyclerView.setItemAnimator(itemAnimator);
            } else {
                size = 1;

                SharedPreferences.Editor editor = layoutType.edit();
                editor.putInt("size", size);
                editor.apply();

                recyclerView.setHasFixedSize(true);
                StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(size, StaggeredGridLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(mLayoutManager);
                RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
                recyclerView.setItemAnimator(itemAnimator);
            }

            // Consumes the event so nothing else handles the layout toggle.
            return true;
        }

        // Re-reads the database so favourites added or removed elsewhere show up; unlike the
        // toggle, this falls through and returns the superclass result.
        if (id == R.id.action_refresh) {

            initViews(size);

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        setHasOptionsMenu(true);

        // Same preference file name as HomeFragment, so both screens share one layout setting.
        layoutType = getContext().getSharedPreferences("layoutType", Context.MODE_PRIVATE);
        // On first launch nothing is stored yet, so the grid starts with 2 columns.
        size = layoutType.getInt("size", 2);
        recyclerView = rootView.findViewById(R.id.imagegallery);

        initViews(size);

        return rootView;
    }

    /**
     * The parameter shadows the field, so this method uses the count passed in and does not change
     * the field.
     */
    private void initViews(int size) {

        recyclerView.setHasFixedSize(true);

        // Grid main content

        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(size, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(itemAnimator);

        Log.d("Reading: ", "Reading all favourites..");

        // Reading all favourites from the database

        DataBaseHandler localFav = new DataBaseHandler(getContext());
        // Reads every stored favourite into memory at once; an empty table gives an empty grid.
        List<Favourites> fav = localFav.getAllFavourites();

        favourites = new ArrayList<>();

        for (Favourites fv : fav) {

            // Builds a new Favourites object and copies each field across, so the adapter's list
            // holds objects separate from those the handler returned.
            Favourites fav1 = new Favourites();
            fav1.setID(fv.getID());
            fav1.setDate(fv.getDate());
            fav1.setDescription(fv.getDescription());
            fav1.setIsFav(fv.getIsFav());
            fav1.setImage(fv.getImage());
            fav1.setLink(fv.getLink());
            fav1.setLq_link(fv.getLq_link());

            // Add the copy to the favourites list

            favourites.add(fav1);

        }

        // Closed only after the loop, once every row has been copied into the in-memory list.
        localFav.close();

        // Each call replaces the previous adapter, so a refresh redraws the whole grid from the
        // new list.
        adapter = new FavouriteAdapter(favourites);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
