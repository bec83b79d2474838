/*
 * An EditText that shows @-mentions and links as short highlighted labels, while keeping each
 * label's user id or URL in atList and linkEntityList. setAtText and setAtTextWithMarkdown parse
 * stored markup into those lists and build the highlighted display text. getSubmitText and
 * getSubmitTextForMarkdown turn the text back into markup: face-image spans become their titles,
 * and each label is replaced by its markup. AtKeyListener deletes a whole label on backspace and
 * caps Enter presses, and AtTextWatcher opens the friend picker on a typed '@' and rebuilds the
 * text after a paste or too many line breaks. Every constructor runs initView first, which creates
 * both lists and attaches the listener and watcher.
 */
package net.evretro.hsj.view;


import net.evretro.hsj.theme.ThemeUtils;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatEditText;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.activities.AtFriendActivity;
import net.evretro.hsj.fragments.FansFragment;
import net.evretro.hsj.model.CommentFaceModel;
import net.evretro.hsj.model.atEntity.AtUserEntity;
import net.evretro.hsj.model.atEntity.BaseEntity;
import net.evretro.hsj.model.atEntity.LinkUrlEntity;
import net.evretro.draw.utils.ShareUtils;
import net.evretro.draw.utils.ToastHelper;

import app.text.TextCodec;

import app.util3.IdGenerator;

import app.listener2.StringValueCallback;

import app.comment.CommentFaceCache;

import app.invite.AsyncImageSpan;

import app.draft.db.DraftDao;

import app.AppState2;

import logging.Logger;

public class AtEditText extends AppCompatEditText{

    /**
     * Line-break limit read by AtTextWatcher and AtKeyListener: a positive value caps the count, a
     * negative value blocks Enter and keeps only the first character before stripping newlines on
     * rebuild, and zero disables both checks. The default is Integer.MAX_VALUE.
     */
    public  void setMaxBrLenght(int maxBrLenght){
        this.MAX_BR_LENGTH=maxBrLenght;
    }

    /**
     * One tracked mention: the id is used for the duplicate check and for the submit markup, and
     * the nick is searched for in the visible text. The mention value is stored as given; the
     * parsers pass an empty string.
     */
    public static class AtUserEntry {

        public int id;
        public String nick;
        public String mention;

        public String getMention() {
            return mention;
        }

        public int getId2() {
            return id;
        }

        public String getNick() {
            return nick;
        }

        public AtUserEntry(int id, String nick, String mention) {
            this.id = id;
            this.nick = nick;
            this.mention = mention;
        }
    }

    /**
     * Order matters: the backspace search and the submit replacement both walk this list in order
     * and act on the first matching occurrence of each label.
     */
    private ArrayList<AtUserEntry> atList;
    /**
     * canAdd refuses new mentions once atList holds this many entries.
     */
    private static final int maxAtCount = 10;
    private boolean canAddAtUser = true;
    private Context context;
    private static final String atRegStr = TextCodec.decryptText("");
    private static final String markdownRegStr=TextCodec.decryptText("");
    private static final String linkUrlRegStr=TextCodec.decryptText("");
    private static final String commentFaceRegStr=TextCodec.decryptText("");
    private OnAtInputListener mOnAtInputListener;
    private AtKeyListener onKeyListener;
    /**
     * Set by a paste from the context menu, or by afterTextChanged when the line-break limit is
     * exceeded; afterTextChanged consumes it and resets it to false.
     */
    private boolean isSysPaste;
    private  int MAX_BR_LENGTH=Integer.MAX_VALUE;


