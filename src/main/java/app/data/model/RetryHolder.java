/*
 * Holds one mutable retry count set at construction.
 */
package app.data.model;

public class RetryHolder {
    public int retries;

    public RetryHolder(final int retries) {
        this.retries = retries;
    }
}
