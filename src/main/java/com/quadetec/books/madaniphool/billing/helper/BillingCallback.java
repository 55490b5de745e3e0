/*
 * Lets product rows reach the host's current BillingHelper and donation flag without holding
 * either.
 */
package com.quadetec.books.madaniphool.billing.helper;

/**
 * Implemented by the screen that hosts the product list; hands its BillingHelper to the rows.
 */
public interface BillingCallback {
    BillingHelper getBillingHelper();

    boolean isDonationEnabled();
}
