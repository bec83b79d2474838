package net.evretro.hsj.callback;

/** The answer of the wallet check made before paying: passed, or not. */
public interface PayCheckListener {
    void onPaySuccess();

    void onError();
}
