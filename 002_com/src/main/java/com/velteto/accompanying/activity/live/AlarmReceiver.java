/*
 * Turns a broadcast carrying an AlarmType extra into a user notification. When the type equals
 * AlarmConfig.LIVE_SUB_REQUEST_CODE, it copies five string extras from the incoming intent into an
 * intent for NewMainActivity, wraps that in a PendingIntent and posts an auto-cancelling
 * notification. Any other type, or an intent without the extra, is ignored.
 */
package com.velteto.accompanying.activity.live;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import androidx.core.app.NotificationCompat;

import com.velteto.accompanying.activity.R;
import com.velteto.accompanying.activity.ui.NewMainActivity;

public class AlarmReceiver extends BroadcastReceiver {

    public AlarmReceiver() {
    }

    @Override
    public void onReceive( Context context, Intent intent ) {
        // Without AlarmType nothing happens; the 0 default matches no case, so a value of another
        // type is ignored too.
        if ( intent.hasExtra( "AlarmType" ) ) {

            int alarmType = intent.getIntExtra( "AlarmType", 0 );

            switch ( alarmType ) {
                case AlarmConfig.LIVE_SUB_REQUEST_CODE:
                    //发通知
                    NotificationManager manager = (NotificationManager) context.getSystemService( Context.NOTIFICATION_SERVICE );
                    Intent liveIntent = new Intent( context, NewMainActivity.class );
                    liveIntent.putExtra( "url", intent.getStringExtra( "url" ) );
                    liveIntent.putExtra( "action", intent.getStringExtra( "action" ) );
                    liveIntent.putExtra( "chatroom_id", intent.getStringExtra( "chatroom_id" ) );
                    liveIntent.putExtra( "live_id", intent.getStringExtra( "live_id" ) );
                    liveIntent.putExtra( "title", intent.getStringExtra( "title" ) );

                    // Request code 1 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so a later
                    // reminder overwrites the extras an earlier one carried.
                    PendingIntent pendingIntent = PendingIntent.getActivity( context, 1, liveIntent, PendingIntent.FLAG_UPDATE_CURRENT );

                    NotificationCompat.Builder builder = new NotificationCompat.Builder( context );
                    builder.setContentTitle( "直播提醒" )
                            .setContentText( "XXX直播即将开始" )
                            .setSmallIcon( R.drawable.icon )
                            .setDefaults( NotificationCompat.DEFAULT_ALL )
                            .setContentIntent( pendingIntent )
                            .setAutoCancel( true )
                            .setSubText( "点击前往观看" );
                    // The fixed id 1 makes a new reminder replace one still showing instead of
                    // stacking.
                    manager.notify( 1, builder.build() );
                    break;
            }
        }
    }
}
