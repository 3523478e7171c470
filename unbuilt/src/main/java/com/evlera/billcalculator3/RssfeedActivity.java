/*
 * Shows the stored bills in a sortable, filterable list with optional hand-written SQL, and
 * launches the screens that create, open and delete them. Every list refresh goes through
 * reloadRecords, which appends the text of queryEdit to baseQuery; applySortOrder and applyFilter
 * rebuild that text from whereClause and orderClause, while the SQL editor and the spinners let
 * the user change it directly. Sort order, SQL mode, the last query and the where clause persist
 * in shared preferences, and static fields keep the menu mode and the search fragment across
 * instances. onCreate stops after the list setup unless write permission is granted; a grant
 * recreates the activity, and a denial finishes it.
 */
package com.evlera.BillCalculator3;

import android.Manifest;
import android.app.ActivityOptions;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.legacy.app.ActionBarDrawerToggle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlera.BillCalculator3.d.Bill;
import com.evlera.BillCalculator3.d.LoadRecordsTask;
import com.evlera.BillCalculator3.d.NameListDialog;
import com.evlera.BillCalculator3.d.RecordActionListener;
import com.evlera.BillCalculator3.d.RecordAdapter;
import com.evlera.BillCalculator3.d.SearchFragment;
import com.evlera.BillCalculator3.d.SqlTipDialog;
import com.evlera.BillCalculator3.items.BillDatabase;
import com.evlera.BillCalculator3.items.DetailActivity;
import com.evlera.BillCalculator3.items.ErrorDialog;
import com.evlera.BillCalculator3.items.StorageUtils;
import com.evlera.BillCalculator3.settings.DrawerAdapter;
import com.evlera.BillCalculator3.settings.DrawerItem;
import com.evlera.BillCalculator3.settings.SettingChangeListener;
import com.evlera.BillCalculator3.settings.SettingsActivity;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the listener for its own views, spinners, dialogs, drawer, search fragment, record
 * adapter and loader, so most behaviour arrives through the overridden callbacks below.
 */
