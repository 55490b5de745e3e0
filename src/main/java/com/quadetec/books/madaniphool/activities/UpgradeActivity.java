/*
 * Shows the purchasable products for a support screen and records completed donations. onCreate
 * finds the views, reads the saved donation count, creates a BillingHelper wired to
 * billingListener and calls reconnectAndLoad, which shows a placeholder row and then loads
 * products if the network check passes and the helper already has a response code. The listener
 * also loads products once it connects. loadProducts runs the subscription query first and starts
 * the in-app query from its callback, so both replies fill one shared list shown by a new
 * SkuAdapter. When a purchase of one of four donation SKUs arrives it is consumed, and each
 * consume that succeeds adds one to the count saved in the activity preferences. Errors and empty
 * results replace the list with a single NoDataAdapter row.
 */
package com.quadetec.books.madaniphool.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.quadetec.books.madaniphool.R;
import com.quadetec.books.madaniphool.adapter.NoDataAdapter;
import com.quadetec.books.madaniphool.billing.helper.BillingCallback;
import com.quadetec.books.madaniphool.billing.helper.BillingHelper;
import com.quadetec.books.madaniphool.billing.skulist.SkuAdapter;
import com.quadetec.books.madaniphool.billing.skulist.SkuItemDecoration;
import com.quadetec.books.madaniphool.billing.skulist.row.SkuItem;
import com.quadetec.books.madaniphool.billing.skulist.row.SkuLoader;
import com.quadetec.books.madaniphool.components.NetworkUtils;
import com.quadetec.books.madaniphool.listener.SectionViewListener;
import com.quadetec.books.madaniphool.model.ListItem;
import com.quadetec.books.madaniphool.database.SettingsDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * SectionViewListener receives taps on the placeholder row that showMessage builds, and
 * BillingCallback supplies the helper and a donation flag to objects handed this activity, such as
 * SkuLoader.
 */
public class UpgradeActivity extends AppCompatActivity implements SectionViewListener, BillingCallback {

    @SuppressWarnings("unused")
    private final static String TAG = "UpgradeActivity";

    private CoordinatorLayout coordinator;
    private RecyclerView recyclerView;

    private BillingHelper billingHelper;
    private SkuAdapter adapter;

    // Number of consumed donations, saved to the activity preferences
    private int donationCount;
    /**
     * Chooses the result that onBackPressed reports; onCreate sets it to false.
     */
    private boolean donated;

    /**
     * These callbacks are how BillingHelper drives this screen: connecting triggers a load,
     * purchases trigger consumption, and consumption updates the count.
     */
    BillingHelper.BillingListener billingListener = new BillingHelper.BillingListener() {

        @Override
        public void onConnected() {
            loadProducts();
        }

        @Override
        public void onConsumed(String purchaseToken, int result) {
            // Only result 0 counts as success, so a consume that fails leaves the stored count
            // unchanged; for example a stored count of 2 becomes 3 and is written back under
            // "tank".
            if (result == 0) {
                donationCount += 1;
                saveDonationCount();
            }
        }

        @Override
        public void onPurchasesUpdated(List<Purchase> purchases) {
            for (Purchase purchase : purchases) {
                String sku = purchase.getSku();
                // Only these four SKU ids are handled; any other purchase in the list is ignored.
                // The count is not raised here but later in onConsumed, once the consume reports
                // its result.
                if (TextUtils.equals(sku, "madani_phool_donate_01") || TextUtils.equals(sku, "madani_phool_donate_02") || TextUtils.equals(sku, "madani_phool_donate_03") || TextUtils.equals(sku, "madani_phool_donate_04")) {
                    billingHelper.consumePurchase(purchase.getPurchaseToken());
                    // Sets RESULT_CANCELED with an empty Intent before the dialog is shown.
                    setDonationResult(false);
                    // finishOnOk is true, and the dialog cannot be cancelled, so only the OK
                    // button closes both the dialog and the activity.
                    showDialog("Donation Complete!", "Thanks a lot for your donation. May Almighty ALLAH bless your (+ our) heart with Madina!  Ameen.", true);
                }
            }
        }
    };


    /**
     * The Snackbar is anchored to the CoordinatorLayout, and its "Action" button has a null
     * listener.
     */
    private void showSnackbar(String text) {
        Snackbar.make(coordinator, text, Snackbar.LENGTH_LONG).setAction("Action", null).show();
    }

