/*
 * Registers a new account from Google account details passed in the starting intent, a push
 * registration id, a chosen country, accepted terms and an optional referral code. onCreate wires
 * the views and calls loadRegId, and calls loadCountries only when online. loadCountries fills
 * countryList and preselects the country whose ribbon contains the stored locale;
 * showCountryDialog does nothing until that list exists. The register button calls register only
 * when online and with the terms box ticked. register posts the form and, on success, stores the
 * returned user in AppPrefs and opens MainActivity. regId, countryId and referCode are fields the
 * other methods fill in before register reads them.
 */
package com.dornenix.read.Activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.dornenix.read.R;
import com.dornenix.read.adapter.CountryAdapter;
import com.dornenix.read.api.ApiFactory;
import com.dornenix.read.api.ApiService;
import com.dornenix.read.entity.Country;
import com.dornenix.read.model.CategoryListResponse;
import com.dornenix.read.model.LoginResponse;
import com.dornenix.read.prefs.AdHelper;
import com.dornenix.read.prefs.AppPrefs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class RegisterPage extends AppCompatActivity {

    private static final String TAG = LoginPage.class.getSimpleName();
    private BroadcastReceiver pushReceiver;
    /**
     * The first five come from the intent extras. referCode is read on the register click, regId
     * by loadRegId, and countryId by the locale match or a dialog pick.
     */
    String googleName, imei, secondImei, gmailKey, email, referCode, regId, countryId;
    EditText countryInput, referInput;
    TextView termsText, makeMoneyText;
    Button countryButton, registerButton, checkButton;
    /**
     * Starts false, so register cannot be called until the user ticks the box at least once.
     */
    boolean termsAccepted = false;
    public ArrayList<Country> countryList;
    /**
     * Static, and rebuilt from AppPrefs.getUrl() before each request in register and
     * loadCountries.
     */
    static ApiService apiService;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_page);

        countryInput = findViewById(R.id.edtCountry);
        referInput = findViewById(R.id.edtRefer);
        countryButton = findViewById(R.id.btnCountry);
        termsText = findViewById(R.id.txtTerms);
        makeMoneyText = findViewById(R.id.txtMakeMoney);
        checkButton = findViewById(R.id.btnCheck);

        makeMoneyText.setTypeface(LoginPage.titleFont);
        // ORing in the underline flag keeps whatever paint flags the view already had.
        termsText.setPaintFlags(termsText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        makeMoneyText.setText(Html.fromHtml("<font color='#FFB400'>KINGO</font> <font color='#FFFFFF'>READ</font>"));
        termsText.setTypeface(LoginPage.titleFont);

        Intent intent = getIntent();
        googleName = intent.getStringExtra("g_name");
        imei = intent.getStringExtra("imei");
        secondImei = intent.getStringExtra("imei2");
        gmailKey = intent.getStringExtra("gmailkey");
        email = intent.getStringExtra("email");

        // Handles two broadcast actions. "registrationComplete" subscribes to the "global" topic
        // and re-reads regId, which picks up a token that was missing at first load.
        // "pushNotification" toasts the message extra.
        pushReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // checking for type intent filter
                if (intent.getAction().equals("registrationComplete")) {
                    FirebaseMessaging.getInstance().subscribeToTopic("global");
                    loadRegId();

                } else if (intent.getAction().equals("pushNotification")) {
                    // new push notification is received
                    String message = intent.getStringExtra("message");
                    Toast.makeText(getApplicationContext(), "Push notification: " + message, Toast.LENGTH_LONG).show();
                }
            }
        };
        // Reads the id once at start; regId may still be null here, and the registrationComplete
        // branch above fills it later.
        loadRegId();
        registerButton = findViewById(R.id.btnRegister);
        // Flips the flag and the drawable together, so the check image always matches
        // termsAccepted.
        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (termsAccepted) {
                    checkButton.setBackgroundResource(R.drawable.uncheck);
                    termsAccepted = false;
                } else {
                    checkButton.setBackgroundResource(R.drawable.check);
                    termsAccepted = true;
                }
            }
        });
        termsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegisterPage.this, PolicyPage.class);
                startActivity(intent);
            }
        });
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, so the field's current content is sent; a blank field sends
                // an empty string.
                referCode = referInput.getText().toString();
                // The network check comes first, so when offline the terms toast never appears and
                // register is not called.
                if (AdHelper.isNetworkAvailable(RegisterPage.this, true)) {
                    if (!termsAccepted) {
                        Toast.makeText(RegisterPage.this, "Please select terms & conditions", Toast.LENGTH_LONG).show();
                    } else {
                        register();
                    }
                }
            }
        });
        countryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCountryDialog();
            }
        });

        // When offline at start, countryList stays null, the country dialog never opens, and
        // countryId is set only if something else fills it.
        if (AdHelper.isNetworkAvailable(this, true)) {
            loadCountries();
        }
    }

    void showCountryDialog() {
        // countries are not loaded yet
        if (countryList == null) {
            return;
        }
        // The dialog is built fresh on each click; touching outside closes it without changing the
        // current selection.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.custom_dialog_country);

        final ListView countryListView = dialog.findViewById(R.id.list_country);
        TextView choose = dialog.findViewById(R.id.txtChoose);

        String[] list_items = new String[countryList.size()];
        for (int i = 0; i < countryList.size(); i++) {
            list_items[i] = countryList.get(i).getName();
        }
        // The adapter is built over countryList itself, so the clicked position below indexes the
        // same list.
        CountryAdapter arrayAdapter = new CountryAdapter(RegisterPage.this, countryList);
        countryListView.setAdapter(arrayAdapter);

        countryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                countryInput.setText(countryList.get(pos).getName());
                // countryId keeps the country id, not its name. That id is what register()
                // sends.
                countryId = countryList.get(pos).getId();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void loadRegId() {
        // A stored regId takes precedence over asking the SDK.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
        // Reads the id cached in the "ah_firebase" preferences, defaulting to null when nothing
        // was stored.
        regId = pref.getString("regId", null);

        try {
            if (regId == null) {
                // The SDK is asked only when nothing was cached, and getToken can still return
                // null if no token exists yet. Any exception is printed and leaves regId as it
                // was.
                regId = FirebaseInstanceId.getInstance().getToken();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void register() {
        AdHelper.showProgress(this);
        apiService = ApiFactory.createApi(AppPrefs.getUrl());
        // The device ids sent come from AppPrefs, not from the imei extras read in onCreate.
        // countryId is null if the user picked nothing and no locale matched.
        apiService.registerAccount(AppPrefs.getRegister(), AppPrefs.getMImei(), AppPrefs.getMImei2(), countryId, googleName, regId, referCode, gmailKey, "", email)
                .enqueue(new Callback<LoginResponse>() {
                    @Override
                    public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                        if (response.isSuccessful()) {
                            AdHelper.hideProgress();
                            // A "false" status shows the server message and keeps the user here.
                            // Otherwise the user fields from data, and the spin value from the top
                            // of the body, are stored in AppPrefs before MainActivity opens.
                            if (response.body().getStatus().equals("false")) {
                                Toast.makeText(RegisterPage.this, response.body().getMessage(), Toast.LENGTH_LONG).show();
                            } else {
                                AppPrefs.setUId(response.body().getData().getUId());
                                AppPrefs.setName(response.body().getData().getName());
                                AppPrefs.setMNo(response.body().getData().getMNo());
                                AppPrefs.setMImei(response.body().getData().getMImei());
                                AppPrefs.setRCode(response.body().getData().getRCode());
                                AppPrefs.setStatus(response.body().getData().getStatus());
                                AppPrefs.setMainBalance(response.body().getData().getMainBalance());
                                AppPrefs.setSpin(response.body().getSpin());

                                Intent intent = new Intent(RegisterPage.this, MainActivity.class);
                                // This activity is not finished, so it stays under MainActivity on
                                // the back stack.
                                startActivity(intent);
                            }
                        } else {
                            // HTTP errors and network failures both only hide the progress, with
                            // no message shown.
                            AdHelper.hideProgress();
                        }
                    }

                    @Override
                    public void onFailure(Call<LoginResponse> call, Throwable t) {
                        AdHelper.hideProgress();

                    }
                });
    }

    private void loadCountries() {
        AdHelper.showProgress(this);
        // Rebuilds the static service before this request, as register does before its own.
        apiService = ApiFactory.createApi(AppPrefs.getUrl());
        apiService.fetchCountries(AppPrefs.getCountry()).enqueue(new Callback<CategoryListResponse>() {
            @Override
            public void onResponse(Call<CategoryListResponse> call, Response<CategoryListResponse> response) {
                AdHelper.hideProgress();
                if (response.isSuccessful()) {
                    AdHelper.hideProgress();
                    if (response.body().getStatus().equals("false")) {
                        Toast.makeText(RegisterPage.this, response.body().getMessage(), Toast.LENGTH_LONG).show();
                    } else {
                        // Each server country is copied into a fresh Country carrying only id,
                        // name, ribbon and image.
                        List<Country> countries = response.body().getData();

                        countryList = new ArrayList<>();

                        for (int i = 0; i < countries.size(); i++) {
                            Country country = new Country();
                            country.setId(countries.get(i).getId());
                            country.setName(countries.get(i).getName());
                            country.setRibbon(countries.get(i).getRibbon());
                            country.setImage(countries.get(i).getImage());
                            countryList.add(country);
                        }

                        // preselect the country matching the stored locale
                        for (int i = 0; i < countryList.size(); i++) {
                            // The loop does not stop at the first match, so when several ribbons
                            // contain the locale, the last one sets the name and countryId. With
                            // no match, both keep their previous values.
                            if (countryList.get(i).getRibbon().contains(AppPrefs.getLocale())) {
                                countryInput.setText(countryList.get(i).getName());
                                countryId = countryList.get(i).getId();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<CategoryListResponse> call, Throwable t) {
                AdHelper.hideProgress();
                // Unlike register's failure handler, this one shows the throwable's message to the
                // user.
                Toast.makeText(RegisterPage.this, t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }
}
