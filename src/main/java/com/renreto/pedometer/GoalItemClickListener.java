package com.renreto.pedometer;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import dropdown.DropdownTextView;
import popup.DropdownPopup;
import popup.PopupHelper;

/**
 * kind selects how target is cast. If the kind does not match the target's class, a
 * ClassCastException is thrown on the first click.
 */
public final class GoalItemClickListener implements AdapterView.OnItemClickListener {
    public final int kind;
    public final Object target;

    public GoalItemClickListener(int type, Object holder) {
        this.kind = type;
        this.target = holder;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long j) {
        switch (kind) {
            case 0:
                GoalsAll goalsAll = (GoalsAll) target;
                Intent intent = new Intent(goalsAll, Goals.class);
                // Sends the item's level as the goalId extra.
                intent.putExtra("goalId", ((GoalItem) goalsAll.goals.get(position)).level);
                goalsAll.startActivity(intent);
                break;
            case 1:
                History history = (History) target;
                // Flagged before the Report activity starts so that History can tell the report
                // was opened.
                history.reportOpened = true;
                Intent intent2 = new Intent(history, Report.class);
                intent2.putExtra("id", ((HistoryItem) history.historyItems.get(position)).type);
                history.startActivity(intent2);
                break;
            case 2:
                HistoryChallengeActivity historyChallengeActivity = (HistoryChallengeActivity) target;
                // The selection is returned through GPSAccService static fields rather than a
                // result intent, and the activity then closes.
                GPSAccService.lapCount = ((HistoryItem) historyChallengeActivity.historyItems.get(position)).type;
                GPSAccService.targetDistance = ((HistoryItem) historyChallengeActivity.historyItems.get(position)).distance;
                historyChallengeActivity.finish();
                break;
            case 3:
                Shoes shoes = (Shoes) target;
                Intent shoe = new Intent(shoes, ShoesDetails.class);
                // Every ShoeItem field needed by ShoesDetails is copied into extras.
                shoe.putExtra("id", ((ShoeItem) shoes.shoesList.get(position)).id);
                shoe.putExtra("shoesName", ((ShoeItem) shoes.shoesList.get(position)).name);
                shoe.putExtra("distanceLimit", ((ShoeItem) shoes.shoesList.get(position)).distanceLimit);
                shoe.putExtra("startDay", ((ShoeItem) shoes.shoesList.get(position)).startDay);
                shoe.putExtra("startMonth", ((ShoeItem) shoes.shoesList.get(position)).startMonth);
                shoe.putExtra("startYear", ((ShoeItem) shoes.shoesList.get(position)).startYear);
                shoe.putExtra("stopDay", ((ShoeItem) shoes.shoesList.get(position)).stopDay);
                shoe.putExtra("stopMonth", ((ShoeItem) shoes.shoesList.get(position)).stopMonth);
                shoe.putExtra("stopYear", ((ShoeItem) shoes.shoesList.get(position)).stopYear);
                shoe.putExtra("isActive", ((ShoeItem) shoes.shoesList.get(position)).active);
                shoe.putExtra("shoesNote", ((ShoeItem) shoes.shoesList.get(position)).note);
                shoes.startActivity(shoe);
                break;
            case 4:
                DropdownPopup dropdownPopup = (DropdownPopup) target;
                AdapterView<?> adapterView2 = dropdownPopup.listView;

                adapterView2.setSelection(position);
                // Forwards the click only if the list has a listener. The popup is dismissed
                // either way.
                if (adapterView2.getOnItemClickListener() != null) {
                    adapterView2.performItemClick(view, position, dropdownPopup.adapter.getItemId(position));
                }
                dropdownPopup.dismiss();
                break;
            default:
                DropdownTextView dropdownTextView = (DropdownTextView) target;
                PopupHelper popupHelper = dropdownTextView.popup;

                Object onItem;
                // A negative position means no row was clicked. In that case the item comes from
                // the list's current selection while the popup is showing, and is null otherwise.
                if (position >= 0) {
                    onItem = dropdownTextView.getAdapter().getItem(position);
                } else if (!popupHelper.popupWindow.isShowing()) {
                    onItem = null;
                } else {
                    onItem = popupHelper.listView.getSelectedItem();
                }
                dropdownTextView.setText(DropdownTextView.convertSelection(dropdownTextView, onItem), false);
                OnItemClickListener onItemClickListener = dropdownTextView.getOnItemClickListener();
                if (onItemClickListener != null) {
                    // With no view or position, the listener gets the list's selection. If the
                    // popup is closed, it gets null, -1 and Long.MIN_VALUE.
                    if (view == null || position < 0) {
                        if (!popupHelper.popupWindow.isShowing()) {
                            view = null;
                        } else {
                            view = popupHelper.listView.getSelectedView();
                        }
                        position = !popupHelper.popupWindow.isShowing() ? -1 : popupHelper.listView.getSelectedItemPosition();
                        j = !popupHelper.popupWindow.isShowing() ? Long.MIN_VALUE : popupHelper.listView.getSelectedItemId();
                    }
                    onItemClickListener.onItemClick(popupHelper.listView, view, position, j);
                }
                popupHelper.dismiss();
                break;
        }
    }
}
