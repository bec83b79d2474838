/*
 * Opens course-related screens and records a course as learned. Methods that need a signed-in user
 * call LoginGuard.redirectIfNotLoggedIn first and go on only when it returns false; the category
 * detail screen skips that check. The model-based methods take the id from the model and delegate
 * to the id-based ones, and every course detail launch ends in openCourseDetailWithFlags.
 */
package app.collect;

import android.app.Activity;
import android.content.Intent;

import net.evretro.hsj.activities.CourseAllCollectedActivity;
import net.evretro.hsj.activities.CourseCateDetailActivity;
import net.evretro.hsj.activities.CourseDetailActivity;
import net.evretro.hsj.model.course.CourseCateModel;
import net.evretro.hsj.model.course.CourseModel;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.draw.utils.ToastHelper;

import app.AppState2;
import app.api.CourseApi;
import app.data.model.CourseHolder;
import app.draft.db.ApiManager;
import app.text.TextCodec;
import net.evretro.draw.utils.ResourceHelper;

import org.greenrobot.eventbus.EventBus;

import http.ApiCall;
import http.ApiCallback;
import http.Response2;

public class CourseNavigator {

    public static void openAllCollected(Activity activity, int type) {
        if (!LoginGuard.redirectIfNotLoggedIn(activity)) {
            CourseAllCollectedActivity.start(activity, type);
        }
    }

    public static void openCateDetail(Activity activity, int cateId, String cateName) {
        CourseCateDetailActivity.launch(activity, cateId, cateName);
    }

    public static void openCateDetailModel(Activity activity, CourseCateModel model) {
        // model must be non-null, because unlike openCourseDetailModel this method has no null
        // check.
        openCateDetail(activity, model.getId(), model.getName());
    }

    public static void openCourseDetail(Activity activity, int courseId, boolean reset) {
        // -1 is passed as the from type when the caller does not supply one.
        openCourseDetailWithFlags(activity, courseId, reset, -1);
    }

    public static void openCourseDetailModel(Activity activity, CourseModel model, boolean reset) {
        // A null model is ignored without any feedback.
        if (model != null) {
            openCourseDetail(activity, model.getId(), reset);
        }
    }

    public static void openCourseDetailWithFlags(Activity activity, int courseId, boolean reset, int fromType) {
        if (!LoginGuard.redirectIfNotLoggedIn(activity)) {
            Intent intent = new Intent(activity, CourseDetailActivity.class);
            intent.putExtra(TextCodec.decryptText(""), courseId);
            intent.putExtra(TextCodec.decryptText(""), fromType);
            // With reset, Android brings an existing CourseDetailActivity in the task to the top
            // and closes the activities above it, instead of stacking a new instance.
            if (reset) {
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            // An id of zero or below never starts the activity; a formatted error toast is shown
            // instead, even though the intent was already built.
            if (courseId <= 0) {
                ToastHelper.showToast(String.format(ResourceHelper.getString(2131823478), TextCodec.decryptText("")));
            } else {
                activity.startActivity(intent);
            }
        }
    }

    public static void collectCourse(CourseModel model) {
        // Only models with a positive id are sent to learnCourse.
        if (model != null && model.getId() > 0) {
            ApiManager.getInstance().createDefaultService(CourseApi.class)
                    .learnCourse(AppState2.currentUser.getId(), model.getId())
                    .enqueue(new ApiCallback<ResultBase>() {
                        @Override
                        public void onResponse(ApiCall<ResultBase> apiCall, Response2<ResultBase> response2) {
                            // A CourseHolder event is posted for any response, whatever its
                            // status; a transport failure posts nothing and is otherwise ignored.
                            EventBus.getDefault().post(new CourseHolder(model));
                        }

                        @Override
                        public void onFailure(ApiCall<ResultBase> apiCall, Throwable th) {
                        }
                    });
        }
    }
}
