/*
 * Sends one withdrawal request for the wallet option passed in. onCreate sets the paytm flag once
 * from the extras, and that flag decides the labels, the input type, the validation pattern, the
 * endpoint and the error text. A valid wallet entry plus a network check leads to redeem, which
 * builds a fresh shared ApiService and enqueues one of two withdrawal calls. Each answer refreshes
 * the shown balance when one is present and ends in showResult's dialog, whose OK closes the page
 * only after a successful request.
 */
package com.dornenix.read.Activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornenix.read.R;
import com.dornenix.read.api.ApiFactory;
import com.dornenix.read.model.WithdrawResponse;
import com.dornenix.read.prefs.AdHelper;
import com.dornenix.read.prefs.AppPrefs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Redeems one wallet option picked in WalletActivity. Extra "status" is the option's kind as
 * RedeemAdapter reads it ("0" = Paytm, paid to a mobile number; otherwise PayPal, paid to an
 * email); extra "amount" is the option's amount.
 */
public class RedeemPage extends AppCompatActivity {

    TextView backText, headerText, coinText, amountText, walletHint, messageText;
    ImageView walletImage;
    EditText walletInput;
    Button redeemButton;
    /**
     * The amount text exactly as it came in the extras; it is shown after the currency sign and
     * sent unchanged with the request.
     */
    String amount;
    /**
     * Fixed in onCreate; every later branch reads it.
     */
    boolean paytm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem_page);
        backText = findViewById(R.id.txtRedeemBack);
        headerText = findViewById(R.id.txtRedeemHeader);
        coinText = findViewById(R.id.txtRedeemCoin);
        walletImage = findViewById(R.id.imgWallet);
        amountText = findViewById(R.id.txtRedeemAmount);
        walletHint = findViewById(R.id.txtWalletHint);
        walletInput = findViewById(R.id.edtWallet);
        redeemButton = findViewById(R.id.btnRedeem);
        messageText = findViewById(R.id.txtRedeemMessage);

        // "0".equals avoids a crash on a missing extra: null or any other value selects PayPal.
        paytm = "0".equals(getIntent().getStringExtra("status"));
        // String.valueOf turns a missing extra into the text "null", which is then shown and sent
        // as the amount.
        amount = String.valueOf(getIntent().getStringExtra("amount"));
        headerText.setTypeface(MainActivity.robotoBoldFont);
        coinText.setTypeface(MainActivity.robotoBoldFont);
        amountText.setTypeface(MainActivity.robotoBoldFont);
        // Shows the stored balance until a withdrawal answer replaces it.
        coinText.setText(AppPrefs.getMainBalance());
        if (paytm) {
            headerText.setText("Redeem to Paytm");
            walletImage.setImageResource(R.drawable.paytm);
            // The currency text from resources is prepended, so an amount of "100" shows as that
            // prefix followed by 100.
            amountText.setText(getString(R.string.Rs) + amount);
            walletHint.setText("Paytm mobile number");
            walletInput.setInputType(InputType.TYPE_CLASS_PHONE);
            // Prefills the stored mobile number for Paytm; the PayPal email field starts empty.
            walletInput.setText(AppPrefs.getMNo());
        } else {
            headerText.setText("Redeem to PayPal");
            walletImage.setImageResource(R.drawable.paypal);
            amountText.setText(getString(R.string.us) + amount);
            walletHint.setText("PayPal email");
            walletInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }

        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        redeemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String wallet = walletInput.getText().toString().trim();
                // The pattern follows the flag; a mismatch sets the field error, and nothing is
                // sent.
                if (paytm ? !Patterns.PHONE.matcher(wallet).matches() : !Patterns.EMAIL_ADDRESS.matcher(wallet).matches()) {
                    walletInput.setError(paytm ? "Enter your Paytm mobile number" : "Enter your PayPal email");
                } else if (AdHelper.isNetworkAvailable(RedeemPage.this, true)) {
                    redeem(wallet);
                }
            }
        });
    }

    private void redeem(String wallet) {
        AdHelper.showProgress(this);
        // Rebuilt from the stored URL before each request and assigned to LoginPage's static
        // field, which other screens share.
        LoginPage.apiService = ApiFactory.createApi(AppPrefs.getUrl());
        // Both calls send the wallet coin, user id, method name, amount and wallet; the method
        // names "paytm" and "paypal" are the values RedeemItem2 lists for payout records.
        Call<WithdrawResponse> call = paytm
                ? LoginPage.apiService.requestWithdrawal(AppPrefs.getWalletCoin(), AppPrefs.getUId(), "paytm", amount, wallet)
                : LoginPage.apiService.requestWithdrawalByEmail(AppPrefs.getWalletCoin(), AppPrefs.getUId(), "paypal", amount, wallet);
        call.enqueue(new Callback<WithdrawResponse>() {
            @Override
            public void onResponse(Call<WithdrawResponse> call, Response<WithdrawResponse> response) {
                AdHelper.hideProgress();
                WithdrawResponse body = response.body();
                // A 2xx answer with a body updates the balance even when status is not "true", so
                // coins the server took are shown either way.
                if (response.isSuccessful() && body != null) {
                    // The answer carries the balance left after the coins are taken.
                    if (body.getMainBalance() != null) {
                        AppPrefs.setMainBalance(body.getMainBalance());
                        coinText.setText(body.getMainBalance());
                    }
                    // Only the exact text "true" counts as success; any other status shows the
                    // server message with OK keeping the page open.
                    showResult("true".equals(body.getStatus()), body.getMessage());
                } else {
                    // For example, a 404 reads "Request failed (404)" in both the page text and
                    // the dialog.
                    showResult(false, "Request failed (" + response.code() + ")");
                }
            }

            @Override
            public void onFailure(Call<WithdrawResponse> call, Throwable t) {
                AdHelper.hideProgress();
                showResult(false, "Request failed: " + t.getMessage());
            }
        });
    }

    /** Shows the server's answer; OK closes this page after a successful request. */
    private void showResult(final boolean success, String message) {
        // The message also stays on the page after the dialog closes.
        messageText.setText(message);
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.quiz_time);
        // Not cancelable, so back and outside taps are ignored and only OK dismisses it.
        dialog.setCancelable(false);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ((TextView) dialog.findViewById(R.id.tv_title)).setText(success ? "Redeem requested" : "Redeem");
        ((TextView) dialog.findViewById(R.id.tv_Msg)).setText(message);
        dialog.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // After a failure the page stays open with the wallet entry, so the user can
                // retry.
                if (success) {
                    finish();
                }
            }
        });
        dialog.show();
    }
}
