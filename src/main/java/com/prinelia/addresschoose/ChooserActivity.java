/*
 * Shows one screen per level of a region pick, going from province to city, district and town.
 * Each screen reads its parent area and level from the intent and lists that parent's children. A
 * tap either opens a new screen for the child, or ends the pick when the child has no children or
 * the level is town. Chosen names collect in the static address string that all screens share; the
 * end step adds the last name, broadcasts the result, resets the string and closes every screen.
 */
package com.prinelia.addresschoose;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import net.evretro.hsj.activities.BaseActivity;
import net.evretro.hsj.view.TopBar;

public class ChooserActivity extends BaseActivity  implements AdapterView.OnItemClickListener {
    /**
     * Splits the value into four bytes, XORs each with the low byte of the constant and joins them
     * again; the results serve below as resource ids.
     */
    private static int unscrambleInt(int enc){
        int[] digits = new int[4];
        digits[3] = (enc >> 24) & 0xff;
        digits[2] = (enc >> 16) & 0xff;
        digits[1] = (enc >> 8) & 0xff;
        digits[0] = enc & 0xff;
        for(int i = 0; i < digits.length; i++)
            digits[i] ^= -91580901;
        return ((digits[0]&0xff) <<  0) | ((digits[1]&0xff)<<8) | ((digits[2]&0xff) << 16) | ((digits[3]&0xff)<<24);
    }

    /**
     * Static, so every open chooser screen reads and edits the same text; each screen with a
     * parent appends that parent's name and a space.
     */
    public static String address = "";
    private AreaAdapter adapter;
    private AreaLoader areaLoader;
    /**
     * Level sent by the previous screen: 1 means the parent is a province, 2 a city and 3 a
     * district.
     */
    private int fatherAreaType;
    private Area parentArea;
    /**
     * Level of the items shown here, from 1 for provinces up to 4 for towns; it is also sent as
     * father_area_type when the next screen opens.
     */
    private int selectionLevel;
    private Context lastContext;
    private String lastContextPackage;
    /**
     * A null area sends the address as it stands, which happens when a screen has nothing to list.
     * For example, address "A B " plus a tapped "C" sends "A B C".
     */
    private void broadcastAddress(Area lastSelectedArea) {
        if (lastSelectedArea!= null){
            address = address + lastSelectedArea.getName();
        }
        Intent intent = new Intent();
        intent.setAction("broadcast_action");
        intent.putExtra("address",address);
        sendBroadcast(intent);
        address = "";
        // Runs last so that every screen of this pick, this one included, closes after the
        // broadcast.
        ActivityCollector.getInstance().finishAll();
    }



