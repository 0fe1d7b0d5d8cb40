/*
 * Main menu with four buttons. Live TV and VOD open their screens only when
 * GlobalVariables.isPremium equals "1" ignoring case, otherwise a toast refuses; series and
 * settings open unconditionally. Each button has a click listener and a key listener doing the
 * same for Center and Enter. onCreate starts AccountCheckTask, which posts the login key to the
 * login API and, on success, copies is_premium and premium_date into GlobalVariables. Until a
 * check succeeds isPremium keeps its earlier value, which starts empty and so refuses both gated
 * screens. Back asks before closing the app.
 */
package com.example.exoplayer;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

public class HomeMenu extends AppCompatActivity {
    /**
     * seriesButton is bound to R.id.setting and settingsButton to R.id.preferences; these ids
     * decide which layout item opens SerialTV and which opens TVSettings.
     */
    LinearLayout liveTvButton, vodButton, seriesButton, settingsButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homemenu);
        liveTvButton = findViewById(R.id.livetv);
        vodButton = findViewById(R.id.vod);
        seriesButton = findViewById(R.id.setting);
        settingsButton = findViewById(R.id.preferences);
        // Initial focus for remote-control navigation, requested again at the end of onCreate.
        liveTvButton.requestFocus();
        liveTvButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "1" in any case grants access; the empty default and any other value, including
                // one left over when an account check failed, show the refusal toast.
                if (GlobalVariables.isPremium.equalsIgnoreCase("1")) {
                    // From API 22 this menu finishes and the next screen starts with CLEAR_TASK
                    // and NEW_TASK set; setFlags replaces any other flags on the intent. Below 22 the menu
                    // stays on the back stack.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        finish();
                        startActivity(new Intent(HomeMenu.this, LiveTV.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                    } else {
                        startActivity(new Intent(HomeMenu.this, LiveTV.class));
                    }
                } else {
                    Toast.makeText(HomeMenu.this, "You current package does not allow you to access Live TV", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Settings and series need no premium status, so their listeners skip the isPremium test.
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    finish();
                    startActivity(new Intent(HomeMenu.this, TVSettings.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                } else {
                    startActivity(new Intent(HomeMenu.this, TVSettings.class));
                }
            }
        });
        // Mirrors the click listener for remote keys: it acts on key-down of Center or Enter and
        // returns true to consume it, while key-ups and other keys return false and go on to the
        // view's own handling. A change to a screen's navigation has to be made in both listeners.
        settingsButton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN)) {
                    if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER) || (keyCode == KeyEvent.KEYCODE_ENTER)) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                            finish();
                            startActivity(new Intent(HomeMenu.this, TVSettings.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                        } else {
                            startActivity(new Intent(HomeMenu.this, TVSettings.class));
                        }
                        return true;
                    }
                }
                return false;
            }
        });
        // Same premium test as the Live TV click listener; the key is consumed whether access is
        // granted or refused.
        liveTvButton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN)) {
                    if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER) || (keyCode == KeyEvent.KEYCODE_ENTER)) {
                        if (GlobalVariables.isPremium.equalsIgnoreCase("1")) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                                finish();
                                startActivity(new Intent(HomeMenu.this, LiveTV.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                            } else {
                                startActivity(new Intent(HomeMenu.this, LiveTV.class));
                            }
                        } else {
                            Toast.makeText(HomeMenu.this, "You current package does not allow you to access Live TV", Toast.LENGTH_SHORT).show();
                        }
                        return true;
                    }
                }
                return false;
            }
        });
        // VOD is gated by the same isPremium test as Live TV, with its own refusal text.
        vodButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GlobalVariables.isPremium.equalsIgnoreCase("1")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        finish();
                        startActivity(new Intent(HomeMenu.this, VideoOnDemand.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                    } else {
                        startActivity(new Intent(HomeMenu.this, VideoOnDemand.class));
                    }
                } else {
                    Toast.makeText(HomeMenu.this, "You current package does not allow you to access VOD", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Key twin of the VOD click listener; the two must stay in step.
        vodButton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN)) {
                    if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER) || (keyCode == KeyEvent.KEYCODE_ENTER)) {
                        if (GlobalVariables.isPremium.equalsIgnoreCase("1")) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                                finish();
                                startActivity(new Intent(HomeMenu.this, VideoOnDemand.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                            } else {
                                startActivity(new Intent(HomeMenu.this, VideoOnDemand.class));
                            }
                        } else {
                            Toast.makeText(HomeMenu.this, "You current package does not allow you to access VOD", Toast.LENGTH_SHORT).show();
                        }
                        return true;
                    }
                }
                return false;
            }
        });
        // Opens SerialTV unconditionally, replacing this task from API 22 as the other buttons do.
        seriesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    finish();
                    startActivity(new Intent(HomeMenu.this, SerialTV.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                } else {
                    startActivity(new Intent(HomeMenu.this, SerialTV.class));
                }
            }
        });
        // Key twin of the series click listener.
        seriesButton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN)) {
                    if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER) || (keyCode == KeyEvent.KEYCODE_ENTER)) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                            finish();
                            startActivity(new Intent(HomeMenu.this, SerialTV.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                        } else {
                            startActivity(new Intent(HomeMenu.this, SerialTV.class));
                        }
                        return true;
                    }
                }
                return false;
            }
        });
        liveTvButton.requestFocus();
        liveTvButton.hasFocus();
        // check if user has a valid premium account
        new AccountCheckTask(this).execute(GlobalVariables.loginKey);
    }

    /**
     * Fetches premium status off the main thread and publishes it to GlobalVariables only from
     * onPostExecute, on the main thread, and only when both the request and the parsing succeed.
     */
    public class AccountCheckTask extends AsyncTask<String, Void, String> {
        ProgressDialog progressDialog;
        /**
         * Parsed values wait here until onPostExecute copies them; on failure they are dropped, so
         * the globals keep their previous values.
         */
        private String premium = "";
        private String premiumDate = "";
        /**
         * Used only for the failure toast.
         */
        private Context context;

        public AccountCheckTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Indeterminate dialog shown before the request starts and dismissed in onPostExecute
            // whatever the result.
            progressDialog = ProgressDialog.show(HomeMenu.this, "", "Authenticating...", true);
        }

        @Override
        protected String doInBackground(String... params) {
            String loginKey = params[0];
            String data = "";
            // Same LoginAPI resource as the stream request, with "&account" appended.
            String url = getString(R.string.LoginAPI) + "&account";
            try {
                OutputStream outputStream;
                URL url1 = new URL(url);
                HttpURLConnection httpURLConnection = (HttpURLConnection) url1.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setDoInput(true);
                outputStream = httpURLConnection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(
                        new OutputStreamWriter(outputStream, "UTF-8"));
                // Body example: loginKey "k&1" is encoded to "login_key=k%261", so the ampersand
                // is not read as a field separator.
                String postData = URLEncoder.encode("login_key", "UTF-8") + "=" + URLEncoder.encode(loginKey, "UTF-8");
                bufferedWriter.write(postData);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"));
                String line = "";
                while ((line = bufferedReader.readLine()) != null) {
                    data = data + line;
                }
                bufferedReader.close();
                inputStream.close();
                httpURLConnection.disconnect();
            } catch (IOException e) {
                // Network or read errors, an HTTP error status among them, return "fail", which
                // skips the update and shows the toast.
                return "fail";
            }
            try {
                // &quot; entities are turned back into quotes before parsing, as in the stream
                // request.
                data = data.replace("&quot;", "\"");
                JSONObject json = new JSONObject(data);
                premium = json.getString("is_premium");
                // Both keys are required: if premium_date is missing, getString throws after
                // is_premium was read, the task returns "fail" and neither global changes.
                premiumDate = json.getString("premium_date");
            } catch (Exception e) {
                return "fail";
            }
            return "success";
        }

        @Override
        protected void onPostExecute(String result) {
            // Dismissed first so the dialog closes on both outcomes.
            progressDialog.dismiss();
            if (result.equalsIgnoreCase("success")) {
                // Published together on the main thread, so the button listeners never see one
                // updated without the other.
                GlobalVariables.isPremium = premium;
                GlobalVariables.premiumDate = premiumDate;
            } else {
                Toast.makeText(context, "Failed", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The exit confirmation replaces the default back behaviour; the dialog cannot be
        // cancelled by back or an outside touch, so only Yes or No closes it.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Exit Application?");
        alertDialogBuilder
                .setMessage("Click Yes to exit!")
                .setCancelable(false)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // From API 22 finishAffinity finishes this activity and those
                                // below it in the task that share its affinity; earlier versions
                                // move the task to the back and kill the process.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                                    finishAffinity();
                                } else {
                                    moveTaskToBack(true);
                                    android.os.Process.killProcess(android.os.Process.myPid());
                                    System.exit(1);
                                }
                            }
                        }
                )
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // No only closes the dialog and stays on the menu.
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
}
