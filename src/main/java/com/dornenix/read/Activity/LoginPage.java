/*
 * Signs a user in by email and routes them to the home screen or to registration. onCreate loads
 * the title font, then computes the two device ids and stores them in AppPrefs before any click
 * can happen. The button checks the name, the email, the network and the stored server settings in
 * that order, and only then calls login. login builds an account key from the email and sends it
 * with the ids and push token through a freshly made ApiService. A known account is saved to
 * AppPrefs and MainActivity replaces this screen; any other answer opens RegisterPage while this
 * screen stays below it. apiService and titleFont are static, so other screens read whatever this
 * class last set.
 */
package com.dornenix.read.Activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dornenix.read.R;
import com.dornenix.read.api.ApiFactory;
import com.dornenix.read.api.ApiService;
import com.dornenix.read.model.LoginResponse;
import com.dornenix.read.prefs.AdHelper;
import com.dornenix.read.prefs.AppPrefs;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.Locale;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * First screen for a new install: the user gives a name and an email, the app signs in with them
 * on the "auth" endpoint, then opens MainActivity for a known account or RegisterPage for a new
 * one.
 */
public class LoginPage extends AppCompatActivity {

    /** The service every screen calls through (made anew before each call, over one shared Retrofit). */
    public static ApiService apiService;
    /** The title font, also used by RegisterPage. */
    public static Typeface titleFont;

