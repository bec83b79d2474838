/*
 * Listener contract with two no-argument hooks, a primary and a secondary action.
 */
package app.events;

public interface ActionListener {

    void onPrimaryAction();

    void onSecondaryAction();

}
