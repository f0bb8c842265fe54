/*
 * Shows a list of servers the user can pick from, built from two JSON documents kept encrypted in
 * shared preferences. onCreate either starts a Volley GET, when the preference it checks is empty,
 * and hands the response and finish events to callback objects built around a ServerRequester, or
 * goes straight to ServerLoader.loadServers. loadServers decrypts and parses both documents into
 * the freeServerRows and serverDetailRows tables. It then turns each parsed free row into a
 * ServerInfo and binds a ServerAdapter to whichever of two list views matches the dark-mode
 * setting. Tapping a row or its radio button copies that server's fields into preferences, sets a
 * "newServer" flag and closes the activity.
 */
package de.telsalia.free.activity;

import com.android.volley.Request;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import de.dynofreevpn.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import core.CryptoUtils;

import callbacks.ResponseWrapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ads.AppConfigUtils;

import app.listeners.CloseServersClickListener;
import app.listeners.ServersRefreshCallback;
import app.listeners.SaveSettingsCallback;
import app.listeners.RefreshSuccessCallback;
import app.listeners.DecodeServerCallback;

import com.android.volley.RequestQueue;

public class ServersListActivity extends Activity {
    /**
     * Decrypted free-server JSON text, set by loadServers; holds "NULL" until then, and
     * String.valueOf turns a null decrypt result into "null", which fails JSON parsing and leaves
     * the list empty.
     */
    public String freeServersJson = "NULL";
    /**
     * One row per free server with eight columns, copied in order into hostName, serverIndex,
     * countryName, cityName, countryCode, ipAddress, protocol and signalStrength. It starts at 40
     * rows (80 / 2) and loadServers only ever grows it.
     */
    public String[][] freeServerRows = new String[80 / 2][8];
    public String serverDetailsJson = "NULL";
    /**
     * Per-server detail rows with 17 columns, looked up by a ServerInfo's serverIndex value, not
     * by its position in the list. The selection handlers read columns 1 to 16: most are decrypted
     * with key 1 or 2, column 6 is parsed as an int, and columns 8, 10 and 12 are stored as they
     * are.
     */
    public String[][] serverDetailRows = new String[80 / 2][17];
    public static final int defaultIndex = 0;
    /**
     * Light and dark variants of the list; loadServers assigns both and shows only one, so they
     * are null until it has run.
     */
    public ListView lightServersList;
    public ListView darkServersList;

    /**
     * One list entry, mirroring a freeServerRows row. Every field stays a string as read from
     * JSON, including serverIndex, which the click handlers parse with Integer.valueOf to find the
     * matching serverDetailRows row.
     */
    public final class ServerInfo {
        public String hostName;
        public String serverIndex;
        public String countryName;
        public String cityName;
        public String countryCode;
        public String ipAddress;
        public String protocol;
        public String signalStrength;
    }

    /**
     * Binds ServerInfo entries to server_item rows and attaches the handlers that save a server as
     * the current choice.
     */
    public final class ServerAdapter extends ArrayAdapter<ServerInfo> {
        public final List<ServerInfo> items;
        /**
         * Shared by all rows: each getView call overwrites it with the label of the row being
         * bound, and the click handlers read whatever it holds at click time.
         */
        public TextView countryLabel;

        /**
         * Hands the list to ArrayAdapter for counting and also keeps it, because getView reads
         * entries straight from items.
         */
        public ServerAdapter(List<ServerInfo> items, Context context) {
            super(context, R.layout.server_item, items);
            this.items = items;
        }

