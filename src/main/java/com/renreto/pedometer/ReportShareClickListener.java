/*
 * Turns a tap on one cell of a record list row into either opening the Report screen or sharing
 * the record. Sharing first picks a share type from the row position. It then rejects cells whose
 * display text shows a zero value. Otherwise it formats the raw value through
 * RecordListAdapter.formatValue and starts RecordShare with the type and both texts. shareType
 * lives on the adapter, so one click changes the value the next click starts from.
 */
package com.renreto.pedometer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

/**
 * Handles clicks on a record row: kind 0 and 1 open Report, kind 2 shares the mainText1/rawValue1 pair,
 * any other kind shares the mainText2/rawValue2 pair.
 */
public final class ReportShareClickListener implements android.view.View.OnClickListener {
    /**
     * Supplies the context, the row items and the shareType field, all shared with any other
     * listener built on the same adapter.
     */
    public final RecordListAdapter adapter;
    public final int kind;
    /**
     * This index into adapter.items is read only at click time, so the row must still exist in the
     * list when the click arrives.
     */
    public final int position;

    public ReportShareClickListener(RecordListAdapter adapter, int position, int type) {
        this.kind = type;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                Intent i = new Intent(adapter.context, Report.class);
                // Kind 0 passes recordId1 as the "id" extra, while kind 1 passes recordId2 under the
                // same key.
                i.putExtra("id", adapter.items.get(position).recordId1);
                adapter.context.startActivity(i);
                break;
            }
            case 1: {
                Intent i = new Intent(adapter.context, Report.class);
                i.putExtra("id", adapter.items.get(position).recordId2);
                adapter.context.startActivity(i);
                break;
            }
            case 2: {
                final ArrayList<AppItem> records = this.adapter.items;
                final Context context = this.adapter.context;
                // Positions 0 to 4 give the even share types 0, 2, 4, 6 and 8, so position 3 gives
                // 6. This kind reads only the first value pair of the row.
                int index = position;

                // Positions past the fifth keep the previous share type
                if (index == 0) {
                    // shareType is stored on the adapter, so it must be set before formatValue and the
                    // "shareType" extra read it.
                    this.adapter.shareType = 0;
                } else if (index == 1) {
                    this.adapter.shareType = 2;
                } else if (index == 2) {
                    this.adapter.shareType = 4;
                } else if (index == 3) {
                    this.adapter.shareType = 6;
                } else if (index == 4) {
                    this.adapter.shareType = 8;
                }

                // Text equal, ignoring case, to "0", "0.0" or "00:00" counts as a record not yet
                // done, so only a warning is shown and nothing is formatted or shared. Text such
                // as "0.00" or "0:00" does not match and goes on to formatting.
                boolean condUrl = records.get(index).mainText1.equalsIgnoreCase("0")
                        || records.get(index).mainText1.equalsIgnoreCase("0.0")
                        || records.get(index).mainText1.equalsIgnoreCase("00:00");

                if (condUrl) {
                    final AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                    builder.setIcon(R.drawable.ic_warning_black_24dp);
                    builder.setTitle(R.string.ChallengeNotDoneTitle);
                    builder.setMessage(context.getString(R.string.ChallengeNotDoneText));
                    builder.setNegativeButton(android.R.string.ok, null);
                    builder.show();
                } else {
                    // A formatted result equal to "error", ignoring case, is treated as a failure
                    // and gets its own dialog instead of a share.
                    String formattedView = RecordListAdapter.formatValue(this.adapter, records.get(index).rawValue1, this.adapter.shareType);

                    if (formattedView.equalsIgnoreCase("error")) {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setIcon(R.drawable.ic_warning_black_24dp);
                        builder.setTitle(R.string.ErrorRecordShareTitle);
                        builder.setMessage(context.getString(R.string.ErrorRecordShareText));
                        builder.setNegativeButton(android.R.string.cancel, null);
                        builder.setPositiveButton(android.R.string.ok,
                                new DialogClickListener(3, this));
                        builder.show();
                    } else {
                        // The share screen gets the share type, the display text as shareText2 and
                        // the formatted value as shareText.
                        Intent shareIntent = new Intent(context, RecordShare.class);
                        // shareType may still hold an earlier share type for positions past the
                        // fifth.
                        shareIntent.putExtra("shareType", this.adapter.shareType);
                        shareIntent.putExtra("shareText2", records.get(index).mainText1);
                        shareIntent.putExtra("shareText", formattedView);
                        context.startActivity(shareIntent);
                    }
                }
                break;
            }
            default: {
                final RecordListAdapter a = this.adapter;
                final ArrayList<AppItem> items = a.items;
                final Context ctx = a.context;
                final int pos = this.position;

                // The default kind uses the odd types: positions 0 to 4 give 1, 3, 5, 7 and 9.
                // Each is one above the type kind 2 picks for the same position.
                if (pos == 0) {
                    a.shareType = 1;
                } else if (pos == 1) {
                    a.shareType = 3;
                } else if (pos == 2) {
                    a.shareType = 5;
                } else if (pos == 3) {
                    a.shareType = 7;
                } else if (pos == 4) {
                    a.shareType = 9;
                }

                // Same not-done test as kind 2, applied to mainText2 instead of mainText1.
                boolean missingData = items.get(pos).mainText2.equalsIgnoreCase("0")
                        || items.get(pos).mainText2.equalsIgnoreCase("0.0")
                        || items.get(pos).mainText2.equalsIgnoreCase("00:00");


                if (missingData) {
                    final AlertDialog.Builder builder = new android.app.AlertDialog.Builder(ctx);
                    builder.setIcon(R.drawable.ic_warning_black_24dp);
                    builder.setTitle(R.string.ChallengeNotDoneTitle);
                    builder.setMessage(ctx.getString(R.string.ChallengeNotDoneText));
                    builder.setNegativeButton(android.R.string.ok, null);
                    builder.show();
                } else {
                    // Formats rawValue2, the second value of the row, with the odd share type
                    // chosen above.
                    String formattedDetail = RecordListAdapter.formatValue(a, items.get(pos).rawValue2, a.shareType);

                    if (formattedDetail.equalsIgnoreCase("error")) {
                        AlertDialog.Builder errorBuilder = new AlertDialog.Builder(ctx);
                        errorBuilder.setIcon(R.drawable.ic_warning_black_24dp);
                        errorBuilder.setTitle(R.string.ErrorRecordShareTitle);
                        errorBuilder.setMessage(ctx.getString(R.string.ErrorRecordShareText));
                        errorBuilder.setNegativeButton(android.R.string.cancel, null);
                        errorBuilder.setPositiveButton(android.R.string.ok,
                                new DialogClickListener(4, this));
                        errorBuilder.show();
                    } else {
                        Intent shareIntent = new Intent(ctx, RecordShare.class);
                        shareIntent.putExtra("shareType", a.shareType);
                        // Carries the same extras as kind 2, built from the second pair.
                        shareIntent.putExtra("shareText2", items.get(pos).mainText2);
                        shareIntent.putExtra("shareText", formattedDetail);
                        ctx.startActivity(shareIntent);
                    }
                }
                break;
            }
        }
    }
}
