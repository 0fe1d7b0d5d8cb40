/*
 * Signs a user in against a remote login service and opens HomeMenu on success. onCreate sets up
 * the views and fonts and reads a saved username, password and quality from the app's private
 * preferences. When both credentials are saved and ads are off, it starts a login by itself. The
 * button's click and D-pad-center key paths each check connectivity and non-empty fields, then run
 * LoginTask. LoginTask posts form-encoded credentials on a background thread and turns the JSON
 * reply into a result code. Back on the UI thread it either saves the credentials and starts
 * HomeMenu, or shows the error dialog for that code, and it passes the login key on through
 * GlobalVariables.loginKey.
 */
package com.example.exoplayer;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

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
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {
    EditText emailField;
    Button loginButton;
    CheckBox rememberCheckBox;
    EditText passwordField;
    TextView headingOne;
    TextView headingTwo;
    TextView helpText;
    /**
     * Set by LoginTask only when the server reports login_successful as "1", and null until then.
     */
    public String loginKey;
    /**
     * The last raw login_successful value parsed from a reply, written on the background thread;
     * it stays empty until the first reply parses.
     */
    public String loginSuccessful = "";
    /**
     * Preferences file named after the package, opened in onCreate and opened again in
     * onPostExecute when credentials are saved.
     */
    SharedPreferences prefs;

    /**
     * Shows the internet_response layout in a dialog built on the clicked view's context; the
     * button paths call it when isNetworkAvailable returns false. No listener is attached here to
     * any view inside the layout.
     */
    private void showInternetDialog(View view) {
        final View dialogView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.internet_response, null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setClipToOutline exists only from API 21, hence the version guard; it clips the
            // dialog content to the view's outline.
            dialogView.setClipToOutline(true);
        }
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(view.getContext());
        alertBuilder.setView(dialogView);
        final AlertDialog dialog = alertBuilder.create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Returns true only when an active network exists and reports connected or connecting, so a
     * null active network, for example with no radio up, gives false. The Wi-Fi lookups that
     * follow do not change the returned value.
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        boolean connected = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
        if (connected) {
            activeNetworkInfo.getType();
            activeNetworkInfo.getType();
            activeNetworkInfo.getType();
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo connectionInfo = wifiManager != null ? wifiManager.getConnectionInfo() : null;
            if (connectionInfo != null) {
                connectionInfo.getSSID();
            }
        }
        return connected;
    }

    /**
     * Same dialog as showInternetDialog, but built on the activity itself, so onCreate can use it
     * for the auto-login path where there is no clicked view.
     */
    private void showNoConnectionDialog() {
        final View dialogView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.internet_response, null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialogView.setClipToOutline(true);
        }
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setView(dialogView);
        final AlertDialog dialog = alertBuilder.create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * One login attempt. onPreExecute shows a progress dialog, and doInBackground does the network
     * I/O and returns one of "success", "fail", "3", "4" or "5". onPostExecute dismisses the
     * progress dialog and acts on that code. An AsyncTask can execute only once, so each attempt
     * creates a new instance.
     */
    public class LoginTask extends AsyncTask<String, Void, String> {
        /**
         * Created in onPreExecute and dismissed in onPostExecute; AsyncTask runs the two in that
         * order on the UI thread.
         */
        ProgressDialog progressDialog;

        /**
         * The context argument is not stored, because the task reaches the activity through its
         * outer instance.
         */
        public LoginTask(Context ctx) {
        }

        @Override
        protected String doInBackground(String... params) {
            // Callers pass the email field text first and the password text second.
            String username = params[0];
            String password = params[1];
            // The suffix starts with '&', so it joins the request as one more query parameter
            // after whatever query the resource string already holds.
            String loginUrl = LoginActivity.this.getString(StringResources.LoginAPI) + "&login";
            String response = "";
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(loginUrl).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setDoInput(true);
                OutputStream outputStream = connection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                bufferedWriter.write(URLEncoder.encode("username", "UTF-8") + "=" + URLEncoder.encode(username, "UTF-8") + "&" + URLEncoder.encode("password", "UTF-8") + "=" + URLEncoder.encode(password, "UTF-8"));
                // The body is flushed and closed before getInputStream, so the whole request is
                // sent before the reply is read.
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();
                InputStream inputStream = connection.getInputStream();
                // ISO-8859-1 maps each byte of the reply to exactly one char.
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"));
                while (true) {
                    String line = bufferedReader.readLine();
                    if (line == null) {
                        break;
                    }
                    // readLine strips line endings, so lines are joined with no separator, and
                    // JSON does not need the newlines between tokens.
                    response = response + line;
                }
                bufferedReader.close();
                inputStream.close();
                connection.disconnect();
                try {
                    // The response arrives with HTML-escaped quotes
                    JSONObject json = new JSONObject(response.replace("&quot;", "\""));
                    // getString throws when the key is missing, and the catch below turns that
                    // into "fail".
                    LoginActivity.this.loginSuccessful = json.getString("login_successful");
                    // "1" is the only success code, and only then are the key and "success"
                    // returned.
                    if (LoginActivity.this.loginSuccessful.equalsIgnoreCase("1")) {
                        LoginActivity.this.loginKey = json.getString("login_key");
                        // Copying the key to GlobalVariables lets later screens use it without
                        // reaching this activity.
                        GlobalVariables.loginKey = LoginActivity.this.loginKey;
                        return "success";
                    }
                    // 3, 4 and 5 are the server's own refusals, each with its message below
                    if (LoginActivity.this.loginSuccessful.matches("[345]")) {
                        return LoginActivity.this.loginSuccessful;
                    }
                    // Any other value ends as "fail". That includes "0" and multi-character values
                    // such as "34", because matches needs the whole string to fit [345].
                    return "fail";
                } catch (Exception e) {
                    // Malformed JSON, or a reply that is not an object, also lands here and shows
                    // the invalid-credentials message.
                    return "fail";
                }
            } catch (IOException e) {
                // no answer or an error status: the try-again message, not the credentials one
                return "5";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // The progress dialog is closed first, whatever the result.
            this.progressDialog.dismiss();
            // These patterns hold no regex metacharacters, so each matches call acts as a
            // whole-string equality test.
            if (result.matches("success")) {
                // Credentials are stored only after a successful login with the remember box
                // ticked. They are read from the fields at this moment.
                if (LoginActivity.this.rememberCheckBox.isChecked()) {
                    // This is the same preferences file onCreate reads, so on a later launch the
                    // saved values are filled in and, with ads off, sent automatically.
                    LoginActivity.this.prefs = LoginActivity.this.getApplicationContext().getSharedPreferences(LoginActivity.this.getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
                    LoginActivity.this.prefs.edit().putString("username", LoginActivity.this.emailField.getText().toString()).apply();
                    LoginActivity.this.prefs.edit().putString("password", LoginActivity.this.passwordField.getText().toString()).apply();
                }
                // HomeMenu is started without finishing this activity, so Back from HomeMenu
                // returns here.
                LoginActivity.this.startActivity(new Intent(LoginActivity.this, HomeMenu.class));
                return;
            }
            if (result.matches("fail")) {
                // The "fail" dialog uses error_layout with the invalid-credentials text, and its
                // OK button dismisses it.
                final View errorView = ((LayoutInflater) LoginActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.error_layout, null);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    errorView.setClipToOutline(true);
                }
                final Button button = errorView.findViewById(IdResources.okButton);
                ((TextView) errorView.findViewById(IdResources.errortext)).setText("Tus credenciales no son válidas");
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(LoginActivity.this);
                alertBuilder.setView(errorView);
                final AlertDialog dialog = alertBuilder.create();
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                // Focus goes to OK so a D-pad user can close the dialog with the center key.
                button.requestFocus();
                return;
            }
            // Codes "3" and "4" build the same dialog with the same access-denied text.
            if (result.matches("3")) {
                final View errorView = ((LayoutInflater) LoginActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.error_layout, null);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    errorView.setClipToOutline(true);
                }
                final Button button = errorView.findViewById(IdResources.okButton);
                ((TextView) errorView.findViewById(IdResources.errortext)).setText("Lo sentimos, no puedes acceder, porfavor abre exampletv web para mas informacion");
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(LoginActivity.this);
                alertBuilder.setView(errorView);
                final AlertDialog dialog = alertBuilder.create();
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                button.requestFocus();
                return;
            }
            if (result.matches("4")) {
                final View errorView = ((LayoutInflater) LoginActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.error_layout, null);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    errorView.setClipToOutline(true);
                }
                final Button button = errorView.findViewById(IdResources.okButton);
                ((TextView) errorView.findViewById(IdResources.errortext)).setText("Lo sentimos, no puedes acceder, porfavor abre exampletv web para mas informacion");
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(LoginActivity.this);
                alertBuilder.setView(errorView);
                final AlertDialog dialog = alertBuilder.create();
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                button.requestFocus();
                return;
            }
            // "5" comes either from the server or from the IOException catch in doInBackground,
            // and both show the generic try-again text.
            if (result.matches("5")) {
                final View errorView = ((LayoutInflater) LoginActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.error_layout, null);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    errorView.setClipToOutline(true);
                }
                final Button button = errorView.findViewById(IdResources.okButton);
                ((TextView) errorView.findViewById(IdResources.errortext)).setText("Se produjo un error ... Por favor, inténtalo de nuevo");
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(LoginActivity.this);
                alertBuilder.setView(errorView);
                final AlertDialog dialog = alertBuilder.create();
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                // doInBackground returns only "success", "fail", "3", "4" or "5", so exactly one
                // branch runs for any completed task.
                button.requestFocus();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // An indeterminate progress dialog on the activity, shown before the background work
            // starts.
            this.progressDialog = ProgressDialog.show(LoginActivity.this, "", "Authenticating...", true);
        }
    }

    /**
     * Collects each of the four network and Wi-Fi permissions not yet granted and asks for all of
     * them in one request with code 100.
     */
    public void requestNetworkPermissions() {
        int networkStatePermission = checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE");
        int internetPermission = checkCallingOrSelfPermission("android.permission.INTERNET");
        int wifiStatePermission = checkCallingOrSelfPermission("android.permission.ACCESS_WIFI_STATE");
        int changeWifiPermission = checkCallingOrSelfPermission("android.permission.CHANGE_WIFI_STATE");
        List<String> missingPermissions = new ArrayList<>();
        if (networkStatePermission != PackageManager.PERMISSION_GRANTED) {
            missingPermissions.add("android.permission.ACCESS_NETWORK_STATE");
        }
        if (internetPermission != PackageManager.PERMISSION_GRANTED) {
            missingPermissions.add("android.permission.INTERNET");
        }
        if (wifiStatePermission != PackageManager.PERMISSION_GRANTED) {
            missingPermissions.add("android.permission.ACCESS_WIFI_STATE");
        }
        if (changeWifiPermission != PackageManager.PERMISSION_GRANTED) {
            missingPermissions.add("android.permission.CHANGE_WIFI_STATE");
        }
        // An empty list means nothing is requested. requestPermissions exists only from API 23, so
        // the version check guards the call as well.
        if (!missingPermissions.isEmpty() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(missingPermissions.toArray(new String[missingPermissions.size()]), 100);
        }
    }


    /**
     * Replaces the default Back behaviour with a confirmation dialog. It is not cancelable, so
     * only its two buttons close it.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setTitle("Opuścić aplikację?");
        alertBuilder.setMessage("Czy na pewno chcesz zamknąć tę aplikację?").setCancelable(false).setPositiveButton("Tak", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Sends the task to the background and then kills this process, so every activity
                // in the process goes, not only this screen.
                LoginActivity.this.moveTaskToBack(true);
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);
            }
        }).setNegativeButton("Nie", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The negative button only closes the dialog and leaves the activity as it was.
                dialogInterface.cancel();
            }
        });
        alertBuilder.create().show();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.activity_login);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only asked from API 23 on, where runtime permissions exist.
            requestNetworkPermissions();
        }
        this.headingOne = findViewById(IdResources.heading1);
        this.headingTwo = findViewById(IdResources.heading2);
        this.helpText = findViewById(IdResources.help_text);
        this.emailField = findViewById(IdResources.emailaddress);
        this.passwordField = findViewById(IdResources.password);
        this.rememberCheckBox = findViewById(IdResources.checkbox);
        this.loginButton = findViewById(IdResources.loginButton);
        // createFromAsset throws when the named font file is absent from assets.
        Typeface boldTypeface = Typeface.createFromAsset(getAssets(), "Raleway-Bold.ttf");
        Typeface.createFromAsset(getAssets(), "Raleway-Light.ttf");
        Typeface mediumTypeface = Typeface.createFromAsset(getAssets(), "Raleway-Medium.ttf");
        this.headingOne.setTypeface(boldTypeface);
        this.headingTwo.setTypeface(boldTypeface);
        this.loginButton.setTypeface(mediumTypeface);
        this.helpText.setTypeface(mediumTypeface);
        // The OR keeps the existing paint flags and adds underlining.
        this.helpText.setPaintFlags(this.helpText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        this.helpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The help text only shows a toast and starts no reset flow.
                Toast.makeText(LoginActivity.this, "Forgot Password", Toast.LENGTH_SHORT).show();
            }
        });
        // Click path. If there is no network, it shows the internet dialog. If either field is
        // empty, it shows a toast and moves focus to email. Otherwise it checks connectivity once
        // more and then starts a new LoginTask.
        this.loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                LoginActivity.this.loginButton.requestFocus();
                if (LoginActivity.isNetworkAvailable(LoginActivity.this)) {
                    // getText().length() is zero only for an empty field, so text that is only
                    // spaces still goes to the server.
                    if (LoginActivity.this.emailField.getText().length() == 0 || LoginActivity.this.passwordField.getText().length() == 0) {
                        Toast.makeText(LoginActivity.this, "Por favor, introduzca su correo electrónico y contraseña", Toast.LENGTH_SHORT).show();
                        LoginActivity.this.emailField.requestFocus();
                        return;
                    } else if (LoginActivity.isNetworkAvailable(LoginActivity.this)) {
                        new LoginTask(LoginActivity.this).execute(LoginActivity.this.emailField.getText().toString(), LoginActivity.this.passwordField.getText().toString());
                        return;
                    } else {
                        LoginActivity.this.showInternetDialog(view);
                        return;
                    }
                }
                LoginActivity.this.showInternetDialog(view);
                LoginActivity.this.loginButton.requestFocus();
            }
        });
        // Mirrors the click path for the D-pad center key on ACTION_DOWN and returns true to
        // consume that event. Other keys and actions return false and get the default handling.
        this.loginButton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(final View view, int keyCode, KeyEvent keyEvent) {
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                    LoginActivity.this.loginButton.requestFocus();
                    if (LoginActivity.isNetworkAvailable(LoginActivity.this)) {
                        if (LoginActivity.this.emailField.getText().length() == 0 || LoginActivity.this.passwordField.getText().length() == 0) {
                            Toast.makeText(LoginActivity.this, "Por favor, introduzca su correo electrónico y contraseña", Toast.LENGTH_SHORT).show();
                            LoginActivity.this.emailField.requestFocus();
                        } else if (LoginActivity.isNetworkAvailable(LoginActivity.this)) {
                            new LoginTask(LoginActivity.this).execute(LoginActivity.this.emailField.getText().toString(), LoginActivity.this.passwordField.getText().toString());
                        } else {
                            LoginActivity.this.showInternetDialog(view);
                        }
                    } else {
                        LoginActivity.this.showInternetDialog(view);
                        LoginActivity.this.loginButton.requestFocus();
                    }
                    return true;
                }
                return false;
            }
        });
        // Same preferences file that onPostExecute writes when the remember box is ticked.
        this.prefs = getApplicationContext().getSharedPreferences(getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
        String savedUsername = this.prefs.getString("username", "");
        String savedPassword = this.prefs.getString("password", "");
        // A saved "Quality" value replaces GlobalVariables.quality only when non-empty; otherwise
        // the global keeps its existing value.
        String savedQuality = this.prefs.getString("Quality", "");
        if (!savedQuality.equalsIgnoreCase("")) {
            GlobalVariables.quality = savedQuality;
        }
        // matches("") is true only for an empty string, so a missing username or password leaves
        // manual login with focus on the email field.
        if (savedUsername.matches("") || savedPassword.matches("")) {
            this.emailField.requestFocus();
            return;
        }
        // Both saved values are placed in the fields, so a later button press sends them
        // unchanged.
        this.emailField.setText(savedUsername);
        this.passwordField.setText(savedPassword);
        this.loginButton.requestFocus();
        // With GlobalVariables.adsEnabled set, the fields are filled but no login starts until the
        // user presses the button.
        if (GlobalVariables.adsEnabled) {
            return;
        }
        // The auto-login reads the credentials back from the fields. Offline, it falls back to
        // showNoConnectionDialog, because no clicked view exists here.
        if (isNetworkAvailable(this)) {
            new LoginTask(this).execute(this.emailField.getText().toString(), this.passwordField.getText().toString());
        } else {
            showNoConnectionDialog();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }
}
