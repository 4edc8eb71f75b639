/*
 * Stand-in for the store's in-app billing service: no store is reached. A purchase answers unpaid
 * unless a test's own call to setPaid(true) says the user has paid.
 */
package util.billing;

public class BillingHelper {
    public interface PurchaseListener {
        void onPurchaseFinished(boolean paid, String sku);
    }

    private static boolean paid;

    public static void setPaid(boolean storePaid) {
        paid = storePaid;
    }

    public static void purchase(String sku, PurchaseListener listener) {
        listener.onPurchaseFinished(paid, sku);
    }
}
