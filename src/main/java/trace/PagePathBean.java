package trace;

import androidx.annotation.Keep;

/**
 * The page path of a report (the stack of pages it came through) with the scene of the feed.
 */
@Keep
public class PagePathBean {
    public String path;
    public boolean fromFollow;
    public boolean fromDetail;
    public boolean fromMessage;
    public int pageFrom;

    public PagePathBean(String path) {
        this.path = path;
    }
}
