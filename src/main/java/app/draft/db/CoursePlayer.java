/*
 * Keeps one process-wide course video player in step with the host Activity, the current course's
 * video list and the saved playback progress. A caller attaches an Activity, binds a view
 * container, sets the course and listener, then calls startPlayback or selectVideo. That call goes
 * through canPlay, which checks permission and network state before a DataSource is handed to the
 * player. Player events and cover-control callbacks come back into this object and drive seeking,
 * advancing through the list and the listener's UI updates. The presenter is a static field, so
 * every instance and callback shares it, and release is what resets it to null. Progress is kept
 * as one JSON list in an app file: it is read when the singleton is built and rewritten by
 * saveProgress.
 */
package app.draft.db;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.extension.NetworkEventProducer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.activities.PaintActivity;
import net.evretro.hsj.model.VideoProgressItem;
import net.evretro.hsj.model.course.CourseModel;
import net.evretro.hsj.model.course.VideoItemModel;
import net.evretro.draw.utils.FileHelper;
import net.evretro.draw.utils.ToastHelper;

import app.presenter.CoursePlayerPresenter;
import app.presenter.CoverControl;
import app.component.IntEventSender;
import app.config.PlayerExtras;
import app.util3.VideoPlayChecker;
import app.util3.JsonUtils;
import file.FileUtils2;
import net.evretro.hsj.callback.ViewStateListener;
import net.evretro.idea.events.KeyShuffler;
import o000OO.PlayerEventListener;
import app.player.PlayerState;
import logging.Logger;
import app.event.EventDispatcher;

/**
 * 课程视频播放器管理器
 * 
 * 这是一个单例类，负责管理课程视频的播放逻辑，包括：
 * - 视频播放列表管理
 * - 播放进度保存和恢复
 * - 网络状态监听
 * - 播放器UI控制
 * - 播放状态事件处理
 */
public class CoursePlayer {
    /**
     * The rewind and fast-forward callbacks move by this amount and clamp at the ends: from 9000
     * the rewind goes to 0, and from 40000 it goes to 25000.
     */
    public final int seekStep = 15000; // 快进/快退步进值（毫秒）
    /**
     * saveProgress drops the oldest record when the list already holds this many, so the list
     * stays at 50 or fewer.
     */
    public int maxProgressItems = 50;  // 最大进度记录数量

    /**
     * This is loaded from the progress file, holds at most one record per course id, and may be
     * null if nothing could be parsed.
     */
    public ArrayList<VideoProgressItem> progressItems; // 视频进度记录列表
    /**
     * Every callback below reads this shared presenter and returns early once release has set it
     * to null.
     */
    public static CoursePlayerPresenter player;        // 播放器展示器
    // 网络状态监听
    public NetworkEventProducer networkProducer;

    public Activity activity;                          // 宿主Activity
    public CourseModel course;                         // 当前课程信息
    public ArrayList<VideoItemModel> videoItems;       // 课程视频列表
    public ViewStateListener listener;                 // 播放状态监听器
    /**
     * Only selectVideo writes this, and nothing in this code reads it.
     */
    public int previousIndex = 0;                      // 上一个播放位置索引
    /**
     * This is set by loadProgressIndex and used once on event -99018 to seek, then set back to 0.
     */
    public int playTime = 0;                           // 记录的播放时间（用于恢复播放）
    public int currentIndex = 0;                       // 当前播放视频索引
    /**
     * setLooping sets this and applyFlags reads it, which makes it the cover-visibility flag
     * rather than a start flag.
     */
    public boolean autoStart = false;                  // 传给播放器的控制标志
    public HashMap<String, String> extras = new HashMap<>(); // 额外参数映射
    /**
     * hideError puts a URL here after the user confirms, which lets canPlay play it on a network
     * state other than 1; setCourse and release clear it.
     */
    public HashMap<String, Boolean> playedUrls = new HashMap<>(); // 已确认可播放的URL记录
    /**
     * Event -99017 fills this and the next field from its bundle; while they are 0, the getters
     * read fallbacks from the player.
     */
    public int duration = 0;
    public int position = 0;
    /**
     * The cover control's setPlayerVisible and setAutoStart write this; selectVideo and playNext
     * clear it so that a switch of video always starts.
     */
    public boolean loading = false;                    // 为true时不开始新的播放

    /**
     * 获取当前播放的课程信息
     * @return 课程信息对象
     */
    public CourseModel getCourse() {
        return course;
    }

