package com.dornenix.read.RDNews;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornenix.read.Activity.LoginPage;
import com.dornenix.read.Activity.MainActivity;
import com.dornenix.read.R;
import com.dornenix.read.api.ApiFactory;
import com.dornenix.read.model.CoinsResponse;
import com.dornenix.read.prefs.AdHelper;
import com.dornenix.read.prefs.AppPrefs;
import com.dornenix.read.prefs.ParamKeys;
import com.squareup.picasso.Picasso;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One news article, opened from a news row with extras "title", "image", "text" and "id". Opening an
 * article asks the server for the news-reading credit and shows its answer; the server credits each
 * article once.
 */
public class FullNews extends AppCompatActivity {

    TextView backText, coinText, titleText, bodyText, creditText;
    ImageView newsImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_news);
        backText = findViewById(R.id.txtNewsBack);
        coinText = findViewById(R.id.txtNewsCoin);
        titleText = findViewById(R.id.txtNewsTitle);
        newsImage = findViewById(R.id.imgNews);
        bodyText = findViewById(R.id.txtNewsText);
        creditText = findViewById(R.id.txtNewsCredit);

        String image = getIntent().getStringExtra("image");
        titleText.setText(getIntent().getStringExtra("title"));
        bodyText.setText(getIntent().getStringExtra("text"));
        titleText.setTypeface(MainActivity.robotoBoldFont);
        coinText.setTypeface(MainActivity.robotoBoldFont);
        coinText.setText(AppPrefs.getMainBalance());
        // The adapter passes String.valueOf(image), so a missing image arrives as "null".
        if (image != null && !image.isEmpty() && !image.equals("null")) {
            Picasso.get().load(image).into(newsImage);
        } else {
            newsImage.setVisibility(View.GONE);
        }
        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Only on the first creation, so turning the screen does not ask again.
        if (savedInstanceState == null && !AppPrefs.getNewsCredit().isEmpty()
                && AdHelper.isNetworkAvailable(this, false)) {
            creditForReading();
        }
    }

    private void creditForReading() {
        LoginPage.apiService = ApiFactory.createApi(AppPrefs.getUrl());
        // getCoins sends only u_id, so the article id travels in the URL's query.
        String url = Uri.parse(AppPrefs.getNewsCredit()).buildUpon()
                .appendQueryParameter(ParamKeys.ID, getIntent().getStringExtra("id")).build().toString();
        LoginPage.apiService.getCoins(url, AppPrefs.getUId()).enqueue(new Callback<CoinsResponse>() {
            @Override
            public void onResponse(Call<CoinsResponse> call, Response<CoinsResponse> response) {
                CoinsResponse body = response.body();
                if (response.isSuccessful() && body != null && body.getMessage() != null) {
                    creditText.setText(body.getMessage());
                    creditText.setVisibility(View.VISIBLE);
                    if ("true".equals(body.getStatus()) && body.getMainBalance() != null) {
                        AppPrefs.setMainBalance(body.getMainBalance());
                        coinText.setText(body.getMainBalance());
                    }
                }
            }

            @Override
            public void onFailure(Call<CoinsResponse> call, Throwable t) {
            }
        });
    }
}
