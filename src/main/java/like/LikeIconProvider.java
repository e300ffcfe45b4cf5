/*
 * Pluggable source for the like icon resource, chosen by whether the item is liked, and for the
 * like label; LikeManager defers to it whenever one is set.
 */
package like;

public interface LikeIconProvider {

    int getLikeIcon(boolean like);


    String getLikeLabel();
}
