package com.vivo.ic.multiwebview;

/** The page's JavaScript bridge: runs a message the page sent and asks the page for its queued ones. */
public interface IBridge {
    void execute(String msg);

    void fetchJsMsgQueue();
}
