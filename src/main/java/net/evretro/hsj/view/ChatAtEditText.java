/*
 * Extends an editable text field with mention handling and inline face images. Mentions added
 * through addAtContent are kept in atList and shown with a rounded background by changeTextColor.
 * AtKeyListener deletes a whole mention in one key press, and AtTextWatcher asks AtUserListener
 * for a user picker when a single '@' is typed. setAtText turns bracketed ids into image spans
 * through idMap, and patternCommentFace then matches bracketed names against CommentFaceCache
 * models. Copy and cut write the caption or label text of image spans to the clipboard in their
 * place. Mention positions are never stored: every path finds them again by searching the text for
 * a decoded prefix plus the name.
 */
package net.evretro.hsj.view;


import net.evretro.hsj.theme.ThemeUtils;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatEditText;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.comment.CommentFaceCache;
import app.emoji.EmojiManager;
import app.invite.AsyncImageSpan;
import app.invite.BitmapTagSpan;
import app.session.ErrorMessages;
import app.text.TextCodec;
import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.im.view.face.Emoji;
import net.evretro.hsj.model.CommentFaceModel;
import net.evretro.draw.utils.ToastHelper;
import density.DensityUtil;

public class ChatAtEditText extends AppCompatEditText {
    /**
     * Mentions in insertion order, holding only id, name and extra. Text offsets are recomputed
     * from the current text whenever they are needed.
     */
    private ArrayList<AtItem> atList;
    private AtUserListener atUserListener;
    private Context context;
    /**
     * canAdd refuses once atList holds this many entries, so at most 30 mentions are tracked at a
     * time.
     */
    private static final int maxAtCount = 30;

