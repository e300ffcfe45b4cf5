package recycler;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.preview_module.R;

/**
 * The look of the wallpapers-in-use grid: its tile layout, its group title's margins, large-screen
 * style and colour, and the grid's item animation (no flash when a tile changes).
 */
public class RecyclerViewHelper {
    private final Context context;

    private RecyclerViewHelper(Context context) {
        this.context = context;
    }

    public static RecyclerViewHelper get(Context context) {
        return new RecyclerViewHelper(context);
    }

    public void attach(RecyclerView recyclerView) {
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        if (animator instanceof DefaultItemAnimator) {
            ((DefaultItemAnimator) animator).setSupportsChangeAnimations(false);
        }
    }

    public void applyMargins(View view, int top, int bottom, int start, int end) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        ViewGroup.MarginLayoutParams margins = params instanceof ViewGroup.MarginLayoutParams
                ? (ViewGroup.MarginLayoutParams) params
                : new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        margins.topMargin = top;
        margins.bottomMargin = bottom;
        margins.setMarginStart(start);
        margins.setMarginEnd(end);
        view.setLayoutParams(margins);
    }

    public void applyStyle(TextView title) {
        title.setTypeface(Typeface.DEFAULT_BOLD);
    }

    public int getTitleColor() {
        return context.getColor(R.color.vivo_magazine_group_title);
    }

    /** The tile: the group layout, which also holds the tile's picture and its flags. */
    public int getItemLayoutId() {
        return R.layout.recommend_group_layout;
    }
}
