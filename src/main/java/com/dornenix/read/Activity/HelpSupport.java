/*
 * Shows a help chat screen: it fetches the user's support messages from the server, turns each
 * into a string map and hands the list to HelpSupportAdapter in a vertical RecyclerView scrolled
 * to the last entry. Sending a non-empty question posts it as feedback; on success the input is
 * cleared and the list is fetched again without a spinner. Both requests first replace the shared
 * LoginPage.apiService and use endpoint paths and the user id from AppPrefs. The header shows a
 * title from the launching Intent and the balance, and links back, to ProfilePage and to PassBook.
 */
package com.dornenix.read.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornenix.read.R;
import com.dornenix.read.adapter.HelpSupportAdapter;
import com.dornenix.read.api.ApiFactory;
import com.dornenix.read.prefs.AdHelper;
import com.dornenix.read.prefs.AppPrefs;
import com.dornenix.read.model.HelpListResponse;
import com.dornenix.read.model.MessageResponse;
import com.dornenix.read.entity.HelpItem;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HelpSupport extends AppCompatActivity implements View.OnClickListener {

    TextView headerText,coinText;
    RelativeLayout backLayout,scoreLayout;
    LinearLayout mainLayout;

    Button profileButton;
    private RecyclerView.LayoutManager layoutManager ;


    private EditText questionInput ;
    private ImageButton sendHelpButton ;
    /**
     * Captured from the input box in onClick; sendQuestion sends this field, not the EditText's
     * current text, so it must be set before sendQuestion runs.
     */
    private String questionText = "" ;

    private RecyclerView helpRecycler;
    /**
     * Replaced with a new list on each successful load; each row holds exactly two entries, under
     * keyStatus and keyMsg.
     */
    public ArrayList<HashMap<String, String>> helpList;
    private HelpSupportAdapter helpAdapter = null;
    /**
     * Map keys shared by every row of helpList.
     */
    public static String keyMsg = "key_msg";
    public static String keyStatus = "key_status";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_support);
        initViews();

        // The list is fetched here only when AdHelper reports a network; after that it is fetched
        // again only once a question is sent successfully.
        if (AdHelper.isNetworkAvailable(this, true)){
            loadHelpList("1");
        }

    }

    private void initViews() {

        mainLayout = findViewById(R.id.ll_MainLayout);

        headerText = findViewById(R.id.txtHeader);
        coinText = findViewById(R.id.txtCoin);

        backLayout = findViewById(R.id.rl_back);

        profileButton = findViewById(R.id.btnProfile);

        scoreLayout = findViewById(R.id.rl_score);


        helpRecycler = findViewById(R.id.rv_help_list);

        questionInput = findViewById(R.id.edt_help_text);
        sendHelpButton = findViewById(R.id.ibSendHelp);

        // Vertical and not reversed, so the last item is at the bottom, which is where
        // loadHelpList scrolls.
        layoutManager = new LinearLayoutManager(HelpSupport.this, LinearLayoutManager.VERTICAL, false);
        helpRecycler.setLayoutManager(layoutManager);

        sendHelpButton.setOnClickListener(this);

        // Missing "title" extra gives null, which TextView shows as empty text.
        headerText.setText(getIntent().getStringExtra("title"));
        // Joining with "" makes a String, so the balance is shown as text and not passed to
        // another setText overload such as the int resource-id one.
        coinText.setText(""+ AppPrefs.getMainBalance());

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        profileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HelpSupport.this,ProfilePage.class);
                startActivity(intent);
            }
        });

        scoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HelpSupport.this,PassBook.class);
                startActivity(intent);
            }
        });

    }

    // "1" shows the progress indicator while loading, "0" loads silently
    private void loadHelpList(final String showLoading) {

        if (showLoading.equals("1")){
            AdHelper.showProgress(HelpSupport.this);
        }

        // A new service over the one shared Retrofit, whose base URL stays the first one given;
        // the endpoint is a full URL from AppPrefs.
        LoginPage.apiService = ApiFactory.createApi(AppPrefs.getUrl());

        LoginPage.apiService.chatList(AppPrefs.getChatList(),AppPrefs.getUId())
                .enqueue(new Callback<HelpListResponse>() {
                    @Override
                    public void onResponse(Call<HelpListResponse> apiCall, Response<HelpListResponse> response) {

                        Log.e("response", "data: " + new com.google.gson.Gson().toJson(response.body()));
                        // The progress indicator is hidden on every path: success, HTTP error and
                        // onFailure.
                        if(response.isSuccessful()) {

                            AdHelper.hideProgress();
                            // Status is compared as the string "true"; any other value leaves the
                            // current list and adapter as they were, with no message.
                            if (response.body().getStatus().equals("true")) {

                                List<HelpItem> helpListData = response.body().getData();

                                // Each load builds a new list and a new adapter instead of
                                // updating the old ones.
                                helpList = new ArrayList<HashMap<String, String>>();

                                for (int i = 0; i < helpListData.size(); i++) {

                                    HashMap<String, String> map = new HashMap<>();

                                    map.put(keyStatus, helpListData.get(i).getStatus());
                                    map.put(keyMsg, helpListData.get(i).getMessage());

                                    helpList.add(map);

                                }

                                helpAdapter = new HelpSupportAdapter(HelpSupport.this, helpList);
                                helpRecycler.setAdapter(helpAdapter);
                                // Shows the newest entry: with 5 rows, position 4 is scrolled to.
                                helpRecycler.scrollToPosition(helpRecycler.getAdapter().getItemCount() - 1);

                            }
                        }else{

                            AdHelper.hideProgress();
                        }
                    }

                    @Override
                    public void onFailure(Call<HelpListResponse> apiCall, Throwable t) {
                        AdHelper.hideProgress();
                        AdHelper.showToast(t.getMessage());
                    }
                });
    }

    @Override
    public void onClick(View v) {

        // The keyboard is hidden before the view is checked, so on any click this listener
        // receives.
        AdHelper.hideKeyboard(sendHelpButton, HelpSupport.this);
        if (v == sendHelpButton){
            questionText = questionInput.getText().toString();
            // Only zero-length text is rejected; text made only of spaces is sent.
            if (questionText.isEmpty()){
                AdHelper.showToast("type your question..");
            }else{
                sendQuestion();
            }
        }

    }

    private void sendQuestion() {

        // Shown without a flag, unlike loadHelpList; each callback path below hides it again.
        AdHelper.showProgress(HelpSupport.this);

        LoginPage.apiService = ApiFactory.createApi(AppPrefs.getUrl());

        LoginPage.apiService.addFeedback(AppPrefs.getAddFeedback(),AppPrefs.getUId(),questionText)
                .enqueue(new Callback<MessageResponse>() {
                    @Override
                    public void onResponse(Call<MessageResponse> apiCall, Response<MessageResponse> response) {

                        if(response.isSuccessful()) {

                            AdHelper.hideProgress();
                            if (response.body().getStatus().equals("true")) {

                                // The box is cleared only when the server answers "true", so
                                // rejected text stays for another try.
                                questionInput.setText("");
                                // "0" reloads silently, since the spinner was just hidden above
                                // and the input was already cleared.
                                loadHelpList("0");

                            } else {
                                // On rejection the server's own message is shown as a toast.
                                AdHelper.showToast(response.body().getMessage());
                            }
                        }else{

                            AdHelper.hideProgress();
                        }
                    }

                    @Override
                    public void onFailure(Call<MessageResponse> apiCall, Throwable t) {
                        AdHelper.hideProgress();
                        AdHelper.showToast(t.getMessage());
                    }
                });


    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();


    }
}
