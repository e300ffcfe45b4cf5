package pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one of a fragment's child pages at a time in one of its views (the page at the given
 * position first, the others hidden); destroy takes them all out. A missing (null) page is
 * skipped.
 */
public class FragmentPageController {
    private final Fragment host;
    private final int containerId;
    /** A copy: the host may clear its own list before destroy. */
    private final List<Fragment> pages = new ArrayList<>();
    private int currentPosition = -1;

    public FragmentPageController(Fragment host, int containerId, List pages, int position) {
        this.host = host;
        this.containerId = containerId;
        for (Object page : pages) {
            this.pages.add(page instanceof Fragment ? (Fragment) page : null);
        }
        select(position);
    }

    private void select(int position) {
        if (position < 0 || position >= pages.size() || pages.get(position) == null || !host.isAdded()) {
            return;
        }
        Fragment page = pages.get(position);
        FragmentTransaction transaction = host.getChildFragmentManager().beginTransaction();
        for (Fragment other : pages) {
            if (other != null && other != page && other.isAdded()) {
                transaction.hide(other);
            }
        }
        if (page.isAdded()) {
            transaction.show(page);
        } else {
            transaction.add(containerId, page);
        }
        transaction.commitAllowingStateLoss();
        currentPosition = position;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void destroy() {
        currentPosition = -1;
        if (host.getHost() == null) {
            pages.clear();
            return;
        }
        FragmentManager manager = host.getChildFragmentManager();
        if (!manager.isDestroyed() && !manager.isStateSaved()) {
            FragmentTransaction transaction = manager.beginTransaction();
            for (Fragment page : pages) {
                if (page != null && page.isAdded()) {
                    transaction.remove(page);
                }
            }
            transaction.commitAllowingStateLoss();
        }
        pages.clear();
    }
}
