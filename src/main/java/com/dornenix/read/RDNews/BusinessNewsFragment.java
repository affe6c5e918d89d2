/*
 * Shows the Business news category as a vertical list filled from the server ten items per page.
 * onCreate requests page 1 only while RDNews.businessFirstLoad is true, and onCreateView reuses
 * the list cached in RDNews.businessNews when one exists, so recreating the fragment does not
 * refetch. loadNews builds a fresh list, cache and adapter from page 1. loadMoreNews, started by
 * the scroll listener, appends later pages to that same list. The page counter and the loadingMore
 * flag are shared by the scroll listener and the network callbacks.
 */
package com.dornenix.read.RDNews;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dornenix.read.R;
import com.dornenix.read.api.ApiFactory;
import com.dornenix.read.api.ApiService;
import com.dornenix.read.entity.News2;
import com.dornenix.read.model.NewsResponse;
import com.dornenix.read.prefs.AdHelper;
import com.dornenix.read.prefs.AppPrefs;

import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link BusinessNewsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class BusinessNewsFragment extends Fragment
{
    /**
     * Null until onCreateView runs; loadNews and loadMoreNews use that null to decide whether to
     * show the blocking progress dialog instead of the pull-to-refresh spinner.
     */
    SwipeRefreshLayout swipeRefresh;
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    /**
     * The same object the adapter displays and RDNews.businessNews caches, so appending here and
     * notifying the adapter is enough to show new rows.
     */
    ArrayList<News2> newsList;
    /**
     * Number of the last page requested: the scroll listener raises it, pull-to-refresh resets it
     * to 1, and a failed loadMoreNews steps it back.
     */
    int page = 1;
    /**
     * Set by a drag and cleared as soon as a next-page request is sent, so one drag sends at most
     * one request.
     */
    Boolean loadingMore = false;


    public static Boolean firstLoad = true;
    public static String keyId = "Key_Id";
    public static String keyTitle = "Key_Title";
    public static String keyImgDec = "Key_Img_Dec";
    public static String keyImage = "Key_Image";
    NewsAdapter adapter;
    /**
     * Static, so every instance of this class shares it; each request replaces it with a newly
     * created service.
     */
    static ApiService apiService;

    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String param1;
    private String param2;

    private BusinessFragmentListener listener;

    public BusinessNewsFragment() {
        // Required empty public constructor
    }


    /**
     * Keeps both values in the argument bundle, which the framework restores when it recreates the
     * fragment through the empty constructor.
     */
    public static BusinessNewsFragment newInstance(String param1, String param2) {
        BusinessNewsFragment fragment = new BusinessNewsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is cleared before the request is sent, so other instances created while it is
        // in flight do not send a second one. If the request fails, onFailure sets the flag back.
        if (AdHelper.isNetworkAvailable(getContext(),true) && RDNews.businessFirstLoad){
            RDNews.businessFirstLoad= false;
            loadNews(page);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_first_screen, container, false);
        recyclerView = rootView.findViewById(R.id.rv_help_list);
        swipeRefresh=rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting the counter means the next scroll load asks for page 2 again instead
                // of continuing from the old position.
                page = 1;

                loadNews(page);
            }
        });


        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // A cached list lets a recreated view show items at once; when it is null the list stays
        // without an adapter until loadNews answers.
        if (RDNews.businessNews != null){
            newsList = RDNews.businessNews;
            adapter = new NewsAdapter(RDNews.businessNews,getContext());
            recyclerView.setAdapter(adapter);
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Only a finger drag arms loading, so layout passes and adapter updates that also
                // fire onScrolled cannot request a page on their own.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    loadingMore = true;
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // after a user drag, fetch the next page once the last item is visible
                int pastVisibleItems, visibleItemCount, totalItemCount;
                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                pastVisibleItems  = layoutManager.findFirstVisibleItemPosition();
                if (loadingMore) {
                    // Example: first visible position 7 with 3 rows on screen and 10 items in
                    // total gives 7 + 3 = 10, so page 2 is requested.
                    if (((pastVisibleItems+visibleItemCount)==totalItemCount)&&
                            ((pastVisibleItems+visibleItemCount)>=totalItemCount)) {
                        loadingMore = false;
                        // The counter is raised before the request; onFailure lowers it again.
                        page = page+1;
                        loadMoreNews(page);
                    }
                }
            }
        });


        return rootView;
    }

    /**
     * Within this method the parameter page hides the field, so the callback's page == 1 test sees
     * the value passed in.
     */
    private void loadNews(int page){
        // When called from onCreate the view does not exist yet, so a progress dialog stands in
        // for the swipe spinner.
        if (swipeRefresh == null){
            AdHelper.showProgress(getContext());
        }

        // A new service over the one shared Retrofit, whose base URL stays the first one given;
        // the endpoint is a full URL from AppPrefs.
        apiService = ApiFactory.createApi(AppPrefs.getUrl());
        // The arguments are the list endpoint from AppPrefs, the user id, the category name, the
        // page number as text and a page size of 10.
        apiService.getCategoryItems(AppPrefs.getNewsList(),AppPrefs.getUId(),"Business",String.valueOf(page),"10")
                .enqueue(new retrofit2.Callback<NewsResponse>() {
                    @Override
                    public void onResponse(retrofit2.Call<NewsResponse> call, Response<NewsResponse> response) {
                        // Both spinners are stopped before the body is checked, so they also clear
                        // when the answer is rejected.
                        swipeRefresh.setRefreshing(false);
                        AdHelper.hideProgress();
                        // The status is compared as the string "true". A missing body or any other
                        // status leaves the current list and adapter unchanged.
                        if (response.body() != null && response.body().getStatus().equals("true")) {
                            List<News2> pageItems = response.body().getNews();
                            // An empty page is ignored, so a refresh that returns nothing keeps
                            // the items already shown.
                            if (pageItems != null && pageItems.size() > 0) {
                                newsList = new ArrayList<>();
                                newsList.addAll(pageItems);
                                RDNews.businessNews = newsList;
                                // A new adapter is needed because newsList is now a new object;
                                // the old adapter would still point at the previous list.
                                if (page == 1){
                                    adapter = new NewsAdapter(RDNews.businessNews,getContext());
                                    recyclerView.setLayoutManager(layoutManager);
                                    recyclerView.setAdapter(adapter);
                                }

                                adapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<NewsResponse> call, Throwable t) {
                        swipeRefresh.setRefreshing(false);
                        AdHelper.hideProgress();
                        AdHelper.showToast(t.getMessage());
                        RDNews.businessFirstLoad = true; // a later instance loads again
                    }
                });
    }

    /**
     * Sends the same request as loadNews for the given page, but appends the result instead of
     * replacing the list.
     */
    private void loadMoreNews(int page){

        if (swipeRefresh == null){
            AdHelper.showProgress(getContext());
        }

        apiService = ApiFactory.createApi(AppPrefs.getUrl());
        apiService.getCategoryItems(AppPrefs.getNewsList(),AppPrefs.getUId(),"Business",String.valueOf(page),"10")
                .enqueue(new retrofit2.Callback<NewsResponse>() {
                    @Override
                    public void onResponse(retrofit2.Call<NewsResponse> call, Response<NewsResponse> response) {
                        swipeRefresh.setRefreshing(false);
                        AdHelper.hideProgress();
                        // Read before appending, so it counts only the earlier items. For example,
                        // 10 shown plus 10 received gives previousCount 10 and a list of 20.
                        int previousCount = adapter.getItemCount();
                        if (response.body() != null && response.body().getStatus().equals("true")) {
                            List<News2> pageItems = response.body().getNews();
                            // If getNews() returns null, addAll throws. The catch logs the
                            // exception and leaves the list and adapter as they were.
                            try {
                                newsList.addAll(pageItems);
                                // Example: previousCount 10 and 10 new items tells the adapter
                                // that positions 10 to 19 were inserted.
                                adapter.notifyItemRangeInserted(previousCount,pageItems.size());

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<NewsResponse> call, Throwable t) {
                        swipeRefresh.setRefreshing(false);
                        AdHelper.hideProgress();
                        AdHelper.showToast(t.getMessage());
                        // The qualifier reaches the field, since the parameter named page hides it
                        // inside this method.
                        BusinessNewsFragment.this.page--; // the next drag asks for this page again
                    }
                });
    }

    /**
     * Passes the uri to the host listener if one is set; onDetach clears it so a detached fragment
     * never calls its old host.
     */
    public void onFragmentInteraction(Uri uri) {
        if (listener != null) {
            listener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Callback a host implements to receive uris from this fragment.
     */
    public interface BusinessFragmentListener {
        void onFragmentInteraction(Uri uri);
    }

}