    public static void startChooser(Context context, @Nullable Area parentArea, int selectionLevel) {
        Intent intent = new Intent(context, ChooserActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("area", parentArea);
        bundle.putInt("father_area_type", selectionLevel);
        bundle.putString("last_context", context.getClass().getPackage().getName());
        Log.d("ChooserActivity", "Last context package name:"+context.getClass().getPackage().getName());
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void bindListener() {

    }

    @Override
    protected void setActiContentView() {
        setContentView(unscrambleInt(1679235881));
    }

    @Override
    public void setStatusBarDarkMode(boolean dark) {
        // Through reflection, looks up a window layout-params class and its dark-mode flag, then
        // calls setExtraFlags with that flag set or cleared. Where the class, field or method is
        // missing, the exception is printed and the status bar is left as is.
        Class<? extends Window> clazz = getWindow().getClass();
        try {
            int darkModeFlag = 0;
            Class<?> layoutParams = Class
                    .forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            extraFlagField.invoke(getWindow(), dark ? darkModeFlag : 0, darkModeFlag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void initView() {
        areaLoader = new AreaLoader(this);
        TopBar topBar = (TopBar)findViewById(unscrambleInt(1678905718));
        topBar.setTitle("地址");
        topBar.setNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    if (parentArea!=null) {
                        // Removes this screen's parent name and its trailing space: with address
                        // "A B " and parent "B", the length drops from 4 to 2, leaving "A ".
                        int lastAreaNumbers = parentArea.getName().length() + 1;
                        int newAddressLen = address.length() - lastAreaNumbers;
                        address = address.substring(0, newAddressLen);
                        if (selectionLevel == 1) {
                            address = "";
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                finish();
            }
        });

        ListView listView = (ListView) findViewById(unscrambleInt(1678909126));

        Bundle bundle = getIntent().getExtras();
        parentArea = bundle.getParcelable("area");
        fatherAreaType = bundle.getInt("father_area_type");
        lastContextPackage = bundle.getString("last_context");
        try {
            lastContext =  createPackageContext(lastContextPackage, Context.CONTEXT_INCLUDE_CODE|Context.CONTEXT_IGNORE_SECURITY);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("ChooserActivity","Open last context name not found.");
        }
        Log.d("ChooserActivity","--------------------------------------------------------");
        Log.d("ChooserActivity","--------------------------------------------------------");
        Log.d("ChooserActivity","This context : " + this);
        Log.d("ChooserActivity","Last context : " + lastContext);
        Log.d("ChooserActivity","--------------------------------------------------------");
        Log.d("ChooserActivity","--------------------------------------------------------");
        List<Area> areas = null;
        // No parent means the top screen. It lists the provinces plus an extra first entry with id
        // -1, which ends the pick when tapped.
        if (parentArea == null) {
            // 查询所有省份
            areas = areaLoader.getProvinces();
            selectionLevel = 1;
            //最顶部放上 隐藏地址 选项
            Area first = new Area();
            first.setId(-1);
            first.setParentId(0);
            first.setName("隐藏地址");
            areas.add(0,first);

        } else {
            address = address + parentArea.getName() + " ";
            if (fatherAreaType == 1) {
                // 根据指定的省份 查询所有城市
                areas = areaLoader.getCities(parentArea.getId());
                selectionLevel = 2;
            } else if (fatherAreaType == 2) {
                // 根据指定的城市 查询所有的区
                areas = areaLoader.getDistricts(parentArea.getId());
                selectionLevel = 3;
            } else if (fatherAreaType == 3) {
                // 根据指定的区 查询所有的乡镇
                areas = areaLoader.getTowns(parentArea.getId());
                selectionLevel = 4;
            }
        }
        final TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(unscrambleInt(1679759735), typedValue, true);
        int color = typedValue.data;
        adapter = new AreaAdapter(this, areas,color);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Registered before the empty check below, so that the finishAll in broadcastAddress also
        // closes this screen.
        ActivityCollector.getInstance().addActivity(this);
        // A level with nothing to show ends the pick right away with the address built so far.
        if (areas==null || areas.isEmpty()) {
            broadcastAddress(null);
        }

    }




    @Override
    public void onBackPressed() {

        super.onBackPressed();
        // Same trimming as the navigation button. On the top screen parentArea is null, so the
        // address is left unchanged.
        if (parentArea!=null) {
            int lastAreaNumbers = parentArea.getName().length() + 1;
            int newAddressLen = address.length() - lastAreaNumbers;
            address = address.substring(0, newAddressLen);
            if (selectionLevel == 1) {
                address = "";
            }

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.getInstance().removeActivity(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores taps after one is handled, so a fast double tap cannot open two screens or
        // broadcast twice.
        if (clickLocked){
            return;
        }
        Area area = (Area) adapter.getItem(position);
        if (selectionLevel<4){
            // The extra entry is matched by name, not by id. Its name is replaced before
            // broadcasting, and since the address is still empty on the top screen, the sent text
            // is just the replacement name.
            if ("隐藏地址".equals(area.getName())){
                area.setName("火星");
                broadcastAddress(area);
            }else {
                Area curanrea = (Area) adapter.getItem(position);
                int curareaid = curanrea.getId();
                int curareasubcount=0;

                // count the sub areas of the clicked area on the next level
                if (selectionLevel==1){
                   curareasubcount = areaLoader.countCities(curareaid);

                }else if (selectionLevel==2){
                    curareasubcount= areaLoader.countDistricts(curareaid);

                }else if (selectionLevel==3){
                    curareasubcount= areaLoader.countTowns(curareaid);

                }

                if (curareasubcount>0){
                    // Passing this level tells the new screen which child list to load.
                    startChooser(this, curanrea, selectionLevel);
                }
                else {
                    broadcastAddress(area);
                }
            }

        }else {
            // Towns are the deepest level, so any tap there ends the pick.
            broadcastAddress(area);
        }

        clickLocked = true;
    }

    private boolean clickLocked = false;
    @Override
    protected void onStop() {
        super.onStop();
        // Stopping means another screen has covered this one, so taps work again when the user
        // comes back to it.
        clickLocked = false;
    }



}