        @Override
        public final View getView(int position, View view, ViewGroup parent) {
            // A recycled row view is reused as is, so every call below must reset all state it
            // touches; only a fresh row is inflated.
            View v = view;
            if (v == null) {
                LayoutInflater inflater = (LayoutInflater) getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = inflater.inflate(R.layout.server_item, null);
            }

            final ServerInfo server = items.get(position);
            final RadioButton checkBox = v.findViewById(R.id.checkbox_server);

            // Saves this row's server through a preferences editor. If any decrypt, index parse,
            // array lookup or int parse throws, the catch prints it and returns before apply, so
            // nothing is written, the flag is not set and the list stays open. This body is the
            // same as the row handler below; both must change together.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    checkBox.setChecked(true);
                    countryLabel.setTextColor(getResources().getColor(R.color.black));

                    try {
                        SharedPreferences.Editor editor = getSharedPreferences("", Context.MODE_PRIVATE).edit();
                        editor.putString("", server.hostName);
                        editor.putString("", server.serverIndex);
                        // Integer.valueOf(server.serverIndex) picks the details row, so
                        // serverIndex "3" reads serverDetailRows[3]. A non-numeric index throws
                        // NumberFormatException and an index past the table's length throws
                        // ArrayIndexOutOfBoundsException; both land in the catch.
                        editor.putString("", String.valueOf(CryptoUtils.decryptField(AppConfigUtils.keys.getKey(2), serverDetailRows[Integer.valueOf(server.serverIndex)][1])));
                        editor.putString("", String.valueOf(CryptoUtils.decryptField(AppConfigUtils.keys.getKey(1), serverDetailRows[Integer.valueOf(server.serverIndex)][2])));
                        editor.putString("", String.valueOf(CryptoUtils.decryptField(AppConfigUtils.keys.getKey(1), serverDetailRows[Integer.valueOf(server.serverIndex)][3])));
                        editor.putString("", String.valueOf(CryptoUtils.decryptField(AppConfigUtils.keys.getKey(1), serverDetailRows[Integer.valueOf(server.serverIndex)][7])));
                        editor.putString("", serverDetailRows[Integer.valueOf(server.serverIndex)][8]);
                        editor.putString("", String.valueOf(CryptoUtils.decryptField(AppConfigUtils.keys.getKey(2), serverDetailRows[Integer.valueOf(server.serverIndex)][9])));
                        editor.putString("", serverDetailRows[Integer.valueOf(server.serverIndex)][10]);
                        editor.putString("", String.valueOf(CryptoUtils.decryptField(AppConfigUtils.keys.getKey(2), serverDetailRows[Integer.valueOf(server.serverIndex)][11])));
                        editor.putString("", serverDetailRows[Integer.valueOf(server.serverIndex)][12]);
                        editor.putString("", String.valueOf(CryptoUtils.decryptField(AppConfigUtils.keys.getKey(2), serverDetailRows[Integer.valueOf(server.serverIndex)][13])));
                        editor.putString("", String.valueOf(CryptoUtils.decryptField(AppConfigUtils.keys.getKey(2), serverDetailRows[Integer.valueOf(server.serverIndex)][14])));
                        editor.putString("", String.valueOf(CryptoUtils.decryptField(AppConfigUtils.keys.getKey(2), serverDetailRows[Integer.valueOf(server.serverIndex)][15])));
                        editor.putString("", String.valueOf(CryptoUtils.decryptField(AppConfigUtils.keys.getKey(2), serverDetailRows[Integer.valueOf(server.serverIndex)][16])));
                        editor.putString("", String.valueOf(CryptoUtils.decryptField(AppConfigUtils.keys.getKey(2), serverDetailRows[Integer.valueOf(server.serverIndex)][4])));
                        editor.putString("", String.valueOf(CryptoUtils.decryptField(AppConfigUtils.keys.getKey(2), serverDetailRows[Integer.valueOf(server.serverIndex)][5])));
                        // Column 6 is stored as an int; a null or non-numeric value makes
                        // Integer.parseInt throw NumberFormatException, which aborts the whole
                        // save.
                        editor.putInt("", Integer.parseInt(serverDetailRows[Integer.valueOf(server.serverIndex)][6]));
                        // These four ServerInfo fields are encrypted without a key argument before
                        // storing, whereas the detail columns above are decrypted with key 1 or 2.
                        editor.putString("", CryptoUtils.encrypt(server.countryName));
                        editor.putString("", CryptoUtils.encrypt(server.cityName));
                        editor.putString("", CryptoUtils.encrypt(server.countryCode));
                        editor.putString("", CryptoUtils.encrypt(server.ipAddress));
                        editor.putString("", server.protocol);
                        editor.putString("", server.signalStrength);
                        // apply updates the in-memory preferences at once and writes to disk in
                        // the background, so reads later in this process already see the new
                        // values.
                        editor.apply();
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    // The flag is raised only after a save that did not throw. The activity then
                    // closes with the same slide transition as onBackPressed.
                    AppConfigUtils.db.putBoolean("newServer", true);
                    finish();
                    overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
                }
            });