public class RssfeedActivity extends AppCompatActivity
        implements  NameListDialog.NameListListener,
                    View.OnClickListener,
                    RecordAdapter.RecordListener,
                    AdapterView.OnItemSelectedListener,
                    View.OnTouchListener,
                    SettingChangeListener,
                    LoadRecordsTask.LoadListener,
                    SearchFragment.SearchListener,
                    RecordActionListener.ActionListener,
                    DrawerAdapter.DrawerListener,
                    SqlTipDialog.TipListener,
                    ErrorDialog.ErrorDialogListener {

    /**
     * countText and totalText sit under the list and double as the views paired with the name and
     * total columns in onDialogResult.
     */
    private TextView cancelDeleteView, totalText, countText, emptyText;
    private Spinner columnSpinner, symbolsSpinner;
    private EditText queryEdit;
    private TextView queryText;
    private ImageButton goButton, editButton;
    private ViewGroup orderLayout, orderLayout2, loadingLayout, headerScroll;
    private RecyclerView recordList;
    private RecordAdapter recordAdapter;
    private LinearLayoutManager layoutManager;
    private DrawerAdapter drawerAdapter;
    private DrawerItem sqlDrawerItem;
    /**
     * Both fields are assigned the same R.id.drawer_layout view, one in setupDrawer and one right
     * after it in onCreate.
     */
    private DrawerLayout drawerLayout, navDrawer;
    private ActionBarDrawerToggle drawerToggle;
    private View nameHeader, totalHeader, createdHeader, modifiedHeader;
    private String logTag = "RssfeedActivity";
    /**
     * Sum of the listed totals, kept only when they share a single currency; null otherwise, which
     * onRecordDelete uses to skip updating the shown sum.
     */
    private BigDecimal totalSum;
    private SharedPreferences prefs;

    /**
     * whereClause is either empty or starts with "WHERE"; orderClause is either empty or starts
     * with "order by". applySortOrder and applyFilter join them into the editable query text.
     */
    private String whereClause, orderClause;
    private ArrayList<com.evlera.BillCalculator3.d.Bill> restoredRecords;

    /**
     * Ends with a space so that any text from queryEdit can be appended directly to form a full
     * statement.
     */
    private final static String baseQuery = "SELECT * FROM " + BillDatabase.getTableName() +
            " ";
    /**
     * Widths in dp of the name, total, created and modified columns, in the same order as the
     * column preferences read in onDialogResult.
     */
    private static final int[] columnWidths = {140, 95, 105, 105};
    private boolean headersOverflow;
    /**
     * Cleared by a tap on the search drawer item so that the following drawer close does not
     * switch the toolbar back to the main menu.
     */
    private boolean drawerResetAllowed = true;
    private float requiredWidthDp, screenWidthDp, density;
    private int screenWidthPx;

    private View headerView;
    /**
     * Stored in the saved state; onCreate restores the list from that state only when this was
     * true.
     */
    private boolean writeGranted;

    /**
     * Static, so both values outlive the activity instance and survive recreate();
     * onPrepareOptionsMenu chooses between the main menu and the back arrow from showMainMenu.
     */
    private static boolean firstRun, showMainMenu = true;
    /**
     * Static so that a recreated activity can show the same fragment again; onFilterValuesChanged
     * needs it to be non-null.
     */
    private static SearchFragment searchFragment;

    private void closeNavDrawer() {
        navDrawer.d(GravityCompat.START);
    }

    /**
     * Returns false both when a rationale dialog is shown and when the system request is made, so
     * callers abort and continue later through onPermissionResult or onRequestPermissionsResult.
     */
    private boolean checkStoragePermission() {
        if (ContextCompat.checkSelfPermission(RssfeedActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            writeGranted = true;
            return true;
        }
        // The ErrorDialog is created with request code 3, the only code onPermissionResult acts on
        // to request again.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            ErrorDialog.newInstance(false, 3)
                    .x1(N(), "writepermission");
        else
            requestStoragePermission();
        writeGranted = false;
        return false;
    }

    /**
     * Creates and presents a SearchFragment to the user
     */
    private void openSearch() {
        // gather data
        BillDatabase db = new BillDatabase(this);
        // Distinct names and currencies come back alphabetically sorted and become the choices of
        // the new search fragment.
        db.open();
        ArrayList<String> names = db.queryStrings("SELECT DISTINCT NAME FROM " +
                BillDatabase.getTableName() + " ORDER BY NAME");
        ArrayList<String> currencies = db.queryStrings("SELECT DISTINCT CURRENCY FROM " +
                BillDatabase.getTableName() + " ORDER BY CURRENCY");
        db.release();
        searchFragment = com.evlera.BillCalculator3.d.SearchFragment.newInstance(names, currencies);

        // prepare toolbar
        showMainMenu = false;
        // Turning showMainMenu off and refreshing the menu makes onPrepareOptionsMenu clear the
        // menu and show the back arrow while searching.
        setTitle(getResources().getString(android.R.string.search_go));
        invalidateOptionsMenu();

        // create fragment transaction
        FragmentTransaction transaction = N().a();
        // The same enter and exit animations are used for showing and for popping the fragment.
        transaction.setCustomAnimations(R.anim.enter_from_above,
                R.anim.exit_to_above, R.anim.enter_from_above, R.anim.exit_to_above);
        transaction.b(R.id.main_search_layout, searchFragment);
        transaction.f(null);
        transaction.h();

        findViewById(R.id.adView).setVisibility(View.GONE);
    }

    /**
     * Order codes run from 0 to 7 as pairs per column: name, total, created, modified, with the
     * even code ascending and the odd code descending; the default 4 is created ascending. The
     * arrow of the stored order is hidden before the new one is shown, so only one arrow is
     * visible at a time.
     */
    private void applySortOrder(int order) {
        int previousOrder = prefs.getInt("sort", 4);
        // remove indicator from previous order
        switch (previousOrder) {
            case 0:
                nameHeader.findViewById(R.id.up1).setVisibility(View.GONE);
                break;
            case 1:
                nameHeader.findViewById(R.id.down1).setVisibility(View.GONE);
                break;
            case 2:
                totalHeader.findViewById(R.id.up2).setVisibility(View.GONE);
                break;
            case 3:
                totalHeader.findViewById(R.id.down2).setVisibility(View.GONE);
                break;
            case 4:
                createdHeader.findViewById(R.id.up3).setVisibility(View.GONE);
                break;
            case 5:
                createdHeader.findViewById(R.id.down3).setVisibility(View.GONE);
                break;
            case 6:
                modifiedHeader.findViewById(R.id.up4).setVisibility(View.GONE);
                break;
            case 7:
                modifiedHeader.findViewById(R.id.down4).setVisibility(View.GONE);
                break;
        }
        // add indicator to specified order
        switch (order) {
            case 0:
                nameHeader.findViewById(R.id.up1).setVisibility(View.VISIBLE);
                orderClause = "order by NAME";
                break;
            case 1:
                nameHeader.findViewById(R.id.down1).setVisibility(View.VISIBLE);
                orderClause = "order by NAME desc";
                break;
            case 2:
                totalHeader.findViewById(R.id.up2).setVisibility(View.VISIBLE);
                // Total sorts by currency first so that amounts in different currencies are not
                // mixed.
                orderClause = "order by CURRENCY, TOTAL";
                break;
            case 3:
                totalHeader.findViewById(R.id.down2).setVisibility(View.VISIBLE);
                orderClause = "order by CURRENCY, TOTAL desc";
                break;
            case 4:
                createdHeader.findViewById(R.id.up3).setVisibility(View.VISIBLE);
                orderClause = "order by CREATED";
                break;
            case 5:
                createdHeader.findViewById(R.id.down3).setVisibility(View.VISIBLE);
                orderClause = "order by CREATED desc";
                break;
            case 6:
                modifiedHeader.findViewById(R.id.up4).setVisibility(View.VISIBLE);
                orderClause = "order by UPDATED";
                break;
            case 7:
                modifiedHeader.findViewById(R.id.down4).setVisibility(View.VISIBLE);
                orderClause = "order by UPDATED desc";
                break;
            // An unknown code clears the order clause and shows no arrow, but it is still stored
            // as the sort preference.
            default:
                orderClause = "";
                break;
        }
        // store change of sort order
        prefs.edit().putInt("sort", order).commit();
        // update records
        queryEdit.setText(whereClause + " " + orderClause);
        reloadRecords();
    }

    /**
     * Builds a fresh adapter from the current query, then updates the count, the empty message,
     * the total and the column layout. A SQL error only shows a toast and leaves the previous list
     * in place.
     */
    private void reloadRecords() {
        // deleting all selections
        if (recordAdapter != null)
            recordAdapter.clearSelection();
        // Reset first because the empty-table message below replaces it only when the whole table
        // has no rows.
        emptyText.setText(getResources().getString(R.string.no_results));
        String query = baseQuery + queryEdit.getText().toString();
        BillDatabase db = new BillDatabase(this);
        db.open();
        try {
            ArrayList<Bill> bills = db.queryBills(query);
            recordAdapter = new RecordAdapter(this, bills, this);
            int index = layoutManager.Z1(); // save list view state
            recordList.setAdapter(recordAdapter);
            layoutManager.x1(index); // restore list view state
            countText.setText(String.valueOf(bills.size()) + " " +
                    getResources().getQuantityString(R.plurals.records, bills.size()));
            if (bills.size() == 0) {
                headerScroll.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
                // A second query without any filter tells apart "the filter matched nothing" from
                // "no bills exist at all".
                if (db.queryBills(baseQuery).size() == 0) {
                    emptyText.setText(getResources().getString(R.string.click_to_create));
                }
            } else {
                headerScroll.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.INVISIBLE);
                // calculate total sum of records
                ArrayList<String> totals = db.queryStrings("SELECT SUM (TOTAL) FROM (" +
                        query + ") GROUP BY CURRENCY");
                if (totals.size() == 1) { // sum is only given if number of currencies == 1
                    ArrayList<Integer> dps = db.queryInts("SELECT MAX (DP) FROM (" +
                            query + ") GROUP BY CURRENCY");
                    String totalString = totals.get(0);
                    // Stored totals are scaled by 1000; for example a sum of "12345" with a DP of
                    // 2 becomes 12.345 and then rounds half up to 12.35.
                    totalSum = new BigDecimal(totalString);
                    totalSum = totalSum.divide(new BigDecimal(1000));
                    totalSum = totalSum.setScale(dps.get(0), BigDecimal.ROUND_HALF_UP);
                    // The currency of the first bill applies to all of them because this branch
                    // runs only for a single currency.
                    totalText.setText(bills.get(0).getCurrency() + " " + totalSum.toString());
                    // The sign is taken from the raw SQL text, so a negative sum turns the text
                    // red.
                    if (totalString.startsWith("-"))
                        totalText.setTextColor(getResources().getColor(
                                R.color.holo_red_dark));
                    else
                        totalText.setTextColor(getResources().getColor(
                                android.R.color.black));
                } else {
                    totalSum = null;
                    totalText.setText("");
                }
                // need to reset column layout parameters (visibility, column widths)
                onDialogResult("CustomHeadingsDialog", null);
            }
            // In SQL mode the confirmed statement is shown read-only after each reload, not the
            // editor.
            if (prefs.getBoolean("showsql", false)) {
                orderLayout.setVisibility(View.GONE);
                orderLayout2.setVisibility(View.VISIBLE);
            }
            queryText.setText(query);
        } catch (android.database.SQLException e) {
            Toast.makeText(this, "Invalid SQL statement: " + e.toString(),
                    Toast.LENGTH_SHORT).show();
        }
        db.close();
    }

    private void requestStoragePermission() {
        // Request code 1 is not checked by onRequestPermissionsResult, which acts on the first
        // result whatever the code.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                1);
        // callback is onRequestPermissionsResult
    }

    /**
     * Shows or hides a column header together with the view paired to it below the list, and tells
     * the adapter to do the same for the cells of that column. Calls fail if recordAdapter is
     * still null.
     */
    private void setHeaderVisible(View actualLayout, View deadLayout, int columnIndex,
            boolean checked) {
        if (checked) {
            actualLayout.setVisibility(View.VISIBLE);
            deadLayout.setVisibility(View.VISIBLE);
        } else {
            actualLayout.setVisibility(View.GONE);
            deadLayout.setVisibility(View.GONE);
        }
        recordAdapter.setColumnVisible(columnIndex, checked);
    }

    private void setupDrawer() {

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Opening the drawer switches the toolbar to non-main mode with the app title; closing
        // restores the main menu unless a drawer item asked to keep the current mode.
        drawerToggle
                = new ActionBarDrawerToggle(this, drawerLayout, R.drawable.ic_menu_black_24dp,
                    R.string.open, R.string.close) {
                @Override
                public void onDrawerOpened(View drawerView) {
                    super.onDrawerOpened(drawerView);
                    showMainMenu = false;
                    if (N().d() > 0)
                        N().g();
                    setTitle(getResources().getString(R.string.app_name));
                    invalidateOptionsMenu();
                }
                @Override
                public void onDrawerClosed(View drawerView) {
                    super.onDrawerClosed(drawerView);
                    if (drawerResetAllowed) { // inhibit reset when item is tapped
                        showMainMenu = true;
                        invalidateOptionsMenu();
                    } else
                        drawerResetAllowed = true;
                }
        };
        drawerLayout.setDrawerListener(drawerToggle);
        W().t(getResources().getDrawable(R.drawable.ic_menu_black_24dp));

        RecyclerView drawerList = (RecyclerView) findViewById(R.id.drawer_list);
        drawerList.setLayoutManager(new LinearLayoutManager(this));
        Handler handler = new Handler();
        ArrayList<DrawerItem> items = new ArrayList<>();
        // Item positions are fixed: 0 search, 1 show or hide SQL, 2 an item made without
        // arguments, 3 settings. onDrawerItemClicked and enableSqlView rely on these indices.
        items.add(new DrawerItem(getResources().getDrawable(android.R.drawable.ic_menu_search),
                getResources().getString(android.R.string.search_go)));
        // The SQL item title reflects the current state, so it offers to hide SQL when SQL mode is
        // on.
        if (prefs.getBoolean("showsql", false))
            sqlDrawerItem = new DrawerItem(getResources().getDrawable(
                    R.drawable.ic_developer_mode_black_24dp),
                    getResources().getString(R.string.hide_sql));
        else
            sqlDrawerItem = new DrawerItem(getResources().getDrawable(
                    R.drawable.ic_developer_mode_black_24dp),
                            getResources().getString(R.string.show_sql));
        items.add(sqlDrawerItem);
        items.add(new DrawerItem());
        items.add(new DrawerItem(getResources().getDrawable(
                    R.drawable.ic_settings_black_24dp),
                        getResources().getString(R.string.settings)));

        // On a first start the default currency symbol and decimal places come from the network
        // country. Any failure, for example an empty or unknown country code, falls into the catch
        // and leaves the existing preferences untouched.
        if (firstRun) {
            TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            if (tm != null) {
                try {
                    String iso = tm.getNetworkCountryIso();
                    // Only the first two characters of the network ISO code are used as the
                    // country of the locale.
                    Currency currency = Currency.getInstance(new
                            Locale(Locale.getDefault().getISO3Language(),
                            iso.substring(0, 2)));
                    int dps = currency.getDefaultFractionDigits();
                    // exception to Java's default currency:
                    if (iso.toUpperCase().startsWith("HK"))
                        dps = 1;
                    // Only the last character of the currency symbol is stored; a three-character
                    // symbol keeps just its third character.
                    prefs.edit()
                            .putString("currency", currency.getSymbol().substring(
                                    currency.getSymbol().length() - 1))
                            .putInt("dp", dps)
                            .commit();
                    Log.d("MyCurrency", currency.getCurrencyCode() + "#" + dps +
                            " " + currency.getDefaultFractionDigits());
                } catch (Exception e) {
                    // keep the default currency settings
                }
            }
            // Cleared even when no telephony service exists, so the lookup is tried at most once
            // per process.
            firstRun = false;
        }
        drawerAdapter = new DrawerAdapter(items, this);
        drawerList.setAdapter(drawerAdapter);
    }

    @Override
    public void onDialogResult(String tag, String name) {
        // Only the custom headings result is handled. It recomputes the needed list width from the
        // enabled columns and re-applies column visibility, which is why reloadRecords and the
        // state restore in onCreate call it directly with a null name.
        if (tag == "CustomHeadingsDialog") {
            // determine total width of the visible columns
            requiredWidthDp = 35.0f; // padding lvLayout + barheader
            boolean[] checked = {
                    prefs.getBoolean("billname", true),
                    prefs.getBoolean("total", true),
                    prefs.getBoolean("created", true),
                    prefs.getBoolean("modified", true)
            };
            for (int i = 0; i < checked.length; i++)
                if (checked[i])
                    requiredWidthDp += columnWidths[i];
            // For example, with all four columns on, 35 + 140 + 95 + 105 + 105 = 480 dp; on a 360
            // dp screen the headers overflow, and the list becomes 480 × density pixels wide so it
            // scrolls sideways.
            headersOverflow = screenWidthDp < requiredWidthDp;

            // set width of list
            ViewGroup lvLayout = (ViewGroup) findViewById(R.id.lvLayout);
            if (headersOverflow)
                lvLayout.getLayoutParams().width = (int)(requiredWidthDp * density);
            else
                lvLayout.getLayoutParams().width = screenWidthPx;

            // set headers
            TextView header1 = (TextView) findViewById(R.id.textView1a);
            setHeaderVisible(nameHeader, header1, 0, prefs.getBoolean("billname", true));
            TextView header2 = (TextView) findViewById(R.id.textView2a);
            setHeaderVisible(totalHeader, header2, 1, prefs.getBoolean("total", true));
            TextView header3 = (TextView) findViewById(R.id.textView3a);
            setHeaderVisible(createdHeader, header3, 2, prefs.getBoolean("created", true));
            TextView header4 = (TextView) findViewById(R.id.textView4a);
            setHeaderVisible(modifiedHeader, header4, 3, prefs.getBoolean("modified", true));
            recordAdapter.h();
        }
    }

    @Override
    public void onDrawerItemClicked(int position, DrawerItem item) {
        // Position 2 does nothing; position 3 opens settings with request code 1, which
        // onActivityResult ignores.
        if (position == 0) {
            // inhibit the reset in the next drawer callback, which would leave the search
            drawerResetAllowed = false;
            drawerLayout.h();
            openSearch();
        } else if (position == 1) {
            // The new state is the opposite of the stored one; turning it on with tips enabled
            // only shows the tip dialog, which later calls enableSqlView.
            boolean show = !prefs.getBoolean("showsql", false);
            if (show) {
                if (prefs.getBoolean("sql_tips", true)) {
                    new SqlTipDialog().x1(N(), "showsql");
                } else { // no need to show tips
                    orderLayout.setVisibility(View.GONE);
                    orderLayout2.setVisibility(View.VISIBLE);
                    sqlDrawerItem.title = getResources().getString(R.string.hide_sql);
                    drawerAdapter.refreshItem(position);
                    prefs.edit().putBoolean("showsql", show).commit();
                }
            } else {
                // Hiding SQL hides both the editor and the confirmed-query view.
                orderLayout.setVisibility(View.GONE);
                orderLayout2.setVisibility(View.GONE);
                sqlDrawerItem.title = getResources().getString(R.string.show_sql);
                drawerAdapter.refreshItem(position);
                prefs.edit().putBoolean("showsql", show).commit();
            }
        } else if (position == 3){
            startActivityForResult(new Intent(this, SettingsActivity.class), 1);
        }
    }

    /**
     * Each non-null argument adds one condition and they are joined with AND. Quotes in name and
     * currency are doubled, so "a'b" becomes NAME like '%a''b%'. Amounts and dates are inserted
     * unchanged.
     */
    @Override
    public void applyFilter(String name, String currency, String min, String max,
                            String createdAfter, String createdBefore,
                            String updatedAfter, String updatedBefore) {
        StringBuilder sb = new StringBuilder();
        if (name != null)
            sb.append("NAME like '%").append(name.replace("'", "''")).append("%'");
        if (currency != null) {
            if (sb.length() > 0) sb.append(" AND ");
            sb.append("CURRENCY = '").append(currency.replace("'", "''")).append("'");
        }
        if (min != null) {
            if (sb.length() > 0) sb.append(" AND ");
            sb.append("TOTAL >= ").append(min);
        }
        if (max != null) {
            if (sb.length() > 0) sb.append(" AND ");
            sb.append("TOTAL <= ").append(max);
        }
        if (createdAfter != null) {
            if (sb.length() > 0) sb.append(" AND ");
            sb.append("CREATED > '").append(createdAfter).append("'");
        }
        if (createdBefore != null) {
            if (sb.length() > 0) sb.append(" AND ");
            // The upper bound is the given text followed by Z, so in the string comparison a
            // stored value that begins with the given text still sorts below it whenever its next
            // character sorts before Z.
            sb.append("CREATED < '").append(createdBefore).append("Z'");
        }
        if (updatedAfter != null) {
            if (sb.length() > 0) sb.append(" AND ");
            sb.append("UPDATED > '").append(updatedAfter).append("'");
        }
        if (updatedBefore != null) {
            if (sb.length() > 0) sb.append(" AND ");
            sb.append("UPDATED < '").append(updatedBefore).append("Z'");
        }
        // With no conditions the query text holds only the order clause and the stored where
        // clause is cleared.
        if (sb.length() == 0) {
            queryEdit.setText(orderClause);
            whereClause = "";
        } else {
            queryEdit.setText("WHERE " + sb.toString() + " " + orderClause);
            whereClause = "WHERE " + sb.toString();
        }
        reloadRecords();
    }

    @Override
    public void setCancelDeleteVisible(boolean visible) {
        // The animation runs only on an actual change of visibility, so repeated calls with the
        // same value do nothing.
        if (visible) {
            if (cancelDeleteView.getVisibility() == View.GONE) {
                cancelDeleteView.setVisibility(View.VISIBLE);
                Animation anim = AnimationUtils
                        .loadAnimation(this, R.anim.enlarge_from_center);
                cancelDeleteView.setAnimation(anim);
            }
        } else { // visible == false
            if (cancelDeleteView.getVisibility() == View.VISIBLE) {
                Animation anim = AnimationUtils
                        .loadAnimation(this, R.anim.shrink_to_center);
                cancelDeleteView.setAnimation(anim);
                cancelDeleteView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Used both from the search fragment and from the toolbar home button while a search is open.
     */
    @Override
    public void exitSearch() {
        // undo changes to toolbar
        showMainMenu = true;
        invalidateOptionsMenu();
        N().g();
        W().s(false);
        W().u(false);
    }

    /**
     * ID 0 tells DetailActivity to create a new bill with the given name. Request code 0 makes
     * onActivityResult reload the list once the detail screen returns, and the loading overlay
     * covers the list until then.
     */
    @Override
    public void openNewBill(String name) {
        if (checkStoragePermission()) {
            Intent intent = new Intent(this, DetailActivity.class);
            intent.putExtra("ID", 0)
                    .putExtra("billname", name);
            ActivityOptions options = ActivityOptions
                    .makeCustomAnimation(getApplicationContext(),
                            R.anim.enter_from_right_activity, R.anim.exit_to_right_activity);
            startActivityForResult(intent, 0, options.toBundle());
            overridePendingTransition(R.anim.enter_from_right_activity, R.anim.exit_to_left);
            loadingLayout.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
        }
    }

    /**
     * Same effect as turning SQL on from the drawer when tips are off; index 1 is the SQL drawer
     * item.
     */
    @Override
    public void enableSqlView() {
        orderLayout.setVisibility(View.GONE);
        orderLayout2.setVisibility(View.VISIBLE);
        sqlDrawerItem.title = getResources().getString(R.string.hide_sql);
        drawerAdapter.refreshItem(1);
        prefs.edit().putBoolean("showsql", true).commit();
    }

    @Override
    public void onPermissionResult(int requestCode, boolean mayDeny) {
        // means: user decided to retry permission granting
        if (requestCode == 3 && mayDeny) {
            requestStoragePermission();
            // callback is onRequestPermissionsResult
        }
    }

    /**
     * While a record is selected for deletion, a tap only clears the selection instead of opening
     * the record.
     */
    @Override
    public void onRecordClick(int position, Bill bill) {
        if (recordAdapter.getSelectedPosition() != -1) {
            recordAdapter.clearSelection();
        } else {
            if (checkStoragePermission()) {
                Intent intent = new Intent(RssfeedActivity.this, DetailActivity.class);
                intent.putExtra("ID", bill.getId())
                        .putExtra("created", bill.getCreated());
                startActivityForResult(intent, 0);
                overridePendingTransition(R.anim.enter_from_right_activity, R.anim.exit_to_left);
                loadingLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Removes the bill row, its item rows and its file, then updates the list views in place
     * without re-running the query. The same open database is also used for the empty-table check
     * before it is closed.
     */
    @Override
    public void onRecordDelete(int position, Bill bill) {
        BillDatabase db = new BillDatabase(this);
        db.openForWrite();
        db.deleteBill(bill.getId(), bill.getCreated());
        db.deleteItems(bill.getFileName());

        recordAdapter.removeAt(position);
        // delete bill file
        File logDir = StorageUtils.BillFiles.getDir(this);
        File file = new File(logDir, bill.getFileName());
        file.delete();

        setCancelDeleteVisible(false);
        // Looks up the same android.R.id.empty view that the emptyText field holds.
        TextView emptyText = (TextView) findViewById(android.R.id.empty);
        if (recordAdapter.getCount() == 0) {
            emptyText.setVisibility(View.VISIBLE);
            headerScroll.setVisibility(View.GONE);
            if (db.queryBills(baseQuery).size() == 0)
                this.emptyText.setText(getResources().getString(R.string.click_to_create));
        } else {
            headerScroll.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            // The shown sum is adjusted only while a single-currency sum is shown; otherwise the
            // total text stays empty.
            if (totalSum != null) {
                totalSum = totalSum.subtract(bill.getTotal());
                totalText.setText(bill.getCurrency() + " " + totalSum.toString());
            }
            headerScroll.setVisibility(View.VISIBLE);
        }
        db.close();
        countText.setText(String.valueOf(recordAdapter.getCount()) + " " +
                 getResources().getQuantityString(R.plurals.records,
                 recordAdapter.getCount()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(logTag, "onActivityResult");
        // Request code 0 comes from opening or creating a bill; the reload waits 800 ms before
        // running and hiding the loading overlay.
        if (requestCode == 0) { // means the detail activity got left
            (new Handler()).postDelayed(new Runnable() {
                public void run() {
                    reloadRecords();
                    loadingLayout.setVisibility(View.GONE);
                }
            }, 800);
        }
    }

    @Override
    public void onBackPressed() {
        // Back never finishes this activity; apart from the drawer case it moves the whole task to
        // the background.
        if (navDrawer.C(GravityCompat.START))
            closeNavDrawer();
        else
            moveTaskToBack(true);
    }

    @Override
    public void onClick(View view) {
        if (view == goButton)
            reloadRecords();
        else if (view == queryText || view == editButton) {
            if (prefs.getBoolean("showsql", false)) {
                orderLayout.setVisibility(View.VISIBLE);
                orderLayout2.setVisibility(View.GONE);
            }
        } else {
            // A header tap sorts that column ascending, unless it is already ascending, in which
            // case it flips to descending; for example, with order 3 (total descending) a tap on
            // the total header gives 2.
            int previousOrder = prefs.getInt("sort", 4);
            switch (view.getId()) {
                case R.id.textView1:
                    if (previousOrder == 0)
                        applySortOrder(1);
                    else
                        applySortOrder(0);
                    break;
                case R.id.textView2:
                    if (previousOrder == 2)
                        applySortOrder(3);
                    else
                        applySortOrder(2);
                    break;
                case R.id.textView3:
                    if (previousOrder == 4)
                        applySortOrder(5);
                    else
                        applySortOrder(4);
                    break;
                case R.id.textView4:
                    if (previousOrder == 6)
                        applySortOrder(7);
                    else
                        applySortOrder(6);
                    break;
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d(logTag, "onConfigurationChanged");
        drawerToggle.onConfigurationChanged(newConfig);
        Log.d(logTag, "onConfigurationChanged finished");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SettingsActivity.applyLanguage(this);
        Log.d(logTag, "onCreate");
        // Screen width in dp is needed by onDialogResult, which can run from applySortOrder
        // further down, so it is set before the layout.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidthPx = metrics.widthPixels;
        density = metrics.density;
        screenWidthDp = screenWidthPx / density;
        setContentView(R.layout.activity_main);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // firstRun is static and keeps its value across recreate(). It is set before setupDrawer,
        // which reads it. "QUERY2" is only written in onSaveInstanceState.
        firstRun = !prefs.contains("QUERY2");
        // Drawer setup reads prefs and firstRun, so both must be set before this call.
        setupDrawer();
        navDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        // init search filter
        whereClause = prefs.getString("query_where", "");

        // set up record list
        TextView selectView = (TextView) findViewById(R.id.select1);
        selectView.setText(baseQuery);
        queryEdit = (EditText) findViewById(R.id.select2);

        ViewGroup header = (ViewGroup) findViewById(R.id.lvLayout);
        headerView = View.inflate(this, R.layout.mainheader_h, header);
        nameHeader = headerView.findViewById(R.id.textView1);
        nameHeader.setOnClickListener(this);
        totalHeader = headerView.findViewById(R.id.textView2);
        totalHeader.setOnClickListener(this);
        createdHeader = headerView.findViewById(R.id.textView3);
        createdHeader.setOnClickListener(this);
        modifiedHeader = headerView.findViewById(R.id.textView4);
        modifiedHeader.setOnClickListener(this);

        // This text is replaced by applySortOrder below with the saved where clause plus the sort
        // order.
        queryEdit.setText(prefs.getString("QUERY2", ""));
        headerScroll = (ViewGroup) findViewById(R.id.hscrollview);
        goButton = (ImageButton) findViewById(R.id.go);
        goButton.setOnClickListener(this);
        editButton = (ImageButton) findViewById(R.id.select_edit);
        editButton.setOnClickListener(this);
        queryText = (TextView) findViewById(R.id.select_final);
        queryText.setOnClickListener(this);
        orderLayout = (ViewGroup) findViewById(R.id.OrderLayout);
        orderLayout2 = (ViewGroup) findViewById(R.id.OrderLayout2);
        if (!prefs.getBoolean("showsql", false)) {
            orderLayout.setVisibility(View.GONE);
            orderLayout2.setVisibility(View.GONE);
        }
        cancelDeleteView = (TextView) findViewById(R.id.cancelDelete);
        recordList = (RecyclerView) findViewById(android.R.id.list);
        recordList.setOnTouchListener(this);
        countText = (TextView) findViewById(R.id.textView1a);
        totalText = (TextView) findViewById(R.id.textView2a);
        columnSpinner = (Spinner) findViewById(R.id.column_spinner);
        columnSpinner.setOnItemSelectedListener(this);
        symbolsSpinner = (Spinner) findViewById(R.id.symbols_spinner);
        symbolsSpinner.setOnItemSelectedListener(this);
        emptyText = (TextView) findViewById(android.R.id.empty);
        layoutManager = new LinearLayoutManager(this);
        recordList.setLayoutManager(layoutManager);
        loadingLayout = (ViewGroup) findViewById(R.id.loading_layout);

        // Needs the header views, list, layout manager and text views set up above, because it
        // ends by reloading the records.
        applySortOrder(prefs.getInt("sort", 4));

        // Without permission onCreate stops here; the permission callback recreates the activity
        // after a grant.
        if (!checkStoragePermission())
            return;

        if (N().d() > 0) {
            N().g();
            // After the process was killed the static fragment is gone: the search is built anew.
            if (searchFragment == null) {
                openSearch();
            } else {
                FragmentTransaction transaction = N().a();
                transaction.setCustomAnimations(R.anim.enter_from_above,
                        R.anim.exit_to_above, R.anim.enter_from_above, R.anim.exit_to_above);
                transaction.b(R.id.main_search_layout, searchFragment);
                transaction.f(null);
                transaction.h();
            }
            showMainMenu = false;
            setTitle(android.R.string.search_go);
            W().s(true);
            W().u(true);
            AdHelper.setVisibility(this, R.id.adView, View.GONE);
        } else
            AdHelper.setVisibility(this, R.id.adView, View.VISIBLE);

        // The saved list is reused only if permission had been granted when the state was saved;
        // otherwise the records are loaded again in the background.
        if (savedInstanceState != null && savedInstanceState.getBoolean("write_granted")) {
            Log.d(logTag, "savedInstanceState is not null");
            if (savedInstanceState.getBoolean("Q_CONFIRMED")) {
                if (prefs.getBoolean("showsql", false)) {
                    orderLayout.setVisibility(View.GONE);
                    orderLayout2.setVisibility(View.VISIBLE);
                }
                // Q_CONFIRMED records that the confirmed-query view was showing when the state was
                // saved.
                queryText.setText(baseQuery + prefs.getString("QUERY2", ""));
            }
            restoredRecords
                    = (ArrayList<Bill>) savedInstanceState.getSerializable("state_list");
            if (restoredRecords != null) {
                TextView emptyTextView = (TextView) findViewById(android.R.id.empty);
                if (restoredRecords.size() > 0) {
                    headerScroll.setVisibility(View.VISIBLE);
                    emptyTextView.setVisibility(View.GONE);
                } else {
                    emptyTextView.setVisibility(View.VISIBLE);
                }
                recordAdapter = new RecordAdapter(this, restoredRecords, this);
                recordList.setAdapter(recordAdapter);
                countText.setText(String.valueOf(recordAdapter.getCount()) + " " +
                        getResources().getQuantityString(R.plurals.records, recordAdapter.getCount()));
                String totalStr = savedInstanceState.getString("total_str");
                totalText.setText(totalStr);
                if (totalStr.startsWith("-"))
                    totalText.setTextColor(getResources().getColor(R.color.holo_red_dark));
                else
                    totalText.setTextColor(getResources().getColor(android.R.color.black));
                setCancelDeleteVisible(recordAdapter.getSelectedPosition() != -1);

                onDialogResult("CustomHeadingsDialog", null);
            }
            emptyText.setText(savedInstanceState.getString("empty_text"));
            loadingLayout.setVisibility(View.GONE);
        } else { // no previous onSaveInstanceState called
            // The loader reports through onRecordsLoaded, which runs the real query and hides the
            // loading overlay.
            new LoadRecordsTask(this, this).execute();
        }
        Log.d(logTag, "onCreate finished");
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Log.d(logTag, "onItemSelected");
        // Position 0 of each spinner acts as a placeholder; after an insert the spinner is set
        // back to it, so the same entry can be chosen again and the reset does not insert twice.
        if (parent == columnSpinner && columnSpinner.getSelectedItemPosition() > 0) {
            String textToAppend = "";
            int cursorPosition = queryEdit.getSelectionStart();
            String text = queryEdit.getText().toString();
            String firstPart = text.substring(0, cursorPosition);
            String secondPart = text.substring(cursorPosition);
            // Entries are shown as "COLUMN - text"; only the part before " - " is used.
            switch ((((String) columnSpinner.getSelectedItem())).split(" - ")[0]) {
                case "NAME":
                    textToAppend = "NAME";
                    break;
                case "TOTAL":
                    textToAppend = "TOTAL";
                    break;
                case "CURRENCY":
                    textToAppend = "CURRENCY";
                    break;
                case "CREATED":
                    textToAppend = "CREATED";
                    break;
                case "UPDATED":
                    textToAppend = "UPDATED";
                    break;
                default:
                    textToAppend = text;
                    break;
            }
            columnSpinner.setSelection(0);
            // A space is added on either side of the column name only where none is present; for
            // example, text "WHERE " with the cursor at 6 and TOTAL chosen becomes "WHERE TOTAL "
            // with the cursor at 12.
            boolean isSpaceInFrontOfAppendedText = firstPart.endsWith(" ");
            boolean isSpaceBehindAppendedText = secondPart.startsWith(" ");
            String spaceBeforeText = isSpaceInFrontOfAppendedText ? "" : " ";
            String spaceAfterText = isSpaceBehindAppendedText ? "" : " ";
            String newText = firstPart + spaceBeforeText + textToAppend + spaceAfterText + secondPart;
            queryEdit.setText(newText);
            queryEdit.setSelection(cursorPosition + textToAppend.length() +
                    (isSpaceInFrontOfAppendedText ? 0 : 1) + (isSpaceBehindAppendedText ? 0 : 1));
        } else if (parent == symbolsSpinner && symbolsSpinner.getSelectedItemPosition() > 0) {
            int cursorPosition = queryEdit.getSelectionStart();
            String text = queryEdit.getText().toString();
            String firstPart = text.substring(0, cursorPosition);
            String secondPart = text.substring(cursorPosition);
            // Symbols are inserted exactly as listed, without added spaces.
            String textToAppend = (String) symbolsSpinner.getSelectedItem();
            symbolsSpinner.setSelection(0);
            String newText = firstPart + textToAppend + secondPart;
            queryEdit.setText(newText);
            queryEdit.setSelection(cursorPosition + textToAppend.length());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (N().d() == 0 && drawerToggle.onOptionsItemSelected(item))
            return true;

        if (item.getItemId() == R.id.menu_new_bill) {
            // When ask_name is false, a dialog offers the existing bill names; when it is true, a
            // bill opens at once with the default name from settings or resources.
            if (!prefs.getBoolean("ask_name", false)) {
                BillDatabase db = new BillDatabase(this);
                db.open();
                ArrayList<String> names = db.listNames();
                db.release();
                NameListDialog.newInstance(names).x1(N(), "tag");
            } else
                openNewBill(prefs.getString("default_name",
                        getResources().getString(R.string.name_default)));
        } else if (item.getItemId() == R.id.menu_search) {
            openSearch();
        } else if (item.getItemId() == android.R.id.home) {
            if (N().d() > 0)
                exitSearch();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerToggle.k();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is rebuilt on each invalidate: in main mode it is inflated with the app title,
        // menu icon and visible ad; in any other mode it stays empty with a back arrow icon.
        menu.clear();
        if (showMainMenu) {
            getMenuInflater().inflate(R.menu.menu_main, menu);
            setTitle(getResources().getString(R.string.app_name));
            W().t(getResources().getDrawable(R.drawable.ic_menu_black_24dp));
            findViewById(R.id.adView).setVisibility(View.VISIBLE);
        } else {
            W().t(getResources().getDrawable(R.drawable.ic_arrow_back_black_24dp));
        }
        W().s(true);
        W().u(true);
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array leaves the activity unchanged; a grant recreates it so onCreate
        // gets past the permission check, and a denial finishes it as cancelled.
        if (grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                recreate();
            } else {
                Log.v(logTag, "Permission: " + permissions[0] + "was " + grantResults[0]);
                setResult(RESULT_CANCELED, new Intent());
                finish();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d(logTag, "onSavedInstanceState");
        // Together with state_list, total_str, empty_text and Q_CONFIRMED this lets onCreate
        // rebuild the list without querying the database.
        outState.putBoolean("write_granted", writeGranted);
        if (recordAdapter != null)
            outState.putSerializable("state_list", recordAdapter.getBills());
        outState.putParcelable("LV", layoutManager.d1());
        outState.putString("empty_text", emptyText.getText().toString());
        outState.putString("total_str", totalText.getText().toString());
        outState.putBoolean("Q_CONFIRMED", orderLayout2.getVisibility() == View.VISIBLE);

        // preferences that must be read at next start
        prefs.edit()
                .putString("QUERY2", queryEdit.getText().toString())
                .putString("query_where", whereClause)
                .commit();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // While a record is selected, all touches on the list are consumed and lifting the finger
        // clears the selection; otherwise the touch passes through and a lift also counts as a
        // click.
        if (recordAdapter.getSelectedPosition() != -1) {
            if (event.getAction() == MotionEvent.ACTION_UP)
                recordAdapter.clearSelection();
            return true;
        } else {
            if (event.getAction() == MotionEvent.ACTION_UP)
                view.performClick();
            return false;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * The loaded list is ignored; the records are queried again so the current filter, sort and
     * totals apply.
     */
    @Override
    public void onRecordsLoaded(List<Bill> bills) {
        reloadRecords();
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onFilterValuesChanged(int selectedName, int selectedCurrency,
            int selectedCreated, int selectedUpdated) {
        // Forwards the chosen filter positions to the static search fragment, which must already
        // exist.
        searchFragment.setFilterValues(selectedName, selectedCurrency,
                selectedCreated, selectedUpdated);
    }
}
