/*
 * Builds a bottom sheet that lists every installed activity able to take an ACTION_SEND intent
 * built from the fragment arguments, with an optional bitmap attached as a JPEG through a
 * FileProvider URI. The bitmap comes in through a field set by newInstance. onCreateView reads the
 * arguments, writes the image to the cache, asks the package manager for matches and fills the
 * list. A tap sends a copy of the same intent to the chosen activity, logs a "share" analytics
 * event and closes the sheet.
 */
package com.norvirex.norvirex;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The share sheet: the apps that take the share (its type, text and the captured image) listed
 * under the dialog's title; tapping one sends the share to that app.
 * Arguments: dialog_title, extra_share_type, extra_share_text, extra_share_content_type,
 * extra_share_content_name.
 */
public class ShareBottomSheetFragment extends BottomSheetDialogFragment {

    /**
     * Kept only in memory, so a fragment the framework recreates from saved state has no bitmap
     * and shares text only.
     */
    private Bitmap bitmap;

    public static ShareBottomSheetFragment newInstance(Bitmap bitmap) {
        ShareBottomSheetFragment fragment = new ShareBottomSheetFragment();
        // held here, not in the arguments: the callers set their own arguments afterwards
        fragment.bitmap = bitmap;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_share_bottom_sheet, container, false);
        // A missing arguments bundle counts as empty, so each lookup below falls back to its
        // default: the share_via title, "text/plain" and empty text.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        ((TextView) view.findViewById(R.id.tvShareTitle)).setText(args.getString("dialog_title", getString(R.string.share_via)));

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType(args.getString("extra_share_type", "text/plain"));
        share.putExtra(Intent.EXTRA_TEXT, args.getString("extra_share_text", ""));
        // saveImage returns null on any failure, and the intent then goes out without EXTRA_STREAM
        // or the read grant.
        Uri image = bitmap == null ? null : saveImage();
        if (image != null) {
            share.putExtra(Intent.EXTRA_STREAM, image);
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // Flags 0 return every matching activity; names is filled in the same order, so a row's
        // position picks its ResolveInfo in apps.
        List<ResolveInfo> apps = requireContext().getPackageManager().queryIntentActivities(share, 0);
        List<CharSequence> names = new ArrayList<>();
        for (ResolveInfo app : apps) {
            names.add(app.loadLabel(requireContext().getPackageManager()));
        }
        ListView lvShareApps = view.findViewById(R.id.lvShareApps);
        // With no matching apps, tvNoShareApps shows in place of the empty list.
        lvShareApps.setEmptyView(view.findViewById(R.id.tvNoShareApps));
        lvShareApps.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, names));
        lvShareApps.setOnItemClickListener((parent, row, position, id) -> {
            ResolveInfo app = apps.get(position);
            // new Intent(share) copies the type, extras and flags, and setClassName sends it
            // straight to the tapped activity with no system chooser.
            startActivity(new Intent(share).setClassName(app.activityInfo.packageName, app.activityInfo.name));
            // The content type and name arguments may be absent and are then logged as null.
            Analytics.getInstance(getActivity()).logEvent("share", "content_type", args.getString("extra_share_content_type"),
                    "item_name", args.getString("extra_share_content_name"), "app", app.activityInfo.packageName);
            dismiss();
        });
        return view;
    }

    private Uri saveImage() {
        try {
            // The file name is fixed, so each share overwrites the image from the last one.
            File file = new File(requireContext().getCacheDir(), "share.jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // The authority is the package name plus ".provider". If no FileProvider is declared
            // under it, getUriForFile throws and the catch returns null.
            return FileProvider.getUriForFile(requireContext(), requireContext().getPackageName() + ".provider", file);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
