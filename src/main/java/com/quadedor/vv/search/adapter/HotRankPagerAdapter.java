/*
 * Builds one fragment, one title and one list type per tab config, in config order, at
 * construction time, and serves them to a ViewPager2. The three lists stay index-aligned, so a
 * page position maps to the same entry in each. A prefetched SearchTopEventListOutput is given
 * only to the tab whose listType equals its own; the other tabs get fragments created from their
 * type alone.
 */
package com.quadedor.vv.search.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.search.fragment.SearchHotRankFragment;
import com.quadedor.vv.search.model.HotRankTabConfigBean;
import com.quadedor.vv.search.net.output.SearchTopEventListOutput;
import com.quadedor.vv.small.SmallVideoFacade;

import java.util.ArrayList;
import java.util.List;

public final class HotRankPagerAdapter extends FragmentStateAdapter {

    /**
     * All fragments are created up front, and createFragment hands back these instances instead of
     * making new ones.
     */
    private List<Fragment> fragments = new ArrayList<>();

    private List<String> titles = new ArrayList<>();

    private List<Integer> listTypes = new ArrayList<>();

    public HotRankPagerAdapter(@NonNull Fragment fragment, List<HotRankTabConfigBean> listTypes,
                               SearchTopEventListOutput listOutput) {
        super(fragment);
        clearAll();
        initTabs(listTypes, listOutput);
    }

    /**
     * The parameter listTypes shadows the field, which is why the field is written as
     * this.listTypes.
     */
    private void initTabs(List<HotRankTabConfigBean> listTypes, SearchTopEventListOutput listOutput){
        for(HotRankTabConfigBean bean : listTypes){
            int type = bean.listType;
            SearchHotRankFragment fragment;
            if(listOutput != null && listOutput.listType == type){
                fragment = SearchHotRankFragment.newInstanceWithOutput(type, listOutput);
            }else {
                fragment = SearchHotRankFragment.newInstance(type);

            }
            fragments.add(fragment);
            SmallVideoFacade.getInstance();
            // The title text for each list type comes from SmallVideoFacade.
            titles.add(SmallVideoFacade.getHotRankTabTitle(type));
            this.listTypes.add(type);
        }
    }


    /**
     * Linear search that returns the first matching position, or -1 for an empty list or no match.
     * For example, types [3, 1] give position 1 for type 1.
     */
    public int getPositionOfListType(int listType) {
        if(Utils.isEmpty(listTypes)){
            return -1;
        }
        int len = listTypes.size();
        for(int i = 0; i < len; i++){
            if(listTypes.get(i) == listType){
               return i;
            }
        }
        return -1;
    }

    /**
     * Empties all three lists together so they stay aligned.
     */
    public void clearAll(){
        if(fragments != null){
            fragments.clear();
        }
        if(titles != null){
            titles.clear();
        }

        if(listTypes != null){
            listTypes.clear();
        }
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        if (position >= 0 && fragments != null && position < fragments.size()) {
            return fragments.get(position);
        }
        return null;
    }

    public String getTitle(int position) {
        if (position >= 0 && titles != null && position < titles.size()) {
            return titles.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        if (fragments == null) {
            return 0;
        }
        return fragments.size();
    }
}