    public ChatAtEditText(Context paramContext)
    {
        super(paramContext);
        // All three constructors do the same setup of the pattern, idMap and comparator before
        // initView, because these fields have no initializers of their own.
        this.commentFacePattern = Pattern.compile(TextCodec.decryptText(""));
        this.idMap = new HashMap();

        // Sorts longer names first. For "Al" and "Alice", "Alice" comes first. Equal lengths
        // return 0, and Collections.sort is stable, so ties keep their atList order.
        mComparator = new Comparator<AtItem>() {
            @Override
            public int compare(AtItem lhs, AtItem rhs) {
                if (lhs.name.length() < rhs.name.length())
                    return 1;
                else if (lhs.name.length() > rhs.name.length())
                    //这里是倒序排序，如果想升序排序可以把1和-1都换一下
                    return -1;
                else return 0;
            }
        };
        initView(paramContext);
    }
    private static final String commentFaceRegStr = TextCodec.decryptText("");
    private Pattern commentFacePattern;
    private HashMap<String, Object> idMap;
    /**
     * Builds a copy of the text with each tracked mention highlighted. It searches for the prefix
     * plus each name in longest-first order. The scan position only moves forward: if one name's
     * match ends at index 6, the search for the next name starts at 6. A name that is not present
     * adds no range.
     */
    private SpannableString changeTextColor(SpannableStringBuilder mSpannableStringBuilder) {
        SpannableStringBuilder mEditable = new SpannableStringBuilder(mSpannableStringBuilder);
        List<Integer> startList = new ArrayList<>();
        List<Integer> endList = new ArrayList<>();
        //copy atList, so the original atList wont change when call Collections.sort(tempList)
        List<AtItem> tempList = new ArrayList<>(atList);
        // The sort runs on tempList so that atList keeps the insertion order that AtKeyListener
        // relies on for its removal index.
        Collections.sort(tempList, mComparator);
        int mEditableLength = mSpannableStringBuilder.length();
        int usedNameIndex = 0;
        for (int i = 0; i < tempList.size(); i++) {
            int start = -1;
            String userName = TextCodec.decryptText("")+((AtItem)tempList.get(i)).getName();
            for (int j = usedNameIndex; j <= mEditable.length()-userName.length(); j++) {
                String tempStr = mEditable.subSequence(j, j+userName.length()).toString();
                if (tempStr.equals(userName)) {
                    start = j;
                    usedNameIndex = j + userName.length();
                    break;
                }
            }
            for (int j = 0; j < mEditableLength && start != -1; ) {
                j = start + 1;
                // A start offset already recorded is not added twice, so each offset gets at most
                // one highlight span.
                if (!startList.contains(start)) {
                    startList.add(start);
                    endList.add(start + userName.length());
                    break;
                }
            }
        }
        // SpannableString copies the spans already in the builder, so face image spans survive the
        // highlighting.
        SpannableString info = new SpannableString(mSpannableStringBuilder);
        if (startList.size() != 0) {
            for (int i = 0; i < startList.size(); i++) {
                int color;
                // The color is resolved from the current theme on each pass. Every mention gets
                // the same span settings, and EXCLUSIVE_EXCLUSIVE keeps text typed at either edge
                // of a mention unhighlighted.
                color= ThemeUtils.resolveThemeAttr(getContext(), 2130968668).data;
                RoundBackgroundSpan span = new RoundBackgroundSpan(0, 0, color, 0);
                info.setSpan(span, startList.get(i), endList.get(i), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return info;
    }
    private void initView(Context paramContext)
    {
        // Registers the delete-key handler and the '@' watcher once per instance. Both read this
        // instance's atList and listener.
        this.context = paramContext;
        this.atList = new ArrayList();
        setOnKeyListener(new AtKeyListener(this));
        addTextChangedListener(new AtTextWatcher());
    }
    /**
     * Checks that square brackets balance and that no ']' comes before its '['. Other characters
     * are ignored. "[ab]" gives true, "][" returns false at the first ']', "[[a]" ends with one
     * open bracket and gives false, and an empty string gives true.
     */
    public static boolean isNestingValid(String expression) {

        boolean isValid = false;

        char[] stringArray = expression.toCharArray();

        int push=0;

        for( char ch : stringArray) {

            if (ch == '[') {
                push++;

            } else if( ch == ']') {

                if (--push < 0) {
                    return false;
                }

            }

        }

        if (push == 0)
            isValid=true;

        return isValid;
    }

    /**
     * Adds image spans for bracketed face names found in the text and returns the same object it
     * was given. A match is used only if its brackets balance. The name inside is looked up model
     * by model, and the first model whose name list holds it supplies the image.
     */
    private SpannableString patternCommentFace(SpannableString paramSpannableString)
    {
        CommentFaceCache localCommentFaceCache = CommentFaceCache.getInstance();
        ArrayList localArrayList = localCommentFaceCache.getFaceModels();

        if ((!TextUtils.isEmpty(paramSpannableString)) && (localArrayList != null) && (localArrayList.size() > 0))
        {
            // insertion order must follow localArrayList, the key position is used as its index below
            Object listfacename = new LinkedHashMap<String, ArrayList<String>>();
            Iterator modelIterator = localArrayList.iterator();

            while(modelIterator.hasNext()) {
                CommentFaceModel faceModel = (CommentFaceModel)modelIterator.next();
                ArrayList<String> l2 = new ArrayList();
                Iterator itemIterator = faceModel.getEmojiList().iterator();

                while(itemIterator.hasNext()) {
                    CommentFaceModel.FaceItem faceItem = (CommentFaceModel.FaceItem)itemIterator.next();
                    l2.add(faceItem.getName());
                }

                ((HashMap)listfacename).put(faceModel.getEmojiPath(), l2);
            }

            Rect rect = new Rect();
            String textsizeFORheight = TextCodec.decryptText("");

            // The face height is the measured bounds height of a sample string plus FACE_HEIGHT. A
            // 30-pixel bounds height gives 80.
            this.getPaint().getTextBounds(textsizeFORheight, 0, textsizeFORheight.length(), rect);
            Canvas canvas = new Canvas();
            canvas.drawRect(rect, this.getPaint());

            int faceheight = rect.height()+FACE_HEIGHT;

            Matcher matcher = this.commentFacePattern.matcher(paramSpannableString.toString());

            while(matcher.find()) {
                String facegroup = matcher.group();
                String facename = "";
                // With unbalanced brackets facename stays empty and the match is skipped.
                // Otherwise the first and last characters are stripped.
                if (isNestingValid(facegroup))
                {
                    facename = facegroup.substring(1, facegroup.length() - 1);
                }
                if (!TextUtils.isEmpty(facename)) {
                    int facetmppostion = 0;
                    Iterator keyIterator = ((HashMap)listfacename).keySet().iterator();

                    while(keyIterator.hasNext()) {
                        Object key = keyIterator.next();
                        ArrayList<String> faceNames = (ArrayList)((HashMap)listfacename).get(key);
                        if ((faceNames != null) && (faceNames.contains(facename))) {
                            int iface = faceNames.indexOf(facename);
                            // facetmppostion counts keys in insertion order, so it indexes the
                            // same model in localArrayList. iface indexes that model's emoji list
                            // because l2 was filled in the same order.
                            int idFlag = ((CommentFaceModel)localArrayList.get(facetmppostion)).getEmojiList().get(iface).getId();

                            String facePath = TextCodec.decryptText("")+((CommentFaceModel)localArrayList.get(facetmppostion)).getEmojiPath()+TextCodec.decryptText("")+idFlag+TextCodec.decryptText("");

                            AsyncImageSpan asyncImageSpan = new AsyncImageSpan(DrawApplication.getAppContext(), facePath, this, faceheight, null);
                            asyncImageSpan.setTitle(facename);
                            asyncImageSpan.setCaption(String.valueOf(idFlag));
                            // The span covers the matched characters, so the plain text underneath
                            // stays intact. The title holds the face name and the caption holds
                            // its id, which copy and cut use later.
                            paramSpannableString.setSpan(asyncImageSpan, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            break;
                        }

                        ++facetmppostion;
                    }
                }
            }
        }

        return paramSpannableString;
    }

    /**
     * paramString1 is the id, paramString2 the displayed name and paramString3 the extra value. A
     * repeated id is rejected, with a toast unless paramBoolean is true. The mention goes in at
     * the cursor as an optional decoded separator, then the name, then a space.
     */
    public void addAtContent(String paramString1, String paramString2, String paramString3, boolean paramBoolean)
    {
        if (!canAdd())
            return;
        boolean containsSame = false;
        for (AtItem atItem : atList) {
            // Duplicates are judged by id only, so two users with the same name can both be added.
            if (atItem.getId3().equals(paramString1))
                containsSame = true;
        }
        if (containsSame) {
            if (!paramBoolean) {
                ToastHelper.show(TextCodec.decryptText(""), ToastHelper.ToastType.TOAST_TYPE_INFO);
            }
            return;
        }
        AtItem atItem = new AtItem(paramString1, paramString2, paramString3);
        // The item is added before the text is rebuilt, because changeTextColor highlights only
        // names that are present in atList.
        this.atList.add(atItem);
        int cur = getSelectionStart();
        Editable editable = getText();
        if (editable == null) {
            Editable.Factory factory = Editable.Factory.getInstance();
            editable = factory.newEditable("");
        }

        String preCh = "";
        if (cur != 0) {
            preCh = preCh+ editable.charAt(cur - 1);
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(editable.subSequence(0, cur));

        // The separator is added only when the character before the cursor differs from the
        // decoded comparison string. At position 0 preCh is empty, which goes through the same
        // comparison.
        String emptyString = !preCh.equals(TextCodec.decryptText("")) ? TextCodec.decryptText("") : "";
        emptyString = emptyString+paramString2;
        emptyString = emptyString+" ";
        spannableStringBuilder.append(emptyString)
                .append(editable.subSequence(cur, editable.length()));
        setText(changeTextColor(spannableStringBuilder));
        // setAtText runs again on the new text so that bracketed face codes become image spans,
        // since setText with the highlighted copy does not add them.
        setAtText(getText());
        String str4 = "";
        str4+=editable.subSequence(0, cur);
        str4+=!preCh.equals(TextCodec.decryptText("")) ? TextCodec.decryptText("") : "";
        str4+=paramString2;
        // str4 rebuilds the text up to the end of the inserted name, and +1 steps over the
        // trailing space. With "hi", the cursor at 2, a separator of length L and the name "Bob",
        // the cursor lands at 2+L+3+1.
        setSelection(str4.length()+1);
    }

    /**
     * Inserts one face as its name text covered by an AsyncImageSpan. The span uses the same
     * height rule as the pattern paths and has the item id as its caption.
     */
    public void addCommentFace(String paramString, CommentFaceModel.FaceItem paramFaceItem)
    {
        SpannableStringBuilder localSpannableStringBuilder = new SpannableStringBuilder(paramFaceItem.getName());
        Rect localRect = new Rect();
        String sampleText = TextCodec.decryptText("");
        this.getPaint().getTextBounds(sampleText, 0, sampleText.length(), localRect);
        Canvas localCanvas = new Canvas();
        localCanvas.drawRect(localRect, this.getPaint());
        int faceheight = localRect.height()+FACE_HEIGHT;
        String faceid = String.valueOf(paramFaceItem.getId());
        String facePath = TextCodec.decryptText("")+paramString+TextCodec.decryptText("")+paramFaceItem.getId()+TextCodec.decryptText("");
        AsyncImageSpan asyncImageSpan = new AsyncImageSpan(DrawApplication.getAppContext(),
                                                        facePath, this, faceheight, null);
        asyncImageSpan.setTitle(paramFaceItem.getName());
        asyncImageSpan.setCaption(faceid);
        localSpannableStringBuilder.setSpan(asyncImageSpan, 0, localSpannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        Editable localEditable = this.getText();
        int selectionStart = getSelectionStart();
        if(localEditable!=null){
            SpannableStringBuilder builder = new SpannableStringBuilder(localEditable);
            // A cursor inside the text inserts there. A cursor equal to the length, or negative,
            // appends at the end instead.
            if(selectionStart >= 0 && selectionStart < localEditable.length()){
                builder.insert(selectionStart, localSpannableStringBuilder);
            }else {
                builder.append(localSpannableStringBuilder);
            }

            setText(builder);
        }else{
            setText(new SpannableStringBuilder(localSpannableStringBuilder));
        }

        Editable newText = this.getText();
        if (newText != null) {
            AsyncImageSpan[] objSpans = newText.getSpans(0, newText.length(), AsyncImageSpan.class);
            if (objSpans != null) {
                // The selection is set for every span whose caption equals this face id. If the
                // same face appears more than once, the cursor ends after the last matching span
                // in the returned array.
                for (AsyncImageSpan spanKey : objSpans) {
                    if (spanKey.getCaption() != null) {
                        if (spanKey.getCaption().equals(faceid)) {

                                newText.getSpanStart(spanKey);

                            this.setSelection(newText.getSpanEnd(spanKey));

                        }
                    }
                }
            }
        }

    }

    /**
     * Shows a toast and returns false once 30 mentions are tracked. addAtContent and the '@'
     * watcher both call it.
     */
    public boolean canAdd() {
        if (atList.size() >= maxAtCount) {
            ToastHelper.show(TextCodec.decryptText(""), ToastHelper.ToastType.TOAST_TYPE_INFO);
            return false;
        }
        return true;
    }

    public void clear() {
        // Empties both the text and the mention list. clearAtList empties only the list, so
        // highlighted names left in the text are then deleted character by character.
        setText("");
        atList.clear();
    }

    public void clearAtList() {
        atList.clear();
    }


    public ArrayList<AtItem> getAtList() {
        // Returns the live list rather than a copy, so changes made by the caller alter what the
        // key listener and highlighter see.
        return atList;
    }

    @Override
    public boolean onTextContextMenuItem(int id)
    {
        boolean ret = false;
        boolean doCopy = false;
        String selectStr = null;

        if(id == android.R.id.paste){

            // After a paste, setAtText parses the whole text again so that pasted bracketed codes
            // show up as images.
            ret = super.onTextContextMenuItem(id);
            setAtText(this.getText());
        }
        else if (id == android.R.id.cut || id == android.R.id.copy){

            //获得光标的位置
            int selectionStart = getSelectionStart();
            int selectionEnd = getSelectionEnd();

            //排除负数可能性
            int rangeStart = Math.max(0, Math.min(selectionStart, selectionEnd));
            int rangeEnd = Math.max(0, Math.max(selectionStart, selectionEnd));

            Editable msgText = this.getText();
            if (msgText != null){

                // The selected text is read before super runs, because for a cut super removes it.
                CharSequence cs = msgText.subSequence(rangeStart, rangeEnd);

                if (!TextUtils.isEmpty(cs)){

                    SpannableStringBuilder spanStrBuilder = new SpannableStringBuilder(cs);

                    // The span array is taken once, but each span's start and end are read again
                    // just before its replace, so offsets stay correct as replacements change the
                    // length.
                    ImageSpan[] spans = spanStrBuilder.getSpans(0, spanStrBuilder.length(), ImageSpan.class);
                    if (spans != null && spans.length > 0){

                        for (ImageSpan span : spans){

                            if (span instanceof AsyncImageSpan){

                                AsyncImageSpan s = (AsyncImageSpan)span;

                                //这里把图片替换成文本
                                int start = spanStrBuilder.getSpanStart(s);
                                int end = spanStrBuilder.getSpanEnd(s);
                                spanStrBuilder.getSpanFlags(s);
                                spanStrBuilder.removeSpan(s);

                                // The image is replaced by decoded text wrapped around its
                                // caption, which is the id that setAtText maps back to an image.
                                CharSequence replacement = TextCodec.decryptText("")+s.getCaption()+TextCodec.decryptText("");
                                spanStrBuilder.replace(start, end, replacement);

                            }

                            else if (span instanceof BitmapTagSpan){

                                BitmapTagSpan s = (BitmapTagSpan)span;

                                //这里把图片替换成文本
                                int start = spanStrBuilder.getSpanStart(s);
                                int end = spanStrBuilder.getSpanEnd(s);
                                spanStrBuilder.getSpanFlags(s);
                                spanStrBuilder.removeSpan(s);

                                CharSequence replacement = TextCodec.decryptText("")+s.getLabel()+TextCodec.decryptText("");
                                spanStrBuilder.replace(start, end, replacement);
                            }
                        }
                        // selectStr stays null when the selection is empty, and then the clipboard
                        // is not overwritten.
                        selectStr = spanStrBuilder.toString();
                    }
                    else{

                        selectStr = cs.toString();
                    }

                }


            }
            doCopy = true;

            //注意顺序
            ret = super.onTextContextMenuItem(id);
        }
        else
        {
            ret = super.onTextContextMenuItem(id);
        }

        if (doCopy && !TextUtils.isEmpty(selectStr)){

            ClipData clip = ClipData.newPlainText(null, selectStr);
            // The system service is looked up by a decoded name and cast to ClipboardManager. Any
            // Throwable from setPrimaryClip is printed and ignored, and the result of super is
            // still returned.
            ClipboardManager cm = (ClipboardManager) DrawApplication.getAppContext().getSystemService(TextCodec.decryptText(""));
            try {
                cm.setPrimaryClip(clip);
            }
            catch (Throwable e)
            {
                e.printStackTrace();
            }
        }


        return ret;
    }

    /**
     * Adds image spans for bracketed ids and then for bracketed face names. A null argument does
     * nothing, and an empty one clears the field. Spans are set on paramEditable itself, and the
     * result is shown by setText.
     */
    public void setAtText(Editable paramEditable)
    {
        if (paramEditable == null) {
            return;
        }

        if (TextUtils.isEmpty(paramEditable)) {
            setText("");
        }else {
            ArrayList<Emoji> emojiList = EmojiManager.getAllEmojis();

            ArrayList<CommentFaceModel> localArrayList = CommentFaceCache.getInstance().getFaceModels();

            if (!TextUtils.isEmpty(paramEditable)) {

                // idMap is filled only when empty, so faces added to the cache later are not found
                // by id. Comment faces go in first and emojis after, so an emoji with the same id
                // string replaces the face item.
                if (this.idMap.size() == 0) {
                    if (localArrayList != null && localArrayList.size() > 0) {
                        for (CommentFaceModel item : localArrayList) {
                            List<CommentFaceModel.FaceItem> localEmojiList = item.getEmojiList();

                            for (CommentFaceModel.FaceItem item2 : localEmojiList) {
                                idMap.put(String.valueOf(item2.getId()), item2);
                            }
                        }
                    }

                    if (emojiList != null) {
                        for (Emoji emojiItem : emojiList) {
                            idMap.put(String.valueOf(emojiItem.getId()), emojiItem);
                        }
                    }
                }

                Rect localRect = new Rect();
                String sampleText = TextCodec.decryptText("");
                this.getPaint().getTextBounds(sampleText, 0, sampleText.length(), localRect);
                Canvas localCanvas = new Canvas();
                localCanvas.drawRect(localRect, this.getPaint());
                int faceheight = localRect.height()+FACE_HEIGHT;
                Matcher matcher = this.commentFacePattern.matcher(paramEditable.toString());

                while(matcher.find()) {
                    String group = matcher.group();
                    String facenum = "";
                    if (isNestingValid(group)) {
                        facenum = group.substring(1, group.length() - 1);
                    }

                    // A match becomes an image only when its brackets balance and the inner text
                    // is a known id. Unknown ids stay as plain text.
                    if (!TextUtils.isEmpty(facenum) && idMap.containsKey(facenum)) {
                        Object item = idMap.get(facenum);
                        if (item instanceof CommentFaceModel.FaceItem) {
                            CommentFaceModel.FaceItem mFaceItem = (CommentFaceModel.FaceItem)item;
                            String path = TextCodec.decryptText("")+mFaceItem.getId()+ TextCodec.decryptText("");
                            AsyncImageSpan asyncImageSpan = new AsyncImageSpan(DrawApplication.getAppContext(), path, this, faceheight, null);
                            asyncImageSpan.setTitle(mFaceItem.getName());
                            asyncImageSpan.setCaption(facenum);
                            paramEditable.setSpan(asyncImageSpan, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else if (item instanceof Emoji) {
                            Emoji mEmoji = (Emoji)item;
                            AssetManager manager = this.getContext().getAssets();

                            try {
                                String nameFormat = ErrorMessages.getDirectory(mEmoji.getIndex());
                                // The asset path is the format from ErrorMessages.getDirectory
                                // filled with the emoji index. If it cannot be opened, the
                                // IOException is printed and that emoji stays as text.
                                InputStream bitmapStream = manager.open(String.format(Locale.getDefault(),nameFormat, mEmoji.getIndex()));
                                Bitmap bitmap = BitmapFactory.decodeStream(bitmapStream);
                                float widthDp = DensityUtil.dpToPx(26.0F);
                                Matrix matrix = new Matrix();
                                int bitmapWidth = bitmap.getWidth();
                                int bitmapHeight = bitmap.getHeight();
                                // One scale factor is used for both axes, keeping the aspect
                                // ratio. If dpToPx returns 52, a 104x80 bitmap is scaled by 0.5 to
                                // 52x40.
                                float scalelWidth = widthDp * 1.0f / bitmapWidth*1.0f;
                                matrix.postScale(scalelWidth,scalelWidth);
                                Bitmap bitmap_display = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
                                BitmapTagSpan span = new BitmapTagSpan(DrawApplication.getAppContext(), bitmap_display);
                                span.setSubtitle(mEmoji.getName());
                                // The label keeps the id so that copy and cut can write it back
                                // out as text.
                                span.setLabel(facenum);
                                paramEditable.setSpan(span, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                if (paramEditable.length() > 0) {
                    // The SpannableString copy carries the id spans, and patternCommentFace then
                    // adds name-based spans on top before the text is shown.
                    this.setText(this.patternCommentFace(new SpannableString(paramEditable)));
                }
            }
        }

    }

    public void setAtUserListener(AtUserListener paramAtUserListener) {
        // Only one listener is kept. It may be null, since both callers check for null before
        // using it.
        this.atUserListener = paramAtUserListener;
    }
    /**
     * Extra pixels added to the measured sample text height for every face span.
     */
    private final int FACE_HEIGHT = 50;
    public ChatAtEditText(Context paramContext, AttributeSet paramAttributeSet)
    {
        super(paramContext, paramAttributeSet);
        this.commentFacePattern = Pattern.compile(TextCodec.decryptText(""));
        this.idMap = new HashMap();
        mComparator = new Comparator<AtItem>() {
            @Override
            public int compare(AtItem lhs, AtItem rhs) {
                if (lhs.name.length() < rhs.name.length())
                    return 1;
                else if (lhs.name.length() > rhs.name.length())
                    //这里是倒序排序，如果想升序排序可以把1和-1都换一下
                    return -1;
                else return 0;
            }
        };
        initView(paramContext);
    }

    public ChatAtEditText(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
    {
        super(paramContext, paramAttributeSet, paramInt);
        this.commentFacePattern = Pattern.compile(TextCodec.decryptText(""));
        this.idMap = new HashMap();
        mComparator = new Comparator<AtItem>() {
            @Override
            public int compare(AtItem lhs, AtItem rhs) {
                if (lhs.name.length() < rhs.name.length())
                    return 1;
                else if (lhs.name.length() > rhs.name.length())
                    //这里是倒序排序，如果想升序排序可以把1和-1都换一下
                    return -1;
                else return 0;
            }
        };
        initView(paramContext);
    }


    private Comparator<AtItem> mComparator;
    /**
     * Plain holder for a mention. The two-argument constructor leaves extra null, and getId3
     * returns the id used for the duplicate check.
     */
    public static class AtItem
    {
        public String id;
        public String name;
        public String extra;

        public String getExtra() {
            return extra;
        }

        public AtItem(String paramString1, String paramString2)
        {
            this.id = paramString1;
            this.name = paramString2;
        }

        public AtItem(String paramString1, String paramString2, String extra)
        {
            this.id = paramString1;
            this.name = paramString2;
            this.extra = extra;
        }

        public String getId3()
        {
            return this.id;
        }

        public String getName() {
            return this.name;
        }
    }

    public class AtKeyListener
            implements View.OnKeyListener
    {
        public EditText editText;

        public AtKeyListener(EditText paramEditText)
        {
            this.editText = paramEditText;
        }

        /**
         * On key code 67 with action 0 (the platform's delete key on key-down), it finds mentions
         * in atList order up to the cursor. If the cursor lies inside a mention or at its end, the
         * whole mention is removed and the key is consumed. Otherwise it returns false so the
         * field deletes one character as usual.
         */
        public boolean onKey(View paramView, int paramInt, KeyEvent paramKeyEvent)
        {
            boolean ret = true;
            if ((paramInt == 67) && (paramKeyEvent.getAction() == 0))
            {
                int i = -1;
                int j = 0;
                Editable localEditable = editText.getText();
                j = editText.getSelectionStart();
                ArrayList localArrayList = new ArrayList();

                // search position carries over from one at-item to the next
                int m = 0;
                for (int k = 0; k < atList.size(); k++)
                {
                    int start_pos = -1;
                    String tmpStr = TextCodec.decryptText("")+((AtItem)atList.get(k)).getName();
                    for (int nn = m; nn <= localEditable.length()-tmpStr.length(); nn++) {
                        String tempStr = localEditable.subSequence(nn, nn+tmpStr.length()).toString();
                        if (tempStr.equals(tmpStr)) {
                            start_pos = nn;
                            m = nn + tmpStr.length();
                            break;
                        }
                    }
                    // A mention whose name no longer appears in the text is skipped, and the
                    // search position is left unchanged.
                    if (start_pos == -1)
                        continue;
                    int n = tmpStr.length()+start_pos;
                    // Searching stops at the first mention that starts after the cursor. It also
                    // stops once a recorded mention ends past the cursor, which is the one holding
                    // the cursor.
                    if (start_pos > j)
                        break;
                    localArrayList.add(start_pos);
                    localArrayList.add(start_pos + tmpStr.length());
                    i = k;
                    if (n > j)
                        break;
                }
                // With a mention at [3,8) and the cursor at 8, the end 8 is at least 8, so the
                // mention is removed and the cursor goes to 3. With the cursor at 2, the mention
                // starts after it, nothing is recorded, and normal deletion runs.
                if ((localArrayList.size() > 0) && ((Integer)localArrayList.get(localArrayList.size() - 1) >= j))
                {
                    SpannableStringBuilder localSpannableStringBuilder = new SpannableStringBuilder();
                    localSpannableStringBuilder.append(localEditable.subSequence(0, ((Integer)localArrayList.get(localArrayList.size() - 2)).intValue())).append(localEditable.subSequence(((Integer)localArrayList.get(localArrayList.size() - 1)).intValue(), localEditable.length()));
                    editText.setText(changeTextColor(localSpannableStringBuilder));
                    j = ((Integer)localArrayList.get(localArrayList.size() - 2)).intValue();
                    editText.setSelection(j);
                    // i is the atList index of the last recorded mention, which is the one just
                    // cut from the text. It is removed only after the text has been rebuilt,
                    // because the rebuild still uses atList.
                    atList.remove(i);
                }
                else {
                    // Pressing delete at position 0 with no mention to remove tells the listener,
                    // for example to drop a reply target.
                    if ((j == 0) && (atUserListener != null)){
                        atUserListener.onDeleteReply();
                    }
                    ret = false;
                }
            }
            else{
                ret = false;
            }
            return ret;
        }
    }

    public class AtTextWatcher implements TextWatcher
    {
        public AtTextWatcher()
        {
        }

        public void afterTextChanged(Editable paramEditable)
        {
        }

        public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
        {
        }

        public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
        {
            // This fires when exactly one character was inserted and that character is '@',
            // whether typed or pasted. canAdd runs before the listener null check, so the limit
            // toast can show even with no listener set.
            if (paramInt3 == 1 && !TextUtils.isEmpty(paramCharSequence) && '@' == paramCharSequence.toString().charAt(paramInt1) && canAdd() && atUserListener != null)
            {
                atUserListener.showUsersView();
            }
        }
    }

    /**
     * Callbacks from the field. onDeleteReply comes from a delete key press at position 0, and
     * showUsersView comes from an inserted '@'.
     */
    public static abstract interface AtUserListener
    {
        public abstract void onDeleteReply();
        public abstract void showUsersView();
    }
}
