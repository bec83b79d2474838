/*
 * Loads the whole region tree once from the bundled asset area.db and answers per-level queries on
 * it. Four flat lists hold the levels: the country list for provinces, the state list for cities,
 * the city list for districts and the region list for towns. Each lower item points to its parent
 * by father id. The get methods turn the matching entries into Area objects, and the count methods
 * only count them, so a caller can tell whether a region has children before opening a screen for
 * it.
 */
package com.prinelia.addresschoose;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

class AreaLoader {
    private AreaModel.AllAreas allAreas;

    /**
     * If opening or parsing fails, the error is printed and allAreas stays null.
     */
    public AreaLoader(Context context) {
        InputStream is = null;
        try {
            is = context.getAssets().open("area.db");
            allAreas = AreaModel.AllAreas.parseFrom(is);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * With byFather false every item is taken, which is how provinces come back unfiltered.
     */
    private List<Area> filterAreas(List<AreaModel.Area> list, boolean byFather, int fatherId) {
        List<Area> result = new ArrayList<>();
        for (AreaModel.Area item : list) {
            if (byFather && item.getFatherId() != fatherId) {
                continue;
            }
            Area a = new Area();
            a.setId(item.getId());
            a.setParentId(item.getFatherId());
            a.setName(item.getName());

            // the area with id 44 is placed first
            if (item.getId()==44){
                result.add(0,a);
            }else {
                result.add(a);
            }

        }
        return result;
    }

    private int countAreas(List<AreaModel.Area> list, boolean byFather, int fatherId){
        int count =0;
        for (AreaModel.Area item : list) {
            if (byFather && item.getFatherId() != fatherId) {
                continue;
            }
            count++;
        }
        return count;
    }

    List<Area> getDistricts(int fatherId) {
        return filterAreas(allAreas.getCityListList(), true, fatherId);
    }

    int countDistricts(int fatherId){
        return countAreas(allAreas.getCityListList(),true,fatherId);
    }

    List<Area> getProvinces() {
        return filterAreas(allAreas.getCountryListList(), false, 0);
    }

    List<Area> getCities(int fatherId) {
        return filterAreas(allAreas.getStateListList(), true, fatherId);
    }

    List<Area> getTowns(int fatherId) {
        return filterAreas(allAreas.getRegionListList(), true, fatherId);
    }

    int countCities(int fatherId){
        return countAreas(allAreas.getStateListList(),true, fatherId);
    }

    int countTowns(int fatherId){
        return countAreas(allAreas.getRegionListList(),true,fatherId);
    }
}
