/*
 * Lets the user pick a resident city for weather from a list whose first row is the stored local
 * city, followed by top cities or, while the search field has text, matching cities. Each change
 * to the search text calls loadCities, which picks a domestic or abroad URL and fetches JSON
 * through CityRequest. For the newest request only, the reply rebuilds cityList through
 * addCurrentLocation and parseCityList, and the adapter is then notified. Tapping a row title
 * saves that city's name and key in LocalCityStore, asks WeatherManager to refresh and closes the
 * activity.
 */
package com.talletia.sports.home.weather;

import a8.DeviceUtils;
import a8.ErrorLogger;

import android.app.ActionBar;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import c8.CityCallback;
import c8.CityRequest;

import cn.dradaria.health.R;

import threading.ThreadRunner;
import threading.UiCallback;

import java.util.ArrayList;
import java.util.List;

import k7.AbroadCityApi;
import k7.CityItem;
import k7.DomesticCityApi;
import k7.LocalCityStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResidentCityActivity extends Activity {
    /**
     * Read directly by the adapter. Index 0 is always the local-city entry, because each rebuild
     * calls addCurrentLocation right after clear.
     */
    private List<CityItem> cityList;
    private ListView listView;
    private CityListAdapter adapter;
    /**
     * The current query; when it is empty, top cities are loaded instead of search results.
     */
    private String searchText = "";
    /**
     * Each loadCities takes the next number, and its callback applies data only if no newer
     * request has started; e.g. typing "a" then "ab" issues requests 1 and 2, and a late reply to
     * request 1 is dropped. volatile makes the latest value visible to reads on other threads.
     */
    private volatile int requestSeq = 0;

    /**
     * Caches the row's subviews in its tag, so a recycled convertView skips findViewById.
     */
    private class CityListItemHolder {
        public View categoryLayout;
        public TextView categoryText;
        public ImageView icon;
        public TextView titleText;
        public View dividerView;
    }

    private class CityListAdapter extends BaseAdapter {
        @Override
        public CityItem getItem(int position) {
            return cityList.get(position);
        }

        @Override
        public int getCount() {
            return cityList.size();
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View itemView = null;
            CityListItemHolder holder = null;
            if (convertView == null) {
                itemView = getLayoutInflater().inflate(R.layout.layout_city_list_item, null);
                holder = new CityListItemHolder();
                holder.categoryLayout = itemView.findViewById(R.id.layoutCategory);
                holder.categoryText = (TextView) itemView.findViewById(R.id.tvCategory);
                holder.icon = (ImageView) itemView.findViewById(R.id.ivIcon);
                holder.titleText = (TextView) itemView.findViewById(R.id.tvTitle);
                holder.dividerView = itemView.findViewById(R.id.item_divider);
                itemView.setTag(holder);
            } else {
                itemView = convertView;
                holder = (CityListItemHolder) convertView.getTag();
            }
            final CityItem item = getItem(position);
            boolean isTop = position == 0;
            // The listener is replaced on every bind, so a recycled row selects the item now at
            // its position.
            holder.titleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectCity(position, item);
                }
            });

            // Country and administrative area are prefixed when present: name X, area Y and
            // country Z give "Z Y X".
            String title = item.name;
            if (!TextUtils.isEmpty(item.adminArea)) {
                title = item.adminArea + " " + title;
            }
            if (!TextUtils.isEmpty(item.country)) {
                title = item.country + " " + title;
            }

            holder.titleText.setText(title);

            // Row 0 gets the resident_city heading and is the only row that shows the icon.
            if (isTop) {
                holder.categoryText.setText(R.string.resident_city);
            }
            holder.icon.setVisibility(isTop ? View.VISIBLE : View.GONE);
            // A row shows the category header and hides its divider when the item's section equals
            // its position; addCurrentLocation sets section 0, so row 0 qualifies.
            if (item.section == position) {
                holder.categoryLayout.setVisibility(View.VISIBLE);
                holder.dividerView.setVisibility(View.GONE);
            } else {
                holder.categoryLayout.setVisibility(View.GONE);
                holder.dividerView.setVisibility(View.VISIBLE);
            }
            // Colours and the icon are set on every bind, not only when the row is inflated.
            holder.categoryLayout.setBackgroundColor(itemView.getContext().getColor(R.color.city_list_head_bg_color));
            holder.categoryText.setTextColor(itemView.getContext().getColor(R.color.city_list_text_color));
            holder.titleText.setTextColor(itemView.getContext().getColor(R.color.city_list_text_color));
            holder.titleText.setBackgroundColor(itemView.getContext().getColor(R.color.city_list_text_bg_color));
            holder.dividerView.setBackgroundColor(itemView.getContext().getColor(R.color.city_list_divider_color));

            holder.icon.setImageDrawable(itemView.getContext().getDrawable(R.drawable.gps_locate));

            return itemView;
        }

    }

    /**
     * Builds the first row from the stored local city name and key; section 0 gives it the header
     * at position 0.
     */
    private void addCurrentLocation() {
        CityItem item = new CityItem();
        item.name = LocalCityStore.getLocalCityName();
        item.key = LocalCityStore.getLocalCityKey();
        item.section = 0;
        cityList.add(item);
    }

    /**
     * Saves the chosen name and key, then requests a weather refresh and closes the screen.
     */
    private void selectCity(int position, CityItem city) {
        ErrorLogger.info("ResidentCityActivity", "city name is:" + city.name
                + ",locaitonKey=" + city.key);

        LocalCityStore.setLocalCityName(city.name);
        LocalCityStore.setLocalCityKey(city.key);

        WeatherManager.getInstance().refresh();

        finish();
    }

    /**
     * Expects a JSON array of objects that each have "Key" and "LocalizedName". A missing field
     * throws JSONException, which ends the loop and is logged; cities added before that point stay
     * in the list.
     */
    private void parseCityList(String jsonText) {
        try {
            JSONArray array = new JSONArray(jsonText);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                String key = object.getString("Key");
                String name = object.getString("LocalizedName");
                CityItem item = new CityItem();
                item.key = key;
                item.name = name;

                // optJSONObject returns null when "Country" or "AdministrativeArea" is absent, so
                // that part is left empty and the city is still added.
                JSONObject parent = object.optJSONObject("Country");
                if (parent != null) {
                    item.country = parent.getString("LocalizedName");
                }

                // Region has its own try, so a missing or malformed Region only skips this step
                // and the city is still added.
                try {
                    parent = object.getJSONObject("Region");
                    if (parent != null) {
                        parent.getString("LocalizedName");
                    }
                } catch (Exception e) {
                }

                parent = object.optJSONObject("AdministrativeArea");
                if (parent != null) {
                    item.adminArea = parent.getString("LocalizedName");
                }
                cityList.add(item);
            }
        } catch (JSONException e) {
            ErrorLogger.error("ResidentCityActivity", "Get top/search cities exception:" + e.getMessage());
        }
    }

    /**
     * The region picks the abroad or the domestic API, and a non-empty searchText switches from
     * the top-cities URL to the search URL.
     */
    private void loadCities() {
        String url;
        if (DeviceUtils.isAbroadRegion()) {
            url = AbroadCityApi.getTopCitiesUrl();
            if (!TextUtils.isEmpty(searchText)) {
                url = AbroadCityApi.getSearchUrl(searchText);
            }
        } else {
            url = DomesticCityApi.getTopCitiesUrl();
            if (!TextUtils.isEmpty(searchText)) {
                url = DomesticCityApi.getSearchUrl(searchText);
            }
        }

        final int seq = ++requestSeq;
        CityRequest request = new CityRequest(url);
        request.execute(new CityCallback() {
            @Override
            public void onFailure(int code, String error) {
                ErrorLogger.error("ResidentCityActivity", "Get top cities failure, code=" + code + ",error=" + error);
            }

            @Override
            public void onSuccess(String data) {
                if (seq != requestSeq) {
                    return;
                }
                // The list is rebuilt from scratch: it is cleared, the local city is re-added at
                // index 0, and then the parsed cities are appended.
                cityList.clear();
                addCurrentLocation();
                parseCityList(data);
                // The adapter is notified through ThreadRunner.post rather than directly from this
                // callback.
                ThreadRunner.post(new UiCallback("city-update") {
                    @Override
                    public void onResult(Object object) {
                        adapter.notifyDataSetChanged();
                        ErrorLogger.info("ResidentCityActivity", "notify ui changed");
                    }
                });
            }
        });
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_resident_city_activity);

        ActionBar actionbar = getActionBar();
        actionbar.setCustomView(R.layout.actionbar_view);
        // Both views come from the action bar's custom view, so setCustomView must run first.
        final ImageButton clearButton = (ImageButton) actionbar.getCustomView().findViewById(R.id.clear_input);
        final EditText searchField = (EditText) actionbar.getCustomView().findViewById(R.id.searchfield);
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ErrorLogger.verbose("ResidentCityActivity", "onTextChanged = CharSequence=" + s);
                String newText = s.toString();
                // The comparison ignores case, so changing "abc" to "ABC" sends no request and
                // searchText keeps the old case.
                if (searchText == null || !searchText.equalsIgnoreCase(newText)) {
                    searchText = newText;
                    // The clear button is visible only while the field has text.
                    if (TextUtils.isEmpty(searchField.getText())) {
                        clearButton.setVisibility(View.GONE);
                    } else {
                        clearButton.setVisibility(View.VISIBLE);
                    }
                    loadCities();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                ErrorLogger.info("ResidentCityActivity", "onEditorAction,actionId="
                        + actionId);
                // Returning false leaves the editor action to the default handling.
                return false;
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearButton.setVisibility(View.GONE);
                // setText triggers onTextChanged, which already reloads when the text was
                // non-empty. The reload below raises requestSeq again, so only its reply is
                // applied.
                searchField.setText("");
                searchText = "";
                loadCities();
            }
        });
        clearButton.setVisibility(View.GONE);
        actionbar.setDisplayShowHomeEnabled(false);
        actionbar.setDisplayShowCustomEnabled(true);

        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setHomeAsUpIndicator(R.drawable.arrow_back);

        listView = (ListView) findViewById(R.id.list);
        listView.setSelector(R.color.transparent);

        adapter = new CityListAdapter();
        // cityList must exist before addCurrentLocation and loadCities; the adapter reads it only
        // when the list view asks for rows.
        cityList = new ArrayList<>();
        addCurrentLocation();
        loadCities();

        // Until a reply arrives, the list shows only the local-city row.
        listView.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow acts as back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Portrait orientation is requested again on every resume.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