    /**
     * Clears both lists, collects mention matches from pattern and link matches from
     * analysisLinkUrl, then rebuilds the string with each match replaced by its short label.
     * Ranges are recorded in the rebuilt string so each label can get a highlight span.
     */
    public void setAtText(String str){

        Matcher matcher=null;
        if(atList!=null){
            atList.clear();
        }
        if(linkEntityList!=null){
            linkEntityList.clear();
        }
        if(TextUtils.isEmpty(str)){
            setText("");
            return;
        }
        else {
            // Reuses the field pattern. The id and nick are cut at fixed offsets that assume the
            // layout this pattern matches.
            matcher = pattern.matcher(str);

            //解析出@哪些人 @的用户id 内容放在结构体数组里
            List<BaseEntity> anList = new ArrayList<>();
            while (matcher.find()) {
                String atStr = matcher.group();
                int splitIndex = atStr.indexOf(TextCodec.decryptText(""));
                int id = 0;
                try {
                    // A non-numeric id leaves id at 0 instead of aborting the parse.
                    id = Integer.parseInt(atStr.substring(7, splitIndex));
                } catch (Exception e) {

                }
                String nick = atStr.substring(splitIndex + 9, atStr.length() - 2);
                anList.add(new AtUserEntity(id, nick, matcher.start(), matcher.end()));
            }

            analysisLinkUrl(str,anList);

            if (anList.size() > 0) {

                //重新按照from排序
                if (anList.size() > 1) {
                    // Mentions were added before links, but the walk below copies the gaps between
                    // entities and needs them in ascending start order, which this sort provides.
                    Collections.sort(anList);
                }


                ArrayList<Integer> mStarts = new ArrayList<>();
                ArrayList<Integer> mEnds = new ArrayList<>();
                String mNewContent = "";
                // End offset in the source string of the last consumed entity. A gap is copied
                // only when the next entity starts past it.
                int mLast = 0;

                // Example: in a 23-character source with markup at 3..20, chars 0..3 are copied,
                // the label start is recorded at 3, the label is appended, mLast becomes 20, and
                // the tail 20..23 is appended after the loop.
                for (BaseEntity entity:anList) {

                    if(entity instanceof AtUserEntity){
                        AtUserEntity atUserEntity= (AtUserEntity) entity;
                        if (atUserEntity.start > mLast) {
                            mNewContent += str.substring(mLast, atUserEntity.start);
                        }

                        // These offsets index mNewContent, not str, because labels are shorter
                        // than their markup.
                        mStarts.add(mNewContent.length());
                        // Mention labels get the decoded prefix and a trailing space.
                        // AtKeyListener's +1 and changeTextColor's search both rely on this shape.
                        mNewContent += TextCodec.decryptText("") + atUserEntity.nick + " ";
                        mEnds.add(mNewContent.length());

                        mLast = atUserEntity.end;
                        //这里加载进AtList中来
                        atList.add(new AtUserEntry(atUserEntity.id, atUserEntity.nick, ""));
                    }
                    else if(entity instanceof LinkUrlEntity){

                        LinkUrlEntity linkUrlEntity= (LinkUrlEntity) entity;

                        if (linkUrlEntity.start > mLast) {
                            mNewContent += str.substring(mLast, linkUrlEntity.start);
                        }

                        mStarts.add(mNewContent.length());
                        // Link labels are the bare nick, with no prefix or trailing space.
                        mNewContent += linkUrlEntity.nick;
                        mEnds.add(mNewContent.length());
                        mLast = linkUrlEntity.end;

                        linkEntityList.add(new LinkEntity(linkUrlEntity.nick,linkUrlEntity.linkUrl));
                    }

                }

                if (str.length() > mLast) {
                    mNewContent += str.substring(mLast, str.length());
                }

                SpannableString spannableString = new SpannableString(mNewContent);

                for(int i=0;i<mStarts.size();i++){

                    // The highlight colour is read from the current theme for each span; the
                    // second colour given to RoundBackgroundSpan is transparent.
                    int mColor= ThemeUtils.resolveThemeAttr(getContext(), 2130968668).data;
                    spannableString.setSpan(new RoundBackgroundSpan(0,0,mColor, Color.TRANSPARENT), mStarts.get(i), mEnds.get(i), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                }

                //解析表情
                if(isPatternCommentFace){
                    // Face parsing runs after the highlight spans are set, so face image spans are
                    // added to the same SpannableString.
                    spannableString=patternCommentFace(spannableString);
                }



                setText(spannableString);
            } else {

                //解析表情
                if(isPatternCommentFace){
                    // No mention or link was found, so only face parsing, if enabled, decides
                    // between plain and spanned text.
                    setText(patternCommentFace(new SpannableString(str)));
                }
                else {
                    setText(str);
                }


            }
        }
    }

    //解析markdown格式的@和链接
    public void setAtTextWithMarkdown(String str){
        if(atList!=null){
            atList.clear();
        }
        if(linkEntityList!=null){
            linkEntityList.clear();
        }
        if(TextUtils.isEmpty(str)){
            setText("");
            return;
        }

        // Matches of a decoded expression are removed before parsing, so every offset below refers
        // to content, not to str.
        String content = str.replaceAll(TextCodec.decryptText(""), "");
        Matcher matcher = markdownPattern.matcher(content);

        List<BaseEntity> anList = new ArrayList<>();
        while (matcher.find()) {
            String atStr = matcher.group();
            // The nick is taken from index 2 up to the separator, and the id from 6 characters
            // past the separator up to the last character.
            String nick = atStr.substring(2, atStr.indexOf(TextCodec.decryptText("")));
            int idStart = atStr.indexOf(TextCodec.decryptText("")) + 6;
            int idEnd = atStr.length() - 1;
            int id = 0;
            try {
                id = Integer.parseInt(atStr.substring(idStart, idEnd));
            } catch (Exception e) {

            }
            anList.add(new AtUserEntity(id, nick, matcher.start(), matcher.end()));
        }

        analysisLinkUrl(content,anList);

        if (anList.size() > 0) {

            //重新按照from排序
            if (anList.size() > 1) {
                Collections.sort(anList);
            }

            ArrayList<Integer> mStarts = new ArrayList<>();
            ArrayList<Integer> mEnds = new ArrayList<>();
            String mNewContent = "";
            int mLast = 0;

            for (BaseEntity entity:anList) {

                if(entity instanceof AtUserEntity){
                    AtUserEntity atUserEntity= (AtUserEntity) entity;
                    if (atUserEntity.start > mLast) {
                        mNewContent += content.substring(mLast, atUserEntity.start);
                    }

                    mStarts.add(mNewContent.length());
                    mNewContent += TextCodec.decryptText("") + atUserEntity.nick + " ";
                    mEnds.add(mNewContent.length());

                    mLast = atUserEntity.end;
                    atList.add(new AtUserEntry(atUserEntity.id, atUserEntity.nick, ""));
                }
                else {

                    LinkUrlEntity linkUrlEntity= (LinkUrlEntity) entity;

                    if (linkUrlEntity.start > mLast) {
                        mNewContent += content.substring(mLast, linkUrlEntity.start);
                    }

                    mStarts.add(mNewContent.length());
                    mNewContent += linkUrlEntity.nick;
                    mEnds.add(mNewContent.length());
                    mLast = linkUrlEntity.end;

                    linkEntityList.add(new LinkEntity(linkUrlEntity.nick,linkUrlEntity.linkUrl));
                }

            }

            if (content.length() > mLast) {
                mNewContent += content.substring(mLast, content.length());
            }

            SpannableString spannableString = new SpannableString(mNewContent);

            for(int i=0;i<mStarts.size();i++){

                int mColor= ThemeUtils.resolveThemeAttr(getContext(), 2130968668).data;
                spannableString.setSpan(new RoundBackgroundSpan(0,0,mColor, Color.TRANSPARENT), mStarts.get(i), mEnds.get(i), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            }

            //解析表情
            if(isPatternCommentFace){
                spannableString=patternCommentFace(spannableString);
            }

            setText(spannableString);
        } else {

            //解析表情
            if(isPatternCommentFace){
                setText(patternCommentFace(new SpannableString(content)));
            }
            else {
                setText(content);
            }
        }
    }


    /**
     * compare userList from longest to shortest
     * 根据长度从长到短比对名字 防止名字一样长度不一样的干扰

     */
    private Comparator<AtUserEntry> mComparator = new Comparator<AtUserEntry>() {

        @Override
        public int compare(AtUserEntry o1, AtUserEntry o2) {
            if (o1.nick.length() < o2.nick.length()) {
                return 1;
            } else if (o1.nick.length() > o2.nick.length()) {
                return -1;
            } else {
                return 0;
            }
        }
    };

    /**
     * For copy and cut, the selection is captured as text before super runs, with each face image
     * span replaced by its wrapped title. After super runs, the clipboard is overwritten with that
     * text. Paste only raises isSysPaste so afterTextChanged rebuilds the result.
     */
    @Override
    public boolean onTextContextMenuItem(int id) {
        boolean isCopy = true;
        isSysPaste=false;
        String mText = null;

        if(id == android.R.id.paste)
        {
            isCopy = false;
            isSysPaste=true;
        }

        else if(id == android.R.id.cut)
        {

        }

        else if(id == android.R.id.copy)
        {

        }
        else{
            // Any other menu action neither copies nor marks a paste.
            isCopy=false;
        }

        if(isCopy){
            int selectionStart = getSelectionStart();
            int selectionEnd = getSelectionEnd();
            // Selection ends may be reversed or -1, so the range is ordered and clamped to 0
            // before subSequence.
            int min = Math.max(0, Math.min(selectionStart, selectionEnd));
            int max = Math.max(0, Math.max(selectionStart, selectionEnd));
            Editable editable = getText();
            if(editable!=null){
                CharSequence selectedText=(CharSequence)editable.subSequence(min, max);
                if (!TextUtils.isEmpty(selectedText)){

                    SpannableStringBuilder ssb=new SpannableStringBuilder(selectedText);


                    AsyncImageSpan[] imageSpans = ssb.getSpans(0, ssb.length(), AsyncImageSpan.class);
                    if(imageSpans!=null&&imageSpans.length>0){
                        // Each replace changes the length, but the span offsets are read from ssb
                        // inside the loop, so they already reflect earlier replacements.
                        for(AsyncImageSpan imageSpan:imageSpans){
                            int start=ssb.getSpanStart(imageSpan);
                            int end=ssb.getSpanEnd(imageSpan);
                            int flags=ssb.getSpanFlags(imageSpan);
                            ssb.removeSpan(imageSpan);
                            String target=TextCodec.decryptText("")+imageSpan.getTitle()+ TextCodec.decryptText("");
                            ssb.replace(start,end, target);

                        }
                        mText=ssb.toString();
                    }
                    else {
                        mText=selectedText.toString();
                    }
                }
            }
        }

        // super runs first, which writes its own clip; the rewritten text below then replaces that
        // clip.
        boolean handled=super.onTextContextMenuItem(id);

        if(isCopy){
            if(!TextUtils.isEmpty(mText)){
                ClipData clipData= ClipData.newPlainText(null,mText);
                // The service name is decoded at runtime. A failure in setPrimaryClip is caught
                // and printed, and the menu result is still returned.
                ClipboardManager clipboardManager=(ClipboardManager) DrawApplication.getInstance().getSystemService(TextCodec.decryptText(""));
                try {
                    clipboardManager.setPrimaryClip(clipData);
                }catch (Throwable throwable){
                    throwable.printStackTrace();
                }


            }
        }
        return handled;
    }





    /**
     * Returns the index just before pos, stepping back over surrogate chars but never below 0; it
     * returns -1 when pos is 0. Example: "ab" with pos 2 gives 1.
     */
    private int findPreviousCharacterIndex(CharSequence seq,int pos) {
        if (pos == 0) return -1;
        int result = pos - 1;
        while(result > 0 && Character.isSurrogate(seq.charAt(result))) {
            result--;
        }
        return result;
    }

    /**
     * 供外部调用 添加@元素
     * @param id
     * @param nick
     */
    public void addAtContent(int id, String nick,String mention) {

        // canAdd shows its own toast when the limit is reached.
        if (!canAdd()) {
            return;
        }

        // Duplicates are matched by id only, so the same nick with another id is accepted.
        for(AtUserEntry entry:atList){
            if(entry.getId2()==id){
                ToastHelper.showToast(TextCodec.decryptText(""), ToastHelper.ToastType.TOAST_TYPE_INFO);
                return;
            }
        }

        AtUserEntry atUserEntry=new AtUserEntry(id, nick,mention);
        // The entry is saved to history before it is added to the list or inserted as text.
        addHistoryAtUser(atUserEntry);
        atList.add(atUserEntry);


       int selectionIndex= getSelectionStart();

        String text = "";
        SpannableStringBuilder atText=new SpannableStringBuilder(getText());
        // The character just before the cursor, or the empty text when the cursor is at 0 or -1.
        String clickContent=selectionIndex>0?text+atText.subSequence(selectionIndex-1,selectionIndex):text;

        String atContent="";
        int rangeStart=0;
        int rangeEnd=0;
        //@功能
        if(clickContent.equals(TextCodec.decryptText(""))){
            atContent=nick+" ";
            atText.insert(selectionIndex,atContent);
            rangeStart=selectionIndex-1;
            rangeEnd=rangeStart+atContent.length()+1;
        }
        else {
            atContent= TextCodec.decryptText("") + nick + " ";

            // A cursor of -1 means there is no selection, so the label goes to the front.
            if(selectionIndex>=0){
                atText.insert(selectionIndex,atContent);
                rangeStart=selectionIndex;
            }
            else {
                atText.insert(0,atContent);
                rangeStart=0;
            }

            rangeEnd=rangeStart+atContent.length();

        }

        int mColor= ThemeUtils.resolveThemeAttr(getContext(), 2130968668).data;
        atText.setSpan(new RoundBackgroundSpan(0,0,mColor, Color.TRANSPARENT), rangeStart, rangeEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // setText fires AtTextWatcher. Its count equals the whole length, so the single '@' check
        // does not trigger here.
        setText(atText);

        Editable editable = getText();
        if (editable != null) {
            String currentText = editable.toString();

            String tagNew=atContent;
            if(!atContent.startsWith(TextCodec.decryptText(""))){
                tagNew=TextCodec.decryptText("")+atContent;
            }
            int atTextIndex = currentText.indexOf(tagNew);

            if (atTextIndex + tagNew.length() > editable.length()) {
                setSelection(editable.length());
            } else {
                setSelection(atTextIndex + tagNew.length());
            }
        }
    }


    /**
     * Shared between addCommentFace, its load callback and its delayed runnable. The field is
     * reset to 0 for each new face and set once a cursor target is found.
     */
    private int currentTargetEnd;
    /**
     * Id of the most recently inserted face. The callback acts only when a result carries this id,
     * then clears it.
     */
    private String currentUUid;
    /**
     * Created on the thread that constructs the view, so posted work runs on that thread's looper.
     */
    private Handler handler=new Handler();


    /**
     * Inserts the face name as placeholder text covered by an AsyncImageSpan whose caption is a
     * fresh region id. The cursor is then moved after the image, either by the delayed runnable or
     * by the load callback.
     */
    public void addCommentFace(String authorUrl,CommentFaceModel.FaceItem  faceItem){

        String faceNameOriginal=faceItem.getName();//好家伙为了占位用这个吧.
        SpannableStringBuilder atText=new SpannableStringBuilder(faceNameOriginal);

        Rect testRect = new Rect();
        Canvas canvas = new Canvas();
        String testStr = TextCodec.decryptText("");
        TextPaint mPaint = getPaint();
        mPaint.getTextBounds(testStr,0,testStr.length(),testRect);
        canvas.drawRect(testRect,mPaint);
        // The image height is the bounds of a decoded sample string in the current paint plus 30
        // px.
        int FACE_HEIGHT=testRect.height()+30;

        currentTargetEnd=0;

        String tag=TextCodec.decryptText("")+ authorUrl+ TextCodec.decryptText("")+faceItem.getId()+ TextCodec.decryptText("");
        String regionId = IdGenerator.generateId();
        currentUUid=regionId;

        Logger.log(TextCodec.decryptText(""),TextCodec.decryptText("")+currentUUid);

        StringValueCallback callback = new StringValueCallback() {
            private void handle(String data) {
                //not match
                if ((currentUUid == null) || (!currentUUid.equals(data))) {
                    return;
                }
                currentUUid = null;
                invalidate();
                // A cursor target has already been set, which happens once the delayed runnable
                // below has run, so the cursor is not moved again.
                if (currentTargetEnd > 0) {
                    return;
                }
                Editable editable = getText();
                if (editable == null) {
                    return;
                }
                AsyncImageSpan[] spans = editable.getSpans(0, editable.length(), AsyncImageSpan.class);
                if (spans == null) {
                    return;
                }


                for (AsyncImageSpan imageSpan : spans) {
                    String caption = imageSpan.getCaption();
                    if (caption != null) {
                        if ((caption.equals(data))) {
                            currentTargetEnd = editable.getSpanEnd(imageSpan);
                            Logger.log(TextCodec.decryptText(""),
                                    TextCodec.decryptText("") + currentTargetEnd + TextCodec.decryptText("")+ data);
                            setSelection(currentTargetEnd);
                        }
                    }
                }

            }

            @Override
            public void onSuccess(String data) {

                // Handling is posted to handler, so span lookup and setSelection run on the
                // handler's looper thread.
                handler.post(() -> handle(data));
            }
        };

        AsyncImageSpan imageSpan=new AsyncImageSpan(DrawApplication.getInstance(),tag,this, (int) FACE_HEIGHT,new WeakReference<StringValueCallback>(callback),regionId);


        imageSpan.setTitle(faceItem.getName());//这里存放为title 后面提交文字的时候替换回去
        // The caption carries the region id so that both the callback and the runnable can find
        // this exact span.
        imageSpan.setCaption(regionId);
        atText.setSpan(imageSpan,0,atText.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        Editable text=getText();
        int selectionIndex= getSelectionStart();


        if(text!=null){

            SpannableStringBuilder orgText=new SpannableStringBuilder(text);
            // The face is inserted at the cursor only when the cursor lies inside the text; a
            // cursor at the end or at -1 appends it.
            if(selectionIndex>=0&&selectionIndex<text.length()){
                orgText=orgText.insert(selectionIndex,atText);
            }
            else {
                orgText.append(atText);
            }

            setText(orgText);
        }
        else {
            setText(new SpannableStringBuilder(atText));

        }

        // Example: empty text with cursor 0 and a 4-character name appends the face, and the
        // cursor moves to 4. The check below skips setSelection if the index passes the end.
        selectionIndex+=atText.length();

        Editable editableT = getText();
        if (editableT != null&&selectionIndex<=editableT.length()) {
            setSelection(selectionIndex);
        }


        // Drops every pending post on this handler, including earlier faces' runnables and queued
        // callback handling, so only the newest face positions the cursor.
        handler.removeCallbacksAndMessages(null);
        // After 150 ms, the span with this region id is found again, because setText may have
        // moved it, and its end becomes the cursor and currentTargetEnd.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Editable editable = getText();
                if (editable != null) {
                    AsyncImageSpan[] spans = editable.getSpans(0, editable.length(), AsyncImageSpan.class);
                    if (spans != null) {
                        for (AsyncImageSpan imageSpan : spans) {
                            String caption = imageSpan.getCaption();
                            if (caption != null) {
                                if ((caption.equals(regionId))) {
                                    currentTargetEnd = editable.getSpanEnd(imageSpan);
                                    setSelection(currentTargetEnd);
                                }
                            }
                        }
                    }
                }
            }
        },150);

    }

    private AtTextWatcher textWatcher = new AtTextWatcher();
    /**
     * Enables face parsing in setAtText and setAtTextWithMarkdown, and face-title restoration in
     * both submit methods.
     */
    private boolean isPatternCommentFace;

    /**
     * Runs from every constructor. The lists must exist before any parse, key or watcher callback
     * touches them.
     */
    private void initView(Context context) {
        this.context = context;
        atList = new ArrayList<>();
        linkEntityList=new ArrayList<>();
        // The listener is also kept in onKeyListener so deleteContent can check that one is
        // attached.
        setOnKeyListener(onKeyListener=new AtKeyListener(this));
        addTextChangedListener(textWatcher);

    }

    public class AtTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {


            boolean showFriendAtList = false;
            // Only a single inserted character counts, so a paste or setText that contains '@'
            // does not open the picker.
            if (count == 1) {
                if (!TextUtils.isEmpty(s)) {
                    char c = s.toString().charAt(start);
                    if ('@' == c) {
                        // canAdd also blocks the picker when mentions are disabled or the list is
                        // full, showing a toast in the full case.
                        if (canAdd()) {
                            if (mOnAtInputListener != null) {
                                mOnAtInputListener.onAtCharacterInput();
                            }
                            showFriendAtList = true;
                        }
                    }
                }
            }

            if (showFriendAtList) {
                AtFriendActivity.startDefault(getContext(), FansFragment.SHOWING_TYPE.AT);
            }
        }

        @Override
        public void afterTextChanged(final Editable s) {
            if (s == null) {
                return;
            }

            //换行数超过限制时按粘贴处理
            if(!isSysPaste){
               // Line breaks are counted as the length lost by removing every "\n". Example:
               // "a\nb\nc" is 5 long and 3 after stripping, giving 2 breaks, so a limit of 1
               // triggers a rebuild.
               final String submitText=getSubmitText();
                if(MAX_BR_LENGTH>0&&!TextUtils.isEmpty(submitText)){
                    String temp=submitText.replaceAll("\n", "");
                    if(!TextUtils.isEmpty(temp)){
                        int tempBrLenght=temp.length();
                        int brCount=submitText.length()-tempBrLenght;
                        if(brCount>MAX_BR_LENGTH){
                            isSysPaste=true;
                        }
                    }

                }
            }

            // Rebuild: the submit form, with markup, is trimmed and then fed back to setAtText,
            // which re-parses the mentions and links from it.
            if(isSysPaste){
                isSysPaste=false;

                String org=getSubmitText();
                if(TextUtils.isEmpty(org)){
                    org=getSubmitText();
                    if(org==null)
                        org="";
                }

                String regStr = TextCodec.decryptText("");
                Pattern brPattern = Pattern.compile(regStr);
                Matcher matcher = brPattern.matcher(org);
                int brCount = 0;
                int needTrcLenght = -1;

                if(MAX_BR_LENGTH>0){
                    // needTrcLenght becomes the end of the MAX_BR_LENGTH-th match. Example: with
                    // matches ending at 2, 4 and 6 and a limit of 2, it is 4.
                    while (matcher.find()) {
                        brCount++;
                        int end = matcher.end();
                        if (brCount == MAX_BR_LENGTH) {
                            needTrcLenght = end;
                        }
                    }
                }
                else if(MAX_BR_LENGTH<0){
                    // A negative limit keeps only the first character untouched and strips every
                    // "\n" after it.
                    needTrcLenght = 1;
                }



                if (needTrcLenght > 0) {
                    StringBuilder sb = new StringBuilder();
                    // The text up to and including the last allowed break is kept as is; every
                    // "\n" after it is removed.
                    sb.append(org.substring(0, needTrcLenght));
                    sb.append(org.substring(needTrcLenght, org.length()).replace("\n", ""));
                    // The watcher is detached while setAtText calls setText, so that call does not
                    // re-enter afterTextChanged.
                    removeTextChangedListener(textWatcher);
                    setAtText(sb.toString());
                    addTextChangedListener(textWatcher);
                    setSelection(getText()==null?0:getText().length());
                }else {
                    StringBuilder sb = new StringBuilder();

                    sb.append(org);

                    removeTextChangedListener(textWatcher);
                    setAtText(sb.toString());
                    addTextChangedListener(textWatcher);
                    setSelection(getText()==null?0:getText().length());
                }
            }

            // The listener receives the length of the submit form, not of the visible text.
            String content=getSubmitText();

            if (mOnAtInputListener != null) {
                mOnAtInputListener.onCharLengthChange(content!=null?content.length():0);
            }
        }
    }

