package net.evretro.idea.events;

import app.data.model.CounterHolder;

/**
 * The user's login status, as LoginUser.setStatus posts it; the screens that reload on login take it as their
 * CounterHolder (count 1: logged in).
 */
public class IntHolder extends CounterHolder {
    public IntHolder(int value) {
        super(value);
    }
}
