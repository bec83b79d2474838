/*
 * Hosts a HomeFragment that shows works for the current user, adding it to the activity's layout
 * in initView. The fragment manager is taken once in the constructor and reused to open the
 * transaction. The layout is set in setActiContentView, and it must contain the container that the
 * fragment is added to.
 */
package net.evretro.hsj.activities;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.AppState2;
import net.evretro.hsj.fragments.HomeFragment;

public class WorkListActivity extends BaseActivity {

    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private HomeFragment homeFragment;


    public WorkListActivity() {
        fragmentManager = getSupportFragmentManager();
    }

    @Override
    protected void bindListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        // 开启一个事务
        transaction = fragmentManager.beginTransaction();
        // The current user's id is passed as both ids, so AppState2.currentUser must be non-null
        // when the view is built.
        homeFragment = HomeFragment.newInstance(HomeFragment.HOME_SHOW_TYPE.USER_WORKS, AppState2.currentUser.getId(), AppState2.currentUser.getId());
        // The container id comes from decodeInt and must belong to the layout set in
        // setActiContentView, or the add fails when the transaction is committed.
        transaction.add(decodeInt(-1780224248),homeFragment);
        transaction.commit();
    }

    @Override
    public void setActiContentView() {
        setContentView(decodeInt(-1780028846));
    }

    
            // Decodes an obfuscated integer constant (resource id) byte by byte.
            private static int decodeInt(int pI){
                int[] pS = new int[4];
                pS[3] = (pI >> 24) & 0xff;
                pS[2] = (pI >>16) & 0xff;
                pS[1] = (pI >>8) & 0xff;
                pS[0] = pI & 0xff;
                for (int i = 0 ; i < pS.length ; ++i){
                    // The & 0xff below keeps only the key's low byte, so each byte of pI is XORed
                    // with 0xea.
                    pS[i] = pS[i] ^ 0x45b241ea;
                }
                return (pS[3] & 0xff) << 24 | (pS[2] & 0xff) << 16 | ((pS[1] & 0xff) << 8) | (pS[0] & 0xff);
            }
}
