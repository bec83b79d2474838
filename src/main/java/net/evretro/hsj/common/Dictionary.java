/*
 * Singleton store of server configuration entries, keyed by string. The raw value of each entry is
 * kept as the result item returns it and turned into a typed model on each read with Jackson's
 * convertValue, so most getters build a fresh object per call. Gifts and pendants are cached after
 * their first build and dropped when their key arrives again. The IM signature is copied out as a
 * string while entries are applied. Every public Dictionary method except getGiftItemById is
 * synchronized on the instance.
 */
package net.evretro.hsj.common;

import android.text.TextUtils;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.model.DrawIdeaAd;
import net.evretro.hsj.model.MakeChoiceDrawIdeaModel;
import net.evretro.hsj.net.bean.MedalBean;
import net.evretro.hsj.model.PaintVer;
import net.evretro.hsj.model.SafeTipModel;
import net.evretro.hsj.model.PendantItem;
import net.evretro.hsj.model.result.AdScopeResult;
import net.evretro.hsj.model.result.DictionaryResult;
import net.evretro.hsj.model.result.FirstScreenResult;
import net.evretro.hsj.model.result.GiftsTable;
import net.evretro.hsj.model.result.MarketTagTable;
import net.evretro.hsj.model.result.MedalTable;
import net.evretro.hsj.model.result.PendantTable;

/**
 * The server's dictionary (UserApi.getDictionary): a list of entries, each a key and its values.
 * getValues takes in a fetched result, keeps the entries by key and saves them, so that init()
 * has them again on the next start before the network answers. The tables are read from the
 * entries on demand; the ones that callers replace (gifts, pendants, IM signature) are kept apart.
 */
public class Dictionary {
    /**
     * The one shared instance; the private constructor allows no other.
     */
    public static final Dictionary INSTANCE = new Dictionary();

    /**
     * Each key is matched against item.getKey() of the server entries, and each getter reads one
     * key.
     */
    public static final String KEY_GIFTS = "gifts";
    public static final String KEY_PENDANTS = "headPendants";
    public static final String KEY_MEDALS = "medals";
    public static final String KEY_MARKET_TAGS = "marketTags";
    public static final String KEY_FIRST_SCREEN = "firstScreen";
    public static final String KEY_AD_SCOPE = "adScope";
    public static final String KEY_AD_MIN_PRICE = "adMinPrice";
    public static final String KEY_AD_MAX_PRICE = "adMaxPrice";
    public static final String KEY_DRAW_IDEA_AD = "drawIdeaAd";
    public static final String KEY_DRAW_IDEA_NEWEST = "drawIdeaNewest";
    public static final String KEY_DRAW_IDEAS = "drawIdeas";
    public static final String KEY_PAINT_VER = "paintVer";
    public static final String KEY_COMMENT_TIPS = "commentTips";
    public static final String KEY_REPLACE_CHAR = "replaceChar";
    public static final String KEY_OPEN_SCREEN_VERSION = "openScreenVersion";
    public static final String KEY_UPDATE_CONFIG = "updateConfig";
    public static final String KEY_MAINTAIN = "maintain";
    public static final String KEY_IM_SIGNATURE = "imSignature";
    public static final String KEY_SAFE_TIP = "safeTip";

    private static final String FILE_NAME = "dictionary.json";

    /**
     * Unknown JSON properties are ignored, so an entry with extra fields still converts into its
     * model instead of failing.
     */
    private final ObjectMapper mapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    /**
     * A later entry with the same key replaces the earlier one. Keys absent from a new result keep
     * their old value, because apply never clears this map.
     */
    private final HashMap<String, Object> values = new HashMap<>();
    /**
     * Built lazily from values. Null means the table is built again on the next get.
     */
    private GiftsTable giftTable;
    private PendantTable pendantTable;
    private String mIMSignature;

    private Dictionary() {
    }

