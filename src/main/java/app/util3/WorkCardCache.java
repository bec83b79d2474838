/*
 * Converts colour strings into Android colour ints and looks up work cards by id in a static list
 * that is filled on demand from a JSON string kept in AppPreferences.
 */
package app.util3;

import android.graphics.Color;
import android.text.TextUtils;

import java.util.ArrayList;

import net.evretro.hsj.model.WorkCardSaveModel;

import app.text.TextCodec;

public class WorkCardCache {
    public static ArrayList< WorkCardSaveModel.WorkCard > cards = new ArrayList<>();

    public static int parseColor(String colorString) {
        if (colorString != null) {
            if (colorString.length() == 7) {
                // Only strings of exactly seven characters are rewritten, with a TextCodec string
                // inserted after the first character and the rest lowercased; null falls back to a
                // TextCodec default, and Color.parseColor throws IllegalArgumentException for a
                // string it cannot read.
                colorString = colorString.charAt(0) + TextCodec.decryptText("") + colorString.substring(1).toLowerCase();
            }
        } else {
            colorString = TextCodec.decryptText("");
        }
        return Color.parseColor(colorString);
    }

    public static WorkCardSaveModel.WorkCard getCardById(int id) {
        if (id > 0) {
            // The list is loaded only while it is empty, so an empty or unreadable preference is
            // read again on each call; ids of zero or below return null without loading.
            if (cards == null || cards.isEmpty()) {
                String str = AppPreferences.getStringByKey(TextCodec.decryptText(""), "");
                if (!TextUtils.isEmpty(str)) {
                    try {
                        WorkCardSaveModel model = JsonUtils.parseJson(WorkCardSaveModel.class, str);
                        if (model != null) {
                            cards = model.getList();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            if (cards != null && !cards.isEmpty()) {
                // Linear scan in which the first card with the id wins and null entries are
                // skipped; null is returned when none match.
                for (int index = 0; index < cards.size(); index++) {
                    WorkCardSaveModel.WorkCard card = cards.get(index);
                    if (card != null && card.getId() == id) {
                        return card;
                    }
                }
            }
        }
        return null;
    }

}