    public class AtKeyListener implements OnKeyListener {

        public EditText editText;

        public AtKeyListener(EditText editText) {
            this.editText = editText;
        }

        @Override
        public boolean onKey(View arg0, int keyCode, KeyEvent keyEvent) {

            //限制换行数量
            if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN)
            {
                final String submitText=getSubmitText();
                if(submitText!=null)
                {
                    int brCount = 0;
                    String regStr = TextCodec.decryptText("");
                    Pattern brPattern = Pattern.compile(regStr);
                    Matcher matcher = brPattern.matcher(submitText);
                    while (matcher.find()) {
                        brCount++;
                    }

                    if(MAX_BR_LENGTH>0){
                        if(brCount>=MAX_BR_LENGTH){
                            ToastHelper.showToast(TextCodec.decryptText(""));
                            return true;
                        }
                    }
                    else if(MAX_BR_LENGTH<0){
                        return true;
                    }
                }
            }

            if (keyCode == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {

                // Finds the label that ends at or after the cursor and starts before it, and
                // deletes the whole label in one step.
                Editable editable = editText.getText();
                SpannableStringBuilder textCopy=new SpannableStringBuilder(editable);
                int editContentStart = editText.getSelectionStart();
                int orginalIndex = 0;
                int atAndLinkStart = 0;
                int atAndLinkEnd = 0;
                //true 表示要移除的是@，false 表示是链接
                boolean needNewNick = true;
                List<Integer> indexes = new ArrayList<>();
                //处理@
                int i = 0;
                for (i = 0; i < atList.size(); i++) {
                    AtUserEntry userEntry = atList.get(i);
                    String nickTag = TextCodec.decryptText("") + userEntry.getNick();
                    // Each search starts at the end of the previous label, so labels are located
                    // in list order going forward through the text.
                    atAndLinkStart = textCopy.toString().indexOf(nickTag, atAndLinkEnd);
                    if (atAndLinkStart != -1) {
                        if (atAndLinkStart < editContentStart) {
                            // The +1 covers the trailing space added after each mention label.
                            atAndLinkEnd = atAndLinkStart + nickTag.length() + 1;
                            indexes.add(atAndLinkStart);
                            indexes.add(atAndLinkEnd);
                            // The cursor is strictly inside this label, so it is the target and
                            // the search stops.
                            if(atAndLinkEnd>editContentStart){
                                orginalIndex = i;
                                break;
                            }
                            orginalIndex=i;
                            continue;
                        } else {
                            // This label starts at or after the cursor, and later entries are not
                            // checked.
                            break;
                        }
                    }

                }


                //处理Link
                for (i = 0; i < linkEntityList.size(); i++) {

                    LinkEntity mLinkEntity=linkEntityList.get(i);
                    String nickTag = mLinkEntity.getNick();
                    // The link search continues from the last mention's end, not from 0.
                    atAndLinkStart = textCopy.toString().indexOf(nickTag, atAndLinkEnd);
                    if (atAndLinkStart != -1) {
                        if (atAndLinkStart < editContentStart) {
                            atAndLinkEnd = atAndLinkStart + nickTag.length();
                            indexes.add(atAndLinkStart);
                            indexes.add(atAndLinkStart+nickTag.length());
                            if(atAndLinkEnd>editContentStart){
                                needNewNick = false;
                                orginalIndex = i;
                                break;
                            }
                            needNewNick = false;
                            orginalIndex=i;
                            continue;
                        } else {
                            break;
                        }
                    }

                }


                // The last recorded pair ends at or after the cursor, so the cursor is inside or
                // right after that label. Example: a label at 3..8 with the cursor at 8 is
                // removed, and the cursor moves to 3.
                if(indexes.size()>0&&indexes.get(indexes.size()-1)>=editContentStart){
                    SpannableStringBuilder mNewSSB= new SpannableStringBuilder();
                    mNewSSB.append(textCopy.subSequence(0,indexes.get(indexes.size()-2)));
                    mNewSSB.append(textCopy.subSequence(indexes.get(indexes.size()-1),textCopy.length()));
                    // A new builder carries no spans, so highlights for the remaining labels are
                    // recomputed.
                    editText.setText(changeTextColor(mNewSSB));
                    int pos=indexes.get(indexes.size()-2);
                    editText.setSelection(pos);
                    // orginalIndex refers to the list that recorded the last pair: atList if no
                    // link was found, linkEntityList otherwise.
                    if(needNewNick){
                        atList.remove(orginalIndex);
                    }
                    else {
                        linkEntityList.remove(orginalIndex);
                    }
                    return true;
                }

                // Returning false lets the normal backspace delete one character.
                return false;
            }

            return false;
        }
    };