    /**
     * Replaces whatever the list shows with one ListItem row. An empty detail is filled from the
     * billing response code: 3 picks the "unavailable" text, 0 picks the "no SKUs" text, and any
     * other code picks the default. If billingHelper is null, the detail stays empty.
     */
    private void showMessage(String title, String detail) {
        if (detail.isEmpty()) {
            if (billingHelper != null) {
                // 0: OK, 3: billing unavailable
                int responseCode = billingHelper.getBillingResponseCode();
                int stringId = R.string.error_billing_default;
                if (responseCode == 3) {
                    stringId = R.string.error_billing_unavailable;
                } else {
                    if (responseCode == 0) {
                        stringId = R.string.error_no_skus;
                    }
                }
                detail = getString(stringId);
            }
        }
        // A detail that matches the title is blanked so the row does not show the text twice;
        // reconnectAndLoad passes "Connecting to server, please wait!" as both title and detail,
        // so the detail becomes "".
        if (TextUtils.equals(title, detail)) {
            detail = "";
        }
        final ArrayList<ListItem> list = new ArrayList<>();
        list.add(new ListItem(1, title, detail, R.mipmap.ic_crop_din_black_48dp));
        // Passing this as the listener routes taps on this row to onSectionViewClick, which is how
        // "Try again?" retries.
        NoDataAdapter adapter = new NoDataAdapter(this, this, list);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this.recyclerView.getContext());
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setAdapter(adapter);
    }

    /**
     * The dialog is not cancelable, so the OK button is the only way to dismiss it, and the only
     * place where finishOnOk takes effect.
     */
    private void showDialog(String title, String message, final boolean finishOnOk) {

        AlertDialog.Builder builder = new AlertDialog.Builder(UpgradeActivity.this);

        builder.setTitle(title);
        builder.setMessage(message);

        builder.setCancelable(false);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (finishOnOk) {
                    UpgradeActivity.this.finish();
                }

            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Queries the details for one SKU type and appends them to the list that the caller shares
     * between calls. onComplete runs after every reply, whatever the response code, so the in-app
     * query still runs when the subscription query fails.
     */
    private void loadSkus(final List<SkuItem> modelList, List<String> skuList, final String skuType, final Runnable onComplete) {
        billingHelper.querySkuDetails(skuType, skuList, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetails) {
                if (responseCode == 0) {
                    if (skuDetails != null) {
                        // An empty or null reply adds nothing and leaves the current view as it
                        // is, unless no product came so far: then the no-data message shows.
                        if (skuDetails.size() > 0 || modelList.size() == 0) {
                            for (SkuDetails skuDetail : skuDetails) {
                                modelList.add(new SkuItem(skuDetail, 1, skuType));
                            }

                            // This is reached only when both the reply and the list so far are
                            // empty. The empty detail makes showMessage choose its text from the
                            // response code; with code 0 that is error_no_skus.
                            if (modelList.size() == 0) {
                                showMessage("Contains no data!", "");
                            } else {
                                // adapter is the SkuAdapter created by the most recent
                                // loadProducts call.
                                recyclerView.setAdapter(adapter);

                                Resources res = getResources();
                                // getDimension returns pixels as a float, and the cast truncates
                                // them to whole pixels.
                                int headerGap = (int) res.getDimension(R.dimen.header_gap);
                                int rowGap = (int) res.getDimension(R.dimen.row_gap);
                                recyclerView.addItemDecoration(new SkuItemDecoration(adapter, headerGap, rowGap));

                                recyclerView.setLayoutManager(new LinearLayoutManager(UpgradeActivity.this));
                                // The whole list so far is passed in, so after the in-app reply
                                // the adapter holds the subscriptions followed by the in-app
                                // products.
                                adapter.setItems(modelList);
                            }
                        }
                    }
                }

                if (onComplete != null) {
                    onComplete.run();
                }
            }
        });
    }

    /**
     * Both branches attach an empty Intent, so a caller can only tell the outcome from the result
     * code.
     */
    private void setDonationResult(boolean success) {
        Intent data = new Intent();
        if (success) {
            setResult(RESULT_OK, data);
        } else {
            setResult(RESULT_CANCELED, data);
        }
    }


    /**
     * Each call builds a new list and a new SkuAdapter and replaces the adapter field. The loader
     * is given both the adapter and this activity as its BillingCallback.
     */
    private void loadProducts() {
        final List<SkuItem> modelList = new ArrayList<>();

        SkuAdapter adapter = new SkuAdapter();
        this.adapter = adapter;

        SkuLoader loader = new SkuLoader(adapter, this);
        adapter.setLoader(loader);

        // The subscription SKU ids come from the helper the loader returns. The in-app query
        // starts only from the subscription callback, so the two replies reach modelList in a
        // fixed order.
        List<String> skuList = loader.getBillingHelper().getSkus("subs");

        // Subscriptions first, then in-app products
        loadSkus(modelList, skuList, "subs", new Runnable() {
            @Override
            public void run() {
                List<String> skuList = loader.getBillingHelper().getSkus("inapp");
                loadSkus(modelList, skuList, "inapp", null);
            }
        });
    }

    /**
     * Stores the user's current donation count
     */
    private void saveDonationCount() {
        // getPreferences uses a private file for this activity only, and "tank" is the same key
        // that onCreate reads.
        SharedPreferences settings = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("tank", donationCount);
        // apply writes the change to disk in the background and does not report a failure.
        editor.apply();
    }

    /**
     * Only the exact value "awake_yes" keeps the screen on; any other value clears the flag.
     * SettingsDatabase must already be initialized, which onCreate ensures before calling this.
     */
    private void applyKeepScreenOn() {
        if (SettingsDatabase.loadSettings().getStayAwake().equals("awake_yes")) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public BillingHelper getBillingHelper() {
        return billingHelper;
    }

    @Override
    public void onSectionViewClick(View v, ListItem item) {
        String detail = item.getDetail();
        // Only the offline row, whose detail is "Try again?", starts a reconnect; taps on other
        // message rows are ignored.
        if (TextUtils.equals(detail, "Try again?")) {
            reconnectAndLoad();
        }
    }

    @Override
    public boolean isDonationEnabled() {
        return false;
    }

    /**
     * The "connecting" placeholder is shown first so the list is replaced at once. If the helper
     * has no response code yet, nothing loads here and onConnected starts the load later.
     */
    public void reconnectAndLoad() {
        showMessage("Connecting to server, please wait!", "Connecting to server, please wait!");
        if (NetworkUtils.checkNetworkAndVibrate(this, false, false)) {
            // Load products only once the billing helper reports a response code
            if (billingHelper != null && billingHelper.getBillingResponseCode() > -1) {
                loadProducts();
            }
        } else {
            showSnackbar("No Internet Connection!");
            // The "Try again?" detail is the marker that onSectionViewClick checks for to retry.
            showMessage("No Internet Connection!", "Try again?");
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed so it is in place when the activity
        // finishes.
        Intent data = new Intent();
        if (donated) {
            setResult(RESULT_OK, data);
        } else {
            setResult(RESULT_CANCELED, data);
        }
        super.onBackPressed();
        android.support.v4.app.ActivityCompat.finishAfterTransition(this);
    }

    /**
     * The order matters. The views must exist before reconnectAndLoad, because showMessage uses
     * recyclerView. billingHelper must exist before reconnectAndLoad checks it, and
     * SettingsDatabase must be initialized before applyKeepScreenOn reads it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_list_simple);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        coordinator = (CoordinatorLayout) findViewById(R.id.main_content);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        // Initialize Settings Manager first
        if (!SettingsDatabase.isInitialized()) {
            SettingsDatabase.init(this);
        }

        donated = false;
        // Defaults to 0 when nothing has been saved yet.
        donationCount = getPreferences(MODE_PRIVATE).getInt("tank", 0);

        billingHelper = new BillingHelper(this, billingListener);

        if (actionBar != null) {
            actionBar.setTitle("Support Us");
        }
        reconnectAndLoad();
        applyKeepScreenOn();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu, so the options menu is shown but has no items.
        return true;
    }

    @Override
    public void onDestroy() {
        // End the billing connection when the activity is destroyed
        if (billingHelper != null) {
            billingHelper.endConnection();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The Up arrow goes through onBackPressed, so it sets the same result as the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
