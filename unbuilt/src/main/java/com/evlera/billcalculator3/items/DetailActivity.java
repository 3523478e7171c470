/*
 * Screen for one bill. It loads the bill from the database or creates it from the launching
 * intent, and hosts a properties fragment and an item detail fragment, either side by side or as
 * two tabs in a ViewPager. The fragments reach the shared bill and item list through getBill and
 * getItems. They report back through callbacks such as updateTotal, onTipChanged and renameBill,
 * which change the bill and the total display. The bill and its list are saved to the database in
 * onPause and kept in the instance state across recreation. While counting is set the options menu
 * stays empty, and the back key or the home button leaves that mode.
 */
package com.evlera.BillCalculator3.items;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.evlera.BillCalculator3.AdHelper;
import com.evlera.BillCalculator3.DateFormatter;
import com.evlera.BillCalculator3.R;
import com.evlera.BillCalculator3.model.Bill;
import com.evlera.BillCalculator3.settings.SettingsActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DetailActivity extends androidx.appcompat.app.AppCompatActivity implements DetailFragment.DetailFragmentCallbacks,
        RenameBillDialog.BillItemListener, ViewPager.OnPageChangeListener, CountingPreferences.CountingListener,
        TaxDialog.TotalChangeListener, View.OnTouchListener, ErrorDialog.ErrorDialogListener {
    /**
     * Item list shared with the fragments. It is replaced by onItemsLoaded, written to the
     * database by saveBill, and stored in the instance state under "items".
     */
    private ArrayList<BillItem> items;
    private Bill bill;
    private TextView totalView;
    /**
     * singlePane is true when the layout has no view pager. firstLaunch is true only for a
     * creation without saved state and is cleared by consumeFirstLaunch. counting is restored from
     * the "ISCOUNTING" state key.
     */
    private boolean firstLaunch, singlePane, counting;
    /**
     * Both fragment fields are filled in onAttachFragment, not when the fragments are constructed.
     */
    private DetailFragment detailFragment;
    private PropertiesFragment propertiesFragment;
    private View totalRow, cancelDeleteView;
    /**
     * Last page reported by onPageSelected, where 0 is properties and 1 is details.
     * onPrepareOptionsMenu uses it to pick the menus.
     */
    private int tabPosition;
    private Toolbar toolbar;
    private CoordinatorLayout mainLayout;

    /**
     * Keeps fragments and titles in two parallel lists, so an index gives a page and its tab title
     * together.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        /**
         * Insertion order fixes the tab positions. Position 0 is properties and 1 is details, as
         * onPageSelected and onPrepareOptionsMenu expect.
         */
        public void addTab(Fragment frag, String title) {
            fragments.add(frag);
            titles.add(title);
        }
    }

    /**
     * Clears the counting flag, restores the light green toolbar, tells the detail fragment to
     * stop counting and puts the bill name back as the title.
     */
    private void exitCounting() {
        counting = false;
        toolbar.setBackgroundColor(getResources().getColor(R.color.light_green));
        detailFragment.stopCounting();
        U();
        setTitle(bill.getName());
    }

    /**
     * Builds an HTML page and writes it to a PDF named after the bill and the current time. The
     * page has a summary table with name, total, created and updated, followed by an item table
     * with a tip row and a total row. After a successful write it shows a snackbar with the path,
     * plus an open action when some app can view PDFs.
     */
    private void exportPdf() {
        // 1. get currency and items of the bill
        String currency = bill.getCurrency();
        StringBuilder sb = new StringBuilder("<table width=\"100%\" border=\"1px solid black\">");
        sb.append("<tr style=\"background:lightgrey\"><th>#</th><th style='width:40%'>")  // table header
                .append(getResources().getString(R.string.name)).append("</th><th>")
                .append(getResources().getString(R.string.quantity)).append("</th><th>")
                .append(getResources().getString(R.string.price) + " (" + currency + ")").append("</th><th>")
                .append(getResources().getString(R.string.subtotal) + " (" + currency + ")")
                .append("</th></tr>");

        // 2. iterate over all items and convert into html rows
        for (int i = 0; i < items.size(); i++) {
            BillItem item = items.get(i);
            String quantity;
            // An empty quantity is printed as 1, so every row shows a number.
            if (item.getQuantity().equals("")) {
                quantity = "1";
            } else {
                quantity = item.getQuantity();
            }
            // Only the item name is HTML-encoded. Quantity, price and subtotal are appended as
            // they come from the item.
            sb.append("<tr>")
                    .append("<td style=\"text-align:right\">").append(i + 1).append("</td>")  // index
                    .append("<td>").append(TextUtils.htmlEncode(item.getName())).append("</td>")   // name
                    .append("<td style=\"text-align:right\">").append(quantity).append("</td>")  // quantity
                    .append("<td style=\"text-align:right\">").append(item.getPrice()).append("</td>")    // price
                    .append("<td style=\"text-align:right\">").append(item.getSubtotal()).append("</td>") // subtotal
                    .append("</tr>");
        }

        // 3. tips & total row
        String tip, tipAmount;
        // With no tip percent the row shows "N/A" and an empty amount. A percent of "15" shows
        // "15%" and the amount in plain form, so a value like 1E+1 prints as "10".
        if (bill.getTipPercent().equals("")) {
            tip = "N/A";
            tipAmount = "";
        } else {
            tip = bill.getTipPercent() + "%";
            tipAmount = bill.getTipAmount().toPlainString();
        }
        sb.append("<tr>")
                .append("<td></td>")
                .append("<td colspan=\"3\">").append(getResources().getString(R.string.tips)).append(": ").append(tip).append("</td>")
                .append("<td style=\"text-align:right\">").append(tipAmount).append("</td>")
                .append("</tr>");
        sb.append("<tr>")
                .append("<td></td>")
                .append("<td colspan=\"3\">").append(getResources().getString(R.string.total)).append("</td>")
                .append("<td style=\"text-align:right\">").append(bill.getTotal()).append("</td>")
                .append("</tr>");
        sb.append("</table>");

        // Full html page
        String html = "<html><style>th, td{margin-left:8px; margin-right:8px; padding-left:4px; padding-right:4px}</style>" +
                "<table><tr><td>" + getResources().getString(R.string.name) + ":</td><td>" + TextUtils.htmlEncode(bill.getName()) +
                "</td></tr><tr><td>" + getResources().getString(R.string.total) + ":</td><td>" + currency + bill.getTotal() +
                "</td></tr><tr><td>" + getResources().getString(R.string.created) + ":</td><td>" + bill.getCreated() +
                "</td></tr><tr><td>" + getResources().getString(R.string.updated) + ":</td><td>" + bill.getUpdated() +
                "</td></tr></table><br>" + sb.toString() + "</html>";

        // Generate pdf
        // File name: bill name followed by the current date and time
        File exportFile = StorageUtils.BillFiles
                .getPdfFile(
                    this,
                    bill.getName() + "_" + DateFormatter.format(System.currentTimeMillis()) + ".pdf"
                );
        // Create dir if dne
        try {
            File exportDir = exportFile.getParentFile();
            // mkdirs returns false when the directory already exists, so isDirectory tells an
            // existing directory apart from a real failure. On failure the path becomes the
            // snackbar message and the export stops.
            if (!exportDir.mkdirs() && !exportDir.isDirectory()) throw new IOException(exportDir.getPath());
        } catch (Exception err) {
            Snackbar.X(mainLayout, getResources().getString(R.string.export_failed, err.getMessage()), Snackbar.LENGTH_LONG).N();
            return;
        }
        d.a.a.a.a_2 generator = new d.a.a.a.a_2();
        generator.b(this);
        generator.d(html);
        generator.c(exportFile);
        d.a.a.a.b_2 output = generator.a();
        try {
            output.a();
            // Create a snackbar
            final Snackbar snackbar;
            snackbar = Snackbar.X(mainLayout,
                    getResources().getString(R.string.exported_to, exportFile.getAbsoluteFile()),
                    Snackbar.LENGTH_LONG);

            // Create intent for opening the file
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(
                FileProvider.e(this,
                    getApplicationContext().getPackageName() + ".provider",
                    exportFile
                ),
                "application/pdf"
            );
            // The read grant lets the viewing app open the file behind the content URI, and
            // NO_HISTORY keeps that viewer out of the back stack.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Set "open" action for Snackbar
            if (intent.resolveActivity(getPackageManager()) != null) {
                Log.i("DetailActivity", "Intent found for opening PDF files");
                snackbar.Z(R.string.open, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(intent);
                    }
                });
            } else {
                Log.i("DetailActivity", "No intent available to open PDF files");
            }
            snackbar.N();
        } catch (Exception err) {
            // Any exception while writing or preparing the snackbar ends in the same export_failed
            // message as the directory failure.
            Snackbar.X(mainLayout, getResources().getString(R.string.export_failed, err.getMessage()), Snackbar.LENGTH_LONG).N();
        }
    }

    /**
     * Properties is added first and details second, which gives the positions 0 and 1 that
     * tabPosition relies on.
     */
    private void setupTabs(ViewPager viewPager, boolean firstTab) {
        TabPagerAdapter adapter = new TabPagerAdapter(N());
        String name = getResources().getString(R.string.properties);
        adapter.addTab(new PropertiesFragment(), name);
        adapter.addTab(new DetailFragment(), getResources().getString(R.string.details));
        viewPager.setAdapter(adapter);
    }

    @Override
    public void updateTotal(String tipPercent, BigDecimal tipAmount, BigDecimal total, int precision) {
        bill.setTotal(total);
        bill.setPrecision(precision);
        bill.setTipPercent(tipPercent);
        bill.setTipAmount(tipAmount);
        if (total.compareTo(BigDecimal.ZERO) < 0) {
            totalView.setTextColor(getResources().getColor(R.color.red));
        } else {
            totalView.setTextColor(getResources().getColor(android.R.color.black));
        }

        totalView.setText(String.format(Locale.US, "%." + precision + "f", total));
    }

    @Override
    public void onItemsLoaded(final Bill bill, final ArrayList<BillItem> items) {
        this.items = items;
    }

    @Override
    public void onItemChanged(int tabPosition, BillItem item) {
        // pass
    }

    @Override
    public void onSelectionChanged(int count, boolean selectAll) {
        // pass
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment.getClass() == DetailFragment.class) {
            detailFragment = (DetailFragment) fragment;
        } else if (fragment.getClass() == PropertiesFragment.class) {
            propertiesFragment = (PropertiesFragment) fragment;
        }
    }

    @Override
    public void setCancelVisible(boolean visible) {
        if (visible) {
            cancelDeleteView.setVisibility(View.VISIBLE);
            Animation startAnimation = AnimationUtils.loadAnimation(this, R.anim.enlarge_from_center);
            cancelDeleteView.setAnimation(startAnimation);
        } else {
            cancelDeleteView.setVisibility(View.GONE);
            Animation endAnimation = AnimationUtils.loadAnimation(this, R.anim.shrink_to_center);
            cancelDeleteView.setAnimation(endAnimation);
        }
    }

    @Override
    public boolean consumeFirstLaunch() {
        boolean f = firstLaunch;
        firstLaunch = false;
        return f;
    }

    /**
     * Writes only a bill that is modified or has never been stored (id 0). The new row id is
     * assigned after the first save, so later saves depend on the modified flag. If saveItems
     * throws, id stays 0 and the bill keeps id 0, so the next pause tries again.
     */
    public void saveBill(Bill bill, List<BillItem> list) {
        // Skip saving unless the bill is modified or not yet stored
        if (bill != null && (bill.isModified() || bill.getId() == 0)) {
            BillDatabase db = new BillDatabase(this);
            db.openWrite();
            long id = 0;
            try {
                id = db.saveItems(bill, list);
                Log.d("DetailActivity", "id is " + id + ", table name is " + bill.getTableName());
            } catch (IOException e) {
            }
            db.close();
            if (bill.getId() == 0)
                // is a newly inserted database row
                bill.setId(id);
        }
    }

    @Override
    public void renameBill(String newTitle) {
        // set title to new title
        setTitle(newTitle);
        bill.setName(newTitle);
        bill.updateTimestamp();
    }

    @Override
    public void onBackPressed() {
        if (counting) {
            exitCounting();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Apply custom language settings
        SettingsActivity.applyLanguage(this);

        setContentView(R.layout.activity_detail);

        toolbar = (Toolbar) findViewById(R.id.tabanim_toolbar);
        d0(toolbar);
        W().s(true);

        ViewPager viewPager = (ViewPager) findViewById(R.id.tabanim_viewpager);
        mainLayout = (CoordinatorLayout) findViewById(R.id.tabanim_maincontent);

        singlePane = viewPager == null;
        firstLaunch = savedInstanceState == null; // if savedInstanceState is null, about to launch

        // fresh launch: create or load the bill given by the intent
        if (savedInstanceState == null) {
            Intent bi = getIntent();

            int id;
            // If launcher is triggered and a new bill is to be created, id is set to 0
            if (bi.getAction() != null && bi.getAction().equals(Intent.ACTION_MAIN)) {
                // new empty bill
                id = 0;
            } else {
                // bill already previously created
                id = bi.getIntExtra("ID", -1);
            }
            if (id == -1) throw new IllegalArgumentException("Did you forget to set intent?");

            // A new bill takes its name from the "billname" extra, or "NEW BILL" when the extra is
            // absent, and starts with an empty item list.
            if (id == 0) {
                // new bill
                String name = bi.getStringExtra("billname");
                if (name == null) {
                    name = "NEW BILL";
                }
                bill = Bill.create(this, name);
                Log.d("DetailActivity", "Generated table name = " + bill.getTableName());

                items = new ArrayList<BillItem>();
            } else {
                String created = bi.getStringExtra("created");
                // escape quotes so the extra cannot alter the query
                String sql = "SELECT * FROM " + BillDatabase.getTableName() + " WHERE ID = " + id + " AND CREATED = '"
                        + String.valueOf(created).replace("'", "''") + "' ;";

                BillDatabase db = new BillDatabase(this);
                db.openRead();
                // The query matches both ID and CREATED, so an id whose created value differs
                // finds no row.
                List<Bill> listBills = db.query(sql);
                db.release();

                // With no match, onCreate returns after creating the error dialog, so the title,
                // total view and fragments are never set up.
                if (listBills.size() == 0) {
                    // No matching bill
                    ErrorDialog.newInstance(true, 2).x1(N(), "invalid file");
                    return;
                }

                // load bill from database
                bill = listBills.get(0);

                try {
                    // If the items fail to load, the bill is cleared and onCreate returns early,
                    // so the null check in saveBill skips saving on pause.
                    items = db.loadItems(bill.getTableName());
                } catch (IOException e) {
                    // Items could not be loaded
                    bill = null;
                    ErrorDialog.newInstance(true, 1).x1(N(), "invalid file");
                    return;
                }
            }

            // Called only on a fresh start, so recreation keeps whatever counting state
            // CountingPreferences holds.
            CountingPreferences.reset();
        } else {
            // The keys match onSaveInstanceState. A saved null bill ends onCreate before any views
            // are wired.
            bill = (Bill) savedInstanceState.getSerializable("title");
            if (bill == null) return;
            items = (ArrayList<BillItem>) savedInstanceState.getSerializable("items");
            counting = savedInstanceState.getBoolean("ISCOUNTING");
        }

        // show bill name
        setTitle(bill.getName());
        // bill total
        totalView = (TextView) findViewById(R.id.total_value);
        // cancel delete view
        cancelDeleteView = findViewById(R.id.cancelDelete);
        // forward touches on cancel delete view
        cancelDeleteView.setOnTouchListener(this);

        // load AD banner
        AdHelper.loadBanner(this, R.id.adView);

        // Without a pager, both fragments are created here and the cancel view follows
        // CountingPreferences.isEnabled alone.
        if (singlePane) {
            PropertiesFragment props = new PropertiesFragment();
            DetailFragment details = new DetailFragment();
            FragmentTransaction t = N().a();
            t.o(R.id.detailPropsFragment, props);
            t.o(R.id.detailFragment, details);
            t.h();

            if (CountingPreferences.isEnabled()) {
                cancelDeleteView.setVisibility(View.VISIBLE);
            } else {
                cancelDeleteView.setVisibility(View.GONE);
            }
        } else {
            viewPager.c(this);
            setupTabs(viewPager, savedInstanceState == null);

            TabLayout tabLayout = (TabLayout) findViewById(R.id.tabanim_tabs);
            tabLayout.setupWithViewPager(viewPager);
            totalRow = findViewById(R.id.totalRowLayout);
            // Matches the tab change in onPageSelected. The properties tab hides the total row and
            // the cancel view and shows the ad. The details tab does the reverse.
            if (tabLayout.getSelectedTabPosition() == 0) {
                totalRow.setVisibility(View.GONE);
                cancelDeleteView.setVisibility(View.GONE);
                findViewById(R.id.adView).setVisibility(View.VISIBLE);
            } else {
                totalRow.setVisibility(View.VISIBLE);
                if (CountingPreferences.isEnabled())
                    cancelDeleteView.setVisibility(View.VISIBLE);
                else
                    cancelDeleteView.setVisibility(View.GONE);
                findViewById(R.id.adView).setVisibility(View.GONE);
            }

            // Reset the toolbar's layout flags when the frame layout is present
            if (findViewById(R.id.frameLayout) != null) {
                AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
                params.d(0);
                toolbar.setLayoutParams(params);
            }

            if (firstLaunch) {
                viewPager.N(1, false);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_activity_detail, menu);
        if (singlePane) {
            getMenuInflater().inflate(R.menu.menu_detail_fragment, menu);

            // Posting defers the work until the inflated menu has views, so the lookup can find
            // the button. A true "sign" preference gives it the border background.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    // Fix menu icon background
                    View button = findViewById(R.id.menu_change_input);
                    if (button != null) {
                        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(DetailActivity.this);

                        if (sp.getBoolean("sign", false)) {
                            button.setBackgroundResource(R.drawable.border);
                        } else {
                            button.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                        }
                    }
                }
            });
        }

        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("DetailActivity", "onDestroy");
        // Sets RESULT_OK with an empty intent for the activity that started this screen.
        setResult(RESULT_OK, new Intent());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menu_change_input) {
            View button = findViewById(R.id.menu_change_input);
            if (detailFragment.isInputVisible()) {
                button.setBackgroundResource(R.drawable.border);
            } else {
                button.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            }
            return true;
        } else if (id == R.id.menu_add_item) {
            detailFragment.addItem();
            return true;
        } else if (id == R.id.menu_rename_bill) {
            RenameBillDialog dialog = RenameBillDialog.newInstance(bill.getName());
            dialog.x1(N(), "billname");
            return true;
        } else if (id == R.id.menu_export) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                exportPdf();
            } else {
                Toast.makeText(this,
                        getResources().getString(R.string.export_incompatible, String.valueOf(Build.VERSION_CODES.KITKAT)),
                        Toast.LENGTH_SHORT).show();
            }
            return true;
        } else if (id == android.R.id.home && counting) {
            exitCounting();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saving on every pause covers leaving by back, by home or to another activity.
        saveBill(bill, items);
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right_full);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (singlePane) {
            menu.clear();
            if (!counting) {
                getMenuInflater().inflate(R.menu.menu_activity_detail, menu);
                getMenuInflater().inflate(R.menu.menu_detail_fragment, menu);
            }
        } else {
            menu.clear();
            if (!counting) {
                getMenuInflater().inflate(R.menu.menu_activity_detail, menu);
            }
            if (tabPosition == 0) {
                // properties
            } else if (tabPosition == 1 && !counting) {
                getMenuInflater().inflate(R.menu.menu_detail_fragment, menu);

                // Set menu change input tickbox correctly
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Get the menu item; it has no view while it is in the overflow or not laid out.
                        View button = findViewById(R.id.menu_change_input);
                        if (button == null) return;
                        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(DetailActivity.this);

                        if (sp.getBoolean("sign", false)) {
                            button.setBackgroundResource(R.drawable.border);
                        } else {
                            button.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                        }
                    }
                });
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putSerializable("title", bill);
        savedInstanceState.putSerializable("items", items);
        savedInstanceState.putBoolean("ISCOUNTING", counting);
        // items can be null here, so the size is logged only when the list exists.
        if (items != null)
            Log.d("DetailActivity", "list2.size() = " + items.size());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false after forwarding lets the cancel view still handle the touch itself.
        detailFragment.dispatchTouch(v, event);
        return false;
    }

    @Override
    public void onTipChanged(String val, int precision) {
        // The bill is updated first, then both fragments get the same tip and precision.
        bill.setTipPercent(val);
        bill.setPrecision(precision);
        propertiesFragment.updateTip(val, precision);
        detailFragment.applyTip(val, precision);
    }

    @Override
    public void onPageSelected(int position) {
        tabPosition = position;
        // In single-pane mode there are no pages, so only tabPosition changes.
        if (singlePane) {
            // do not do anything
        } else {
            // Page 0 hides the total row and the cancel view and shows the ad. Page 1 shows the
            // total row, shows the cancel view only when counting is enabled, and hides the ad.
            U();
            if (position == 0) {
                totalRow.setVisibility(View.GONE);
                cancelDeleteView.setVisibility(View.GONE);
                findViewById(R.id.adView).setVisibility(View.VISIBLE);
            } else {
                totalRow.setVisibility(View.VISIBLE);
                if (CountingPreferences.isEnabled())
                    cancelDeleteView.setVisibility(View.VISIBLE);
                else
                    cancelDeleteView.setVisibility(View.GONE);
                findViewById(R.id.adView).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // don't care
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // don't care
    }

    @Override
    public Bill getBill() {
        return bill;
    }

    @Override
    public void resetModified() {
        // The returned flag is discarded, so the call only clears the flag shared by all
        // ModifiedEditText fields.
        ModifiedEditText.getAndResetModified();
    }

    @Override
    public ArrayList<BillItem> getItems() {
        // Returns the field itself, so a fragment's changes to the list are what saveBill writes.
        return items;
    }
}
