/*
 * Stand-in for the LikeButton library's listener (com.like), which no registry serves here:
 * only the members this app calls.
 */
package com.like;

public interface OnLikeListener {
    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