    /**
     * It is volatile so the double-checked locking in getInstance publishes a fully constructed
     * object.
     */
    public static volatile CoursePlayer instance;

    /**
     * It reads the saved progress first, so loadProgressIndex has records to search as soon as a
     * course is set.
     */
    public CoursePlayer() {
        loadProgress();
        // The same map instance is attached to every DataSource that startPlayback creates.
        extras.put(app.text.OooO00o_2.OooO00o(""), PlayerExtras.EXTRA_VALUE);
    }

    /**
     * 获取单例实例
     * 
     * @return CoursePlayer 单例实例
     */
    public static CoursePlayer getInstance() {
        // The first check skips the lock on the common path, and the second check inside the lock
        // stops two threads from each building an instance.
        if (instance == null) {
            synchronized (CoursePlayer.class) {
                if (instance == null) {
                    instance = new CoursePlayer();
                }
            }
        }
        return instance;
    }

    /**
     * 设置网络事件监听和控制回调
     * 负责处理网络状态变化和播放器控制事件
     */
    public final void setupNetworkAndControls() {
        // 处理网络变化
        if (networkProducer != null) {
            // 注销之前的监听
            networkProducer.destroy();
        } else {
            // 第一次初始化
            networkProducer = new NetworkEventProducer(activity);
        }
        // 重新注册新的 Activity 的网络监听
        networkProducer.OooO0OO(new IntEventSender() {
            // The callback ignores events once the player has been released, and acts only on the
            // one key it compares against.
            @Override
            public void dispatchIntEvent(String key, int value) {
                if (player == null)
                    return;
                // 监听网络变化
                if (app.text.OooO00o_2.OooO00o("").equals(key)) {

                    // When the value is 1, the cached player state is reset and the current video
                    // is retried from its position, before the status bar is updated below.
                    if (value == 1) {
                        PlayerState.reset();
                        refreshPlayback();
                    }

                    // A negative value pauses playback and refreshes the cover, the same
                    // no-network handling that canPlay uses.
                    if (value < 0) {
                        // 暂停播放
                        player.pause();
                        player.refreshCourseCover();
                    } else {
                        if (value == 1) {
                            if (player != null) {
                                player.setCourseStatus(false, getCurrentVideoSize());
                            }
                        } else {
                            // For any other non-negative value, a global setting that allows
                            // mobile-data playback skips the pause and the status prompt.
                            if (DrawApplication.mobileDataPlayAllowed) {
                                return;
                            }
                            if (player != null) {
                                // resumeIfPaused pauses here unless the player is in state 6; the
                                // status prompt is then shown with the video size.
                                resumeIfPaused();
                                player.setCourseStatus(true, getCurrentVideoSize());
                            }
                        }
                    }
                }
            }
        });
        // The network producer object is created only once, with the Activity of that moment, and
        // later calls destroy it and register on that same instance again.
        networkProducer.OooO00o();

        // 重新注册新的 Activity 的播放事件监听
        player.addPlayerListener(playerListener);

        // 5. 重新设置属性
        player.setCoverControl(new CoverControl() {
            @Override
            public void setPlayerVisible(boolean bFlag) {
                if (player == null)
                    return;
                // This sets the flag that startPlayback and togglePlay check, so while it is true,
                // no new playback begins.
                loading = bFlag;
            }

            @Override
            public void onPlayStart() {
                if (player == null)
                    return;
                if (listener != null) {
                    listener.onCancel();
                }
            }

            @Override
            public void setTopBarVisible(boolean bFlag) {
                if (player == null)
                    return;
                if (listener != null)
                    listener.setLoading(bFlag);
            }

            @Override
            public void hideLoading() {

                if (player == null)
                    return;
                if (listener != null)
                    listener.onStart2();
            }

            @Override
            public void setBufferingState(int event) {
                if (player == null)
                    return;
                // The event value is used directly as the list index. An out-of-range value makes
                // getCurrentVideo return null, so canPlay refuses to play.
                currentIndex = event;
                startPlayback(true);
                EventDispatcher.getInstance().post(new KeyShuffler());
            }

            @Override
            public void onPlayCompleted() {
                if (player == null)
                    return;
                if (activity == null)
                    return;
                // This rewinds by seekStep and clamps at 0.
                if (player.getCurrentPosition() - seekStep < 0) {
                    player.seekTo(0);
                } else {
                    player.seekTo(player.getCurrentPosition() - seekStep);
                }

            }

            @Override
            public void showError() {
                if (player == null)
                    return;
                if (listener != null)
                    listener.setEditMode(true);
            }

            @Override
            public void hideError() {
                if (player == null)
                    return;

                // The URL the user confirmed is recorded so that canPlay no longer stops on the
                // network prompt for it.
                VideoItemModel videoItemModel = getCurrentVideo();
                if (videoItemModel != null && !TextUtils.isEmpty(videoItemModel.getUrl())) {
                    // 标记为人工确认播放
                    playedUrls.put(videoItemModel.getUrl(), Boolean.TRUE);
                }

                // The status prompt is cleared before the retry, so a later canPlay failure can
                // show it again.
                if (player != null)
                    player.setCourseStatus(false, getCurrentVideoSize());
                // 开始播放
                refreshPlayback();
            }

            @Override
            public void showLoading() {
                if (player == null)
                    return;
                player.hideCoverLoading();
                // 开始播放
                refreshPlayback();
            }

            @Override
            public void onPlayAborted() {
                if (player == null)
                    return;

                if (activity == null)
                    return;

                // This fast-forwards by seekStep and clamps to one millisecond before the end:
                // with a duration of 60000 and a position of 50000, the target would be 65000, so
                // it seeks to 59999.
                if (player.getCurrentPosition() + seekStep >= player.getDuration()) {
                    player.seekTo(player.getDuration() - 1);
                } else {
                    player.seekTo(player.getCurrentPosition() + seekStep);
                }

            }

            @Override
            public void onPlayRetry() {
                if (player == null)
                    return;
                if(listener!=null){
                    listener.onConfirm();
                }
            }

            @Override
            public void onBack() {
                if (player == null)
                    return;
                if (activity == null)
                    return;
                activity.onBackPressed();
            }

            @Override
            public void onHidden() {
                if (player == null)
                    return;
                if (activity == null)
                    return;
                if (activity instanceof PaintActivity) {
                    ((PaintActivity) activity).onCoursePlayerHidden();
                }

            }

        });

    }

