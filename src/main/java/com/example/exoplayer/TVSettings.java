/*
 * Settings screen of a TV-style menu. onCreate loads the app's private SharedPreferences, and
 * bindViews looks up the views and then calls setupListeners. setupListeners fills in the premium
 * date, notice and device id, then wires the menu rows. Each row swaps its button image on focus
 * change and acts on clicks and, where it has a key listener, on Enter or D-pad center key-downs.
 * The TV, VOD and series rows open other screens only when GlobalVariables.isPremium is "1", the
 * settings row opens this screen again, and the logout row opens a yes/no dialog. The save button
 * stores the chosen quality in both the preferences and GlobalVariables, and the stored value
 * picks which radio is checked when the screen opens.
 */
package com.example.exoplayer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class TVSettings extends AppCompatActivity
{

    private Button logoutButton;
    private Button vodButton;
    private Button settingsButton;
    private Button tvButton;
    private Button seriesButton;
    private Button saveButton;

    private LinearLayout settingsLayout;
    private LinearLayout tvLayout;
    private LinearLayout vodLayout;
    private LinearLayout logoutLayout;
    private LinearLayout seriesLayout;

    /**
     * The save handler maps these three choices to 360p, 480p and 720p. bestRadio also stands for
     * an empty or unknown stored value.
     */
    private RadioButton lowestRadio;
    private RadioButton lowerRadio;
    private RadioButton bestRadio;

    private TextView expiryText;
    private TextView noticeText;
    /**
     * Filled by showDeviceId with the Settings.Secure ANDROID_ID value.
     */
    private TextView imeiText;

    /**
     * Private preferences file named after the package; the only key used here is "Quality".
     */
    SharedPreferences preferences;

    /**
     * Called once from onCreate, after setContentView, because every lookup is in that layout. It
     * ends by calling setupListeners, which needs every field set here.
     */
    private void bindViews()
    {
        tvLayout = findViewById(R.id.tv_layout);
        vodLayout = findViewById(R.id.vod_layout);
        settingsLayout = findViewById(R.id.settings_layout);
        logoutLayout = findViewById(R.id.logout_layout);
        seriesLayout = findViewById(R.id.series_layout);
        saveButton = findViewById(R.id.saveButton);

        tvButton = findViewById(R.id.tv_Btn);
        vodButton = findViewById(R.id.vod_Btn);
        logoutButton = findViewById(R.id.logout_Btn);
        settingsButton = findViewById(R.id.settings_Btn);
        seriesButton = findViewById(R.id.series_Btn);

        expiryText = findViewById(R.id.expiry_text);
        noticeText = findViewById(R.id.notice_text);
        imeiText = findViewById(R.id.imei_text);

        lowestRadio = findViewById(R.id.lowest);
        lowerRadio = findViewById(R.id.lower);
        bestRadio = findViewById(R.id.best);

        setupListeners();
    }

    private void setupListeners()
    {
        // premiumDate is shown as it is; in the notice below, a null value would be joined in as
        // the text null.
        expiryText.setText(GlobalVariables.premiumDate);

        String noticeMessage = "Konto premium, ważne do " + GlobalVariables.premiumDate + ". " +
                "Masz dostęp do kanałów w HD, szybkich serwerów na całym świecie i biblioteki VOD.";



        noticeText.setText(noticeMessage);

        // Each row's focus listener sets its button's _focus drawable when the row gains focus and
        // the plain drawable when it loses focus. The vod, settings, tv and series rows repeat the
        // same pattern.
        logoutLayout.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus)
                {
                    logoutButton.setBackgroundResource(R.drawable.logoutbtn_focus);
                }
                else if (hasFocus)
                {
                    return;
                }
                else
                {
                    logoutButton.setBackgroundResource(R.drawable.logoutbtn);
                }

            }
        });

        vodLayout.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {

            @Override
            public void onFocusChange(View view, boolean hasFocus)
            {
                if (hasFocus)
                {
                    vodButton.setBackgroundResource(R.drawable.mkvideo_focus);
                }
                else if (hasFocus)
                {
                    return;
                }
                else
                {
                    vodButton.setBackgroundResource(R.drawable.mkvideo);
                }
            }
        });

        settingsLayout.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {

            @Override
            public void onFocusChange(View view, boolean hasFocus)
            {
                if (hasFocus)
                {
                    settingsButton.setBackgroundResource(R.drawable.mksetting_focus);
                }
                else if (hasFocus)
                {
                    return;
                }
                else
                {
                    settingsButton.setBackgroundResource(R.drawable.mksetting);
                }
            }
        });



        tvLayout.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {

            @Override
            public void onFocusChange(View view, boolean hasFocus)
            {
                if (hasFocus)
                {
                    tvButton.setBackgroundResource(R.drawable.mkchannel_focus);
                }
                else if (hasFocus)
                {

                    return;
                }
                else
                {
                    tvButton.setBackgroundResource(R.drawable.mkchannel);
                }
            }
        });

        seriesLayout.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {

            @Override
            public void onFocusChange(View view, boolean hasFocus)
            {
                if (hasFocus)
                {
                    seriesButton.setBackgroundResource(R.drawable.tvseries_focus);
                }
                else if (hasFocus)
                {
                    return;
                }
                else
                {
                    seriesButton.setBackgroundResource(R.drawable.tvseries);
                }
            }
        });

        // Only a key-down of D-pad center or Enter is handled, and it is consumed by returning
        // true even when the toast is shown. Every other key returns false, so focus movement
        // between rows still works.
        seriesLayout.setOnKeyListener(new View.OnKeyListener()
        {

            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent)
            {
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER))
                {
                    // Access is given only when isPremium equals "1", ignoring case; any other
                    // value shows the toast and stays on this screen.
                    if (GlobalVariables.isPremium.equalsIgnoreCase("1"))
                    {


                        // The CLEAR_TOP, CLEAR_TASK and NEW_TASK flags are added only from API 22 upward;
                        // older devices get a plain start.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1)
                        {
                            startActivity(new Intent(TVSettings.this, SerialTV.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                        }
                        else
                        {

                            Intent intent = new Intent(TVSettings.this, SerialTV.class);
                            startActivity(intent);
                        }
                    }
                    else
                    {
                        Toast.makeText(TVSettings.this, "You current package does not allow you to access Serial TV", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                else
                {
                    return false;
                }
            }
        });

        // The click handler repeats the key handler's premium check and start, for touch or mouse
        // clicks.
        seriesLayout.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                if (GlobalVariables.isPremium.equalsIgnoreCase("1"))
                {


                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1)
                    {
                                startActivity(new Intent(TVSettings.this, SerialTV.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                            }
                            else
                            {

                        Intent intent = new Intent(TVSettings.this, SerialTV.class);
                        startActivity(intent);
                            }
                }
                else
                {
                    Toast.makeText(TVSettings.this, "You current package does not allow you to access Serial TV", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The settings row starts TVSettings again. From API 22 up, CLEAR_TASK with NEW_TASK
        // clears the current task first, so a fresh copy runs onCreate; older versions use a plain
        // start.
        settingsLayout.setOnKeyListener(new View.OnKeyListener()
        {

            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent)
            {
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER))
                {


                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1)
                    {
                        startActivity(new Intent(TVSettings.this, TVSettings.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                    else
                    {

                        Intent intent = new Intent(TVSettings.this, TVSettings.class);
                        startActivity(intent);
                    }
                    return true;
                }
                else
                {
                    return false;
                }
            }
        });

        settingsLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {


                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1)
                {
                    startActivity(new Intent(TVSettings.this, TVSettings.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                }
                else
                {

                    Intent intent = new Intent(TVSettings.this, TVSettings.class);
                    startActivity(intent);
                }

            }
        });

        // Unlike the series and settings rows, the TV and VOD rows call finish() before
        // startActivity from API 22 up and use CLEAR_TASK with NEW_TASK without CLEAR_TOP. Below
        // API 22, this screen is neither finished nor cleared and stays underneath.
        tvLayout.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                if (GlobalVariables.isPremium.equalsIgnoreCase("1"))
                {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1)
                    {
                        finish();
                        startActivity(new Intent(TVSettings.this, LiveTV.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                    else
                    {

                        Intent intent = new Intent(TVSettings.this, LiveTV.class);
                        startActivity(intent);
                    }
                }
                else
                {
                    Toast.makeText(TVSettings.this, "You current package does not allow you to access Live TV", Toast.LENGTH_SHORT).show();
                }
            }
        });

        vodLayout.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                if (GlobalVariables.isPremium.equalsIgnoreCase("1"))
                {



                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1)
                    {
                        finish();
                        startActivity(new Intent(TVSettings.this, VideoOnDemand.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                    else
                    {


                        Intent intent = new Intent(TVSettings.this, VideoOnDemand.class);
                        startActivity(intent);
                    }
                }
                else
                {
                    Toast.makeText(TVSettings.this, "You current package does not allow you to access VOD", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Inside the lambda, this is the TVSettings instance, so it serves as the Context for both
        // the Intent and the Toast.
        vodLayout.setOnKeyListener((v, keyCode, event)->
        {
            if (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER))
            {
                if (GlobalVariables.isPremium.equalsIgnoreCase("1"))
                {
                    Intent intent;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1)
                    {
                        finish();
                        intent = new Intent(this, VideoOnDemand.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    else
                    {
                        intent = new Intent(this, VideoOnDemand.class);
                    }
                    startActivity(intent);
                }
                else
                {
                    Toast.makeText(this, "You current package does not allow you to access VOD", Toast.LENGTH_SHORT).show();
                }
                return true; // Zużyj zdarzenie
            }
            return false;
        });

        // A new dialog is built on every qualifying key-down, with logout_layout inflated without
        // a parent. The dialog is handed to the Settings listener classes, which are set on its
        // yes and no buttons.
        logoutLayout.setOnKeyListener((v, keyCode, event)->
        {
            if (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER))
            {
                LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                View promptView = layoutInflater.inflate(R.layout.logout_layout, null);
                final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setView(promptView);

                final AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.setOnDismissListener(new SettingsDismissListener(this, alertDialog));

                // Znalezienie przycisków w nowym widoku dialogu
                final Button yesButton = promptView.findViewById(R.id.yes_btn);
                // Both buttons are looked up in the inflated dialog view, not in the activity
                // layout, so findViewById on the activity would not find them.
                final Button noButton = promptView.findViewById(R.id.no_btn);

                // Ustawienie fokusa na przycisk "Tak"
                yesButton.requestFocus();

                // Obsługa naciśnięcia klawisza na przycisku "Tak"
                yesButton.setOnKeyListener(new SettingsKeyLoginListener(this, alertDialog));

                // Obsługa kliknięcia przycisku "Tak"
                yesButton.setOnClickListener(new SettingsClickLoginListener(this, alertDialog));

                // Obsługa naciśnięcia klawisza na przycisku "Nie"
                noButton.setOnKeyListener(new SettingsKeyDismissListener(this, alertDialog));

                // Obsługa kliknięcia przycisku "Nie"
                noButton.setOnClickListener(new SettingsClickDismissListener(this, alertDialog));

                // Wyświetlenie dialogu
                alertDialog.show();
                return true;
            }
            return false;
        });

        // The click path builds the same dialog but with inline listeners. Focus is requested on
        // the logout row first, which makes its focus listener show logoutbtn_focus.
        logoutLayout.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {

                logoutLayout.requestFocus();
                LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                View promptView = layoutInflater.inflate(R.layout.logout_layout, null);
                final AlertDialog.Builder alertD = new AlertDialog.Builder(TVSettings.this);
                alertD.setView(promptView);

                final AlertDialog alertDialog = alertD.create();
                alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
                {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface)
                    {
                        alertDialog.dismiss();
                    }
                });

                final Button yesButton = promptView.findViewById(R.id.yes_btn);
                final Button noButton = promptView.findViewById(R.id.no_btn);

                yesButton.requestFocus();

                yesButton.setOnKeyListener(new View.OnKeyListener()
                {
                    @Override
                    public boolean onKey(View view, int keyCode, KeyEvent keyEvent)
                    {
                        // Both version branches do the same work: dismiss the dialog, set
                        // adsEnabled, and start LoginActivity with CLEAR_TOP, CLEAR_TASK and
                        // NEW_TASK.
                        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER))
                        {


                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1)
                            {
                                alertDialog.dismiss();
                                // Both yes-button handlers set adsEnabled to true.
                                GlobalVariables.adsEnabled = true;
                                startActivity(new Intent(TVSettings.this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                            }
                            else
                            {

                                alertDialog.dismiss();
                                GlobalVariables.adsEnabled = true;
                                startActivity(new Intent(TVSettings.this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));

                            }
                            // finishAffinity runs after the start and closes this activity
                            // together with those below it in the task that share its affinity.
                            finishAffinity();
                        }
                        // false is returned even for a handled key, so the button's default key
                        // handling still runs afterwards.
                        return false;
                    }
                });

                yesButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {


                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1)
                        {
                            alertDialog.dismiss();
                            GlobalVariables.adsEnabled = true;
                            startActivity(new Intent(TVSettings.this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                        }
                        else
                        {

                            alertDialog.dismiss();
                            GlobalVariables.adsEnabled = true;
                            startActivity(new Intent(TVSettings.this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));

                        }
                        finishAffinity();

                    }
                });

                noButton.setOnKeyListener(new View.OnKeyListener()
                {
                    @Override
                    public boolean onKey(View view, int keyCode, KeyEvent keyEvent)
                    {
                        // The no button only dismisses the dialog and leaves this screen and all
                        // global state as they were.
                        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER))
                        {
                            alertDialog.dismiss();
                        }
                        return false;
                    }
                });

                noButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        alertDialog.dismiss();
                    }
                });

                alertDialog.show();

            }
        });

        // Exactly one branch runs: lowestRadio saves 360p, lowerRadio saves 480p, and anything
        // else saves 720p. So with bestRadio checked, or with no radio checked, 720p is stored.
        saveButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {

                if (lowestRadio.isChecked())
                {
                    // The preferences are fetched again by package name, which is the same file
                    // onCreate opened. apply() writes in the background, while
                    // GlobalVariables.quality changes at once.
                    TVSettings.this.preferences = TVSettings.this.getApplicationContext().getSharedPreferences(TVSettings.this.getApplicationContext().getPackageName(), MODE_PRIVATE);
                    TVSettings.this.preferences.edit().putString("Quality", "360p").apply();
                    GlobalVariables.quality = "360p";
                    Toast.makeText(TVSettings.this, "Wybrano jakość 360p", Toast.LENGTH_SHORT).show();
                }
                else if (lowerRadio.isChecked())
                {
                    TVSettings.this.preferences = TVSettings.this.getApplicationContext().getSharedPreferences(TVSettings.this.getApplicationContext().getPackageName(), MODE_PRIVATE);
                    TVSettings.this.preferences.edit().putString("Quality", "480p").apply();
                    GlobalVariables.quality = "480p";
                    Toast.makeText(TVSettings.this, "Wybrano jakość 480p", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    TVSettings.this.preferences = TVSettings.this.getApplicationContext().getSharedPreferences(TVSettings.this.getApplicationContext().getPackageName(), MODE_PRIVATE);
                    TVSettings.this.preferences.edit().putString("Quality", "720p").apply();
                    GlobalVariables.quality = "720p";
                    Toast.makeText(TVSettings.this, "Wybrano jakość 720p", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // preferences was set in onCreate before bindViews, so it is non-null here. An empty
        // default means a missing key falls through to bestRadio.
        String savedVideoQuality = preferences.getString("Quality", "");
        RadioButton selectedVideoRadio;

        // Traced values: "" checks bestRadio, "360P" checks lowestRadio because case is ignored,
        // "480p" checks lowerRadio, and any other text, such as "1080p", checks bestRadio.
        if (savedVideoQuality.equalsIgnoreCase(""))
        {
            selectedVideoRadio = bestRadio;
        }
        else
        {
            if (savedVideoQuality.equalsIgnoreCase("360p"))
            {
                selectedVideoRadio = lowestRadio;
            }
            else if (savedVideoQuality.equalsIgnoreCase("480p"))
            {
                selectedVideoRadio = lowerRadio;
            }
            else
            {
                selectedVideoRadio = bestRadio;
            }
        }

        selectedVideoRadio.setChecked(true);

        showDeviceId();

    }

    /**
     * Reads ANDROID_ID from Settings.Secure. Any exception from the lookup or setText is caught
     * and leaves the text empty instead of propagating.
     */
    public void showDeviceId()
    {


        try {
            String fullAddress = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID); // Pobierz identyfikator urządzenia
            imeiText.setText(fullAddress);
        } catch (Exception e)
        {

            imeiText.setText(""); // W przypadku błędu wyświetl pusty tekst
        }

    }

    /**
     * Back never leaves this screen and does not call super; it only moves focus to the logout
     * row, so leaving goes through a menu row or the logout dialog.
     */
    @Override
    public void onBackPressed() {

        logoutLayout.requestFocus();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tv_settings);
        // This must come before bindViews, because setupListeners reads preferences to choose the
        // checked radio; without it, that read would hit a null field.
        TVSettings.this.preferences = TVSettings.this.getApplicationContext().getSharedPreferences(TVSettings.this.getApplicationContext().getPackageName(), MODE_PRIVATE);
        bindViews();
    }
}