    /** Takes the entries of the last saved dictionary back, if there is one. */
    public synchronized void init() {
        File file = getFile();
        // With no file, or no application instance yet, values stays empty. Getters then return
        // null, 0, or an empty medal table.
        if (file == null || !file.exists()) {
            return;
        }
        try {
            apply(mapper.readValue(file, DictionaryResult.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Keeps the entries of a fetched dictionary and saves it for the next start. */
    public synchronized void getValues(DictionaryResult result) {
        // A result with no data is neither applied nor saved, so the previously saved file
        // survives.
        if (result == null || result.getData() == null) {
            return;
        }
        // Applied before writing, so the in-memory values are current even if saving fails.
        apply(result);
        File file = getFile();
        if (file != null) {
            try {
                // Only this result is written. Keys kept in memory from earlier results but absent
                // here will be missing after the next start.
                mapper.writeValue(file, result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void apply(DictionaryResult result) {
        if (result.getData() == null) {
            return;
        }
        for (DictionaryResult.DataItem item : result.getData()) {
            // Entries without a key are skipped. An entry with a null value is still stored, and
            // its getters then return null, or 0 for readInt.
            if (item == null || item.getKey() == null) {
                continue;
            }
            values.put(item.getKey(), item.getValues());
            // A new gifts or pendants entry clears the cached table, so the next get rebuilds it
            // from the new value and drops any table a caller had set.
            if (KEY_GIFTS.equals(item.getKey())) {
                giftTable = null;
            } else if (KEY_PENDANTS.equals(item.getKey())) {
                pendantTable = null;
            } else if (KEY_IM_SIGNATURE.equals(item.getKey())) {
                // A null value leaves the signature null; any other value becomes text through
                // String.valueOf.
                mIMSignature = item.getValues() == null ? null : String.valueOf(item.getValues());
            }
        }
    }

    private File getFile() {
        DrawApplication app = DrawApplication.getInstance();
        // Null before the application object exists, in which case init and getValues neither read
        // nor write the file.
        return app == null ? null : new File(app.getFilesDir(), FILE_NAME);
    }

    private <T> T read(String key, Class<T> type) {
        Object value = values.get(key);
        if (value == null) {
            return null;
        }
        try {
            // A value of the wrong shape for the model is logged and yields null.
            return mapper.convertValue(value, type);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }

    private <T> ArrayList<T> readList(String key, Class<T> type) {
        Object value = values.get(key);
        // A missing key or a non-list value gives null. A present empty list gives an empty
        // ArrayList.
        if (!(value instanceof List)) {
            return null;
        }
        ArrayList<T> list = new ArrayList<>();
        for (Object o : (List<?>) value) {
            // An element that converts to null is dropped. An IllegalArgumentException from
            // convertValue is not caught here and reaches the caller of the getter.
            T t = mapper.convertValue(o, type);
            if (t != null) {
                list.add(t);
            }
        }
        return list;
    }

    private String readString(String key) {
        Object value = values.get(key);
        return value == null ? null : String.valueOf(value);
    }

    private int readInt(String key) {
        Object value = values.get(key);
        // Numbers are truncated, so 12.9 gives 12. Text is parsed, so "250" gives 250, while
        // "2.5", other non-numeric text or a missing key gives 0.
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? 0 : Integer.parseInt(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public synchronized GiftsTable getGiftTable() {
        // Built once from the gifts entry and reused until apply sees a new gifts entry or
        // setGiftTable replaces it. When there is no list entry the table stays null, and the
        // build is retried on every call.
        if (giftTable == null) {
            ArrayList<GiftsTable.GiftItem> items = readList(KEY_GIFTS, GiftsTable.GiftItem.class);
            if (items != null) {
                giftTable = new GiftsTable();
                giftTable.setGiftItems(items);
            }
        }
        return giftTable;
    }

    public synchronized void setGiftTable(GiftsTable table) {
        giftTable = table;
    }

    /**
     * Linear scan that returns the first item with the matching id. Returns null when there is no
     * table, no items, or no match.
     */
    public GiftsTable.GiftItem getGiftItemById(int id) {
        GiftsTable table = getGiftTable();
        if (table == null || table.getGiftItems() == null) {
            return null;
        }
        for (GiftsTable.GiftItem item : table.getGiftItems()) {
            if (item.getId() == id) {
                return item;
            }
        }
        return null;
    }

    public synchronized PendantTable getPendantTable() {
        if (pendantTable == null) {
            ArrayList<PendantItem> items = readList(KEY_PENDANTS, PendantItem.class);
            if (items != null) {
                // The LinkedHashMap keeps the server's order. A repeated id keeps its first
                // position but takes the later item.
                LinkedHashMap<Integer, PendantItem> map = new LinkedHashMap<>();
                for (PendantItem item : items) {
                    map.put(item.getId(), item);
                }
                pendantTable = new PendantTable();
                pendantTable.setMap(map);
            }
        }
        return pendantTable;
    }

    public synchronized void setPendantTable(PendantTable table) {
        pendantTable = table;
    }

    /**
     * Not cached. A new table is built on every call and is empty, never null, when there are no
     * medals.
     */
    public synchronized MedalTable getMedalTable() {
        MedalTable table = new MedalTable();
        ArrayList<MedalBean> medals = readList(KEY_MEDALS, MedalBean.class);
        if (medals != null) {
            table.fillDataFromDic(medals);
        }
        return table;
    }

    public synchronized MarketTagTable getMarketTagTable() {
        return read(KEY_MARKET_TAGS, MarketTagTable.class);
    }

    public synchronized FirstScreenResult getFirstScreenResult() {
        return read(KEY_FIRST_SCREEN, FirstScreenResult.class);
    }

    public synchronized AdScopeResult getAdScopeResult() {
        return read(KEY_AD_SCOPE, AdScopeResult.class);
    }

    public synchronized int getAdMinPrice() {
        return readInt(KEY_AD_MIN_PRICE);
    }

    public synchronized int getAdMaxPrice() {
        return readInt(KEY_AD_MAX_PRICE);
    }

    public synchronized DrawIdeaAd getDrawIdeaAd() {
        return read(KEY_DRAW_IDEA_AD, DrawIdeaAd.class);
    }

    /** The draw ideas the "+" menu offers; null when the dictionary has none. */
    public synchronized ArrayList<MakeChoiceDrawIdeaModel> getDrawIdeaModels() {
        return readList(KEY_DRAW_IDEAS, MakeChoiceDrawIdeaModel.class);
    }

    public synchronized String getIdeaNewest() {
        return readString(KEY_DRAW_IDEA_NEWEST);
    }

    public synchronized PaintVer getPaintVer() {
        return read(KEY_PAINT_VER, PaintVer.class);
    }

    public synchronized ArrayList<String> getCommentTips() {
        return readList(KEY_COMMENT_TIPS, String.class);
    }

    @SuppressWarnings("unchecked")
    public synchronized HashMap<String, Object> getReplaceChar() {
        // Plain HashMap conversion, so nested values keep Jackson's generic types: strings,
        // numbers, maps and lists.
        return read(KEY_REPLACE_CHAR, HashMap.class);
    }

    public synchronized String getOpenScreenVersion() {
        return readString(KEY_OPEN_SCREEN_VERSION);
    }

    /** The update settings as the JSON text the update checker parses. */
    public synchronized String getUpdateConfigStr() {
        // A string value is returned as is, and null stays null. A structured value is serialized
        // back to JSON text, and a serialization error gives null.
        Object value = values.get(KEY_UPDATE_CONFIG);
        if (value == null || value instanceof String) {
            return (String) value;
        }
        try {
            return mapper.writeValueAsString(value);
        } catch (Exception e) {
            return null;
        }
    }

    public synchronized SafeTipModel getSafeTip() {
        return read(KEY_SAFE_TIP, SafeTipModel.class);
    }

    public synchronized MaintainDetail getMaintainDetail() {
        return read(KEY_MAINTAIN, MaintainDetail.class);
    }

    public synchronized String getImSignature() {
        // Set by apply from the imSignature entry or by setmIMSignature; whichever runs last wins.
        return mIMSignature;
    }

    public synchronized void setmIMSignature(String signature) {
        mIMSignature = signature;
    }

    public synchronized boolean signatureIsEmpty() {
        // True for both null and an empty string.
        return TextUtils.isEmpty(mIMSignature);
    }

    /** The notice shown while the service is under maintenance. */
    public static class MaintainDetail {
        private String title;
        private String subtitle;
        private String desc;
        private String note;
        private String imageUrl;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getNote() {
            return note;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }
}