    /**
     * 绑定播放器到指定视图容器
     * 
     * @param viewGroup 播放器容器
     * @param fullScr 是否全屏幕播放
     * @param bAttch 传给播放器容器绑定的标志
     * 
     * @return CoursePlayer 单例(链)
     */
    public CoursePlayer bindPlayerView(ViewGroup viewGroup, boolean fullScr, boolean bAttch) {

        // 2. 初始化当前视频控制播放器实例
        if (player == null) {
            // 重新初始化视频播放器
            player = CoursePlayerPresenter.create(activity);
        }
        // attach must have run before this, since the Activity is used here and for the window
        // flag below.
        player.setActivity(activity);
        player.setFullScreen(fullScr);
        // The presenter is started before the session values and the title are set, and before it
        // is attached to the container.
        player.startPlayback(activity, 3, true, true);

        // 3. 传递播放控制参数
        player.persistFullScreen(true);

        // 4. 传递统计参数
        player.setSessionValue(app.text.OooO00o_2.OooO00o(""), Boolean.TRUE);
        // The same key and value go both through setSessionValue and into the session bundle.
        player.getSessionInfo().putBoolean(app.text.OooO00o_2.OooO00o(""), true);

        // 4.1 设置课程名称
        player.setCourseTitle(getCurrentChapter());

        // 5. 附加播放器到播放器容器
        player.attachViewGroup(viewGroup, bAttch);
        // 更改播放器状态
        player.setControllerEnabled(player.isPlaying());

        // 6. 屏幕常亮
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // It returns the singleton so that setCourse, setListener and similar calls can be
        // chained.
        return this;
    }

    /**
     * 播放状态事件监听器
     * 处理各种播放器状态变化事件
     */
    public PlayerEventListener playerListener = new PlayerEventListener() {

        // setupNetworkAndControls registers this listener and release removes it. All three
        // handled event codes are negative.
        @Override
        public void onPlayerEvent(int event, Bundle bundle) {

            if (player == null)
                return;

            // On this event, a resume position saved by loadProgressIndex is applied once, then
            // the listener's hint is hidden.
            if (event == -99018) {
                Logger.log(app.text.OooO00o_2.OooO00o(""), app.text.OooO00o_2.OooO00o(""));

                if (playTime > 0) {
                    Logger.log(app.text.OooO00o_2.OooO00o(""), app.text.OooO00o_2.OooO00o("") + playTime);

                    // 跳转到记录的播放位置
                    player.seekTo(playTime);
                    // It is cleared so that a later event of the same code does not seek back
                    // again.
                    playTime = 0;

                }
                if (listener != null)
                    listener.onHideHint();

            } else if (event == -99016) {
                // 播放下一个
                playNext();

            } else if (event == -99017) {
                // Both values come from the bundle, and the bundle must not be null for this
                // event.
                duration = bundle.getInt(app.text.OooO00o_2.OooO00o(""));
                position = bundle.getInt(app.text.OooO00o_2.OooO00o(""));

                if (listener != null) {
                    listener.onPageSelected2(duration, position);
                }
            }
        }
    };

