/*
 * Shows the Politics news category in a RecyclerView, fetched page by page through
 * ApiService.getCategoryItems. Fetched items are kept in RDNews.politicsNews so later instances of
 * the fragment can show them without a new request. onCreate starts the first load, guarded by the
 * RDNews.politicsFirstLoad flag, before any view exists. onCreateView binds any cached list, wires
 * pull-to-refresh to reload page 1, and adds a scroll listener that requests the next page once a
 * drag reaches the end. loadPage replaces the list with a fresh first page, while loadNextPage
 * appends to that same list object and steps currentPage back on failure.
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class PoliticsFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    public static String KEY_ID = "Key_Id";
    public static String KEY_TITLE = "Key_Title";
    public static String KEY_IMG_DEC = "Key_Img_Dec";
    public static String KEY_IMAGE = "Key_Image";
    public static Boolean firstLoad = true;
    /**
     * Shared by every PoliticsFragment instance and rebuilt before each request, so a changed
     * AppPrefs URL takes effect on the next call.
     */
    static ApiService apiService;
    /**
     * Becomes the same object as RDNews.politicsNews once a cached list is bound or a load
     * succeeds, so appending here also grows the shared cache.
     */
    ArrayList<News2> newsList;

    NewsAdapter adapter;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set when a user drag starts and cleared when a next-page request is sent, so one drag sends
     * at most one request.
     */
    Boolean loadingMore = false;
    /**
     * Last page requested: it starts at 1, is reset to 1 by pull-to-refresh, is raised before each
     * next-page request and is lowered again if that request fails.
     */
    int currentPage = 1;
    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener listener;
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;

    public PoliticsFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment PoliticsFragment.
     */
    public static PoliticsFragment newInstance(String param1, String param2) {
        // The two strings travel in the arguments Bundle under ARG_PARAM1 and ARG_PARAM2, so they
        // survive the framework re-creating the fragment through the empty constructor.
        PoliticsFragment fragment = new PoliticsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so swipeRefreshLayout is still null here and loadPage shows
        // the progress dialog instead. The static flag is cleared before the request, so only the
        // first instance created while online fetches; later ones rely on RDNews.politicsNews.
        if (AdHelper.isConnected(getContext(), true) && RDNews.politicsFirstLoad) {
            RDNews.politicsFirstLoad = false;
            loadPage(currentPage);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_first_screen, container, false);
        recyclerView = view.findViewById(R.id.rv_help_list);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh always restarts at page 1, so the reply replaces the list instead of
                // appending to it.
                currentPage = 1;
                loadPage(currentPage);
            }
        });

        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);

        // A list fetched earlier, by this or an earlier instance, is shown at once; while it is
        // null the RecyclerView has no adapter until loadPage succeeds.
        if (RDNews.politicsNews != null) {
            newsList = RDNews.politicsNews;
            adapter = new NewsAdapter(RDNews.politicsNews, getContext());
            recyclerView.setAdapter(adapter);
        }
        // After a user drag, fetch the next page once the end of the list is reached
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    loadingMore = true;
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // getChildCount counts the row views now laid out, getItemCount counts all loaded
                // rows, and findFirstVisibleItemPosition gives the adapter position of the top
                // row, or -1 when there is none.
                int visibleCount = layoutManager.getChildCount();
                int totalLoaded = layoutManager.getItemCount();
                int firstVisible = layoutManager.findFirstVisibleItemPosition();

                if (loadingMore) {
                    // True when the last visible row is the last loaded one, e.g. 5 visible + first visible
                    // 5 = totalLoaded 10. Clearing loadingMore first stops later scroll events of
                    // the same drag from asking again.
                    if ((visibleCount + firstVisible) == totalLoaded && (visibleCount + firstVisible) >= totalLoaded) {
                        loadingMore = false;
                        currentPage++;
                        loadNextPage(currentPage);
                    }
                }
            }
        });

        return view;

    }

    private void loadPage(final int page) {
        if (swipeRefreshLayout == null) {
            AdHelper.showProgressDialog(getContext());
        }
        // The client is built anew from the stored URL on every load.
        apiService = ApiFactory.createApi(AppPrefs.getUrl());
        Call<NewsResponse> caller;
        // Requests the Politics category with the page number sent as text; the list setting and
        // user id come from AppPrefs.
        caller = apiService.getCategoryItems(AppPrefs.getNewsList(), AppPrefs.getUId(), "Politics", String.valueOf(page), "10");
        caller.enqueue(new Callback<NewsResponse>() {
            @Override
            public void onResponse(Call<NewsResponse> call, Response<NewsResponse> response) {
                // Runs for every reply, whatever its content, so neither the swipe spinner nor the
                // dialog stays up after a response.
                swipeRefreshLayout.setRefreshing(false);
                AdHelper.dismissProgressDialog();
                // A missing body, or any status other than the text "true", leaves the shown list
                // as it is.
                if (response.body() != null && response.body().getStatus().equals("true")) {

                    List<News2> pageItems = response.body().getNewsList();
                    // An empty or missing page also keeps the current list, so a refresh that
                    // returns nothing does not blank the screen.
                    if (pageItems != null && pageItems.size() > 0) {
                        // A new list is built instead of clearing the old one, and it is published
                        // to RDNews.politicsNews so later instances show it.
                        newsList = new ArrayList<>();
                        newsList.addAll(pageItems);
                        RDNews.politicsNews = newsList;
                        // Both callers pass currentPage while it is 1, so this branch attaches a
                        // fresh adapter over the new list each time.
                        if (page == 1) {
                            adapter = new NewsAdapter(RDNews.politicsNews, getContext());
                            recyclerView.setLayoutManager(layoutManager);
                            recyclerView.setAdapter(adapter);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(Call<NewsResponse> call, Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
                AdHelper.dismissProgressDialog();
                AdHelper.showToast(t.getMessage());
                RDNews.politicsFirstLoad = true; // a later instance loads again
            }
        });
    }


    /**
     * Appends one page to newsList; onScrolled has already advanced currentPage to the page passed
     * in.
     */
    private void loadNextPage(final int page) {
        if (swipeRefreshLayout == null) {
            AdHelper.showProgressDialog(getContext());
        }
        //create api calls for data
        apiService = ApiFactory.createApi(AppPrefs.getUrl());
        Call<NewsResponse> caller;
        //set params needed for api call
        caller = apiService.getCategoryItems(AppPrefs.getNewsList(), AppPrefs.getUId(), "Politics", String.valueOf(page), "10");
        caller.enqueue(new Callback<NewsResponse>() {
            @Override
            public void onResponse(Call<NewsResponse> call, Response<NewsResponse> response) {
                swipeRefreshLayout.setRefreshing(false);
                AdHelper.dismissProgressDialog();
                // Read before appending, so it marks where the new rows begin: with 10 rows shown
                // and 10 received, positions 10 to 19 are announced.
                int curSize = adapter.getItemCount();
                if (response.body() != null && response.body().getStatus().equals("true")) {
                    List<News2> pageItems = response.body().getNewsList();
                    // A null page list makes addAll throw; the exception is caught and printed,
                    // the list stays unchanged, and currentPage stays advanced.
                    try {
                        newsList.addAll(pageItems);
                        adapter.notifyItemRangeInserted(curSize, pageItems.size());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<NewsResponse> call, Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
                AdHelper.dismissProgressDialog();
                AdHelper.showToast(t.getMessage());
                currentPage--; // the next drag asks for this page again
            }
        });
    }

    public void notifyFragmentInteraction(Uri uri) {
        // Does nothing while listener is null, which is also its state after onDetach().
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
     * A host that wants Uri events from this fragment implements this; notifyFragmentInteraction
     * forwards to it.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
