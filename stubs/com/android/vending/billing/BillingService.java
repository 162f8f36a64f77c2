/*
 * Stand-in for the app store's in-app billing service, which cannot be had here. Billing is an
 * outside service and is not rebuilt: every request is answered "billing not supported", so
 * nothing is ever paid. Only a test may switch it to paid.
 */
package com.android.vending.billing;

public class BillingService {

	/** Hears how a purchase request ended. */
	public interface PurchaseObserver {
		void onPurchased(int item);

		void onBillingNotSupported(int item);
	}

	/** Whether the store takes payments: false, and nothing outside the tests changes it. */
	private static boolean sBillingSupported = false;

	public static void requestPurchase(int item, PurchaseObserver observer) {
		if (sBillingSupported) {
			observer.onPurchased(item);
		} else {
			observer.onBillingNotSupported(item);
		}
	}
}
