/*
 * Plain data holder for one collected thread (id, title, author name and id, image URI and post
 * count), filled by DBManager.query and shown by CollectListAdapter.
 */
package com.vallelor.ms.dbi;

public class CollectList  {

    /**
     * Returned by CollectListAdapter.getItemId as the row id.
     */
    private long threadid;
    private String title;
    private String authorname;
    private long authorid;
    /**
     * Image URI; a null or empty value makes the adapter hide the thumbnail.
     */
    private String img;
    private long postcount;
    
    public CollectList() {}
    /**
     * Leaves authorid at its default of 0; set it with setAuthorid before DBManager.add if it is
     * needed.
     */
    public CollectList(long threadid, String title, String authorname, String img,
            long postcount) {
        this.threadid = threadid;
        this.title = title;
        this.authorname = authorname;
        this.img = img;
        this.postcount = postcount;
    }
    
    public long getThreadid() {
        return threadid;
    }

    public void setThreadid(long threadid) {
        this.threadid = threadid;
    }
    
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public String getAuthorname() {
        return authorname;
    }
    
    public void setAuthorname(String authorname) {
        this.authorname = authorname;
    }


    public long getAuthorid() {
        return authorid;
    }

    public void setAuthorid(long authorid) {
        this.authorid = authorid;
    }

    public String getImg() {
        return img;
    }
    
    public void setImg(String img) {
        this.img = img;
    }

    public long getPostcount() {
        return postcount;
    }

    public void setPostcount(long postcount) {
        this.postcount = postcount;
    }
    
}
