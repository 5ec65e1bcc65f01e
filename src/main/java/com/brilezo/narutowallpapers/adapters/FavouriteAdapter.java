/*
 * Shows saved favourites as image cards in a RecyclerView and lets each card open a detail screen
 * or toggle its favourite state. Binding fills the date and description, loads the stored image
 * through Glide as a bitmap, tints the text strip from a Palette swatch and reads the database to
 * pick the filled or empty heart. Clicks go to the ViewHolder: the image or either text opens
 * DetailsActivity with the item's fields as extras, while the heart container reloads the image,
 * compresses it to JPEG and inserts or deletes the database row. mContext, set in
 * onCreateViewHolder, is shared by binding and by the click handler.
 */
package com.brilezo.narutowallpapers.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.brilezo.narutowallpapers.R;
import com.brilezo.narutowallpapers.activities.DetailsActivity;
import com.brilezo.narutowallpapers.classes.Favourites;
import com.brilezo.narutowallpapers.database.DataBaseHandler;

import java.io.ByteArrayOutputStream;
import java.util.List;

public class FavouriteAdapter extends RecyclerView.Adapter<FavouriteAdapter.ViewHolder> {

    /**
     * Scratch value for onBindViewHolder; each bind overwrites it from the database before reading
     * it, so no value carries between rows.
     */
    private String isFavorite = "false";

    /**
     * The list reference is kept as given, and every holder receives the same list, so positions
     * from getAdapterPosition index into it.
     */
    public FavouriteAdapter(List<Favourites> favourites) {
        this.favourites = favourites;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Field initializers run after super(itemView), so itemView is already set here; each
         * holder loads its own copies of both font files from assets.
         */
        Typeface Light = Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/MontserratLight.otf");
        Typeface Bold = Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/MontserratBold.otf");
        protected FrameLayout imageTextContainer;
        protected ImageView imageView;
        protected TextView imageDate;
        protected TextView imageAuthor;
        protected ImageView favorite_yes;
        protected ImageView favorite_no;
        protected RelativeLayout favorite_container;
        Context context;
        /**
         * Per-holder scratch value. Inside the click callback this field is the one read and
         * written, because it shadows the adapter's field of the same name.
         */
        protected String isFavorite = "false";
        private List<Favourites> favourites;

        public ViewHolder(View itemView, Context context, List<Favourites> favourites) {
            super(itemView);
            this.favourites = favourites;
            this.context = context;
            imageTextContainer = itemView.findViewById(R.id.item_image_text_container);
            favorite_container = itemView.findViewById(R.id.favorite_container);
            favorite_yes = itemView.findViewById(R.id.favorite_yes);
            favorite_no = itemView.findViewById(R.id.favorite_no);
            imageView = itemView.findViewById(R.id.item_image_img);
            imageAuthor = itemView.findViewById(R.id.item_image_author);
            imageAuthor.setTypeface(Bold);
            imageDate = itemView.findViewById(R.id.item_image_date);
            imageDate.setTypeface(Light);

            imageView.setOnClickListener(this);
            imageAuthor.setOnClickListener(this);
            imageDate.setOnClickListener(this);
            favorite_container.setOnClickListener(this);
        }

        /**
         * One listener serves all four views; the switch on the view id picks either opening the
         * detail screen or toggling the favourite.
         */
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.item_image_img:
                case R.id.item_image_author:
                case R.id.item_image_date:
                    int position = getAdapterPosition();
                    Favourites favourite = favourites.get(position);
                    Intent intent = new Intent(context, DetailsActivity.class);
                    // The extra keys are used as they stand: "size" carries the date and "id"
                    // carries the value of getLq_link.
                    intent.putExtra("size", favourite.getDate());
                    intent.putExtra("description", favourite.getDescription());
                    intent.putExtra("id", favourite.getLq_link());
                    intent.putExtra("link", favourite.getLink());

                    // Shared-element transitions need API 21. The cast requires the context to be
                    // an Activity, and the transition name is taken from the image view itself.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, imageView, ViewCompat.getTransitionName(imageView));
                        context.startActivity(intent, options.toBundle());
                    } else {
                        context.startActivity(intent);
                    }
                    break;

