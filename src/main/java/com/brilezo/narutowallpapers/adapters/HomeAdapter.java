/*
 * Feeds a staggered grid with wallpapers and puts a banner ad row at positions 8, 16, 24 and
 * onward. It lets the user open a wallpaper or toggle it as a favourite. getItemViewType,
 * getItemCount and the index position - position / 8 share this layout, so every non-ad position
 * maps back into post. onCreateViewHolder stores the parent's context in mContext, which later
 * Glide loads and database handlers use, so a holder must exist before any bind or tap. Binding
 * fills the texts, loads the thumbnail, tints the caption from its palette and reads
 * DataBaseHandler to show the favourite icon. Tapping the icon stores or removes a row keyed by
 * the full image.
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
import android.support.v7.widget.StaggeredGridLayoutManager;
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
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.brilezo.narutowallpapers.R;
import com.brilezo.narutowallpapers.activities.DetailsActivity;
import com.brilezo.narutowallpapers.classes.Favourites;
import com.brilezo.narutowallpapers.classes.Wallpaper;
import com.brilezo.narutowallpapers.database.DataBaseHandler;

import java.io.ByteArrayOutputStream;
import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //Context
    private Context mContext;

    /**
     * Wallpapers in display order with no ad slots; list position p maps to index p - p / 8.
     */
    private List<Wallpaper> post;

    /**
     * Scratch flag for binding, overwritten on each bind; holders use their own field of the same
     * name instead.
     */
    private String isFavorite = "false";

    //Constants
    private static final int DEFAULT_VIEW_TYPE = 1;
    private static final int NATIVE_AD_VIEW_TYPE = 2;

    /**
     * The list is kept by reference, not copied, so it is shared with the caller and with every
     * holder.
     */
    public HomeAdapter(List<Wallpaper> post) {
        this.post = post;
    }

    /**
     * One wallpaper row and its taps; it keeps the adapter's list and context so onClick can turn
     * its adapter position back into a wallpaper.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        Context context;

        /**
         * Field initializers run after super(itemView), so itemView is already set; both fonts are
         * loaded from assets once per holder created.
         */
        Typeface Light = Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/MontserratLight.otf");
        Typeface Bold = Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/MontserratBold.otf");

        private List<Wallpaper> post;

        protected FrameLayout imageTextContainer;
        protected ImageView imageView;
        protected TextView imageDate;
        protected TextView imageAuthor;
        protected RelativeLayout favorite_container;
        protected ImageView favorite_yes;
        protected ImageView favorite_no;
        /**
         * Shadows the adapter's isFavorite, so the favourite toggle in onClick reads and writes
         * this holder's copy.
         */
        protected String isFavorite = "false";

        public ViewHolder(View itemView, Context context, List<Wallpaper> post) {
            super(itemView);

            this.post = post;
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

            // Image, author and date open the details screen; the favourite container toggles the
            // favourite.
            imageView.setOnClickListener(this);
            imageAuthor.setOnClickListener(this);
            imageDate.setOnClickListener(this);
            favorite_container.setOnClickListener(this);
        }

        @Override
        public void onClick(final View v) {

            switch (v.getId()) {
                case R.id.item_image_author:
                case R.id.item_image_date:
                case R.id.item_image_img:
                    int position = getAdapterPosition();
                    // Ad rows are not inserted into the list, so the ad slots before the position
                    // are taken off it to index post.
                    Wallpaper wallpaper = post.get(position - position / 8);

                    // The thumbnail goes under the extra "id" and the full image under "link".
                    Intent intent = new Intent(context, DetailsActivity.class);
                    intent.putExtra("size", wallpaper.getSize());
                    intent.putExtra("description", wallpaper.getAuthor());
                    intent.putExtra("id", wallpaper.getThumbnail());
                    intent.putExtra("link", wallpaper.getImage());
                    // If running on Lollipop or newer add transition
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // The cast needs the RecyclerView's context to be an Activity; the image
                        // view is the shared element under its own transition name.
                        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context,
                                imageView,
                                ViewCompat.getTransitionName(imageView));
                        context.startActivity(intent, options.toBundle());
                    } else {
                        // Otherwise do normal intent
                        context.startActivity(intent);
                    }
                    break;
                case R.id.favorite_container:

                    // The handler is used only later, once Glide delivers the bitmap, for both the
                    // lookup and the write.
                    final DataBaseHandler db = new DataBaseHandler(context);

                    int position1 = getAdapterPosition();
                    // Same mapping as for opening: a tap at position 9 toggles post index 8.
                    final Wallpaper post1 = post.get(position1 - position1 / 8);

                    // Glide is bound to mContext from onCreateViewHolder, and the whole toggle
                    // waits until the thumbnail bitmap arrives, from the disk cache when it is
                    // there.
                    Glide.with(mContext).load(post1.getThumbnail()).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

                            ByteArrayOutputStream bos = new ByteArrayOutputStream();
                            // JPEG at quality 100; these bytes fill the image column of the
                            // favourite row.
                            resource.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                            final byte[] b = bos.toByteArray();

                            // State is read again from the database at tap time, so the icon never
                            // decides the toggle; a missing row throws and counts as "false".
                            try {
                                Favourites favourites = db.getFavourites(post1.getImage());
                                isFavorite = favourites.getIsFav();
                            } catch (Exception e) {
                                isFavorite = "false";
                                System.out.println(isFavorite);
                            }

                            // Not yet a favourite: the flag turns "true" before the row is built,
                            // so the stored isFav is "true".
                            if (isFavorite.equals("false")) {
                                isFavorite = "true";
                                favorite_yes.setVisibility(View.VISIBLE);
                                favorite_no.setVisibility(View.INVISIBLE);
                                Log.d("Insert: ", "Inserting ..");
                                // The row is keyed by the full image, which is the first argument. It
                                // also stores size as date, the author as description, the full image
                                // as link and the thumbnail as lq_link.
                                db.addFavourites(new Favourites(
                                        post1.getImage()
                                        , post1.getSize()
                                        , post1.getAuthor()
                                        , isFavorite
                                        , b
                                        , post1.getImage()
                                        , post1.getThumbnail()));

                                Snackbar.make(favorite_container, R.string.post_content_favourite, Snackbar.LENGTH_SHORT).show();
                            } else {
                                isFavorite = "false";
                                favorite_no.setVisibility(View.VISIBLE);
                                favorite_yes.setVisibility(View.INVISIBLE);
                                Log.d("Delete: ", "Deleting ..");
                                // Delete matches only the id, the full image, so the other values
                                // built here do not affect which row goes.
                                db.deleteFavourites(new Favourites(
                                        post1.getImage()
                                        , post1.getSize()
                                        , post1.getAuthor()
                                        , isFavorite
                                        , b
                                        , post1.getImage()
                                        , post1.getThumbnail()));
                                Snackbar.make(favorite_container, R.string.post_content_not_favourite, Snackbar.LENGTH_SHORT).show();
                            }
                        }
                    });
                    break;
            }
        }
    }

    /**
     * Each ad holder builds a request and starts loading its banner when created; binding never
     * loads it again.
     */
    public class NativeAdViewHolder extends RecyclerView.ViewHolder {
        private final AdView mAdView;
        private final AdRequest adRequest;

        public NativeAdViewHolder(View itemView) {
            super(itemView);

            mAdView = itemView.findViewById(R.id.adView);
            adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
    }

    @Override
    public int getItemViewType(int position) {

        // Every eighth position from 8 on (8, 16, 24, ...) is an ad slot, and position 0 never is.
        // Ad slots add to the count, so every wallpaper is still bound.
        if (position > 0 && position % 8 == 0)
            return NATIVE_AD_VIEW_TYPE;
        else
            return DEFAULT_VIEW_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Saved here because Glide, DataBaseHandler and the holders need it later; it is the
        // parent's context.
        mContext = parent.getContext();
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);

        switch (viewType) {
            case NATIVE_AD_VIEW_TYPE:
                View nativeAd = layoutInflater.inflate(R.layout.list_item_native_ad, parent, false);
                return new NativeAdViewHolder(nativeAd);
            case DEFAULT_VIEW_TYPE:
            default:
                View itemView = layoutInflater.inflate(R.layout.layout_item_image, parent, false);
                // Every wallpaper holder gets the same list instance as the adapter.
                return new ViewHolder(itemView, mContext, post);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // Ad rows span all columns of the staggered grid; the cast needs a
        // StaggeredGridLayoutManager.
        if (!(viewHolder instanceof ViewHolder)) {
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) viewHolder.itemView.getLayoutParams();
            layoutParams.setFullSpan(true);
            return;
        }
        final ViewHolder myViewHolder = (ViewHolder) viewHolder;

        // A new handler on each bind, used only for the favourite lookup below.
        DataBaseHandler db = new DataBaseHandler(mContext);

        // Position 17 lies after two ad slots (8 and 16), so it reads post index 15.
        myViewHolder.imageDate.setText(post.get(position - position / 8).getSize());
        myViewHolder.imageAuthor.setText(post.get(position - position / 8).getAuthor());
        // The bitmap is set on this holder's view; Palette then works out colours off the main
        // thread and calls back.
        Glide.with(mContext).load(post.get(position - position / 8).getThumbnail()).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).into(new BitmapImageViewTarget(myViewHolder.imageView) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                myViewHolder.imageView.setImageBitmap(resource);

                Palette.from(resource).generate(new Palette.PaletteAsyncListener() {
                    @Override
                    public void onGenerated(Palette palette) {
                        // With no dark vibrant swatch the container and date keep the colours they
                        // already had.
                        if (palette != null) {
                            Palette.Swatch textSwatch = palette.getDarkVibrantSwatch();
                            if (textSwatch == null) {
                                return;
                            }
                            myViewHolder.imageTextContainer.setBackgroundColor(textSwatch.getRgb());
                            myViewHolder.imageDate.setTextColor(textSwatch.getBodyTextColor());
                        }
                    }
                });
            }
        });

        // The lookup throws when no row matches the full image, so any failure here means "not a
        // favourite". The shared field is overwritten on every bind, so it never carries over from
        // another position.
        try {
            Favourites favourites = db.getFavourites(post.get(position - position / 8).getImage());
            isFavorite = favourites.getIsFav();
        } catch (Exception e) {
            isFavorite = "false";
            System.out.println(isFavorite);
        }

        // Recycled holders may still show the other icon, so set both
        if (isFavorite.equals("true")) {
            myViewHolder.favorite_yes.setVisibility(View.VISIBLE);
            myViewHolder.favorite_no.setVisibility(View.INVISIBLE);
        } else {
            myViewHolder.favorite_no.setVisibility(View.VISIBLE);
            myViewHolder.favorite_yes.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * With 16 wallpapers: 16 + 14 / 7 = 18 rows, ads at 8 and 16, and position 17 reads index 15.
     * With 15: 15 + 13 / 7 = 16 rows, one ad at 8. With 0 or 1 the division truncates toward zero,
     * so no ad is added.
     */
    @Override
    public int getItemCount() {
        // One ad slot after the first eight wallpapers and after each seven more, never last.
        return post.size() + (post.size() - 2) / 7;
    }
}