    /**
     * 释放播放器资源并重置播放状态
     */
    public void release() {
        // 1. 释放播放器资源
        if (player != null) {
            // The player is stopped and released before its callbacks are detached, and then the
            // static field is cleared so that attach or bindPlayerView will create a new
            // presenter.
            Logger.log(app.text.OooO00o_2.OooO00o(""), app.text.OooO00o_2.OooO00o(""));
            player.stop();
            player.release();
            player.setCoverControl(null);
            player.removePlayerListener(playerListener);
            player = null;
        }
        // The producer object is kept, so a later setupNetworkAndControls destroys it and
        // registers on it again instead of building a new one.
        if (networkProducer != null) {
            // 2.停止网络状态监听
            networkProducer.OooO0O0();
        }
        // 3. 清理其他资源
        activity = null;
        // Index, progress numbers, confirmations and the course are reset, but playTime, loading
        // and autoStart keep their values.
        currentIndex = 0;
        position = 0;
        previousIndex = 0;
        duration = 0;
        playedUrls.clear();
        course = null;
        if (videoItems != null) {
            videoItems.clear();
            videoItems = null;
        }
    }

    /**
     * 停止播放（不释放播放器）
     */
    public void stopPlay() {
        if (player != null) {
            player.stop();
        }
    }

    /**
     * 复制课程数据（视频列表引用与原对象共享）
     * 
     * @param orgCourse 原始课程对象
     * @return 拷贝后的课程对象
     */
    public final CourseModel copyCourse(CourseModel orgCourse) {
        // Each field is copied one by one; the video list, user object and other references are
        // shared with the original, not duplicated.
        CourseModel course = new CourseModel();
        // 复制课程各个属性
        course.setId(orgCourse.getId());
        course.setUserId(orgCourse.getUserId());
        course.setCommentCount(orgCourse.getCommentCount());
        course.setVideoObj(orgCourse.getVideoObj());
        course.setTaskCount(orgCourse.getTaskCount());
        course.setUser(orgCourse.getUser());
        course.setIsCollect(orgCourse.isIsCollect());
        course.setPraiseCount(orgCourse.getPraiseCount());
        course.setIsPraised(orgCourse.isIsPraised());
        course.setAdminId(orgCourse.getAdminId());
        course.setAllowTry(orgCourse.getAllowTry());
        course.setCateId(orgCourse.getCateId());
        course.setCourseLevel(orgCourse.getCourseLevel());
        course.setCoverUrl(orgCourse.getCoverUrl());
        course.setDescription(orgCourse.getDescription());
        course.setGiftCount(orgCourse.getGiftCount());
        course.setIsLearned(orgCourse.isLearned());
        course.setLearnedCount(orgCourse.getLearnedCount());
        course.setName(orgCourse.getName());
        course.setPayType(orgCourse.getPayType());
        course.setRecommendType(orgCourse.getRecommendType());
        course.setRichTextIntroduce(orgCourse.getRichTextIntroduce());
        course.setStatus(orgCourse.getStatus());
        course.setType(orgCourse.getType());
        return course;
    }

