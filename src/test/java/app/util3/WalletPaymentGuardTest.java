/*
 * Drives WalletPaymentGuard.checkPaymentPrerequisites with wallets that differ in balance, phone
 * and pay-password state, and reads the result code. The code is 2 when a pay code is needed, 1
 * when the payment goes ahead without one, and 0 when it is refused. On a refusal the guard shows
 * a dialog whose positive button opens the page that fixes the cause: top-up, phone binding or
 * pay-password setup. tearDown clears the shared user and wallet.
 */
package app.util3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.AppState2;
import app.listener2.FailableCallback;
import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.R;
import net.evretro.hsj.activities.VerifyTipActivity;
import net.evretro.hsj.activities.WalletActivity;
import net.evretro.hsj.model.LoginUser;
import net.evretro.hsj.model.TokenInfo;
import net.evretro.hsj.model.result.Wallet;

/** Giving a gift or paying with coins: the wallet decides whether to pay, ask for the pay code, or send the user away. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class WalletPaymentGuardTest {
    private AppCompatActivity activity;
    private WalletPaymentGuard guard;
    /**
     * The user holds this same TokenInfo, so a test can change the login type after the user is
     * set.
     */
    private TokenInfo token;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        token = new TokenInfo();
        LoginUser user = new LoginUser();
        user.setId(7);
        user.setTokeninfo(token);
        AppState2.currentUser = user;
        guard = new WalletPaymentGuard(activity);
    }

    @After
    public void tearDown() {
        AppState2.currentUser = null;
        AppState2.wallet = null;
    }

    private static Wallet wallet(int balance, boolean phone, boolean payPassword) {
        Wallet wallet = new Wallet();
        wallet.setBalance(balance);
        wallet.setIsPhoneSeted(phone);
        wallet.setIsPayPwdSeted(payPassword);
        return wallet;
    }

    private Intent clickPositiveOfLatestDialog() {
        // Clicks the positive button of the latest dialog and returns the next activity started
        // from the test activity, or null if there was none.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.button_positive).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aPaymentWithinTheBalanceAsksForThePayCode() {
        guard.setWallet(wallet(100, true, true));

        assertEquals(2, guard.checkPaymentPrerequisites(100, false, 0, false));
        // On this path no dialog is shown at all.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aGiftAboveTheBalanceIsRefusedAndOffersATopUp() {
        guard.setWallet(wallet(10, true, true));

        // A balance of 10 against an amount of 11, one coin over, gives 0.
        assertEquals(0, guard.checkPaymentPrerequisites(11, false, 0, false));
        assertEquals(WalletActivity.class.getName(), clickPositiveOfLatestDialog().getComponent().getClassName());
    }

    @Test
    public void withoutAPhoneAnAccountLoginPaysWithoutCodeButLoginTypesOneAndTwoMustBindOne() {
        guard.setWallet(wallet(50, false, false));
        // With neither a phone nor a pay password, the token's default login type gives 1, a
        // payment without a code.
        assertEquals(1, guard.checkPaymentPrerequisites(5, false, 0, false));

        // Setting login type 1 on the token of the user who is already current turns the same
        // wallet into a refusal.
        token.setLoginType(1);
        assertEquals(0, guard.checkPaymentPrerequisites(5, false, 0, false));
        assertEquals(net.evretro.hsj.activities.BindPhoneActivity.class.getName(),
                clickPositiveOfLatestDialog().getComponent().getClassName());
    }

    @Test
    public void withoutAPayPasswordThePaymentLeadsToSettingOne() {
        guard.setWallet(wallet(50, true, false));

        assertEquals(0, guard.checkPaymentPrerequisites(5, false, 0, false));
        assertEquals(VerifyTipActivity.class.getName(), clickPositiveOfLatestDialog().getComponent().getClassName());
    }

    @Test
    public void aWalletAlreadyLoadedIsTheOneAFreshGuardChecksThePaymentAgainst() {
        // The wallet goes into shared state before the call, and setWallet was never called on
        // this guard.
        AppState2.wallet = wallet(100, true, true);
        final boolean[] passed = {false};
        guard.checkWalletOrError(new FailableCallback() {
            @Override
            public void onSuccess() {
                passed[0] = true;
            }

            @Override
            public void onError() {
            }
        });

        assertTrue(passed[0]);
        assertEquals(100, guard.getBalance());
        // The guard now checks against the shared wallet, so a payment of 100 against a balance of
        // 100 asks for the pay code.
        assertEquals(2, guard.checkPaymentPrerequisites(100, false, 0, false));
    }
}
