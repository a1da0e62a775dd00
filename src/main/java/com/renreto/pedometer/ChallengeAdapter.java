/*
 * Adapts a list of Challenge objects to list rows, inflating challenge_list_item only when the
 * list offers no recycled row. The child views of each new row are cached in a ViewHolderChall
 * stored as the row's tag, so a reused row skips findViewById. Each getView call then copies the
 * challenge at that position into the title, the text, the two images and the progress bar.
 */
package com.renreto.pedometer;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ChallengeAdapter extends ArrayAdapter<Challenge> {

	private Context mContext;
	/**
	 * This is the same list passed to the superclass, kept only as a fallback when getItem returns
	 * null.
	 */
	private List<Challenge> challengesList;

	public ChallengeAdapter(Context context, ArrayList<Challenge> list) {
		super(context, 0, list);
		mContext = context;
		challengesList = list;
	}

	@NonNull
	@Override
	public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

		View listItem = convertView;
		ViewHolderChall holder;

		if(listItem == null) {
            holder = new ViewHolderChall();
            // attachToRoot is false because the list view attaches the row itself; parent is
            // passed so the row's layout params are built for it.
            listItem = LayoutInflater.from(mContext).inflate(R.layout.challenge_list_item, parent, false);

            holder.title = (TextView) listItem.findViewById(R.id.tvChallenges1);
            holder.text = (TextView) listItem.findViewById(R.id.tvChallenges2);
            holder.iv1 = (ImageView) listItem.findViewById(R.id.ivChallenges1);
            holder.iv2 = (ImageView) listItem.findViewById(R.id.ivChallenges2);
            holder.pb = (ProgressBar) listItem.findViewById(R.id.pbChallenges1);
            listItem.setTag(holder);
        } else {
            // A recycled row carries a holder because every row inflated above gets its tag set
            // before it is returned.
            holder = (ViewHolderChall) listItem.getTag();
        }

		Challenge currentChallenge = getItem(position);

		if (currentChallenge == null) {
			currentChallenge = challengesList.get(position);
		}

		holder.title.setText(currentChallenge.getTitle());
		holder.text.setText(currentChallenge.getText());

		holder.iv1.setImageDrawable(currentChallenge.getImage1());
		holder.iv2.setImageDrawable(currentChallenge.getImage2());

		// Max is set before progress because ProgressBar clamps progress to the current max: on a
		// recycled bar with max 100, setting progress 150 first would stick at 100 before max
		// became 200.
		holder.pb.setMax(currentChallenge.getMax());
		holder.pb.setProgress(currentChallenge.getProgress());

		return listItem;
	}

    /**
     * Caches the five child views of one row; being static, it holds no reference to the adapter.
     */
    private static class ViewHolderChall {
        TextView title;
        TextView text;
        ImageView iv1;
        ImageView iv2;
        ProgressBar pb;
    }
}
