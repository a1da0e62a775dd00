/*
 * Shows a report image in a fragment: it inflates the layout, finds the ImageView, works out the
 * pixel width the image should take and then starts a ReportImageLoader, passing it this fragment.
 * The activity, view and width are set before that loader starts, and the loader receives the
 * fragment together with its public fields.
 */
package com.renreto.pedometer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class ReportImageFragment extends Fragment {

public FragmentActivity activity;

        public int imageWidth;

        public BitmapFactory.Options decodeOptions;

        public ImageView imageView;

        public Bitmap bitmap;

        @Override
public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        }

        @Override
public View onCreateView(
final LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        final View rootView = inflater
        .inflate(R.layout.report_fragment5, container, false);

        activity = getActivity();
        imageView = rootView.findViewById(R.id.ivImageRep5);

        try {
                DisplayMetrics metrics = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                // Screen width less a 20 dp margin, in pixels: 1080 px at density 3 gives 1080 -
                // 60 = 1020.
                imageWidth = metrics.widthPixels - Math
                .round(20 * activity.getResources().getDisplayMetrics().density);

                } catch (Exception E) {
                // Any failure while reading the display, such as having no attached activity,
                // falls back to a width of 600 px.
                imageWidth = 600;
                E.printStackTrace();
                }

                // Started last so that imageView and imageWidth are already set when the loader
                // runs.
                new ReportImageLoader(ReportImageFragment.this).start();

                return rootView;
                }

                }