    /**
     *  处理删除@昵称
     * @param editable
     * @return
     */
    private SpannableStringBuilder changeTextColor(SpannableStringBuilder editable) {
        List<Integer> starts =new ArrayList<>();
        List<Integer> ends = new ArrayList<>();
        List<AtUserEntry> newAtUsers = new ArrayList<>();
        newAtUsers.addAll(atList);
        Collections.sort(newAtUsers, mComparator);
        int len = editable.length();
        for (int i = 0; i < newAtUsers.size()+linkEntityList.size(); i++) {
            String nick = "";
            if(i<newAtUsers.size()){
                nick = TextCodec.decryptText("") + newAtUsers.get(i).getNick();
            }

            else {
                nick=linkEntityList.get(i-newAtUsers.size()).getNick();

            }
            int index = 0;
            while (index < len) {
                index = editable.toString().indexOf(nick, index);
                if (index == -1) {
                    break;
                }
                if (!starts.contains(index)) {
                    starts.add(index);
                    ends.add(index + nick.length());
                    index += nick.length();
                    // Each entry gets at most one span, even if its label text appears several
                    // times.
                    break;
                }
                index++;
            }
        }
        if (starts.size() != 0) {
            for (int i = 0; i < starts.size(); i++) {
                int mColor = ThemeUtils.resolveThemeAttr(getContext(), 2130968668).data;
                editable.setSpan(new RoundBackgroundSpan(0,0,mColor, Color.TRANSPARENT),  starts.get(i), ends.get(i), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return editable;
    }


    /**
     * 看能否再添加@列表
     * @return
     */
    public boolean canAdd() {
        if (!canAddAtUser) {
            return false;
        }
        if (atList.size() >= maxAtCount) {
            ToastHelper.showToast(TextCodec.decryptText(""), ToastHelper.ToastType.TOAST_TYPE_INFO);
            return false;
        }
        return true;
    }



    /**
     * 提交的时候在这里把@人和链接换成网络用字符串
     * @return
     */
    public String getSubmitText() {

        if (getText() != null) {
            //先判断表情
            String mContent=null;
            if(isPatternCommentFace){
                SpannableStringBuilder ssb=new SpannableStringBuilder(getText());
                AsyncImageSpan[] imageSpans = ssb.getSpans(0, ssb.length(), AsyncImageSpan.class);
                if(imageSpans!=null&&imageSpans.length>0){
                    for(AsyncImageSpan imageSpan:imageSpans){
                        int start=ssb.getSpanStart(imageSpan);
                        int end=ssb.getSpanEnd(imageSpan);
                        int flags=ssb.getSpanFlags(imageSpan);
                        ssb.removeSpan(imageSpan);
                        String target=TextCodec.decryptText("")+imageSpan.getTitle()+TextCodec.decryptText("");
                        ssb.replace(start,end,target);

                    }

                    mContent= ssb.toString();
                }
                else {
                    mContent=getText().toString();
                }
            }
            else {
                mContent=getText().toString();
            }
            //再处理@用户和链接
            String showText = mContent;
            String copy=TextCodec.decryptText("");
            for (AtUserEntry o : atList) {
                String atText = TextCodec.decryptText("") + o.getNick();
                //特殊符合 加个\ 为了正则判断
                StringBuilder atSB = new StringBuilder();
                // Characters listed in the decoded set get an escape prefix, so the label can be
                // used as the regex for replaceFirst.
                for (int i = 0; i < atText.length(); i++) {
                    if(copy.contains(""+atText.charAt(i))){
                        atSB.append(TextCodec.decryptText(""));
                    }
                    atSB.append(atText.charAt(i));
                }
                String atString=AppState2.buildLabel(o.getId2(), o.getNick());
                // replaceFirst changes one occurrence per entry, in list order. Its replacement
                // string treats '$' and '\' specially, as in Java's regex replacement.
                showText = showText.replaceFirst(atSB.toString(),atString
                );
            }

            for(LinkEntity linkEntity:linkEntityList){
                String atText =linkEntity.getNick();

                //特殊符合 加个\ 为了正则判断
                StringBuilder atSB = new StringBuilder();
                for (int i = 0; i < atText.length(); i++) {
                    if(copy.contains(""+atText.charAt(i))){
                        atSB.append(TextCodec.decryptText(""));
                    }
                    atSB.append(atText.charAt(i));
                }
                // Links become the text returned by ShareUtils.wrapLinkText for the URL and label.
                showText = showText.replaceFirst(atSB.toString(), ShareUtils.wrapLinkText(linkEntity.linkUrl,linkEntity.getNick())
                );
            }

            showText = showText.replaceAll(TextCodec.decryptText(""), "\n\n\n");
            return showText;
        } else {
            return "";
        }

    }

    /**
     * 提交的时候在这里把@人和链接换成网络用字符串,并且判断markdown
     * @return
     */
    public String getSubmitTextForMarkdown() {

        if (getText() != null) {

            //先判断表情
            String mContent=null;
            if(isPatternCommentFace){
                SpannableStringBuilder ssb=new SpannableStringBuilder(getText());
                AsyncImageSpan[] imageSpans = ssb.getSpans(0, ssb.length(), AsyncImageSpan.class);
                if(imageSpans!=null&&imageSpans.length>0){
                    for(AsyncImageSpan imageSpan:imageSpans){
                        int start=ssb.getSpanStart(imageSpan);
                        int end=ssb.getSpanEnd(imageSpan);
                        int flags=ssb.getSpanFlags(imageSpan);
                        ssb.removeSpan(imageSpan);
                        String target=TextCodec.decryptText("")+imageSpan.getTitle()+TextCodec.decryptText("");
                        ssb.replace(start,end,target);

                    }

                    mContent= ssb.toString();
                }
                else {
                    mContent=getText().toString();
                }
            }
            else {
                mContent=getText().toString();
            }


            String showText = mContent;
            String copy=TextCodec.decryptText("");
            for (AtUserEntry o : atList) {
                String atText = TextCodec.decryptText("") + o.getNick();
                //特殊符合 加个\ 为了正则判断
                StringBuilder atSB = new StringBuilder();
                for (int i = 0; i < atText.length(); i++) {
                    if(copy.contains(""+atText.charAt(i))){
                        atSB.append(TextCodec.decryptText(""));
                    }
                    atSB.append(atText.charAt(i));
                }
                String atString=getAtTextMarkdown(o.getId2(), o.getNick());
                showText = showText.replaceFirst(atSB.toString(),atString
                );
            }

            for(LinkEntity linkEntity:linkEntityList){
                String atText =linkEntity.getNick();

                //特殊符合 加个\ 为了正则判断
                StringBuilder atSB = new StringBuilder();
                for (int i = 0; i < atText.length(); i++) {
                    if(copy.contains(""+atText.charAt(i))){
                        atSB.append(TextCodec.decryptText(""));
                    }
                    atSB.append(atText.charAt(i));
                }
                showText = showText.replaceFirst(atSB.toString(), ShareUtils.wrapLinkText(linkEntity.linkUrl,linkEntity.getNick())
                );
            }




            showText = showText.replaceAll(TextCodec.decryptText(""), "\n\n\n");
           // This runs after the three-newline substitution, so those newlines are converted too.
           showText = showText.replaceAll("\n", TextCodec.decryptText(""));

            return showText;
        } else {
            return "";
        }
    }

    /**
     * Builds a mention's markdown form by joining decoded fragments around the nick and the id.
     */
    private String getAtTextMarkdown(int id, String nick) {
        StringBuilder sb = new StringBuilder();
        sb.append(TextCodec.decryptText(""));
        sb.append(nick);
        sb.append(TextCodec.decryptText(""));
        sb.append(id);
        sb.append(TextCodec.decryptText(""));
        return sb.toString();
    }

    /**
     * Deletes the unit before the cursor. An image span there is removed with its whole range;
     * otherwise a DEL key is dispatched so AtKeyListener can remove a whole label.
     */
    public void deleteContent() {

        Editable editable = getEditableText();
        if(editable==null){
            return;
        }
        int selectionEnd=getSelectionStart();
        // findPreviousCharacterIndex returns -1 at position 0, so nothing is deleted there.
        int index=findPreviousCharacterIndex(editable,selectionEnd);
        if(index>=0){
            Object[] spans = editable.getSpans(index, index + 1, ImageSpan.class);
            if(spans.length>0){
                ImageSpan imageSpan= (ImageSpan) spans[0];
                int start=editable.getSpanStart(imageSpan);
                int end=editable.getSpanEnd(imageSpan);
                //删除这一个span关联的spannable
                editable.removeSpan(imageSpan);
                //删除表情
                editable.delete(start,end);
            }
            else {
                KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                // The listener is attached again if missing, so the dispatched key still reaches
                // the label-deletion logic.
                if (onKeyListener == null) {
                    setOnKeyListener(onKeyListener = new AtKeyListener(this));
                }
                // View.dispatchKeyEvent offers the event to the OnKeyListener before the default
                // handling.
                dispatchKeyEvent(keyEvent);
            }
        }
    }

    public int getMaxLength(){
        return MAX_LENGTH;
    }

    /**
     * Stored by setMAX_LENGTH and returned by getMaxLength; the default is Integer.MAX_VALUE.
     */
    private int MAX_LENGTH = Integer.MAX_VALUE;

    public void setMAX_LENGTH(int length) {
        this.MAX_LENGTH = length;
    }

    private final int FACE_HEIGHT = 30;

    /**
     * 历史@保存赋值再添加进去
     * @param atUserEntry
     */
    private void addHistoryAtUser(AtUserEntry atUserEntry){

        DraftDao.getInstance().saveHistory(atUserEntry);
    }

    /**
     * onAtCharacterInput fires just before the friend picker opens. onCharLengthChange fires after
     * every text change with the submit-text length.
     */
    public interface OnAtInputListener {
        void onAtCharacterInput();
        void onCharLengthChange(int length);

    }

    /**
     * The lists are cleared after setText, so the watcher run by setText still sees the old
     * entries.
     */
    public void clear() {
        setText("");
        atList.clear();
        linkEntityList.clear();
    }

    /**
     * Returns the live list, so changes made by callers alter what submit and deletion use.
     */
    public ArrayList<AtUserEntry> getAtList() {
        return atList;
    }

    public void setCanAddAtUser(boolean canAddAtUser) {
        this.canAddAtUser = canAddAtUser;
    }

    public void setOnAtInputListener(OnAtInputListener mOnAtInputListener) {
        this.mOnAtInputListener = mOnAtInputListener;
    }




    //定义正则表达式，用来查找相应的@字符串
    private Pattern pattern = Pattern.compile(TextCodec.decryptText(""));
    private Pattern markdownPattern = Pattern.compile(TextCodec.decryptText(""));
    private Pattern linkUrlPattern=Pattern.compile(TextCodec.decryptText(""));
    private Pattern commentFacePattern=Pattern.compile(TextCodec.decryptText(""));
    /**
     * Display label and URL for each parsed link, kept in text order by the parsers and searched
     * in list order.
     */
    private  ArrayList<LinkEntity> linkEntityList;

    /**
     * Adds one LinkUrlEntity per match. The nick is taken from offset 22 to the separator and the
     * URL from 10 past the separator to two before the end, with offsets in str.
     */
    private void analysisLinkUrl(String str, List<BaseEntity> anList) {
        if(!TextUtils.isEmpty(str)){

            Matcher matcher = linkUrlPattern.matcher(str);

            while (matcher.find()){
                String orgStr = matcher.group();
                int splitIndex = orgStr.indexOf(TextCodec.decryptText(""));
                String nick = orgStr.substring(22, splitIndex);
                String url= orgStr.substring(splitIndex+10,orgStr.length() -2);
                LinkUrlEntity linkUrlEntity=new LinkUrlEntity(nick,url,matcher.start(), matcher.end());
                anList.add(linkUrlEntity);
            }
        }
    }




    /**
     * 判断方括号是否成对嵌套
     * */
    public static boolean isNestingValid(String text) {
        char[] charArray = text.toCharArray();
        int openBracketCount = 0;
        boolean valid=true;
        for (char c : charArray) {
            if (c == '[') {
                openBracketCount++;
            } else if (c == ']') {
                openBracketCount--;
                if (openBracketCount < 0) {
                    return false;
                }
            }
        }
        if(openBracketCount != 0 )
            valid= false;
        return valid;
    }

    private  SpannableString patternCommentFace(SpannableString spannableString){
        ArrayList<CommentFaceModel> datas= CommentFaceCache.getInstance().getFaceModels();
        if(TextUtils.isEmpty(spannableString)||datas==null||datas.size()<=0){
            return spannableString;
        }

        // LinkedHashMap keeps keys in datas order, so position below matches the index of the same
        // model in datas.
        HashMap<String,ArrayList<String>> faceMap=new LinkedHashMap<>();//key is authorUrl;
        for(CommentFaceModel commentFaceModel:datas){

            ArrayList<String> nicks=new ArrayList<>();
            List<CommentFaceModel.FaceItem> faces=commentFaceModel.getEmojiList();
            for(CommentFaceModel.FaceItem item:faces){
                nicks.add(item.getName());
            }
            faceMap.put(commentFaceModel.getEmojiPath(),nicks);
        }

        Rect testRect = new Rect();
        Canvas canvas = new Canvas();
        String testStr = TextCodec.decryptText("");
        TextPaint mPaint = getPaint();
        mPaint.getTextBounds(testStr,0,testStr.length(),testRect);
        canvas.drawRect(testRect,mPaint);
        int FACE_HEIGHT=testRect.height()+30;



        Matcher matcher = commentFacePattern.matcher(spannableString.toString());
        while (matcher.find()) {
            String mThisMatch = matcher.group();

            //再判断深度是否合法，合法的话才行。
            String nickStr="";
            // Only a match with balanced brackets yields a name, taken without its first and last
            // characters, for example "[smile]" gives "smile".
            if(isNestingValid(mThisMatch)){
                nickStr=mThisMatch.substring(1,mThisMatch.length()-1);
            }

            if (!TextUtils.isEmpty(nickStr)) {

                int position=0;
                for(String authorUrl:faceMap.keySet()){

                    ArrayList<String> list=faceMap.get(authorUrl);

                    // The first model whose names contain the match wins. The id comes from that
                    // model's item at the same index.
                    if(list!=null&&list.contains(nickStr)){
                        int index=list.indexOf(nickStr);

                        int mKey = datas.get(position).getEmojiList().get(index).getId();

                        String mThisTarget=TextCodec.decryptText("")+datas.get(position).getEmojiPath()+ TextCodec.decryptText("")+mKey+ TextCodec.decryptText("");
                        // No load callback is passed here, and the caption is the face id rather
                        // than a region id, so addCommentFace's cursor logic does not apply to
                        // these spans.
                        AsyncImageSpan imageSpan=new AsyncImageSpan(DrawApplication.getInstance(),mThisTarget,this, (int) FACE_HEIGHT,null);
                        imageSpan.setTitle(nickStr);
                        imageSpan.setCaption(String.valueOf(mKey));
                        spannableString.setSpan(imageSpan,matcher.start(),matcher.end(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


                        break;
                    }
                    position++;
                }
            }


        }


        return spannableString;

    }

    /**
     * A link's visible label (nick) and target URL. getSubmitText and getSubmitTextForMarkdown
     * wrap the two back into link markup.
     */
    public static class LinkEntity {

        public LinkEntity(String nick, String linkUrl) {
            this.nick = nick;
            this.linkUrl = linkUrl;
        }



        public String nick;
        public String linkUrl;

        public String getNick() {
            return nick;
        }
    }


    public  void setPatternCommentFace(boolean patternCommentFace) {
        isPatternCommentFace = patternCommentFace;
    }



    private  boolean useMarkDown;

    public  void setUseMarkDown(boolean useMarkDown) {
        this.useMarkDown = useMarkDown;
    }

    /**
     * Each constructor calls initView after super, so the lists exist before any text or key event
     * arrives.
     */
    public AtEditText(Context context) {
        super(context);
        initView(context);
    }

    public AtEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AtEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

}