    EditText nameInput, emailInput;
    TextView titleText;
    Button loginButton;
    /**
     * Computed once in onCreate; login reuses them both in the request and as RegisterPage extras,
     * so a later permission change does not alter them until the screen is recreated.
     */
    String imei, secondImei;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_page);
        // If the font asset cannot be read, createFromAsset throws; the fallback keeps titleFont
        // non-null for every screen that reads it.
        try {
            titleFont = Typeface.createFromAsset(getAssets(), "fonts/AGBookRounded-Bold.otf");
        } catch (RuntimeException e) {
            titleFont = Typeface.DEFAULT_BOLD;
        }
        titleText = findViewById(R.id.txtLoginTitle);
        nameInput = findViewById(R.id.edtLoginName);
        emailInput = findViewById(R.id.edtLoginEmail);
        loginButton = findViewById(R.id.btnLogin);
        titleText.setTypeface(titleFont);

        // RegisterPage and the offer screens send the stored ids, so they are stored here first.
        imei = deviceId(0);
        // Slot 1 never falls back to another id, so on a phone without a readable second IMEI this
        // is "".
        secondImei = deviceId(1);
        AppPrefs.setMImei(imei);
        AppPrefs.setMImei2(secondImei);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameInput.getText().toString().trim();
                String email = emailInput.getText().toString().trim();
                // The checks stop at the first failure: a name of only spaces trims to "" and is
                // rejected before the email is looked at.
                if (name.isEmpty()) {
                    nameInput.setError("Enter your name");
                } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    emailInput.setError("Enter a valid email");
                } else if (AdHelper.isNetworkAvailable(LoginPage.this, true)) {
                    // login needs both values, one for the base URL and one for the auth argument;
                    // an empty one stops here with a toast, so no request is built.
                    if (AppPrefs.getUrl().isEmpty() || AppPrefs.getAuth().isEmpty()) {
                        Toast.makeText(LoginPage.this, "Settings not loaded yet, restart the app while online", Toast.LENGTH_LONG).show();
                    } else {
                        login(name, email);
                    }
                }
            }
        });
    }

    private void login(final String name, final String email) {
        // The account key stands for the account the email names (no Google sign-in here).
        final String accountKey = UUID.nameUUIDFromBytes(email.toLowerCase(Locale.US).getBytes()).toString();
        // Every callback path below hides this again, on success and on failure alike.
        AdHelper.showProgress(this);
        // Replaces the shared static service, so screens opened after this use the same base URL.
        apiService = ApiFactory.createApi(AppPrefs.getUrl());
        // Retrofit runs the request off the main thread and, on Android, delivers the callbacks on
        // the main thread, so they touch views and show toasts directly.
        apiService.registerWithEmail(AppPrefs.getAuth(), imei, secondImei, pushToken(), accountKey, email, "")
                .enqueue(new Callback<LoginResponse>() {
                    @Override
                    public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                        AdHelper.hideProgress();
                        LoginResponse body = response.body();
                        // A non-2xx code or an empty body, for example a 500, shows "Sign in
                        // failed (500)" and leaves the user on the form to retry.
                        if (!response.isSuccessful() || body == null) {
                            Toast.makeText(LoginPage.this, "Sign in failed (" + response.code() + ")", Toast.LENGTH_LONG).show();
                        } else if ("true".equals(body.getStatus()) && body.getData() != null
                                && body.getData().getUId() != null && !body.getData().getUId().isEmpty()) {
                            // A known account: store what RegisterPage stores after registering.
                            AppPrefs.setUId(body.getData().getUId());
                            AppPrefs.setName(body.getData().getName());
                            AppPrefs.setMNo(body.getData().getMNo());
                            // Overwrites the id stored in onCreate with the server's value;
                            // deviceId later reuses this stored value when no Android id exists.
                            AppPrefs.setMImei(body.getData().getMImei());
                            AppPrefs.setRCode(body.getData().getRCode());
                            AppPrefs.setStatus(body.getData().getStatus());
                            AppPrefs.setMainBalance(body.getData().getMainBalance());
                            // The spin count comes from the top level of the answer, not from its
                            // data object.
                            AppPrefs.setSpin(body.getSpin());
                            startActivity(new Intent(LoginPage.this, MainActivity.class));
                            // Finishing removes this screen, so back from MainActivity does not
                            // return to the form.
                            finish();
                        } else {
                            // No account for this email yet: register it.
                            Intent intent = new Intent(LoginPage.this, RegisterPage.class);
                            intent.putExtra("g_name", name);
                            intent.putExtra("imei", imei);
                            intent.putExtra("imei2", secondImei);
                            intent.putExtra("gmailkey", accountKey);
                            intent.putExtra("email", email);
                            // This screen is not finished, so back from RegisterPage returns here
                            // with the typed name and email still in place.
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onFailure(Call<LoginResponse> call, Throwable t) {
                        AdHelper.hideProgress();
                        // The failure message can be null, which shows as "Sign in failed: null".
                        Toast.makeText(LoginPage.this, "Sign in failed: " + t.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
    }

    /** The SIM slot's IMEI where the phone allows it; otherwise the Android id for slot 0 and "" for slot 1. */
    private String deviceId(int slot) {
        try {
            // getImei exists only from Android O and needs READ_PHONE_STATE; if either is missing,
            // the IMEI lookup is skipped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                String id = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getImei(slot);
                // A null or empty IMEI is treated like no IMEI and falls through to the fallback.
                if (id != null && !id.isEmpty()) {
                    return id;
                }
            }
        } catch (RuntimeException e) {
            // Any RuntimeException, such as a SecurityException from getImei, is logged and also
            // falls through to the fallback.
            e.printStackTrace();
        }
        if (slot != 0) {
            return "";
        }
        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // Because onCreate stores the result with setMImei, only the first launch without an
        // Android id makes a random UUID; later launches get that stored value back.
        if (androidId == null || androidId.isEmpty()) {
            // No Android id (an emulator): keep one id for this install.
            androidId = AppPrefs.getMImei().isEmpty() ? UUID.randomUUID().toString() : AppPrefs.getMImei();
        }
        return androidId;
    }

    /** The push token, as RegisterPage reads it. */
    private String pushToken() {
        // A token already saved in the "ah_firebase" preferences under "regId" wins, so Firebase
        // is asked only when none is saved.
        String token = getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE).getString("regId", null);
        try {
            if (token == null) {
                token = FirebaseInstanceId.getInstance().getToken();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        // Never returns null: with no saved token and none from Firebase, the request gets "".
        return token == null ? "" : token;
    }
}
