package com.renreto.pedometer;

import android.app.AlertDialog;
import android.location.Location;
import android.widget.CompoundButton;

import com.google.android.gms.maps.model.LatLng;

import base.ReportHost;

public final class PrivacyZoneCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final ReportHost target;

    public PrivacyZoneCheckListener(ReportHost target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Modes 0 and 1 require a Report1VideoSettings target; any other mode requires a Share, or
        // the cast throws.
        switch(this.mode){
            case 0:
                ((Report1VideoSettings)this.target).firstOptionChecked = isChecked;
                return;
            case 1:
                ((Report1VideoSettings)this.target).secondOptionChecked = isChecked;
                return;
            default:
                Share share = (Share)this.target;
                // With no route points the toggle changes nothing and updateRoute is not called.
                if(share.routePoints != null  &&  share.routePoints.size() > 0){
                    if (isChecked) {
                        // A zone counts as set only when radius, latitude and longitude are all
                        // above zero; otherwise the warning dialog is shown and the route is still
                        // redrawn unchanged.
                        if (share.privacyZoneRadius > 0 && share.privacyZoneLatitude > 0 && share.privacyZoneLongitude > 0) {
                            // The trimmed list is built only while it is empty, so later toggles
                            // reuse it instead of recomputing.
                            if(share.privacyRoutePoints.size() == 0){
                                int iStartRemove = 0;
                                int iStopRemove = share.routePoints.size();
                                Location locationPoint = new Location("Start");
                                locationPoint.setLatitude(share.startPoint.latitude);
                                locationPoint.setLongitude(share.startPoint.longitude);
                                Location locationPoint1 = new Location("Stop");
                                locationPoint1.setLatitude(share.stopPoint.latitude);
                                locationPoint1.setLongitude(share.stopPoint.longitude);
                                Location locationPrivacy = new Location("Circle");
                                locationPrivacy.setLatitude(share.privacyZoneLatitude);
                                locationPrivacy.setLongitude(share.privacyZoneLongitude);
                                // One Location is reused for every route point to avoid allocating
                                // per point.
                                Location locationIn = new Location("Temp");
                                // The ends are tested with startPoint and stopPoint, not with the
                                // first and last route points.
                                boolean fStartRemove = locationPoint.distanceTo(locationPrivacy) <= share.privacyZoneRadius;
                                boolean fStopRemove = locationPoint1.distanceTo(locationPrivacy) <= share.privacyZoneRadius;

                                // skip the leading points that lie inside the privacy zone
                                if(fStartRemove){
                                    for(int i = 0; i< share.routePoints.size(); i++){
                                        locationIn.setLatitude(share.routePoints.get(i).latitude);
                                        locationIn.setLongitude(share.routePoints.get(i).longitude);
                                        if(locationIn.distanceTo(locationPrivacy) > share.privacyZoneRadius){
                                            iStartRemove = i;
                                            break;
                                        }
                                    }
                                }
                                // skip the trailing points that lie inside the privacy zone
                                if(fStopRemove){
                                    for(int i = share.routePoints.size()-1; i >= 0; i--){
                                        locationIn.setLatitude(share.routePoints.get(i).latitude);
                                        locationIn.setLongitude(share.routePoints.get(i).longitude);
                                        if(locationIn.distanceTo(locationPrivacy) > share.privacyZoneRadius){
                                            iStopRemove = i;
                                            break;
                                        }
                                    }
                                }
                                if(fStartRemove || fStopRemove){
                                    // Copies indices iStartRemove up to but not including
                                    // iStopRemove; e.g. 10 points with 0–2 and 8–9 inside gives 3
                                    // and 7, copying 3–6. If every point is inside, neither loop
                                    // breaks and the whole route is copied.
                                    for(int i = iStartRemove; i< iStopRemove; i++)
                                        share.privacyRoutePoints.add(share.routePoints.get(i));
                                }

                            }
                            // routePoints now refers to the same list as privacyRoutePoints;
                            // unchecking restores originalRoutePoints.
                            share.routePoints = share.privacyRoutePoints;
                        } else {
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(share);
                            alertDialogBuilder.setIcon(R.drawable.ic_warning_black_24dp);
                            alertDialogBuilder.setTitle(R.string.privacyZoneTitle);
                            alertDialogBuilder.setMessage(R.string.privacyZoneText3);
                            alertDialogBuilder.setPositiveButton(android.R.string.ok, null);
                            alertDialogBuilder.show();
                        }
                    } else {
                        share.routePoints = share.originalRoutePoints;
                    }
                    share.updateRoute();
                }
                return;
        }
    }
}
