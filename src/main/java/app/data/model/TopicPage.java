/*
 * Describes one page of topic results with search and paging details: keyword, sort, tag, title,
 * description, total, a more-pages flag and a finished flag. The constructor fills only those
 * scalar fields, while the topic list and the DrawIdea are attached afterwards through setTopics
 * or by direct assignment.
 */
package app.data.model;

import java.util.ArrayList;

import net.evretro.hsj.model.result.idea.DrawIdea;
import net.evretro.hsj.net.bean.TopicBean;

public class TopicPage {
    /**
     * Not set by the constructor, so it stays null until assigned directly.
     */
    public DrawIdea drawIdea;
    public ArrayList<TopicBean.DataBean> getTopics() { return topics;  }

    public void setTopics(ArrayList<TopicBean.DataBean> topics) {
        this.topics = topics;
    }

    /**
     * Null after construction until setTopics or direct assignment; getTopics may return null.
     */
    public ArrayList<TopicBean.DataBean> topics;

    public boolean hasMore;
    public int sort;
    public String keyword;
    public String title;
    public int total;
    public String tag;
    public String description;
    public boolean finished;

    /**
     * Arguments come in the order hasMore, sort, keyword, title, total, tag, description,
     * finished, which differs from the field order.
     */
    public TopicPage(
            boolean hasMore,int sort,
                    String keyword,
                    String title,
                    int total,
                    String tag,
                    String description,
                    boolean finished) {
        this.sort=sort;
        this.keyword=keyword;
        this.title = title;
        this.total = total;
        this.tag = tag;
        this.description = description;
       this.hasMore = hasMore;
       this.finished = finished;
    }
}