    /**
     * 保存当前课程的播放进度到本地文件
     */
    public void saveProgress() {
        // It saves only when a course with videos is set, the player exists, the index is valid
        // and the position is greater than 0, so a video that has not started never overwrites an
        // earlier record.
        if (course != null && course.getVideoObj() != null && course.getVideoObj().size() > 0 && player != null
                && getCurrentVideo() != null && player.getCurrentPosition() > 0) {
            if (progressItems != null && progressItems.size() > 0) {
                // 移除当前课程的旧记录
                ArrayList<VideoProgressItem> oldItems = new ArrayList<>();
                // It stops at the first record with this course id, which is enough because this
                // method keeps at most one record per course.
                for (int i = 0; i < progressItems.size(); i++) {
                    VideoProgressItem item = progressItems.get(i);
                    if (course.getId() == item.getCourseId()) {
                        oldItems.add(item);
                        break;
                    }
                }
                if (oldItems.size() > 0) {
                    progressItems.removeAll(oldItems);
                }
                // 超出数量上限时移除最早的记录
                if (progressItems.size() >= maxProgressItems) {
                    // With 50 records and none for this course, the oldest is removed and the new
                    // one appended, leaving 50.
                    progressItems.remove(0);
                }
                VideoProgressItem item = new VideoProgressItem();
                item.setCourseId(course.getId());
                item.setPlayTime(player.getCurrentPosition());
                item.setCurrentIndex(currentIndex);
                progressItems.add(item);
            } else {
                if (progressItems == null) {
                    progressItems = new ArrayList<>();
                }
                VideoProgressItem item = new VideoProgressItem();
                item.setCourseId(course.getId());
                item.setPlayTime(player.getCurrentPosition());
                item.setCurrentIndex(currentIndex);
                progressItems.add(item);
            }
            try {
                // The whole list is rewritten each time, and any failure here is caught and only
                // printed.
                String strData = JsonUtils.toJsonString(progressItems);
                JsonUtils.writeToAppFile(FileHelper.getVideoProgressPath(), strData);
                // 文件超过50MB时删除
                File file = new File(FileHelper.getVideoProgressPath());
                // The file is written first and then deleted if it is larger than 50 MiB, which is
                // 52428800 bytes; the in-memory list stays and is written again on the next save.
                if (file.exists() && file.length() > 52428800L) {
                    FileUtils2.deleteFile(file);
                }
                Logger.log(app.text.OooO00o_2.OooO00o(""), app.text.OooO00o_2.OooO00o("") + strData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置当前课程及其视频列表
     *
     * @param courseModel 课程信息
     * @param restoreProgress 是否恢复上次的播放位置
     * @return CoursePlayer 单例(链)
     */
    public CoursePlayer setCourse(CourseModel courseModel, boolean restoreProgress) {
        // Course, list and confirmations are cleared first, so a null argument leaves the player
        // with no course at all.
        course = null;
        videoItems = null;
        playedUrls.clear();
        if (courseModel != null) {
            course = copyCourse(courseModel);
            // videoItems was set to null a few lines earlier, so a new list is always created
            // here.
            if (videoItems == null) {
                videoItems = new ArrayList<>();
            }
            videoItems.clear();
            if (courseModel.getVideoObj() != null) {
                videoItems.addAll(courseModel.getVideoObj());
            }
            if (player != null) {
                player.showCompletion(courseModel.getCoverUrl());
                player.setCourseTitle(getCurrentChapter());
            }
            if (restoreProgress) {
                // This also sets playTime when a record matches. With no record, the index becomes
                // 0 and playTime keeps its old value.
                currentIndex = loadProgressIndex();
            }
        }
        return this;
    }

    /**
     * 加载视频播放进度列表
     * 从本地存储中读取视频播放进度
     * 
     * @return CoursePlayer 单例(链)
     */
    public CoursePlayer loadProgress() {
        // 读取上次播放时间
        try {

            // A missing or unreadable file only prints the exception, and progressItems keeps its
            // previous value.
            String strData = JsonUtils.readFromAppFile(FileHelper.getVideoProgressPath(), String.class);

            progressItems = JsonUtils.parseList(strData, VideoProgressItem.class);

            Logger.log(app.text.OooO00o_2.OooO00o(""), app.text.OooO00o_2.OooO00o("") + strData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * 获取当前课程对应的进度索引
     * 
     * @return int 当前课程的进度索引
     */
    public final int loadProgressIndex() {
        // It returns 0 when no course is set or no record matches, which starts playback at the
        // first video.
        int index = 0;
        // 读取进度列表
        if (course != null && progressItems != null && progressItems.size() > 0) {
            for (int i = 0; i < progressItems.size(); i++) {
                VideoProgressItem item = progressItems.get(i);
                // Course ids are compared with ==, the same way saveProgress matches records.
                if (course.getId() == item.getCourseId()) {
                    index = item.getCurrentIndex();
                    // 记录播放时间
                    playTime = item.getPlayTime();
                    break;
                }
            }
        }
        return index;
    }

    /**
     * 播放器状态不为6时暂停播放
     */
    public void resumeIfPaused() {
        if (player != null) {
            // State 6 is the one state this method leaves alone; in every other state it pauses.
            if (player.getState() == 6)
                return;

            Logger.log(app.text.OooO00o_2.OooO00o(""), app.text.OooO00o_2.OooO00o(""));
            player.pause();
        }
    }

    /**
     * 获取当前播放视频的文件大小
     * 返回格式化后的文件大小字符串
     * 
     * @return String 视频文件大小
     */
    public String getCurrentVideoSize() {
        VideoItemModel videoItem = getCurrentVideo();
        if (videoItem != null) {
            // The size is formatted by FileUtils2, and the method returns an empty string when
            // there is no current video.
            return FileUtils2.formatSize(videoItem.getSize());
        }
        return "";
    }

    /**
     * 获取播放器上报的第二个数值，未上报时从播放器读取
     * 
     * @return int 缓存的数值
     */
    public int getSavedPosition() {
        // A value of 0 counts as not yet reported. The player's getVideoWidth result is then
        // cached, but only if the player exists.
        if (position == 0) {
            if (player != null) {
                position = player.getVideoWidth();
            }
        }
        return position;
    }

    /**
     * 获取播放器上报的第一个数值，未上报时从播放器读取
     * 
     * @return int 缓存的数值
     */
    public int getSavedDuration() {
        if (duration == 0) {
            if (player != null) {
                // Like getSavedPosition, this falls back once to getBufferPercentage and caches
                // that value.
                duration = player.getBufferPercentage();
            }
        }
        return duration;
    }

    /**
     * 获取当前播放的视频URL
     * 
     * @return String 视频URL地址
     */
    public String getCurrentUrl() {
        VideoItemModel videoItem = getCurrentVideo();
        if (videoItem != null) {
            return videoItem.getUrl();
        }
        return "";
    }

    /**
     * 获取当前播放的章节名称
     * 
     * @return String 视频章节名称
     */
    public String getCurrentChapter() {
        VideoItemModel videoItem = getCurrentVideo();
        if (videoItem != null) {
            return videoItem.getChapter();
        }
        return "";
    }

    /**
     * 绑定宿主Activity并初始化播放器
     * 
     * @param activity 宿主Activity
     * @return CoursePlayer 单例(链)
     */
    public CoursePlayer attach(Activity activity) {
        // The presenter is created only if none exists, and then the callbacks are registered,
        // which needs a non-null player.
        this.activity = activity;

        // 2. 初始化视频播放器
        if (player == null) {
            // 重新初始化视频播放器
            player = CoursePlayerPresenter.create(activity);
        }

        // 注册网络变化监听和事件
        setupNetworkAndControls();
        return this;
    }

    /**
     * 获取当前播放视频在列表中的索引
     * 
     * @return int 当前视频索引
     */
    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * 获取当前播放的视频项
     * 
     * @return VideoItemModel 当前视频
     */
    public VideoItemModel getCurrentVideo() {
        // It returns null for a null or empty list, or for any index outside 0 to size-1.
        if (videoItems != null && videoItems.size() > 0 && currentIndex >= 0 && currentIndex < videoItems.size()) {
            return videoItems.get(currentIndex);
        }
        return null;
    }

    /**
     * 设置当前播放的视频索引
     * 如果与当前索引不同，则切换到指定索引的视频并尝试播放
     * 
     * @param nextindex 新的视频索引
     * @param newvideo 是否自动播放新视频
     * @return CoursePlayer 单例(链)
     */
    public CoursePlayer selectVideo(int nextindex, boolean newvideo) {
        // Selecting the current index changes nothing and does not reload.
        if (currentIndex == nextindex) {
            return this;
        }
        // loading is cleared so that startPlayback below is not blocked by an earlier cover state.
        loading = false;
        // 更新当前播放索引
        previousIndex = currentIndex;
        currentIndex = nextindex;

        // When newvideo is false, only the index changes, and a later startPlayback(true) loads
        // it.
        if (newvideo) {
            if (listener != null) {
                listener.onDismiss();
            }
            startPlayback(true);
        }
        return this;
    }

    /**
     * 设置加载标志
     * 
     * @param loop 为true时不开始新的播放
     * @return CoursePlayer 单例(链)
     */
    public CoursePlayer setAutoStart(boolean loop) {
        // Going by the code, this sets loading, not autoStart.
        this.loading = loop;
        return this;
    }

    /**
     * 设置控制标志并传给播放器
     * 
     * @param loop 控制标志
     * @return CoursePlayer 单例(链)
     */
    public CoursePlayer setLooping(boolean loop) {
        // The flag is stored for applyFlags and also passed straight to setSeekEnabled.
        this.autoStart = loop;
        if (player != null) {
            player.setSeekEnabled(loop);
        }
        return this;
    }

    /**
     * 设置播放器的课程全屏状态
     * 
     * @param stat 状态标志
     * @return CoursePlayer 单例(链)
     */
    public CoursePlayer setKeepScreenOn(boolean stat) {
        if (player != null) {
            player.setCourseFullScreen(stat);
        }
        return this;
    }

    /**
     * 设置播放状态监听器
     * 
     * @param listener 播放状态监听器
     * @return CoursePlayer 单例(链)
     */
    public CoursePlayer setListener(ViewStateListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 设置播放器选项
     * 用于设置播放器特定配置
     * 
     * @param option 选项名称
     * @param param 选项参数
     * @return CoursePlayer 单例(链)
     */
    public CoursePlayer putOption(String option, Object param) {
        if (player != null) {
            player.setSessionValue(option, param);
        }
        return this;
    }

    /**
     * 将已设置的控制标志应用到播放器（参数未使用）
     * 
     * @param option 标志值
     * @return CoursePlayer 单例(链)
     */
    public CoursePlayer applyFlags(boolean option) {
        if (player != null) {
            // The stored autoStart value is applied, whatever argument is passed.
            player.setCoverVisibility(autoStart);
        }
        return this;
    }

    /**
     * 设置播放器覆盖层状态
     * 
     * @param videoFillParent 状态标志
     * @param width 宽度
     * @param height 高度
     */
    public void setVideoSize(boolean videoFillParent, int width, int height) {
        if (player != null) {
            player.setOverlayState(videoFillParent, width, height);
        }
    }

    /**
     * 在未播放且处于状态4时恢复播放
     */
    public void togglePlay() {
        // It acts only when the player is paused in state 4: a playing player or state 6 returns
        // at once, and any other state does nothing.
        if (player == null || activity == null)
            return;

        if (player.isPlaying()) {
            return;
        }
        int state = player.getState();
        if (state == 6) {
            return;
        }
        if (state == 4) {
            if (canPlay(getCurrentVideo())) {
                // 如果非加载中则继续播放
                if (!loading) {
                    // The player is resumed, and then its overlay state is reset through
                    // startCurrentVideo.
                    player.resume();
                    startCurrentVideo();
                }
                Logger.log(app.text.OooO00o_2.OooO00o(""), app.text.OooO00o_2.OooO00o(""));
            } else {
                if (listener != null) {
                    listener.onHideHint();
                }
            }
        }

    }

    /**
     * 尝试从当前位置继续播放当前视频
     */
    public void refreshPlayback() {
        startPlayback(false);
    }

    /**
     * 开始或恢复播放当前视频
     *
     * 此方法处理视频播放的开始和恢复，包括：
     * 1. 检查播放器是否初始化
     * 2. 检查当前视频是否有权限播放
     * 3. 验证网络连接状态
     * 4. 设置播放源（如果是新视频）
     * 5. 初始化播放器UI
     *
     * @param check 是否强制重新加载视频，true表示重新加载，false表示尝试从当前位置继续播放
     */
    public void startPlayback(boolean check) {

        // This returns only when both are null. Every later step uses player.
        if (player == null && activity == null) {
            ToastHelper.show(app.text.OooO00o_2.OooO00o(""));
            return;
        }

        // 判断是否可播放
        if (!canPlay(getCurrentVideo())) {
            // A video that may not be played is paused, and the listener is told, so audio does
            // not continue behind the permission or network prompt.
            if (player.isPlaying()) {
                // 暂停当前播放
                player.pause();
            }
            if (listener != null) {
                listener.setEditMode(false);
                listener.onHideHint();
            }
            return;
        }

        // The loading check comes after canPlay, so the prompt UI is still updated while loading
        // blocks the actual start.
        if (loading) {
            return;
        }

        // When check is false and the position is past 0, it resumes through togglePlay; otherwise
        // the current URL is loaded again from the start.
        if (!check && player.getCurrentPosition() > 0) {
            togglePlay();
        } else {
            // 创建数据源
            DataSource dataSource = new DataSource(getCurrentUrl(), false);
            // 传递播放器参数
            dataSource.setExtra(extras);
            // 添加标题
            String title = getCurrentChapter();
            if (!TextUtils.isEmpty(title)) {
                dataSource.setTitle(title);
            }
            // The new source is set before startCurrentVideo resets the overlay, and playTime
            // seeking waits for event -99018.
            player.setDataSource(dataSource);
            startCurrentVideo();

            Logger.log(app.text.OooO00o_2.OooO00o(""), app.text.OooO00o_2.OooO00o(""));
        }
    }

    /**
     * 重置播放器的界面状态
     */
    public final void startCurrentVideo() {
        // These four calls need a non-null player. playNext sets the first two back to true when
        // the list ends.
        player.setBufferingVisible(false);
        player.setGestureEnabled(false);// 设置手势

        player.setControllerLocked(false);
        player.setCourseStatus(false, getCurrentVideoSize());
    }

    /**
     * 检查指定视频是否可以播放
     *
     * 此方法会验证课程信息和视频信息是否有效，并通过
     * VideoPlayChecker检查当前用户是否有权限播放该视频。
     * 如果无法播放，会根据不同情况更新播放器界面。
     *
     * @param videoItemModel 要检查的视频信息
     * @return true表示可以播放，false表示不可播放
     */
    public final boolean canPlay(VideoItemModel videoItemModel) {
        // 1. 校验课程信息，视频信息合法性
        if (course == null || videoItemModel == null) {
            // A missing course or video shows a toast and counts as not playable.
            ToastHelper.show(app.text.OooO00o_2.OooO00o(""));
            return false;
        }
        // It handles three cases: 0 means allowed, -1 locks the controller, and any other value
        // resets the cover.
        int canPlay = VideoPlayChecker.checkPlayPermission(course, videoItemModel);

        boolean bRet = false;

        // 可播放，开始校验网络状态
        if (canPlay == 0) {

            // The URL check is done last, so a video with no URL still goes through the network
            // prompts but returns false.
            boolean hasUrl = !TextUtils.isEmpty(videoItemModel.getUrl());

            // A negative network state means no connection, and then only the cover is refreshed.
            if (NetworkEventProducer.getNetworkState(activity) < 0) {
                // 无网络
                if (player != null) {
                    player.refreshCourseCover();
                }
            } else {
                // 是否已由用户确认播放
                boolean confirmed = playedUrls != null && playedUrls.containsKey(videoItemModel.getUrl())
                        && playedUrls.get(videoItemModel.getUrl()) != null
                        && playedUrls.get(videoItemModel.getUrl());
                // On any state other than 1, an unconfirmed URL shows the status prompt and
                // returns false. hideError records the confirmation and retries.
                if (!confirmed && NetworkEventProducer.getNetworkState(activity) != 1) {
                    // 非WIFI网络，显示提示
                    if (player != null) {
                        player.setCourseStatus(true, getCurrentVideoSize());
                    }
                } else {
                    // A confirmed URL, or network state 1, makes the result depend only on whether
                    // the URL is non-empty.
                    bRet = hasUrl;
                }
            }

        }
        else if (canPlay == -1) {
            // The result stays false in this case, so callers stop and only the locked controller
            // shows.
            if (player != null) {
                player.setControllerLocked(true);
            }

        } else {
            // This covers every checker result other than 0 and -1.
            if (player != null) {
                player.resetCourseCover();
            }

        }

        return bRet;
    }

    /**
     * 播放下一个视频
     * 按照课程视频列表顺序播放，如果是最后一个视频则停止播放
     */
    public final void playNext() {

        Logger.log(app.text.OooO00o_2.OooO00o(""), app.text.OooO00o_2.OooO00o(""));

        // It advances only while a next video exists: with 3 videos and index 2, the test 3 < 3
        // fails, so the end branch runs.
        if (videoItems != null && currentIndex + 1 < videoItems.size()) {
            // 播放下一个视频
            currentIndex += 1;
            Logger.log(app.text.OooO00o_2.OooO00o(""), app.text.OooO00o_2.OooO00o("") + currentIndex);

            if (listener != null) {
                listener.onDismiss();
            }
            // loading is cleared so that startPlayback(true) always loads the next URL.
            loading = false;
            startPlayback(true);
            // 播放下一个通知
            EventDispatcher.getInstance().post(new KeyShuffler());
        } else {
            if (player != null) {
                Logger.log(app.text.OooO00o_2.OooO00o(""), app.text.OooO00o_2.OooO00o(""));
                // At the end of the list, no new source is set, and buffering visibility and
                // gestures are turned on again.
                player.setBufferingVisible(true);
                player.setGestureEnabled(true);// 设置手势
            }
        }
    }
}
