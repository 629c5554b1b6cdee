/*
 * Holds a post-source bit mask and tests it against the flag constants.
 */
package com.vallelor.ms.commontools;

public class PostConnectSource {
    public static final int PIC = 1;
    public static final int BOOK = 4;
    public static final int BLOG = 32;
    public static final int GROUP = 16;
    public static final int BBS = 0xFF;

    private int postSource;
    public PostConnectSource (int source) {
        postSource = source;
    }
    public boolean isFrom(int where) {
        // Any shared bit counts: 0xFF & 32 is 32, so true; 1 & 4 is 0, so false.
        return (postSource & where) > 0;
    }
    public int getPostSource() {
        return postSource;
    }
}
