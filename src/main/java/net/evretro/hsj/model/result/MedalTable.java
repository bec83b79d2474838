/*
 * Holds the medal dictionary as groups of level entries, and fills group, level and topLevel on
 * MedalBean objects. fillDataFromDic parses each bean's full id into group and level. It then
 * calls getListByGroup, which searches the table held by Dictionary.INSTANCE, and copies topLevel
 * from the dictionary entry with the same full id.
 */
package net.evretro.hsj.model.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import net.evretro.hsj.common.Dictionary;
import net.evretro.hsj.net.bean.MedalBean;

import app.text.TextCodec;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MedalTable {
    private List<GroupItem> groupItems;

    // data 为勋章信息数据 从勋章字典表中填充
    public void fillDataFromDic(List<MedalBean> data) {
        for (MedalBean info : data) {
            // String.split treats the separator from TextCodec.decryptText as a regular
            // expression; with parts ["3","2"] the bean gets group 3 and level 2, and a
            // non-numeric part throws NumberFormatException.
            String[] ids = info.getFullId().split(TextCodec.decryptText("NFs="));
            // With fewer than two parts the bean keeps its existing group and level, and the
            // lookup below uses that group.
            if (ids.length >= 2) {
                info.setGroup(Integer.valueOf(ids[0]));
                info.setLevel(Integer.valueOf(ids[1]));
            }

            // 从字典中同组勋章填充 topLevel
            List<MedalBean> medalBeans = getListByGroup(info.getGroup());
            // Null means no dictionary group matched, so topLevel is left unchanged.
            if (medalBeans == null) {
                continue;
            }
            // The loop does not stop at a match, so if a group holds several entries with the same
            // full id, the last one decides topLevel.
            for (MedalBean b : medalBeans) {
                if (b.getFullId().equals(info.getFullId())) {
                    info.setTopLevel(b.isTopLevel());
                }
            }
        }
    }

    public List<GroupItem> getGroupItems() {
        return groupItems;
    }

    /**
     * Reads Dictionary.INSTANCE's table rather than this object's groupItems, and identifies each
     * group by its first level entry, so every group's levelItems must be non-empty. Returns the
     * dictionary's own list, or null when no group matches.
     */
    public List<MedalBean> getListByGroup(int group) {
        List<MedalTable.GroupItem> groupItems = Dictionary.INSTANCE.getMedalTable().getGroupItems();
        for (MedalTable.GroupItem item : groupItems) {
            MedalBean medalBean = item.getLevelItems().get(0);
            if (medalBean.getGroup() == group) {
                return item.getLevelItems();
            }
        }
        return null;
    }

    public void setGroupItems(List<GroupItem> groupItems) {
        this.groupItems = groupItems;
    }

    /**
     * hideIfNotGetted is stored only; this class does not act on it.
     */
    public static class GroupItem {
        private boolean hideIfNotGetted;
        private List<MedalBean> levelItems;

        public List<MedalBean> getLevelItems() {
            return levelItems;
        }

        public boolean isHideIfNotGetted() {
            return hideIfNotGetted;
        }

        public void setHideIfNotGetted(boolean hideIfNotGetted) {
            this.hideIfNotGetted = hideIfNotGetted;
        }

        public void setLevelItems(List<MedalBean> levelItems) {
            this.levelItems = levelItems;
        }


    }
}
