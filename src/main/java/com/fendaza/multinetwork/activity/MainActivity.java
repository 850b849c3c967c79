/*
 * Shows a home screen built at run time from JSON, using the Proteus layout builder. onStart
 * registers with EventBus and sets up the builder with the click callback, the Picasso image
 * loader and the custom view handlers. onResume fetches the home layout over Retrofit and posts
 * the response code and body as a JsonModelPair, and onFetchHomeLayoutEvent receives it on the
 * main thread. That handler renders the server model, or a bundled raw layout when the request did
 * not return 200 or 401. renderHomeLayout builds the view tree into contentContainer, then wires
 * navigation and interlink clicks, the banner slider and a YouTube player. For users with a
 * complete profile, a server version check then starts a flexible Play in-app update.
 */
package com.fendaza.multinetwork.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Browser;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.fragment.app.FragmentTransaction;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.fendaza.multinetwork.R;
import com.fendaza.multinetwork.dialog.ProfileUpdateDialog;
import com.fendaza.multinetwork.holder.JsonModelPair;
import com.fendaza.multinetwork.service.RegistrationIntentService;
import com.fendaza.multinetwork.utils.BackgroundImageTarget;
import com.fendaza.multinetwork.utils.CardViewParser;
import com.fendaza.multinetwork.utils.CustomTextViewParser;
import com.fendaza.multinetwork.utils.CustomVideoViewParser;
import com.fendaza.multinetwork.utils.OvalImageBgLinearLayoutParser;
import com.fendaza.multinetwork.utils.OvalImageViewParser;
import com.fendaza.multinetwork.utils.ProteusSliderLayout;
import com.fendaza.multinetwork.utils.RectangleImageBgLinearLayoutParser;
import com.fendaza.multinetwork.utils.RoundRectangleImageBgLinearLayoutParser;
import com.fendaza.multinetwork.utils.RoundShapeLinearLayoutParser;
import com.fendaza.multinetwork.utils.RoundShapeRelativeLayoutParser;
import com.fendaza.multinetwork.utils.RoundedRectangleImageViewParser;
import com.fendaza.multinetwork.utils.SliderLayoutParser;
import com.flipkart.android.proteus.EventType;
import com.flipkart.android.proteus.ImageLoaderCallback;
import com.flipkart.android.proteus.builder.DataLayoutBuilder;
import com.flipkart.android.proteus.builder.LayoutBuilder;
import com.flipkart.android.proteus.builder.LayoutBuilderCallback;
import com.flipkart.android.proteus.builder.LayoutBuilderFactory;
import com.flipkart.android.proteus.parser.Parser;
import com.flipkart.android.proteus.toolbox.BitmapLoader;
import com.flipkart.android.proteus.toolbox.Styles;
import com.flipkart.android.proteus.view.ProteusView;
import com.vellaza.baselib.ApiClient;
import com.vellaza.baselib.ApiService;
import com.vellaza.baselib.BaseActivity;
import com.vellaza.baselib.activity.NotFoundActivity;
import com.vellaza.baselib.model.Banner;
import com.vellaza.baselib.model.Document;
import com.vellaza.baselib.model.JsonModel;
import com.vellaza.baselib.model.interlink_model.Item;
import com.vellaza.baselib.model.interlink_model.ListItem;
import com.vellaza.baselib.ui.ProgressUtils;
import com.vellaza.baselib.util.AppUtils;
import com.vellaza.baselib.util.LogUtils;
import com.vellaza.baselib.util.SessionManager;
import com.vellaza.language.util.LanguageAppUtils;
import com.vellaza.webviewlib.CustomTabActivityHelper;
import com.vellaza.webviewlib.WebViewActivity;
import com.vellaza.webviewlib.WebViewFallback;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends BaseActivity implements YouTubePlayer.OnInitializedListener, YouTubePlayer.OnFullscreenListener {
    private static final String logTag = LogUtils.makeLogTag(MainActivity.class);
    private Context context;
    SessionManager userSession;
    private YouTubePlayer youtubePlayer;
    private String youtubeVideoId;
    YouTubePlayerSupportFragment youtubeFragment;
    /**
     * Set by markResumed in onCreate and onResume, and cleared in onPause.
     */
    private boolean isResumed;
    private ApiService apiService = ApiClient.getApiService();
    /**
     * Mirrors the player's fullscreen state as reported to onFullscreen, so that onBackPressed
     * leaves fullscreen instead of closing the activity.
     */
    private boolean interceptBackPress = false;
    private CustomTabActivityHelper webViewHelper;
    private ViewGroup contentContainer;
    /**
     * Display width in pixels, measured in onCreate before any render. It sizes grid icons (width
     * / 3.5) and the video container height (width / 1.75).
     */
    int screenWidth;
    /**
     * Kept in a field so the background target stays reachable while Picasso loads into it,
     * because Picasso does not hold a strong reference to its targets.
     */
    BackgroundImageTarget backgroundTarget;

    /**
     * Root of the last rendered tree, null until a build succeeds. The click binders use its view
     * manager to turn layout ids into Android view ids.
     */
    private ProteusView rootView = null;
    /**
     * Recreated in every onStart, so its handlers and callbacks are set again after each stop.
     */
    private DataLayoutBuilder viewBuilder;
    /**
     * Set only when the rendered layout has a view with id "slider" that is a ProteusSliderLayout.
     * Each render builds a fresh slider, so banners are never added twice to the same one.
     */
    private SliderLayout sliderLayout;

    /**
     * Set to FLEXIBLE before any update flow starts, and read again when the flow is launched.
     */
    private int appUpdateType;


    /**
     * Created anew on each successful version check and null before the first one. Its listener is
     * removed before the next check replaces it, and again in onDestroy.
     */
    AppUpdateManager appUpdateManager;
    private InstallStateUpdatedListener installStateListener;


    /**
     * Named sub-layouts from the last model. This is still null at the first onStart, and
     * renderHomeLayout hands the current map to the builder through setLayouts.
     */
    private Map<String, JsonObject> layouts;

    /**
     * Receives the Proteus builder's callbacks: unknown attributes are only logged, and click
     * events from the JSON are turned into actions.
     */
    private LayoutBuilderCallback actionListener = new LayoutBuilderCallback() {

        @Override
        public ProteusView onUnknownViewType(String viewType, View customView, JsonObject viewData, JsonObject viewExtras, int viewCount, Styles styleMap) {
            return null;
        }

        @Override
        public void onUnknownViewAdded(ProteusView viewNode, View childView, String childIdentifier, int childCount) {

        }

        @Override
        public void onUnknownAttribute(String action, JsonElement actionProperties, ProteusView target) {
            // Logs the unknown attribute name together with the JSON layout of the view it was
            // found on.
            LogUtils.log(logTag, action + " in " + target.getViewManager().getLayout().toString());
        }

        @Override
        public View onEvent(ProteusView viewNode, JsonElement actionProperties, EventType trigger) {

            JsonObject properties = actionProperties.getAsJsonObject();

            if (trigger.equals(EventType.OnClick)) {
                String actionType = properties.get("type").getAsString();

                switch (actionType) {
                    case "phone":
                        dialPhone(properties.get("phone_number").getAsString());
                        break;
                    case "browser":
                        // "header" is optional. When it is missing or not an array, the null is
                        // kept or the cast exception is swallowed, and the tab opens without extra
                        // headers.
                        JsonArray headers = null;
                        try {
                            headers = properties.getAsJsonArray("header");
                        } catch (Exception ignored) {
                        }
                        // A missing title becomes an empty string, here and in the webview case.
                        String customTitle = properties.has("title") ? properties.get("title").getAsString() : "";
                        openCustomTab(customTitle, properties.get("url").getAsString(), headers);
                        break;
                    case "webview":
                        String title = properties.has("title") ? properties.get("title").getAsString() : "";
                        openWebView(title, properties.get("url").getAsString());
                        break;
                }
            }
            return (View) viewNode;
        }
    };

    /**
     * Loads images for Proteus image views. Only the overload that takes the view does the work.
     */
    private BitmapLoader imageLoader = new BitmapLoader() {
        @Override
        public Future<Bitmap> getBitmap(String url, View into) {
            return null;
        }


        @Override
        public void getBitmap(String url, ImageLoaderCallback style, View into, JsonObject handlerProperties) {

            // "scaleType" is optional and only "centerCrop" changes the request. fit() is always
            // applied, so Picasso resizes to the view's measured bounds. The target must be an
            // ImageView for the cast.
            String scaleType = null;
            if (handlerProperties.has("scaleType")) {
                scaleType = handlerProperties.get("scaleType").getAsString();
            }

            RequestCreator requestCreator;
            if (scaleType != null && scaleType.equals("centerCrop")) {
                requestCreator = Picasso.with(MainActivity.this.context).load(url).centerCrop();
            } else {
                requestCreator = Picasso.with(MainActivity.this.context).load(url);
            }
            requestCreator.fit().into((ImageView) into);

            String customColor = null;
            // An optional "custom_color" such as "#FF0000" tints the image with SRC_IN: opaque
            // pixels take the color and transparent ones stay transparent. A string that
            // Color.parseColor rejects is logged, and the image is left untinted.
            if (handlerProperties.get("custom_color") != null) {
                customColor = handlerProperties.get("custom_color").getAsString();
            }

            if (customColor != null) {
                try {
                    int color = Color.parseColor(customColor);
                    ((ImageView) into).setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
                } catch (Exception e) {
                    LogUtils.log(logTag, "Invalid color");
                }
            }
        }
    };


    /**
     * Returns true only when Play services report SUCCESS. A fixable error shows the system dialog
     * and returns false. A device that cannot be fixed logs and finishes the activity. When this
     * is false, onCreate skips Firebase token registration.
     */
    private boolean checkPlayServices() {
        int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(this);
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(this, result,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                LogUtils.log(logTag, "This device is not supported");
                finish();
            }
            return false;
        }
        return true;
    }


    /**
     * Copies the stream in 1 KB chunks until read returns -1, then decodes the bytes with the
     * platform default charset. On an IOException it returns whatever was read before the error.
     */
    private String readStream(InputStream in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int count;
        try {
            while ((count = in.read(buf)) != -1)
                out.write(buf, 0, count);
            out.close();
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return out.toString();
    }


    /**
     * Runs from the snackbar's INSTALL action, and the view argument is not used. It asks Play to
     * install the flexible update that has already downloaded.
     */
    private void completeUpdate(View v) {
        appUpdateManager.completeUpdate();
    }

    /**
     * Maps each custom type name used in the JSON to its parser. Every parser is built on the
     * builder's default ScrollView handler. The names must be registered before build for these
     * types to resolve.
     */
    private void registerCustomViews(LayoutBuilder viewFactory) {
        Parser defaultScrollView = viewFactory.getHandler("ScrollView");

        viewFactory.registerHandler("SliderLayout", new SliderLayoutParser(defaultScrollView));
        viewFactory.registerHandler("CardView", new CardViewParser(defaultScrollView));
        viewFactory.registerHandler("CustomVideoView", new CustomVideoViewParser(defaultScrollView));
        viewFactory.registerHandler("CustomTextView", new CustomTextViewParser(defaultScrollView));

        viewFactory.registerHandler("RoundShapeRelativeLayout", new RoundShapeRelativeLayoutParser(defaultScrollView));
        viewFactory.registerHandler("RoundShapeLinearLayout", new RoundShapeLinearLayoutParser(defaultScrollView));
        viewFactory.registerHandler("OvalImageBgLinearLayout", new OvalImageBgLinearLayoutParser(defaultScrollView));
        viewFactory.registerHandler("RectangleImageBgLinearLayout", new RectangleImageBgLinearLayoutParser(defaultScrollView));
        viewFactory.registerHandler("RoundRectangleImageBgLinearLayout", new RoundRectangleImageBgLinearLayoutParser(defaultScrollView));
        viewFactory.registerHandler("OvalImageView", new OvalImageViewParser(defaultScrollView));
        viewFactory.registerHandler("RoundedRectangleImageView", new RoundedRectangleImageViewParser(defaultScrollView));

    }


    /**
     * Renders a model into contentContainer. The JSON is adjusted in place first (background, grid
     * icon sizes), and then the tree is built. The clicks, slider and video are wired only when
     * the build returns a view.
     */
    private void renderHomeLayout(JsonModel jsonModel) {

        JsonObject layoutJsonData = jsonModel.getLayout();
        JsonObject layoutDataJson = jsonModel.getData();
        HashMap<String, Map<String, JsonElement>> styleMap = jsonModel.getStyles();

        Styles globalStyleMap = new Styles();
        // The model's style map is copied into a Proteus Styles object, which becomes the global
        // style map for this build.
        globalStyleMap.putAll(styleMap);

        layouts = jsonModel.getLayouts();

        try {
            JsonElement customBackgroundType = layoutJsonData.get("custom_background_type");

            // A background is applied only when "custom_background_type" is present and not JSON
            // null, and "custom_background" is present too. "url" loads an image with the optional
            // "custom_opacity" string, "color" goes through Color.parseColor, and any other type
            // leaves the background unchanged.
            if (layoutJsonData.has("custom_background_type") && customBackgroundType != null && !customBackgroundType.isJsonNull() && customBackgroundType.getAsString() != null) {
                String opacity = null;
                JsonElement custom_opacity = layoutJsonData.get("custom_opacity");
                JsonElement custom_background = layoutJsonData.get("custom_background");
                if (custom_opacity != null && !custom_opacity.isJsonNull()) {
                    opacity = custom_opacity.getAsString();
                }
                if (custom_background != null && !custom_background.isJsonNull()) {
                    String background = custom_background.getAsString();
                    if (customBackgroundType.getAsString().equals("url")) {
                        backgroundTarget = new BackgroundImageTarget(contentContainer, opacity);
                        Picasso.with(this).load(background).into(backgroundTarget);

                    } else if (customBackgroundType.getAsString().equals("color")) {
                        contentContainer.setBackgroundColor(Color.parseColor(background));
                    }
                }
            }
            // Horizontal grids get square icons sized to a fraction of the screen width
            JsonArray childrenJsonDataArray = layoutJsonData.getAsJsonArray("children");
            // The background step and the grid sizing share one try block. An exception in either
            // is only logged, and the layout still builds without the changes that had not yet
            // been made.
            for (int i = 0; i < childrenJsonDataArray.size(); i++) {
                JsonObject childrenJsonObject = (JsonObject) childrenJsonDataArray.get(i);
                if (childrenJsonObject.has("isHorizontalGrid") && childrenJsonObject.get("isHorizontalGrid").getAsBoolean()) {
                    // For a 1080 px wide screen the icon is 1080 / 3.5 = 308 px. AppUtils.pxToDp
                    // converts it, and the result is written as the width and height of the first
                    // child of each grid entry.
                    int iconSize = (int) (screenWidth / 3.5);
                    JsonArray interlinkArray = childrenJsonObject.getAsJsonArray("children");
                    for (int j = 0; j < interlinkArray.size(); j++) {
                        JsonObject interLinkObject = interlinkArray.get(j).getAsJsonObject();
                        if (interLinkObject.has("children")) {
                            JsonArray childrenLinkArray = interLinkObject.getAsJsonArray("children");
                            if (childrenLinkArray != null && childrenLinkArray.size() > 0) {
                                JsonObject movieObject = childrenLinkArray.get(0).getAsJsonObject();
                                movieObject.addProperty("layout_width", AppUtils.pxToDp(iconSize) + "dp");
                                movieObject.addProperty("layout_height", AppUtils.pxToDp(iconSize) + "dp");

                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            LogUtils.log(logTag, "ERROR IN CUSTOM BACKGROUND::" + e.getMessage());
        }


        // Every resume renders again, so the old tree is removed before the new one is added.
        contentContainer.removeAllViews();
        // The named layouts must be set before build, so that layouts referenced from the root can
        // resolve.
        viewBuilder.setLayouts(layouts);
        rootView = viewBuilder.build(contentContainer, layoutJsonData, layoutDataJson, 0, globalStyleMap);
        if (rootView != null) {
            contentContainer.addView((View) rootView);
            // Runs only after the root view is attached, because the binders look views up through
            // rootView.
            bindNavigationClicks(jsonModel.getMetaData());
            // The slider is optional. Banners are fetched only when a view with id "slider" exists
            // and is the Proteus slider subclass.
            int slider = rootView.getViewManager().getUniqueViewId("slider");
            View view = ((View) rootView).findViewById(slider);
            if (view != null && view instanceof ProteusSliderLayout) {
                sliderLayout = (SliderLayout) view;
                loadBannerSlider();
            }
            int youtube = rootView.getViewManager().getUniqueViewId("YoutubeView");
            View youtubeview = ((View) rootView).findViewById(youtube);
            if (youtubeview != null && youtubeview instanceof LinearLayout) {
                LinearLayout linearLayout = (LinearLayout) youtubeview;
                // The video container fills the width, and its height is the screen width / 1.75:
                // a 1080 px screen gives 617 px.
                int height = (int) (screenWidth / 1.75);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        height
                );
                linearLayout.setGravity(Gravity.CENTER);
                linearLayout.setLayoutParams(layoutParams);
                layoutParams.setMargins(15, 0, 15, 0);
                // The video id is read from the view's tag. Without a tag, no player fragment is
                // created.
                if (youtubeview.getTag() != null) {
                    youtubeVideoId = (String) youtubeview.getTag();
                    loadYoutubeFragment(linearLayout, jsonModel.getYoutubeApiKey());
                }
            }
            // The interlink data is turned back into a string so bindInterlinkClicks can parse it
            // with org.json.
            if (jsonModel.getInterlink_data() != null) {
                bindInterlinkClicks(jsonModel.getInterlink_data().toString());
            }
        }
    }

    /**
     * Launches the Play update UI with the same request code that onActivityResult checks. A
     * failure to send the intent is only printed.
     */
    private void startUpdateFlow(AppUpdateInfo appUpdateInfo) {
        try {
            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, appUpdateType, MainActivity.this, 12345);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the locale held by the base activity to the dialog under "CURRENT_LOCALE".
     */
    private void showProfileUpdateDialog() {
        ProfileUpdateDialog profileUpdateDialog = new ProfileUpdateDialog();
        Bundle bundle = new Bundle();
        bundle.putString("CURRENT_LOCALE", currentLocale);
        profileUpdateDialog.setArguments(bundle);
        profileUpdateDialog.show(getSupportFragmentManager(), "profileUpdateDailog");
    }

    private void markResumed() {
        if (!isResumed) {
            isResumed = true;
        }
    }

    /**
     * A successful response from the app's own version endpoint is the gate for the Play update
     * check; the response body is not read. The authorization header combines the session token
     * and mobile number in one string.
     */
    private void checkForAppUpdate() {
        String authorization = "Token token=" + userSession.getToken() + ",mobile_number=" + userSession.getMobileNumber();

        apiService.checkAppVersion(authorization).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // The flexible update type downloads in the background and needs
                    // completeUpdate to install.
                    appUpdateType = AppUpdateType.FLEXIBLE;
                    // Each resume checks again, so the listener of the last check is let go first.
                    if (appUpdateManager != null) {
                        appUpdateManager.unregisterListener(installStateListener);
                    }
                    appUpdateManager = AppUpdateManagerFactory.create(context);

                    installStateListener = state -> {
                        if (state.installStatus() == InstallStatus.DOWNLOADED) {
                            showUpdateSnackbar();
                        }
                    };

                    appUpdateManager.registerListener(installStateListener);

                    // Starts the flexible flow only when Play reports an update available and
                    // allows the flexible type for it.
                    appUpdateManager.getAppUpdateInfo().addOnSuccessListener(info -> {
                        if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                                && info.isUpdateTypeAllowed(appUpdateType)) {
                            startUpdateFlow(info);
                        }
                    });

                    // Resume an update that was already downloaded or started earlier
                    appUpdateManager.getAppUpdateInfo().addOnSuccessListener(info -> {
                        // This second query handles a download that finished while the app was
                        // away by showing the install prompt. It also handles an update flow
                        // already in progress by reopening it.
                        if (info.installStatus() == InstallStatus.DOWNLOADED) {
                            showUpdateSnackbar();
                        }

                        if (info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                            startUpdateFlow(info);
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A failed version check is only logged, and no update is attempted.
                LogUtils.log(logTag, "Network Failure");
            }
        });
    }

    /**
     * The snackbar is indefinite, so it stays until the user taps INSTALL or it is replaced.
     */
    private void showUpdateSnackbar() {
        Snackbar snackbar = Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content),
                "Update has been downloaded.", Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("INSTALL", view -> completeUpdate(view));
        snackbar.setActionTextColor(getResources().getColor(R.color.colorAccent));
        snackbar.show();
    }

    /**
     * Creates a new player fragment in the container's id on every render. The initialize result
     * arrives in onInitializationSuccess or onInitializationFailure.
     */
    public void loadYoutubeFragment(LinearLayout linearLayout, String apiKey) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        youtubeFragment = YouTubePlayerSupportFragment.newInstance();
        transaction.add(linearLayout.getId(), youtubeFragment, "fragment");
        transaction.commit();
        youtubeFragment.initialize(apiKey, this);
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        youtubePlayer = player;
        if (!wasRestored) {
            youtubePlayer.cueVideo(youtubeVideoId);
            youtubePlayer.setOnFullscreenListener(this);
        }
    }

    /**
     * Each metaData entry maps a layout view id to an activity class name. A click starts that
     * class in this app's package, and NotFoundActivity opens when no such activity exists. Keys
     * with no matching view are skipped. Each value must be a JSON string.
     */
    protected void bindNavigationClicks(JsonObject metaData) {
        for (final Map.Entry<String, JsonElement> entry : metaData.entrySet()) {

            final String className = entry.getValue().getAsString();
            int id = rootView.getViewManager().getUniqueViewId(entry.getKey());
            View actionView = ((View) rootView).findViewById(id);

            if (actionView != null) {


                actionView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent();
                        intent.setClassName(MainActivity.this, className);
                        try {

                            MainActivity.this.startActivity(intent);

                        } catch (ActivityNotFoundException e) {

                            MainActivity.this.startActivity(new Intent(MainActivity.this, NotFoundActivity.class));

                        }

                    }
                });
            }

        }


    }


    /**
     * Each top-level key is a layout view id, and its object is read by Gson into an Item. An
     * exception anywhere, such as malformed JSON, is logged and stops binding for all remaining
     * keys.
     */
    protected void bindInterlinkClicks(String jsonData) {
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                JSONObject itemJson = jsonObject.getJSONObject(key);

                Gson gson = new Gson();
                final Item interlinkItem = gson.fromJson(itemJson.toString(), Item.class);
                int id = rootView.getViewManager().getUniqueViewId(key);

                View actionView = ((View) rootView).findViewById(id);
                if (actionView != null) {

                    actionView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // A live item opens a deep link made of the fixed scheme plus the
                            // item's host. Items with type "integer" become int extras and all
                            // others become strings, so the value "5" with type "integer" arrives
                            // as 5. An item that is not live goes straight to NotFoundActivity.
                            if (interlinkItem.isLive()) {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("forbinary_multinetwork://" + interlinkItem.getHost()));

                                for (int i = 0; i < interlinkItem.getData().size(); i++) {
                                    ListItem listItem = interlinkItem.getData().get(i);
                                    if (listItem.getType().equals("integer")) {
                                        intent.putExtra(listItem.getKey(), Integer.parseInt(listItem.getValue()));
                                    } else {
                                        intent.putExtra(listItem.getKey(), listItem.getValue());
                                    }
                                }
                                // Marks the target screen as opened through an interlink. The
                                // activity that handles the link is told by this extra.
                                intent.putExtra("is_interlink_screen", true);
                                try {
                                    MainActivity.this.context.startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    // If no installed activity handles the deep link,
                                    // NotFoundActivity opens instead of the app crashing.
                                    context.startActivity(new Intent(MainActivity.this.context, NotFoundActivity.class));
                                }
                            } else {
                                context.startActivity(new Intent(MainActivity.this.context, NotFoundActivity.class));
                            }

                        }
                    });
                }

            }
        } catch (Exception e) {
            LogUtils.log(logTag, e.toString());
        }

    }

    /**
     * WebViewActivity reads the title and URL from the "target_name" and "target_url" extras.
     */
    public void openWebView(String title, String url) {
        Intent webViewIntent = new Intent(this, WebViewActivity.class);
        webViewIntent.putExtra("target_name", title);
        webViewIntent.putExtra("target_url", url);
        startActivity(webViewIntent);
    }

    /**
     * Opens the URL in a Custom Tab with the primary toolbar color and the page title shown. Each
     * entry in headers needs string "key" and "value" fields, and the entries are sent as
     * Browser.EXTRA_HEADERS.
     */
    public void openCustomTab(String title, String url, JsonArray headers) {
        CustomTabsIntent.Builder tabsIntentBuilder = new CustomTabsIntent.Builder();

        tabsIntentBuilder.setToolbarColor(getResources().getColor(R.color.primary_color_one));
        tabsIntentBuilder.setShowTitle(true);
        CustomTabsIntent customTabs = tabsIntentBuilder.build();

        if (headers != null) {
            Bundle bundle = new Bundle();
            for (int i = 0; i < headers.size(); ++i) {
                JsonObject header = (JsonObject) headers.get(i);
                String key = header.get("key").getAsString();
                String value = header.get("value").getAsString();

                // For this header key, the value from the JSON is always replaced by the logged-in
                // user's mobile number from the session.
                if (key.equals("X-Forbinary-UserMobile")) {
                    value = userSession.getMobileNumber();
                }
                bundle.putString(key, value);
            }
            customTabs.intent.putExtra(Browser.EXTRA_HEADERS, bundle);
        }
        CustomTabActivityHelper.openCustomTab(this, customTabs, Uri.parse(url), title, new WebViewFallback());


    }


    @Override
    public void onFullscreen(boolean fullscreen) {
        interceptBackPress = fullscreen;
    }


    /**
     * ACTION_DIAL opens the dialer with the number filled in and needs no call permission. When no
     * app resolves the intent, nothing happens and no exception is raised.
     */
    public void dialPhone(String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    /**
     * Fetches banner documents and adds one TextSliderView per image URL. The slider becomes
     * visible only when at least one banner arrives. A 401 goes to the base activity's
     * unauthorized handling, and any other error or a network failure hides the slider.
     */
    protected void loadBannerSlider() {
        String authorization = "Token token=" + userSession.getToken() + ",mobile_number=" + userSession.getMobileNumber();

        apiService.getBanners(authorization)
                .enqueue(new Callback<Banner>() {
                    @Override
                    public void onResponse(Call<Banner> call, Response<Banner> response) {

                        if (response.isSuccessful()) {
                            List<Document> documents = response.body().getBanner();

                            if (documents.size() > 0) {
                                sliderLayout.setVisibility(View.VISIBLE);
                                for (Document document : documents) {
                                    TextSliderView textSliderView = new TextSliderView(MainActivity.this);
                                    textSliderView.image(document.getDocument().getDirectUploadUrl());
                                    sliderLayout.addSlider(textSliderView);
                                }
                            }
                        } else {
                            if (response.code() == 401) {
                                handleUnauthorized();
                            } else {
                                sliderLayout.setVisibility(View.GONE);
                                LogUtils.log(logTag, "Probably no cover images!");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Banner> call, Throwable t) {
                        sliderLayout.setVisibility(View.GONE);
                        LogUtils.log(logTag, "Network Failure");
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the request code from startUpdateFlow. Any result other than RESULT_OK, whether
        // a cancel or a failure, shows the restart toast.
        if (requestCode == 12345) {
            if (resultCode != RESULT_OK) {
                Toast.makeText(MainActivity.this, "Update Failed, Please Restart App", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onBackPressed() {

        // When the player is fullscreen, back only exits fullscreen. After onPause has released
        // the player, the field is null and back works normally.
        if (interceptBackPress && youtubePlayer != null) {
            youtubePlayer.setFullscreen(false);
        } else {
            super.onBackPressed();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        userSession = new SessionManager(context);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        webViewHelper = new CustomTabActivityHelper();

        LanguageAppUtils.applySavedLanguage(context);

        markResumed();

        if (checkPlayServices()) {
            FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                @Override
                public void onComplete(Task<InstanceIdResult> task) {
                    if (!task.isSuccessful()) {
                        return;
                    }
                    String token = task.getResult().getToken();
                    Intent registrationIntent = new Intent(context, RegistrationIntentService.class);
                    registrationIntent.putExtra("deviceToken", token);
                    startService(registrationIntent);

                }

            });

        }

        contentContainer = findViewById(R.id.content_json_main);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        if (appUpdateManager != null) {
            appUpdateManager.unregisterListener(installStateListener);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFetchHomeLayoutEvent(JsonModelPair response) {

        // onResume posts the status code 0 on network failure, which lands in the bundled
        // fallback below.
        if (response.getStatusCode() == 200) {

            JsonModel jsonModel = response.getModel();

            if (!jsonModel.isProfileComplete()) {
                showProfileUpdateDialog();


            }

            renderHomeLayout(jsonModel);

            if (jsonModel.isProfileComplete()) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                    checkForAppUpdate();
                }
            }

        } else if (response.getStatusCode() == 401) {
            handleUnauthorized();
        } else {
            // Fall back to the bundled layout
            InputStream inputStream = getResources().openRawResource(R.raw.home_layout);
            String jsonString = readStream(inputStream);
            Gson gson = new Gson();
            JsonModel jsonModel = gson.fromJson(jsonString, JsonModel.class);
            JsonObject layoutDataJson = jsonModel.getData();
            JsonObject localisedData = layoutDataJson.getAsJsonObject(currentLocale);
            jsonModel.setData(localisedData);
            renderHomeLayout(jsonModel);
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The item with this id opens NotificationLoggerActivity, and the call still falls through
        // to super.
        if (id == R.id.action_language_change) {
            startActivity(new Intent(getApplicationContext(), NotificationLoggerActivity.class));
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        isResumed = false;
        ProgressUtils.hideProgress();
        super.onPause();
        if (youtubePlayer != null) {
            youtubePlayer.release();
        }
        youtubePlayer = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        markResumed();
        AppUtils.trackEvent(this, "Home", null, null);
        userSession = new SessionManager(context);
        setSelectedNavigationItem(2L);
        String authorization = "Token token=" + userSession.getToken() + ",mobile_number=" + userSession.getMobileNumber();
        apiService.getHomeLayout(authorization, currentLocale)
                .enqueue(new Callback<JsonModel>() {
                    @Override
                    public void onResponse(Call<JsonModel> call, Response<JsonModel> response) {
                        EventBus.getDefault().post(new JsonModelPair(response.body(), response.code()));
                    }

                    @Override
                    public void onFailure(Call<JsonModel> call, Throwable t) {
                        LogUtils.log(logTag, "Network Failure");
                        EventBus.getDefault().post(new JsonModelPair(null, 0));
                    }
                });
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        viewBuilder = new LayoutBuilderFactory().getDataLayoutBuilder(layouts);
        viewBuilder.setListener(actionListener);
        viewBuilder.setBitmapLoader(imageLoader);
        // The custom type names registered here only resolve in layouts rendered after this call.
        registerCustomViews(viewBuilder);
        webViewHelper.bindCustomTabsService(this);

    }

    @Override
    protected void onStop() {
        if (sliderLayout != null) {
            sliderLayout.stopAutoCycle();
        }
        EventBus.getDefault().unregister(this);
        super.onStop();
        webViewHelper.unbindCustomTabsService(this);

    }


}
