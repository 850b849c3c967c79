/*
 * Shows one payment link fetched from the API and lets the user request or pay for it, view its
 * image, open related links and download its attachments. onCreate binds the views and registers a
 * download-complete receiver. Each onResume rereads the link id from the intent, resets
 * documentList and calls loadPaymentLink, whose callback fills every section or switches to a
 * not-found or error state. Tapping an attachment goes through showDownloadDialog, which stores
 * selectedPosition, then through the write and read storage permission checks before downloadPdf
 * or enqueueDownload runs. That chain and the download receiver both read selectedPosition and
 * documentList, so both must be set before a download starts.
 */
package com.vellaza.businesscenterlib.activity;

import android.Manifest;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.vellaza.baselib.BaseActivity;
import com.vellaza.baselib.ApiClient;
import com.vellaza.baselib.ApiService;
import com.vellaza.baselib.SpacingItemDecoration;
import com.vellaza.baselib.adapter.PdfAdapter;
import com.vellaza.baselib.adapter.ImageAdapter;
import com.vellaza.baselib.download.DownloadTask;
import com.vellaza.baselib.util.ColorUtils;
import com.vellaza.baselib.util.DrawableUtils;
import com.vellaza.baselib.util.FileTypes;
import com.vellaza.baselib.util.SessionManager;
import com.vellaza.baselib.util.AppUtils;
import com.vellaza.baselib.model.DocumentList;
import com.vellaza.baselib.model.interlink_model.Interlink;
import com.vellaza.baselib.model.interlink_model.Item;
import com.vellaza.baselib.model.payment_link_model.PaymentLink;
import com.vellaza.baselib.model.payment_link_model.PaymentLinkModel;
import com.vellaza.baselib.ui.ItemClickListener;
import com.vellaza.baselib.ui.ImageSlideshowFragment;
import com.vellaza.baselib.ui.ProgressUtils;
import com.vellaza.businesscenterlib.R;
import com.vellaza.language.widget.ApplicationButton;
import com.vellaza.language.widget.ApplicationTextView;
import com.vellaza.webviewlib.CustomTabActivityHelper;
import com.vellaza.webviewlib.WebViewFallback;
import com.vellaza.webviewlib.adapter.DeeplinkAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener for the request button, the payment button and the image, and as
 * the ItemClickListener that the file adapter calls when an attachment row is tapped.
 */
