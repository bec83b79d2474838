/*
 * Retrofit GET endpoints that list courses in a category and mark a course as learned.
 */
package app.api;

import java.util.List;

import net.evretro.hsj.model.course.result.CourseCateDetailResult;
import net.evretro.hsj.model.result.ResultBase;

import http.ApiCall;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface CourseApi {
    /**
     * courseLevel[] is repeated once per list element, so one request can filter by several
     * levels.
     */
    @GET("api/course/getByCateId")
    ApiCall<CourseCateDetailResult> getCoursesByCate(@Query("userId") int userId, @Query("pageNo") int pageNo, @Query("orderType") int orderType, @Query("courseLevel[]") List<Integer> courseLevel, @Query("cateId") int cateId);

    @GET("api/course/learn")
    ApiCall<ResultBase> learnCourse(@Query("userId") int userId, @Query("courseId") int courseId);
}
