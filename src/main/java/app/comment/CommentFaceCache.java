/*
 * Loads the comment emoji panel data from a JSON asset through the application's AssetManager and
 * parses it into a list of CommentFaceModel. It also builds a map from each model's emoji path to
 * the names of that model's items. The constructor loads once, and every getter calls loadFaces()
 * again, so a failed or empty load is retried on the next access while a successful one is reused.
 * The getters hand out the cached list and map fields themselves.
 */
package app.comment;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.model.CommentFaceModel;

import app.text.TextCodec;

import app.util3.JsonUtils;

/**
 * 评论区表情面板数据的本地缓存。
 * <p>
 * 表情元数据从 <code>assets</code> 读取并解析，{@link #getInstance()} 为单例；
 * 额外提供按路径索引的表情名列表映射 {@link #faceNamesByPath}。
 */
public class CommentFaceCache {
    /** 懒加载单例 */
    public static CommentFaceCache instance;

    /** assets 中读取并解析出的表情包列表缓存 */
    public ArrayList<CommentFaceModel> faceModels;
    /** 按表情包资源路径索引的表情名列表缓存：key 为资源路径，value 为表情名列表 */
    public HashMap<String, ArrayList<String>> faceNamesByPath = new HashMap<>();

    public CommentFaceCache() {
        loadFaces();
    }

    /** 获取表情缓存单例（双检锁） */
    public static CommentFaceCache getInstance() {
        if (instance == null) {
            synchronized (CommentFaceCache.class) {
                if (instance == null) {
                    instance = new CommentFaceCache();
                }
            }
        }
        return instance;
    }

    /** 获取完整表情包列表（必要时从 assets 加载） */
    public ArrayList<CommentFaceModel> getFaceModels() {
        loadFaces();
        return faceModels;
    }

    /** 获取按路径索引的表情名映射（仅在缺失时构建） */
    public HashMap<String, ArrayList<String>> getFaceNamesByPath() {
        loadFaces();
        return faceNamesByPath;
    }

    /** 必要时从 assets 加载表情数据并构建路径→名称的索引 */
    public void loadFaces() {
        // Runs only while no models are cached, so a null list left by an IOException or an empty
        // parse result leads to another read.
        if (faceModels == null || faceModels.size() == 0) {
            AssetManager assets = DrawApplication.getInstance().getAssets();
            try {
                InputStream io = assets.open(TextCodec.decryptText(""));
                // The buffer is sized from available() and filled by a single read() call.
                byte[] jsonBuffer = new byte[io.available()];
                io.read(jsonBuffer);
                io.close();
                String json = new String(jsonBuffer, TextCodec.decryptText(""));
                faceModels = JsonUtils.parseList(json, CommentFaceModel.class);
            } catch (IOException e) {
                // On failure faceModels keeps its old value, so getFaceModels() can return null
                // and the index below is skipped.
                e.printStackTrace();
            }
        }
        // The index is built only while the map is empty, so it is filled once and not refreshed
        // later; two models with the same emoji path keep only the later model's names.
        if (faceModels != null && faceModels.size() > 0 && faceNamesByPath.size() == 0) {
            for (CommentFaceModel faceModel : faceModels) {
                ArrayList<String> faceNames = new ArrayList<>();
                List<CommentFaceModel.FaceItem> emojiList = faceModel.getEmojiList();
                for (CommentFaceModel.FaceItem item : emojiList) {
                    faceNames.add(item.getName());
                }
                faceNamesByPath.put(faceModel.getEmojiPath(), faceNames);
            }
        }
    }
}
