// Stand-in for Facebook Account Kit: AccountKitActivity, the phone verification screen; no network, no SMS.
// The user enters a phone number (android.R.id.edit) and taps "Confirm" (android.R.id.button1): the activity
// finishes with RESULT_OK and an AccountKitLoginResult under RESULT_KEY (an authorization code for response
// type CODE, an access token for TOKEN). Back finishes with RESULT_CANCELED and a cancelled result.
// Must be declared in the manifest.
package com.facebook.accountkit.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.accountkit.AccessToken;
import com.facebook.accountkit.Account;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.PhoneNumber;

import java.util.UUID;

public class AccountKitActivity extends Activity {
    /** The Intent extra holding the AccountKitConfiguration. */
    public static final String ACCOUNT_KIT_ACTIVITY_CONFIGURATION = "AccountKitConfiguration";

    public enum ResponseType { CODE, TOKEN }

    private AccountKitConfiguration configuration;
    private EditText phoneEdit;
    private TextView messageText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configuration = getIntent().getParcelableExtra(ACCOUNT_KIT_ACTIVITY_CONFIGURATION);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("Enter your phone number");
        phoneEdit = new EditText(this);
        phoneEdit.setId(android.R.id.edit);
        phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        PhoneNumber initial = configuration == null ? null : configuration.getInitialPhoneNumber();
        if (initial != null) phoneEdit.setText(initial.getPhoneNumber());
        messageText = new TextView(this);
        Button confirm = new Button(this);
        confirm.setId(android.R.id.button1);
        confirm.setText("Confirm");
        root.addView(title);
        root.addView(phoneEdit);
        root.addView(messageText);
        root.addView(confirm);
        setContentView(root);

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
    }

    private void confirm() {
        String number = phoneEdit.getText().toString().replaceAll("[^0-9+]", "");
        if (number.replace("+", "").length() < 4) {
            messageText.setText("Please enter a valid phone number.");
            return;
        }
        PhoneNumber initial = configuration == null ? null : configuration.getInitialPhoneNumber();
        PhoneNumber phone = number.startsWith("+") || initial == null
                ? new PhoneNumber("", number, null)
                : new PhoneNumber(initial.getCountryCode(), number, initial.getCountryCodeIso());
        // The account id is a name-based UUID of the formatted number, so the same number always
        // gets the same id. The real service assigns account ids on its own servers.
        String accountId = UUID.nameUUIDFromBytes(phone.toString().getBytes()).toString();
        AccountKit.setCurrentAccount(new Account(accountId, phone));

        AccountKitLoginResult result;
        if (configuration != null && configuration.getResponseType() == ResponseType.TOKEN) {
            // The token is a random UUID and its refresh interval is fixed at 2592000 seconds (30
            // days). The real service issues the token and sets the interval from the app's own
            // settings.
            result = new AccountKitLoginResult(new AccessToken(UUID.randomUUID().toString(), accountId),
                    null, null, false, 2592000L);
        } else {
            result = new AccountKitLoginResult(null, UUID.randomUUID().toString(), null, false, 0L);
        }
        Intent data = new Intent();
        data.putExtra(AccountKitLoginResult.RESULT_KEY, result);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        data.putExtra(AccountKitLoginResult.RESULT_KEY, new AccountKitLoginResult(null, null, null, true, 0L));
        setResult(RESULT_CANCELED, data);
        finish();
    }
}
