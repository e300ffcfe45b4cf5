package interestlabel;

import com.vivo.base_library.api.InterestLabelEntity;

/**
 * Told of each tap on a label of the interest picker: whether the picker's chosen list is now
 * empty, and the label tapped.
 */
public interface InterestLabelClickListener {
    void onLabelClicked(boolean isChosen, InterestLabelEntity item);
}
