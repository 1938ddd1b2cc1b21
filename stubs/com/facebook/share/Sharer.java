// Stand-in for Facebook's SDK: what a share gives back.
package com.facebook.share;

public interface Sharer {
    final class Result {
    }
}
