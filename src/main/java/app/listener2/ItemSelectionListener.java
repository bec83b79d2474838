/*
 * Listener told the position of an item that was selected or removed.
 */
package app.listener2;

public interface ItemSelectionListener {
    void onItemSelected(int position);
    void onItemRemoved(int position);
}
