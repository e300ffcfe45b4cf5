/*
 * Loads hot search words for a SearchDataCallback. The constructor wires hotWordModel, a
 * CommonModel over SearchHotWordModel, to a LoadingCallback that filters each result. Callers fill
 * the public hotWordInput and start hotWordModel themselves. A list of at least four words is cut
 * to six, kept in hotWords and passed on with darkWord; shorter lists, a null list and failures
 * all report onEmpty.
 */
package com.quadedor.vv.search.viewmodel;

import com.quadedor.vv.baselibrary.model.CommonModel;
import com.quadedor.vv.baselibrary.model.LoadingCallback;
import com.quadedor.vv.baselibrary.model.Model;
import com.quadedor.vv.baselibrary.model.ModelAdapter;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.search.net.SearchDataCallback;
import com.quadedor.vv.search.net.input.AllSearchingInput;
import com.quadedor.vv.search.net.output.SearchHotWordOutput;

import java.util.ArrayList;
import java.util.List;

public final class SearchHotWordPresenter {
  public AllSearchingInput hotWordInput;
  
  SearchDataCallback hotWordNet;
  
  public Model hotWordModel;
  
  List hotWords;
  
  public SearchHotWordPresenter(SearchDataCallback paramSearchDataCallback) {
    this.hotWords = new ArrayList();
    this.hotWordNet = paramSearchDataCallback;
    this.hotWordInput = new AllSearchingInput();
    this.hotWordModel = new CommonModel(new LoadingCallback() {
          // isActive always reports true, and setLoading ignores every loading change.
          @Override
          public final boolean isActive() {
            return true;
          }
          
          @Override
          public final void onSuccess(Object param1Object, int param1Int) {
            SearchHotWordOutput searchHotWordOutput = (SearchHotWordOutput)param1Object;
            // A null output is dropped silently, with neither onSuccess nor onEmpty.
            if (searchHotWordOutput != null) {
              List list = searchHotWordOutput.data;
              // With three words onEmpty fires; with nine words only the first six are kept.
              if (list != null && list.size() >= 4) {
                // at most six hot words are shown
                if (list.size() > 6)
                  list = list.subList(0, 6); 
                SearchHotWordPresenter.this.hotWords = list;
                SearchHotWordPresenter.this.hotWordNet.onSuccess(list, searchHotWordOutput.darkWord);
              } else {
                SearchHotWordPresenter.this.hotWordNet.onEmpty();
              }
            } 
          }
          
          @Override
          public final void onFailure(int param1Int, NetException param1NetException) {
            SearchHotWordPresenter.this.hotWordNet.onEmpty();
          }
          
          @Override
          public final void setLoading(boolean param1Boolean) {}
        }, new ModelAdapter(SearchHotWordModel.getInstance()));
  }
}
