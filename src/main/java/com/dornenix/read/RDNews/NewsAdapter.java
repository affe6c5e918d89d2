/*
 * Binds a list of News2 items to rows that show an image loaded through Picasso and a title.
 * Tapping a row's image opens FullNews with that article's fields. The adapter keeps the caller's
 * list reference instead of a copy, so the fragments append to that list and then report the
 * inserted range.
 */
package com.dornenix.read.RDNews;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.InterstitialAd;
import com.dornenix.read.R;
import com.dornenix.read.entity.News2;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.NewsViewHolder> {
    TopFragment callback;
    ArrayList<News2> newsList;
    Context context;
    private LayoutInflater inflater;
    String clickedTitle, clickedImage, clickedDescription;
    InterstitialAd interstitialAd;
    com.google.android.gms.ads.InterstitialAd adMobInterstitial;

    private Handler handler = new Handler();
    private Runnable pendingRunnable;


    /**
     * Stores the reference, so later changes to the caller's list show up after a notify call.
     */
    public NewsAdapter(ArrayList<News2> newsList, Context context)  {
        this.newsList = newsList;
        this.context = context;

    }

    @NonNull
    @Override
    public NewsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_layout, parent, false);
        return new NewsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull NewsViewHolder holder, int position) {
        // String.valueOf turns a null field into the text "null" instead of throwing.
        String id = String.valueOf(newsList.get(position).getId());
        String title = String.valueOf(newsList.get(position).getTitle());
        String description = String.valueOf(newsList.get(position).getText());
        String image = String.valueOf(newsList.get(position).getImage());

        // fit() scales the downloaded image to the measured size of the ImageView.
        Picasso.get().load(image).fit().into(holder.newsImage);
        holder.newsTitle.setText(title);


        // tapping the image opens the full article
        holder.newsImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickedDescription = String.valueOf(newsList.get(position).getText());
                clickedImage = String.valueOf(newsList.get(position).getImage());
                clickedTitle = String.valueOf(newsList.get(position).getTitle());
                // The article is passed under the keys "text", "image", "title" and "id". A reader of
                // this intent must use these same keys.
                Intent intent = new Intent(context, FullNews.class);
                intent.putExtra("text", clickedDescription);
                intent.putExtra("image", clickedImage);
                intent.putExtra("title", clickedTitle);
                intent.putExtra("id", String.valueOf(newsList.get(position).getId()));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Follows the shared list's size, so appended items count once the fragment notifies the
        // adapter.
        return newsList.size();
    }

    /**
     * Looks up the image and title views once per row, so binding does not search the layout
     * again.
     */
    public static class NewsViewHolder extends RecyclerView.ViewHolder {
        ImageView newsImage;
        TextView newsTitle;


        public NewsViewHolder(View v) {
            super(v);
            newsImage = v.findViewById(R.id.image);
            newsTitle = v.findViewById(R.id.description);

        }
    }
}
