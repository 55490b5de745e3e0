/*
 * Drives the Support Us screen through the main screen's menu against the PlayStore test store,
 * checking the donation rows, how each purchase ends and the saved "tank" count. Each test first
 * gives PlayStore its products, payments or faults and then opens the screen, so that setup is in
 * place before the screen connects and queries. Taps go through tap(), which clicks and then
 * idles, because the billing client posts every answer to the main looper. The tests cover a
 * cancelled and a paid donation, no network, a failing consume, a paid product the screen does not
 * list, no products, and billing unavailable.
 */
package com.quadetec.books.madaniphool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PlayStore;
import com.quadetec.books.madaniphool.activities.MainActivity;
import com.quadetec.books.madaniphool.activities.UpgradeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

/**
 * Support Us: the donation products of the billing stand-in, their purchase and the thanks.
 */
public class UpgradeTest extends AppTestBase {

    private static final String INAPP = BillingClient.SkuType.INAPP;

    /**
     * Null at the start of each test, since JUnit makes a new instance per test method; the first
     * openSupportUs seeds and starts the main screen, and later calls in the same test open
     * Support Us again from that same screen.
     */
    private MainActivity main;

    /**
     * Opens Support Us from the main screen's menu, as the user does.
     */
    private UpgradeActivity openSupportUs() {
        if (main == null) {
            seed();
            main = startMainScreen();
        }
        shadowOf(main).clickMenuItem(R.id.action_support);
        return follow(main, UpgradeActivity.class);
    }

    private static RecyclerView list(UpgradeActivity upgrade) {
        return (RecyclerView) upgrade.findViewById(R.id.recyclerView);
    }

    private static void tap(View view) {
        view.performClick();
        idle();
    }

    // The no-data adapter listens on the row's inner layout
    private static void tapMessageRow(UpgradeActivity upgrade, String title) {
        tap(row(list(upgrade), title).findViewById(R.id.linearLayoutNoConnectionItem));
    }

    private static int tank(UpgradeActivity upgrade) {
        // Read from the activity's own preferences, which getPreferences keys by the activity
        // class, and 0 when no donation has ever been counted.
        return upgrade.getPreferences(Context.MODE_PRIVATE).getInt("tank", 0);
    }

    /**
     * Null when no dialog has been shown, which is what the cancelled and ignored cases assert.
     */
    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void addDonations() {
        // The tests expect the rows in this order, small gift first; each row reads title, price
        // and description as given here.
        PlayStore.addProduct("madani_phool_donate_01", INAPP, "Small gift", "$0.99", "A small donation");
        PlayStore.addProduct("madani_phool_donate_03", INAPP, "Big gift", "$9.99", "A big donation");
    }

    @Test
    public void supportUsListsDonationsAndCountsAndThanksAPaidOne() {
        addDonations();
        // Only donate_03 is paid, and markPaid covers a single flow, so the tap on Big gift ends
        // OK while Small gift's flow ends USER_CANCELED.
        PlayStore.markPaid("madani_phool_donate_03");
        UpgradeActivity upgrade = openSupportUs();
        RecyclerView list = list(upgrade);
        assertEquals(Arrays.asList("Small gift $0.99 A small donation", "Big gift $9.99 A big donation"), rows(list));

        // unpaid: the flow ends cancelled and nothing is bought
        tap(row(list, "Small gift"));
        assertNull(latestDialog());
        assertEquals(0, tank(upgrade));

        tap(row(list, "Big gift"));
        AlertDialog thanks = latestDialog();
        assertTrue(thanks.isShowing());
        assertTrue(text(thanks.getWindow().getDecorView()).startsWith("Donation Complete! Thanks a lot for your donation."));
        // The count is 1 because consuming the new purchase answered OK; in the consume-fails test
        // the same thanks comes but the count stays 0.
        assertEquals(1, tank(upgrade));
        assertFalse(upgrade.isFinishing());
        tap(thanks.getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(upgrade.isFinishing());
    }

    @Test
    public void offlineShowsRetryRowAndATapTriesAgain() {
        addDonations();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the same network info can be put back later; with null as the active info the
        // client's isOnline is false, so the product query answers SERVICE_UNAVAILABLE.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);

        UpgradeActivity upgrade = openSupportUs();
        assertEquals(Collections.singletonList("No Internet Connection! Try again?"), rows(list(upgrade)));
        assertTrue(text(upgrade.findViewById(R.id.main_content)).contains("No Internet Connection!"));

        // Still offline, so the retry queries again, fails again and leaves the same single row.
        tapMessageRow(upgrade, "No Internet Connection!");
        assertEquals(Collections.singletonList("No Internet Connection! Try again?"), rows(list(upgrade)));

        shadowOf(connectivity).setActiveNetworkInfo(online);
        tapMessageRow(upgrade, "No Internet Connection!");
        assertEquals(Arrays.asList("Small gift $0.99 A small donation", "Big gift $9.99 A big donation"), rows(list(upgrade)));
    }

    @Test
    public void aDonationWhoseConsumeFailsIsThankedButNotCounted() {
        addDonations();
        PlayStore.markPaid("madani_phool_donate_01");
        // The purchase itself still succeeds; only consumeAsync answers ERROR.
        PlayStore.setConsumeFails(true);
        UpgradeActivity upgrade = openSupportUs();

        // the thanks comes with the purchase, the count only with a consume that succeeds
        tap(row(list(upgrade), "Small gift"));
        assertTrue(latestDialog().isShowing());
        assertEquals(0, tank(upgrade));
    }

    @Test
    public void aPaidPurchaseOfAnotherProductIsIgnored() {
        addDonations();
        // Listed and paid in PlayStore, but not among the skus the screen asks for, so only the
        // two donation rows appear.
        PlayStore.addProduct("madani_phool_gift", INAPP, "Other gift", "$5.00", "Not a donation");
        PlayStore.markPaid("madani_phool_gift");
        UpgradeActivity upgrade = openSupportUs();
        assertEquals(2, rows(list(upgrade)).size());

        // what a row tap calls, for a product the screen does not list
        upgrade.getBillingHelper().initiatePurchaseFlow("madani_phool_gift", INAPP);
        // The flow ends OK with a purchase of madani_phool_gift, which the screen's listener
        // passes over: no thanks, no count and no finish.
        idle();
        assertNull(latestDialog());
        assertEquals(0, tank(upgrade));
        assertFalse(upgrade.isFinishing());
    }

    @Test
    public void withoutProductsTheScreenSaysWhy() {
        UpgradeActivity upgrade = openSupportUs();
        assertEquals(Collections.singletonList("Contains no data! No products are available at the moment."), rows(list(upgrade)));
        // Finished so the second openSupportUs starts a fresh Support Us; main is reused and is
        // not seeded again.
        upgrade.finish();

        // The connection answers BILLING_UNAVAILABLE: no product query is made, the connecting row stays
        PlayStore.setBillingUnavailable(true);
        // Added after the first screen, so that screen showed no data, and before the second, so
        // the missing rows can only come from the failed connection.
        addDonations();
        upgrade = openSupportUs();
        assertEquals(Collections.singletonList("Connecting to server, please wait!"), rows(list(upgrade)));
        // the connecting row has no "Try again?" detail, so a tap does not retry
        tapMessageRow(upgrade, "Connecting");
        assertEquals(Collections.singletonList("Connecting to server, please wait!"), rows(list(upgrade)));
    }
}
