/*
 * Converts SDK V2TIMMessage objects into the ChatMessageItem subclass that renders them. A reply
 * preview in the message's cloud custom data is checked first; otherwise the element type chooses
 * the class. Custom elements are matched against key constants, then against a marker in their
 * data, and anything unmatched becomes a PlaceholderMessageItem. File messages with an attached
 * custom element can also report a notify flag and timestamp to a static TimeUpdateListener
 * registered through setListener.
 */
package chat.message;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMElem;
import com.tencent.imsdk.v2.V2TIMFaceElem;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.HashMap;
import java.util.Map;

import net.evretro.hsj.im.model.CustomMessage;
import net.evretro.hsj.model.ImFileCustomElemModel;
import net.evretro.hsj.model.ReplyPreviewBean;

import app.listener2.TimeUpdateListener;
import app.text.TextCodec;

public class MessageFactory {

    /**
     * These keys are computed once at class load through TextCodec and are compared against
     * message extensions and cloud data in createItem and createReplyItem.
     */
    public static final String replyTypeKey = TextCodec.decryptText("");

    public static final String customTypeKey2 = TextCodec.decryptText("");
    public static final String customTypeKey1 = TextCodec.decryptText("");
    public static final String customTypeKey4 = TextCodec.decryptText("");
    public static final String customTypeKey3 = TextCodec.decryptText("");
    public static final String customTypeKey5 = TextCodec.decryptText("");
    public static final String customTypeKey6 = TextCodec.decryptText("");
    public static final String customTypeKey7 = TextCodec.decryptText("");
    public static final String customTypeKey8 = TextCodec.decryptText("");
    public static final String customTypeKey10 = TextCodec.decryptText("");
    public static final String customTypeKey9 = TextCodec.decryptText("");
    public static final String customTypeKey11= TextCodec.decryptText("");
    public static final String customTypeKey12= TextCodec.decryptText("");
    public static final String replyPreviewKey= TextCodec.decryptText("");
    public static final String customTypeKey13= TextCodec.decryptText("");
    public static final String customTypeKey14= TextCodec.decryptText("");
    /**
     * Static and shared by every caller; while it is null, file-message notifications are skipped.
     */
    public static TimeUpdateListener listener;

