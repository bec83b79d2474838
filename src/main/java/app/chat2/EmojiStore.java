/*
 * Keeps user-saved emoji images as PNG files in one directory under app storage and turns them
 * into Emoji objects. loadEmojis reads every matching file on an RxJava IO thread and hands the
 * list to its callback. saveImageAsEmoji downloads a chat image with Glide on the main thread,
 * then writes it on an IO thread and reports the new Emoji or an error. Both callbacks are invoked
 * on IO threads, not the main thread.
 */
package app.chat2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.imsdk.v2.V2TIMImageElem;

import io.reactivex.annotations.NonNull;
import io.reactivex.annotations.Nullable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.evretro.hsj.im.view.face.Emoji;
import net.evretro.draw.utils.FileHelper;
import net.evretro.draw.utils.GlideUtil;

import app.text.TextCodec;
import file.FileUtils2;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;

import io.reactivex.schedulers.Schedulers;

public class EmojiStore {

    public static final String fileSuffix = TextCodec.decryptText("");
    /**
     * Computed once when the class loads, from FileHelper.getStorageDir(true).
     */
    public static final String emojiDir = FileHelper.getStorageDir(true) + File.separator + TextCodec.decryptText("");

    public static String getEmojiDir() {
        return emojiDir;
    }

    public static void loadEmojis(final Context context, final EmojiListCallback callback) {
        Observable.just(1).doOnNext(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                List<Emoji> emojis = new ArrayList<>();
                File emojiDir = new File(getEmojiDir());
                // listFiles returns null when the directory is missing or not a directory; the
                // callback then gets an empty list.
                if (emojiDir.listFiles() != null) {
                    for (File file : emojiDir.listFiles()) {
                        //读取目录下后缀匹配的文件
                        if (file.getName().endsWith(TextCodec.decryptText(""))) {
                            try {
                                // A file that BitmapFactory cannot decode yields a null bitmap, so
                                // getWidth throws and the catch skips that file instead of failing
                                // the whole load.
                                Bitmap bitmap = BitmapFactory.decodeStream(context.getContentResolver().openInputStream(Uri.fromFile(file)));
                                Emoji emoji = new Emoji();
                                emoji.setWidth(bitmap.getWidth());
                                emoji.setHeight(bitmap.getHeight());
                                emoji.setIcon(bitmap);
                                // Index -1 and an empty filter are set the same way here and in
                                // saveImageAsEmoji.
                                emoji.setIndex(-1);
                                emoji.setFilter("");
                                emojis.add(emoji);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                callback.onLoaded(emojis);
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    public static void saveImageAsEmoji(final Context context, final V2TIMImageElem.V2TIMImage image, final EmojiSaveCallback callback) {
        Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(final ObservableEmitter<Bitmap> emitter) throws Exception {
                // Glide's memory cache is cleared before each download, and the into call runs on
                // the main thread because subscribeOn selects it. Each delivered bitmap goes to
                // onNext. The emitter is never completed or errored, so a failed download reaches
                // no callback.
                Glide.get(context).clearMemory();
                GlideUtil.requestWithContext(context).asBitmap().load(image.getUrl())
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                emitter.onNext(resource);
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                            }
                        });
            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .doOnNext(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap bitmap) throws Exception {
                        //处理保存逻辑
                        try {
                            // observeOn moves this step to an IO thread. The file is named from
                            // the image UUID, and an existing file with that name ends with
                            // onError rather than being overwritten.
                            File file = new File(getEmojiDir(),
                                    image.getUUID() + TextCodec.decryptText(""));
                            if (file.exists()) {
                                callback.onError(TextCodec.decryptText(""));
                                return;
                            }
                            FileUtils2.prepareFile(file);
                            //文件不存在，创建文件
                            FileOutputStream fos = new FileOutputStream(file);
                            // PNG is lossless, so the quality argument of 20 has no effect on the
                            // output.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 20, fos);
                            fos.flush();
                            fos.close();
                            Emoji emoji = new Emoji();
                            emoji.setWidth(bitmap.getWidth());
                            emoji.setHeight(bitmap.getHeight());
                            emoji.setIcon(bitmap);
                            emoji.setFilter("");
                            emoji.setIndex(-1);
                            callback.onSaved(emoji);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                })
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap bitmap) throws Exception {

                    }
                });
    }

    public interface EmojiSaveCallback {

        void onSaved(Emoji emoji);

        void onError(String message);
    }

    public interface EmojiListCallback {
        void onLoaded(List<Emoji> emojis);
    }
}
