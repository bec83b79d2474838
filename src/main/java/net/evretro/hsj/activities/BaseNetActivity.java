/*
 * Base for activities that own a network presenter. Subclasses supply the presenter through
 * createPresenter; init stores it and registers it as a lifecycle observer so it follows this
 * activity's lifecycle events.
 */
package net.evretro.hsj.activities;

import net.evretro.hsj.net.NetContract;

public abstract class BaseNetActivity extends BaseActivity {
    protected NetContract.Presenter presenter;

    // Byte-wise XOR decoder, not called here.
    private static int decodeId(int i) {
        int[] is = new int[4];
        is[3] = i >> 24 & 0xff;
        is[2] = i >> 16 & 0xff;
        is[1] = i >> 8 & 0xff;
        is[0] = i & 0xff;
        for (int i1 = 0; i1 < is.length; i1++) {
            is[i1] ^= 0xd9416831;
        }
        return is[0] & 0xff | (is[1] & 0xff) << 8 | (is[2] & 0xff) << 16 | (is[3] & 0xff) << 24;
    }

    /**
     * May return null: then nothing is registered and the presenter field stays null, so
     * subclasses must check it before use.
     */
    abstract NetContract.Presenter createPresenter();

    @Override
    protected void init() {
        // The base init runs before the presenter exists, so any code it reaches must not use the
        // presenter field.
        super.init();
        NetContract.Presenter createPresenter = createPresenter();
        this.presenter = createPresenter;
        if (createPresenter != null) {
            getLifecycle().addObserver(this.presenter);
        }
    }
}