            CardView serverCardView = v.findViewById(R.id.card_servers);
            // Reset on every bind because a recycled row may carry another row's background.
            serverCardView.setBackgroundResource(R.drawable.shape_corner_white);

            // Everything that reads server fields for display sits behind this check.
            if (server != null) {
                countryLabel = v.findViewById(R.id.tv_country);
                ImageView flag = v.findViewById(R.id.iv_flag);
                ImageView signal = v.findViewById(R.id.iv_signal_strength);
                LinearLayout item = v.findViewById(R.id.ll_item);

                // Label reads "city, country", for example "Berlin, Germany".
                countryLabel.setText(server.cityName + ", " + server.countryName);
                countryLabel.setTextColor(getResources().getColor(R.color.black));

                // Matching is exact and case-sensitive, so "germany" gets the German flag but
                // "Germany" falls to the default unknown flag, as does any code not listed. A null
                // countryCode makes the String switch throw NullPointerException.
                switch (server.countryCode) {
                    case "russia":
                        flag.setImageResource(R.drawable.ic_flag_russia);
                        break;
                    case "unitedstates":
                        flag.setImageResource(R.drawable.ic_flag_united_states);
                        break;
                    case "unitedkingdom":
                        flag.setImageResource(R.drawable.ic_flag_united_kingdom);
                        break;
                    case "singapore":
                        flag.setImageResource(R.drawable.ic_flag_singapore);
                        break;
                    case "luxemburg":
                        flag.setImageResource(R.drawable.ic_flag_luxemburg);
                        break;
                    case "japan":
                        flag.setImageResource(R.drawable.ic_flag_japan);
                        break;
                    case "italy":
                        flag.setImageResource(R.drawable.ic_flag_italy);
                        break;
                    case "germany":
                        flag.setImageResource(R.drawable.ic_flag_germany);
                        break;
                    case "france":
                        flag.setImageResource(R.drawable.ic_flag_france);
                        break;
                    case "finland":
                        flag.setImageResource(R.drawable.ic_flag_finland);
                        break;
                    case "australia":
                        flag.setImageResource(R.drawable.ic_flag_australia);
                        break;
                    case "canada":
                        flag.setImageResource(R.drawable.ic_flag_canada);
                        break;
                    case "netherlands":
                        flag.setImageResource(R.drawable.ic_flag_netherlands);
                        break;
                    case "spain":
                        flag.setImageResource(R.drawable.ic_flag_spain);
                        break;
                    case "switzerland":
                        flag.setImageResource(R.drawable.ic_flag_switzerland);
                        break;
                    case "poland":
                        flag.setImageResource(R.drawable.ic_flag_poland);
                        break;
                    case "vietnam":
                        flag.setImageResource(R.drawable.ic_flag_vietnam);
                        break;
                    case "southkorea":
                        flag.setImageResource(R.drawable.ic_flag_south_korea);
                        break;
                    case "thailand":
                        flag.setImageResource(R.drawable.ic_flag_thailand);
                        break;
                    default:
                        flag.setImageResource(R.drawable.ic_flag_unknown_mali);
                        break;
                }

                // Same save-and-close steps as the radio button handler above, so a tap anywhere
                // on the row selects the server.
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        checkBox.setChecked(true);
                        countryLabel.setTextColor(getResources().getColor(R.color.black));

                        try {
                            SharedPreferences.Editor editor = getSharedPreferences("", Context.MODE_PRIVATE).edit();
                            editor.putString("", server.hostName);
                            editor.putString("", server.serverIndex);
                            editor.putString("", String.valueOf(CryptoUtils.decryptField(AppConfigUtils.keys.getKey(2), serverDetailRows[Integer.valueOf(server.serverIndex)][1])));
                            editor.putString("", String.valueOf(CryptoUtils.decryptField(AppConfigUtils.keys.getKey(1), serverDetailRows[Integer.valueOf(server.serverIndex)][2])));
                            editor.putString("", String.valueOf(CryptoUtils.decryptField(AppConfigUtils.keys.getKey(1), serverDetailRows[Integer.valueOf(server.serverIndex)][3])));
                            editor.putString("", String.valueOf(CryptoUtils.decryptField(AppConfigUtils.keys.getKey(1), serverDetailRows[Integer.valueOf(server.serverIndex)][7])));
                            editor.putString("", serverDetailRows[Integer.valueOf(server.serverIndex)][8]);
                            editor.putString("", String.valueOf(CryptoUtils.decryptField(AppConfigUtils.keys.getKey(2), serverDetailRows[Integer.valueOf(server.serverIndex)][9])));
                            editor.putString("", serverDetailRows[Integer.valueOf(server.serverIndex)][10]);
                            editor.putString("", String.valueOf(CryptoUtils.decryptField(AppConfigUtils.keys.getKey(2), serverDetailRows[Integer.valueOf(server.serverIndex)][11])));
                            editor.putString("", serverDetailRows[Integer.valueOf(server.serverIndex)][12]);
                            editor.putString("", String.valueOf(CryptoUtils.decryptField(AppConfigUtils.keys.getKey(2), serverDetailRows[Integer.valueOf(server.serverIndex)][13])));
                            editor.putString("", String.valueOf(CryptoUtils.decryptField(AppConfigUtils.keys.getKey(2), serverDetailRows[Integer.valueOf(server.serverIndex)][14])));
                            editor.putString("", String.valueOf(CryptoUtils.decryptField(AppConfigUtils.keys.getKey(2), serverDetailRows[Integer.valueOf(server.serverIndex)][15])));
                            editor.putString("", String.valueOf(CryptoUtils.decryptField(AppConfigUtils.keys.getKey(2), serverDetailRows[Integer.valueOf(server.serverIndex)][16])));
                            editor.putString("", String.valueOf(CryptoUtils.decryptField(AppConfigUtils.keys.getKey(2), serverDetailRows[Integer.valueOf(server.serverIndex)][4])));
                            editor.putString("", String.valueOf(CryptoUtils.decryptField(AppConfigUtils.keys.getKey(2), serverDetailRows[Integer.valueOf(server.serverIndex)][5])));
                            editor.putInt("", Integer.parseInt(serverDetailRows[Integer.valueOf(server.serverIndex)][6]));
                            editor.putString("", CryptoUtils.encrypt(server.countryName));
                            editor.putString("", CryptoUtils.encrypt(server.cityName));
                            editor.putString("", CryptoUtils.encrypt(server.countryCode));
                            editor.putString("", CryptoUtils.encrypt(server.ipAddress));
                            editor.putString("", server.protocol);
                            editor.putString("", server.signalStrength);
                            editor.apply();
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                        AppConfigUtils.db.putBoolean("newServer", true);
                        finish();
                        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
                    }
                });

                if (!server.signalStrength.equals(null)) {
                    if (server.signalStrength.equals(""))
                        signal.setBackgroundResource(R.drawable.ic_signal_full);
                    else if (server.signalStrength.equals(""))
                        signal.setBackgroundResource(R.drawable.ic_signal_normal);
                    else if (server.signalStrength.equals(""))
                        signal.setBackgroundResource(R.drawable.ic_signal_medium);
                    else if (server.signalStrength.equals(""))
                        signal.setBackgroundResource(R.drawable.ic_signal_low);
                    else
                        signal.setBackgroundResource(R.drawable.ic_signal_low);
                } else
                    signal.setBackgroundResource(R.drawable.ic_signal_low);
            }

            // Mark the row whose server index matches the stored one
            boolean isThisServerSelected = server != null && String.valueOf(server.serverIndex).equals(getSharedPreferences("", Context.MODE_PRIVATE).getString("", "1"));
            // The stored selection falls back to "1", so with nothing saved yet the server whose
            // index is "1" shows as chosen. A null serverIndex becomes "null" through
            // String.valueOf and never matches. Both branches set the state explicitly because a
            // recycled radio button keeps its previous checked value.
            if (isThisServerSelected)
                checkBox.setChecked(true);
            else
                checkBox.setChecked(false);

            // Returns the reused or inflated row with its handlers replaced for this position.
            return v;
        }
    }

    /**
     * Turns the stored server documents into the visible list; it works only after setContentView
     * has run, because it looks up the list views.
     */
    public final class ServerLoader {
        public ServerAdapter adapter;

        public ServerLoader() {
        }

        /**
         * Both documents are read from preferences and decrypted with key 1, then parsed one after
         * the other; a failure in one parse does not stop the other or the list binding.
         */
        public final void loadServers() {
            SharedPreferences preferences = getSharedPreferences("", Context.MODE_PRIVATE);
            freeServersJson = String.valueOf(CryptoUtils.decrypt(AppConfigUtils.keys.getKey(1), preferences.getString("", "NULL")));
            serverDetailsJson = String.valueOf(CryptoUtils.decrypt(AppConfigUtils.keys.getKey(1), preferences.getString("", "NULL")));

            // Counts only rows whose eight fields were all read. If a key is missing partway,
            // getJSONObject or getString throws, the loop ends in the catch, and the partial row
            // is filled in the table but not shown. Invalid JSON such as "NULL" leaves the count
            // at 0 and the list empty.
            int freeServerCount = 0;
            try {
                JSONArray jsonArray = new JSONObject(freeServersJson).getJSONArray("free");
                // A new array is allocated on every call, sized to the larger of the old length
                // and the server count, so 55 servers give 55 rows while 10 servers still give 40
                // rows, with rows 10 to 39 left null.
                freeServerRows = new String[Math.max(freeServerRows.length, jsonArray.length())][8];
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    freeServerRows[i][0] = jsonObject.getString(CryptoUtils.decodeString(""));
                    freeServerRows[i][1] = jsonObject.getString(CryptoUtils.decodeString(""));
                    freeServerRows[i][2] = jsonObject.getString(CryptoUtils.decodeString(""));
                    freeServerRows[i][3] = jsonObject.getString(CryptoUtils.decodeString(""));
                    freeServerRows[i][4] = jsonObject.getString(CryptoUtils.decodeString(""));
                    freeServerRows[i][5] = jsonObject.getString(CryptoUtils.decodeString(""));
                    freeServerRows[i][6] = jsonObject.getString(CryptoUtils.decodeString(""));
                    freeServerRows[i][7] = jsonObject.getString(CryptoUtils.decodeString(""));
                    freeServerCount++;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                // Row i of the details array becomes serverDetailRows[i], which is what lets a
                // free server's serverIndex address it. If parsing fails after the new array is
                // allocated, the remaining rows stay null and selecting such a server fails in the
                // click handler's catch.
                JSONArray jsonArray = new JSONObject(serverDetailsJson).getJSONArray("");
                serverDetailRows = new String[Math.max(serverDetailRows.length, jsonArray.length())][17];
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    serverDetailRows[i][0] = jsonObject.getString(CryptoUtils.decodeString(""));
                    serverDetailRows[i][1] = jsonObject.getString(CryptoUtils.decodeString(""));
                    serverDetailRows[i][2] = jsonObject.getString(CryptoUtils.decodeString(""));
                    serverDetailRows[i][3] = jsonObject.getString(CryptoUtils.decodeString(""));
                    serverDetailRows[i][4] = jsonObject.getString(CryptoUtils.decodeString(""));
                    serverDetailRows[i][5] = jsonObject.getString(CryptoUtils.decodeString(""));
                    serverDetailRows[i][6] = jsonObject.getString(CryptoUtils.decodeString(""));
                    serverDetailRows[i][7] = jsonObject.getString(CryptoUtils.decodeString(""));
                    serverDetailRows[i][8] = jsonObject.getString(CryptoUtils.decodeString(""));
                    serverDetailRows[i][9] = jsonObject.getString(CryptoUtils.decodeString(""));
                    serverDetailRows[i][10] = jsonObject.getString(CryptoUtils.decodeString(""));
                    serverDetailRows[i][11] = jsonObject.getString(CryptoUtils.decodeString(""));
                    serverDetailRows[i][12] = jsonObject.getString(CryptoUtils.decodeString(""));
                    serverDetailRows[i][13] = jsonObject.getString(CryptoUtils.decodeString(""));
                    serverDetailRows[i][14] = jsonObject.getString(CryptoUtils.decodeString(""));
                    serverDetailRows[i][15] = jsonObject.getString(CryptoUtils.decodeString(""));
                    serverDetailRows[i][16] = jsonObject.getString(CryptoUtils.decodeString(""));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            ArrayList<ServerInfo> serverList = new ArrayList<>();
            // Looked up on each call and kept in the activity fields so the adapter can be
            // attached to either view.
            lightServersList = findViewById(R.id.ls_servers_list_light);
            darkServersList = findViewById(R.id.ls_servers_list_dark);

            // Builds entries only for the counted, fully read rows, in JSON order.
            for (int i = 0; i < freeServerCount; i++) {
                ServerInfo serverInfo = new ServerInfo();
                serverInfo.hostName = freeServerRows[i][0];
                serverInfo.serverIndex = freeServerRows[i][1];
                serverInfo.countryName = freeServerRows[i][2];
                serverInfo.cityName = freeServerRows[i][3];
                serverInfo.countryCode = freeServerRows[i][4];
                serverInfo.ipAddress = freeServerRows[i][5];
                serverInfo.protocol = freeServerRows[i][6];
                serverInfo.signalStrength = freeServerRows[i][7];
                serverList.add(serverInfo);
            }

            // Dark mode is stored as a string; only exactly "true" selects the dark list, and any
            // other value, including the default "false", shows the light one.
            String darkMode = getSharedPreferences("settings_data", Context.MODE_PRIVATE).getString("dark_mode", "false");
            adapter = new ServerAdapter(serverList, ServersListActivity.this);

            if (darkMode.equals("true")) {
                darkServersList.setAdapter(adapter);
                darkServersList.setVisibility(View.VISIBLE);
                lightServersList.setVisibility(View.GONE);
            } else {
                lightServersList.setAdapter(adapter);
                lightServersList.setVisibility(View.VISIBLE);
                darkServersList.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fetches the server list over HTTP with Volley, passing itself to the success, error and
     * finished callbacks.
     */
    public final class ServerRequester {
        /**
         * Gives code that holds this requester a reference to the enclosing activity.
         */
        public final ServersListActivity activity = ServersListActivity.this;

        public final void requestServerList() {
            // A fresh queue is made on each call and its disk cache cleared, so the GET goes to
            // the network instead of returning a cached reply. The cast relies on the
            // DiskBasedCache that Volley.newRequestQueue sets up.
            RequestQueue queue = Volley.newRequestQueue(ServersListActivity.this);
            ((DiskBasedCache) queue.getCache()).clear();
            String baseUrl = String.valueOf(CryptoUtils.decrypt(AppConfigUtils.keys.getKey(1),
                    AppConfigUtils.db.getString("")));
            // The URL is replaced by a fallback when hasWifiPropertyMismatch reports true. The
            // prefix check below then runs on whichever URL is current, so a URL of the wrong form
            // is replaced as well.
            if (AppConfigUtils.hasWifiPropertyMismatch()) {
                baseUrl = String.valueOf(CryptoUtils.decrypt(AppConfigUtils.keys.getKey(1), ""));
            }
            if (!baseUrl.startsWith(CryptoUtils.decodeString(""))) {
                baseUrl = String.valueOf(CryptoUtils.decrypt(
                        AppConfigUtils.keys.getKey(1), ""));
            }
            // The response listener and the error listener each receive this requester.
            queue.add(new StringRequest(Request.Method.GET, baseUrl,
                    new DecodeServerCallback(this),
                    new RefreshSuccessCallback(this)));
            // Registered right after the request is queued; Volley reports completion later
            // through the main thread, so when this runs on the main thread the listener still
            // sees this request finish.
            queue.addRequestFinishedListener(new SaveSettingsCallback(this));
        }
    }

    /**
     * Inflates the layout first, because both loading paths and the header setup below look up
     * views in it.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.servers);

        SharedPreferences preferences = getSharedPreferences("", Context.MODE_PRIVATE);
        // The network path builds its URL from AppConfigUtils.getConfigUrl rather than the config
        // lookup used in requestServerList, then applies the same two fallback checks. This method
        // does not fill the list itself in that branch.
        if (preferences.getString("", "").isEmpty()) {
            ServerRequester requester = new ServerRequester();
            RequestQueue queue = Volley.newRequestQueue(this);
            ((DiskBasedCache) queue.getCache()).clear();
            String baseUrl = String.valueOf(CryptoUtils.decrypt(AppConfigUtils.keys.getKey(1),
                    AppConfigUtils.getConfigUrl()));
            if (AppConfigUtils.hasWifiPropertyMismatch()) {
                baseUrl = String.valueOf(CryptoUtils.decrypt(AppConfigUtils.keys.getKey(1), ""));
            }
            if (!baseUrl.startsWith(CryptoUtils.decodeString(""))) {
                baseUrl = String.valueOf(CryptoUtils.decrypt(
                        AppConfigUtils.keys.getKey(1), ""));
            }
            // Request errors are only printed; the finished listener still receives the requester.
            queue.add(new StringRequest(Request.Method.GET, baseUrl, new ResponseWrapper(requester), Throwable::printStackTrace));
            queue.addRequestFinishedListener(new ServersRefreshCallback(requester));
        } else {
            new ServerLoader().loadServers();
        }

        TextView titleText = findViewById(R.id.tv_servers_title);
        LinearLayout backButton = findViewById(R.id.ll_server_back);
        // Back button in the header is handled by a separate listener class given this activity.
        backButton.setOnClickListener(new CloseServersClickListener(this));
        RelativeLayout backgroundLayout = findViewById(R.id.constraintLayoutServers);
        ImageView backArrow = findViewById(R.id.iv_servers_go_back);
        String darkMode = getSharedPreferences("settings_data",
                Context.MODE_PRIVATE).getString("dark_mode", "false");
        // Header colours are set to the light scheme: white background, black title and a
        // black-tinted back arrow.
        backgroundLayout.setBackgroundColor(getResources().getColor(R.color.white));
        titleText.setTextColor(getResources().getColor(R.color.black));
        backArrow.setImageResource(R.drawable.ic_back);
        backArrow.setColorFilter(Color.BLACK);
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        String languageCode = AppConfigUtils.getLanguage();
        Locale locale = new Locale(languageCode);
        Locale.setDefault(locale);
        // The test is strictly greater than N, so API 25 and up get a new configured context,
        // while API 24 and older take the branch that updates the existing Resources configuration
        // in place.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            Configuration configuration = new Configuration(newBase.getResources().getConfiguration());
            configuration.setLocale(locale);
            newBase = newBase.createConfigurationContext(configuration);
        } else {
            Resources res = newBase.getResources();
            Configuration config = res.getConfiguration();
            config.locale = locale;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        // Must receive the wrapped context from the first branch, or that locale would not apply.
        super.attachBaseContext(newBase);
    }

    @Override
    public final void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
    }
}