                case R.id.favorite_container:
                    final DataBaseHandler db = new DataBaseHandler(context);
                    int pos = getAdapterPosition();
                    final Favourites fav = favourites.get(pos);
                    // The bitmap is loaded again, from cache when present since ALL caches both
                    // source and result, so the database row can store the image bytes. The whole
                    // toggle waits for this load to finish.
                    Glide.with(mContext).load(fav.getImage()).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            // Quality 100 is the highest JPEG setting; these bytes go into the
                            // stored Favourites row.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                            byte[] image = stream.toByteArray();

                            // The stored row decides the toggle, not the visible icon. Any
                            // exception from the lookup counts as not favourite.
                            try {
                                Favourites favourite = db.getFavourites(fav.getID());
                                isFavorite = favourite.getIsFav();
                            } catch (Exception e) {
                                isFavorite = "false";
                                System.out.println(isFavorite);
                            }

                            // Example: with no stored row the value is "false", so a row is
                            // inserted with "true" and the filled heart shows; a second tap finds
                            // "true" and deletes the row. Only the exact string "false" leads to
                            // an insert, and any other value leads to a delete.
                            if (isFavorite.equals("false")) {
                                isFavorite = "true";
                                favorite_yes.setVisibility(View.VISIBLE);
                                favorite_no.setVisibility(View.INVISIBLE);
                                Log.d("Insert: ", "Inserting ..");
                                db.addFavourites(new Favourites(fav.getID(), fav.getDate(), fav.getDescription(), isFavorite, image, fav.getLink(), fav.getLq_link()
                                ));
                                Snackbar snackbar = Snackbar
                                        .make(favorite_container, R.string.post_content_favourite, Snackbar.LENGTH_SHORT);
                                snackbar.show();
                            } else {
                                isFavorite = "false";
                                favorite_no.setVisibility(View.VISIBLE);
                                favorite_yes.setVisibility(View.INVISIBLE);
                                Log.d("Delete: ", "Deleting ..");
                                db.deleteFavourites(new Favourites(fav.getID(), fav.getDate(), fav.getDescription(), isFavorite, image, fav.getLink(), fav.getLq_link()
                                ));
                                Snackbar snackbar = Snackbar
                                        .make(favorite_container, R.string.post_content_not_favourite, Snackbar.LENGTH_SHORT);
                                snackbar.show();
                            }
                        }
                    });
                    break;
            }
        }
    }

    private Context mContext;
    private List<Favourites> favourites;

    /**
     * Stores the parent's context in mContext; this runs before any bind or click on the row, and
     * both of those use mContext.
     */
    @Override
    public FavouriteAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_image, parent, false);
        mContext = parent.getContext();
        return new ViewHolder(v, mContext, favourites);
    }

    @Override
    public void onBindViewHolder(final FavouriteAdapter.ViewHolder viewHolder, final int position) {
        final DataBaseHandler db = new DataBaseHandler(mContext);
        viewHolder.imageDate.setText(favourites.get(position).getDate());
        viewHolder.imageAuthor.setText(favourites.get(position).getDescription());

        // A BitmapImageViewTarget on the row's ImageView lets Glide cancel the earlier request
        // when the view is bound again, so a recycled row does not receive an older image.
        Glide.with(mContext).load(favourites.get(position).getImage()).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).into(new BitmapImageViewTarget(viewHolder.imageView) {  //converting it to bitmap, tied to the row's image view
            @Override
            public void onResourceReady(final Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                viewHolder.imageView.setImageBitmap(bitmap);

                // Palette computes off the main thread and calls back on it. When there is no dark
                // vibrant swatch, the strip and date colours are left as they were.
                Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
                    @Override
                    public void onGenerated(Palette palette) {
                        if (palette != null) {
                            Palette.Swatch textSwatch = palette.getDarkVibrantSwatch();
                            if (textSwatch != null) {
                                viewHolder.imageTextContainer.setBackgroundColor(textSwatch.getRgb());
                                viewHolder.imageDate.setTextColor(textSwatch.getBodyTextColor());
                            }
                        }
                    }
                });
            }
        });

        // Any exception from the lookup makes the row show as not favourite; only the exact string
        // "true" shows the filled heart.
        try {
            Favourites favourites = db.getFavourites(this.favourites.get(position).getID());
            isFavorite = favourites.getIsFav();
        } catch (Exception e) {
            isFavorite = "false";
            System.out.println(isFavorite);
        }
        if (isFavorite.equals("true")) {
            viewHolder.favorite_yes.setVisibility(View.VISIBLE);
            viewHolder.favorite_no.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.favorite_no.setVisibility(View.VISIBLE);
            viewHolder.favorite_yes.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return favourites.size();
    }
}
