/*
 * Shows one product image chosen by position from a document list, and opens a slideshow of all
 * the documents' images when it is tapped. newInstance puts the position and document list into
 * the arguments, and onCreate reads them back. onCreateView loads the image at that position with
 * Picasso, hiding the progress bar on success, on error, or when there is no URL. The tap handler
 * passes every document's URL and the position to an ImageSlideshowFragment shown as a child
 * dialog.
 */
package com.vellaza.businesscenterlib.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.vellaza.baselib.model.category_list_model.DocumentList;
import com.vellaza.baselib.ui.ImageSlideshowFragment;
import com.vellaza.businesscenterlib.R;

import java.util.ArrayList;
import java.util.List;

public class ProductImageFragment extends Fragment {

    private ImageView productImage;
    private ProgressBar progressBar;

    int position;
    ArrayList<DocumentList> documents;
    ArrayList<String> imageUrls;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_image, container, false);

        productImage = (ImageView) rootView.findViewById(R.id.imgProductImage);
        progressBar = (ProgressBar) rootView.findViewById(R.id.pbProgress);
        this.imageUrls = new ArrayList<>();
        // A null or empty URL skips the network load and shows the default image directly;
        // documents must have an entry at position, or the get call throws.
        if (documents.get(position).getDirectUploadUrl() != null
                && !TextUtils.isEmpty(documents.get(position).getDirectUploadUrl())) {
            // Picasso's error drawable covers failed loads, and both callbacks hide the progress
            // bar, so it disappears on either outcome.
            Picasso.with(getActivity()).load(documents.get(position).getDirectUploadUrl())
                    .error(R.drawable.ic_default_product_image)
                    .into(productImage, new Callback() {
                        @Override
                        public void onSuccess() {
                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {
                            progressBar.setVisibility(View.GONE);
                        }
                    });
        } else {
            productImage.setImageResource(R.drawable.ic_default_product_image);
            progressBar.setVisibility(View.GONE);
        }

        // A URL is collected for every document, null or empty ones included, so indexes in
        // imageUrls match positions in documents and the slideshow gets the same position.
        if (documents.size() > 0) {
            for (int i = 0; i < documents.size(); i++)
                imageUrls.add(documents.get(i).getDirectUploadUrl());
        }

        productImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // The URL list travels as a Serializable ArrayList under "imageUrlList", together
                // with this page's position.
                bundle.putSerializable("imageUrlList", imageUrls);
                bundle.putInt("position", position);
                // The slideshow is shown through the child fragment manager, which ties it to this
                // fragment's lifecycle.
                FragmentTransaction fragmentManager = getChildFragmentManager().beginTransaction();
                ImageSlideshowFragment mediaFragment = ImageSlideshowFragment.newInstance(getActivity());
                mediaFragment.setArguments(bundle);
                mediaFragment.show(fragmentManager,"slideshow");

            }
        });
        return rootView;
    }

    public static ProductImageFragment newInstance(int position, List<DocumentList> documentLists) {
        ProductImageFragment f = new ProductImageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        // The cast needs the caller to pass an ArrayList of Parcelable documents; any other List
        // implementation throws ClassCastException here.
        bundle.putParcelableArrayList("doc_list", (ArrayList<? extends Parcelable>) documentLists);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments, position stays 0 and documents stays null.
        if (bundle != null) {
            position = bundle.getInt("position");
            documents = bundle.getParcelableArrayList("doc_list");
        }
    }
}
