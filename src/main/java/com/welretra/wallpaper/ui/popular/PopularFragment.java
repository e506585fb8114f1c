/*
 * Shows wallpapers in a three-column staggered grid, fetched from a URL built from string
 * resources. Once the view exists, bindViews sets up the grid and calls loadWallpapers, which
 * either starts a FetchTask or, when offline, swaps the grid for the network-retry layout.
 * FetchTask shows a progress dialog, parses a JSON array of categories into WallpaperItems,
 * reports through the LoadCallback, which is set to this fragment, and installs a new
 * WallpaperAdapter. Going by the code, onSuccess shows the no-data layout and onFailure restores
 * the grid. A tap on either retry layout calls the static dataListener, so it must be set through
 * setDataListener first.
 */
package com.welretra.wallpaper.ui.popular;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ZlatanIbrahimovicHD4K.wallpaper.R;
import com.google.gson.Gson;
import com.welretra.wallpaper.adapter.WallpaperAdapter;
import com.welretra.wallpaper.callback.LoadCallback;
import com.welretra.wallpaper.model.WallpaperItem;
import com.welretra.wallpaper.network.HttpRequestTask;
import com.welretra.wallpaper.util.ConnectivityChecker;
import com.welretra.wallpaper.util.DebugLog;
import com.welretra.wallpaper.util.SineInterpolator;
import com.welretra.wallpaper.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PopularFragment extends Fragment implements LoadCallback {

    View rootView;
    /**
     * Number of vertical columns passed to the StaggeredGridLayoutManager.
     */
    int spanCount = 3;
    LinearLayout networkLayout, dataLayout, tryAgainLayout;
    RecyclerView recyclerView;
    LoadCallback callback;
    List<WallpaperItem> wallpaperItems;
    List<Object> placeholderItems;
    /**
     * This is static, so it is shared by every instance, and the last value set wins.
     */
    public static com.welretra.wallpaper.callback.OnRefreshListener dataListener;
    private ProgressDialog loadingDialog;
    WallpaperAdapter wallpaperAdapter;
    FetchTask fetchTask;

    public static void setDataListener(com.welretra.wallpaper.callback.OnRefreshListener dataListener) {
        PopularFragment.dataListener = dataListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_popular, container, false);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The item starts hidden. Selecting id 1048321 is consumed
        // with no further action.
        menu.add(0, 1048321, Menu.CATEGORY_ALTERNATIVE, "Delete")
                .setIcon(R.drawable.ic_delete_black_24dp)
                .setVisible(false)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);


        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views are bound here, and bindViews also starts loading, so each recreation of the
        // view triggers a new fetch.
        bindViews(view);
    }

    public void setCallback(LoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == 1048321) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void loadWallpapers() {
        if (ConnectivityChecker.getInstance(getActivity()).isNetworkAvailable()) {
            // Example: github_url "X" and github_folder_name "Y" give "XY/".
            String url = getResources().getString(R.string.github_url)
                    + getResources().getString(R.string.github_folder_name) + "/";
            fetchTask = new FetchTask(url, "GET");
            // Executing the task first runs onPreExecute, which resets wallpaperItems and shows
            // the loading dialog.
            fetchTask.execute(new String[0]);
            // parseResponse calls back through this field, so it must be assigned before the task
            // completes.
            setCallback(this);
        } else {
            // The swap happens only when the network layout is hidden and the grid is showing, so
            // repeated offline calls do not flip the views back.
            if (networkLayout.getVisibility() == View.GONE) {
                if (recyclerView.getVisibility() == View.VISIBLE) {
                    networkLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
            ToastUtils.showToast(getResources().getString(R.string.no_network_found), false);
        }

    }

    /**
     * Reached when the response is empty or parsing yields no items. It hides the grid and shows
     * the no-data layout.
     */
    @Override
    public void onSuccess() {
        recyclerView.setVisibility(View.GONE);
        dataLayout.setVisibility(View.VISIBLE);
    }

    public void bindViews(View view) {
        networkLayout = (LinearLayout) view.findViewById(R.id.linear_check_network);
        dataLayout = (LinearLayout) view.findViewById(R.id.linear_check_data);

        tryAgainLayout = (LinearLayout) view.findViewById(R.id.linear_connection_try_again);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_pop);
        StaggeredGridLayoutManager staggerdGridLayoutManager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggerdGridLayoutManager);
        recyclerView.setHasFixedSize(true);
        // Keeps up to 20 off-screen item views around before they are recycled.
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        placeholderItems = new ArrayList<>();
        loadWallpapers();

        networkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Shrinks the tapped layout to 90% over 200 ms. All work waits until the animation
                // ends.
                ViewCompat.animate(v).setDuration(200).scaleX(0.9f).scaleY(0.9f).setInterpolator(new SineInterpolator()).setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationStart(View view) {
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        // Connectivity is checked again at the end of the animation. The refresh
                        // and hiding happen only when the device is online; otherwise the layout
                        // stays and a toast is shown.
                        if (ConnectivityChecker.getInstance(getContext()).isNetworkAvailable()) {
                            dataListener.onRefresh();
                            networkLayout.setVisibility(View.GONE);
                        } else {
                            ToastUtils.showToast(getResources().getString(R.string.no_network_found), false);
                        }
                    }

                    @Override
                    public void onAnimationCancel(View view) {
                    }
                });
            }
        });

        dataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                ViewCompat.animate(v).setDuration(200).scaleX(0.9f).scaleY(0.9f).setInterpolator(new SineInterpolator()).setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationStart(View view) {
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        // Unlike the network layout, this one refreshes without checking
                        // connectivity.
                        dataListener.onRefresh();
                        dataLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(View view) {
                    }
                });
            }
        });
    }

    @Override
    public void onFailure() {
        // This undoes the offline swap from loadWallpapers, but only when the network layout is
        // visible and the grid is hidden. The no-data layout is left as it is.
        if (networkLayout.getVisibility() == View.VISIBLE) {
            if (recyclerView.getVisibility() == View.GONE) {
                networkLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Inner, non-static class, so it reads and writes the fragment's fields directly: callback,
     * wallpaperItems, loadingDialog, recyclerView and wallpaperAdapter.
     */
    public class FetchTask extends HttpRequestTask {
        private String requestMethod;

        public FetchTask(String mRequestURL, String requestMethod) {
            super(mRequestURL, requestMethod);
            DebugLog.logError("SERVER_API_URL", mRequestURL);
            this.requestMethod = requestMethod;
        }

        /**
         * Expects a JSON array of objects with "name", "count" and an "images" array of objects
         * holding "image". For example,
         * [{"name":"A","count":5,"images":[{"image":"u1"},{"image":"u2"}]}] yields items
         * (0,A,5,u1) and (1,A,5,u2). The first argument is the index within its category, so it
         * restarts at 0 for each category.
         */
        protected void parseResponse(String response) {
            if (requestMethod.equals("GET")) {
                if (response.isEmpty()) {
                    // An empty body still reaches the code below, so the dialog is dismissed and
                    // an adapter with an empty list is installed.
                    callback.onSuccess();
                } else {

                    // Gson serializes the raw string as a JSON string literal, so the log shows it
                    // quoted and escaped.
                    DebugLog.logError("ResultToGson", new Gson().toJson(response));

                    try {
                        JSONArray array = new JSONArray(response);
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject = array.getJSONObject(i);

                            String category = jsonObject.getString("name");
                            int thumbnailId = jsonObject.getInt("count");

                            JSONArray imagesArray = jsonObject.getJSONArray("images");

                            for (int j = 0; j < imagesArray.length(); j++) {
                                JSONObject imagesObject = imagesArray.getJSONObject(j);
                                String imageUrl = imagesObject.getString("image");
                                WallpaperItem wallpaperItem = new WallpaperItem
                                        (j, category, thumbnailId, imageUrl);
                                wallpaperItems.add(wallpaperItem);
                            }
                            // This runs once per category, after its images are added. An empty
                            // top-level array "[]" calls neither onFailure nor onSuccess.
                            callback.onFailure();
                        }
                    } catch (JSONException jsonException) {
                        // A parse error stops at the failing entry. Items added before it are
                        // still shown by the adapter below; with none, dataLayout shows.
                        DebugLog.logError("log_tag", "Error parsing data " + jsonException.toString());
                        if (wallpaperItems.isEmpty())
                            callback.onSuccess();
                    }
                }
            } else {
                // Any method other than "GET" skips parsing and calls onFailure.
                callback.onFailure();
            }
            // The dialog was created in onPreExecute; it is dismissed on every completion path.
            if (loadingDialog.isShowing())
                loadingDialog.dismiss();
            // A new adapter replaces any earlier one on each completed fetch.
            wallpaperAdapter = new WallpaperAdapter(PopularFragment.this.getContext(), wallpaperItems);
            recyclerView.setAdapter(wallpaperAdapter);

        }


        @Override
        protected void onPostExecute(Object s) {
            // The task's result is cast to String before it is parsed.
            parseResponse((String) s);
        }

        @Override
        protected void onPreExecute() {
            // A fresh list for each request, so a reload does not append to the previous results.
            wallpaperItems = new ArrayList<>();
            loadingDialog = new ProgressDialog(getActivity());
            loadingDialog.setMessage("Doing something, please wait.");
            loadingDialog.show();
        }

    }

}
