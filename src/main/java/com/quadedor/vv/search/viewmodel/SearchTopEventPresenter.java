/*
 * Loads the top event list for a TopEventListener. topEventModel, a CommonModel over
 * SearchTopEventModel, hands each result to a LoadingCallback that calls onTopEventLoaded when a
 * list is present and onTopEventRefresh when the list is null or the load fails. Callers fill the
 * public topEventInput and start topEventModel themselves.
 */
package com.quadedor.vv.search.viewmodel;

import com.quadedor.vv.baselibrary.model.CommonModel;
import com.quadedor.vv.baselibrary.model.LoadingCallback;
import com.quadedor.vv.baselibrary.model.Model;
import com.quadedor.vv.baselibrary.model.ModelAdapter;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.search.listener.TopEventListener;
import com.quadedor.vv.search.net.input.SearchTopEventListInput;
import com.quadedor.vv.search.net.output.SearchTopEventListOutput;

public final class SearchTopEventPresenter {
  TopEventListener listener;
  
  public Model topEventModel;
  
  public SearchTopEventListInput topEventInput;
  
  public SearchTopEventPresenter(TopEventListener paramTopEventListener) {
    this.listener = paramTopEventListener;
    this.topEventInput = new SearchTopEventListInput();
    this.topEventModel = new CommonModel(new LoadingCallback() {
          // isActive always reports true, and setLoading below ignores every loading change.
          @Override
          public final boolean isActive() {
            return true;
          }
          
          @Override
          public final void onSuccess(Object param1Object, int param1Int) {
            SearchTopEventListOutput searchTopEventListOutput = (SearchTopEventListOutput)param1Object;
            // A null output ends silently, and the listener is told nothing.
            if (searchTopEventListOutput == null)
              return; 
            // A missing list is treated like a failure, so the listener gets the same
            // onTopEventRefresh call in both cases.
            if (searchTopEventListOutput.list == null) {
              SearchTopEventPresenter.this.listener.onTopEventRefresh();
              return;
            } 
            SearchTopEventPresenter.this.listener.onTopEventLoaded(searchTopEventListOutput);
          }
          
          @Override
          public final void onFailure(int param1Int, NetException param1NetException) {
            SearchTopEventPresenter.this.listener.onTopEventRefresh();
          }
          
          @Override
          public final void setLoading(boolean param1Boolean) {}
        }, new ModelAdapter(SearchTopEventModel.getInstance()));
  }
}