    /**
     * The message must be non-null: createReplyItem tolerates null, but the getElemType calls that
     * follow do not.
     */
    public static ChatMessageItem createItem(V2TIMMessage message) {
        // Messages carrying a reply preview take precedence over the element type
        ChatMessageItem replyItem = createReplyItem(message);
        if (replyItem != null) {
            return replyItem;
        }
        if (message.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) {
            return new RichTextMessage(message);
        }
        if (message.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_FACE) {
            V2TIMFaceElem faceElem = message.getFaceElem();
            // Indexes strictly between 0 and 1000, or between 3000 and 4000, become rich text.
            // Others, such as 0, 1000, 3000 or 1500, become an EmojiMessage.
            if ((faceElem.getIndex() > 0 && faceElem.getIndex() < 1000) || (faceElem.getIndex() > 3000 && faceElem.getIndex() < 4000)) {
                return new RichTextMessage(message);
            }
            return new EmojiMessage(message);
        } else if (message.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE) {
            return new ImageMessage(message);
        } else if (message.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_SOUND) {
            return new SoundMessageItem(message);
        } else if (message.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO) {
            return new VideoMessageItem(message);
        } else if (message.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_GROUP_TIPS) {
            return new GroupTipsItem(message);
        }
        else if (message.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_FILE) {
            // A file element becomes a FileMessage only when its next element is a custom element;
            // otherwise it becomes a placeholder built with variant 1.
            V2TIMElem fileElem = message.getFileElem();
            if (fileElem.getNextElem()!=null&&fileElem.getNextElem() instanceof V2TIMCustomElem){
                V2TIMCustomElem customElem = (V2TIMCustomElem) fileElem.getNextElem();
                if (customElem!=null&&customElem.getExtension()!=null){
                    String extension = new String(customElem.getExtension());
                    // The flag stays 1 when the custom data is missing, empty or fails to parse.
                    int isNotify = 1;
                    if (customElem.getData()!=null){
                        Gson gson = new Gson();
                        try {
                            // Decoding and JSON errors are caught and printed, leaving isNotify at
                            // its default.
                            String data = new String(customElem.getData(), TextCodec.decryptText(""));
                            if (!TextUtils.isEmpty(data)){
                                ImFileCustomElemModel customElemModel = gson.fromJson(data, ImFileCustomElemModel.class);
                                if (customElemModel!=null){
                                    isNotify = customElemModel.getIsNotify();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // On a match with any of the three extensions, the listener receives the flag
                    // and the message timestamp before variant 1 is returned.
                    if (TextCodec.decryptText("").equals(extension) || TextCodec.decryptText("").equals(extension) || TextCodec.decryptText("").equals(extension)) {
                        if (listener!=null){
                            listener.onTimeUpdate(isNotify,message.getTimestamp());
                        }
                        return new FileMessage(message,1);
                    }
                }
                // Reached when the custom element has no extension or the extension matches none
                // of the three values.
                return new FileMessage(message,2);
            }
            return new PlaceholderMessageItem(message,1);
        }

        else if (message.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            // The extension bytes are decoded with the platform default charset. A missing or
            // empty extension skips the key chain, and the first matching key decides the class.
            String customType = null;
            byte[] extension = message.getCustomElem().getExtension();
            if (extension != null) {
                customType = new String(extension);
            }
            if (!TextUtils.isEmpty(customType)) {
                if (customTypeKey1.equals(customType)) {
                    return new CustomMessage(message);
                } else if (customTypeKey2.equals(customType)) {
                    return new WorkShareMessage(message);
                } else if (customTypeKey4.equals(customType)) {
                    return new BonusMessage(message);
                } else if (customTypeKey3.equals(customType)) {
                    return new MultiRoomShareMessage(message);
                } else if (customTypeKey5.equals(customType)) {
                    return new CommodityShareMessage(message);
                } else if (customTypeKey6.equals(customType)) {
                    return new RiskMessage(message);
                } else if (customTypeKey7.equals(customType)) {
                    return new GroupShareMessageItem(message);
                } else if (customTypeKey8.equals(customType)) {
                    return new LeaveMessageItem(message);
                } else if (customTypeKey9.equals(customType)) {
                    return new LeaveMessageView(message);
                } else if (customTypeKey10.equals(customType)) {
                    return new BuyProductWarnMessage(message);
                } else if (customTypeKey11.equals(customType)) {
                    return new BaseColorsShareMessage(message);
                } else if (customTypeKey12.equals(customType)) {
                    return new DraftBrushMessage(message);
                } else if (customTypeKey13.equals(customType)) {
                    return new UserShareMessageItem(message);
                } else if (customTypeKey14.equals(customType)) {
                    return new ProductShareItem(message);
                }
            }
            // Fallback for custom messages whose extension matched no key: the data decoded as a
            // string decides between CustomMessage and a placeholder.
            byte[] data = message.getCustomElem().getData();
            String string = data != null ? new String(message.getCustomElem().getData()) : "";
            if (string.contains(TextCodec.decryptText(""))) {
                return new CustomMessage(message);
            } else {
                return new PlaceholderMessageItem(message);
            }
        } else {
            // Any other element type becomes a placeholder.
            return new PlaceholderMessageItem(message);
        }

    }


    /**
     * Returns null for a null message, empty cloud data, JSON that is not an object, or a preview
     * entry that is missing or not an object.
     */
    public static ChatMessageItem createReplyItem(V2TIMMessage message) {
        if (message == null) {
            return null;
        }
        String cloudCustomData = message.getCloudCustomData();
        if (TextUtils.isEmpty(cloudCustomData)) {
            return null;
        }
        try {
            Gson gson = new Gson();
            HashMap<String,Object> hashMap = gson.fromJson(cloudCustomData, HashMap.class);
            if (hashMap==null){
                return null;
            }
            Object o = hashMap.get(replyPreviewKey);
            ReplyPreviewBean replyPreviewBean = null;
            if (o instanceof Map){
                // Gson parses nested values of an untyped map as maps, so the entry is
                // re-serialized and parsed again to get a typed ReplyPreviewBean.
                String json = gson.toJson(o);
                replyPreviewBean = gson.fromJson(json, ReplyPreviewBean.class);
            }
            if (replyPreviewBean!=null){
                replyPreviewBean.setContentMessageBean(message);
                // A non-empty @-user list selects ReplyPreviewItem; otherwise the reply becomes a
                // ReplyQuoteItem.
                if(message.getGroupAtUserList() != null && message.getGroupAtUserList().size() > 0){
                    return new ReplyPreviewItem(message,replyPreviewBean);
                }else {
                    return new ReplyQuoteItem(message,replyPreviewBean);
                }
            }
        } catch (JsonSyntaxException e) {
        }
        // Also reached after a JsonSyntaxException, which is swallowed; other exceptions propagate
        // to the caller.
        return null;
    }
    /**
     * Replaces any previous listener; passing null turns notifications off.
     */
    public static void setListener(TimeUpdateListener listener) {
        MessageFactory.listener = listener;
    }

}
