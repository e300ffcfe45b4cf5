package recommend;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.animationhelper.view.NestedScrollLayout;

/**
 * Builds the recommended-topics row of the special-topic page: a horizontal list inside an
 * over-scroll layout, which the page adds to its recommend container.
 */
public class RecommendListHelper {
    private final NestedScrollLayout scrollLayout;
    private final RecyclerView recyclerView;

    public RecommendListHelper(Context context) {
        scrollLayout = new NestedScrollLayout(context, null);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        scrollLayout.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        recyclerView.setAdapter(adapter);
    }

    public View getView() {
        return scrollLayout;
    }
}
