/*
 * Wraps the course home response: the ResultBase fields plus one data object. That object holds
 * lists of banners, categories, and recommended, learned and collected courses. Jackson fills it,
 * skipping unknown properties at both levels.
 */
package net.evretro.hsj.model.course.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

import net.evretro.hsj.model.course.CourseCateModel;
import net.evretro.hsj.model.course.CourseModel;
import net.evretro.hsj.model.result.Banner;
import net.evretro.hsj.model.result.ResultBase;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CourseMainResult extends ResultBase {
    private CourseMainModel data;

    public CourseMainModel getData() {
        return data;
    }

    public void setData(CourseMainModel data) {
        this.data = data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class CourseMainModel {
        /**
         * banners and cates have getters only. The three course lists also have setters, so they
         * can be replaced after parsing.
         */
        private ArrayList<Banner> banners;
        private ArrayList<CourseCateModel> cates;
        /**
         * Any of these lists is null when its JSON key is absent, so check before iterating.
         */
        private ArrayList<CourseModel> recommend;
        private ArrayList<CourseModel> learned;
        private ArrayList<CourseModel> collection;

        public ArrayList<Banner> getBanners() {
            return banners;
        }

        public ArrayList<CourseCateModel> getCates() {
            return cates;
        }

        public ArrayList<CourseModel> getRecommend() {
            return recommend;
        }

        public ArrayList<CourseModel> getLearned() {
            return learned;
        }

        public ArrayList<CourseModel> getCollection() {
            return collection;
        }

        public void setRecommend(ArrayList<CourseModel> recommend) {
            this.recommend = recommend;
        }

        public void setLearned(ArrayList<CourseModel> learned) {
            this.learned = learned;
        }

        public void setCollection(ArrayList<CourseModel> collection) {
            this.collection = collection;
        }
    }
}
