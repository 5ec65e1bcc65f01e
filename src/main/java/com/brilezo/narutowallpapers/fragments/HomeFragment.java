/*
 * Downloads the wallpaper list as JSON with Retrofit and Gson and shows it in a vertical staggered
 * grid, with a progress bar while the request runs. onCreateView reads the shared "size" column
 * count (default 2), tints the progress bar, then initViews sets the layout and calls loadJSON,
 * which queues the request. The callback stores the wallpapers in post, builds a HomeAdapter from
 * them and hides the progress bar. The change-layout toolbar item flips the column count between 1
 * and 2 and saves it. The refresh item shuffles the loaded list only once a response has filled
 * post and adapter.
 */
package com.brilezo.narutowallpapers.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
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
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;
import com.brilezo.narutowallpapers.R;
import com.brilezo.narutowallpapers.adapters.HomeAdapter;
import com.brilezo.narutowallpapers.classes.Classes;
import com.brilezo.narutowallpapers.classes.Wallpaper;
import com.brilezo.narutowallpapers.retrofit.RequestInterface;

import java.util.Collections;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HomeFragment extends Fragment {

    private RecyclerView recyclerView;
    private MaterialProgressBar progressBar;
    /**
     * Stays null until a response with a body arrives; it is the same list object handed to
     * HomeAdapter.
     */
    private List<Wallpaper> post;
    private HomeAdapter adapter;
    private SharedPreferences layoutType;
    /**
     * Only 1 or 2 once toggled; shared with FavouritesFragment through the same preference key.
     */
    private int size;

    public static HomeFragment newInstance(String param) {
        return new HomeFragment();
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
                .setIcon(new IconicsDrawable(getContext(), FontAwesome.Icon.faw_random)
                        .actionBar()
                        .color(Color.WHITE));
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Same toggle as the favourites screen: 1 becomes 2, anything else becomes 1; the value is
        // saved, then a new layout manager with that span count replaces the old one.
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

            return true;
        }

        // Before the request succeeds, or after an empty or failed response, adapter and post are
        // null, so refresh does nothing and shows no toast.
        if (id == R.id.action_refresh && adapter != null && post != null) {

            adapter.notifyDataSetChanged();
            Toast.makeText(getContext(), "Displaying Wallpapers randomly", Toast.LENGTH_LONG).show();

            // Shuffling the wallpaper listing

            Collections.shuffle(post);

        }

        // Refresh is not consumed here; the superclass result is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        setHasOptionsMenu(true);

        layoutType = getContext().getSharedPreferences("layoutType", Context.MODE_PRIVATE);
        size = layoutType.getInt("size", 2);
        recyclerView = rootView.findViewById(R.id.imagegallery);
        progressBar = rootView.findViewById(R.id.progressbar);
        // The indeterminate drawable can be null, so the red tint is applied only when one exists.
        if (progressBar.getIndeterminateDrawable() != null)
            progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(), R.color.red), PorterDuff.Mode.SRC_IN);

        initViews(size);

        return rootView;
    }

    private void initViews(int size) {

        // Stays visible until one of the request callbacks hides it.
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setHasFixedSize(true);

        // Grid main content

        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(size, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(itemAnimator);

        loadJSON();

    }

    private void loadJSON() {
        // Lenient mode lets Gson accept JSON that does not strictly follow the standard instead of
        // failing the parse.
        Gson gson = new GsonBuilder().setLenient().create();

        // Because the GET path in RequestInterface starts with "/", Retrofit resolves it from the
        // host root, so any path part of this base URL is dropped.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getResources().getString(R.string.app_base_url))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();


        RequestInterface request = retrofit.create(RequestInterface.class);
        Call<Classes> call = request.all();

        // enqueue runs the request off the main thread, and on Android Retrofit delivers these
        // callbacks on the main thread, so touching views here is allowed.
        call.enqueue(new Callback<Classes>() {
            @Override
            public void onResponse(Call<Classes> call, Response<Classes> response) {
                Classes classes = response.body();
                // HTTP error responses carry no body
                if (classes == null) {
                    // The grid is left without an adapter and post stays null, so the refresh item
                    // stays inactive.
                    progressBar.setVisibility(View.INVISIBLE);
                    return;
                }
                post = classes.getWallpapers();
                adapter = new HomeAdapter(post);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                // Hidden only after the adapter is attached, so the spinner covers the whole load.
                progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFailure(Call<Classes> call, Throwable t) {
                // Called for network errors and for bodies that cannot be converted; the grid
                // stays empty.
                progressBar.setVisibility(View.INVISIBLE);
                // String.valueOf turns a null exception message into the text "null".
                Log.d("ERROR", String.valueOf(t.getMessage()));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
