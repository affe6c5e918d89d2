/*
 * Shows and edits the user's profile: name, mobile number, referral code and picture, all
 * prefilled from AppPrefs. The mobile number must pass Account Kit phone verification before
 * submit, and the string field verifyStatus records that it has. Picking a gallery image sets
 * imageState, so submit sends a multipart upload with the picture instead of the plain update.
 * Both network calls write the returned balance and image name, plus the typed name and number,
 * back into AppPrefs. While dialogShownState is "show", they also reveal the reward dialog with a
 * sound, once per screen instance. Gallery access first asks for storage permission and remembers
 * a grant in AppPrefs.
 */
package com.dornenix.read.Activity;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.image.load.PhotoLoader;
import com.facebook.accountkit.AccessToken;
import com.facebook.accountkit.Account;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitCallback;
import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.PhoneNumber;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.AccountKitConfiguration;
import com.facebook.accountkit.ui.LoginType;
import com.dornenix.read.R;
import com.dornenix.read.prefs.AdHelper;
import com.dornenix.read.prefs.AppPrefs;
import com.dornenix.read.api.ApiFactory;
import com.dornenix.read.model.ProfileResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class ProfilePage extends AppCompatActivity {

    /**
     * Request code for the phone verification screen, matched in onActivityResult; the gallery
     * pick uses the literal 1234 instead.
     */
    public static int accountKitRequestCode = 999;
    Button submitButton;
    /**
     * Empty until a number counts as verified, then "verify"; the submit handler refuses to send
     * while it is empty.
     */
    String verifyStatus = "";
    String nameValue,mobileValue,referValue;
    Button copyButton,shareButton,verifyButton,chooseImageButton;
    RelativeLayout scoreLayout,claimLayout,backLayout;
    EditText nameEdit,mobileEdit,referEdit;
    /**
     * imagePath is set only by a gallery pick, which also turns imageState into "select" and so
     * routes submit to uploadProfileWithImage. dialogShownState limits the reward dialog to one
     * showing and starts as "notShow" when a number was already saved.
     */
    String imagePath, dialogShownState ="show", imageState ="not";
    ImageView profileImage,placeholderImage;
    TextView headerText,coinText,dialogHeaderText,headerNameText;
    boolean unusedFlag;
    View dialogView;
    /**
     * Created in initViews and stopped in onDestroy.
     */
    MediaPlayer rewardSound;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_profile_page);
        initViews();
    }

    /**
     * Binds views, fills them from AppPrefs, shows ads when online and installs every click
     * listener; onCreate calls it once right after the layout is set.
     */
    void initViews(){

        headerText = findViewById(R.id.txtHeader);
        coinText = findViewById(R.id.txtCoin);
        nameEdit = findViewById(R.id.edt_name);
        mobileEdit = findViewById(R.id.edt_mobile);
        referEdit = findViewById(R.id.edt_Refer);
        chooseImageButton = findViewById(R.id.btnAddImg);
        profileImage = findViewById(R.id.imgProfile);
        scoreLayout = findViewById(R.id.rl_score);
        submitButton = findViewById(R.id.btnSubmit);
        backLayout = findViewById(R.id.rl_back);
        headerNameText = findViewById(R.id.txtHeaderName);
        copyButton = findViewById(R.id.btnCopy);
        shareButton = findViewById(R.id.btnShare);
        claimLayout = findViewById(R.id.btnClaim);
        dialogHeaderText = findViewById(R.id.txtDialogHeaderCliam);
        verifyButton = findViewById(R.id.btnVerify);
        dialogView = findViewById(R.id.inDialog);
        placeholderImage = findViewById(R.id.imgProfile1);
        // The same player is reused for every reward dialog shown on this screen.
        rewardSound = MediaPlayer.create(ProfilePage.this, R.raw.bc);

        //Fetching details
        headerNameText.setText(AppPrefs.getName());
        nameEdit.setText(AppPrefs.getName());
        mobileEdit.setText(AppPrefs.getMNo());
        referEdit.setText(AppPrefs.getRCode());

        // A saved number means verification already happened, so the field and verify button lock,
        // submit is allowed at once and the reward dialog is suppressed. AppPrefs.setGps("1") is
        // written here; a later successful submit or a tap on claim resets it to "".
        if (!mobileEdit.getText().toString().equals("")){
            dialogShownState = "notShow";
            verifyStatus = "verify";
            verifyButton.setText("Verified");
            verifyButton.setTextColor(Color.parseColor("#008000"));
            mobileEdit.setEnabled(false);
            verifyButton.setEnabled(false);
            AppPrefs.setGps("1");
        }

        // An empty stored image name keeps the placeholder visible; otherwise the picture is
        // loaded from the stored image name appended to AppPrefs.getUrl().
        if (AppPrefs.getPImage().equals("")){
            placeholderImage.setVisibility(View.VISIBLE);
        }
        else {
            placeholderImage.setVisibility(View.GONE);
            PhotoLoader.from(ProfilePage.this).load(AppPrefs.getUrl() + AppPrefs.getPImage()).into(profileImage);
        }

        headerText.setText("" + getString(R.string.profile));
        headerText.setTypeface(MainActivity.robotoBoldFont);
        coinText.setTypeface(MainActivity.robotoBoldFont);
        coinText.setText(AppPrefs.getMainBalance());

        if (AdHelper.isNetworkAvailable(this, true)) {

            //Inter ad
            try {
                // The interstitial lives in AdHelper and is shown only when already loaded; any
                // exception from showing it is printed and ignored so the screen still opens.
                if (AdHelper.interstitialAd != null && AdHelper.interstitialAd.isAdLoaded()) {
                    AdHelper.interstitialAd.show();
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            //Banner ad
            AdHelper.showBanner(findViewById(R.id.banner), ProfilePage.this);
            AdHelper.loadNativeAd(ProfilePage.this, findViewById(R.id.fl_adplaceholder));
        }

        chooseImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty stored flag means no grant has been recorded yet, so the tap requests
                // permission and onRequestPermissionsResult opens the picker on a grant. Once the
                // flag is stored, taps open the picker directly without asking the system again.
                if (AppPrefs.getGalleryPermission().equals("")){
                    requestStoragePermission();
                }
                else {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 1234);
                }
            }
        });

        // Claim only hides the reward dialog; the balance was already updated from the server
        // response.
        claimLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogView.setVisibility(View.GONE);
                AppPrefs.setGps("");
            }
        });

        scoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProfilePage.this, PassBook.class);
                startActivity(intent);
            }
        });

        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Country code "+91" and region "IN" are fixed; the typed digits only prefill the
                // verification screen, whose result returns under accountKitRequestCode.
                PhoneNumber phoneNumber=new PhoneNumber("+91",""+mobileEdit.getText(),"IN");
                final Intent intent = new Intent(ProfilePage.this, AccountKitActivity.class);
                AccountKitConfiguration.AccountKitConfigurationBuilder configurationBuilder = new AccountKitConfiguration.AccountKitConfigurationBuilder(LoginType.PHONE,AccountKitActivity.ResponseType.CODE);
                intent.putExtra(AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION,configurationBuilder.setInitialPhoneNumber(phoneNumber).build());
                startActivityForResult(intent, accountKitRequestCode);
            }
        });

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Checks run in order: network, non-empty number, then verification, and both imageState
        // branches require verifyStatus before any request. Example: a typed but unverified number
        // turns the verify button red and shows a toast without sending anything. The field values
        // are captured here because both request methods read nameValue and mobileValue.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                nameValue = nameEdit.getText().toString();
                mobileValue = mobileEdit.getText().toString();
                referValue = referEdit.getText().toString();

                if (AdHelper.isNetworkAvailable(ProfilePage.this, true)){
                    if (!mobileValue.equals("")) {
                        if (imageState.equals("not")) {
                            if (verifyStatus.equals("")) {
                                verifyButton.setTextColor(Color.parseColor("#FF0101"));
                                Toast.makeText(ProfilePage.this, "Please verify this mobile number.", Toast.LENGTH_LONG).show();
                            } else {
                                submitProfile();
                            }
                        } else {
                            if (verifyStatus.equals("")) {
                                verifyButton.setTextColor(Color.parseColor("#FF0101"));
                                Toast.makeText(ProfilePage.this, "Please verify this mobile number.", Toast.LENGTH_LONG).show();
                            } else {
                                uploadProfileWithImage();
                            }
                        }
                    } else {
                        Toast.makeText(ProfilePage.this, "Please enter mobile number.", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip label is the code followed by " : ", and the clip text is the code
                // itself.
                ClipData clip = ClipData.newPlainText(referEdit.getText().toString() + " : ", referEdit.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(ProfilePage.this, "Copy to clipboard", Toast.LENGTH_LONG).show();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any failure to build or start the chooser is swallowed without feedback.
                try {
                    Intent i = new Intent(android.content.Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                    String shareText = AppPrefs.getShareMsg();
                    i.putExtra(Intent.EXTRA_TEXT, shareText);
                    startActivity(Intent.createChooser(i, "choose one"));
                } catch (Exception e) {
                }
            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Resolves the picked content URI to a file path through the MediaStore DATA column, then
        // decodes the whole file for the preview; that path is what uploadProfileWithImage later
        // sends.
        if (requestCode == 1234 && resultCode == RESULT_OK) {
            Uri selectedImage = data.getData();
            String[] filePath = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(selectedImage, filePath, null, null, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePath[0]);
            imagePath = cursor.getString(columnIndex);
            cursor.close();
            Bitmap thumbnail = (BitmapFactory.decodeFile(imagePath));
            placeholderImage.setVisibility(View.GONE);
            imageState = "select";
            profileImage.setImageBitmap(thumbnail);
        }

        // A library error shows its message and stops, and a cancel stops silently. With no access
        // token the button is marked verified and verifyStatus is set; with a token only a toast
        // is shown and verifyStatus keeps its current value.
        if (requestCode == accountKitRequestCode) {
            AccountKitLoginResult loginResult = data.getParcelableExtra("account_kit_log_in_result");
            String toastMessage;
            if (loginResult.getError() != null) {
                toastMessage = loginResult.getError().getErrorType().getMessage();
                Toast.makeText(ProfilePage.this, toastMessage, Toast.LENGTH_LONG).show();
                return;
            } else {
                if (loginResult.wasCancelled()) {
                    return;
                } else if (loginResult.getAccessToken() == null) {
                    long tokenRefreshSeconds = loginResult.getTokenRefreshIntervalInSeconds();
                    AccessToken accessToken = loginResult.getAccessToken();
                    if (accessToken != null) {
                        toastMessage = "Success verified";
                        Toast.makeText(ProfilePage.this, toastMessage, Toast.LENGTH_LONG).show();
                        verifyButton.setText("Verified");
                        verifyButton.setTextColor(Color.parseColor("#008000"));
                        verifyStatus = "verify";
                        Toast.makeText(ProfilePage.this, "" + accessToken.getAccountId() + tokenRefreshSeconds, Toast.LENGTH_LONG).show();
                    } else {
                        toastMessage = "Success verified";
                        Toast.makeText(ProfilePage.this, toastMessage, Toast.LENGTH_LONG).show();
                        verifyButton.setText("Verified");
                        verifyButton.setTextColor(Color.parseColor("#008000"));
                        verifyStatus = "verify";
                    }
                } else {
                    toastMessage = "Success verified";
                    Toast.makeText(ProfilePage.this, toastMessage, Toast.LENGTH_LONG).show();

                }

            }
            // Reached only for results that were neither an error nor a cancel. The current
            // account is fetched asynchronously, its national number overwrites the field and the
            // field is locked. Errors from the fetch, and any exception from starting it, are
            // ignored.
            try {
                AccountKit.getCurrentAccount(new AccountKitCallback<Account>() {
                    @Override
                    public void onSuccess(Account account) {
                        String uid = account.getId();
                        String fb = account.getPhoneNumber().toString();
                        // The number submitted is the one just verified.
                        mobileEdit.setText(account.getPhoneNumber().getPhoneNumber());
                        mobileEdit.setEnabled(false);
                    }

                    @Override
                    public void onError(AccountKitError error) {
                    }
                });
            } catch (Exception e) {
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void requestStoragePermission() {

        // Request code 100 ties this request to the case handled in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(ProfilePage.this, new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE}, 100);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case 100: {

                // Only the first result, the read permission, is checked. A grant is stored so
                // later taps skip the request, and the picker opens right away.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    AppPrefs.setGalleryPermission("gallery");
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 1234);
                }
                // A denial is not asked again at once: the next tap on the image button asks.
            }
        }
    }

    /**
     * Sends the picked file as part "p_image", with name, mobile and user id as text parts, to the
     * endpoint given by AppPrefs.getCngProfileResponse(). It needs imagePath from a gallery pick
     * and nameValue and mobileValue from the submit handler. The API client in
     * LoginPage.apiService is rebuilt for the current base URL on every call.
     */
    private void uploadProfileWithImage() {

        File imageFile = new File(imagePath);
        RequestBody reqFile = RequestBody.create(MediaType.parse("multipart/form-data"), imageFile);
        MultipartBody.Part body = MultipartBody.Part.createFormData("p_image", imageFile.getName(), reqFile);

        RequestBody userName = RequestBody.create(MediaType.parse("multipart/form-data"), nameValue);
        RequestBody userMobile = RequestBody.create(MediaType.parse("multipart/form-data"), mobileValue);
        RequestBody userId = RequestBody.create(MediaType.parse("multipart/form-data"), AppPrefs.getUId());

        AdHelper.showProgress(ProfilePage.this);
        LoginPage.apiService = ApiFactory.createApi(AppPrefs.getUrl());

        LoginPage.apiService.updateProfileWithImage(AppPrefs.getCngProfileResponse(), body, userName, userMobile, userId).enqueue(new Callback<ProfileResponse>() {
            @Override
            public void onResponse(Call<ProfileResponse> call, Response<ProfileResponse> response) {
                // The progress indicator is hidden on every outcome: success, HTTP error and
                // network failure. A status of "false" shows the server message and changes
                // nothing stored.
                if (response.isSuccessful()) {
                    AdHelper.hideProgress();
                    if (response.body().getStatus().equals("false")) {
                        Toast.makeText(ProfilePage.this, response.body().getMessage(), Toast.LENGTH_LONG).show();
                    } else {
                        if (response.body().getRewardCoins() == null) {
                            Toast.makeText(ProfilePage.this, response.body().getMessage(), Toast.LENGTH_LONG).show();
                        }
                        Toast.makeText(ProfilePage.this, response.body().getMessage(), Toast.LENGTH_LONG).show();
                        // On success the stored balance and image name come from the server, while
                        // the stored name and number come from the fields as they stand now.
                        AppPrefs.setMainBalance(response.body().getMainBalance());
                        AppPrefs.setPImage(response.body().getPImage());
                        AppPrefs.setName(nameEdit.getText().toString());
                        coinText.setText(response.body().getMainBalance());
                        dialogHeaderText.setText("Congratulation you have got " + response.body().getRewardCoins() + " coins");
                        AppPrefs.setMNo(mobileEdit.getText().toString());
                        if (!mobileEdit.getText().toString().equals("")) {
                            mobileEdit.setEnabled(false);
                            verifyButton.setEnabled(false);
                            AppPrefs.setGps("");
                        }
                        // Example: the first successful submit on a screen opened with no saved
                        // number shows the dialog and plays the sound, then sets "notShow", so a
                        // second submit updates without the dialog.
                        if (dialogShownState.equals("show"))
                        {
                            dialogView.setVisibility(View.VISIBLE);
                            rewardSound.start();
                            dialogShownState = "notShow";
                        }
                    }
                } else {
                    AdHelper.hideProgress();
                }
            }
            @Override
            public void onFailure(Call<ProfileResponse> call, Throwable t) {
                AdHelper.hideProgress();
            }
        });
    }

    /**
     * Same request and response handling as uploadProfileWithImage, but without the image part and
     * without the extra success toast, using the updateProfile endpoint.
     */
    private void submitProfile() {

        RequestBody userName = RequestBody.create(MediaType.parse("multipart/form-data"), nameValue);
        RequestBody userMobile = RequestBody.create(MediaType.parse("multipart/form-data"), mobileValue);
        RequestBody userId = RequestBody.create(MediaType.parse("multipart/form-data"), AppPrefs.getUId());

        AdHelper.showProgress(ProfilePage.this);
        LoginPage.apiService = ApiFactory.createApi(AppPrefs.getUrl());

        LoginPage.apiService.updateProfile(AppPrefs.getCngProfileResponse(), userName, userMobile, userId).enqueue(new Callback<ProfileResponse>() {
            @Override
            public void onResponse(Call<ProfileResponse> call, Response<ProfileResponse> response) {
                if (response.isSuccessful()) {
                    AdHelper.hideProgress();
                    if (response.body().getStatus().equals("false")) {
                        Toast.makeText(ProfilePage.this, response.body().getMessage(), Toast.LENGTH_LONG).show();
                    } else {
                        if (response.body().getRewardCoins() == null) {
                            Toast.makeText(ProfilePage.this, response.body().getMessage(), Toast.LENGTH_LONG).show();
                        }
                        AppPrefs.setMainBalance(response.body().getMainBalance());
                        AppPrefs.setPImage(response.body().getPImage());
                        AppPrefs.setName(nameEdit.getText().toString());
                        coinText.setText(response.body().getMainBalance());
                        dialogHeaderText.setText("Congratulation you have got " + response.body().getRewardCoins() + " coins");
                        AppPrefs.setMNo(mobileEdit.getText().toString());
                        if (!mobileEdit.getText().toString().equals("")) {
                            mobileEdit.setEnabled(false);
                            verifyButton.setEnabled(false);
                            AppPrefs.setGps("");
                        }
                        if (dialogShownState.equals("show"))
                        {
                            dialogView.setVisibility(View.VISIBLE);
                            rewardSound.start();
                            dialogShownState = "notShow";
                        }
                    }
                } else {
                    AdHelper.hideProgress();
                }
            }
            @Override
            public void onFailure(Call<ProfileResponse> call, Throwable t) {
                AdHelper.hideProgress();
            }
        });
    }

    @Override
    public void onDestroy(){
        // Stops the reward sound before the activity is torn down.
        rewardSound.stop();
        super.onDestroy();
    }

}