public class PaymentLinksDetailAcivity extends BaseActivity implements View.OnClickListener, ItemClickListener {
    /**
     * Static, so one title and one subtitle are held for the whole process rather than per screen;
     * in this class only the accessors below touch them.
     */
    private static String sharedTitle;
    private static String sharedSubtitle;
    Context context;
    /**
     * Index into documentList of the attachment picked in showDownloadDialog; the permission
     * chain, both download paths and the completion notification all read it.
     */
    int selectedPosition;
    PaymentLink paymentLink;
    private ApplicationTextView nameText, descriptionText, priceText;
    private LinearLayout nameLayout, aboutProductLayout, amountLayout,
            imageRequestLayout, errorLayout,
            pdfRequestLayout, interlinkingLayout,
            requestPaymentLayout, attachmentLayout;
    private RecyclerView imageGalleryRecycler, fileRecycler, deeplinkRecycler;
    private ApplicationButton requestButton, paymentButton, allFormsButton;
    private ApplicationTextView responseMessageText;
    private ImageView responseStatusIcon;
    private ImageView paymentLinkImage;
    private CoordinatorLayout rootLayout;
    private List<DocumentList> documentList;
    private ArrayList<String> imageUrls;
    private RelativeLayout headerLayout;
    private ApiService apiService = ApiClient.getApiService();
    ImageAdapter imageGalleryAdapter;
    PdfAdapter fileAdapter;
    /**
     * Set from the intent's "id" extra in onResume, and also reassigned to the clicked view's id
     * in onClick; the next onResume reads the intent again.
     */
    int paymentLinkId;
    /**
     * Toolbar title stored by setToolbarTitle and sent as the TITLE extra to the summary screen.
     */
    String title;
    /**
     * Collects the id that DownloadManager.enqueue returns for each enqueued attachment.
     */
    ArrayList<Long> downloadIds = new ArrayList<>();
    /**
     * These flags decide the request and payment buttons in updateButtonVisibility and the history
     * menu in onCreateOptionsMenu; with the starting values only the request path is enabled, so
     * the request button fills the row.
     */
    boolean canRequest = true;
    boolean canPay = false;
    /**
     * Set just before the layout is reloaded on a 404, so getLayoutId returns the not-found
     * layout.
     */
    boolean notFound = false;
    /**
     * Taken from the intent's "is_interlink_screen" extra; when true, onBackPressed does not
     * reopen the list screen.
     */
    boolean isInterlinkScreen = false;
    /**
     * Runs on every ACTION_DOWNLOAD_COMPLETE broadcast it was registered for in initViews and
     * posts a notification that opens the system downloads view; the title comes from the
     * attachment at selectedPosition, not from the id of the download that finished.
     */
    BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The current time cast to int serves as the notification id, so each completion posts
            // a separate notification instead of replacing the previous one.
            int itemId = ((int) System.currentTimeMillis());
            Intent viewDownloads = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
            PendingIntent pendingContent = PendingIntent.getActivity(PaymentLinksDetailAcivity.this, 0, viewDownloads, PendingIntent.FLAG_IMMUTABLE);
            // Posted on the "forbinary-channel" channel and removed once the user taps it.
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(PaymentLinksDetailAcivity.this.getApplicationContext(), "forbinary-channel")
                            .setSmallIcon(R.drawable.notification_small)
                            .setContentTitle(documentList.get(selectedPosition).getUploadFileName())
                            .setContentIntent(pendingContent)
                            .setAutoCancel(true)
                            .setContentText("Download Complete");
            NotificationManager mNotifyMgr =
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            mNotifyMgr.notify(itemId, mBuilder.build());
        }
    };

    public static String getSharedTitle() {
        return sharedTitle;
    }

    public static String getSharedSubtitle() {
        return sharedSubtitle;
    }

    /**
     * Binds the views, gives the three buttons pressed-state backgrounds, gives the file list a
     * vertical layout and the gallery a horizontal, spaced layout, wires the click handlers and
     * registers downloadReceiver. It must run before onResume because loadPaymentLink writes into
     * these views; onDestroy unregisters the receiver.
     */
    private void initViews() {
        paymentLinkImage = findViewById(R.id.ivPaymentLinkImage);
        rootLayout = findViewById(R.id.clPaymentLink);
        nameText = findViewById(R.id.txtName);
        descriptionText = findViewById(R.id.txtProductDescription);
        priceText = findViewById(R.id.txtProductPrice);
        nameLayout = findViewById(R.id.llName);
        aboutProductLayout = findViewById(R.id.llAboutProduct);
        amountLayout = findViewById(R.id.llAmount);
        attachmentLayout = findViewById(R.id.llAttachmentLayout);
        imageRequestLayout = findViewById(R.id.llRequestImageRecycler);
        imageGalleryRecycler = findViewById(R.id.recycler_image_gallery);
        pdfRequestLayout = findViewById(R.id.llRequestPdf);
        fileRecycler = findViewById(R.id.recycler_file);
        interlinkingLayout = findViewById(R.id.llInterlinking);
        deeplinkRecycler = findViewById(R.id.deeplinkRecycler);
        headerLayout = findViewById(R.id.rlHeaderLayout);
        errorLayout = findViewById(R.id.llErrorLayout);
        responseMessageText = findViewById(R.id.txtResponseMessage);
        responseStatusIcon = findViewById(R.id.icResponseStatus);
        allFormsButton = findViewById(R.id.btnAllForms);
        // The all-forms and payment buttons use the primary colour, while the request button gets
        // a bordered tertiary background.
        StateListDrawable buttonColor = DrawableUtils.getSelectorDrawable(getResources().getColor(R.color.primary_color_one));
        allFormsButton.setBackground(buttonColor);
        requestPaymentLayout = findViewById(R.id.llRequestPayment);
        requestButton = findViewById(R.id.btnRequest);
        StateListDrawable requestButtonColor = DrawableUtils.createBorderedSelector(getResources().getColor(R.color.background_tertiary), getResources().getColor(R.color.header_border_background));
        requestButton.setBackground(requestButtonColor);
        paymentButton = findViewById(R.id.btnPayment);
        StateListDrawable paymentButtonColor = DrawableUtils.getSelectorDrawable(getResources().getColor(R.color.primary_color_one));
        paymentButton.setBackground(paymentButtonColor);
        fileRecycler = findViewById(R.id.recycler_file);
        LinearLayoutManager fileLayoutManager = new LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false);
        fileRecycler.setHasFixedSize(true);
        fileRecycler.setLayoutManager(fileLayoutManager);
        fileRecycler.setItemAnimator(new DefaultItemAnimator());
        imageGalleryRecycler = findViewById(R.id.recycler_image_gallery);
        LinearLayoutManager galleryLayoutManager = new LinearLayoutManager(context,
                LinearLayoutManager.HORIZONTAL, false);
        imageGalleryRecycler.setHasFixedSize(true);
        imageGalleryRecycler.setLayoutManager(galleryLayoutManager);
        imageGalleryRecycler.setItemAnimator(new DefaultItemAnimator());
        imageGalleryRecycler.addItemDecoration(new SpacingItemDecoration(context));
        requestButton.setOnClickListener(this);
        paymentButton.setOnClickListener(this);
        paymentLinkImage.setOnClickListener(this);
        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * Opens a slideshow of the link's main image alone, at position 0; it returns early when there
     * is no link or no image URL, which also covers a tap before loading has finished.
     */
    private void openImageSlideshow() {
        if (paymentLink == null || paymentLink.getImageUrl() == null || paymentLink.getImageUrl().isEmpty()) {
            return;
        }
        ArrayList<String> imageList = new ArrayList<>();
        imageList.add(paymentLink.getImageUrl());
        int position = 0;
        Bundle bundle = new Bundle();
        bundle.putSerializable("imageUrlList", imageList);
        bundle.putInt("position", position);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ImageSlideshowFragment newFragment = ImageSlideshowFragment.newInstance(this);
        newFragment.setArguments(bundle);
        newFragment.show(ft, "slideshow");
    }

    /**
     * Starts classType with the title and the whole PaymentLink packed into a nested "BUNDLE"
     * extra, while the request type ("request" or "payment" from onClick) goes at the top level of
     * the intent.
     */
    private void startActivityWithBundle(Context context, Class<?> classType, String requestType) {
        Intent intent = new Intent(context, classType);
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", title);
        bundle.putParcelable("PAYMENTLINK_OBJECT", paymentLink);
        intent.putExtra("BUNDLE", bundle);
        intent.putExtra("REQUEST_TYPE_STRING", requestType);
        startActivity(intent);
    }

    /**
     * Fetches the link for itemId and fills the screen from the callback, hiding the progress
     * indicator on every outcome. The first argument is passed straight through as the request's
     * second parameter; onResume supplies the inherited currentLocale.
     */
    private void loadPaymentLink(String token, int itemId) {
        ProgressUtils.showProgress(this);
        // The authorization value joins the saved token and mobile number; token abc and number
        // 555 give "Token token=abc,mobile_number=555".
        String tokenString = "Token token=" + prefManager.getToken() + ",mobile_number=" + prefManager.getMobileNumber();
        apiService.getPaymentLink(tokenString, token, itemId).enqueue(new Callback<PaymentLinkModel>() {
            @Override
            public void onResponse(Call<PaymentLinkModel> call, Response<PaymentLinkModel> response) {
                ProgressUtils.hideProgress();
                if (response.isSuccessful()) {
                    rootLayout.setVisibility(View.VISIBLE);
                    // From here on paymentLink holds this response, and the buttons, price, menu
                    // clicks, summary screen and web link title all read it.
                    paymentLink = response.body().getPaymentLink();
                    // The main image is shown only for a non-empty URL, loaded by Picasso with the
                    // default product image as both placeholder and error image.
                    if (paymentLink.getImageUrl() != null && !paymentLink.getImageUrl().isEmpty()) {
                        paymentLinkImage.setVisibility(View.VISIBLE);
                        Picasso.with(PaymentLinksDetailAcivity.this).load(paymentLink.getImageUrl())
                                .placeholder(R.drawable.ic_default_product_image)
                                .error(R.drawable.ic_default_product_image).into(paymentLinkImage);
                    }
                    // The name sets both the toolbar title and the heading; a null name leaves
                    // both unchanged.
                    if (paymentLink.getName() != null) {
                        setToolbarTitle(paymentLink.getName());
                        nameText.setText(paymentLink.getName());
                    }
                    // An empty string counts as no description and hides the section.
                    if (paymentLink.getDescription() != null && !paymentLink.getDescription().equals("")) {
                        aboutProductLayout.setVisibility(View.VISIBLE);
                        descriptionText.setText(paymentLink.getDescription());
                    } else {
                        aboutProductLayout.setVisibility(View.GONE);
                    }
                    // Runs after paymentLink is assigned because it reads the price.
                    updateButtonVisibility();
                    List<DocumentList> paymentImageList = new ArrayList<>();
                    List<DocumentList> paymentDocumentList = paymentLink.getDocument_list();
                    if (paymentDocumentList != null && paymentDocumentList.size() > 0) {
                        attachmentLayout.setVisibility(View.VISIBLE);
                    } else {
                        attachmentLayout.setVisibility(View.GONE);
                    }
                    if (paymentDocumentList != null) {
                        for (DocumentList documentListTitles : paymentDocumentList) {
                            // Attachments are split by content type. Types listed in
                            // FileTypes.allowedTypes go to the file list, anything starting with
                            // "image/" goes to the gallery, and all other types are not shown
                            // anywhere.
                            if (Arrays.asList(FileTypes.allowedTypes).contains(documentListTitles.getUploadContentType())) {
                                // documentList was emptied in onResume, so files from earlier
                                // loads do not pile up; the file section appears as soon as one
                                // file type matches.
                                documentList.add(documentListTitles);
                                pdfRequestLayout.setVisibility(View.VISIBLE);
                            } else if (documentListTitles.getUploadContentType().startsWith("image/")) {
                                paymentImageList.add(documentListTitles);
                            }
                        }
                    }
                    // The adapter gets this activity as its listener, so a row tap reaches
                    // onItemClick with a position into documentList.
                    fileAdapter = new PdfAdapter(context, PaymentLinksDetailAcivity.this, documentList);
                    if (documentList != null) {
                        fileRecycler.setAdapter(fileAdapter);
                        fileAdapter.notifyDataSetChanged();
                    }
                    // Gallery URLs keep attachment order: three image attachments fill imageUrls
                    // at indexes 0, 1 and 2.
                    if ((paymentImageList.size() > 0)) {
                        imageUrls = new ArrayList<>();
                        int i = 0;
                        for (DocumentList imageList : paymentImageList) {
                            String imageUrl = imageList.getDirectUploadUrl();
                            imageUrls.add(i, imageUrl);
                            i++;
                        }
                        imageRequestLayout.setVisibility(View.VISIBLE);
                        imageGalleryAdapter = new ImageAdapter(PaymentLinksDetailAcivity.this, imageUrls);
                        imageGalleryRecycler.setAdapter(imageGalleryAdapter);
                        imageGalleryAdapter.notifyDataSetChanged();
                    } else {
                        imageRequestLayout.setVisibility(View.GONE);
                    }
                    // The link's own URL, when present, becomes the first row with host
                    // "web_link", followed by every interlink's items in order; a URL plus
                    // interlinks of 2 and 1 items gives 4 rows.
                    ArrayList<Item> items = new ArrayList<>();
                    if (paymentLink.getUrl() != null && !paymentLink.getUrl().equals("")) {
                        Item interlinkItem = new Item();
                        interlinkItem.setName(paymentLink.getUrl_title());
                        interlinkItem.setHost("web_link");
                        interlinkItem.setWebUrl(paymentLink.getUrl());
                        items.add(interlinkItem);
                    }
                    List<Interlink> interlinkList = paymentLink.getInterlinks();
                    if (interlinkList != null && interlinkList.size() > 0) {
                        for (Interlink interlink : interlinkList) {
                            items.addAll(interlink.getItems());
                        }
                    }
                    if (items.size() > 0) {
                        interlinkingLayout.setVisibility(View.VISIBLE);
                        // The bg_item layer of this background is recoloured to a lightened
                        // primary colour before the drawable is set on the list.
                        LayerDrawable bgDrawable = (LayerDrawable) PaymentLinksDetailAcivity.this.context.getResources().getDrawable(R.drawable.deeplink_backround_primary_light);
                        final GradientDrawable background = (GradientDrawable) bgDrawable.findDrawableByLayerId(R.id.bg_item);
                        background.setColor(ColorUtils.lightenColor(PaymentLinksDetailAcivity.this.context.getResources().getColor(R.color.primary_color_one)));
                        deeplinkRecycler.setBackground(bgDrawable);
                        DeeplinkAdapter interlinkAdapter = new DeeplinkAdapter(PaymentLinksDetailAcivity.this, items, false);
                        deeplinkRecycler.setAdapter(interlinkAdapter);
                    } else {
                        interlinkingLayout.setVisibility(View.GONE);
                    }
                } else if (response.code() == 401) {
                    handleUnauthorized();
                } else if (response.code() == 404) {
                    // A 404 replaces the whole content view: notFound must be true before
                    // setContentView so that getLayoutId picks the not-found layout, and
                    // initNotFoundView then sets up that screen.
                    notFound = true;
                    setContentView(getLayoutId());
                    initNotFoundView();
                } else {
                    // Any other failed status keeps the layout but hides the header, shows the
                    // error block with a generic message and turns the all-forms button into a
                    // back button.
                    headerLayout.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                    responseStatusIcon.setImageResource(R.drawable.ic_went_wrong);
                    responseMessageText.setText(getResources().getString(R.string.oops_something_went_wrong));
                    allFormsButton.setText(getResources().getString(R.string.back));
                    allFormsButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onBackPressed();
                        }
                    });
                }

            }

            @Override
            public void onFailure(Call<PaymentLinkModel> call, Throwable t) {
                // On a call failure it only hides the progress indicator and shows the no-internet
                // toast; the screen keeps whatever it showed before.
                ProgressUtils.hideProgress();
                Toast.makeText(PaymentLinksDetailAcivity.this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void setSharedTitle(String sharedTitle) {
        PaymentLinksDetailAcivity.sharedTitle = sharedTitle;
    }

    public static void setSharedSubtitle(String sharedSubtitle) {
        PaymentLinksDetailAcivity.sharedSubtitle = sharedSubtitle;
    }

    /**
     * Only the position is used; it indexes documentList because the file adapter was built on
     * that list.
     */
    @Override
    public void onItemClick(View view, int position, ArrayList<DocumentList> documentLists) {
        showDownloadDialog(position);
    }

    /**
     * Changes only the width in the button's current layout params to MATCH_PARENT.
     */
    public void setFullWidth(ApplicationButton button) {
        ViewGroup.LayoutParams layoutParams = button.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        button.setLayoutParams(layoutParams);
    }

    /**
     * Disables the drawer indicator and installs the toolbar as the action bar with the up arrow,
     * then keeps the title for startActivityWithBundle.
     */
    public void setToolbarTitle(String title) {
        drawer.getActionBarDrawerToggle().setDrawerIndicatorEnabled(false);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.title = title;
    }

    /**
     * The position is stored first so the later permission result still knows which attachment to
     * fetch; picking yes starts the permission chain, and picking no just closes the dialog.
     */
    public void showDownloadDialog(int downloadPosition) {
        selectedPosition = downloadPosition;
        String yes = this.getResources().getString(R.string.pdf_download_yes);
        String no = this.getResources().getString(R.string.pdf_download_no);
        String title = this.getResources().getString(R.string.pdf_download_title);
        final CharSequence[] options = {yes, no};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Choices are matched by their localized text.
                if (options[which].equals(yes)) {
                    checkWriteStoragePermission();
                } else if (options[which].equals(no)) {
                    dialog.dismiss();

                }
            }
        });
        builder.show();
    }

    /**
     * Chooses the button layout from canRequest, canPay and the price, where a null price counts
     * as 0. When both are allowed and the price is above 0, the request button gets width 0. When
     * both are allowed at any other price, or only requests are allowed, the request button fills
     * the row. When only payment is allowed and the price is above 0, the request button is hidden
     * and the payment button fills the row. Any other case hides the whole row and returns before
     * updatePriceView.
     */
    public void updateButtonVisibility() {
        float price;
        if (paymentLink.getPrice() != null) {
            price = paymentLink.getPrice().floatValue();
        } else {
            price = 0;
        }
        if (canRequest && canPay) {
            if (price > 0) {
                ViewGroup.LayoutParams layoutParams = requestButton.getLayoutParams();
                layoutParams.width = 0;
                requestButton.setLayoutParams(layoutParams);
            } else {
                setFullWidth(requestButton);
            }
        } else if (canRequest) {
            setFullWidth(requestButton);
        } else if (canPay && paymentLink.getPrice() > 0) {
            requestButton.setVisibility(View.GONE);
            setFullWidth(paymentButton);
        } else {
            requestPaymentLayout.setVisibility(View.GONE);
            return;
        }
        updatePriceView();
    }

    @Override
    protected int getLayoutId() {
        if (notFound) {
            return R.layout.activity_not_found;
        }
        return R.layout.activity_payment_links_detail;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if(!isInterlinkScreen){
            startActivity(new Intent(this, PaymentLinkListActivity.class));
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        String requestType = "";
        paymentLinkId = view.getId();
        if (paymentLinkId == R.id.btnRequest) {
            requestType = "request";
        } else if (paymentLinkId == R.id.btnPayment) {
            requestType = "payment";
        } else if (paymentLinkId == R.id.ivPaymentLinkImage) {
            openImageSlideshow();
            return;
        } else {
            return;
        }
        startActivityWithBundle(this, PaymentLinkSummaryActivity.class, requestType);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        prefManager = new SessionManager(context);
        isInterlinkScreen = this.getIntent().getBooleanExtra("is_interlink_screen", false);
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_business_center, menu);
        MenuItem menuItem = menu.findItem(R.id.business_category_search);
        menuItem.setVisible(false);
        MenuItem historyMenu = menu.findItem(R.id.business_category_history);
        if (!canRequest && !canPay) {
            historyMenu.setVisible(false);
        } else {
            historyMenu.setVisible(true);
            ApplicationTextView textView = new ApplicationTextView(this);
            textView.setText(getResources().getString(R.string.previous_orders));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The margin and padding are 5 dp, converted to pixels.
            layoutParams.rightMargin = AppUtils.dpToPx(5);
            textView.setTextSize(11);
            textView.setLayoutParams(layoutParams);
            textView.setPadding(AppUtils.dpToPx(5), AppUtils.dpToPx(5), AppUtils.dpToPx(5), AppUtils.dpToPx(5));
            textView.setBackground(getResources().getDrawable(R.drawable.toolbar_history_background));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PaymentLinksDetailAcivity.this, CategoriesOrderHistoryActivity.class);
                    intent.putExtra("SCREEN_TYPE", "payment_link");
                    intent.putExtra("PAYMENT_LINK_ID", paymentLink.getId());
                    startActivity(intent);
                }
            });
            historyMenu.setActionView(textView);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // Balances the registerReceiver call in initViews.
        super.onDestroy();
        unregisterReceiver(downloadReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.business_category_history) {
            Intent intent = new Intent(PaymentLinksDetailAcivity.this, CategoriesOrderHistoryActivity.class);
            intent.putExtra("SCREEN_TYPE", "payment_link");
            intent.putExtra("PAYMENT_LINK_ID", paymentLink.getId());
            startActivity(intent);
        }

        return true;
    }

    @Override
    protected void onPause() {
        // Dismisses the progress indicator so it does not stay on screen while the activity is
        // paused.
        super.onPause();
        ProgressUtils.hideProgress();
    }

    @Override
    protected void onResume() {
        super.onResume();
        paymentLinkId = this.getIntent().getIntExtra("id", 0);
        AppUtils.trackEvent(this,"PaymentLinkDetail",String.valueOf(paymentLinkId), null);
        deeplinkRecycler.setLayoutManager(new LinearLayoutManager(context));
        documentList = new ArrayList<>();
        loadPaymentLink(currentLocale, paymentLinkId);
    }

    /**
     * Opens the URL stored in the view's tag in a Custom Tab with the primary toolbar colour and
     * the page title shown, passing the link's URL title and a WebViewFallback to
     * CustomTabActivityHelper.
     */
    public void openUrl(View view) {
        String url = (String) view.getTag();
        CustomTabsIntent.Builder customTabIntentBuilder = new CustomTabsIntent.Builder();
        customTabIntentBuilder.setToolbarColor(getResources().getColor(R.color.primary_color_one));
        customTabIntentBuilder.setShowTitle(true);
        CustomTabActivityHelper.openCustomTab(this, customTabIntentBuilder.build(), Uri.parse(url), paymentLink.getUrl_title(), new WebViewFallback());
    }

    /**
     * A null or non-positive price makes the amount block INVISIBLE, so it keeps its space;
     * otherwise the price is turned into a string and formatted, so 25.5 becomes "25.5" before
     * formatCurrency.
     */
    public void updatePriceView() {
        if (paymentLink.getPrice() == null || paymentLink.getPrice() <= 0) {
            amountLayout.setVisibility(View.INVISIBLE);
        } else {
            amountLayout.setVisibility(View.VISIBLE);
            priceText.setText(AppUtils.formatCurrency("" + paymentLink.getPrice()));
        }
    }

    /**
     * First step of the download chain: without write permission it asks with request code 1, and
     * a grant comes back through onRequestPermissionsResult; with the permission it goes straight
     * to the read check.
     */
    public void checkWriteStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
        } else {
            checkReadStoragePermission();
        }
    }

    /** A permission granted at the prompt takes the chain on: the read check, then the download. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if ((requestCode == 1 || requestCode == 2) && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            checkReadStoragePermission();
        }
    }

    /**
     * Second step: without read permission it asks with request code 2; with it, the attachment at
     * selectedPosition is downloaded.
     */
    public void checkReadStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    2);
        } else {
            // PDFs go through DownloadTask into an app-named folder. Every other type is
            // handed to the system DownloadManager.
            if (documentList.get(selectedPosition).getUploadContentType().contains("application/pdf")) {
                downloadPdf();
            } else {
                enqueueDownload();
            }
        }
    }

    /**
     * Hands the attachment at selectedPosition to DownloadManager over Wi-Fi or mobile data,
     * roaming included. It is saved in the public Downloads folder under its upload file name,
     * which also sets the title and the guessed MIME type; the returned id is kept in downloadIds.
     */
    public void enqueueDownload() {
        DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(documentList.get(selectedPosition).getDirectUploadUrl());
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setAllowedOverRoaming(true);
        request.setTitle(documentList.get(selectedPosition).getUploadFileName() + "");
        request.setDescription("");
        request.setVisibleInDownloadsUi(true);
        request.setMimeType(AppUtils.getMimeType(documentList.get(selectedPosition).getUploadFileName()));
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, documentList.get(selectedPosition).getUploadFileName());
        long id = downloadManager.enqueue(request);
        downloadIds.add(id);
    }

    /**
     * Runs DownloadTask with the URL, the target folder and the file name. The folder is the
     * public Downloads directory plus the app name, with all whitespace removed from the whole
     * path, so ".../Download/My App" becomes ".../Download/MyApp".
     */
    public void downloadPdf() {
        DownloadTask downloadTask = new DownloadTask(this);
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + this.getResources().getString(R.string.app_name);
        path = path.replaceAll("\\s+", "");

        try {
            String name = documentList.get(selectedPosition).getUploadFileName();
            downloadTask.execute(documentList.get(selectedPosition).getDirectUploadUrl(), path, name);
        } catch (Exception ex) {
            Toast.makeText(this, "Unable to download pdf", Toast.LENGTH_SHORT).show();
        }
    }
}
